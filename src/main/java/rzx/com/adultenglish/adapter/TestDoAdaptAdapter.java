/*
 * Binds a list of exam items to RecyclerView rows and picks one of four row layouts from each
 * item's numeric type: single-choice questions, passages that nest a horizontal pager of
 * sub-questions, free-text answers, and fill-in blanks. Binds and click handlers write the
 * learner's input back into the items in place: the current answer, the analysis flag, and the
 * sub-question position and timers. Outer code therefore reads answers from the same list it
 * passed in. The mode in defaultType decides what an answer tap does: notify the TestInfoListener,
 * reveal analysis at once, or only record the choice. Rows with an mp3 get their own MediaPlayer,
 * with progress driven by runnables on a main-thread Handler. Taps on words, knowledge sections,
 * video analysis and ads start network requests through the hosting BaseActivity's API objects and
 * show results in popups, snackbars or new activities.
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

import java.io.Serializable;
import java.util.ArrayList;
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
 * The adapter is raw-typed. Holders are cast by view type in onBindViewHolder, so the type groups
 * tested in onCreateViewHolder and onBindViewHolder must match branch for branch, or a cast will
 * fail.
 */
public class TestDoAdaptAdapter extends RecyclerView.Adapter {
    /**
     * Serves as the inflation context and as the Activity used for startActivity,
     * findViewById(R.id.content) and overridePendingTransition. It is also cast to BaseActivity to
     * reach getOneApi and getUserApi, so the caller must pass a BaseActivity subclass.
     */
    private Activity mContext;
    /**
     * Items are changed in place by binds and listeners: current answer, analysis visibility,
     * current sub-question index and the per-sub-question timers. The caller keeps the same list
     * and reads the learner's answers from it.
     */
    private List<PaperPraxisBean.ContentBean> mList;
    /**
     * Bound to the main looper, so the progress runnables posted from play taps and seek bar
     * callbacks run on the UI thread and may touch views. releaseAllMediaPlayer clears every
     * pending message on this handler.
     */
    private Handler mHandler;
    /**
     * Time in ms when the last word lookup was sent. queryWord refuses a new lookup less than 1000
     * ms after it; the initial value of 0 lets the first lookup through.
     */
    private long mLastClickTime = 0;

    /**
     * Each MediaPlayer created by a bind is appended here and kept. It is paired by index with
     * ivPlayList; pauseAllMediaPlayer depends on that pairing, and releaseAllMediaPlayer walks
     * this list.
     */
    private List<MediaPlayer> mediaPlayerList = new ArrayList<>();
    /**
     * Play icons are appended in the same bind step as their player, just before it. Index i of
     * both lists refers to the same row as long as every holder's ivPlay is non-null.
     */
    private List<ImageView> ivPlayList = new ArrayList<>();
    /**
     * Mode that decides what an answer tap does and how much analysis is shown. It is also read in
     * onCreateViewHolder and in TraslationViewHolder's constructor, so set it before the first
     * holders are created.
     */
    private TestAdapter.TYPE defaultType = TestAdapter.TYPE.PAPER;
    /**
     * When true, an item's non-empty reference appears in square brackets in the title. The value
     * is passed on unchanged to each nested ReadingTestAdapter.
     */
    private boolean isShowPraxisResource = true;
    /**
     * Gates the video analysis entry in every analysis section. It is also passed on to each
     * nested ReadingTestAdapter.
     */
    private boolean isShowVideoAnalysis = true;
    private TestInfoListener mListener;
    /**
     * Checked in queryWord. When false, a tapped word is only unselected and no lookup request is
     * sent.
     */
    private boolean isEnableWordClick = true;
    /**
     * When true and analysis is shown, a course ad is requested in two cases: after a wrong choice
     * in choice rows, and when a free-text answer scores no more than half in translation rows.
     */
    private boolean showCourseAD = false;

    /**
     * Loading popup for the word lookup in progress. It is created in onSubscribe and dismissed in
     * onNext or onError.
     */
    BasePopupView wordDialog;
    /**
     * Loading popups for the three knowledge-analysis requests: the correct option, the wrongly
     * chosen option and the remaining options. Each is set to null after it is dismissed, so a
     * later request builds a new one.
     */
    BasePopupView layoutDialog1;
    BasePopupView layoutDialog2;
    BasePopupView layoutDialog3;
    /**
     * Loading popup shown while membership is checked before a video analysis opens. Its dismiss
     * callback carries the result handling.
     */
    BasePopupView queryVipDialog;
    /**
     * A single loading popup shared by every course-ad request across all rows. It is built once
     * in the constructor rather than per request.
     */
    BasePopupView adDialog;

    public TestDoAdaptAdapter(Activity mContext, List<PaperPraxisBean.ContentBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
        // The handler must exist before any bind, because play taps, seek releases and the ticker
        // all post to it.
        this.mHandler = new Handler(Looper.getMainLooper());
        // The ad loader is a non-dismissable loading popup without a shadow. Because it is shared,
        // concurrent ad requests from several rows show and dismiss the same popup instance.
        adDialog = new XPopup.Builder(mContext)
                .hasShadowBg(false)
                .dismissOnTouchOutside(false)
                .asLoading();
    }

    public TestAdapter.TYPE getDefaultType() {
        return defaultType;
    }

    public void setShowCourseAD(boolean showCourseAD) {
        this.showCourseAD = showCourseAD;
    }

    /**
     * Returns this so that mode and flags can be chained. The nested ReadingTestAdapter is
     * configured the same way in onBindViewHolder.
     */
    public TestDoAdaptAdapter setDefaultType(TestAdapter.TYPE defaultType) {
        this.defaultType = defaultType;
        return this;
    }

    public boolean getShowPraxisResourceBoolean() {
        return isShowPraxisResource;
    }

    /**
     * Chainable setter. A change takes effect only for rows bound afterwards, since titles are
     * built during bind.
     */
    public TestDoAdaptAdapter setShowPraxisResourceBoolean(boolean showPraxisResourceBoolean) {
        isShowPraxisResource = showPraxisResourceBoolean;
        return this;
    }

    public boolean getShowVideoAnalysisBoolean() {
        return isShowVideoAnalysis;
    }

    /**
     * Chainable setter. A change is seen by rows, and by nested adapters, bound after the call.
     */
    public TestDoAdaptAdapter setShowVideoAnalysisBoolean(boolean showVideoAnalysisBoolean) {
        isShowVideoAnalysis = showVideoAnalysisBoolean;
        return this;
    }

    public boolean isEnableWordClick() {
        return isEnableWordClick;
    }

    public void setEnableWordClick(boolean enableWordClick) {
        isEnableWordClick = enableWordClick;
    }

    public void setTestListener(TestInfoListener listener) {
        mListener = listener;
    }

    /**
     * Returns the live shared list, not a copy, so callers see players added by later binds.
     */
    public List<MediaPlayer> getAllMediaPlayer() {
        return mediaPlayerList;
    }

    public List<ImageView> getAllIvPlayList() {
        return ivPlayList;
    }

    /**
     * Pauses by simulating a tap on each playing row's icon. That way the icon level and the
     * removal of the progress runnable go through the same click handler as a manual pause. It
     * does nothing unless both lists are non-empty and equal in length, because each icon is found
     * by its player's index.
     */
    public void pauseAllMediaPlayer() {
        if (!getAllIvPlayList().isEmpty() && !getAllMediaPlayer().isEmpty() && getAllMediaPlayer().size() == getAllIvPlayList().size()) {
            for (int i = 0; i < getAllMediaPlayer().size(); i++) {
                // Null entries and players that are not playing are skipped, so paused or
                // prepared-but-idle rows receive no tap.
                if (getAllMediaPlayer().get(i) != null && getAllMediaPlayer().get(i).isPlaying()) {
                    getAllIvPlayList().get(i).performClick();
                }
            }
        }
    }

