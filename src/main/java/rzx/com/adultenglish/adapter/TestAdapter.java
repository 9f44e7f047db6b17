/*
 * Renders a list of exam questions in a RecyclerView and picks one of four holder kinds from each
 * bean's numeric item type: single or multiple choice, a reading passage with a horizontal pager
 * of sub-questions, fill-in-the-blank rows, or a free-text answer. Each bind restores the
 * learner's stored answer from its PaperPraxisBean.ContentBean and writes new input and timing
 * back into that same bean, so the list given to the constructor is the state the host reads. The
 * TYPE mode decides whether an answer goes to the TestInfoListener, reveals the analysis in place,
 * or is ignored; once analysis is visible, the bind locks input and fills the result, analysis,
 * video and knowledge sections. Items with audio get a MediaPlayer and a play button appended to
 * shared lists, which pauseAllMediaPlayer and releaseAllMediaPlayer walk by index. Word lookups,
 * membership checks, knowledge analyses and course ads go through the BaseActivity APIs, with a
 * loading popup around each request.
 */
package rzx.com.adultenglish.adapter;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import com.github.topbottomsnackbar.TBSnackbar;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.activity.BuyOrRenewalsVipActivity;
import rzx.com.adultenglish.activity.CourseInfoActivity;
import rzx.com.adultenglish.activity.DoMorePraxisActivity;
import rzx.com.adultenglish.activity.HtmlAnalysisActivity;
import rzx.com.adultenglish.activity.QueryWordActivity;
import rzx.com.adultenglish.activity.VideoAnalysisActivity;
import rzx.com.adultenglish.base.BaseActivity;
import rzx.com.adultenglish.base.BaseMediaViewHolder;
import rzx.com.adultenglish.bean.CourseAdBean;
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.bean.KnowAnalysisDetailBean;
import rzx.com.adultenglish.bean.OptionAndKnowIdBean;
import rzx.com.adultenglish.bean.PaperPraxisBean;
import rzx.com.adultenglish.bean.WordBean;
import rzx.com.adultenglish.listener.TestInfoListener;
import rzx.com.adultenglish.utils.AnonyMousLoginUtil;
import rzx.com.adultenglish.utils.CustomTagHandler;
import rzx.com.adultenglish.utils.DateUtils;
import rzx.com.adultenglish.utils.HtmlUtil;
import rzx.com.adultenglish.utils.ImageGetterUtils;
import rzx.com.adultenglish.utils.OptionsUtil;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.TextReplaceUtil;
import rzx.com.adultenglish.utils.ToastUtils;
import rzx.com.adultenglish.widget.CustomRecyclerView;
import rzx.com.adultenglish.widget.DragBtnTextView;
import rzx.com.adultenglish.widget.FitHeightRecyclerView;
import rzx.com.adultenglish.widget.GetWordTextView;
import rzx.com.adultenglish.widget.SmoothScrollLayoutManager;

/**
 * 考试类的适配器
 *
 * This adapter shows paper questions, word lookups and knowledge-point analyses. API calls cast
 * mContext to BaseActivity, so it must be one.
 */
public class TestAdapter extends RecyclerView.Adapter {

    /**
     * The beans are held by reference, not copied: binds and handlers set currentAnsIndex,
     * doPraxis, analysisVisible and the sub-question timings on them directly, so the caller sees
     * answers without any callback.
     */
    private List<PaperPraxisBean.ContentBean> mList;
    /**
     * Besides inflating views, reading resources and starting activities, this activity's
     * R.id.content view is passed to queryWord as the root for the word snackbar.
     */
    private Activity mContext;

    /**
     * Modes are read on each click and bind. VIEW records a single-choice tap and stops. PAPER and
     * PRE forward answers to mListener. PRACTISE reveals the clicked item's analysis at once and
     * uses the practise translation layout with a submit button. PRE also stops the analysis part
     * before any analysis content is shown.
     */
    public enum TYPE {
        VIEW, PAPER, PRACTISE, PRE
    }

    /**
     * Time in milliseconds of the last word lookup that was actually sent. queryWord refuses
     * another lookup within 1000 ms of it and leaves the value unchanged when it refuses.
     */
    private long mLastClickTime = 0;
    /**
     * Bound to the main looper because the progress runnables touch seek bars and text views.
     * Every item's ticker shares this one handler, which is why releaseAllMediaPlayer can clear
     * them all with one call.
     */
    private Handler mHandler;
    /**
     * Called with the outer adapter position from option clicks in PAPER and PRE modes, and from
     * the reading pager after its last sub-question. It must be set before the user can answer in
     * those modes.
     */
    private TestInfoListener mListener;
    /**
     * 网络音频播放器
     */
    private List<MediaPlayer> mediaPlayerList = new ArrayList<>();
    /**
     * 网络音频播放按钮
     */
    private List<ImageView> ivPlayList = new ArrayList<>();
    /**
     * Read when holders are created as well as on each bind. onCreateViewHolder and
     * TraslationViewHolder pick the translation layout and the submit button from it, so it should
     * be set before the first holder exists.
     */
    private TYPE defaultType = TYPE.PAPER;
    /**
     * When true, the bean's reference text is put in square brackets after the question label in
     * every title.
     */
    private boolean isShowPraxisResource = true;
    /**
     * When false, the video analysis row stays hidden even if the bean carries a video URL, in
     * every branch that has one.
     */
    private boolean isShowVideoAnalysis = true;
    /**
     * Read by queryWord; when false, a word tap only clears the selection and nothing is
     * requested.
     */
    private boolean isEnableWordClick = true;
    /**
     * Enables the course ad request, which runs on a single-choice bind whose answer is not
     * correct and on a translation bind scoring no more than half, once the analysis shows.
     */
    private boolean showCourseAD = false;
    /**
     * Loading popup shown while checkIsVip asks about membership; its dismissal callback decides
     * what opens next.
     */
    BasePopupView queryVipDialog;
    /**
     * Recreated for every word lookup in onSubscribe and closed in onNext or onError.
     */
    BasePopupView wordDialog;
    /**
     * Loading popups for the three knowledge sections, built by showLayout1, showLayout2 and
     * showLayout3 respectively, and set back to null once each request ends.
     */
    BasePopupView layoutDialog1;
    BasePopupView layoutDialog2;
    BasePopupView layoutDialog3;
    /**
     * Built once in the constructor and reused for every course ad request, unlike the other
     * popups, which are created per request.
     */
    BasePopupView adDialog;

    /**
     * The handler and the ad popup are created here, so both exist before the first bind can post
     * a ticker or request an ad.
     */
    public TestAdapter(Activity context, List<PaperPraxisBean.ContentBean> list) {
        this.mContext = context;
        this.mList = list;
        mHandler = new Handler(Looper.getMainLooper());
        // An XPopup loading popup with no shadow that ignores outside touches, so the user waits
        // for the ad request to settle.
        adDialog = new XPopup.Builder(mContext)
                .hasShadowBg(false).dismissOnTouchOutside(false).asLoading();
    }

    public TYPE getDefaultType() {
        return defaultType;
    }

    public void setShowCourseAD(boolean showCourseAD) {
        this.showCourseAD = showCourseAD;
    }

    /**
     * Returns this so the mode and flags can be chained, as the reading branches do when they
     * configure their nested adapters.
     */
    public TestAdapter setDefaultType(TYPE type) {
        this.defaultType = type;
        return this;
    }

    /**
     * Also copied into the nested reading adapters on each bind, so sub-question titles follow the
     * same setting.
     */
    public boolean getShowPraxisResourceBoolean() {
        return isShowPraxisResource;
    }

    /**
     * Chained setter; it takes effect the next time each item is bound.
     */
    public TestAdapter setShowPraxisResourceBoolean(boolean showPraxisResource) {
        isShowPraxisResource = showPraxisResource;
        return this;
    }

    public boolean getShowVideoAnalysisBoolean() {
        return isShowVideoAnalysis;
    }

    /**
     * Chained setter read by every bind that reaches the video analysis row.
     */
    public TestAdapter setShowVideoAnalysisBoolean(boolean showVideoAnalysis) {
        isShowVideoAnalysis = showVideoAnalysis;
        return this;
    }

    public boolean isEnableWordClick() {
        return isEnableWordClick;
    }

    public void setEnableWordClick(boolean enableWordClick) {
        isEnableWordClick = enableWordClick;
    }


    /**
     * The listener must be in place before answers arrive in PAPER or PRE mode.
     */
    public void setTestListener(TestInfoListener listener) {
        this.mListener = listener;
    }

    /**
     * Returns the live list, not a copy; it grows by one player each time an item with audio is
     * bound.
     */
    public List<MediaPlayer> getAllMediaPlayer() {
        return mediaPlayerList;
    }

    /**
     * Live list of play buttons; pauseAllMediaPlayer pairs its entries with getAllMediaPlayer by
     * index.
     */
    public List<ImageView> getAllIvPlayList() {
        return ivPlayList;
    }

    /**
     * Pauses every playing player by clicking its own play button, so the click handler pauses it,
     * resets the icon and stops the progress ticker together.
     */
    public void pauseAllMediaPlayer() {
        if (getAllIvPlayList().isEmpty() || getAllMediaPlayer().isEmpty()) {
            return;
        }
        // Players and buttons are paired by index, so when the lists differ in length the pairing
        // can't be relied on and nothing is paused.
        if (getAllMediaPlayer().size() != getAllIvPlayList().size()) {
            return;
        }
        for (int i = 0; i < getAllMediaPlayer().size(); i++) {
            // A null slot or a player that isn't playing is left alone, since clicking the button
            // of a paused player would start it instead.
            if (getAllMediaPlayer().get(i) != null && getAllMediaPlayer().get(i).isPlaying()) {
                getAllIvPlayList().get(i).performClick();
            }
        }
    }

    /**
     * Pending progress runnables are removed first, so none runs against a released player; then
     * every non-null player in the list is released. The lists themselves keep their entries.
     */
    public void releaseAllMediaPlayer() {
        mHandler.removeCallbacksAndMessages(null);
        for (int i = 0; i < mediaPlayerList.size(); i++) {
            if (mediaPlayerList.get(i) != null) {
                mediaPlayerList.get(i).release();
            }
        }
    }

    /**
     * The bean's itemType is a numeric string such as "12". It is trimmed and parsed, so a
     * non-numeric type throws NumberFormatException. The parsed value selects both the layout here
     * and the branch in onBindViewHolder.
     */
    @Override
    public int getItemViewType(int position) {

        return Integer.valueOf(mList.get(position).getItemType().trim());
    }

    /**
     * Maps item types to four layouts. Types 29 and 30 share the choice layout with the
     * single-answer types but bind differently, and 31 shares the reading layout with types 2 to
     * 27.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        //标准单选题
        if (viewType == 1 || viewType == 4 || viewType == 8 || viewType == 12 || viewType == 28
                || viewType == 29 || viewType == 30) {
            // Inflated with attachToRoot false because RecyclerView attaches item views itself.
            view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_test_choose, parent, false);
            return new ChooseViewHolder(view);
            //标准阅读题
        } else if (viewType == 2 || viewType == 3 || viewType == 10 || viewType == 13
                || viewType == 16 || viewType == 17 || viewType == 18 || viewType == 19
                || viewType == 20 || viewType == 21 || viewType == 22 || viewType == 23
                || viewType == 24 || viewType == 25 || viewType == 26 || viewType == 27
                || viewType == 31) {
            view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_test_reading, parent, false);
            return new ReadingViewHolder(view);
            //标准填空题
        } else if (viewType == 11 || viewType == 14) {
            view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_test_blank, parent, false);
            return new BlankViewHolder(view);
            //标准翻译题
        } else if (viewType == 5 || viewType == 9 || viewType == 15) {
            // The translation layout is fixed from the mode when the holder is created, so a
            // holder made in one mode keeps its layout if the mode changes later.
            view = LayoutInflater.from(mContext).inflate(getDefaultType().equals(TYPE.PRACTISE) ? R.layout.recycler_item_test_traslation_tiku_practise_mode : R.layout.recycler_item_test_traslation, parent, false);
            return new TraslationViewHolder(view);
        }
        return null;
    }

    /**
     * Dispatches on the holder's view type, which equals the bean's parsed itemType. Each branch
     * rebuilds every view state from the bean, because holders are reused across positions.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case 1:///单项选择题
            case 4:///挑错题
            case 8:///交际用语
            case 12:///听力单选
            case 28: {///判断题
                // One branch serves types 1, 4, 8, 12 and 28 with a single-answer selection; only
                // the label text differs between them.
                final ChooseViewHolder chooseViewHolder = (ChooseViewHolder) holder;
                chooseViewHolder.choose_title.setTextSize(SpUtils.getTextSize());
                // With reference R, score 2 and position 2, the title reads "3.[单项选择题][R](2分)";
                // without a reference the bracket part is empty.
                String reference = "";
                if (getShowPraxisResourceBoolean() && !TextUtils.isEmpty(mList.get(position).getReference())) {
                    reference = "[" + mList.get(position).getReference() + "]";
                }
                if ("1".equals(mList.get(position).getItemType())) {
                    chooseViewHolder.choose_title.setText((position + 1) + ".[单项选择题]" + reference + "(" + mList.get(position).getScore() + "分)");
                } else if ("4".equals(mList.get(position).getItemType())) {
                    chooseViewHolder.choose_title.setText((position + 1) + ".[挑错题]" + reference + "(" + mList.get(position).getScore() + "分)");
                } else if ("8".equals(mList.get(position).getItemType())) {
                    chooseViewHolder.choose_title.setText((position + 1) + ".[交际用语]" + reference + "(" + mList.get(position).getScore() + "分)");
                } else if ("12".equals(mList.get(position).getItemType())) {
                    chooseViewHolder.choose_title.setText((position + 1) + ".[听力单选]" + reference + "(" + mList.get(position).getScore() + "分)");
                } else if ("28".equals(mList.get(position).getItemType())) {
                    chooseViewHolder.choose_title.setText((position + 1) + ".[判断题]" + reference + "(" + mList.get(position).getScore() + "分)");
                }
                // The holder's earlier player and play button go to the base class's
                // releasePlayer, together with the shared lists, before this bind makes a new
                // player.
                chooseViewHolder.releasePlayer(mediaPlayerList, ivPlayList);
                // Only URLs ending in ".mp3" get a player; an empty or other URL hides the player
                // bar and creates nothing.
                if (!TextUtils.isEmpty(mList.get(position).getAudioUrl()) && mList.get(position).getAudioUrl().endsWith(".mp3")) {
                    chooseViewHolder.layoutMP.setVisibility(View.VISIBLE);
                    if (chooseViewHolder.ivPlay != null) {
                        // Every bind with audio appends its play button.
                        ivPlayList.add(chooseViewHolder.ivPlay);
                    }
                    // Progress ticker: while the player plays, it moves the seek bar to the
                    // position in milliseconds, shows the elapsed seconds and re-posts itself one
                    // second later. Once the player is paused or finished, it simply stops
                    // re-posting.
                    Runnable aRunnable = new Runnable() {
                        @Override
                        public void run() {
                            if (mContext != null && chooseViewHolder != null) {
                                if (chooseViewHolder.mediaPlayer != null && chooseViewHolder.mediaPlayer.isPlaying()) {
                                    //设置当前的播放进度更新播放条
                                    chooseViewHolder.seekBar.setProgress(chooseViewHolder.mediaPlayer.getCurrentPosition());
                                    //更新当前的时间
                                    chooseViewHolder.tvCurrentTime.setText(DateUtils.getTime(chooseViewHolder.mediaPlayer.getCurrentPosition() / 1000));
                                    // The seek bar max is the duration in milliseconds, so
                                    // progress and position share one unit; a position of 30500 ms
                                    // shows as 30 seconds.
                                    mHandler.postDelayed(this, 1000);
                                }
                            }
                        }
                    };
                    // A fresh player per bind, added to the shared list so the pause and release
                    // helpers can reach it.
                    chooseViewHolder.mediaPlayer = new MediaPlayer();
                    mediaPlayerList.add(chooseViewHolder.mediaPlayer);
                    // setDataSource can throw for a bad URL; the catch marks the holder as failed,
                    // so the play button shows the load-failure toast instead of touching the
                    // player.
                    try {
                        chooseViewHolder.mediaPlayer.reset();
                        chooseViewHolder.mediaPlayer.setDataSource(mList.get(position).getAudioUrl());
                        chooseViewHolder.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                // curState 1 marks the player as ready; the click handler treats 0
                                // as still buffering and 2 as failed.
                                chooseViewHolder.curState = 1;
                                //初始化显示当前时间
                                chooseViewHolder.tvCurrentTime.setText(DateUtils.getTime(mp.getCurrentPosition() / 1000));
                                //初始化显示总时间
                                chooseViewHolder.tvTotalTime.setText(DateUtils.getTime(mp.getDuration() / 1000));
                                //初始化设置播放进度条的最大进度
                                chooseViewHolder.seekBar.setMax(mp.getDuration());
                            }
                        });
                        chooseViewHolder.mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                            @Override
                            public boolean onError(MediaPlayer mp, int what, int extra) {
                                chooseViewHolder.curState = 2;
                                ToastUtils.showShort(mContext, "音频播放失败");
                                // Returning false tells MediaPlayer the error was not handled, so
                                // the completion listener also runs and resets the play icon.
                                return false;
                            }
                        });
                        chooseViewHolder.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                // Resets the icon on completion; the ticker stops by itself
                                // because isPlaying is now false.
                                chooseViewHolder.ivPlay.setImageLevel(0);
                            }
                        });
                        // Preparation runs in the background, so taps that come before onPrepared
                        // hit the buffering toast.
                        chooseViewHolder.mediaPlayer.prepareAsync();
                    } catch (Exception e) {
                        chooseViewHolder.curState = 2;
                    }
                    chooseViewHolder.ivPlay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Taps before preparation or after an error only show a toast, so
                            // start and pause are only ever called on a prepared player.
                            if (chooseViewHolder.curState == 0) {
                                ToastUtils.showShort(mContext, "正在缓冲...");
                                return;
                            }
                            if (chooseViewHolder.curState == 2) {
                                ToastUtils.showShort(mContext, "音频加载失败");
                                return;
                            }
                            // Toggles playback. Drawable level 0 or 1 swaps the icon, and the
                            // ticker is posted or removed in step with start and pause.
                            if (chooseViewHolder.mediaPlayer.isPlaying()) {
                                chooseViewHolder.mediaPlayer.pause();
                                chooseViewHolder.ivPlay.getDrawable().setLevel(0);
                                mHandler.removeCallbacks(aRunnable);
                            } else {
                                chooseViewHolder.mediaPlayer.start();
                                chooseViewHolder.ivPlay.getDrawable().setLevel(1);
                                mHandler.post(aRunnable);
                            }
                        }
                    });
                    // A reused holder could still show the previous item's progress, so the bar is
                    // reset before the new player reports anything.
                    chooseViewHolder.seekBar.setProgress(0);
                    chooseViewHolder.seekBar.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // Stops parent views from taking over the drag, so seeking is not
                            // turned into a scroll; returning false lets the seek bar handle the
                            // touch itself.
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                            return false;
                        }
                    });
                    chooseViewHolder.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            // Only user drags seek. Ticker updates arrive with fromUser false and
                            // would otherwise make the player seek onto its own position.
                            if (fromUser) {
                                if (chooseViewHolder.mediaPlayer == null) return;
                                chooseViewHolder.mediaPlayer.seekTo(progress);
                                chooseViewHolder.tvCurrentTime.setText(DateUtils.getTime(progress / 1000));
                            }
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                            // The ticker is held off during the drag, so it doesn't pull the thumb
                            // back to the playing position.
                            mHandler.removeCallbacks(aRunnable);

                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            // Posted even when paused; the ticker then finds isPlaying false and
                            // does not repeat.
                            mHandler.post(aRunnable);
                        }
                    });
                } else {
                    chooseViewHolder.layoutMP.setVisibility(View.GONE);
                }
                chooseViewHolder.choose_content.setTextSize(SpUtils.getTextSize());
                // The topic HTML passes through replaceSpan and is then rendered with large inline
                // images and the custom tag handler.
                String textContent = TextReplaceUtil.replaceSpan(mList.get(position).getTopic());
                chooseViewHolder.choose_content.setText(Html.fromHtml(textContent, ImageGetterUtils.getInstance().getBig(mContext, chooseViewHolder.choose_content), new CustomTagHandler(mContext)));
                /**单词点击监听*/
                chooseViewHolder.choose_content.setOnWordClickListener(word -> {
                    String result = TextReplaceUtil.replaceWordSpace(word);
                    queryWord(mContext.findViewById(R.id.content), chooseViewHolder.choose_content, result);
                });

                // Created per bind and captured by this bind's click handlers, so each handler
                // only sees the option rows of the item it was bound for.
                final List<LinearLayout> optionLayoutList = new ArrayList<>();

                if (mList.get(position).getOptions() != null && !mList.get(position).getOptions().isEmpty()) {//若选项有值
                    chooseViewHolder.ll_options.setVisibility(View.VISIBLE);
                    if (!optionLayoutList.isEmpty()) {
                        optionLayoutList.clear();
                    }
                    // A child count is never below zero, so the old rows of a reused holder are
                    // always removed before the new rows are added.
                    if (chooseViewHolder.ll_options.getChildCount() >= 0) {
                        chooseViewHolder.ll_options.removeAllViews();
                    }
                    for (int i = 0; i < mList.get(position).getOptions().size(); i++) {
                        LayoutInflater inflater = LayoutInflater.from(mContext);
                        // Each option row is inflated fresh and tagged with its zero-based index,
                        // which the click handler reads back.
                        LinearLayout option = (LinearLayout) inflater.inflate(R.layout.layout_choose_option, chooseViewHolder.ll_options, false);
                        option.setTag(i);
                        chooseViewHolder.ll_options.addView(option);
                        optionLayoutList.add(option);
                    }
                    //将选项的背景置空
                    for (int i = 0; i < optionLayoutList.size(); i++) {
                        optionLayoutList.get(i).findViewById(R.id.tv_option_letter).setBackground(mContext.getResources().getDrawable(R.drawable.option_normal));
                        ((TextView) optionLayoutList.get(i).findViewById(R.id.tv_option_letter)).setText(OptionsUtil.Num2Letter(i));
                        ((TextView) optionLayoutList.get(i).findViewById(R.id.tv_option_letter)).setTextColor(mContext.getResources().getColor(R.color.options_unselected_color));
                        ((TextView) optionLayoutList.get(i).findViewById(R.id.tv_option_title)).setTextSize(SpUtils.getTextSize());
                        ((TextView) optionLayoutList.get(i).findViewById(R.id.tv_option_title)).setText(Html.fromHtml(HtmlUtil.StripBR(mList.get(position).getOptions().get(i).getContent()), ImageGetterUtils.getInstance().getSmall(mContext, optionLayoutList.get(i).findViewById(R.id.tv_option_title)), new CustomTagHandler(mContext)));
                        ((TextView) optionLayoutList.get(i).findViewById(R.id.tv_option_title)).setTextColor(mContext.getResources().getColor(R.color.options_unselected_color));
                        optionLayoutList.get(i).setOnClickListener(v -> {
                            // The answer is stored one-based as a string, so tapping the third row
                            // (tag 2) stores "3". This happens before the VIEW check, so VIEW mode
                            // records the tap but highlights nothing.
                            mList.get(position).setCurrentAnsIndex(String.valueOf((int) v.getTag() + 1));
                            if (getDefaultType().equals(TYPE.VIEW)) return;
                            // PAPER and PRE hand the outer position to mListener. PRACTISE marks
                            // the analysis visible and rebinds the item, which locks the options
                            // and shows the result.
                            if (getDefaultType().equals(TYPE.PAPER) || getDefaultType().equals(TYPE.PRE)) {
                                mListener.onOptionsClick(position);
                            } else if (getDefaultType().equals(TYPE.PRACTISE)) {
                                mList.get(position).setAnalysisVisible(true);
                                notifyItemChanged(position);
                            }
                            //单选：只高亮被点击的选项
                            for (int j = 0; j < optionLayoutList.size(); j++) {
                                if (j == (int) v.getTag()) {
                                    optionLayoutList.get(j).findViewById(R.id.tv_option_letter).setBackground(mContext.getResources().getDrawable(R.drawable.option_selected));
                                    ((TextView) optionLayoutList.get(j).findViewById(R.id.tv_option_letter)).setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                                } else {
                                    optionLayoutList.get(j).findViewById(R.id.tv_option_letter).setBackground(mContext.getResources().getDrawable(R.drawable.option_normal));
                                    ((TextView) optionLayoutList.get(j).findViewById(R.id.tv_option_letter)).setTextColor(mContext.getResources().getColor(R.color.options_unselected_color));
                                }
                            }
                        });
                    }
                    // Restores the highlight from the stored answer, so "3" highlights row index
                    // 2. The stored value must be numeric, since Integer.valueOf throws otherwise.
                    if (!TextUtils.isEmpty(mList.get(position).getCurrentAnsIndex())) {
                        for (int i = 0; i < optionLayoutList.size(); i++) {
                            if (i == Integer.valueOf(mList.get(position).getCurrentAnsIndex()) - 1) {
                                optionLayoutList.get(i).findViewById(R.id.tv_option_letter).setBackground(mContext.getResources().getDrawable(R.drawable.option_selected));
                                ((TextView) optionLayoutList.get(i).findViewById(R.id.tv_option_letter)).setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                            } else {
                                optionLayoutList.get(i).findViewById(R.id.tv_option_letter).setBackground(mContext.getResources().getDrawable(R.drawable.option_normal));
                                ((TextView) optionLayoutList.get(i).findViewById(R.id.tv_option_letter)).setTextColor(mContext.getResources().getColor(R.color.options_unselected_color));
                            }
                        }
                    }
                } else {
                    chooseViewHolder.ll_options.setVisibility(View.GONE);
                }
                //根据解析是否可见更新解析布局
                if (mList.get(position).isAnalysisVisible()) {
                    //当解析可见时，点击选项无效
                    if (!optionLayoutList.isEmpty()) {
                        // Done after the listeners were set, because setOnClickListener makes a
                        // view clickable again; in the reverse order, answered options would stay
                        // tappable.
                        for (int i = 0; i < optionLayoutList.size(); i++) {
                            optionLayoutList.get(i).setClickable(false);
                        }
                    }

                    // The result, analysis, video, knowledge and ad views are hidden first, so a
                    // reused holder shows none of an earlier item's views. When isShowAnswer() is
                    // false the bind returns here with the options already locked.
                    chooseViewHolder.layout_text_analysis.setVisibility(View.GONE);
                    chooseViewHolder.layout_video_analysis.setVisibility(View.GONE);
                    chooseViewHolder.layout_knowledge.setVisibility(View.GONE);
                    chooseViewHolder.adRoot.setVisibility(View.GONE);
                    if (!mList.get(position).isShowAnswer()) return;

                    // The text analysis block is shown only for items whose answer may be shown.
                    chooseViewHolder.layout_text_analysis.setVisibility(View.VISIBLE);

                    //设置是否正确
                    if (mList.get(position).getAnswerIndex() != null && mList.get(position).getAnswerIndex().equals(mList.get(position).getCurrentAnsIndex())) {
                        // Correct means the stored answer string equals answerIndex exactly; a
                        // missing stored answer or a null answerIndex counts as wrong. Image level
                        // 0 or 1 picks the right or wrong icon.
                        chooseViewHolder.iv_result.setImageLevel(0);
                        chooseViewHolder.tv_result.setTextSize(SpUtils.getTextSize());
                        chooseViewHolder.tv_result.setText("正确");
                        chooseViewHolder.tv_result.setTextColor(mContext.getResources().getColor(R.color.colorGreen));
                    } else {
                        chooseViewHolder.iv_result.setImageLevel(1);
                        chooseViewHolder.tv_result.setTextSize(SpUtils.getTextSize());
                        chooseViewHolder.tv_result.setText("错误");
                        chooseViewHolder.tv_result.setTextColor(mContext.getResources().getColor(R.color.colorRed));
                    }
                    // Cleared before the PRE return, so in preview mode a reused holder never
                    // shows another item's analysis text.
                    chooseViewHolder.tv_analysis.setText("");
                    //预习试卷不显示解析内容
                    if (getDefaultType().equals(TYPE.PRE)) return;

                    //加载解析内容
                    chooseViewHolder.tv_analysis.setTextSize(SpUtils.getTextSize());
                    // getAnalysis() must be non-null for every item that reaches this point
                    // outside PRE mode.
                    chooseViewHolder.tv_analysis.setText(mList.get(position).getAnalysis().getAnalysisContent());
                    if (getShowVideoAnalysisBoolean() && !TextUtils.isEmpty(mList.get(position).getVideoUrl())) {
                        chooseViewHolder.layout_video_analysis.setVisibility(View.VISIBLE);
                        chooseViewHolder.tv_video_analysis_title.setTextSize(SpUtils.getTextSize());
                        // Anonymous users are handled by dealAnonyMous and stop there; everyone
                        // else goes through checkIsVip before the video opens.
                        chooseViewHolder.layout_video_analysis.setOnClickListener(v -> {
                            if (AnonyMousLoginUtil.dealAnonyMous(mContext)) {
                                return;
                            }
                            checkIsVip(mList.get(position).getVideoUrl());
                        });
                    } else {
                        chooseViewHolder.layout_video_analysis.setVisibility(View.GONE);
                    }
                    // The knowledge container is shown with all three sections hidden. showLayout1
                    // reveals the first section, and the later ones appear only after a successful
                    // request.
                    chooseViewHolder.layout_knowledge.setVisibility(View.VISIBLE);
                    chooseViewHolder.layout1.setVisibility(View.GONE);
                    chooseViewHolder.layout2.setVisibility(View.GONE);
                    chooseViewHolder.layout3.setVisibility(View.GONE);

                    // Needs an answerIndex that is non-empty, not the text "null", and whose
                    // option has a knowId; with answerIndex "2" the check reads options.get(1).
                    // Without a knowId, no knowledge section is shown.
                    if (!TextUtils.isEmpty(mList.get(position).getAnswerIndex()) && !"null".equals(mList.get(position).getAnswerIndex()) && !TextUtils.isEmpty(mList.get(position).getOptions().get(Integer.valueOf(mList.get(position).getAnswerIndex()) - 1).getKnowId())) {
                        showLayout1(chooseViewHolder, position);
                    }
                    // Runs on every such bind while ads are enabled and the stored answer is not
                    // correct. adjustAnswerRight also returns false on any exception, so a missing
                    // answerIndex counts as wrong here.
                    if (showCourseAD && !adjustAnswerRight(position)) {
                        ((BaseActivity) mContext).getOneApi().getCourseAd(SpUtils.getPrDeviceId(), SpUtils.getCurrentCourseId()).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<HttpResult<CourseAdBean>>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                // The shared ad popup shows while the request is running.
                                if (adDialog != null) {
                                    adDialog.show();
                                }
                            }

                            @Override
                            public void onNext(HttpResult<CourseAdBean> homeAdBeanHttpResult) {
                                if (adDialog != null && adDialog.isShow()) {
                                    adDialog.dismiss();
                                }
                                // Only status 200 with a result shows the ad; otherwise adRoot
                                // stays hidden from earlier in this bind.
                                if (homeAdBeanHttpResult.getStatus() == 200 && homeAdBeanHttpResult.getResult() != null) {
                                    chooseViewHolder.adRoot.setVisibility(View.VISIBLE);
                                    chooseViewHolder.adTv1.setText(homeAdBeanHttpResult.getResult().getMainTitle());
                                    chooseViewHolder.adTv2.setText(homeAdBeanHttpResult.getResult().getSubTitle());
                                    chooseViewHolder.go2course.setOnClickListener(v -> {
                                        // A result without a course id keeps the ad visible, but
                                        // its button only shows a toast.
                                        if (homeAdBeanHttpResult.getResult().getCourseId() != null) {
                                            Bundle bundle = new Bundle();
                                            bundle.putString("key_id", homeAdBeanHttpResult.getResult().getCourseId());
                                            Intent intent = new Intent(mContext, CourseInfoActivity.class);
                                            intent.putExtras(bundle);
                                            mContext.startActivity(intent);
                                        } else {
                                            ToastUtils.showShort(mContext, "无效的课程ID");
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (adDialog != null && adDialog.isShow()) {
                                    adDialog.dismiss();
                                }
                                // On failure the popup closes and a short toast appears; the ad
                                // stays hidden.
                                ToastUtils.showShort(mContext, "error");
                            }

                            @Override
                            public void onComplete() {
                            }
                        });
                    }

                } else {
                    //当解析不可见时，设置不显示解析布局
                    chooseViewHolder.layout_text_analysis.setVisibility(View.GONE);
                    chooseViewHolder.layout_video_analysis.setVisibility(View.GONE);
                    chooseViewHolder.layout_knowledge.setVisibility(View.GONE);
                    chooseViewHolder.adRoot.setVisibility(View.GONE);
                }
                break;
            }
            case 29:///多选题
            case 30: {///单不定项
                // Types 29 and 30 use the choice layout but let several rows be selected; the
                // audio, content and analysis steps follow the single-choice branch.
                final ChooseViewHolder chooseViewHolder = (ChooseViewHolder) holder;
                chooseViewHolder.choose_title.setTextSize(SpUtils.getTextSize());
                String reference = "";
                // The title is built the same way as for single choice, with the reference in
                // brackets when enabled.
                if (getShowPraxisResourceBoolean() && !TextUtils.isEmpty(mList.get(position).getReference())) {
                    reference = "[" + mList.get(position).getReference() + "]";
                }
                if ("29".equals(mList.get(position).getItemType())) {
                    chooseViewHolder.choose_title.setText((position + 1) + ".[多选题]" + reference + "(" + mList.get(position).getScore() + "分)");
                } else if ("30".equals(mList.get(position).getItemType())) {
                    chooseViewHolder.choose_title.setText((position + 1) + ".[单不定项]" + reference + "(" + mList.get(position).getScore() + "分)");
                }
                // As before, the holder's earlier player goes to releasePlayer before a new one is
                // made.
                chooseViewHolder.releasePlayer(mediaPlayerList, ivPlayList);
                if (!TextUtils.isEmpty(mList.get(position).getAudioUrl()) && mList.get(position).getAudioUrl().endsWith(".mp3")) {
                    chooseViewHolder.layoutMP.setVisibility(View.VISIBLE);
                    if (chooseViewHolder.ivPlay != null) {
                        ivPlayList.add(chooseViewHolder.ivPlay);
                    }
                    // The same one-second ticker as in the single-choice branch, bound to this
                    // holder's player.
                    Runnable aRunnable = new Runnable() {
                        @Override
                        public void run() {
                            if (mContext != null && chooseViewHolder != null) {
                                if (chooseViewHolder.mediaPlayer != null && chooseViewHolder.mediaPlayer.isPlaying()) {
                                    //设置当前的播放进度更新播放条
                                    chooseViewHolder.seekBar.setProgress(chooseViewHolder.mediaPlayer.getCurrentPosition());
                                    //更新当前的时间
                                    chooseViewHolder.tvCurrentTime.setText(DateUtils.getTime(chooseViewHolder.mediaPlayer.getCurrentPosition() / 1000));
                                    mHandler.postDelayed(this, 1000);
                                }
                            }
                        }
                    };
                    // The new player joins the shared list in the same order as its button,
                    // keeping the index pairing that pauseAllMediaPlayer relies on.
                    chooseViewHolder.mediaPlayer = new MediaPlayer();
                    mediaPlayerList.add(chooseViewHolder.mediaPlayer);
                    try {
                        chooseViewHolder.mediaPlayer.reset();
                        chooseViewHolder.mediaPlayer.setDataSource(mList.get(position).getAudioUrl());
                        chooseViewHolder.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                chooseViewHolder.curState = 1;
                                //初始化显示当前时间
                                chooseViewHolder.tvCurrentTime.setText(DateUtils.getTime(mp.getCurrentPosition() / 1000));
                                //初始化显示总时间
                                chooseViewHolder.tvTotalTime.setText(DateUtils.getTime(mp.getDuration() / 1000));
                                //初始化设置播放进度条的最大进度
                                chooseViewHolder.seekBar.setMax(mp.getDuration());
                            }
                        });
                        chooseViewHolder.mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                            @Override
                            public boolean onError(MediaPlayer mp, int what, int extra) {
                                chooseViewHolder.curState = 2;
                                ToastUtils.showShort(mContext, "音频播放失败");
                                return false;
                            }
                        });
                        chooseViewHolder.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                chooseViewHolder.ivPlay.setImageLevel(0);
                            }
                        });
                        // Prepared in the background; curState moves to 1 or 2 in the listeners
                        // above.
                        chooseViewHolder.mediaPlayer.prepareAsync();
                    } catch (Exception e) {
                        chooseViewHolder.curState = 2;
                    }
                    // Plays or pauses only once prepared, and keeps the ticker and icon in step
                    // with the player.
                    chooseViewHolder.ivPlay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (chooseViewHolder.curState == 0) {
                                ToastUtils.showShort(mContext, "正在缓冲...");
                                return;
                            }
                            if (chooseViewHolder.curState == 2) {
                                ToastUtils.showShort(mContext, "音频加载失败");
                                return;
                            }
                            if (chooseViewHolder.mediaPlayer.isPlaying()) {
                                chooseViewHolder.mediaPlayer.pause();
                                chooseViewHolder.ivPlay.getDrawable().setLevel(0);
                                mHandler.removeCallbacks(aRunnable);
                            } else {
                                chooseViewHolder.mediaPlayer.start();
                                chooseViewHolder.ivPlay.getDrawable().setLevel(1);
                                mHandler.post(aRunnable);
                            }
                        }
                    });
                    // Resets the bar left over from whatever item this holder showed before.
                    chooseViewHolder.seekBar.setProgress(0);
                    chooseViewHolder.seekBar.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                            return false;
                        }
                    });
                    // User drags seek the player; ticker updates are ignored by the fromUser
                    // check.
                    chooseViewHolder.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            if (fromUser) {
                                if (chooseViewHolder.mediaPlayer == null) return;
                                chooseViewHolder.mediaPlayer.seekTo(progress);
                                chooseViewHolder.tvCurrentTime.setText(DateUtils.getTime(progress / 1000));
                            }
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                            mHandler.removeCallbacks(aRunnable);

                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            mHandler.post(aRunnable);
                        }
                    });
                } else {
                    chooseViewHolder.layoutMP.setVisibility(View.GONE);
                }
                chooseViewHolder.choose_content.setTextSize(SpUtils.getTextSize());
                String textContent = TextReplaceUtil.replaceSpan(mList.get(position).getTopic());
                chooseViewHolder.choose_content.setText(Html.fromHtml(textContent, ImageGetterUtils.getInstance().getBig(mContext, chooseViewHolder.choose_content), new CustomTagHandler(mContext)));
                /**单词点击监听*/
                chooseViewHolder.choose_content.setOnWordClickListener(word -> {
                    String result = TextReplaceUtil.replaceWordSpace(word);
                    queryWord(mContext.findViewById(R.id.content), chooseViewHolder.choose_content, result);
                });

                // Fresh row list per bind, captured by this bind's toggling handlers.
                final List<LinearLayout> optionLayoutList = new ArrayList<>();

                if (mList.get(position).getOptions() != null && !mList.get(position).getOptions().isEmpty()) {//若选项有值
                    chooseViewHolder.ll_options.setVisibility(View.VISIBLE);
                    if (!optionLayoutList.isEmpty()) {
                        optionLayoutList.clear();
                    }
                    // Old rows of a reused holder are always removed first.
                    if (chooseViewHolder.ll_options.getChildCount() >= 0) {
                        chooseViewHolder.ll_options.removeAllViews();
                    }
                    for (int i = 0; i < mList.get(position).getOptions().size(); i++) {
                        LayoutInflater inflater = LayoutInflater.from(mContext);
                        LinearLayout option = (LinearLayout) inflater.inflate(R.layout.layout_choose_option, chooseViewHolder.ll_options, false);
                        option.setTag(i);
                        chooseViewHolder.ll_options.addView(option);
                        optionLayoutList.add(option);
                    }
                    //将选项的背景置空
                    for (int i = 0; i < optionLayoutList.size(); i++) {
                        optionLayoutList.get(i).findViewById(R.id.tv_option_letter).setBackground(mContext.getResources().getDrawable(R.drawable.option_normal));
                        ((TextView) optionLayoutList.get(i).findViewById(R.id.tv_option_letter)).setText(OptionsUtil.Num2Letter(i));
                        ((TextView) optionLayoutList.get(i).findViewById(R.id.tv_option_letter)).setTextColor(mContext.getResources().getColor(R.color.options_unselected_color));
                        ((TextView) optionLayoutList.get(i).findViewById(R.id.tv_option_title)).setTextSize(SpUtils.getTextSize());
                        ((TextView) optionLayoutList.get(i).findViewById(R.id.tv_option_title)).setText(Html.fromHtml(HtmlUtil.StripBR(mList.get(position).getOptions().get(i).getContent()), ImageGetterUtils.getInstance().getSmall(mContext, optionLayoutList.get(i).findViewById(R.id.tv_option_title)), new CustomTagHandler(mContext)));
                        ((TextView) optionLayoutList.get(i).findViewById(R.id.tv_option_title)).setTextColor(mContext.getResources().getColor(R.color.options_unselected_color));
                        // Unlike the single-choice handler, nothing is recorded in VIEW mode,
                        // because the return comes before any state change.
                        optionLayoutList.get(i).setOnClickListener(v -> {
                            if (getDefaultType().equals(TYPE.VIEW)) return;
                            // In PRACTISE the first tap already reveals the analysis. The rebind
                            // from notifyItemChanged happens on a later layout pass, so the
                            // toggled answer below is still stored first.
                            if (getDefaultType().equals(TYPE.PAPER) || getDefaultType().equals(TYPE.PRE)) {
                                mListener.onOptionsClick(position);
                            } else if (getDefaultType().equals(TYPE.PRACTISE)) {
                                mList.get(position).setAnalysisVisible(true);
                                notifyItemChanged(position);
                            }
                            //多选：切换被点击选项的选中状态
                            int checkedNum = (int) v.getTag();
                            // The selection lives only in the row's background: a row counts as
                            // selected when its background has the same ConstantState as the
                            // option_selected drawable, and a tap flips it.
                            if ((optionLayoutList.get(checkedNum).findViewById(R.id.tv_option_letter).getBackground().getConstantState()).equals(mContext.getResources().getDrawable(R.drawable.option_selected).getConstantState())) {
                                optionLayoutList.get(checkedNum).findViewById(R.id.tv_option_letter).setBackground(mContext.getResources().getDrawable(R.drawable.option_normal));
                                ((TextView) optionLayoutList.get(checkedNum).findViewById(R.id.tv_option_letter)).setTextColor(mContext.getResources().getColor(R.color.options_unselected_color));
                            } else {
                                optionLayoutList.get(checkedNum).findViewById(R.id.tv_option_letter).setBackground(mContext.getResources().getDrawable(R.drawable.option_selected));
                                ((TextView) optionLayoutList.get(checkedNum).findViewById(R.id.tv_option_letter)).setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                            }
                            // Rebuilds the answer from all rows in row order: rows 0 and 2
                            // selected give "1;3", and no selection gives an empty string.
                            List<String> currentIndexList = new ArrayList<>();
                            for (int j = 0; j < optionLayoutList.size(); j++) {
                                if ((optionLayoutList.get(j).findViewById(R.id.tv_option_letter).getBackground().getConstantState()).equals(mContext.getResources().getDrawable(R.drawable.option_selected).getConstantState())) {
                                    currentIndexList.add(String.valueOf(j + 1));
                                }
                            }
                            mList.get(position).setCurrentAnsIndex(TextUtils.join(";", currentIndexList));
                        });
                    }
                    if (!TextUtils.isEmpty(mList.get(position).getCurrentAnsIndex())) {
                        for (int i = 0; i < optionLayoutList.size(); i++) {
                            // Restores by splitting on ";", so "1;3" highlights rows 0 and 2 and
                            // every other row is reset.
                            List<String> list = Arrays.asList(mList.get(position).getCurrentAnsIndex().split(";"));
                            if (list.contains((i + 1) + "")) {
                                optionLayoutList.get(i).findViewById(R.id.tv_option_letter).setBackground(mContext.getResources().getDrawable(R.drawable.option_selected));
                                ((TextView) optionLayoutList.get(i).findViewById(R.id.tv_option_letter)).setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                            } else {
                                optionLayoutList.get(i).findViewById(R.id.tv_option_letter).setBackground(mContext.getResources().getDrawable(R.drawable.option_normal));
                                ((TextView) optionLayoutList.get(i).findViewById(R.id.tv_option_letter)).setTextColor(mContext.getResources().getColor(R.color.options_unselected_color));
                            }
                        }
                    }
                } else {
                    chooseViewHolder.ll_options.setVisibility(View.GONE);
                }
                //根据解析是否可见更新解析布局
                if (mList.get(position).isAnalysisVisible()) {
                    //当解析可见时，点击选项无效
                    if (!optionLayoutList.isEmpty()) {
                        // Locked after the listeners were set, for the same reason as in the
                        // single-choice branch.
                        for (int i = 0; i < optionLayoutList.size(); i++) {
                            optionLayoutList.get(i).setClickable(false);
                        }
                    }

                    // When isShowAnswer() is false, the bind ends here with the options locked.
                    if (!mList.get(position).isShowAnswer()) return;

                    chooseViewHolder.layout_text_analysis.setVisibility(View.VISIBLE);

                    //设置是否正确
                    if (mList.get(position).getAnswerIndex() != null && mList.get(position).getAnswerIndex().equals(mList.get(position).getCurrentAnsIndex())) {
                        chooseViewHolder.iv_result.setImageLevel(0);
                        chooseViewHolder.tv_result.setTextSize(SpUtils.getTextSize());
                        chooseViewHolder.tv_result.setText("正确");
                        chooseViewHolder.tv_result.setTextColor(mContext.getResources().getColor(R.color.colorGreen));
                    } else {
                        chooseViewHolder.iv_result.setImageLevel(1);
                        chooseViewHolder.tv_result.setTextSize(SpUtils.getTextSize());
                        chooseViewHolder.tv_result.setText("错误");
                        chooseViewHolder.tv_result.setTextColor(mContext.getResources().getColor(R.color.colorRed));
                    }
                    //预习试卷不显示解析内容
                    if (getDefaultType().equals(TYPE.PRE)) return;

                    //加载解析内容
                    chooseViewHolder.tv_analysis.setTextSize(SpUtils.getTextSize());
                    // As in the single-choice branch, getAnalysis() must be non-null here.
                    chooseViewHolder.tv_analysis.setText(mList.get(position).getAnalysis().getAnalysisContent());
                    if (getShowVideoAnalysisBoolean() && !TextUtils.isEmpty(mList.get(position).getVideoUrl())) {
                        chooseViewHolder.layout_video_analysis.setVisibility(View.VISIBLE);
                        chooseViewHolder.tv_video_analysis_title.setTextSize(SpUtils.getTextSize());
                        // The video row checks for anonymous users, then for membership, before
                        // opening the video.
                        chooseViewHolder.layout_video_analysis.setOnClickListener(v -> {
                            if (AnonyMousLoginUtil.dealAnonyMous(mContext)) {
                                return;
                            }
                            checkIsVip(mList.get(position).getVideoUrl());
                        });
                    } else {
                        chooseViewHolder.layout_video_analysis.setVisibility(View.GONE);
                    }
                    // The knowledge sections stay hidden in this branch: showLayout1 is not called
                    // for multiple choice, and no ad is requested.
                    chooseViewHolder.layout_knowledge.setVisibility(View.VISIBLE);
                    chooseViewHolder.layout1.setVisibility(View.GONE);
                    chooseViewHolder.layout2.setVisibility(View.GONE);
                    chooseViewHolder.layout3.setVisibility(View.GONE);
                } else {
                    //当解析不可见时，设置不显示解析布局
                    chooseViewHolder.layout_text_analysis.setVisibility(View.GONE);
                    chooseViewHolder.layout_video_analysis.setVisibility(View.GONE);
                    chooseViewHolder.layout_knowledge.setVisibility(View.GONE);
                }
                break;
            }
            case 2:///阅读理解题
            case 3:///完形填空题
            case 10:///完成对话
            case 13:///听力文章
            case 16:///短篇新闻
            case 17:///长对话
            case 18:///听力篇章
            case 19:///选词填空
            case 20:///长篇阅读
            case 21:///仔细阅读
            case 22:///讲话讲座
            case 23:///排序题
            case 24:///七选五填空题
            case 25:///小标题对应
            case 26:///多相对应
            case 27: {///判断正误

                // Passage items show the shared passage above a horizontal pager of sub-questions,
                // with each page bound by ReadingTestAdapter from the same bean.
                final ReadingViewHolder readingViewHolder = (ReadingViewHolder) holder;

                //拖动按钮调整底部布局高度
                readingViewHolder.btnDrag.setOnTouchListener(new View.OnTouchListener() {
                    float startX, startY, offsetX, offsetY;
                    int left, right, top, bottom, rootLayoutHeight, dragBtnHeight;

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            // The pane's top and the root height are captured at touch-down, so
                            // every move is measured from the same starting point.
                            case MotionEvent.ACTION_DOWN:
                                startX = event.getRawX();
                                startY = event.getRawY();
                                left = readingViewHolder.layoutBottom.getLeft();
                                right = readingViewHolder.layoutBottom.getRight();
                                top = readingViewHolder.layoutBottom.getTop();
                                bottom = readingViewHolder.layoutBottom.getBottom();
                                rootLayoutHeight = readingViewHolder.rootLayout.getHeight();
                                dragBtnHeight = readingViewHolder.btnDrag.getHeight();
                                break;
                            case MotionEvent.ACTION_MOVE:
                                offsetX = event.getRawX() - startX;
                                offsetY = event.getRawY() - startY;
                                LinearLayout.LayoutParams marginLayoutParams = (LinearLayout.LayoutParams) readingViewHolder.layoutBottom.getLayoutParams();
                                // New height = root height minus the pane's top minus the vertical
                                // drag. A root of 1000, a top of 600 and a 100 px upward drag
                                // (offsetY -100) give 500.
                                int newHeight = (int) (rootLayoutHeight - top - offsetY);
                                // Kept between one button height and the root height minus five
                                // button heights; with a 40 px button that is 40 to 800. Moves
                                // outside the range are ignored rather than clamped.
                                if (newHeight >= dragBtnHeight && newHeight <= rootLayoutHeight - dragBtnHeight * 5) {
                                    marginLayoutParams.height = newHeight;
                                    readingViewHolder.layoutBottom.setLayoutParams(marginLayoutParams);
                                }
                                break;
                        }
                        // Returning false leaves the event to the drag button's own handling.
                        return false;
                    }
                });
                readingViewHolder.title.setTextSize(SpUtils.getTextSize());
                String reference = "";
                // The reference bracket is added only when enabled and present, as in the other
                // branches.
                if (getShowPraxisResourceBoolean() && !TextUtils.isEmpty(mList.get(position).getReference())) {
                    reference = "[" + mList.get(position).getReference() + "]";
                }

                if ("2".equals(mList.get(position).getItemType())) {
                    readingViewHolder.title.setText((position + 1) + ".[阅读理解题]" + reference + "(" + mList.get(position).getScore() + "分)");
                } else if ("3".equals(mList.get(position).getItemType())) {
                    readingViewHolder.title.setText((position + 1) + ".[完形填空题]" + reference + "(" + mList.get(position).getScore() + "分)");
                } else if ("10".equals(mList.get(position).getItemType())) {
                    readingViewHolder.title.setText((position + 1) + ".[完成对话]" + reference + "(" + mList.get(position).getScore() + "分)");
                } else if ("13".equals(mList.get(position).getItemType())) {
                    readingViewHolder.title.setText((position + 1) + ".[听力文章]" + reference + "(" + mList.get(position).getScore() + "分)");
                } else if ("16".equals(mList.get(position).getItemType())) {
                    readingViewHolder.title.setText((position + 1) + ".[短篇新闻]" + reference + "(" + mList.get(position).getScore() + "分)");
                } else if ("17".equals(mList.get(position).getItemType())) {
                    readingViewHolder.title.setText((position + 1) + ".[长对话]" + reference + "(" + mList.get(position).getScore() + "分)");
                } else if ("18".equals(mList.get(position).getItemType())) {
                    readingViewHolder.title.setText((position + 1) + ".[听力篇章]" + reference + "(" + mList.get(position).getScore() + "分)");
                } else if ("19".equals(mList.get(position).getItemType())) {
                    readingViewHolder.title.setText((position + 1) + ".[选词填空]" + reference + "(" + mList.get(position).getScore() + "分)");
                } else if ("20".equals(mList.get(position).getItemType())) {
                    readingViewHolder.title.setText((position + 1) + ".[长篇阅读]" + reference + "(" + mList.get(position).getScore() + "分)");
                } else if ("21".equals(mList.get(position).getItemType())) {
                    readingViewHolder.title.setText((position + 1) + ".[仔细阅读]" + reference + "(" + mList.get(position).getScore() + "分)");
                } else if ("22".equals(mList.get(position).getItemType())) {
                    readingViewHolder.title.setText((position + 1) + ".[讲话讲座]" + reference + "(" + mList.get(position).getScore() + "分)");
                } else if ("23".equals(mList.get(position).getItemType())) {
                    readingViewHolder.title.setText((position + 1) + ".[排序题]" + reference + "(" + mList.get(position).getScore() + "分)");
                } else if ("24".equals(mList.get(position).getItemType())) {
                    readingViewHolder.title.setText((position + 1) + ".[七选五填空题]" + reference + "(" + mList.get(position).getScore() + "分)");
                } else if ("25".equals(mList.get(position).getItemType())) {
                    readingViewHolder.title.setText((position + 1) + ".[小标题对应]" + reference + "(" + mList.get(position).getScore() + "分)");
                } else if ("26".equals(mList.get(position).getItemType())) {
                    readingViewHolder.title.setText((position + 1) + ".[多相对应]" + reference + "(" + mList.get(position).getScore() + "分)");
                } else if ("27".equals(mList.get(position).getItemType())) {
                    readingViewHolder.title.setText((position + 1) + ".[判断正误]" + reference + "(" + mList.get(position).getScore() + "分)");
                }

                // The holder's earlier player goes to releasePlayer before this bind makes a new
                // one.
                readingViewHolder.releasePlayer(mediaPlayerList, ivPlayList);
                if (!TextUtils.isEmpty(mList.get(position).getAudioUrl()) && mList.get(position).getAudioUrl().endsWith(".mp3")) {
                    readingViewHolder.layoutMP.setVisibility(View.VISIBLE);
                    if (readingViewHolder.ivPlay != null) {
                        ivPlayList.add(readingViewHolder.ivPlay);
                    }
                    // The same progress ticker, bound to the reading holder's player and seek bar.
                    Runnable aRunnable = new Runnable() {
                        @Override
                        public void run() {
                            if (mContext != null && readingViewHolder != null) {
                                if (readingViewHolder.mediaPlayer != null && readingViewHolder.mediaPlayer.isPlaying()) {
                                    //设置当前的播放进度更新播放条
                                    readingViewHolder.seekBar.setProgress(readingViewHolder.mediaPlayer.getCurrentPosition());
                                    //更新当前的时间
                                    readingViewHolder.tvCurrentTime.setText(DateUtils.getTime(readingViewHolder.mediaPlayer.getCurrentPosition() / 1000));
                                    mHandler.postDelayed(this, 1000);
                                }
                            }
                        }
                    };
                    // A new player per bind, added to the shared list for the pause and release
                    // helpers.
                    readingViewHolder.mediaPlayer = new MediaPlayer();
                    mediaPlayerList.add(readingViewHolder.mediaPlayer);
                    try {
                        readingViewHolder.mediaPlayer.reset();
                        readingViewHolder.mediaPlayer.setDataSource(mList.get(position).getAudioUrl());
                        readingViewHolder.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                readingViewHolder.curState = 1;
                                //初始化显示当前时间
                                readingViewHolder.tvCurrentTime.setText(DateUtils.getTime(mp.getCurrentPosition() / 1000));
                                //初始化显示总时间
                                readingViewHolder.tvTotalTime.setText(DateUtils.getTime(mp.getDuration() / 1000));
                                //初始化设置播放进度条的最大进度
                                readingViewHolder.seekBar.setMax(mp.getDuration());
                            }
                        });
                        readingViewHolder.mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                            @Override
                            public boolean onError(MediaPlayer mp, int what, int extra) {
                                readingViewHolder.curState = 2;
                                ToastUtils.showShort(mContext, "音频播放失败");
                                return false;
                            }
                        });
                        readingViewHolder.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                readingViewHolder.ivPlay.setImageLevel(0);
                            }
                        });
                        // Async preparation; until onPrepared runs, taps only show the buffering
                        // toast.
                        readingViewHolder.mediaPlayer.prepareAsync();
                    } catch (Exception e) {
                        readingViewHolder.curState = 2;
                    }

                    // Play and pause are guarded by curState, so a failed or unprepared player is
                    // never started.
                    readingViewHolder.ivPlay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (readingViewHolder.curState == 0) {
                                ToastUtils.showShort(mContext, "正在缓冲...");
                                return;
                            }
                            if (readingViewHolder.curState == 2) {
                                ToastUtils.showShort(mContext, "音频加载失败");
                                return;
                            }
                            if (readingViewHolder.mediaPlayer.isPlaying()) {
                                readingViewHolder.mediaPlayer.pause();
                                readingViewHolder.ivPlay.getDrawable().setLevel(0);
                                mHandler.removeCallbacks(aRunnable);
                            } else {
                                readingViewHolder.mediaPlayer.start();
                                readingViewHolder.ivPlay.getDrawable().setLevel(1);
                                mHandler.post(aRunnable);
                            }
                        }
                    });
                    // Resets progress left over from the previous item on this holder.
                    readingViewHolder.seekBar.setProgress(0);
                    readingViewHolder.seekBar.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                            return false;
                        }
                    });
                    // Seeking follows user drags only, and the ticker is held off while the thumb
                    // is dragged.
                    readingViewHolder.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            if (fromUser) {
                                if (readingViewHolder.mediaPlayer == null) return;
                                readingViewHolder.mediaPlayer.seekTo(progress);
                                readingViewHolder.tvCurrentTime.setText(DateUtils.getTime(progress / 1000));
                            }
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                            mHandler.removeCallbacks(aRunnable);

                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            mHandler.post(aRunnable);
                        }
                    });
                } else {
                    readingViewHolder.layoutMP.setVisibility(View.GONE);
                }


                readingViewHolder.content.setTextSize(SpUtils.getTextSize());
                String textContent1 = TextReplaceUtil.replaceSpan(mList.get(position).getTopic());
                readingViewHolder.content.setText(Html.fromHtml(textContent1, ImageGetterUtils.getInstance().getBig(mContext, readingViewHolder.content), new CustomTagHandler(mContext)));
                /**单词点击监听*/
                readingViewHolder.content.setOnWordClickListener(word -> {
                    String result = TextReplaceUtil.replaceWordSpace(word);
                    queryWord(mContext.findViewById(R.id.content), readingViewHolder.content, result);
                });
                // A new horizontal layout manager per bind; the scroll listener below reads this
                // same manager to find the current page.
                SmoothScrollLayoutManager layoutManager = new SmoothScrollLayoutManager(mContext);
                layoutManager.setOrientation(RecyclerView.HORIZONTAL);
                readingViewHolder.recyclerView.setLayoutManager(layoutManager);
                // Nested scrolling is switched off, so the pager's scrolling is not passed on to
                // enclosing scroll views.
                readingViewHolder.recyclerView.setNestedScrollingEnabled(false);
                // The child adapter receives the whole bean plus this adapter's mode and flags.
                ReadingTestAdapter adapter = new ReadingTestAdapter(mContext, mList.get(position));
                adapter.setDefaultType(getDefaultType()).setShowPraxisResourceBoolean(getShowPraxisResourceBoolean()).setShowVideoAnalysisBoolean(getShowVideoAnalysisBoolean());
                // In PAPER and PRE, answering a sub-question advances the pager, and only the last
                // one notifies mListener. With five sub-questions, answers on pages 0 to 3 scroll
                // to the next page, and page 4 reports the outer position.
                if (getDefaultType().equals(TYPE.PAPER) || getDefaultType().equals(TYPE.PRE)) {
                    adapter.setTestListener(new TestInfoListener() {
                        @Override
                        public void onOptionsClick(int i) {
                            //若是最后一道子题则通知外层，否则滑动到下一道子题
                            if (i == mList.get(position).getSubTestPaperContent().size() - 1) {
                                mListener.onOptionsClick(position);
                            } else {
                                readingViewHolder.recyclerView.smoothScrollToPosition(i + 1);
                            }
                        }
                    });
                }
                readingViewHolder.recyclerView.setAdapter(adapter);
                //缓存全部子题页面
                readingViewHolder.recyclerView.setItemViewCacheSize(mList.get(position).getSubTestPaperContent().size());
                // attachToRecyclerView throws IllegalStateException when a fling listener is
                // already set, so a reused holder's old fling listener and scroll listeners are
                // cleared first.
                PagerSnapHelper mPagerSnapHelper = new PagerSnapHelper();
                readingViewHolder.recyclerView.clearOnScrollListeners();
                readingViewHolder.recyclerView.setOnFlingListener(null);
                mPagerSnapHelper.attachToRecyclerView(readingViewHolder.recyclerView);
                readingViewHolder.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        // A negative position means no page is laid out yet, so nothing is timed.
                        if (layoutManager.findFirstVisibleItemPosition() < 0) return;
                        // Scroll callbacks fire many times per swipe; only a change of page does
                        // any work.
                        if (mList.get(position).getCurrentItemPosition() == layoutManager.findFirstVisibleItemPosition())
                            return;
                        //切换到另一页时，累计上一页的答题或解析用时，并记录新一页的开始时间
                        if (mList.get(position).getCurrentItemPosition() >= 0) {
                            if (mList.get(position).isAnalysisVisible()) {
                                mList.get(position).getSubTestPaperContent().get(mList.get(position).getCurrentItemPosition()).setEndAnalysisTime(System.currentTimeMillis());
                                // A page with no recorded start adds nothing; otherwise end minus
                                // start is added, so a start of 10000 and an end of 25000 add
                                // 15000 ms to the total.
                                if (mList.get(position).getSubTestPaperContent().get(mList.get(position).getCurrentItemPosition()).getEndAnalysisTime() != 0 && mList.get(position).getSubTestPaperContent().get(mList.get(position).getCurrentItemPosition()).getStartAnalysisTime() != 0) {
                                    mList.get(position).getSubTestPaperContent().get(mList.get(position).getCurrentItemPosition()).setTotalAnalysisTime(mList.get(position).getSubTestPaperContent().get(mList.get(position).getCurrentItemPosition()).getTotalAnalysisTime() + mList.get(position).getSubTestPaperContent().get(mList.get(position).getCurrentItemPosition()).getEndAnalysisTime() - mList.get(position).getSubTestPaperContent().get(mList.get(position).getCurrentItemPosition()).getStartAnalysisTime());
                                }
                            } else {
                                mList.get(position).getSubTestPaperContent().get(mList.get(position).getCurrentItemPosition()).setEndAnswerTime(System.currentTimeMillis());
                                if (mList.get(position).getSubTestPaperContent().get(mList.get(position).getCurrentItemPosition()).getEndAnswerTime() != 0 && mList.get(position).getSubTestPaperContent().get(mList.get(position).getCurrentItemPosition()).getStartAnswerTime() != 0) {
                                    mList.get(position).getSubTestPaperContent().get(mList.get(position).getCurrentItemPosition()).setTotalAnswerTime(mList.get(position).getSubTestPaperContent().get(mList.get(position).getCurrentItemPosition()).getTotalAnswerTime() + mList.get(position).getSubTestPaperContent().get(mList.get(position).getCurrentItemPosition()).getEndAnswerTime() - mList.get(position).getSubTestPaperContent().get(mList.get(position).getCurrentItemPosition()).getStartAnswerTime());
                                }
                            }
                        }
                        // The new page becomes current, and its start is stamped as answer or
                        // analysis time depending on whether the analysis is visible.
                        int currentItem = layoutManager.findFirstVisibleItemPosition();
                        mList.get(position).setCurrentItemPosition(currentItem);
                        if (mList.get(position).isAnalysisVisible()) {
                            mList.get(position).getSubTestPaperContent().get(mList.get(position).getCurrentItemPosition()).setStartAnalysisTime(System.currentTimeMillis());
                        } else {
                            mList.get(position).getSubTestPaperContent().get(mList.get(position).getCurrentItemPosition()).setStartAnswerTime(System.currentTimeMillis());
                        }
                    }
                });
                break;
            }
            case 31: {///多不定向

                // Type 31 repeats the reading layout, drag handle, audio and page timing of types
                // 2 to 27, but pages through MultiReadingTestAdapter.
                final ReadingViewHolder readingViewHolder = (ReadingViewHolder) holder;

                //拖动按钮调整底部布局高度
                readingViewHolder.btnDrag.setOnTouchListener(new View.OnTouchListener() {
                    float startX, startY, offsetX, offsetY;
                    int left, right, top, bottom, rootLayoutHeight, dragBtnHeight;

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                startX = event.getRawX();
                                startY = event.getRawY();
                                left = readingViewHolder.layoutBottom.getLeft();
                                right = readingViewHolder.layoutBottom.getRight();
                                top = readingViewHolder.layoutBottom.getTop();
                                bottom = readingViewHolder.layoutBottom.getBottom();
                                rootLayoutHeight = readingViewHolder.rootLayout.getHeight();
                                dragBtnHeight = readingViewHolder.btnDrag.getHeight();
                                break;
                            case MotionEvent.ACTION_MOVE:
                                offsetX = event.getRawX() - startX;
                                offsetY = event.getRawY() - startY;
                                LinearLayout.LayoutParams marginLayoutParams = (LinearLayout.LayoutParams) readingViewHolder.layoutBottom.getLayoutParams();
                                // Same height formula and bounds as the other reading branch: the
                                // root height minus the top minus the drag, kept between one and
                                // root-minus-five button heights.
                                int newHeight = (int) (rootLayoutHeight - top - offsetY);
                                if (newHeight >= dragBtnHeight && newHeight <= rootLayoutHeight - dragBtnHeight * 5) {
                                    marginLayoutParams.height = newHeight;
                                    readingViewHolder.layoutBottom.setLayoutParams(marginLayoutParams);
                                }
                                break;
                        }
                        return false;
                    }
                });
                readingViewHolder.title.setTextSize(SpUtils.getTextSize());
                String reference = "";
                // Reference bracket shown only when enabled and present.
                if (getShowPraxisResourceBoolean() && !TextUtils.isEmpty(mList.get(position).getReference())) {
                    reference = "[" + mList.get(position).getReference() + "]";
                }
                if ("31".equals(mList.get(position).getItemType())) {
                    readingViewHolder.title.setText((position + 1) + ".[多不定向]" + reference + "(" + mList.get(position).getScore() + "分)");
                }

                // The earlier player is handed to releasePlayer before the new one is created.
                readingViewHolder.releasePlayer(mediaPlayerList, ivPlayList);
                if (!TextUtils.isEmpty(mList.get(position).getAudioUrl()) && mList.get(position).getAudioUrl().endsWith(".mp3")) {
                    readingViewHolder.layoutMP.setVisibility(View.VISIBLE);
                    if (readingViewHolder.ivPlay != null) {
                        ivPlayList.add(readingViewHolder.ivPlay);
                    }
                    // One-second ticker for this holder's player; it stops re-posting once
                    // playback stops.
                    Runnable aRunnable = new Runnable() {
                        @Override
                        public void run() {
                            if (mContext != null && readingViewHolder != null) {
                                if (readingViewHolder.mediaPlayer != null && readingViewHolder.mediaPlayer.isPlaying()) {
                                    //设置当前的播放进度更新播放条
                                    readingViewHolder.seekBar.setProgress(readingViewHolder.mediaPlayer.getCurrentPosition());
                                    //更新当前的时间
                                    readingViewHolder.tvCurrentTime.setText(DateUtils.getTime(readingViewHolder.mediaPlayer.getCurrentPosition() / 1000));
                                    mHandler.postDelayed(this, 1000);
                                }
                            }
                        }
                    };
                    // A fresh player for this bind, appended to the shared list.
                    readingViewHolder.mediaPlayer = new MediaPlayer();
                    mediaPlayerList.add(readingViewHolder.mediaPlayer);
                    try {
                        readingViewHolder.mediaPlayer.reset();
                        readingViewHolder.mediaPlayer.setDataSource(mList.get(position).getAudioUrl());
                        readingViewHolder.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                readingViewHolder.curState = 1;
                                //初始化显示当前时间
                                readingViewHolder.tvCurrentTime.setText(DateUtils.getTime(mp.getCurrentPosition() / 1000));
                                //初始化显示总时间
                                readingViewHolder.tvTotalTime.setText(DateUtils.getTime(mp.getDuration() / 1000));
                                //初始化设置播放进度条的最大进度
                                readingViewHolder.seekBar.setMax(mp.getDuration());
                            }
                        });
                        readingViewHolder.mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                            @Override
                            public boolean onError(MediaPlayer mp, int what, int extra) {
                                readingViewHolder.curState = 2;
                                ToastUtils.showShort(mContext, "音频播放失败");
                                return false;
                            }
                        });
                        readingViewHolder.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                readingViewHolder.ivPlay.setImageLevel(0);
                            }
                        });
                        // Prepared in the background; curState is set by the listeners above.
                        readingViewHolder.mediaPlayer.prepareAsync();
                    } catch (Exception e) {
                        readingViewHolder.curState = 2;
                    }

                    // Taps toggle playback only when curState says the player is ready.
                    readingViewHolder.ivPlay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (readingViewHolder.curState == 0) {
                                ToastUtils.showShort(mContext, "正在缓冲...");
                                return;
                            }
                            if (readingViewHolder.curState == 2) {
                                ToastUtils.showShort(mContext, "音频加载失败");
                                return;
                            }
                            if (readingViewHolder.mediaPlayer.isPlaying()) {
                                readingViewHolder.mediaPlayer.pause();
                                readingViewHolder.ivPlay.getDrawable().setLevel(0);
                                mHandler.removeCallbacks(aRunnable);
                            } else {
                                readingViewHolder.mediaPlayer.start();
                                readingViewHolder.ivPlay.getDrawable().setLevel(1);
                                mHandler.post(aRunnable);
                            }
                        }
                    });
                    // Progress left over from a previous item on this holder is cleared.
                    readingViewHolder.seekBar.setProgress(0);
                    readingViewHolder.seekBar.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                            return false;
                        }
                    });
                    // Seeking follows user drags only; the ticker pauses while dragging.
                    readingViewHolder.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            if (fromUser) {
                                if (readingViewHolder.mediaPlayer == null) return;
                                readingViewHolder.mediaPlayer.seekTo(progress);
                                readingViewHolder.tvCurrentTime.setText(DateUtils.getTime(progress / 1000));
                            }
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                            mHandler.removeCallbacks(aRunnable);

                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            mHandler.post(aRunnable);
                        }
                    });
                } else {
                    readingViewHolder.layoutMP.setVisibility(View.GONE);
                }


                readingViewHolder.content.setTextSize(SpUtils.getTextSize());
                String textContent1 = TextReplaceUtil.replaceSpan(mList.get(position).getTopic());
                readingViewHolder.content.setText(Html.fromHtml(textContent1, ImageGetterUtils.getInstance().getBig(mContext, readingViewHolder.content), new CustomTagHandler(mContext)));
                /**单词点击监听*/
                readingViewHolder.content.setOnWordClickListener(word -> {
                    String result = TextReplaceUtil.replaceWordSpace(word);
                    queryWord(mContext.findViewById(R.id.content), readingViewHolder.content, result);
                });
                SmoothScrollLayoutManager layoutManager = new SmoothScrollLayoutManager(mContext);
                layoutManager.setOrientation(RecyclerView.HORIZONTAL);
                readingViewHolder.recyclerView.setLayoutManager(layoutManager);
                readingViewHolder.recyclerView.setNestedScrollingEnabled(false);
                // The multi-answer pager adapter gets the whole bean and this adapter's mode and
                // flags.
                MultiReadingTestAdapter multiReadingTestAdapter = new MultiReadingTestAdapter(mContext, mList.get(position));
                multiReadingTestAdapter.setDefaultType(getDefaultType()).setShowPraxisResourceBoolean(getShowPraxisResourceBoolean()).setShowVideoAnalysisBoolean(getShowVideoAnalysisBoolean());
                if (getDefaultType().equals(TYPE.PAPER) || getDefaultType().equals(TYPE.PRE)) {
                    multiReadingTestAdapter.setTestListener(new TestInfoListener() {
                        @Override
                        public void onOptionsClick(int i) {
                            mList.get(position).getSubTestPaperContent().size();
                        }
                    });
                }
                readingViewHolder.recyclerView.setAdapter(multiReadingTestAdapter);
                //缓存全部子题页面
                readingViewHolder.recyclerView.setItemViewCacheSize(mList.get(position).getSubTestPaperContent().size());
                PagerSnapHelper mPagerSnapHelper = new PagerSnapHelper();
                // Old listeners are removed first, because the snap helper refuses to attach while
                // a fling listener exists.
                readingViewHolder.recyclerView.clearOnScrollListeners();
                readingViewHolder.recyclerView.setOnFlingListener(null);
                mPagerSnapHelper.attachToRecyclerView(readingViewHolder.recyclerView);
                readingViewHolder.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        if (layoutManager.findFirstVisibleItemPosition() < 0) return;
                        if (mList.get(position).getCurrentItemPosition() == layoutManager.findFirstVisibleItemPosition())
                            return;
                        //切换到另一页时，累计上一页的答题或解析用时，并记录新一页的开始时间
                        if (mList.get(position).getCurrentItemPosition() >= 0) {
                            if (mList.get(position).isAnalysisVisible()) {
                                mList.get(position).getSubTestPaperContent().get(mList.get(position).getCurrentItemPosition()).setEndAnalysisTime(System.currentTimeMillis());
                                if (mList.get(position).getSubTestPaperContent().get(mList.get(position).getCurrentItemPosition()).getEndAnalysisTime() != 0 && mList.get(position).getSubTestPaperContent().get(mList.get(position).getCurrentItemPosition()).getStartAnalysisTime() != 0) {
                                    mList.get(position).getSubTestPaperContent().get(mList.get(position).getCurrentItemPosition()).setTotalAnalysisTime(mList.get(position).getSubTestPaperContent().get(mList.get(position).getCurrentItemPosition()).getTotalAnalysisTime() + mList.get(position).getSubTestPaperContent().get(mList.get(position).getCurrentItemPosition()).getEndAnalysisTime() - mList.get(position).getSubTestPaperContent().get(mList.get(position).getCurrentItemPosition()).getStartAnalysisTime());
                                }
                            } else {
                                mList.get(position).getSubTestPaperContent().get(mList.get(position).getCurrentItemPosition()).setEndAnswerTime(System.currentTimeMillis());
                                if (mList.get(position).getSubTestPaperContent().get(mList.get(position).getCurrentItemPosition()).getEndAnswerTime() != 0 && mList.get(position).getSubTestPaperContent().get(mList.get(position).getCurrentItemPosition()).getStartAnswerTime() != 0) {
                                    mList.get(position).getSubTestPaperContent().get(mList.get(position).getCurrentItemPosition()).setTotalAnswerTime(mList.get(position).getSubTestPaperContent().get(mList.get(position).getCurrentItemPosition()).getTotalAnswerTime() + mList.get(position).getSubTestPaperContent().get(mList.get(position).getCurrentItemPosition()).getEndAnswerTime() - mList.get(position).getSubTestPaperContent().get(mList.get(position).getCurrentItemPosition()).getStartAnswerTime());
                                }
                            }
                        }
                        int currentItem = layoutManager.findFirstVisibleItemPosition();
                        mList.get(position).setCurrentItemPosition(currentItem);
                        if (mList.get(position).isAnalysisVisible()) {
                            mList.get(position).getSubTestPaperContent().get(mList.get(position).getCurrentItemPosition()).setStartAnalysisTime(System.currentTimeMillis());
                        } else {
                            mList.get(position).getSubTestPaperContent().get(mList.get(position).getCurrentItemPosition()).setStartAnswerTime(System.currentTimeMillis());
                        }
                    }
                });
                break;
            }
            case 5:///翻译题
            case 9:///写作
            case 15: {///简答题

                // Free-text items: types 5, 9 and 15 share one EditText whose text is stored
                // verbatim in currentAnsIndex.
                final TraslationViewHolder traslationViewHolder = (TraslationViewHolder) holder;
                traslationViewHolder.title.setTextSize(SpUtils.getTextSize());
                String reference0 = "";
                // Reference bracket, shown only when enabled and present.
                if (getShowPraxisResourceBoolean() && !TextUtils.isEmpty(mList.get(position).getReference())) {
                    reference0 = "[" + mList.get(position).getReference() + "]";
                }

                if ("5".equals(mList.get(position).getItemType())) {
                    traslationViewHolder.title.setText((position + 1) + ".[翻译题]" + reference0 + "(" + mList.get(position).getScore() + "分)");
                } else if ("9".equals(mList.get(position).getItemType())) {
                    traslationViewHolder.title.setText((position + 1) + ".[写作]" + reference0 + "(" + mList.get(position).getScore() + "分)");
                } else if ("15".equals(mList.get(position).getItemType())) {
                    traslationViewHolder.title.setText((position + 1) + ".[简答题]" + reference0 + "(" + mList.get(position).getScore() + "分)");
                }

                // The earlier player goes to releasePlayer before the new one is created.
                traslationViewHolder.releasePlayer(mediaPlayerList, ivPlayList);
                if (!TextUtils.isEmpty(mList.get(position).getAudioUrl()) && mList.get(position).getAudioUrl().endsWith(".mp3")) {
                    traslationViewHolder.layoutMP.setVisibility(View.VISIBLE);
                    if (traslationViewHolder.ivPlay != null) {
                        ivPlayList.add(traslationViewHolder.ivPlay);
                    }
                    // Ticker for this holder's player, repeating every second while it plays.
                    Runnable aRunnable = new Runnable() {
                        @Override
                        public void run() {
                            if (mContext != null && traslationViewHolder != null) {
                                if (traslationViewHolder.mediaPlayer != null && traslationViewHolder.mediaPlayer.isPlaying()) {
                                    //设置当前的播放进度更新播放条
                                    traslationViewHolder.seekBar.setProgress(traslationViewHolder.mediaPlayer.getCurrentPosition());
                                    //更新当前的时间
                                    traslationViewHolder.tvCurrentTime.setText(DateUtils.getTime(traslationViewHolder.mediaPlayer.getCurrentPosition() / 1000));
                                    mHandler.postDelayed(this, 1000);
                                }
                            }
                        }
                    };
                    // New player appended to the shared list, in step with its play button.
                    traslationViewHolder.mediaPlayer = new MediaPlayer();
                    mediaPlayerList.add(traslationViewHolder.mediaPlayer);
                    try {
                        traslationViewHolder.mediaPlayer.reset();
                        traslationViewHolder.mediaPlayer.setDataSource(mList.get(position).getAudioUrl());
                        traslationViewHolder.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                traslationViewHolder.curState = 1;
                                //初始化显示当前时间
                                traslationViewHolder.tvCurrentTime.setText(DateUtils.getTime(mp.getCurrentPosition() / 1000));
                                //初始化显示总时间
                                traslationViewHolder.tvTotalTime.setText(DateUtils.getTime(mp.getDuration() / 1000));
                                //初始化设置播放进度条的最大进度
                                traslationViewHolder.seekBar.setMax(mp.getDuration());
                            }
                        });
                        traslationViewHolder.mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                            @Override
                            public boolean onError(MediaPlayer mp, int what, int extra) {
                                traslationViewHolder.curState = 2;
                                ToastUtils.showShort(mContext, "音频播放失败");
                                return false;
                            }
                        });
                        traslationViewHolder.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                traslationViewHolder.ivPlay.setImageLevel(0);
                            }
                        });
                        // Preparation is asynchronous; taps before onPrepared show the buffering
                        // toast.
                        traslationViewHolder.mediaPlayer.prepareAsync();
                    } catch (Exception e) {
                        traslationViewHolder.curState = 2;
                    }
                    // Start and pause only ever run on a prepared player.
                    traslationViewHolder.ivPlay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (traslationViewHolder.curState == 0) {
                                ToastUtils.showShort(mContext, "正在缓冲...");
                                return;
                            }
                            if (traslationViewHolder.curState == 2) {
                                ToastUtils.showShort(mContext, "音频加载失败");
                                return;
                            }
                            if (traslationViewHolder.mediaPlayer.isPlaying()) {
                                traslationViewHolder.mediaPlayer.pause();
                                traslationViewHolder.ivPlay.getDrawable().setLevel(0);
                                mHandler.removeCallbacks(aRunnable);
                            } else {
                                traslationViewHolder.mediaPlayer.start();
                                traslationViewHolder.ivPlay.getDrawable().setLevel(1);
                                mHandler.post(aRunnable);
                            }
                        }
                    });
                    // Resets the bar a reused holder may still show.
                    traslationViewHolder.seekBar.setProgress(0);
                    traslationViewHolder.seekBar.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                            return false;
                        }
                    });
                    // User drags seek; the ticker is held off during the drag.
                    traslationViewHolder.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            if (fromUser) {
                                if (traslationViewHolder.mediaPlayer == null) return;
                                traslationViewHolder.mediaPlayer.seekTo(progress);
                                traslationViewHolder.tvCurrentTime.setText(DateUtils.getTime(progress / 1000));
                            }
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                            mHandler.removeCallbacks(aRunnable);

                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            mHandler.post(aRunnable);
                        }
                    });
                } else {
                    traslationViewHolder.layoutMP.setVisibility(View.GONE);
                }
                traslationViewHolder.content.setTextSize(SpUtils.getTextSize());
                String textContent0 = TextReplaceUtil.replaceSpan(mList.get(position).getTopic());
                traslationViewHolder.content.setText(Html.fromHtml(textContent0, ImageGetterUtils.getInstance().getBig(mContext, traslationViewHolder.content), new CustomTagHandler(mContext)));
                /**单词点击监听*/
                traslationViewHolder.content.setOnWordClickListener(word -> {
                    String result = TextReplaceUtil.replaceWordSpace(word);
                    queryWord(mContext.findViewById(R.id.content), traslationViewHolder.content, result);
                });

                //设置答案
                traslationViewHolder.editText.setTextSize(SpUtils.getTextSize());
                // Restores the saved text, or clears text that a reused holder may still show.
                if (!TextUtils.isEmpty(mList.get(position).getCurrentAnsIndex())) {
                    traslationViewHolder.editText.setText(mList.get(position).getCurrentAnsIndex());
                } else {
                    traslationViewHolder.editText.setText("");
                }
                // Writes the text into the bean only while the field has focus, so text set by
                // code does not overwrite the stored answer.
                TextWatcher textWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (traslationViewHolder.editText.hasFocus()) {
                            mList.get(position).setCurrentAnsIndex(s.toString());
                        }
                    }
                };
                // The watcher is attached only while the field has focus and is removed when focus
                // leaves, so the setText above normally runs with no watcher attached.
                traslationViewHolder.editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            traslationViewHolder.editText.addTextChangedListener(textWatcher);
                        } else {
                            traslationViewHolder.editText.removeTextChangedListener(textWatcher);
                        }
                    }
                });
                // Lets the EditText keep its touch, so long answers scroll inside it instead of
                // the parent scrolling.
                traslationViewHolder.editText.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        traslationViewHolder.editText.getParent().requestDisallowInterceptTouchEvent(true);
                        return false;
                    }
                });

                //根据解析是否可见更新解析布局
                if (mList.get(position).isAnalysisVisible()) {
                    //当解析可见时，不可再作答
                    traslationViewHolder.editText.setFocusable(false);
                    // Focus, touch focus and cursor are all turned off, so the field can't be
                    // edited once analysis shows.
                    traslationViewHolder.editText.setFocusableInTouchMode(false);
                    traslationViewHolder.editText.setCursorVisible(false);


                    // Without isShowAnswer(), the bind ends here with the field locked.
                    if (!mList.get(position).isShowAnswer())
                        return;

                    //预习试卷不显示解析内容
                    if (getDefaultType().equals(TYPE.PRE)) return;

                    traslationViewHolder.layout_text_analysis.setVisibility(View.VISIBLE);
                    //加载解析内容
                    traslationViewHolder.tv_analysis.setTextSize(SpUtils.getTextSize());
                    // Unlike the choice branches, the analysis is parsed as HTML here.
                    traslationViewHolder.tv_analysis.setText(Html.fromHtml(mList.get(position).getAnalysis().getAnalysisContent()));
                    // A null score hides the line; otherwise a score of 6 reads "本题得分：6分".
                    if (null != mList.get(position).getGetScore()) {
                        traslationViewHolder.tv_getSCore.setVisibility(View.VISIBLE);
                        traslationViewHolder.tv_getSCore.setTextSize(SpUtils.getTextSize());
                        traslationViewHolder.tv_getSCore.setText("本题得分：" + mList.get(position).getGetScore() + "分");
                    } else {
                        traslationViewHolder.tv_getSCore.setVisibility(View.GONE);
                    }
                    // The video row appears only when enabled and a URL exists, behind the
                    // anonymous and membership checks.
                    if (getShowVideoAnalysisBoolean() && !TextUtils.isEmpty(mList.get(position).getVideoUrl())) {
                        traslationViewHolder.layout_video_analysis.setVisibility(View.VISIBLE);
                        traslationViewHolder.tv_video_analysis_title.setTextSize(SpUtils.getTextSize());
                        traslationViewHolder.layout_video_analysis.setOnClickListener(v -> {
                            if (AnonyMousLoginUtil.dealAnonyMous(mContext)) {
                                return;
                            }
                            checkIsVip(mList.get(position).getVideoUrl());
                        });
                    } else {
                        traslationViewHolder.layout_video_analysis.setVisibility(View.GONE);
                    }
                    //小知识点回顾
                    if (null != mList.get(position).getKnowAnalysisDetailBean()) {//若存在小知识点，则显示
                        // The knowledge block comes from the bean itself here rather than from a
                        // request. resType "1" shows the video icon (level 0), and any other type
                        // shows level 1.
                        KnowAnalysisDetailBean knowAnalysisDetailBean = mList.get(position).getKnowAnalysisDetailBean();
                        traslationViewHolder.layout_knowledge.setVisibility(View.VISIBLE);
                        traslationViewHolder.tv_knowledgeLayout_title.setTextSize(SpUtils.getTextSize());
                        if (knowAnalysisDetailBean.getResType() != null && knowAnalysisDetailBean.getResType().equals("1")) {
                            traslationViewHolder.iv_knowledgeLayout_play.setImageLevel(0);
                        } else {
                            traslationViewHolder.iv_knowledgeLayout_play.setImageLevel(1);
                        }
                        // "1" opens the video screen with resUrl, "2" opens the HTML screen with
                        // resUrl, and "6" opens it with picTextContent; any other or null type
                        // does nothing on tap.
                        traslationViewHolder.iv_knowledgeLayout_play.setOnClickListener(v -> {
                            if (knowAnalysisDetailBean.getResType() != null && knowAnalysisDetailBean.getResType().equals("1")) {
                                Intent intent = new Intent(mContext, VideoAnalysisActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("flag_video_URL", knowAnalysisDetailBean.getResUrl());
                                intent.putExtras(bundle);
                                mContext.startActivity(intent);
                            } else if (knowAnalysisDetailBean.getResType() != null && knowAnalysisDetailBean.getResType().equals("2")) {
                                Intent intent = new Intent(mContext, HtmlAnalysisActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("res_type", knowAnalysisDetailBean.getResType());
                                bundle.putString("web_url", knowAnalysisDetailBean.getResUrl());
                                intent.putExtras(bundle);
                                mContext.startActivity(intent);
                            } else if (knowAnalysisDetailBean.getResType() != null && knowAnalysisDetailBean.getResType().equals("6")) {
                                Intent intent = new Intent(mContext, HtmlAnalysisActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("res_type", knowAnalysisDetailBean.getResType());
                                bundle.putString("web_url", knowAnalysisDetailBean.getPicTextContent());
                                intent.putExtras(bundle);
                                mContext.startActivity(intent);
                            }
                        });
                    } else {
                        traslationViewHolder.layout_knowledge.setVisibility(View.GONE);
                    }
                    // Hidden before the request, so a reused holder never shows an earlier ad
                    // while loading.
                    traslationViewHolder.adRoot.setVisibility(View.GONE);
                    // Requested while ads are enabled and the score is not above half the full
                    // score. adjustMoreThanHalfScore is also false when the score is missing, so
                    // an unscored answer gets the ad.
                    if (showCourseAD && !adjustMoreThanHalfScore(position)) {
                        ((BaseActivity) mContext).getOneApi().getCourseAd(SpUtils.getPrDeviceId(), SpUtils.getCurrentCourseId()).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<HttpResult<CourseAdBean>>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                if (adDialog != null) {
                                    adDialog.show();
                                }
                            }

                            @Override
                            public void onNext(HttpResult<CourseAdBean> homeAdBeanHttpResult) {
                                if (adDialog != null && adDialog.isShow()) {
                                    adDialog.dismiss();
                                }
                                // Only status 200 with a result fills and shows the ad.
                                if (homeAdBeanHttpResult.getStatus() == 200 && homeAdBeanHttpResult.getResult() != null) {
                                    traslationViewHolder.adRoot.setVisibility(View.VISIBLE);
                                    traslationViewHolder.adTv1.setText(homeAdBeanHttpResult.getResult().getMainTitle());
                                    traslationViewHolder.adTv2.setText(homeAdBeanHttpResult.getResult().getSubTitle());
                                    traslationViewHolder.go2course.setOnClickListener(v -> {
                                        if (homeAdBeanHttpResult.getResult().getCourseId() != null) {
                                            Bundle bundle = new Bundle();
                                            bundle.putString("key_id", homeAdBeanHttpResult.getResult().getCourseId());
                                            Intent intent = new Intent(mContext, CourseInfoActivity.class);
                                            intent.putExtras(bundle);
                                            mContext.startActivity(intent);
                                        } else {
                                            ToastUtils.showShort(mContext, "无效的课程ID");
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (adDialog != null && adDialog.isShow()) {
                                    adDialog.dismiss();
                                }
                                ToastUtils.showShort(mContext, "error");
                            }

                            @Override
                            public void onComplete() {
                            }
                        });
                    }
                } else {
                    //当解析不可见时，设置可以继续作答
                    traslationViewHolder.editText.setFocusable(true);
                    // Re-enabled here because a reused holder may have been locked by an earlier
                    // bind.
                    traslationViewHolder.editText.setFocusableInTouchMode(true);
                    traslationViewHolder.editText.setCursorVisible(true);

                    //当解析不可见时，设置不显示解析布局
                    traslationViewHolder.layout_text_analysis.setVisibility(View.GONE);
                    traslationViewHolder.layout_video_analysis.setVisibility(View.GONE);
                    traslationViewHolder.layout_knowledge.setVisibility(View.GONE);
                    traslationViewHolder.adRoot.setVisibility(View.GONE);
                }
                // Only PRACTISE has the submit button that tvSubmit is looked up for. Once
                // analysis shows, it reads "已提交" and ignores taps; otherwise submitting marks the
                // analysis visible and rebinds, which locks the field.
                if (getDefaultType().equals(TYPE.PRACTISE)) {
                    if (mList.get(position).isAnalysisVisible()) {
                        traslationViewHolder.tvSubmit.setText("已提交");
                        traslationViewHolder.tvSubmit.setClickable(false);
                    } else {
                        traslationViewHolder.tvSubmit.setText("提交");
                        traslationViewHolder.tvSubmit.setClickable(true);
                        traslationViewHolder.tvSubmit.setOnClickListener(v -> {
                            mList.get(position).setAnalysisVisible(true);
                            notifyItemChanged(position);
                        });
                    }
                }
                break;
            }
            case 11:///填空题
            case 14: {///听力填空

                // Fill-in items: one EditText per blank, with the blank count taken from the
                // number of comma-separated correct answers.
                final BlankViewHolder blankViewHolder = (BlankViewHolder) holder;
                //拖动按钮调整底部布局高度
                blankViewHolder.btnDrag.setOnTouchListener(new View.OnTouchListener() {
                    float startX, startY, offsetX, offsetY;
                    int left, right, top, bottom, rootLayoutHeight, dragBtnHeight;

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                startX = event.getRawX();
                                startY = event.getRawY();
                                left = blankViewHolder.layoutBottom.getLeft();
                                right = blankViewHolder.layoutBottom.getRight();
                                top = blankViewHolder.layoutBottom.getTop();
                                bottom = blankViewHolder.layoutBottom.getBottom();
                                rootLayoutHeight = blankViewHolder.rootLayout.getHeight();
                                dragBtnHeight = blankViewHolder.btnDrag.getHeight();
                                break;
                            case MotionEvent.ACTION_MOVE:
                                offsetX = event.getRawX() - startX;
                                offsetY = event.getRawY() - startY;
                                LinearLayout.LayoutParams marginLayoutParams = (LinearLayout.LayoutParams) blankViewHolder.layoutBottom.getLayoutParams();
                                // Root height minus the pane's top minus the drag; kept only
                                // between one and root-minus-five button heights.
                                int newHeight = (int) (rootLayoutHeight - top - offsetY);
                                if (newHeight >= dragBtnHeight && newHeight <= rootLayoutHeight - dragBtnHeight * 5) {
                                    marginLayoutParams.height = newHeight;
                                    blankViewHolder.layoutBottom.setLayoutParams(marginLayoutParams);
                                }
                                break;
                        }
                        return false;
                    }
                });
                blankViewHolder.blank_title.setTextSize(SpUtils.getTextSize());
                String reference1 = "";
                // Reference bracket shown only when enabled and present.
                if (getShowPraxisResourceBoolean() && !TextUtils.isEmpty(mList.get(position).getReference())) {
                    reference1 = "[" + mList.get(position).getReference() + "]";
                }

                if ("11".equals(mList.get(position).getItemType())) {
                    blankViewHolder.blank_title.setText((position + 1) + ".[填空题]" + reference1 + "(" + mList.get(position).getScore() + "分)");
                } else if ("14".equals(mList.get(position).getItemType())) {
                    blankViewHolder.blank_title.setText((position + 1) + ".[听力填空]" + reference1 + "(" + mList.get(position).getScore() + "分)");
                }

                // The earlier player is handed to releasePlayer before a new one is made.
                blankViewHolder.releasePlayer(mediaPlayerList, ivPlayList);
                if (!TextUtils.isEmpty(mList.get(position).getAudioUrl()) && mList.get(position).getAudioUrl().endsWith(".mp3")) {
                    blankViewHolder.layoutMP.setVisibility(View.VISIBLE);
                    if (blankViewHolder.ivPlay != null) {
                        ivPlayList.add(blankViewHolder.ivPlay);
                    }
                    // Ticker for the blank holder's player, repeating every second while it plays.
                    Runnable aRunnable = new Runnable() {
                        @Override
                        public void run() {
                            if (mContext != null && blankViewHolder != null) {
                                if (blankViewHolder.mediaPlayer != null && blankViewHolder.mediaPlayer.isPlaying()) {
                                    //设置当前的播放进度更新播放条
                                    blankViewHolder.seekBar.setProgress(blankViewHolder.mediaPlayer.getCurrentPosition());
                                    //更新当前的时间
                                    blankViewHolder.tvCurrentTime.setText(DateUtils.getTime(blankViewHolder.mediaPlayer.getCurrentPosition() / 1000));
                                    mHandler.postDelayed(this, 1000);
                                }
                            }
                        }
                    };
                    // New player appended to the shared list, in step with its button.
                    blankViewHolder.mediaPlayer = new MediaPlayer();
                    mediaPlayerList.add(blankViewHolder.mediaPlayer);
                    try {
                        blankViewHolder.mediaPlayer.reset();
                        blankViewHolder.mediaPlayer.setDataSource(mList.get(position).getAudioUrl());
                        blankViewHolder.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                blankViewHolder.curState = 1;
                                //初始化显示当前时间
                                blankViewHolder.tvCurrentTime.setText(DateUtils.getTime(mp.getCurrentPosition() / 1000));
                                //初始化显示总时间
                                blankViewHolder.tvTotalTime.setText(DateUtils.getTime(mp.getDuration() / 1000));
                                //初始化设置播放进度条的最大进度
                                blankViewHolder.seekBar.setMax(mp.getDuration());
                            }
                        });
                        blankViewHolder.mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                            @Override
                            public boolean onError(MediaPlayer mp, int what, int extra) {
                                blankViewHolder.curState = 2;
                                ToastUtils.showShort(mContext, "音频播放失败");
                                return false;
                            }
                        });
                        blankViewHolder.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                blankViewHolder.ivPlay.setImageLevel(0);
                            }
                        });
                        // Asynchronous preparation; curState changes in the listeners above.
                        blankViewHolder.mediaPlayer.prepareAsync();
                    } catch (Exception e) {
                        blankViewHolder.curState = 2;
                    }
                    // Playback toggles only after preparation succeeds.
                    blankViewHolder.ivPlay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (blankViewHolder.curState == 0) {
                                ToastUtils.showShort(mContext, "正在缓冲...");
                                return;
                            }
                            if (blankViewHolder.curState == 2) {
                                ToastUtils.showShort(mContext, "音频加载失败");
                                return;
                            }
                            if (blankViewHolder.mediaPlayer.isPlaying()) {
                                blankViewHolder.mediaPlayer.pause();
                                blankViewHolder.ivPlay.getDrawable().setLevel(0);
                                mHandler.removeCallbacks(aRunnable);
                            } else {
                                blankViewHolder.mediaPlayer.start();
                                blankViewHolder.ivPlay.getDrawable().setLevel(1);
                                mHandler.post(aRunnable);
                            }
                        }
                    });
                    // Clears progress left from a previous item.
                    blankViewHolder.seekBar.setProgress(0);
                    blankViewHolder.seekBar.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                            return false;
                        }
                    });
                    // User drags seek; the ticker pauses during the drag.
                    blankViewHolder.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            if (fromUser) {
                                if (blankViewHolder.mediaPlayer == null) return;
                                blankViewHolder.mediaPlayer.seekTo(progress);
                                blankViewHolder.tvCurrentTime.setText(DateUtils.getTime(progress / 1000));
                            }
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                            mHandler.removeCallbacks(aRunnable);

                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            mHandler.post(aRunnable);
                        }
                    });
                } else {
                    blankViewHolder.layoutMP.setVisibility(View.GONE);
                }
                blankViewHolder.blank_content.setTextSize(SpUtils.getTextSize());
                String textContent11 = TextReplaceUtil.replaceSpan(mList.get(position).getTopic());
                blankViewHolder.blank_content.setText(Html.fromHtml(textContent11, ImageGetterUtils.getInstance().getBig(mContext, blankViewHolder.blank_content), new CustomTagHandler(mContext)));
                /**单词点击监听*/
                blankViewHolder.blank_content.setOnWordClickListener(word -> {
                    String result = TextReplaceUtil.replaceWordSpace(word);
                    queryWord(mContext.findViewById(R.id.content), blankViewHolder.blank_content, result);
                });

                // Per-bind state shared by the row watchers and focus listeners: the row views,
                // the current text per blank, the accumulated milliseconds per blank as strings,
                // and the focus start time per blank.
                final List<LinearLayout> optionLayoutList1 = new ArrayList<>();
                final List<String> currentAnswerList1 = new ArrayList<>();
                final List<String> ansTimeList1 = new ArrayList<>();
                final List<Long> startTimes = new ArrayList<>();
                //按正确答案的数量生成填空项
                if (!TextUtils.isEmpty(mList.get(position).getAnswerIndex())) {
                    // Splitting with limit -1 keeps trailing empty fields, so "a,b," gives three
                    // blanks rather than two.
                    String[] answers = mList.get(position).getAnswerIndex().split(",", -1);
                    // Times an earlier bind stored in doPraxis, one per blank, are carried on.
                    String[] times = TextUtils.isEmpty(mList.get(position).getDoPraxis()) ? new String[0] : mList.get(position).getDoPraxis().split(",", -1);
                    for (int i = 0; i < answers.length; i++) {
                        currentAnswerList1.add(null);
                        ansTimeList1.add(times.length == answers.length ? times[i] : "0");
                        startTimes.add(0L);
                    }

                    // Every bind writes one time per blank to doPraxis: the stored ones, or "0"
                    // for each blank when none are stored yet, such as "0,0,0" for three blanks.
                    String ext = TextUtils.join(",", ansTimeList1);
                    mList.get(position).setDoPraxis(ext);
                }
                // When answerIndex is empty there are no blanks, and the options area is hidden.
                if (!currentAnswerList1.isEmpty()) {//若填空项有值，则初始化填空项
                    blankViewHolder.ll_options.setVisibility(View.VISIBLE);
                    if (!optionLayoutList1.isEmpty()) {
                        optionLayoutList1.clear();
                    }
                    // The child count is never negative, so the old rows are always removed first.
                    if (blankViewHolder.ll_options.getChildCount() >= 0) {
                        blankViewHolder.ll_options.removeAllViews();
                    }
                    for (int i = 0; i < currentAnswerList1.size(); i++) {
                        LayoutInflater inflater = LayoutInflater.from(mContext);
                        // Each blank row is inflated fresh and tagged with its zero-based index,
                        // which the listeners use to pick their list slot.
                        LinearLayout option = (LinearLayout) inflater.inflate(R.layout.layout_blank_option, blankViewHolder.ll_options, false);
                        option.setTag(i);
                        blankViewHolder.ll_options.addView(option);
                        optionLayoutList1.add(option);
                    }
                    for (int i = 0; i < optionLayoutList1.size(); i++) {
                        ((EditText) optionLayoutList1.get(i).findViewById(R.id.et_option_answer)).setTextSize(SpUtils.getTextSize());
                        ((EditText) optionLayoutList1.get(i).findViewById(R.id.et_option_answer)).setTextColor(mContext.getResources().getColor(R.color.options_unselected_color));
                        ((TextView) optionLayoutList1.get(i).findViewById(R.id.et_option_answer)).setHint("填空" + (i + 1));
                        // Copied to an effectively final local, so each row's listeners refer to
                        // their own row.
                        int finalI = i;
                        TextWatcher textWatcher = new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                //记录该填空项的内容，并拼接成当前答案
                                currentAnswerList1.set((Integer) (optionLayoutList1.get(finalI).getTag()), s.toString().replaceAll(",", "，"));
                                // Joins all blanks with commas, with empty ones as "": texts
                                // "cat", nothing and "dog" give "cat,,dog", keeping one field per
                                // blank.
                                String currentIndex = "";
                                for (int i = 0; i < currentAnswerList1.size(); i++) {
                                    if (i == currentAnswerList1.size() - 1) {
                                        currentIndex = currentIndex + (TextUtils.isEmpty(currentAnswerList1.get(i)) ? "" : currentAnswerList1.get(i));
                                    } else {
                                        currentIndex = currentIndex + (TextUtils.isEmpty(currentAnswerList1.get(i)) ? "" : currentAnswerList1.get(i)) + ",";
                                    }
                                }
                                mList.get(position).setCurrentAnsIndex(currentIndex);
                            }
                        };
                        optionLayoutList1.get(i).findViewById(R.id.et_option_answer).setOnFocusChangeListener(new View.OnFocusChangeListener() {
                            @Override
                            public void onFocusChange(View v, boolean hasFocus) {
                                if (hasFocus) {
                                    //获得焦点时开始观察输入
                                    ((EditText) optionLayoutList1.get(finalI).findViewById(R.id.et_option_answer)).addTextChangedListener(textWatcher);
                                    //获取开始时间
                                    startTimes.set((Integer) (optionLayoutList1.get(finalI).getTag()), System.currentTimeMillis());
                                } else {
                                    //去除观察的回调
                                    ((EditText) optionLayoutList1.get(finalI).findViewById(R.id.et_option_answer)).removeTextChangedListener(textWatcher);

                                    // On focus loss, the time since focus gain is added to the
                                    // blank's stored total; a stored "3000" plus 2000 ms of focus
                                    // gives "5000".
                                    long startT = startTimes.get((Integer) optionLayoutList1.get(finalI).getTag());
                                    long endT = System.currentTimeMillis();
                                    //得到现在答案用时
                                    long currentAnsTime = Long.parseLong(ansTimeList1.get((Integer) optionLayoutList1.get(finalI).getTag()));
                                    //转换为Long类型相加，并存到答案时间中
                                    ansTimeList1.set((Integer) optionLayoutList1.get(finalI).getTag(), String.valueOf(currentAnsTime + endT - startT));
                                    // All totals are written back at once, for example "5000,0,0"
                                    // for three blanks, so doPraxis keeps one entry per blank.
                                    String exT = TextUtils.join(",", ansTimeList1);
                                    mList.get(position).setDoPraxis(exT);
                                }
                            }
                        });
                    }


                    if (!TextUtils.isEmpty(mList.get(position).getCurrentAnsIndex())) {//回填已作答的内容
                        // Split with limit -1 so empty blanks keep their place; "cat,,dog" fills
                        // rows 0 and 2.
                        String[] currentAns = mList.get(position).getCurrentAnsIndex().split(",", -1);
                        // When the saved answer has a different number of fields than there are
                        // blanks, the bind ends here, before the analysis part.
                        if (currentAns.length != currentAnswerList1.size()) {
                            return;
                        }
                        for (int i = 0; i < currentAns.length; i++) {
                            if (!TextUtils.isEmpty(currentAns[i])) {
                                // The rows were inflated in this bind and have no watcher yet, so
                                // setText doesn't rewrite the bean. The list entry is set directly
                                // instead, so later edits rebuild the full answer.
                                currentAnswerList1.set(i, currentAns[i]);
                                ((EditText) optionLayoutList1.get(i).findViewById(R.id.et_option_answer)).setText(currentAns[i]);
                            }
                        }
                    }
                } else {
                    blankViewHolder.ll_options.setVisibility(View.GONE);
                }

                //根据解析是否可见更新解析布局
                if (mList.get(position).isAnalysisVisible()) {
                    //当解析可见时，填空项不可再编辑
                    if (!optionLayoutList1.isEmpty()) {
                        for (int i = 0; i < optionLayoutList1.size(); i++) {
                            // Focus and cursor are switched off on every blank, so answers can't
                            // be edited once analysis shows.
                            optionLayoutList1.get(i).findViewById(R.id.et_option_answer).setFocusable(false);
                            optionLayoutList1.get(i).findViewById(R.id.et_option_answer).setFocusableInTouchMode(false);
                            ((EditText) optionLayoutList1.get(i).findViewById(R.id.et_option_answer)).setCursorVisible(false);
                        }
                    }

                    // Without isShowAnswer(), the bind ends with the blanks locked.
                    if (!mList.get(position).isShowAnswer()) return;
                    //预习试卷不显示解析内容
                    if (getDefaultType().equals(TYPE.PRE)) return;
                    blankViewHolder.layout_text_analysis.setVisibility(View.VISIBLE);
                    //加载解析内容
                    blankViewHolder.tv_analysis.setTextSize(SpUtils.getTextSize());
                    // Line breaks are converted by replaceBr before the HTML is parsed.
                    blankViewHolder.tv_analysis.setText(Html.fromHtml(TextReplaceUtil.replaceBr(mList.get(position).getAnalysis().getAnalysisContent())));
                    // Video row shown only when enabled and a URL exists, behind the anonymous and
                    // membership checks.
                    if (getShowVideoAnalysisBoolean() && !TextUtils.isEmpty(mList.get(position).getVideoUrl())) {
                        blankViewHolder.layout_video_analysis.setVisibility(View.VISIBLE);
                        blankViewHolder.tv_video_analysis_title.setTextSize(SpUtils.getTextSize());
                        blankViewHolder.layout_video_analysis.setOnClickListener(v -> {
                            if (AnonyMousLoginUtil.dealAnonyMous(mContext)) {
                                return;
                            }
                            checkIsVip(mList.get(position).getVideoUrl());
                        });
                    } else {
                        blankViewHolder.layout_video_analysis.setVisibility(View.GONE);
                    }
                    //小知识点回顾
                    if (null != mList.get(position).getKnowAnalysisDetailBean()) {//若存在小知识点，则显示
                        // Knowledge comes from the bean, with the same icon choice as the
                        // translation branch.
                        KnowAnalysisDetailBean knowAnalysisDetailBean = mList.get(position).getKnowAnalysisDetailBean();
                        blankViewHolder.layout_knowledge.setVisibility(View.VISIBLE);
                        blankViewHolder.tv_knowledgeLayout_title.setTextSize(SpUtils.getTextSize());
                        if (knowAnalysisDetailBean.getResType() != null && knowAnalysisDetailBean.getResType().equals("1")) {
                            blankViewHolder.iv_knowledgeLayout_play.setImageLevel(0);
                        } else {
                            blankViewHolder.iv_knowledgeLayout_play.setImageLevel(1);
                        }
                        // "1" opens the video screen, "2" opens the HTML screen with resUrl, and
                        // "6" opens it with picTextContent; other types do nothing.
                        blankViewHolder.iv_knowledgeLayout_play.setOnClickListener(v -> {
                            if (knowAnalysisDetailBean.getResType() != null && knowAnalysisDetailBean.getResType().equals("1")) {
                                Intent intent = new Intent(mContext, VideoAnalysisActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("flag_video_URL", knowAnalysisDetailBean.getResUrl());
                                intent.putExtras(bundle);
                                mContext.startActivity(intent);
                            } else if (knowAnalysisDetailBean.getResType() != null && knowAnalysisDetailBean.getResType().equals("2")) {
                                Intent intent = new Intent(mContext, HtmlAnalysisActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("res_type", knowAnalysisDetailBean.getResType());
                                bundle.putString("web_url", knowAnalysisDetailBean.getResUrl());
                                intent.putExtras(bundle);
                                mContext.startActivity(intent);
                            } else if (knowAnalysisDetailBean.getResType() != null && knowAnalysisDetailBean.getResType().equals("6")) {
                                Intent intent = new Intent(mContext, HtmlAnalysisActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("res_type", knowAnalysisDetailBean.getResType());
                                bundle.putString("web_url", knowAnalysisDetailBean.getPicTextContent());
                                intent.putExtras(bundle);
                                mContext.startActivity(intent);
                            }
                        });
                    } else {
                        blankViewHolder.layout_knowledge.setVisibility(View.GONE);
                    }
                } else {
                    //当解析不可见时，设置不显示解析布局
                    blankViewHolder.layout_text_analysis.setVisibility(View.GONE);
                    blankViewHolder.layout_video_analysis.setVisibility(View.GONE);
                    blankViewHolder.layout_knowledge.setVisibility(View.GONE);
                }

                break;
            }
        }
    }

    /**
     * Looks up a tapped word and shows it in a snackbar. The text view's selection is cleared on
     * every path that ends without a request, and again when a response arrives.
     */
    private void queryWord(View rootView, View spanView, String word) {
        // An empty word after cleaning sends nothing.
        if (TextUtils.isEmpty(word)) {
            ((GetWordTextView) spanView).dismissSelected();
            return;
        }
        if (isEnableWordClick()) {
            // Lookups within one second of the last sent one are refused: a tap 400 ms after the
            // last request shows the too-fast toast, and the refusal does not move the window.
            if ((System.currentTimeMillis() - mLastClickTime) < 1000L) {
                ((GetWordTextView) spanView).dismissSelected();
                ToastUtils.showShort(mContext, "词库访问过快！");
            } else {
                // Stamped before the request, so the window counts from when the lookup was sent,
                // not from when it returned.
                mLastClickTime = System.currentTimeMillis();
                ((BaseActivity) mContext).getOneApi().postQueryWord(
                        SpUtils.getPrDeviceId(),
                        word)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<HttpResult<WordBean>>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                // A new loading popup per lookup, kept in wordDialog so onNext and
                                // onError can close it.
                                wordDialog = new XPopup.Builder(mContext)
                                        .hasShadowBg(false)
                                        .dismissOnTouchOutside(false)
                                        .asLoading().show();
                            }

                            @Override
                            public void onNext(HttpResult<WordBean> value) {
                                ((GetWordTextView) spanView).dismissSelected();
                                if (wordDialog != null && wordDialog.isShow()) {
                                    wordDialog.dismiss();
                                }
                                // With word "run", pron "rʌn" and a first part "v." meaning "跑",
                                // the text is "run [rʌn]" with a second line "v. 跑". Only the
                                // first part is shown, and an empty pron or part list drops that
                                // piece.
                                if (value.getStatus() == 200 && value.getResult() != null) {
                                    String pron = TextUtils.isEmpty(value.getResult().getPron()) ? "" : " [" + value.getResult().getPron() + "]";
                                    String mean = value.getResult().getParts() != null && !value.getResult().getParts().isEmpty() ? "\n" + value.getResult().getParts().get(0).getPart() + " " + value.getResult().getParts().get(0).getMean() : "";
                                    // make a Snackbar to display a message
                                    TBSnackbar.make(rootView, value.getResult().getWord() + pron + mean, 2500, 3)
                                            .setAction("更多", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    // "更多" opens QueryWordActivity with the whole word
                                                    // bean, sliding in from the bottom.
                                                    Intent intent = new Intent(mContext, QueryWordActivity.class);
                                                    Bundle bundle = new Bundle();
                                                    bundle.putSerializable("flag_word_bean", value.getResult());
                                                    intent.putExtras(bundle);
                                                    mContext.startActivity(intent);
                                                    mContext.overridePendingTransition(R.anim.slide_bottom_in, 0);
                                                }
                                            })
                                            .show();
                                } else if (value.getStatus() == 404) {// 无收录
                                    // make a Snackbar to display a message
                                    TBSnackbar.make(rootView, "词库暂无该单词！", -1, 3)
                                            .show();
                                } else {
                                    // make a Snackbar to display a message
                                    TBSnackbar.make(rootView, "暂无数据", -1, 3).show();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Errors close the popup and show a toast; the selection is left
                                // as it was.
                                if (wordDialog != null && wordDialog.isShow()) {
                                    wordDialog.dismiss();
                                }
                                ToastUtils.showShort(mContext, "请求失败");
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        } else {
            ((GetWordTextView) spanView).dismissSelected();
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list yields zero items.
        return mList != null && !mList.isEmpty() ? mList.size() : 0;
    }

    // 显示知识点解析
    private void showLayout1(ChooseViewHolder holder, int position) {
        // Shows the first knowledge section, for the correct option, with only its "view more"
        // link; nothing is fetched until the link is tapped. On success it fills the section and
        // chains into showLayout2 or showLayout3, so the later sections appear only after this
        // request succeeds.
        holder.layout1.setVisibility(View.VISIBLE);
        holder.content1.setVisibility(View.GONE);
        holder.viewMoreTv1.setVisibility(View.VISIBLE);
        holder.viewMoreTv1.setTextSize(SpUtils.getTextSize());
        // The body is a one-element array naming the correct option's knowId and its one-based
        // number, so answerIndex "2" sends the knowId of options.get(1) with option "2".
        JSONArray ja = new JSONArray();
        JSONObject object = new JSONObject();
        try {
            object.put("knowId", mList.get(position).getOptions().get(Integer.valueOf(mList.get(position).getAnswerIndex()) - 1).getKnowId());
            object.put("option", mList.get(position).getAnswerIndex());
            ja.put(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 查看更多解析
        holder.viewMoreTv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) mContext).getUserApi().postObtainKnowAnalysisDetail(SpUtils.getPrDeviceId(), ja.toString())
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<HttpResult<List<KnowAnalysisDetailBean>>>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                // A new popup per tap, kept in layoutDialog1 so the callbacks can
                                // close it.
                                layoutDialog1 = new XPopup.Builder(mContext).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();
                            }

                            @Override
                            public void onNext(HttpResult<List<KnowAnalysisDetailBean>> value) {
                                if (layoutDialog1 != null && layoutDialog1.isShow()) {
                                    layoutDialog1.dismiss();
                                    layoutDialog1 = null;
                                }
                                // Only the first returned analysis is used; an empty or failed
                                // result leaves the link in place and shows a toast.
                                if (value.getStatus() == 200 && value.getResult() != null && !value.getResult().isEmpty()) {
                                    holder.viewMoreTv1.setVisibility(View.GONE);
                                    holder.content1.setVisibility(View.VISIBLE);
                                    holder.tv_title1.setTextSize(SpUtils.getTextSize());
                                    holder.tv_title1.setText("考查知识点(" + value.getResult().get(0).getKnowName() + ")解析");
                                    // 是否有针对练习
                                    if ("1".equals(value.getResult().get(0).getHasPraxis())) {
                                        // The practice link appears only when hasPraxis is "1",
                                        // and opens DoMorePraxisActivity with that knowId.
                                        holder.tv_toDoMore1.setVisibility(View.VISIBLE);
                                        holder.tv_toDoMore1.setTextSize(SpUtils.getTextSize());
                                        holder.tv_toDoMore1.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent(mContext, DoMorePraxisActivity.class);
                                                Bundle bundle = new Bundle();
                                                bundle.putString("key_know_id", value.getResult().get(0).getKnowId());
                                                intent.putExtras(bundle);
                                                mContext.startActivity(intent);
                                            }
                                        });
                                    } else {
                                        holder.tv_toDoMore1.setVisibility(View.GONE);
                                    }

                                    // resType "1" 打开视频解析，"2" 和 "6" 打开网页解析
                                    if (value.getResult().get(0).getResType() != null && value.getResult().get(0).getResType().equals("1")) {
                                        // Level 0 marks a video analysis; every other type shows
                                        // level 1.
                                        holder.ivPlay1.setImageLevel(0);
                                    } else {
                                        holder.ivPlay1.setImageLevel(1);
                                    }
                                    holder.ivPlay1.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Unlike the bean-based knowledge rows, these intents
                                            // also pass the knowledge name as res_title.
                                            if (value.getResult().get(0).getResType() != null && value.getResult().get(0).getResType().equals("1")) {// 视频类
                                                Intent intent = new Intent(mContext, VideoAnalysisActivity.class);
                                                Bundle bundle = new Bundle();
                                                bundle.putString("flag_video_URL", value.getResult().get(0).getResUrl());
                                                intent.putExtras(bundle);
                                                mContext.startActivity(intent);
                                            } else if (value.getResult().get(0).getResType() != null && value.getResult().get(0).getResType().equals("2")) {
                                                Intent intent = new Intent(mContext, HtmlAnalysisActivity.class);
                                                Bundle bundle = new Bundle();
                                                bundle.putString("res_title", value.getResult().get(0).getKnowName());
                                                bundle.putString("res_type", value.getResult().get(0).getResType());
                                                bundle.putString("web_url", value.getResult().get(0).getResUrl());
                                                intent.putExtras(bundle);
                                                mContext.startActivity(intent);
                                            } else if (value.getResult().get(0).getResType() != null && value.getResult().get(0).getResType().equals("6")) {// 图文类
                                                Intent intent = new Intent(mContext, HtmlAnalysisActivity.class);
                                                Bundle bundle = new Bundle();
                                                bundle.putString("res_title", value.getResult().get(0).getKnowName());
                                                bundle.putString("res_type", value.getResult().get(0).getResType());
                                                bundle.putString("web_url", value.getResult().get(0).getPicTextContent());
                                                intent.putExtras(bundle);
                                                mContext.startActivity(intent);
                                            }
                                        }
                                    });

                                    // A stored answer that differs from answerIndex means a wrong
                                    // choice, so the wrong-choice section comes next; a correct or
                                    // missing answer goes straight to the other-options section.
                                    if (mList.get(position).getCurrentAnsIndex() != null
                                            && !mList.get(position).getAnswerIndex().equals(mList.get(position).getCurrentAnsIndex())) {// 所选答案是不是错的
                                        showLayout2(holder, position); // 错题解析
                                    } else {
                                        holder.layout2.setVisibility(View.GONE);
                                        showLayout3(holder, position);
                                    }
                                } else {
                                    ToastUtils.showShort(mContext, "暂无数据");
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (layoutDialog1 != null && layoutDialog1.isShow()) {
                                    layoutDialog1.dismiss();
                                    layoutDialog1 = null;
                                }
                                ToastUtils.showShort(mContext, "请求失败");
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        });
    }

    // 显示错题解析
    private void showLayout2(ChooseViewHolder holder, int position) {
        // Shows the section for the option the user chose wrongly; when that option has no knowId,
        // the section is skipped and showLayout3 runs instead. currentAnsIndex must be a single
        // number here, since it indexes the options.
        if (mList.get(position).getCurrentAnsIndex() != null
                && !mList.get(position).getAnswerIndex().equals(mList.get(position).getCurrentAnsIndex())
                && TextUtils.isEmpty(mList.get(position).getOptions().get(Integer.valueOf(mList.get(position).getCurrentAnsIndex()) - 1).getKnowId())) {
            showLayout3(holder, position);
            return;
        }

        holder.layout2.setVisibility(View.VISIBLE);
        holder.content2.setVisibility(View.GONE);
        holder.viewMoreTv2.setVisibility(View.VISIBLE);
        holder.viewMoreTv2.setTextSize(SpUtils.getTextSize());
        // The body names the chosen option's knowId and its one-based number, as the stored answer
        // gives it.
        JSONArray ja = new JSONArray();
        JSONObject object = new JSONObject();
        try {
            object.put("knowId", mList.get(position).getOptions().get(Integer.valueOf(mList.get(position).getCurrentAnsIndex()) - 1).getKnowId());
            object.put("option", mList.get(position).getCurrentAnsIndex());
            ja.put(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 查看更多解析
        holder.viewMoreTv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) mContext).getUserApi().postObtainKnowAnalysisDetail(SpUtils.getPrDeviceId(), ja.toString())
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<HttpResult<List<KnowAnalysisDetailBean>>>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                // Popup kept in layoutDialog2 so either callback can close it.
                                layoutDialog2 = new XPopup.Builder(mContext).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();
                            }

                            @Override
                            public void onNext(HttpResult<List<KnowAnalysisDetailBean>> value) {
                                if (layoutDialog2 != null && layoutDialog2.isShow()) {
                                    layoutDialog2.dismiss();
                                    layoutDialog2 = null;
                                }
                                // Only the first result is used; an empty or failed result keeps
                                // the link and shows a toast.
                                if (value.getStatus() == 200 && value.getResult() != null && !value.getResult().isEmpty()) {
                                    holder.viewMoreTv2.setVisibility(View.GONE);
                                    holder.content2.setVisibility(View.VISIBLE);
                                    holder.tv_title2.setTextSize(SpUtils.getTextSize());
                                    holder.tv_title2.setText("错选知识点(" + value.getResult().get(0).getKnowName() + ")解析");
                                    // 是否有针对练习
                                    if ("1".equals(value.getResult().get(0).getHasPraxis())) {
                                        // Practice link shown only when hasPraxis is "1".
                                        holder.tv_toDoMore2.setVisibility(View.VISIBLE);
                                        holder.tv_toDoMore2.setTextSize(SpUtils.getTextSize());
                                        holder.tv_toDoMore2.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent(mContext, DoMorePraxisActivity.class);
                                                Bundle bundle = new Bundle();
                                                bundle.putString("key_know_id", value.getResult().get(0).getKnowId());
                                                intent.putExtras(bundle);
                                                mContext.startActivity(intent);
                                            }
                                        });
                                    } else {
                                        holder.tv_toDoMore2.setVisibility(View.GONE);
                                    }

                                    // resType "1" 打开视频解析，"2" 和 "6" 打开网页解析
                                    if (value.getResult().get(0).getResType() != null && value.getResult().get(0).getResType().equals("1")) {
                                        // Level 0 for a video analysis, 1 otherwise.
                                        holder.ivPlay2.setImageLevel(0);
                                    } else {
                                        holder.ivPlay2.setImageLevel(1);
                                    }
                                    holder.ivPlay2.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (value.getResult().get(0).getResType() != null && value.getResult().get(0).getResType().equals("1")) {// 视频类
                                                Intent intent = new Intent(mContext, VideoAnalysisActivity.class);
                                                Bundle bundle = new Bundle();
                                                bundle.putString("flag_video_URL", value.getResult().get(0).getResUrl());
                                                intent.putExtras(bundle);
                                                mContext.startActivity(intent);
                                            } else if (value.getResult().get(0).getResType() != null && value.getResult().get(0).getResType().equals("2")) {
                                                Intent intent = new Intent(mContext, HtmlAnalysisActivity.class);
                                                Bundle bundle = new Bundle();
                                                bundle.putString("res_title", value.getResult().get(0).getKnowName());
                                                bundle.putString("res_type", value.getResult().get(0).getResType());
                                                bundle.putString("web_url", value.getResult().get(0).getResUrl());
                                                intent.putExtras(bundle);
                                                mContext.startActivity(intent);
                                            } else if (value.getResult().get(0).getResType() != null && value.getResult().get(0).getResType().equals("6")) {// 图文类
                                                Intent intent = new Intent(mContext, HtmlAnalysisActivity.class);
                                                Bundle bundle = new Bundle();
                                                bundle.putString("res_title", value.getResult().get(0).getKnowName());
                                                bundle.putString("res_type", value.getResult().get(0).getResType());
                                                bundle.putString("web_url", value.getResult().get(0).getPicTextContent());
                                                intent.putExtras(bundle);
                                                mContext.startActivity(intent);
                                            }
                                        }
                                    });
                                    // After a successful load the other-options section follows,
                                    // so the three sections open in order.
                                    showLayout3(holder, position);
                                } else {
                                    ToastUtils.showShort(mContext, "暂无数据");
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (layoutDialog2 != null && layoutDialog2.isShow()) {
                                    layoutDialog2.dismiss();
                                    layoutDialog2 = null;
                                }
                                ToastUtils.showShort(mContext, "请求失败");
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        });
    }

    /**
     * Collects the knowledge points of the remaining options: those with a knowId, minus the
     * user's wrong choice, minus the correct answer.
     */
    private void showLayout3(ChooseViewHolder holder, int position) {
        List<OptionAndKnowIdBean> list = new ArrayList<>();
        //组装数据 过滤掉没有knowId的option
        for(int i = 0; i < mList.get(position).getOptions().size(); i++) {
            if(!TextUtils.isEmpty(mList.get(position).getOptions().get(i).getKnowId())) {
                OptionAndKnowIdBean bean = new OptionAndKnowIdBean();
                bean.setKnowId(mList.get(position).getOptions().get(i).getKnowId());
                // Options are numbered one-based as strings, matching the form of answerIndex and
                // currentAnsIndex.
                bean.setOption((i + 1) + "");
                list.add(bean);
            }
        }
        //去掉用户选择的，但是不正确的项
        if(mList.get(position).getCurrentAnsIndex() != null) {
            // Only a wrong choice is removed here; a correct choice equals answerIndex and is
            // removed by the next loop.
            if(!mList.get(position).getAnswerIndex().equals(mList.get(position).getCurrentAnsIndex())) {
                for(int i = 0; i < list.size(); i++) {
                    // Each option number appears once in the list, so at most one entry matches,
                    // and the index shift caused by remove cannot skip a match.
                    if(list.get(i).getOption().equals(mList.get(position).getCurrentAnsIndex())) {
                        list.remove(i);
                    }
                }
            }
        }
        //去掉正确答案 剩下的都是错误的
        for(int i = 0; i < list.size(); i++) {
            // With four options that all have knowIds, answer "2" and choice "3", the list starts
            // as 1,2,3,4, loses 3 and then 2, and 1 and 4 remain.
            if(list.get(i).getOption().equals(mList.get(position).getAnswerIndex())) {
                list.remove(i);
            }
        }
        // With nothing left, the section stays hidden as the bind left it.
        if(list.isEmpty()) return;
        holder.layout3.setVisibility(View.VISIBLE);
        //默认隐藏，有数据时展开显示
        holder.content3.setVisibility(View.GONE);
        holder.viewMoreTv3.setVisibility(View.VISIBLE);
        holder.viewMoreTv3.setTextSize(SpUtils.getTextSize());
        //组装jsonArray数据
        JSONArray ja = new JSONArray();
        // One object per remaining option, all sent in a single request.
        for(int i = 0; i < list.size(); i++) {
            JSONObject object = new JSONObject();
            try {
                object.put("knowId", list.get(i).getKnowId());
                object.put("option", list.get(i).getOption());
                ja.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        //请求数据
        holder.viewMoreTv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((BaseActivity) mContext).getUserApi().postObtainKnowAnalysisDetail(SpUtils.getPrDeviceId(), ja.toString()).subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<HttpResult<List<KnowAnalysisDetailBean>>>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                // Popup kept in layoutDialog3 so either callback can close it.
                                layoutDialog3 = new XPopup.Builder(mContext).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();
                            }

                            @Override
                            public void onNext(HttpResult<List<KnowAnalysisDetailBean>> knowAnalysisDetailBeanHttpResult) {
                                if (layoutDialog3 != null && layoutDialog3.isShow()){
                                    layoutDialog3.dismiss();
                                    layoutDialog3 = null;
                                }
                                // The whole result list feeds OtherAnalysisRvAdapter, shown as a
                                // vertical list inside the section.
                                if(knowAnalysisDetailBeanHttpResult.getStatus() == 200 && knowAnalysisDetailBeanHttpResult.getResult() != null && !knowAnalysisDetailBeanHttpResult.getResult().isEmpty()) {
                                    holder.viewMoreTv3.setVisibility(View.GONE);
                                    holder.content3.setVisibility(View.VISIBLE);
                                    // Nested scrolling is off, so the inner list doesn't scroll
                                    // separately within the item.
                                    holder.recyclerView3.setNestedScrollingEnabled(false);
                                    holder.recyclerView3.setLayoutManager(new LinearLayoutManager(mContext));
                                    OtherAnalysisRvAdapter adapter = new OtherAnalysisRvAdapter(mContext, knowAnalysisDetailBeanHttpResult.getResult());
                                    holder.recyclerView3.setAdapter(adapter);
                                } else {
                                    ToastUtils.showShort(mContext, "暂无数据");
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (layoutDialog3 != null && layoutDialog3.isShow()){
                                    layoutDialog3.dismiss();
                                    layoutDialog3 = null;
                                }
                                ToastUtils.showShort(mContext, "请求失败");
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        });
    }

    /**
     * Asks the server whether the user is a member of the current course before a video analysis
     * plays.
     */
    private void checkIsVip(String videoUrl) {
        ((BaseActivity) mContext).getOneApi().booleanIsVip(SpUtils.getPrDeviceId(), SpUtils.getCurrentCourseId()).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<Boolean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        //弹出对话框
                        queryVipDialog = new XPopup.Builder(mContext).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().setTitle("正在验证会员...").show();
                    }

                    @Override
                    public void onNext(HttpResult<Boolean> booleanHttpResult) {
                        // The answer is acted on inside dismissWith, which runs after the popup
                        // has closed; if the popup is no longer showing, nothing opens.
                        if(queryVipDialog != null && queryVipDialog.isShow()) {
                            queryVipDialog.dismissWith(() -> {
                                // Status 200 with true opens the video with its URL, and false
                                // offers membership through go2BuyVip; any other status toasts the
                                // server's message.
                                if (booleanHttpResult.getStatus() == 200) {
                                    if (booleanHttpResult.getResult()) { //会员直接播放
                                        Intent intent = new Intent(mContext, VideoAnalysisActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("flag_video_URL", videoUrl);
                                        intent.putExtras(bundle);
                                        mContext.startActivity(intent);
                                    } else { //提示开通会员
                                        go2BuyVip();
                                    }
                                } else {
                                    ToastUtils.showShort(mContext, booleanHttpResult.getMessage());
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the popup closes and a toast appears.
                        if(queryVipDialog != null && queryVipDialog.isShow()) {
                            queryVipDialog.dismiss();
                        }
                        ToastUtils.showShort(mContext, "请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void go2BuyVip() {
        // "开通" opens BuyOrRenewalsVipActivity with the current course id and a source tag naming
        // video analysis as the entry point; "暂不" just closes the dialog.
        new AlertDialog.Builder(mContext)
                .setTitle("提示")
                .setMessage("该功能为会员功能，立即开通会员？")
                .setPositiveButton("开通", (di, i) -> {
                    Intent intent = new Intent(mContext, BuyOrRenewalsVipActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("key_course_id", SpUtils.getCurrentCourseId());
                    bundle.putString("key_source_from", "from_video_analysis");
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                })
                .setNegativeButton("暂不", (di, i) -> {

                })
                .show();
    }

    //用户所选答案是否正确
    public boolean adjustAnswerRight(int position) {
        // Compares the stored answer with answerIndex as strings. Any exception, such as a null
        // answerIndex or a position outside the list, yields false, which counts as wrong for the
        // ad decision.
        try {
            PaperPraxisBean.ContentBean bean = mList.get(position);
            return bean.getAnswerIndex().equals(bean.getCurrentAnsIndex());
        } catch (Exception e) {
            return false;
        }
    }

    //得分是否超过该题分数的一半
    public boolean adjustMoreThanHalfScore(int position) {
        // True only when the awarded score is strictly above half: a full score of 10 with 6
        // awarded gives 12.0 > 10, true, while 5 gives 10.0 > 10, false. A missing score or any
        // other exception leaves it false.
        boolean moreThanHalf = false;
        try {
            PaperPraxisBean.ContentBean bean = mList.get(position);
            if (bean.getGetScore() * 2.0 > bean.getScore()) {
                moreThanHalf = true;
            }
        } catch (Exception e) {
        }
        return moreThanHalf;
    }

    /**
     * Holder for every choice type. The audio fields (layoutMP, ivPlay, seekBar, the two times,
     * mediaPlayer and curState) come from BaseMediaViewHolder and are filled in here. layout1,
     * layout2 and layout3 are the correct-answer, wrong-choice and other-option knowledge sections
     * that showLayout1 to showLayout3 fill.
     */
    public class ChooseViewHolder extends BaseMediaViewHolder {
        /**
         * Course ad views, filled only when an ad request succeeds.
         */
        RelativeLayout adRoot;

        RelativeLayout adBase;
        TextView adTv1;
        TextView adTv2;
        TextView go2course;

        ScrollView scrollView ;

        TextView choose_title;
        GetWordTextView choose_content;
        LinearLayout ll_options;
        LinearLayout layout_text_analysis;
        TextView tv_analysis;
        TextView tv_result;
        ImageView iv_result;
        LinearLayout layout_knowledge;
        RelativeLayout layout1;
        RelativeLayout layout2;
        RelativeLayout layout3;
        TextView viewMoreTv1;
        TextView viewMoreTv2;
        TextView viewMoreTv3;
        LinearLayout content1;
        LinearLayout content2;
        LinearLayout content3;
        ImageView ivPlay1;
        ImageView ivPlay2;

        FitHeightRecyclerView recyclerView3;

        TextView tv_toDoMore1;
        TextView tv_toDoMore2;
        TextView tv_title1;
        TextView tv_title2;

        LinearLayout layout_video_analysis;
        TextView tv_video_analysis_title;

        public ChooseViewHolder(View itemView) {
            super(itemView);
            adRoot = itemView.findViewById(R.id.ad_root);
            adBase = itemView.findViewById(R.id.ad_base);
            adTv1 = itemView.findViewById(R.id.tv_1);
            adTv2 = itemView.findViewById(R.id.tv_2);
            go2course = itemView.findViewById(R.id.go2course);

            // The player bar ids are the same in all four layouts, so the base class's fields are
            // found the same way in every holder.
            layoutMP = itemView.findViewById(R.id.layout_root);
            ivPlay = itemView.findViewById(R.id.iv_play_mp3);
            seekBar = itemView.findViewById(R.id.seekBar);
            tvCurrentTime = itemView.findViewById(R.id.tv_current_time);
            tvTotalTime = itemView.findViewById(R.id.tv_total_time);
            scrollView = itemView.findViewById(R.id.scrollView);
            choose_title = itemView.findViewById(R.id.title);
            choose_content = itemView.findViewById(R.id.content);
            ll_options = itemView.findViewById(R.id.ll_options);
            layout_text_analysis = itemView.findViewById(R.id.layout_text_analysis);
            tv_analysis = itemView.findViewById(R.id.tv_analysis);
            tv_result = itemView.findViewById(R.id.tv_result);
            iv_result = itemView.findViewById(R.id.iv_result);
            layout_knowledge = itemView.findViewById(R.id.layout_knowledge);
            layout1 = itemView.findViewById(R.id.layout_1);
            layout2 = itemView.findViewById(R.id.layout_2);
            layout3 = itemView.findViewById(R.id.layout_3);
            viewMoreTv1 = itemView.findViewById(R.id.viewMoreTv_1);
            viewMoreTv2 = itemView.findViewById(R.id.viewMoreTv_2);
            viewMoreTv3 = itemView.findViewById(R.id.viewMoreTv_3);
            content1 = itemView.findViewById(R.id.content_1);
            content2 = itemView.findViewById(R.id.content_2);
            content3 = itemView.findViewById(R.id.content_3);
            ivPlay1 = itemView.findViewById(R.id.iv_play_1);
            ivPlay2 = itemView.findViewById(R.id.iv_play_2);
            recyclerView3 = itemView.findViewById(R.id.recyclerView3);
            tv_toDoMore1 = itemView.findViewById(R.id.tv_todomore_1);
            tv_toDoMore2 = itemView.findViewById(R.id.tv_todomore_2);
            tv_title1 = itemView.findViewById(R.id.tv_title_1);
            tv_title2 = itemView.findViewById(R.id.tv_title_2);
            layout_video_analysis = itemView.findViewById(R.id.layout_video_analysis);
            tv_video_analysis_title = itemView.findViewById(R.id.tv_video_analysis_title);
        }
    }

    /**
     * Reading holder: recyclerView is the nested sub-question pager, and rootLayout, btnDrag and
     * layoutBottom serve the drag-to-resize handle.
     */
    public class ReadingViewHolder extends BaseMediaViewHolder {
        ScrollView scrollView ;
        LinearLayout rootLayout;
        DragBtnTextView btnDrag;
        LinearLayout layoutBottom;
        TextView title;
        GetWordTextView content;
        public CustomRecyclerView recyclerView;

        public ReadingViewHolder(View itemView) {
            super(itemView);

            layoutMP = itemView.findViewById(R.id.layout_root);
            ivPlay = itemView.findViewById(R.id.iv_play_mp3);
            seekBar = itemView.findViewById(R.id.seekBar);
            tvCurrentTime = itemView.findViewById(R.id.tv_current_time);
            tvTotalTime = itemView.findViewById(R.id.tv_total_time);

            scrollView = itemView.findViewById(R.id.scrollView);
            rootLayout = itemView.findViewById(R.id.root);
            btnDrag = itemView.findViewById(R.id.btn_drag);
            layoutBottom = itemView.findViewById(R.id.layout_bottom);
            title = itemView.findViewById(R.id.title);
            content = itemView.findViewById(R.id.content);
            recyclerView = itemView.findViewById(R.id.recyclerView);
        }
    }

    /**
     * An inner class, so its constructor can read the adapter's mode when it looks up the submit
     * button.
     */
    public class TraslationViewHolder extends BaseMediaViewHolder {
        RelativeLayout adRoot;
        RelativeLayout adBase;
        TextView adTv1;
        TextView adTv2;
        TextView go2course;

        ScrollView scrollView ;
        TextView title;
        GetWordTextView content;
        EditText editText;
        LinearLayout layout_text_analysis;
        TextView tv_getSCore;
        TextView tv_analysis;
        LinearLayout layout_video_analysis;
        TextView tv_video_analysis_title;
        LinearLayout layout_knowledge;
        TextView tv_knowledgeLayout_title;
        ImageView iv_knowledgeLayout_play;
        TextView tvSubmit;

        public TraslationViewHolder(View itemView) {
            super(itemView);

            adRoot = itemView.findViewById(R.id.ad_root);
            adBase = itemView.findViewById(R.id.ad_base);
            adTv1 = itemView.findViewById(R.id.tv_1);
            adTv2 = itemView.findViewById(R.id.tv_2);
            go2course = itemView.findViewById(R.id.go2course);

            layoutMP = itemView.findViewById(R.id.layout_root);
            ivPlay = itemView.findViewById(R.id.iv_play_mp3);
            seekBar = itemView.findViewById(R.id.seekBar);
            tvCurrentTime = itemView.findViewById(R.id.tv_current_time);
            tvTotalTime = itemView.findViewById(R.id.tv_total_time);
            scrollView = itemView.findViewById(R.id.scrollView);
            title = itemView.findViewById(R.id.title);
            content = itemView.findViewById(R.id.content);
            editText = itemView.findViewById(R.id.et_answer);
            layout_text_analysis = itemView.findViewById(R.id.layout_text_analysis);
            tv_getSCore = itemView.findViewById(R.id.tv_getScore);
            tv_analysis = itemView.findViewById(R.id.tv_analysis);
            layout_video_analysis = itemView.findViewById(R.id.layout_video_analysis);
            tv_video_analysis_title = itemView.findViewById(R.id.tv_video_analysis_title);
            layout_knowledge = itemView.findViewById(R.id.layout_knowledge);
            tv_knowledgeLayout_title = itemView.findViewById(R.id.tv_knowledgelayout_title);
            iv_knowledgeLayout_play = itemView.findViewById(R.id.iv_knowledgelayout_play);
            // tvSubmit is looked up only in PRACTISE mode, matching the layout chosen in
            // onCreateViewHolder. It stays null otherwise, and the bind touches it only in
            // PRACTISE mode.
            if(getDefaultType().equals(TYPE.PRACTISE))
            tvSubmit = itemView.findViewById(R.id.tv_submit);
        }
    }

    /**
     * Blank holder: ll_options receives one row per blank, and rootLayout, btnDrag and
     * layoutBottom drive the resize handle as in the reading holder.
     */
    public class BlankViewHolder extends BaseMediaViewHolder {
        LinearLayout rootLayout;
        ScrollView scrollView1 ;
        ScrollView scrollView2 ;
        DragBtnTextView btnDrag;
        LinearLayout layoutBottom;
        LinearLayout ll_options;
        TextView  blank_title;
        GetWordTextView blank_content;
        LinearLayout layout_text_analysis;
        TextView tv_analysis;
        LinearLayout layout_video_analysis;
        TextView tv_video_analysis_title;
        LinearLayout layout_knowledge;
        TextView tv_knowledgeLayout_title;
        ImageView iv_knowledgeLayout_play;

        public BlankViewHolder(View itemView) {
            super(itemView);

            layoutMP = itemView.findViewById(R.id.layout_root);
            ivPlay = itemView.findViewById(R.id.iv_play_mp3);
            seekBar = itemView.findViewById(R.id.seekBar);
            tvCurrentTime = itemView.findViewById(R.id.tv_current_time);
            tvTotalTime = itemView.findViewById(R.id.tv_total_time);

            rootLayout = itemView.findViewById(R.id.root);
            scrollView1 = itemView.findViewById(R.id.scrollView1);
            scrollView2 = itemView.findViewById(R.id.scrollView2);
            btnDrag = itemView.findViewById(R.id.btn_drag);
            layoutBottom = itemView.findViewById(R.id.layout_bottom);
            ll_options = itemView.findViewById(R.id.ll_options);
            blank_title = itemView.findViewById(R.id.title);
            blank_content = itemView.findViewById(R.id.content);
            layout_text_analysis = itemView.findViewById(R.id.layout_text_analysis);
            tv_analysis = itemView.findViewById(R.id.tv_analysis);
            layout_video_analysis = itemView.findViewById(R.id.layout_video_analysis);
            tv_video_analysis_title = itemView.findViewById(R.id.tv_video_analysis_title);
            layout_knowledge = itemView.findViewById(R.id.layout_knowledge);
            tv_knowledgeLayout_title = itemView.findViewById(R.id.tv_knowledgelayout_title);
            iv_knowledgeLayout_play = itemView.findViewById(R.id.iv_knowledgelayout_play);
        }
    }
}