    /**
     * Removes all pending callbacks first, so no progress runnable can run against a player after
     * it is released. The list is not cleared afterwards, so the released players stay in it.
     */
    public void releaseAllMediaPlayer() {
        mHandler.removeCallbacksAndMessages(null);
        for (int i = 0; i < mediaPlayerList.size(); i++) {
            if (mediaPlayerList.get(i) != null) {
                mediaPlayerList.get(i).release();
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The item type string is trimmed and parsed, so " 12 " gives view type 12. A non-numeric
        // or null type throws while the list lays out.
        return Integer.valueOf(mList.get(position).getItemType().trim());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each branch below chooses both the layout and the holder class. The holder class must
        // match the cast in onBindViewHolder for the same type group.
        RecyclerView.ViewHolder holder;
        // Types 1, 4, 8 and 12 share the choice layout. Their titles are told apart later from the
        // item type string.
        if (viewType == 1 || viewType == 4 || viewType == 8 || viewType == 12) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_test_choose, parent, false);
            holder = new ChooseViewHolder(view);
        } else if (viewType == 2 || viewType == 3 ||
                viewType == 10 || viewType == 13 ||
                viewType == 16 || viewType == 17 ||
                viewType == 18 || viewType == 19 ||
                viewType == 20 || viewType == 21 ||
                viewType == 22 || viewType == 23 ||
                viewType == 24 || viewType == 25 ||
                viewType == 26 || viewType == 27) {
            // All passage types share one layout. Its sub-questions page horizontally in the
            // nested recyclerView.
            View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_test_reading, parent, false);
            holder = new ReadingViewHolder(view);
        } else if (viewType == 5 || viewType == 9 || viewType == 15) {
            View view;
            //练习模式下使用带提交按钮的布局
            if (getDefaultType().equals(TestAdapter.TYPE.PRACTISE)) {
                // The layout is fixed when the holder is created. A holder made in practice mode
                // has the submit button; others use the plain translation layout and have no
                // tvSubmit.
                view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_test_traslation_tiku_practise_mode, parent, false);
            } else {
                view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_test_traslation, parent, false);
            }
            holder = new TraslationViewHolder(view);
        } else if (viewType == 11 || viewType == 14) {
            // Types 11 and 14 use the blank layout, which is filled with one input per blank
            // during bind.
            View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_test_blank, parent, false);
            holder = new BlankViewHolder(view);
        } else {
            // Any other type gets no holder.
            holder = null;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Stays empty unless the reference flag is on and the item has a non-empty reference.
        // Every branch builds it the same way before writing the title.
        String refer = "";
        // Uses the holder's own view type, which is the value getItemViewType returned for this
        // position when the holder was created or recycled.
        int itemViewType = holder.getItemViewType();
        if (itemViewType == 1 || itemViewType == 4 || itemViewType == 8 || itemViewType == 12) {
            ChooseViewHolder chooseViewHolder = (ChooseViewHolder) holder;
            // Text sizes are read from SpUtils on every bind, so a changed setting applies as rows
            // are rebound.
            chooseViewHolder.choose_title.setTextSize(SpUtils.getTextSize());
            if (getShowPraxisResourceBoolean()) {
                if (!TextUtils.isEmpty(mList.get(position).getReference())) {
                    refer = "[" + mList.get(position).getReference() + "]";
                }
            }
            // The title is label + refer + score. For example, type "1" with reference "Unit 3"
            // and score 2 gives the single-choice label followed by "[Unit 3](2分)".
            if ("1".equals(mList.get(position).getItemType())) {
                chooseViewHolder.choose_title.setText("[单项选择题]" + refer + "(" + mList.get(position).getScore() + "分)");
            } else if ("4".equals(mList.get(position).getItemType())) {
                chooseViewHolder.choose_title.setText("[挑错题]" + refer + "(" + mList.get(position).getScore() + "分)");
            } else if ("8".equals(mList.get(position).getItemType())) {
                chooseViewHolder.choose_title.setText("[交际用语]" + refer + "(" + mList.get(position).getScore() + "分)");
            } else if ("12".equals(mList.get(position).getItemType())) {
                chooseViewHolder.choose_title.setText("[听力单选]" + refer + "(" + mList.get(position).getScore() + "分)");
            }

            // The holder is recycled, so its previous player is handed to releasePlayer together
            // with the shared lists before a new player is made for this item.
            chooseViewHolder.releasePlayer(mediaPlayerList, ivPlayList);
            // Only a non-empty URL that ends in ".mp3" gets a player. Any other URL hides the
            // player bar.
            if (!TextUtils.isEmpty(mList.get(position).getAudioUrl()) && mList.get(position).getAudioUrl().endsWith(".mp3")) {
                chooseViewHolder.layoutMP.setVisibility(View.VISIBLE);
                if (chooseViewHolder.ivPlay != null) {
                    // Added before the player is appended, so both shared lists grow together and
                    // keep matching indexes.
                    ivPlayList.add(chooseViewHolder.ivPlay);
                }
                // Progress ticker. While the clip plays, it copies the position in ms to the seek
                // bar and the position in seconds to the time label, then re-posts itself after
                // 1000 ms. Once playback stops it does not re-post, which ends the loop.
                Runnable aRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if (mContext != null && chooseViewHolder != null && chooseViewHolder.mediaPlayer != null) {
                            if (chooseViewHolder.mediaPlayer.isPlaying()) {
                                chooseViewHolder.seekBar.setProgress(chooseViewHolder.mediaPlayer.getCurrentPosition());
                                chooseViewHolder.tvCurrentTime.setText(DateUtils.getTime(chooseViewHolder.mediaPlayer.getCurrentPosition() / 1000));
                                mHandler.postDelayed(this, 1000);
                            }
                        }
                    }
                };
                // A new player is created on every bind of an mp3 item and appended to
                // mediaPlayerList. That is how pauseAllMediaPlayer and releaseAllMediaPlayer reach
                // it.
                chooseViewHolder.mediaPlayer = new MediaPlayer();
                mediaPlayerList.add(chooseViewHolder.mediaPlayer);
                try {
                    // reset puts the fresh player into its idle state before setDataSource, which
                    // MediaPlayer requires.
                    chooseViewHolder.mediaPlayer.reset();
                    chooseViewHolder.mediaPlayer.setDataSource(mList.get(position).getAudioUrl());
                    // State 1 allows the play toggle. The seek bar max is the duration in ms, so
                    // progress values map directly onto seekTo positions. For example, a 95000 ms
                    // clip gives max 95000 and a total label built from 95 seconds.
                    chooseViewHolder.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            chooseViewHolder.curState = 1;
                            chooseViewHolder.tvCurrentTime.setText(DateUtils.getTime(mp.getCurrentPosition() / 1000));
                            chooseViewHolder.tvTotalTime.setText(DateUtils.getTime(mp.getDuration() / 1000));
                            chooseViewHolder.seekBar.setMax(mp.getDuration());
                        }
                    });
                    // State 2 makes later taps report a load failure. Returning false means
                    // MediaPlayer also calls the completion listener after the error.
                    chooseViewHolder.mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            chooseViewHolder.curState = 2;
                            ToastUtils.showShort(mContext, "音频播放失败");
                            return false;
                        }
                    });
                    // Resets the icon to the paused level when the clip ends. The ticker stops on
                    // its own because isPlaying is then false.
                    chooseViewHolder.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            chooseViewHolder.ivPlay.setImageLevel(0);
                        }
                    });
                    // Preparation is asynchronous, so the bar is visible before it is ready. Until
                    // onPrepared sets state 1, taps only report buffering.
                    chooseViewHolder.mediaPlayer.prepareAsync();
                } catch (Exception ee) {
                    // setDataSource and prepareAsync can throw for a bad URL or state. The row is
                    // then marked failed instead of the bind crashing.
                    chooseViewHolder.curState = 2;
                }
                // The tap toggles playback. State 0 means still preparing and state 2 means
                // failed; otherwise a pause removes the ticker and a start posts it. Drawable
                // level 1 is the playing icon and level 0 the paused one.
                chooseViewHolder.ivPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (chooseViewHolder.curState == 0) {
                            ToastUtils.showShort(mContext, "正在缓冲...");
                        } else if (chooseViewHolder.curState == 2) {
                            ToastUtils.showShort(mContext, "音频加载失败");
                        } else {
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
                    }
                });
                // Progress is reset to 0 because a recycled seek bar may still show the previous
                // item's position.
                chooseViewHolder.seekBar.setProgress(0);
                chooseViewHolder.seekBar.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        //拖动进度条时阻止父布局拦截触摸事件
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        // Returns false so the SeekBar still receives and handles the touch
                        // itself.
                        return false;
                    }
                });
                // Only user drags seek the player. The ticker's own setProgress reports fromUser
                // as false and is ignored here, which avoids a feedback loop.
                chooseViewHolder.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        if (fromUser) {
                            if (chooseViewHolder.mediaPlayer != null) {
                                chooseViewHolder.mediaPlayer.seekTo(progress);
                                chooseViewHolder.tvCurrentTime.setText(DateUtils.getTime(progress / 1000));
                            }
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                        // The ticker is removed while the thumb is held, so it does not move the
                        // thumb away from the user's drag.
                        mHandler.removeCallbacks(aRunnable);
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // Posted again on release. If the clip is paused, the ticker runs once,
                        // sees no playback and stops.
                        mHandler.post(aRunnable);
                    }
                });
            } else {
                // With no mp3, the whole player bar is hidden. No player or icon is added to the
                // shared lists.
                chooseViewHolder.layoutMP.setVisibility(View.GONE);
            }

            chooseViewHolder.choose_content.setTextSize(SpUtils.getTextSize());
            // The topic goes through TextReplaceUtil.replaceSpan before HTML parsing with the
            // large-image getter and the custom tag handler.
            String content = TextReplaceUtil.replaceSpan(mList.get(position).getTopic());

            chooseViewHolder.choose_content.setText(Html.fromHtml(content, ImageGetterUtils.getInstance().getBig(mContext, chooseViewHolder.choose_content), new CustomTagHandler(mContext)));
            // A tapped word is normalised by replaceWordSpace, then looked up. The Activity's
            // content view anchors the result snackbar.
            chooseViewHolder.choose_content.setOnWordClickListener(word -> {
                String result = TextReplaceUtil.replaceWordSpace(word);
                queryWord(mContext.findViewById(R.id.content), chooseViewHolder.choose_content, result);
            });

            // Local to this bind. The click listeners below capture it, so each row's listeners
            // recolor only that row's option views.
            List<LinearLayout> optionLayoutList = new ArrayList<>();
            if (mList.get(position).getOptions() != null && !mList.get(position).getOptions().isEmpty()) {
                // Options are present, so the option area is shown again in case a recycled holder
                // hid it.
                chooseViewHolder.ll_options.setVisibility(View.VISIBLE);
                if (!optionLayoutList.isEmpty()) {
                    optionLayoutList.clear();
                }
                if (chooseViewHolder.ll_options.getChildCount() >= 0) {
                    // Removes option rows left over from a previous bind of this recycled holder
                    // before new ones are inflated.
                    chooseViewHolder.ll_options.removeAllViews();
                }
                for (int i = 0; i < mList.get(position).getOptions().size(); i++) {
                    LinearLayout optionLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_choose_option, chooseViewHolder.ll_options, false);
                    // The tag holds the 0-based option index. The click handler turns it into the
                    // 1-based answer string.
                    optionLayout.setTag(i);
                    chooseViewHolder.ll_options.addView(optionLayout);
                    optionLayoutList.add(optionLayout);
                }

                for (int j = 0; j < optionLayoutList.size(); j++) {
                    // Every option starts unselected. Letters come from OptionsUtil.Num2Letter by
                    // index, and option HTML has line breaks removed by HtmlUtil.StripBR before
                    // parsing with small images.
                    optionLayoutList.get(j).findViewById(R.id.tv_option_letter).setBackground(mContext.getResources().getDrawable(R.drawable.option_normal));
                    ((TextView) optionLayoutList.get(j).findViewById(R.id.tv_option_letter)).setText(OptionsUtil.Num2Letter(j));
                    ((TextView) optionLayoutList.get(j).findViewById(R.id.tv_option_letter)).setTextColor(mContext.getResources().getColor(R.color.options_unselected_color));

                    ((TextView) optionLayoutList.get(j).findViewById(R.id.tv_option_title)).setTextSize(SpUtils.getTextSize());
                    ((TextView) optionLayoutList.get(j).findViewById(R.id.tv_option_title)).setText(Html.fromHtml(HtmlUtil.StripBR(mList.get(position).getOptions().get(j).getContent()), ImageGetterUtils.getInstance().getSmall(mContext, ((TextView) optionLayoutList.get(j).findViewById(R.id.tv_option_title))), new CustomTagHandler(mContext)));
                    ((TextView) optionLayoutList.get(j).findViewById(R.id.tv_option_title)).setTextColor(mContext.getResources().getColor(R.color.options_unselected_color));
                    optionLayoutList.get(j).setOnClickListener(view -> {
                        // The choice is saved before the mode checks, so even VIEW mode records
                        // it. For example, tapping the third option (tag 2) stores "3".
                        mList.get(position).setCurrentAnsIndex(String.valueOf((int) view.getTag() + 1));
                        // VIEW returns before the recolor loop, so the highlight does not change
                        // on a tap.
                        if (getDefaultType().equals(TestAdapter.TYPE.VIEW)) {
                            return;
                        } else if (getDefaultType().equals(TestAdapter.TYPE.PAPER) || getDefaultType().equals(TestAdapter.TYPE.PRE)) {
                            // Paper and pre modes hand the row position to the listener, which
                            // decides what happens next.
                            mListener.onOptionsClick(position);
                        } else if (getDefaultType().equals(TestAdapter.TYPE.PRACTISE)) {
                            // Practice mode reveals the analysis at once. notifyItemChanged
                            // rebinds the row, which rebuilds the options and makes them
                            // unclickable.
                            mList.get(position).setAnalysisVisible(true);
                            notifyItemChanged(position);
                        }
                        // Highlights only the tapped option and resets every other one, so exactly
                        // one letter looks selected.
                        for (int k = 0; k < optionLayoutList.size(); k++) {
                            if (k == (int) view.getTag()) {
                                optionLayoutList.get(k).findViewById(R.id.tv_option_letter).setBackground(mContext.getResources().getDrawable(R.drawable.option_selected));
                                ((TextView) optionLayoutList.get(k).findViewById(R.id.tv_option_letter)).setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                            } else {
                                optionLayoutList.get(k).findViewById(R.id.tv_option_letter).setBackground(mContext.getResources().getDrawable(R.drawable.option_normal));
                                ((TextView) optionLayoutList.get(k).findViewById(R.id.tv_option_letter)).setTextColor(mContext.getResources().getColor(R.color.options_unselected_color));
                            }
                        }
                    });
                }
                // Restores the saved choice on rebind. For example, current answer "2" highlights
                // the option at index 1. The stored string must parse as an integer.
                if (!TextUtils.isEmpty(mList.get(position).getCurrentAnsIndex())) {
                    for (int m = 0; m < optionLayoutList.size(); m++) {
                        if (m == (Integer.valueOf(mList.get(position).getCurrentAnsIndex()) - 1)) {
                            optionLayoutList.get(m).findViewById(R.id.tv_option_letter).setBackground(mContext.getResources().getDrawable(R.drawable.option_selected));
                            ((TextView) optionLayoutList.get(m).findViewById(R.id.tv_option_letter)).setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                        } else {
                            optionLayoutList.get(m).findViewById(R.id.tv_option_letter).setBackground(mContext.getResources().getDrawable(R.drawable.option_normal));
                            ((TextView) optionLayoutList.get(m).findViewById(R.id.tv_option_letter)).setTextColor(mContext.getResources().getColor(R.color.options_unselected_color));
                        }
                    }
                }
            } else {
                // An item without options hides the option area. The analysis code below still
                // runs on the empty optionLayoutList.
                chooseViewHolder.ll_options.setVisibility(View.GONE);
            }
            //答案解析显示与否只与analysisVisible有关,和是否提交无关
            if (mList.get(position).isAnalysisVisible()) {
                //答案解析显示后不可修改选项
                if (!optionLayoutList.isEmpty()) {
                    for (int x = 0; x < optionLayoutList.size(); x++) {
                        // Locks the choice once the analysis is visible, so the recorded answer
                        // can no longer change from this row.
                        optionLayoutList.get(x).setClickable(false);
                    }
                }
                // Without the show-answer flag the method returns here, after the lock and before
                // any analysis view is touched.
                if (!mList.get(position).isShowAnswer()) {
                    return;
                }
                // The text analysis block is shown from here on. Its result line depends on
                // comparing the answer with the choice.
                chooseViewHolder.layout_text_analysis.setVisibility(View.VISIBLE);
                // The choice is correct when the stored answer index equals the chosen index as
                // strings, for example "2" and "2". A null answer index counts as wrong.
                if (mList.get(position).getAnswerIndex() != null && mList.get(position).getAnswerIndex().equals(mList.get(position).getCurrentAnsIndex())) {
                    chooseViewHolder.iv_result.setImageLevel(0);
                    chooseViewHolder.tv_result.setTextSize(SpUtils.getTextSize());
                    chooseViewHolder.tv_result.setText("正确");
                    chooseViewHolder.tv_result.setTextColor(mContext.getResources().getColor(R.color.colorGreen));
                } else {
                    // Image level 1 with red text marks a wrong answer, and level 0 with green
                    // marks a correct one.
                    chooseViewHolder.iv_result.setImageLevel(1);
                    chooseViewHolder.tv_result.setTextSize(SpUtils.getTextSize());
                    chooseViewHolder.tv_result.setText("错误");
                    chooseViewHolder.tv_result.setTextColor(mContext.getResources().getColor(R.color.colorRed));
                }

                // PRE mode stops after the right/wrong result. It shows no analysis text, video,
                // knowledge sections or ad.
                if (getDefaultType().equals(TestAdapter.TYPE.PRE)) {
                    return;
                }

                chooseViewHolder.tv_analysis.setTextSize(SpUtils.getTextSize());
                // The analysis content is set as plain text in this row, without HTML parsing.
                chooseViewHolder.tv_analysis.setText(mList.get(position).getAnalysis().getAnalysisContent());

                // Video analysis is offered only when the flag is on and the item has a video URL.
                if (getShowVideoAnalysisBoolean() && !TextUtils.isEmpty(mList.get(position).getVideoUrl())) {
                    chooseViewHolder.layout_video_analysis.setVisibility(View.VISIBLE);
                    chooseViewHolder.tv_video_analysis_title.setTextSize(SpUtils.getTextSize());
                    chooseViewHolder.layout_video_analysis.setOnClickListener(view -> {
                        // AnonyMousLoginUtil handles anonymous users first. When it returns true,
                        // no membership check is made.
                        if (AnonyMousLoginUtil.dealAnonyMous(mContext)) {
                            return;
                        }
                        checkIsVip(mList.get(position).getVideoUrl());
                    });
                } else {
                    chooseViewHolder.layout_video_analysis.setVisibility(View.GONE);
                }
                //设置知识点解析
                chooseViewHolder.layout_knowledge.setVisibility(View.VISIBLE);
                // All three knowledge sections are hidden first. showLayout1 reveals the first
                // one, and its request chains to the others.
                chooseViewHolder.layout1.setVisibility(View.GONE);
                chooseViewHolder.layout2.setVisibility(View.GONE);
                chooseViewHolder.layout3.setVisibility(View.GONE);

                //设置正确答案的知识点
                if (!TextUtils.isEmpty(mList.get(position).getAnswerIndex()) &&
                        !"null".equals(mList.get(position).getAnswerIndex()) &&
                        !TextUtils.isEmpty(mList.get(position).getOptions().get(Integer.valueOf(mList.get(position).getAnswerIndex()) - 1).getKnowId())
                ) {
                    // Requires a numeric answer index whose option, counted from 1, has a
                    // knowledge id. The literal string "null" is excluded explicitly.
                    showLayout1(chooseViewHolder, position);
                }

                //设置课程的广告
                chooseViewHolder.adRoot.setVisibility(View.GONE);
                // The ad is requested only for a wrong choice. adjustAnswerRight also treats a
                // missing answer index as wrong.
                if (showCourseAD && !adjustAnswerRight(position)) {
                    ((BaseActivity) mContext).getOneApi().getCourseAd(SpUtils.getPrDeviceId(), SpUtils.getCurrentCourseId())
                            .subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<HttpResult<CourseAdBean>>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                    // The shared adDialog is shown as soon as the request is
                                    // subscribed.
                                    if (adDialog != null) {
                                        adDialog.show();
                                    }
                                }

                                @Override
                                public void onNext(HttpResult<CourseAdBean> value) {
                                    // The loader is dismissed only if it is still showing, so a
                                    // popup already closed by another row's request is not
                                    // touched.
                                    if (adDialog != null && adDialog.isShow()) {
                                        adDialog.dismiss();
                                    }
                                    // Only status 200 with a result shows the ad. Any other status
                                    // leaves it hidden and shows no message.
                                    if (value.getStatus() == 200) {
                                        if (value.getResult() != null) {
                                            chooseViewHolder.adRoot.setVisibility(View.VISIBLE);
                                            chooseViewHolder.adTv1.setText(value.getResult().getMainTitle());
                                            chooseViewHolder.adTv2.setText(value.getResult().getSubTitle());
                                            //点击按钮进入广告中的课程详情
                                            chooseViewHolder.go2course.setOnClickListener(v -> {
                                                // The course id is sent to CourseInfoActivity under
                                                // "key_id". A null id only shows a toast.
                                                if (value.getResult().getCourseId() != null) {
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("key_id", value.getResult().getCourseId());
                                                    Intent intent = new Intent(mContext, CourseInfoActivity.class);
                                                    intent.putExtras(bundle);
                                                    mContext.startActivity(intent);
                                                } else {
                                                    ToastUtils.showShort(mContext, "无效的课程ID");
                                                }
                                            });
                                        }
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // A failure dismisses the loader and shows a generic toast.
                                    // The ad stays hidden.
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
                // Not revealed yet, so every analysis part and the ad are hidden. This also clears
                // anything a recycled holder was still showing.
                chooseViewHolder.layout_text_analysis.setVisibility(View.GONE);
                chooseViewHolder.layout_video_analysis.setVisibility(View.GONE);
                chooseViewHolder.layout_knowledge.setVisibility(View.GONE);
                chooseViewHolder.adRoot.setVisibility(View.GONE);
            }
        } else if (itemViewType == 2 || itemViewType == 3 ||
                itemViewType == 10 || itemViewType == 13 ||
                itemViewType == 16 || itemViewType == 17 ||
                itemViewType == 18 || itemViewType == 19 ||
                itemViewType == 20 || itemViewType == 21 ||
                itemViewType == 22 || itemViewType == 23 ||
                itemViewType == 24 || itemViewType == 25 ||
                itemViewType == 26 || itemViewType == 27) {
            ReadingViewHolder readingViewHolder = (ReadingViewHolder) holder;
            // Lets the user drag the handle to resize the bottom question pane. DOWN records the
            // start point, the pane's top, the root height and the handle height. MOVE sets the
            // height to root height minus top minus the vertical offset. For example, root 1000,
            // top 600 and a 100 px drag upward give 1000 - 600 + 100 = 500. With a 50 px handle,
            // the allowed range is 50 to 1000 - 250 = 750.
            readingViewHolder.btnDrag.setOnTouchListener(new View.OnTouchListener() {
                // These fields live in the listener, which is replaced on each bind. The values
                // measured at DOWN serve every MOVE of the same gesture.
                int left, right, top, bottom, rootLayoutHeight, dragBtnHeight;
                float startX, startY, offsetX, offsetY;

                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            startX = motionEvent.getRawX();
                            startY = motionEvent.getRawY();
                            left = readingViewHolder.layoutBottom.getLeft();
                            right = readingViewHolder.layoutBottom.getRight();
                            top = readingViewHolder.layoutBottom.getTop();
                            bottom = readingViewHolder.layoutBottom.getBottom();
                            rootLayoutHeight = readingViewHolder.rootLayout.getHeight();
                            dragBtnHeight = readingViewHolder.btnDrag.getHeight();
                            break;

                        case MotionEvent.ACTION_MOVE:
                            offsetX = motionEvent.getRawX() - startX;
                            offsetY = motionEvent.getRawY() - startY;
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) readingViewHolder.layoutBottom.getLayoutParams();
                            // Heights outside the range are ignored rather than clamped, so the
                            // pane stays at its last accepted size.
                            int X = (int) (rootLayoutHeight - top - offsetY);
                            //选项部分高度最小为一个dragBtnHeight，最大为根布局高度减去5个dragBtnHeight
                            if (X >= dragBtnHeight && X <= rootLayoutHeight - 5 * dragBtnHeight) {
                                layoutParams.height = X;
                                readingViewHolder.layoutBottom.setLayoutParams(layoutParams);
                            }
                            break;
                    }
                    // Returns false so the drag button still gets the events itself.
                    return false;
                }
            });
            readingViewHolder.title.setTextSize(SpUtils.getTextSize());
            if (getShowPraxisResourceBoolean()) {
                if (!TextUtils.isEmpty(mList.get(position).getReference())) {
                    refer = "[" + mList.get(position).getReference() + "]";
                }
            }
            // Each passage type in this group maps to its own title label, built as label + refer
            // + score.
            if ("2".equals(mList.get(position).getItemType())) {
                readingViewHolder.title.setText("[阅读理解题]" + refer + "(" + mList.get(position).getScore() + "分)");
            } else if ("3".equals(mList.get(position).getItemType())) {
                readingViewHolder.title.setText("[完形填空题]" + refer + "(" + mList.get(position).getScore() + "分)");
            } else if ("10".equals(mList.get(position).getItemType())) {
                readingViewHolder.title.setText("[完成对话]" + refer + "(" + mList.get(position).getScore() + "分)");
            } else if ("13".equals(mList.get(position).getItemType())) {
                readingViewHolder.title.setText("[听力文章]" + refer + "(" + mList.get(position).getScore() + "分)");
            } else if ("16".equals(mList.get(position).getItemType())) {
                readingViewHolder.title.setText("[短篇新闻]" + refer + "(" + mList.get(position).getScore() + "分)");
            } else if ("17".equals(mList.get(position).getItemType())) {
                readingViewHolder.title.setText("[长对话]" + refer + "(" + mList.get(position).getScore() + "分)");
            } else if ("18".equals(mList.get(position).getItemType())) {
                readingViewHolder.title.setText("[听力篇章]" + refer + "(" + mList.get(position).getScore() + "分)");
            } else if ("19".equals(mList.get(position).getItemType())) {
                readingViewHolder.title.setText("[选词填空]" + refer + "(" + mList.get(position).getScore() + "分)");
            } else if ("20".equals(mList.get(position).getItemType())) {
                readingViewHolder.title.setText("[长篇阅读]" + refer + "(" + mList.get(position).getScore() + "分)");
            } else if ("21".equals(mList.get(position).getItemType())) {
                readingViewHolder.title.setText("[仔细阅读]" + refer + "(" + mList.get(position).getScore() + "分)");
            } else if ("22".equals(mList.get(position).getItemType())) {
                readingViewHolder.title.setText("[讲话讲座]" + refer + "(" + mList.get(position).getScore() + "分)");
            } else if ("23".equals(mList.get(position).getItemType())) {
                readingViewHolder.title.setText("[排序题]" + refer + "(" + mList.get(position).getScore() + "分)");
            } else if ("24".equals(mList.get(position).getItemType())) {
                readingViewHolder.title.setText("[七选五填空题]" + refer + "(" + mList.get(position).getScore() + "分)");
            } else if ("25".equals(mList.get(position).getItemType())) {
                readingViewHolder.title.setText("[小标题对应]" + refer + "(" + mList.get(position).getScore() + "分)");
            } else if ("26".equals(mList.get(position).getItemType())) {
                readingViewHolder.title.setText("[多相对应]" + refer + "(" + mList.get(position).getScore() + "分)");
            } else if ("27".equals(mList.get(position).getItemType())) {
                readingViewHolder.title.setText("[判断正误]" + refer + "(" + mList.get(position).getScore() + "分)");
            }
            // The audio bar is set up as in the choice row: the previous player is handed to
            // releasePlayer, then a new one is created, wired and prepared for this item.
            readingViewHolder.releasePlayer(mediaPlayerList, ivPlayList);
            // Same ".mp3" suffix rule as the other rows; any other URL hides the bar.
            if (!TextUtils.isEmpty(mList.get(position).getAudioUrl()) && mList.get(position).getAudioUrl().endsWith(".mp3")) {
                readingViewHolder.layoutMP.setVisibility(View.VISIBLE);
                if (readingViewHolder.ivPlay != null) {
                    ivPlayList.add(readingViewHolder.ivPlay);
                }
                // Ticker for this row. It behaves like the choice row's, re-posting every 1000 ms
                // while playing.
                Runnable aRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if (mContext != null && readingViewHolder != null && readingViewHolder.mediaPlayer != null) {
                            if (readingViewHolder.mediaPlayer.isPlaying()) {
                                readingViewHolder.seekBar.setProgress(readingViewHolder.mediaPlayer.getCurrentPosition());
                                readingViewHolder.tvCurrentTime.setText(DateUtils.getTime(readingViewHolder.mediaPlayer.getCurrentPosition() / 1000));
                                mHandler.postDelayed(this, 1000);
                            }
                        }
                    }
                };
                // Appended after its icon, so the two shared lists keep matching indexes.
                readingViewHolder.mediaPlayer = new MediaPlayer();
                mediaPlayerList.add(readingViewHolder.mediaPlayer);
                try {
                    readingViewHolder.mediaPlayer.reset();
                    readingViewHolder.mediaPlayer.setDataSource(mList.get(position).getAudioUrl());
                    readingViewHolder.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            readingViewHolder.curState = 1;
                            readingViewHolder.tvCurrentTime.setText(DateUtils.getTime(mp.getCurrentPosition() / 1000));
                            readingViewHolder.tvTotalTime.setText(DateUtils.getTime(mp.getDuration() / 1000));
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
                    // Asynchronous preparation; taps report buffering until onPrepared sets state
                    // 1.
                    readingViewHolder.mediaPlayer.prepareAsync();
                } catch (Exception ee) {
                    readingViewHolder.curState = 2;
                }
                // Same three states as the other rows: 0 buffering, 2 failed, and 1 toggles
                // playback and the ticker.
                readingViewHolder.ivPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (readingViewHolder.curState == 0) {
                            ToastUtils.showShort(mContext, "正在缓冲...");
                        } else if (readingViewHolder.curState == 2) {
                            ToastUtils.showShort(mContext, "音频加载失败");
                        } else {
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
                    }
                });
                readingViewHolder.seekBar.setProgress(0);
                readingViewHolder.seekBar.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        //拖动进度条时阻止父布局拦截触摸事件
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        return false;
                    }
                });
                // User drags seek the player. The ticker is suspended between touch start and
                // touch end.
                readingViewHolder.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        if (fromUser) {
                            if (readingViewHolder.mediaPlayer != null) {
                                readingViewHolder.mediaPlayer.seekTo(progress);
                                readingViewHolder.tvCurrentTime.setText(DateUtils.getTime(progress / 1000));
                            }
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
                // No mp3 means no player bar for the passage.
                readingViewHolder.layoutMP.setVisibility(View.GONE);
            }


            readingViewHolder.content.setTextSize(SpUtils.getTextSize());
            // The passage text is rendered like the choice topic and accepts taps for word
            // lookups.
            String content = TextReplaceUtil.replaceSpan(mList.get(position).getTopic());
            readingViewHolder.content.setText(Html.fromHtml(content, ImageGetterUtils.getInstance().getBig(mContext, readingViewHolder.content), new CustomTagHandler(mContext)));
            readingViewHolder.content.setOnWordClickListener(word -> {
                String result = TextReplaceUtil.replaceWordSpace(word);
                queryWord(mContext.findViewById(R.id.content), readingViewHolder.content, result);
            });

            // Sub-questions page horizontally. Nested scrolling is turned off so the nested list's
            // scrolling is not passed up to the outer list.
            SmoothScrollLayoutManager layoutManager = new SmoothScrollLayoutManager(mContext);
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            readingViewHolder.recyclerView.setLayoutManager(layoutManager);
            readingViewHolder.recyclerView.setNestedScrollingEnabled(false);

            // A new child adapter is made on every bind, carrying this adapter's mode and both
            // flags. Changing them here affects only rows bound later.
            ReadingTestAdapter adapter = new ReadingTestAdapter(mContext, mList.get(position));
            adapter.setDefaultType(getDefaultType())
                    .setShowPraxisResourceBoolean(getShowPraxisResourceBoolean())
                    .setShowVideoAnalysisBoolean(getShowVideoAnalysisBoolean());

            //只有答题模式下才会有TestInfoListener
            if (getDefaultType().equals(TestAdapter.TYPE.PAPER) || getDefaultType().equals(TestAdapter.TYPE.PRE)) {
                // Child answer taps go through this listener. For example, with 5 sub-questions,
                // answering index 2 scrolls to index 3, while answering index 4 (the last) reports
                // the passage position to the outer listener.
                adapter.setTestListener(new TestInfoListener() {
                    @Override
                    public void onOptionsClick(int childPosition) {
                        int childCounts = mList.get(position).getSubTestPaperContent().size();
                        if (childPosition == (childCounts - 1)) {
                            mListener.onOptionsClick(position);
                        } else {
                            //滑动到下一小题
                            readingViewHolder.recyclerView.smoothScrollToPosition(childPosition + 1);
                        }
                    }
                });
            }
            // The adapter is set after its listener, so the first child binds already see it.
            readingViewHolder.recyclerView.setAdapter(adapter);

            //缓存全部小题的视图
            readingViewHolder.recyclerView.setItemViewCacheSize(mList.get(position).getSubTestPaperContent().size());

            final PagerSnapHelper helper = new PagerSnapHelper();
            // Removes the scroll listeners left by a previous bind of this recycled holder: the
            // old snap helper's and the old timing listener, which would otherwise keep updating a
            // different item.
            readingViewHolder.recyclerView.clearOnScrollListeners();
            // attachToRecyclerView throws IllegalStateException if a fling listener is already
            // set. Clearing it lets a new PagerSnapHelper attach on every bind.
            readingViewHolder.recyclerView.setOnFlingListener(null);
            helper.attachToRecyclerView(readingViewHolder.recyclerView);

            //切换小题时累计上一小题的答题或解析时间，并开始记录当前小题的时间
            readingViewHolder.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Acts only when the first visible child differs from the stored index, so
                    // scroll ticks within one page do nothing. A negative stored index means there
                    // is no running timer, and the code goes straight to starting one.
                    if (layoutManager.findFirstVisibleItemPosition() >= 0) {
                        if (mList.get(position).getCurrentItemPosition() != layoutManager.findFirstVisibleItemPosition()) {
                            if (mList.get(position).getCurrentItemPosition() >= 0) {
                                // Closes the previous child's timer in whichever phase is active:
                                // analysis time after the answers are revealed, answer time
                                // before. The elapsed span is added to the running total only when
                                // both ends are non-zero. For example, start 10000 and end 25000
                                // add 15000 ms.
                                if (mList.get(position).isAnalysisVisible()) {
                                    mList.get(position).getSubTestPaperContent().get(mList.get(position).getCurrentItemPosition()).setEndAnalysisTime(System.currentTimeMillis());
                                    if (mList.get(position).getSubTestPaperContent().get(mList.get(position).getCurrentItemPosition()).getEndAnalysisTime() != 0 && mList.get(position).getSubTestPaperContent().get(mList.get(position).getCurrentItemPosition()).getStartAnalysisTime() != 0) {
                                        mList.get(position).getSubTestPaperContent().get(mList.get(position).getCurrentItemPosition())
                                                .setTotalAnalysisTime(mList.get(position).getSubTestPaperContent().get(mList.get(position).getCurrentItemPosition()).getTotalAnalysisTime() +
                                                        mList.get(position).getSubTestPaperContent().get(mList.get(position).getCurrentItemPosition()).getEndAnalysisTime() -
                                                        mList.get(position).getSubTestPaperContent().get(mList.get(position).getCurrentItemPosition()).getStartAnalysisTime()
                                                );
                                    }
                                } else {
                                    // Answer-phase timing mirrors the analysis branch, using the
                                    // answer start, end and total fields.
                                    mList.get(position).getSubTestPaperContent().get(mList.get(position).getCurrentItemPosition()).setEndAnswerTime(System.currentTimeMillis());
                                    if (mList.get(position).getSubTestPaperContent().get(mList.get(position).getCurrentItemPosition()).getEndAnswerTime() != 0 && mList.get(position).getSubTestPaperContent().get(mList.get(position).getCurrentItemPosition()).getStartAnswerTime() != 0) {
                                        mList.get(position).getSubTestPaperContent().get(mList.get(position).getCurrentItemPosition())
                                                .setTotalAnswerTime(mList.get(position).getSubTestPaperContent().get(mList.get(position).getCurrentItemPosition()).getTotalAnswerTime() +
                                                        mList.get(position).getSubTestPaperContent().get(mList.get(position).getCurrentItemPosition()).getEndAnswerTime() -
                                                        mList.get(position).getSubTestPaperContent().get(mList.get(position).getCurrentItemPosition()).getStartAnswerTime()
                                                );
                                    }
                                }
                            }
                            // The newly visible page becomes current, and its start time for the
                            // active phase is stamped now.
                            int newPosition = layoutManager.findFirstVisibleItemPosition();
                            mList.get(position).setCurrentItemPosition(newPosition);
                            if (mList.get(position).isAnalysisVisible()) {
                                mList.get(position).getSubTestPaperContent().get(mList.get(position).getCurrentItemPosition()).setStartAnalysisTime(System.currentTimeMillis());
                            } else {
                                mList.get(position).getSubTestPaperContent().get(mList.get(position).getCurrentItemPosition()).setStartAnswerTime(System.currentTimeMillis());
                            }
                        }
                    }
                }
            });
        } else if (itemViewType == 5 || itemViewType == 9 || itemViewType == 15) {
            /**
             * 5     翻译题
             * 9     写作
             * 15    简答题
             */
            TraslationViewHolder traslationViewHolder = (TraslationViewHolder) holder;
            traslationViewHolder.title.setTextSize(SpUtils.getTextSize());
            if (getShowPraxisResourceBoolean()) {
                if (!TextUtils.isEmpty(mList.get(position).getReference())) {
                    refer = "[" + mList.get(position).getReference() + "]";
                }
            }
            // Titles for translation (5), writing (9) and short-answer (15) items.
            if ("5".equals(mList.get(position).getItemType())) {
                traslationViewHolder.title.setText("[翻译题]" + refer + "(" + mList.get(position).getScore() + "分)");
            } else if ("9".equals(mList.get(position).getItemType())) {
                traslationViewHolder.title.setText("[写作]" + refer + "(" + mList.get(position).getScore() + "分)");
            } else if ("15".equals(mList.get(position).getItemType())) {
                traslationViewHolder.title.setText("[简答题]" + refer + "(" + mList.get(position).getScore() + "分)");
            }
            // The audio bar is wired as in the other rows, starting with releasePlayer on the
            // holder's previous player.
            traslationViewHolder.releasePlayer(mediaPlayerList, ivPlayList);
            if (!TextUtils.isEmpty(mList.get(position).getAudioUrl()) && mList.get(position).getAudioUrl().endsWith(".mp3")) {
                traslationViewHolder.layoutMP.setVisibility(View.VISIBLE);
                if (traslationViewHolder.ivPlay != null) {
                    // Icon first, then player, keeping the shared lists aligned by index.
                    ivPlayList.add(traslationViewHolder.ivPlay);
                }
                // Same ticker: position to seek bar and label, re-posted every 1000 ms while
                // playing.
                Runnable aRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if (mContext != null && traslationViewHolder != null && traslationViewHolder.mediaPlayer != null) {
                            if (traslationViewHolder.mediaPlayer.isPlaying()) {
                                traslationViewHolder.seekBar.setProgress(traslationViewHolder.mediaPlayer.getCurrentPosition());
                                traslationViewHolder.tvCurrentTime.setText(DateUtils.getTime(traslationViewHolder.mediaPlayer.getCurrentPosition() / 1000));
                                mHandler.postDelayed(this, 1000);
                            }
                        }
                    }
                };
                // Each bind makes a new player for this row and registers it in mediaPlayerList.
                traslationViewHolder.mediaPlayer = new MediaPlayer();
                mediaPlayerList.add(traslationViewHolder.mediaPlayer);
                try {
                    traslationViewHolder.mediaPlayer.reset();
                    traslationViewHolder.mediaPlayer.setDataSource(mList.get(position).getAudioUrl());
                    traslationViewHolder.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            traslationViewHolder.curState = 1;
                            traslationViewHolder.tvCurrentTime.setText(DateUtils.getTime(mp.getCurrentPosition() / 1000));
                            traslationViewHolder.tvTotalTime.setText(DateUtils.getTime(mp.getDuration() / 1000));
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
                    // Buffering state lasts until onPrepared sets curState to 1.
                    traslationViewHolder.mediaPlayer.prepareAsync();
                } catch (Exception ee) {
                    traslationViewHolder.curState = 2;
                }
                // The play toggle honours the same buffering and failure states as the other rows.
                traslationViewHolder.ivPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (traslationViewHolder.curState == 0) {
                            ToastUtils.showShort(mContext, "正在缓冲...");
                        } else if (traslationViewHolder.curState == 2) {
                            ToastUtils.showShort(mContext, "音频加载失败");
                        } else {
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
                    }
                });
                traslationViewHolder.seekBar.setProgress(0);
                traslationViewHolder.seekBar.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        //拖动进度条时阻止父布局拦截触摸事件
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        return false;
                    }
                });
                // Seek handling matches the other rows: only user drags seek, and the ticker
                // pauses during the drag.
                traslationViewHolder.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        if (fromUser) {
                            if (traslationViewHolder.mediaPlayer != null) {
                                traslationViewHolder.mediaPlayer.seekTo(progress);
                                traslationViewHolder.tvCurrentTime.setText(DateUtils.getTime(progress / 1000));
                            }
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
                // No mp3 means the bar is hidden and nothing is added to the shared lists.
                traslationViewHolder.layoutMP.setVisibility(View.GONE);
            }

            traslationViewHolder.content.setTextSize(SpUtils.getTextSize());
            String content = TextReplaceUtil.replaceSpan(mList.get(position).getTopic());
            // The prompt text is parsed like the other rows' topics and supports word lookups.
            traslationViewHolder.content.setText(Html.fromHtml(content, ImageGetterUtils.getInstance().getBig(mContext, traslationViewHolder.content), new CustomTagHandler(mContext)));
            traslationViewHolder.content.setOnWordClickListener(word -> {
                String result = TextReplaceUtil.replaceWordSpace(word);
                queryWord(mContext.findViewById(R.id.content), traslationViewHolder.content, result);
            });
            traslationViewHolder.editText.setTextSize(SpUtils.getTextSize());
            // Free text is stored in the same current-answer field that choice rows use for option
            // indexes. An empty value clears any text left in the recycled field.
            if (!TextUtils.isEmpty(mList.get(position).getCurrentAnsIndex())) {
                traslationViewHolder.editText.setText(mList.get(position).getCurrentAnsIndex());
            } else {
                traslationViewHolder.editText.setText("");
            }

            // Writes the typed text back to the item, but only while the field has focus.
            TextWatcher tw = new TextWatcher() {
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
            // The watcher is attached only while the field is focused. Thus the setText above
            // during a bind cannot write one item's text into another item through a recycled
            // holder's watcher.
            traslationViewHolder.editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        traslationViewHolder.editText.addTextChangedListener(tw);
                    } else {
                        traslationViewHolder.editText.removeTextChangedListener(tw);
                    }
                }
            });
            // Stops the parent lists from intercepting touches, so the text field can scroll its
            // own content.
            traslationViewHolder.editText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    traslationViewHolder.editText.getParent().requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            });

            if (mList.get(position).isAnalysisVisible()) {
                // After submission or reveal, the field is made read-only by dropping focusability
                // and hiding the cursor.
                traslationViewHolder.editText.setFocusable(false);
                traslationViewHolder.editText.setFocusableInTouchMode(false);
                traslationViewHolder.editText.setCursorVisible(false);

                // Without the show-answer flag, or in PRE mode, the bind ends with the field
                // locked and no analysis shown.
                if (!mList.get(position).isShowAnswer()) {
                    return;
                }
                if (getDefaultType().equals(TestAdapter.TYPE.PRE)) {
                    return;
                }
                traslationViewHolder.layout_text_analysis.setVisibility(View.VISIBLE);
                traslationViewHolder.tv_analysis.setTextSize(SpUtils.getTextSize());
                // The analysis content is parsed as HTML here, unlike the choice row, which sets
                // it as plain text.
                traslationViewHolder.tv_analysis.setText(Html.fromHtml(mList.get(position).getAnalysis().getAnalysisContent()));
                // The awarded-score line appears only when a score exists. For example, a score of
                // 6 shows the label followed by "6分".
                if (mList.get(position).getGetScore() != null) {
                    traslationViewHolder.tv_getSCore.setVisibility(View.VISIBLE);
                    traslationViewHolder.tv_getSCore.setTextSize(SpUtils.getTextSize());
                    traslationViewHolder.tv_getSCore.setText("本题得分：" + mList.get(position).getGetScore() + "分");
                } else {
                    traslationViewHolder.tv_getSCore.setVisibility(View.GONE);
                }
                // The video entry follows the same rule as in choice rows: the flag must be on and
                // a URL present, then the anonymous check runs before the membership check.
                if (getShowVideoAnalysisBoolean() && !TextUtils.isEmpty(mList.get(position).getVideoUrl())) {
                    traslationViewHolder.layout_video_analysis.setVisibility(View.VISIBLE);
                    traslationViewHolder.tv_video_analysis_title.setTextSize(SpUtils.getTextSize());
                    traslationViewHolder.layout_video_analysis.setOnClickListener(view -> {
                        if (AnonyMousLoginUtil.dealAnonyMous(mContext)) {
                            return;
                        }
                        checkIsVip(mList.get(position).getVideoUrl());
                    });
                } else {
                    traslationViewHolder.layout_video_analysis.setVisibility(View.GONE);
                }
                //设置知识点解析
                if (mList.get(position).getKnowAnalysisDetailBean() != null) {
                    KnowAnalysisDetailBean knowAnalysisDetailBean = mList.get(position).getKnowAnalysisDetailBean();
                    traslationViewHolder.layout_knowledge.setVisibility(View.VISIBLE);
                    traslationViewHolder.tv_knowledgeLayout_title.setTextSize(SpUtils.getTextSize());
                    if (knowAnalysisDetailBean.getResType() != null && knowAnalysisDetailBean.getResType().equals("1")) {
                        traslationViewHolder.iv_knowledgeLayout_play.setImageLevel(0);
                    } else {
                        traslationViewHolder.iv_knowledgeLayout_play.setImageLevel(1);
                    }
                    traslationViewHolder.iv_knowledgeLayout_play.setOnClickListener(view -> {
                        // resType "1" opens the video URL, "2" opens a document URL and "6" opens
                        // picture-text content in HtmlAnalysisActivity. Any other type does
                        // nothing on a tap.
                        if (knowAnalysisDetailBean.getResType() != null && knowAnalysisDetailBean.getResType().equals("1")) {   //视频
                            Intent intent = new Intent(mContext, VideoAnalysisActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("flag_video_URL", knowAnalysisDetailBean.getResUrl());
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                        } else if (knowAnalysisDetailBean.getResType() != null && knowAnalysisDetailBean.getResType().equals("2")) {     //文档
                            Intent intent = new Intent(mContext, HtmlAnalysisActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("res_type", knowAnalysisDetailBean.getResType());
                            bundle.putString("web_url", knowAnalysisDetailBean.getResUrl());
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                        } else if (knowAnalysisDetailBean.getResType() != null && knowAnalysisDetailBean.getResType().equals("6")) {    //图文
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
                //设置课程的广告
                traslationViewHolder.adRoot.setVisibility(View.GONE);
                // The ad is requested only when the awarded score is not more than half of the
                // full score, which includes items with no awarded score.
                if (showCourseAD && !adjustMoreThanHalfScore(position)) {
                    ((BaseActivity) mContext).getOneApi().getCourseAd(SpUtils.getPrDeviceId(), SpUtils.getCurrentCourseId())
                            .subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<HttpResult<CourseAdBean>>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                    if (adDialog != null) {
                                        adDialog.show();
                                    }
                                }

                                @Override
                                public void onNext(HttpResult<CourseAdBean> value) {
                                    if (adDialog != null && adDialog.isShow()) {
                                        adDialog.dismiss();
                                    }
                                    // As in the choice row, only status 200 with a result shows
                                    // the ad and wires the course button.
                                    if (value.getStatus() == 200) {
                                        if (value.getResult() != null) {
                                            traslationViewHolder.adRoot.setVisibility(View.VISIBLE);
                                            traslationViewHolder.adTv1.setText(value.getResult().getMainTitle());
                                            traslationViewHolder.adTv2.setText(value.getResult().getSubTitle());
                                            //点击按钮进入广告中的课程详情
                                            traslationViewHolder.go2course.setOnClickListener(v -> {
                                                if (value.getResult().getCourseId() != null) {
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("key_id", value.getResult().getCourseId());
                                                    Intent intent = new Intent(mContext, CourseInfoActivity.class);
                                                    intent.putExtras(bundle);
                                                    mContext.startActivity(intent);
                                                } else {
                                                    ToastUtils.showShort(mContext, "无效的课程ID");
                                                }
                                            });
                                        }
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
                // Not revealed, so editing is turned back on and every analysis part is hidden.
                // This undoes a locked state left on a recycled holder.
                traslationViewHolder.editText.setFocusable(true);
                traslationViewHolder.editText.setFocusableInTouchMode(true);
                traslationViewHolder.editText.setCursorVisible(true);
                traslationViewHolder.layout_text_analysis.setVisibility(View.GONE);
                traslationViewHolder.layout_video_analysis.setVisibility(View.GONE);
                traslationViewHolder.layout_knowledge.setVisibility(View.GONE);
                traslationViewHolder.adRoot.setVisibility(View.GONE);
            }

            //如果是练习模式,多了提交按钮
            if (getDefaultType().equals(TestAdapter.TYPE.PRACTISE)) {
                // In practice mode the submit button reflects the item's state. A submitted item's
                // button reads as submitted and ignores taps.
                if (mList.get(position).isAnalysisVisible()) {
                    traslationViewHolder.tvSubmit.setText("已提交");
                    traslationViewHolder.tvSubmit.setClickable(false);
                } else {
                    traslationViewHolder.tvSubmit.setText("提交");
                    traslationViewHolder.tvSubmit.setClickable(true);
                    // Submitting only sets analysisVisible and rebinds. The answer is already in
                    // the item, written by the watcher.
                    traslationViewHolder.tvSubmit.setOnClickListener(view -> {
                        mList.get(position).setAnalysisVisible(true);
                        notifyItemChanged(position);
                    });
                }
            }
        } else if (itemViewType == 11 || itemViewType == 14) {
            /**
             * 11     填空题
             * 14     听力填空
             */
            BlankViewHolder blankViewHolder = (BlankViewHolder) holder;
            // The same drag-to-resize handle as the passage row, with the same limits: at least
            // one handle height, and at most root height minus five handle heights.
            blankViewHolder.btnDrag.setOnTouchListener(new View.OnTouchListener() {
                int left, right, top, bottom, rootLayoutHeight, dragBtnHeight;
                float startX, startY, offsetX, offsetY;

                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            startX = motionEvent.getRawX();
                            startY = motionEvent.getRawY();
                            left = blankViewHolder.layoutBottom.getLeft();
                            right = blankViewHolder.layoutBottom.getRight();
                            top = blankViewHolder.layoutBottom.getTop();
                            bottom = blankViewHolder.layoutBottom.getBottom();
                            rootLayoutHeight = blankViewHolder.rootLayout.getHeight();
                            dragBtnHeight = blankViewHolder.btnDrag.getHeight();
                            break;

                        case MotionEvent.ACTION_MOVE:
                            offsetX = motionEvent.getRawX() - startX;
                            offsetY = motionEvent.getRawY() - startY;
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) blankViewHolder.layoutBottom.getLayoutParams();
                            // The new pane height is root height minus the pane's top at
                            // touch-down minus the vertical drag offset; a drag upward gives a
                            // negative offset and a taller pane.
                            int X = (int) (rootLayoutHeight - top - offsetY);
                            //选项部分高度最小为一个dragBtnHeight，最大为根布局高度减去5个dragBtnHeight
                            if (X >= dragBtnHeight && X <= rootLayoutHeight - 5 * dragBtnHeight) {
                                layoutParams.height = X;
                                blankViewHolder.layoutBottom.setLayoutParams(layoutParams);
                            }
                            break;
                    }
                    return false;
                }
            });
            blankViewHolder.blank_title.setTextSize(SpUtils.getTextSize());
            if (getShowPraxisResourceBoolean()) {
                if (!TextUtils.isEmpty(mList.get(position).getReference())) {
                    refer = "[" + mList.get(position).getReference() + "]";
                }
            }
            // Titles for fill-in (11) and listening fill-in (14) items.
            if ("11".equals(mList.get(position).getItemType())) {
                blankViewHolder.blank_title.setText("[填空题]" + refer + "(" + mList.get(position).getScore() + "分)");
            } else if ("14".equals(mList.get(position).getItemType())) {
                blankViewHolder.blank_title.setText("[听力填空]" + refer + "(" + mList.get(position).getScore() + "分)");
            }
            // Audio bar setup as in the other rows, starting with releasePlayer.
            blankViewHolder.releasePlayer(mediaPlayerList, ivPlayList);
            if (!TextUtils.isEmpty(mList.get(position).getAudioUrl()) && mList.get(position).getAudioUrl().endsWith(".mp3")) {
                blankViewHolder.layoutMP.setVisibility(View.VISIBLE);
                if (blankViewHolder.ivPlay != null) {
                    ivPlayList.add(blankViewHolder.ivPlay);
                }
                // The ticker updates progress once a second while playing and stops once playback
                // stops.
                Runnable aRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if (mContext != null && blankViewHolder != null && blankViewHolder.mediaPlayer != null) {
                            if (blankViewHolder.mediaPlayer.isPlaying()) {
                                blankViewHolder.seekBar.setProgress(blankViewHolder.mediaPlayer.getCurrentPosition());
                                blankViewHolder.tvCurrentTime.setText(DateUtils.getTime(blankViewHolder.mediaPlayer.getCurrentPosition() / 1000));
                                mHandler.postDelayed(this, 1000);
                            }
                        }
                    }
                };
                // A new player for this bind, registered right after its icon.
                blankViewHolder.mediaPlayer = new MediaPlayer();
                mediaPlayerList.add(blankViewHolder.mediaPlayer);
                try {
                    blankViewHolder.mediaPlayer.reset();
                    blankViewHolder.mediaPlayer.setDataSource(mList.get(position).getAudioUrl());
                    blankViewHolder.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            blankViewHolder.curState = 1;
                            blankViewHolder.tvCurrentTime.setText(DateUtils.getTime(mp.getCurrentPosition() / 1000));
                            blankViewHolder.tvTotalTime.setText(DateUtils.getTime(mp.getDuration() / 1000));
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
                    // Taps report buffering until preparation finishes.
                    blankViewHolder.mediaPlayer.prepareAsync();
                } catch (Exception ee) {
                    blankViewHolder.curState = 2;
                }
                // Same play toggle and states as the other rows.
                blankViewHolder.ivPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (blankViewHolder.curState == 0) {
                            ToastUtils.showShort(mContext, "正在缓冲...");
                        } else if (blankViewHolder.curState == 2) {
                            ToastUtils.showShort(mContext, "音频加载失败");
                        } else {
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
                    }
                });
                blankViewHolder.seekBar.setProgress(0);
                blankViewHolder.seekBar.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        //拖动进度条时阻止父布局拦截触摸事件
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        return false;
                    }
                });
                // User drags seek the player, and the ticker is paused during the drag.
                blankViewHolder.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        if (fromUser) {
                            if (blankViewHolder.mediaPlayer != null) {
                                blankViewHolder.mediaPlayer.seekTo(progress);
                                blankViewHolder.tvCurrentTime.setText(DateUtils.getTime(progress / 1000));
                            }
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
                // No mp3 means the player bar is hidden.
                blankViewHolder.layoutMP.setVisibility(View.GONE);
            }


            blankViewHolder.blank_content.setTextSize(SpUtils.getTextSize());
            String content = TextReplaceUtil.replaceSpan(mList.get(position).getTopic());
            // The blank text is rendered with the same HTML pipeline and word lookup as the other
            // rows.
            blankViewHolder.blank_content.setText(Html.fromHtml(content, ImageGetterUtils.getInstance().getBig(mContext, blankViewHolder.blank_content), new CustomTagHandler(mContext)));
            blankViewHolder.blank_content.setOnWordClickListener(word -> {
                String result = TextReplaceUtil.replaceWordSpace(word);
                queryWord(mContext.findViewById(R.id.content), blankViewHolder.blank_content, result);
            });
            // Input rows built below. The watchers and the lock step after them capture this list.
            List<LinearLayout> optionLayoutList = new ArrayList<>();

            // One slot per blank, sized from the correct answer. For example, answer "a,b,c"
            // splits into 3 parts, so three inputs appear. The -1 limit keeps trailing empty
            // parts, so "a,b," still gives 3.
            List<String> currentAnswerList = new ArrayList<>();
            if (!TextUtils.isEmpty(mList.get(position).getAnswerIndex())) {
                String[] optionsString = mList.get(position).getAnswerIndex().split(",", -1);
                for (int i = 0; i < optionsString.length; i++) {
                    currentAnswerList.add(null);
                }
            }

            if (!currentAnswerList.isEmpty()) {
                // At least one blank exists, so the input area is shown again in case a recycled
                // holder hid it.
                blankViewHolder.ll_options.setVisibility(View.VISIBLE);
                if (!optionLayoutList.isEmpty()) {
                    optionLayoutList.clear();
                }
                if (blankViewHolder.ll_options.getChildCount() >= 0) {
                    // Removes input rows left over from the recycled holder before new ones are
                    // inflated.
                    blankViewHolder.ll_options.removeAllViews();
                }
                for (int j = 0; j < currentAnswerList.size(); j++) {
                    LinearLayout optionLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_blank_option, blankViewHolder.ll_options, false);
                    // The tag is the blank's 0-based index. The watcher uses it to pick the slot
                    // it updates.
                    optionLayout.setTag(j);
                    blankViewHolder.ll_options.addView(optionLayout);
                    optionLayoutList.add(optionLayout);
                }

                for (int j = 0; j < optionLayoutList.size(); j++) {
                    ((EditText) optionLayoutList.get(j).findViewById(R.id.et_option_answer)).setTextSize(SpUtils.getTextSize());
                    ((EditText) optionLayoutList.get(j).findViewById(R.id.et_option_answer)).setTextColor(mContext.getResources().getColor(R.color.options_unselected_color));
                    ((TextView) optionLayoutList.get(j).findViewById(R.id.et_option_answer)).setHint("填空" + (j + 1));
                    // Copied into an effectively final variable so the watcher and focus listener
                    // can capture it.
                    int finalJ = j;
                    // Each edit replaces this blank's slot, with ASCII commas turned into
                    // full-width ones so they cannot shift the split. All slots are then joined
                    // with commas, null or empty slots as empty text. For example, "go", null and
                    // "x" give "go,,x", which is saved as the current answer.
                    TextWatcher tw = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            currentAnswerList.set((Integer) optionLayoutList.get(finalJ).getTag(), s.toString().replaceAll(",", "，"));
                            String finalCurrentAnswer = "";
                            for (int i = 0; i < currentAnswerList.size(); i++) {
                                if (i == currentAnswerList.size() - 1) {
                                    finalCurrentAnswer = finalCurrentAnswer + (TextUtils.isEmpty(currentAnswerList.get(i)) ? "" : currentAnswerList.get(i));
                                } else {
                                    finalCurrentAnswer = finalCurrentAnswer + (TextUtils.isEmpty(currentAnswerList.get(i)) ? "" : currentAnswerList.get(i)) + ",";
                                }
                            }
                            mList.get(position).setCurrentAnsIndex(finalCurrentAnswer);
                        }
                    };
                    // The watcher is attached only while the input has focus, so the setText
                    // restore below does not trigger it.
                    optionLayoutList.get(finalJ).findViewById(R.id.et_option_answer).setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (hasFocus) {
                                ((EditText) optionLayoutList.get(finalJ).findViewById(R.id.et_option_answer)).addTextChangedListener(tw);
                            } else {
                                ((EditText) optionLayoutList.get(finalJ).findViewById(R.id.et_option_answer)).removeTextChangedListener(tw);
                            }
                        }
                    });
                }
                // Restores saved blanks by position. If the saved string splits into a different
                // number of parts, the whole bind returns, so the lock and analysis steps below
                // are skipped for this item.
                if (!TextUtils.isEmpty(mList.get(position).getCurrentAnsIndex())) {
                    String[] ans = mList.get(position).getCurrentAnsIndex().split(",", -1);
                    if (ans.length != currentAnswerList.size()) {
                        return;
                    }
                    for (int i = 0; i < ans.length; i++) {
                        if (!TextUtils.isEmpty(ans[i])) {
                            // Both the slot and the field are filled, so a later edit in another
                            // blank rejoins with this value intact.
                            currentAnswerList.set(i, ans[i]);
                            ((EditText) optionLayoutList.get(i).findViewById(R.id.et_option_answer)).setText(ans[i]);
                        }
                    }
                }
            } else {
                blankViewHolder.ll_options.setVisibility(View.GONE);
            }

            // Once the analysis is visible, every blank is made read-only.
            if (mList.get(position).isAnalysisVisible()) {
                //答案解析显示后不可修改填空
                if (!optionLayoutList.isEmpty()) {
                    for (int x = 0; x < optionLayoutList.size(); x++) {
                        optionLayoutList.get(x).findViewById(R.id.et_option_answer).setFocusable(false);
                        optionLayoutList.get(x).findViewById(R.id.et_option_answer).setFocusableInTouchMode(false);
                        ((EditText) optionLayoutList.get(x).findViewById(R.id.et_option_answer)).setCursorVisible(false);
                    }
                }
                // Same early exits as the free-text row: without the show-answer flag, or in PRE
                // mode, no analysis is shown.
                if (!mList.get(position).isShowAnswer()) {
                    return;
                }
                if (getDefaultType().equals(TestAdapter.TYPE.PRE)) {
                    return;
                }
                blankViewHolder.layout_text_analysis.setVisibility(View.VISIBLE);
                blankViewHolder.tv_analysis.setTextSize(SpUtils.getTextSize());
                // Line breaks are converted by replaceBr before HTML parsing.
                blankViewHolder.tv_analysis.setText(Html.fromHtml(TextReplaceUtil.replaceBr(mList.get(position).getAnalysis().getAnalysisContent())));
                // The video entry follows the same flag, URL, anonymous-user and membership rules
                // as the other rows.
                if (getShowVideoAnalysisBoolean() && !TextUtils.isEmpty(mList.get(position).getVideoUrl())) {
                    blankViewHolder.layout_video_analysis.setVisibility(View.VISIBLE);
                    blankViewHolder.tv_video_analysis_title.setTextSize(SpUtils.getTextSize());
                    blankViewHolder.layout_video_analysis.setOnClickListener(view -> {
                        if (AnonyMousLoginUtil.dealAnonyMous(mContext)) {
                            return;
                        }
                        checkIsVip(mList.get(position).getVideoUrl());
                    });
                } else {
                    blankViewHolder.layout_video_analysis.setVisibility(View.GONE);
                }
                //设置知识点解析
                if (mList.get(position).getKnowAnalysisDetailBean() != null) {
                    // Knowledge resources are dispatched by resType exactly as in the free-text
                    // row.
                    KnowAnalysisDetailBean knowAnalysisDetailBean = mList.get(position).getKnowAnalysisDetailBean();
                    blankViewHolder.layout_knowledge.setVisibility(View.VISIBLE);
                    blankViewHolder.tv_knowledgeLayout_title.setTextSize(SpUtils.getTextSize());
                    if (knowAnalysisDetailBean.getResType() != null && knowAnalysisDetailBean.getResType().equals("1")) {
                        blankViewHolder.iv_knowledgeLayout_play.setImageLevel(0);
                    } else {
                        blankViewHolder.iv_knowledgeLayout_play.setImageLevel(1);
                    }
                    blankViewHolder.iv_knowledgeLayout_play.setOnClickListener(view -> {
                        if (knowAnalysisDetailBean.getResType() != null && knowAnalysisDetailBean.getResType().equals("1")) {   //视频
                            Intent intent = new Intent(mContext, VideoAnalysisActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("flag_video_URL", knowAnalysisDetailBean.getResUrl());
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                        } else if (knowAnalysisDetailBean.getResType() != null && knowAnalysisDetailBean.getResType().equals("2")) {     //文档
                            Intent intent = new Intent(mContext, HtmlAnalysisActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("res_type", knowAnalysisDetailBean.getResType());
                            bundle.putString("web_url", knowAnalysisDetailBean.getResUrl());
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                        } else if (knowAnalysisDetailBean.getResType() != null && knowAnalysisDetailBean.getResType().equals("6")) {    //图文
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
                // Not revealed: all analysis parts are hidden. This row type has no course ad.
                blankViewHolder.layout_text_analysis.setVisibility(View.GONE);
                blankViewHolder.layout_video_analysis.setVisibility(View.GONE);
                blankViewHolder.layout_knowledge.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Looks up a tapped word. An empty word, or lookup being disabled, only clears the selection.
     * A lookup within 1000 ms of the last one is refused with a toast. Otherwise the word is
     * posted with the device id, a loading popup shows while waiting, and the reply appears as a
     * top snackbar on rootView. spanView must be a GetWordTextView.
     */
    private void queryWord(View rootView, View spanView, String word) {
        if (!TextUtils.isEmpty(word) && isEnableWordClick()) {
            //一秒内只允许查询一次
            if (System.currentTimeMillis() - mLastClickTime < 1000) {
                ((GetWordTextView) spanView).dismissSelected();
                ToastUtils.showShort(mContext, "词库访问过快！");
                return;
            }
            // The timestamp is set when the request is sent, not when it returns, so slow replies
            // do not extend the 1000 ms window.
            mLastClickTime = System.currentTimeMillis();
            ((BaseActivity) mContext).getOneApi().postQueryWord(SpUtils.getPrDeviceId(), word)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<HttpResult<WordBean>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // A new loading popup is built for each lookup and stored in
                            // wordDialog so the result handlers can dismiss it.
                            wordDialog = new XPopup.Builder(mContext)
                                    .hasShadowBg(false)
                                    .dismissOnTouchOutside(false)
                                    .asLoading()
                                    .show();
                        }

                        @Override
                        public void onNext(HttpResult<WordBean> value) {
                            ((GetWordTextView) spanView).dismissSelected();
                            if (wordDialog != null && wordDialog.isShow()) {
                                wordDialog.dismiss();
                            }
                            // The text is the word, an optional " [pron]", then on a new line the
                            // first part and its meaning. For example, word "run", pron "rʌn",
                            // part "v." and meaning "to move fast" give "run [rʌn]" followed by
                            // "v. to move fast". Only the first entry in parts is shown.
                            if (value.getStatus() == 200 && value.getResult() != null) {
                                String pron = TextUtils.isEmpty(value.getResult().getPron()) ? "" : " [" + value.getResult().getPron() + "]";
                                String mean = value.getResult().getParts() != null && !value.getResult().getParts().isEmpty()
                                        ? "\n" + value.getResult().getParts().get(0).getPart() + " " + value.getResult().getParts().get(0).getMean()
                                        : "";
                                TBSnackbar.make(rootView, value.getResult().getWord() + pron + mean, 2500, 3)
                                        .setAction("更多", v -> {
                                            Intent intent = new Intent(mContext, QueryWordActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putSerializable("flag_word_bean", (Serializable) value.getResult());
                                            intent.putExtras(bundle);
                                            mContext.startActivity(intent);
                                            mContext.overridePendingTransition(R.anim.slide_bottom_in, 0);
                                        }).show();
                            } else if (value.getStatus() == 404) {
                                // Status 404 means the word is not in the dictionary. Any other
                                // non-200 status, or a null result, gets a generic no-data
                                // message.
                                TBSnackbar.make(rootView, "词库暂无该单词！", -1, 3).show();
                            } else {
                                TBSnackbar.make(rootView, "暂无数据", -1, 3).show();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On failure the loader is dismissed and a toast is shown, but the
                            // selection is left as it is.
                            if (wordDialog != null && wordDialog.isShow()) {
                                wordDialog.dismiss();
                            }
                            ToastUtils.showShort(mContext, "请求失败");
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            ((GetWordTextView) spanView).dismissSelected();
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows.
        return mList != null && !mList.isEmpty() ? mList.size() : 0;
    }

    //正确答案的知识点解析
    private void showLayout1(ChooseViewHolder holder, int position) {
        // Shows the correct option's knowledge section collapsed to its "view more" button. The
        // request body is a one-element JSON array holding that option's knowledge id and its
        // 1-based index. It is built now but sent only when the button is tapped.
        holder.layout1.setVisibility(View.VISIBLE);
        holder.content1.setVisibility(View.GONE);
        holder.viewMoreTv1.setVisibility(View.VISIBLE);
        holder.viewMoreTv1.setTextSize(SpUtils.getTextSize());
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            // The option is found by converting the answer index to 0-based, so answer "2" reads
            // the knowledge id of the second option.
            jsonObject.put("knowId", mList.get(position).getOptions().get(Integer.valueOf(mList.get(position).getAnswerIndex()) - 1).getKnowId());
            jsonObject.put("option", mList.get(position).getAnswerIndex());
            jsonArray.put(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Each tap sends a new request. On success the section expands and the button is hidden,
        // so it cannot be tapped again.
        holder.viewMoreTv1.setOnClickListener(view -> {
            ((BaseActivity) mContext).getUserApi().postObtainKnowAnalysisDetail(SpUtils.getPrDeviceId(), jsonArray.toString())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<HttpResult<List<KnowAnalysisDetailBean>>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            layoutDialog1 = new XPopup.Builder(mContext)
                                    .hasShadowBg(false)
                                    .dismissOnTouchOutside(false)
                                    .asLoading()
                                    .show();
                        }

                        @Override
                        public void onNext(HttpResult<List<KnowAnalysisDetailBean>> value) {
                            if (layoutDialog1 != null && layoutDialog1.isShow()) {
                                layoutDialog1.dismiss();
                                layoutDialog1 = null;
                            }
                            // Only status 200 with a non-empty list expands the section. Anything
                            // else keeps the button and shows a toast.
                            if (value.getStatus() == 200 && value.getResult() != null && !value.getResult().isEmpty()) {
                                holder.viewMoreTv1.setVisibility(View.GONE);
                                holder.content1.setVisibility(View.VISIBLE);
                                holder.tv_title1.setTextSize(SpUtils.getTextSize());
                                // Only the first returned detail is used for the title, the
                                // practice link and the resource.
                                holder.tv_title1.setText("考查知识点(" + value.getResult().get(0).getKnowName() + ")解析");
                                // A hasPraxis of "1" adds a link to DoMorePraxisActivity for that
                                // knowledge id. Otherwise the link is hidden.
                                if ("1".equals(value.getResult().get(0).getHasPraxis())) {
                                    holder.tv_toDoMore1.setVisibility(View.VISIBLE);
                                    holder.tv_toDoMore1.setTextSize(SpUtils.getTextSize());
                                    holder.tv_toDoMore1.setOnClickListener(v -> {
                                        Intent intent = new Intent(mContext, DoMorePraxisActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("key_know_id", value.getResult().get(0).getKnowId());
                                        intent.putExtras(bundle);
                                        mContext.startActivity(intent);
                                    });
                                } else {
                                    holder.tv_toDoMore1.setVisibility(View.GONE);
                                }
                                // Level 0 marks video resources. A tap opens the video for "1", a
                                // document URL for "2" and picture-text content for "6", passing
                                // the knowledge name as the title for the last two.
                                if (value.getResult().get(0).getResType() != null && value.getResult().get(0).getResType().equals("1")) {
                                    holder.ivPlay1.setImageLevel(0);
                                } else {
                                    holder.ivPlay1.setImageLevel(1);
                                }
                                holder.ivPlay1.setOnClickListener(v -> {
                                    if (value.getResult().get(0).getResType() != null && value.getResult().get(0).getResType().equals("1")) {   //视频
                                        Intent intent = new Intent(mContext, VideoAnalysisActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("flag_video_URL", value.getResult().get(0).getResUrl());
                                        intent.putExtras(bundle);
                                        mContext.startActivity(intent);
                                    } else if (value.getResult().get(0).getResType() != null && value.getResult().get(0).getResType().equals("2")) {     //文档
                                        Intent intent = new Intent(mContext, HtmlAnalysisActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("res_title", value.getResult().get(0).getKnowName());
                                        bundle.putString("res_type", value.getResult().get(0).getResType());
                                        bundle.putString("web_url", value.getResult().get(0).getResUrl());
                                        intent.putExtras(bundle);
                                        mContext.startActivity(intent);
                                    } else if (value.getResult().get(0).getResType() != null && value.getResult().get(0).getResType().equals("6")) {    //图文
                                        Intent intent = new Intent(mContext, HtmlAnalysisActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("res_title", value.getResult().get(0).getKnowName());
                                        bundle.putString("res_type", value.getResult().get(0).getResType());
                                        bundle.putString("web_url", value.getResult().get(0).getPicTextContent());
                                        intent.putExtras(bundle);
                                        mContext.startActivity(intent);
                                    }
                                });
                                // Continues the chain. A wrong choice goes to the wrongly chosen
                                // option's section; a correct or missing choice hides that section
                                // and goes straight to the remaining options.
                                if (mList.get(position).getCurrentAnsIndex() != null && !mList.get(position).getAnswerIndex().equals(mList.get(position).getCurrentAnsIndex())) {
                                    showLayout2(holder, position);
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
                            // On failure the loader is cleared and the section stays collapsed, so
                            // the button can be tapped again.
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
        });
    }

    //错选答案的知识点解析
    private void showLayout2(ChooseViewHolder holder, int position) {
        // If the wrongly chosen option has no knowledge id, its section is skipped and the chain
        // moves straight to the remaining options.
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
        // Same one-element request as in showLayout1, but for the chosen option. For example, a
        // choice of "3" sends the third option's knowledge id with option "3".
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("knowId", mList.get(position).getOptions().get(Integer.valueOf(mList.get(position).getCurrentAnsIndex()) - 1).getKnowId());
            jsonObject.put("option", mList.get(position).getCurrentAnsIndex());
            jsonArray.put(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        holder.viewMoreTv2.setOnClickListener(view -> {
            ((BaseActivity) mContext).getUserApi().postObtainKnowAnalysisDetail(SpUtils.getPrDeviceId(), jsonArray.toString())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<HttpResult<List<KnowAnalysisDetailBean>>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            layoutDialog2 = new XPopup.Builder(mContext)
                                    .hasShadowBg(false)
                                    .dismissOnTouchOutside(false)
                                    .asLoading()
                                    .show();
                        }

                        @Override
                        public void onNext(HttpResult<List<KnowAnalysisDetailBean>> value) {
                            if (layoutDialog2 != null && layoutDialog2.isShow()) {
                                layoutDialog2.dismiss();
                                layoutDialog2 = null;
                            }
                            // Success expands the section; the title uses the first returned
                            // knowledge name.
                            if (value.getStatus() == 200 && value.getResult() != null && !value.getResult().isEmpty()) {
                                holder.viewMoreTv2.setVisibility(View.GONE);
                                holder.content2.setVisibility(View.VISIBLE);
                                holder.tv_title2.setTextSize(SpUtils.getTextSize());
                                holder.tv_title2.setText("错选知识点(" + value.getResult().get(0).getKnowName() + ")解析");
                                if ("1".equals(value.getResult().get(0).getHasPraxis())) {
                                    holder.tv_toDoMore2.setVisibility(View.VISIBLE);
                                    holder.tv_toDoMore2.setTextSize(SpUtils.getTextSize());
                                    holder.tv_toDoMore2.setOnClickListener(v -> {
                                        Intent intent = new Intent(mContext, DoMorePraxisActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("key_know_id", value.getResult().get(0).getKnowId());
                                        intent.putExtras(bundle);
                                        mContext.startActivity(intent);
                                    });
                                } else {
                                    holder.tv_toDoMore2.setVisibility(View.GONE);
                                }
                                if (value.getResult().get(0).getResType() != null && value.getResult().get(0).getResType().equals("1")) {
                                    holder.ivPlay2.setImageLevel(0);
                                } else {
                                    holder.ivPlay2.setImageLevel(1);
                                }
                                // Resource dispatch by resType, as in the first section: "1"
                                // video, "2" document URL, "6" picture-text content.
                                holder.ivPlay2.setOnClickListener(v -> {
                                    if (value.getResult().get(0).getResType() != null && value.getResult().get(0).getResType().equals("1")) {   //视频
                                        Intent intent = new Intent(mContext, VideoAnalysisActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("flag_video_URL", value.getResult().get(0).getResUrl());
                                        intent.putExtras(bundle);
                                        mContext.startActivity(intent);
                                    } else if (value.getResult().get(0).getResType() != null && value.getResult().get(0).getResType().equals("2")) {     //文档
                                        Intent intent = new Intent(mContext, HtmlAnalysisActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("res_title", value.getResult().get(0).getKnowName());
                                        bundle.putString("res_type", value.getResult().get(0).getResType());
                                        bundle.putString("web_url", value.getResult().get(0).getResUrl());
                                        intent.putExtras(bundle);
                                        mContext.startActivity(intent);
                                    } else if (value.getResult().get(0).getResType() != null && value.getResult().get(0).getResType().equals("6")) {    //图文
                                        Intent intent = new Intent(mContext, HtmlAnalysisActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("res_title", value.getResult().get(0).getKnowName());
                                        bundle.putString("res_type", value.getResult().get(0).getResType());
                                        bundle.putString("web_url", value.getResult().get(0).getPicTextContent());
                                        intent.putExtras(bundle);
                                        mContext.startActivity(intent);
                                    }
                                });
                                // After this section expands, the section for the remaining
                                // options is prepared.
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
        });
    }

    //其余选项的知识点解析
    private void showLayout3(ChooseViewHolder holder, int position) {
        // Collects every option that has a knowledge id, tagged with its 1-based index as a
        // string.
        List<OptionAndKnowIdBean> otherList = new ArrayList<>();
        for (int i = 0; i < mList.get(position).getOptions().size(); i++) {
            if (!TextUtils.isEmpty(mList.get(position).getOptions().get(i).getKnowId())) {
                OptionAndKnowIdBean bean = new OptionAndKnowIdBean();
                bean.setKnowId(mList.get(position).getOptions().get(i).getKnowId());
                bean.setOption("" + (i + 1));
                otherList.add(bean);
            }
        }
        //去掉错选的选项
        if (mList.get(position).getCurrentAnsIndex() != null && !mList.get(position).getAnswerIndex().equals(mList.get(position).getCurrentAnsIndex())) {
            // Drops the wrongly chosen option, because its section is shown separately.
            for (int i = 0; i < otherList.size(); i++) {
                if (otherList.get(i).getOption().equals(mList.get(position).getCurrentAnsIndex())) {
                    otherList.remove(i);
                }
            }
        }
        //去掉正确的选项
        for (int i = 0; i < otherList.size(); i++) {
            // Drops the correct option. For example, with four options that all have ids, answer
            // "1" and choice "3", options 2 and 4 remain.
            if (otherList.get(i).getOption().equals(mList.get(position).getAnswerIndex())) {
                otherList.remove(i);
            }
        }
        // If no other option has a knowledge id, the third section stays hidden.
        if (otherList.isEmpty()) {
            return;
        }
        holder.layout3.setVisibility(View.VISIBLE);
        holder.content3.setVisibility(View.GONE);
        holder.viewMoreTv3.setVisibility(View.VISIBLE);
        holder.viewMoreTv3.setTextSize(SpUtils.getTextSize());
        // All remaining options go into one JSON array, so a single request returns their details
        // together.
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < otherList.size(); i++) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("knowId", otherList.get(i).getKnowId());
                jsonObject.put("option", otherList.get(i).getOption());
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // As in the other sections, the request is sent only when the user taps the button.
        holder.viewMoreTv3.setOnClickListener(view -> {
            ((BaseActivity) mContext).getUserApi().postObtainKnowAnalysisDetail(SpUtils.getPrDeviceId(), jsonArray.toString())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<HttpResult<List<KnowAnalysisDetailBean>>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            layoutDialog3 = new XPopup.Builder(mContext)
                                    .hasShadowBg(false)
                                    .dismissOnTouchOutside(false)
                                    .asLoading()
                                    .show();
                        }

                        @Override
                        public void onNext(HttpResult<List<KnowAnalysisDetailBean>> value) {
                            if (layoutDialog3 != null && layoutDialog3.isShow()) {
                                layoutDialog3.dismiss();
                                layoutDialog3 = null;
                            }
                            if (value.getStatus() == 200 && value.getResult() != null && !value.getResult().isEmpty()) {
                                holder.viewMoreTv3.setVisibility(View.GONE);
                                holder.content3.setVisibility(View.VISIBLE);
                                holder.recyclerView3.setNestedScrollingEnabled(false);
                                holder.recyclerView3.setLayoutManager(new LinearLayoutManager(mContext));
                                // Every returned detail is listed by OtherAnalysisRvAdapter in a
                                // vertical list, unlike the first two sections, which show only
                                // the first.
                                OtherAnalysisRvAdapter adapter = new OtherAnalysisRvAdapter(mContext, value.getResult());
                                holder.recyclerView3.setAdapter(adapter);
                            } else {
                                ToastUtils.showShort(mContext, "暂无数据");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (layoutDialog3 != null && layoutDialog3.isShow()) {
                                layoutDialog3.dismiss();
                                layoutDialog3 = null;
                            }
                            ToastUtils.showShort(mContext, "请求失败");
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        });
    }

    /**
     * Checks membership for the current course. After the loader closes, true opens the video URL,
     * false offers to buy membership, and a non-200 status shows the server message.
     */
    private void checkIsVip(String url) {
        ((BaseActivity) mContext).getOneApi().booleanIsVip(SpUtils.getPrDeviceId(), SpUtils.getCurrentCourseId())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<Boolean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        queryVipDialog = new XPopup.Builder(mContext)
                                .hasShadowBg(false)
                                .dismissOnTouchOutside(false)
                                .asLoading()
                                .setTitle("正在验证会员...")
                                .show();
                    }

                    @Override
                    public void onNext(HttpResult<Boolean> value) {
                        if (queryVipDialog != null && queryVipDialog.isShow()) {
                            // The result is handled in the dismiss callback, so the next screen or
                            // dialog opens only after the popup is gone. If the popup is no longer
                            // showing, the result is not acted on.
                            queryVipDialog.dismissWith(() -> {
                                if (value.getStatus() == 200) {
                                    if (value.getResult()) {
                                        Intent intent = new Intent(mContext, VideoAnalysisActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("flag_video_URL", url);
                                        intent.putExtras(bundle);
                                        mContext.startActivity(intent);
                                    } else {
                                        go2BuyVip();
                                    }
                                } else {
                                    ToastUtils.showShort(mContext, value.getMessage());
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the loader is dismissed and a generic toast is shown; no
                        // video opens.
                        if (queryVipDialog != null && queryVipDialog.isShow()) {
                            queryVipDialog.dismiss();
                        }
                        ToastUtils.showShort(mContext, "请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Asks whether to buy membership. The positive button opens BuyOrRenewalsVipActivity with the
     * current course id and a fixed source tag; the negative button only closes the dialog.
     */
    public void go2BuyVip() {
        new AlertDialog.Builder(mContext)
                .setTitle("提示")
                .setMessage("该功能为会员功能，立即开通会员？")
                .setPositiveButton("开通", (dialog, which) -> {
                    Intent intent = new Intent(mContext, BuyOrRenewalsVipActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("key_course_id", SpUtils.getCurrentCourseId());
                    bundle.putString("key_source_from", "from_video_analysis");
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                })
                .setNegativeButton("暂不", (dialog, which) -> {
                })
                .show();
    }

    /**
     * True only when the stored answer index equals the chosen one. Any exception, such as a null
     * answer index, gives false, so such items count as wrong.
     */
    public boolean adjustAnswerRight(int position) {
        try {
            PaperPraxisBean.ContentBean bean = mList.get(position);
            return bean.getAnswerIndex().equals(bean.getCurrentAnsIndex());
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * True when twice the awarded score exceeds the full score. For example, 6 of 10 gives 12 > 10
     * and is true, while 5 of 10 gives 10 > 10 and is false. A missing awarded score throws inside
     * the try and yields false.
     */
    public boolean adjustMoreThanHalfScore(int position) {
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
     * Holder for blank rows. The player fields are inherited from BaseMediaViewHolder; the other
     * fields are looked up from the blank layout's ids.
     */
    public class BlankViewHolder extends BaseMediaViewHolder {
        LinearLayout rootLayout;
        ScrollView scrollView1;
        ScrollView scrollView2;
        DragBtnTextView btnDrag;
        LinearLayout layoutBottom;
        LinearLayout ll_options;
        TextView blank_title;
        GetWordTextView blank_content;
        LinearLayout layout_text_analysis;
        TextView tv_analysis;
        LinearLayout layout_video_analysis;
        TextView tv_video_analysis_title;
        LinearLayout layout_knowledge;
        TextView tv_knowledgeLayout_title;
        ImageView iv_knowledgeLayout_play;

        public BlankViewHolder(View view) {
            super(view);
            // Player bar views go into the inherited fields that the shared audio code in
            // onBindViewHolder uses.
            layoutMP = (LinearLayout) view.findViewById(R.id.layout_root);
            ivPlay = (ImageView) view.findViewById(R.id.iv_play_mp3);
            seekBar = (SeekBar) view.findViewById(R.id.seekBar);
            tvCurrentTime = (TextView) view.findViewById(R.id.tv_current_time);
            tvTotalTime = (TextView) view.findViewById(R.id.tv_total_time);
            // rootLayout and btnDrag supply the root and handle heights that bound the
            // drag-to-resize of layoutBottom.
            rootLayout = (LinearLayout) view.findViewById(R.id.root);
            scrollView1 = (ScrollView) view.findViewById(R.id.scrollView1);
            scrollView2 = (ScrollView) view.findViewById(R.id.scrollView2);
            btnDrag = (DragBtnTextView) view.findViewById(R.id.btn_drag);
            layoutBottom = (LinearLayout) view.findViewById(R.id.layout_bottom);
            ll_options = (LinearLayout) view.findViewById(R.id.ll_options);
            blank_title = (TextView) view.findViewById(R.id.title);
            blank_content = (GetWordTextView) view.findViewById(R.id.content);
            layout_text_analysis = (LinearLayout) view.findViewById(R.id.layout_text_analysis);
            tv_analysis = (TextView) view.findViewById(R.id.tv_analysis);
            layout_video_analysis = (LinearLayout) view.findViewById(R.id.layout_video_analysis);
            tv_video_analysis_title = (TextView) view.findViewById(R.id.tv_video_analysis_title);
            layout_knowledge = (LinearLayout) view.findViewById(R.id.layout_knowledge);
            tv_knowledgeLayout_title = (TextView) view.findViewById(R.id.tv_knowledgelayout_title);
            iv_knowledgeLayout_play = (ImageView) view.findViewById(R.id.iv_knowledgelayout_play);
        }
    }

    /**
     * Holder for translation, writing and short-answer rows, including the course ad, the awarded
     * score and knowledge views.
     */
    public class TraslationViewHolder extends BaseMediaViewHolder {
        RelativeLayout adRoot;
        RelativeLayout adBase;
        TextView adTv1;
        TextView adTv2;
        TextView go2course;
        ScrollView scrollView;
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

        public TraslationViewHolder(View view) {
            super(view);
            adRoot = (RelativeLayout) view.findViewById(R.id.ad_root);
            adBase = (RelativeLayout) view.findViewById(R.id.ad_base);
            adTv1 = (TextView) view.findViewById(R.id.tv_1);
            adTv2 = (TextView) view.findViewById(R.id.tv_2);
            go2course = (TextView) view.findViewById(R.id.go2course);
            layoutMP = (LinearLayout) view.findViewById(R.id.layout_root);
            ivPlay = (ImageView) view.findViewById(R.id.iv_play_mp3);
            seekBar = (SeekBar) view.findViewById(R.id.seekBar);
            tvCurrentTime = (TextView) view.findViewById(R.id.tv_current_time);
            tvTotalTime = (TextView) view.findViewById(R.id.tv_total_time);
            scrollView = (ScrollView) view.findViewById(R.id.scrollView);
            title = (TextView) view.findViewById(R.id.title);
            content = (GetWordTextView) view.findViewById(R.id.content);
            // The single answer field. Its text mirrors the item's current answer while it has
            // focus.
            editText = (EditText) view.findViewById(R.id.et_answer);
            layout_text_analysis = (LinearLayout) view.findViewById(R.id.layout_text_analysis);
            tv_getSCore = (TextView) view.findViewById(R.id.tv_getScore);
            tv_analysis = (TextView) view.findViewById(R.id.tv_analysis);
            layout_video_analysis = (LinearLayout) view.findViewById(R.id.layout_video_analysis);
            tv_video_analysis_title = (TextView) view.findViewById(R.id.tv_video_analysis_title);
            layout_knowledge = (LinearLayout) view.findViewById(R.id.layout_knowledge);
            tv_knowledgeLayout_title = (TextView) view.findViewById(R.id.tv_knowledgelayout_title);
            iv_knowledgeLayout_play = (ImageView) view.findViewById(R.id.iv_knowledgelayout_play);
            //只有练习模式的布局里有提交按钮
            if (getDefaultType().equals(TestAdapter.TYPE.PRACTISE)) {
                tvSubmit = (TextView) view.findViewById(R.id.tv_submit);
            }
        }
    }

    /**
     * Holder for passage rows. recyclerView is public and holds the nested sub-question pager.
     */
    public class ReadingViewHolder extends BaseMediaViewHolder {
        ScrollView scrollView;
        LinearLayout rootLayout;
        DragBtnTextView btnDrag;
        LinearLayout layoutBottom;
        TextView title;
        GetWordTextView content;
        public CustomRecyclerView recyclerView;

        public ReadingViewHolder(View view) {
            super(view);
            // Player views go into the inherited fields, matching the other holders, so the shared
            // audio code works with any holder type.
            layoutMP = (LinearLayout) view.findViewById(R.id.layout_root);
            ivPlay = (ImageView) view.findViewById(R.id.iv_play_mp3);
            seekBar = (SeekBar) view.findViewById(R.id.seekBar);
            tvCurrentTime = (TextView) view.findViewById(R.id.tv_current_time);
            tvTotalTime = (TextView) view.findViewById(R.id.tv_total_time);
            scrollView = (ScrollView) view.findViewById(R.id.scrollView);
            rootLayout = (LinearLayout) view.findViewById(R.id.root);
            btnDrag = (DragBtnTextView) view.findViewById(R.id.btn_drag);
            layoutBottom = (LinearLayout) view.findViewById(R.id.layout_bottom);
            title = (TextView) view.findViewById(R.id.title);
            content = (GetWordTextView) view.findViewById(R.id.content);
            recyclerView = (CustomRecyclerView) view.findViewById(R.id.recyclerView);
        }
    }

    /**
     * Holder for choice rows, with three collapsible knowledge sections (correct option, wrongly
     * chosen option, other options). Each section has a "view more" button and a content area.
     */
    public class ChooseViewHolder extends BaseMediaViewHolder {
        RelativeLayout adRoot;
        RelativeLayout adBase;
        TextView adTv1;
        TextView adTv2;
        TextView go2course;
        ScrollView scrollView;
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
        /**
         * A FitHeightRecyclerView lists the details for the remaining options inside the row.
         */
        FitHeightRecyclerView recyclerView3;
        TextView tv_toDoMore1;
        TextView tv_toDoMore2;
        TextView tv_title1;
        TextView tv_title2;
        LinearLayout layout_video_analysis;
        TextView tv_video_analysis_title;

        public ChooseViewHolder(View view) {
            super(view);
            adRoot = (RelativeLayout) view.findViewById(R.id.ad_root);
            adBase = (RelativeLayout) view.findViewById(R.id.ad_base);
            adTv1 = (TextView) view.findViewById(R.id.tv_1);
            adTv2 = (TextView) view.findViewById(R.id.tv_2);
            go2course = (TextView) view.findViewById(R.id.go2course);
            layoutMP = (LinearLayout) view.findViewById(R.id.layout_root);
            ivPlay = (ImageView) view.findViewById(R.id.iv_play_mp3);
            seekBar = (SeekBar) view.findViewById(R.id.seekBar);
            tvCurrentTime = (TextView) view.findViewById(R.id.tv_current_time);
            tvTotalTime = (TextView) view.findViewById(R.id.tv_total_time);
            scrollView = (ScrollView) view.findViewById(R.id.scrollView);
            choose_title = (TextView) view.findViewById(R.id.title);
            choose_content = (GetWordTextView) view.findViewById(R.id.content);
            ll_options = (LinearLayout) view.findViewById(R.id.ll_options);
            layout_text_analysis = (LinearLayout) view.findViewById(R.id.layout_text_analysis);
            tv_analysis = (TextView) view.findViewById(R.id.tv_analysis);
            tv_result = (TextView) view.findViewById(R.id.tv_result);
            iv_result = (ImageView) view.findViewById(R.id.iv_result);
            layout_knowledge = (LinearLayout) view.findViewById(R.id.layout_knowledge);
            // layout1 to layout3 are the section containers that onBindViewHolder hides before the
            // showLayout chain runs.
            layout1 = (RelativeLayout) view.findViewById(R.id.layout_1);
            layout2 = (RelativeLayout) view.findViewById(R.id.layout_2);
            layout3 = (RelativeLayout) view.findViewById(R.id.layout_3);
            viewMoreTv1 = (TextView) view.findViewById(R.id.viewMoreTv_1);
            viewMoreTv2 = (TextView) view.findViewById(R.id.viewMoreTv_2);
            viewMoreTv3 = (TextView) view.findViewById(R.id.viewMoreTv_3);
            content1 = (LinearLayout) view.findViewById(R.id.content_1);
            content2 = (LinearLayout) view.findViewById(R.id.content_2);
            content3 = (LinearLayout) view.findViewById(R.id.content_3);
            ivPlay1 = (ImageView) view.findViewById(R.id.iv_play_1);
            ivPlay2 = (ImageView) view.findViewById(R.id.iv_play_2);
            recyclerView3 = (FitHeightRecyclerView) view.findViewById(R.id.recyclerView3);
            tv_toDoMore1 = (TextView) view.findViewById(R.id.tv_todomore_1);
            tv_toDoMore2 = (TextView) view.findViewById(R.id.tv_todomore_2);
            tv_title1 = (TextView) view.findViewById(R.id.tv_title_1);
            tv_title2 = (TextView) view.findViewById(R.id.tv_title_2);
            layout_video_analysis = (LinearLayout) view.findViewById(R.id.layout_video_analysis);
            tv_video_analysis_title = (TextView) view.findViewById(R.id.tv_video_analysis_title);
        }
    }
}
