/*
 * Renders test entries as question pages, choosing a choice, reading, writing, blank-filling or
 * video-analysis layout from each entry's type and item-type code. Each bind rebuilds a recycled
 * holder's title, HTML body and optional MP3 player. One shared main-thread Handler ticks player
 * progress once a second, and every player and play button goes into adapter-level lists that the
 * host uses to pause or release them together. Answers are written straight back into the entry
 * beans, while the TYPE mode and each praxis's analysisVisible and showAnswer flags decide what
 * stays editable and which analysis appears. Word lookups, knowledge analyses and VIP checks run
 * as RxJava requests through the activity cast to BaseActivity.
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
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import anet.channel.util.StringUtils;

import com.github.topbottomsnackbar.TBSnackbar;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.activity.BuyOrRenewalsVipActivity;
import rzx.com.adultenglish.activity.DoMorePraxisActivity;
import rzx.com.adultenglish.activity.HtmlAnalysisActivity;
import rzx.com.adultenglish.activity.QueryWordActivity;
import rzx.com.adultenglish.activity.VideoAnalysisActivity;
import rzx.com.adultenglish.api.RetrofitClient;
import rzx.com.adultenglish.base.BaseActivity;
import rzx.com.adultenglish.base.BaseMediaViewHolder;
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.bean.KnowAnalysisDetailBean;
import rzx.com.adultenglish.bean.OptionAndKnowIdBean;
import rzx.com.adultenglish.bean.PaperPraxisAdaptBean;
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
import rzx.com.adultenglish.widget.GeeVideoPlayer;
import rzx.com.adultenglish.widget.GetWordTextView;
import rzx.com.adultenglish.widget.SmoothScrollLayoutManager;

/**
 * Several item-type codes share each of the four question holder classes and differ only in the
 * bracketed label that binding puts into the title. Per-row answer state lives in the beans of
 * mList rather than in the holders, so a rebind redraws a row's selection, typed text and analysis
 * state from its bean.
 */
public class TestAdaptAdapter extends RecyclerView.Adapter {

    /**
     * Entries are held by reference and changed in place: binding and click handlers write the
     * current answer, the analysisVisible flag, the sub-question position and the timing fields
     * into these beans, so the caller sees every answer without any copy-back step.
     */
    private List<PaperPraxisAdaptBean.ContentBean> mList;
    /**
     * Used for inflation, resources, toasts and starting activities, and cast to BaseActivity
     * wherever an API object is needed, so the adapter can only be given an activity of that type.
     */
    private Activity mContext;
    /**
     * Receives option clicks in PAPER and PRE modes for single questions and for the last
     * sub-question of a reading item. It stays null until setTestListener is called, and those
     * click paths call it without a null check.
     */
    private TestInfoListener mListener;
    /**
     * Time in milliseconds of the last word lookup that passed the checks in queryWord, used to
     * reject a second lookup that comes within 1000 ms.
     */
    private long mLastClickTime = 0;
    /**
     * Loading popup for the word lookup. It is created in onSubscribe and dismissed in onNext or
     * onError only while it is still showing.
     */
    BasePopupView wordDialog;
    /**
     * Loading popup for the VIP check. The check's result is only acted on inside this popup's
     * dismiss callback.
     */
    BasePopupView queryVipDialog;
    /**
     * Loading popups for the three knowledge-analysis requests, one per level, each set back to
     * null after it is dismissed so that a later request creates a fresh one.
     */
    BasePopupView layoutDialog1;
    BasePopupView layoutDialog2;
    BasePopupView layoutDialog3;
    /**
     * Loading popup for sending a video rating. The rating listener of AdaptAnalysisViewHolder
     * assigns and clears it, so rows share this one field.
     */
    BasePopupView scoreDialog;

    //音频播放
    private Handler mHandler;
    /**
     * Every MediaPlayer created during binding is appended here, including players whose setup
     * failed. pauseAllMediaPlayer pairs entry i with the play button at the same index in
     * ivPlayList, so both lists must grow in step.
     */
    private List<MediaPlayer> mediaPlayerList = new ArrayList<>();
    /**
     * Each bind of a video-analysis row appends its holder's player, so a recycled holder's player
     * can appear more than once in the list.
     */
    private List<GeeVideoPlayer> videoPlayerList = new ArrayList<>();
    /**
     * Play buttons of rows with audio, appended only when the holder has one. pauseAllMediaPlayer
     * clicks these buttons rather than pausing the players directly.
     */
    private List<ImageView> ivPlayList = new ArrayList<>();

    //显示模式
    private TYPE defaultType = TYPE.PAPER;
    /**
     * When true and a praxis has a non-empty reference, titles get "[reference]" between the type
     * label and the score.
     */
    private boolean isShowPraxisResource = true;
    /**
     * When false, the video-analysis entry stays hidden even when a praxis has a video URL.
     * ReadingTestAdaptAdapter is given the same value.
     */
    private boolean isShowVideoAnalysis = true;
    /**
     * Checked by queryWord before any request, so turning it off makes a word click only clear the
     * selection.
     */
    private boolean isEnableWordClick = true;

    /**
     * The handler is bound to the main looper, so the progress runnables posted on it may update
     * seek bars and labels directly.
     */
    public TestAdaptAdapter(Activity mContext, List<PaperPraxisAdaptBean.ContentBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
        mHandler = new Handler(Looper.getMainLooper());

    }

    public TYPE getDefaultType() {
        return defaultType;
    }

    /**
     * Returns this so the setters can be chained. Must be set before the RecyclerView creates
     * holders, because onCreateViewHolder and the TraslationViewHolder constructor read the mode
     * when a holder is built, and existing holders keep their layout.
     */
    public TestAdaptAdapter setDefaultType(TYPE defaultType) {
        this.defaultType = defaultType;
        return this;
    }

    public boolean getShowPraxisResourceBoolean() {
        return isShowPraxisResource;
    }

    /**
     * Chainable like setDefaultType. It is read on every bind and also handed on to each nested
     * ReadingTestAdaptAdapter.
     */
    public TestAdaptAdapter setShowPraxisResourceBoolean(boolean showPraxisResource) {
        isShowPraxisResource = showPraxisResource;
        return this;
    }

    public boolean getShowVideoAnalysisBoolean() {
        return isShowVideoAnalysis;
    }

    public TestAdaptAdapter setShowVideoAnalysisBoolean(boolean showVideoAnalysis) {
        isShowVideoAnalysis = showVideoAnalysis;
        return this;
    }

    public boolean isEnableWordClick() {
        return isEnableWordClick;
    }

    /**
     * Takes effect on the next word click, since queryWord reads the flag each time.
     */
    public void setEnableWordClick(boolean enableWordClick) {
        isEnableWordClick = enableWordClick;
    }

    /**
     * Must be called before answers are clicked in PAPER or PRE mode, because those clicks call
     * the listener directly.
     */
    public void setTestListener(TestInfoListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Returns the live list, so callers see players added by later binds and can change the list
     * the adapter itself uses.
     */
    public List<MediaPlayer> getAllMediaPlayer() {
        return mediaPlayerList;
    }

    public List<GeeVideoPlayer> getAllVideoPlayer() {
        return videoPlayerList;
    }

    public List<ImageView> getAllIvPlayList() {
        return ivPlayList;
    }

    /**
     * Pauses by clicking each playing row's button, so that the click handler's pause, icon change
     * and removal of the progress runnable happen together.
     */
    public void pauseAllMediaPlayer() {
        if (getAllIvPlayList().isEmpty() || getAllMediaPlayer().isEmpty())
            return;
        // Stops here when a player was listed without a matching button, because index i would
        // then point at another row's button.
        if (getAllMediaPlayer().size() != getAllIvPlayList().size())
            return;
        for (int i = 0; i < getAllMediaPlayer().size(); i++) {
            // Null slots are skipped, and a player that is not playing is left as it is, so an
            // idle player's button is never toggled into playback.
            if (getAllMediaPlayer().get(i) != null && getAllMediaPlayer().get(i).isPlaying()) {
                getAllIvPlayList().get(i).performClick();
            }
        }
    }

    /**
     * Pending progress ticks are removed from the shared handler before the players are released,
     * so no queued runnable calls a released player. The list itself is kept, with its released
     * players still in it.
     */
    public void releaseAllMediaPlayer() {
        // Passing null removes every callback and message on the handler, which includes the
        // progress runnables of all rows.
        mHandler.removeCallbacksAndMessages(null);
        for (int i = 0; i < mediaPlayerList.size(); i++) {
            if (mediaPlayerList.get(i) != null) {
                mediaPlayerList.get(i).release();
            }
        }
    }

    /**
     * Asks each player's GSYVideoManager whether it is playing and pauses only those that are,
     * through onVideoPause.
     */
    public void pauseAllVideoPlayer() {
        if (getAllVideoPlayer().isEmpty())
            return;
        for (int i=0;i<getAllVideoPlayer().size();i++){
            if (getAllVideoPlayer().get(i) != null && getAllVideoPlayer().get(i).getGSYVideoManager().isPlaying()){
                getAllVideoPlayer().get(i).onVideoPause();
            }
        }
    }

    /**
     * Clears the shared handler the same way releaseAllMediaPlayer does, then releases each
     * non-null video player. The list entries stay in place.
     */
    public void releaseAllVideoPlayer() {
        mHandler.removeCallbacksAndMessages(null);
        for (int i = 0; i < videoPlayerList.size(); i++) {
            if (videoPlayerList.get(i) != null) {
                videoPlayerList.get(i).release();
            }
        }

    }

    /**
     * Type 2 entries become -99, the video-analysis layout. Type 1 entries use their praxis
     * item-type code as the view type, for example " 12 " trims to 12, which is a choice layout.
     * Any other type gives 0.
     */
    @Override
    public int getItemViewType(int position) {
        if (mList.get(position).getType() == 2) {
            return -99;
        } else if (mList.get(position).getType() == 1) {
            // Integer.valueOf throws NumberFormatException when the trimmed item type is not a
            // whole number, so every praxis entry needs a numeric code.
            return Integer.valueOf(mList.get(position).getPraxis().getItemType().trim());
        }
        return 0;
    }

    /**
     * Maps view types onto layouts in four groups plus -99. The writing layout depends on the mode
     * at creation time, which is why the mode has to be set before the adapter is attached.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //选择题视图（1单项选择题,4挑错题,8交际用语,12听力单选）
        if (viewType == 1 || viewType == 4 || viewType == 8 || viewType == 12) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_test_choose, parent, false);
            return new ChooseViewHolder(view);
        }
        //阅读视图：（2--阅读理解题,3--完形填空类试题,10--完成对话,13听力文章,16短篇新闻,17长对话,18听力篇章,19选词填空,20长篇阅读,
        // 21仔细阅读,22讲话讲座,23排序题,24七选五填空题,25小标题对应,26多相对应,27判断正误）
        else if (viewType == 2 || viewType == 3 || viewType == 10 || viewType == 13 || viewType == 16 || viewType == 17
                || viewType == 18 || viewType == 19 || viewType == 20 || viewType == 21|| viewType == 22|| viewType == 23|| viewType == 24
                || viewType == 25|| viewType == 26|| viewType == 27) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_test_reading, parent, false);
            return new ReadingViewHolder(view);
        }
        //翻译视图（写作类）（5--翻译题,9--写作题,15简答题）
        else if (viewType == 5 || viewType == 9 || viewType == 15) {
            // The practice-mode writing layout is the one that TraslationViewHolder searches for a
            // submit view. That search also runs only in PRACTISE mode.
            if (getDefaultType().equals(TYPE.PRACTISE)){
                View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_test_traslation_tiku_practise_mode, parent, false);
                return new TraslationViewHolder(view);
            }else {
                View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_test_traslation, parent, false);
                return new TraslationViewHolder(view);
            }
        }
        //填空题视图（11填空题,14听力填空）
        else if (viewType == 11 || viewType == 14) {
            // Fill-in and listening fill-in items share this layout. Their number of blanks comes
            // from the answer string when the row is bound, not from the layout.
            View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_test_blank, parent, false);
            return new BlankViewHolder(view);
        }

        //解析视图（-99）
        else if (viewType == -99) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_adapt_analysis, parent, false);
            return new AdaptAnalysisViewHolder(view);
        }

        return null;
    }

    /**
     * Branches on the holder's view type, not on the bean, so the holder's class always matches
     * the cast in each branch. Several branches return early once the analysis part has nothing
     * more to show.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = holder.getItemViewType();
        //选择题
        if (type == 1 || type == 4 || type == 8 || type == 12) {
            ChooseViewHolder chooseViewHolder = (ChooseViewHolder) holder;
            // The text size is read from SpUtils on every bind, so a size change shows on rows as
            // they are rebound.
            chooseViewHolder.choose_title.setTextSize(SpUtils.getTextSize());
            String reference = "";
            // The reference is shown only when the flag is on and the text is not empty. Otherwise
            // the title goes straight from the type label to the score.
            if (getShowPraxisResourceBoolean() && !TextUtils.isEmpty(mList.get(position).getPraxis().getReference())) {
                reference = "[" + mList.get(position).getPraxis().getReference() + "]";
            }
            if ("1".equals(mList.get(position).getPraxis().getItemType())) {
                // Java adds position and 1 as numbers before joining the strings, so at position 4
                // with score 2 and no reference the title reads "5.[单项选择题](2分)".
                chooseViewHolder.choose_title.setText(position + 1 + ".[单项选择题]" +
                        reference +
                        "(" + mList.get(position).getPraxis().getScore() + "分)");
            } else if ("4".equals(mList.get(position).getPraxis().getItemType())) {
                chooseViewHolder.choose_title.setText(position + 1 + ".[挑错题]" +
                        reference +
                        "(" + mList.get(position).getPraxis().getScore() + "分)");
            } else if ("8".equals(mList.get(position).getPraxis().getItemType())) {
                chooseViewHolder.choose_title.setText(position + 1 + ".[交际用语]" +
                        reference +
                        "(" + mList.get(position).getPraxis().getScore() + "分)");
            } else if ("12".equals(mList.get(position).getPraxis().getItemType())) {
                chooseViewHolder.choose_title.setText(position + 1 + ".[听力单选]" +
                        reference +
                        "(" + mList.get(position).getPraxis().getScore() + "分)");
            }
            //音频
            chooseViewHolder.releasePlayer(mediaPlayerList, ivPlayList);
            // A player is built only when the URL ends with ".mp3" exactly. A URL ending in
            // ".MP3", or one with a query string after the extension, hides the audio bar. The
            // releasePlayer call above runs first with the shared lists, since a recycled holder
            // can still carry the player of an earlier row.
            if (!TextUtils.isEmpty(mList.get(position).getPraxis().getAudioUrl()) && mList.get(position).getPraxis().getAudioUrl().endsWith(".mp3")) {
                chooseViewHolder.layoutMP.setVisibility(View.VISIBLE);
                if (chooseViewHolder.ivPlay != null) {
                    // The button is added before the player. The player is appended
                    // unconditionally a few lines below, so both lists grow together only while
                    // every holder has a play button.
                    ivPlayList.add(chooseViewHolder.ivPlay);
                }
                // One progress tick. It copies the position in milliseconds into the seek bar and
                // shows whole seconds, then reposts itself after 1000 ms. Once playback stops, it
                // does not repost, so the loop ends without being removed.
                Runnable aRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // The check stops a tick from a recycled or cleared holder from touching a
                        // player that is already gone.
                        if (mContext == null || chooseViewHolder == null || chooseViewHolder.mediaPlayer == null)
                            return;
                        if (chooseViewHolder.mediaPlayer.isPlaying()) {
                            chooseViewHolder.seekBar.setProgress(chooseViewHolder.mediaPlayer.getCurrentPosition());
                            //更新进度时间
                            chooseViewHolder.tvCurrentTime.setText(DateUtils.getTime(chooseViewHolder.mediaPlayer.getCurrentPosition() / 1000));
                            //定时任务
                            mHandler.postDelayed(this, 1000);
                        }
                    }
                };
                //创建音乐播放器
                chooseViewHolder.mediaPlayer = new MediaPlayer();
                // The player is listed before setup, so even a player whose data source failed is
                // still released by releaseAllMediaPlayer.
                mediaPlayerList.add(chooseViewHolder.mediaPlayer);
                try {
                    // Any exception from this setup marks the audio as failed, because the
                    // prepared and error listeners then never fire.
                    chooseViewHolder.mediaPlayer.reset();
                    chooseViewHolder.mediaPlayer.setDataSource(mList.get(position).getPraxis().getAudioUrl());
                    // Seek bar units are milliseconds, matching getCurrentPosition and seekTo. For
                    // example, a 95000 ms clip gives a maximum of 95000, and the total time label
                    // is built from 95 seconds.
                    chooseViewHolder.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            // curState drives the play button: 0 shows the buffering toast, 1
                            // means prepared and playable, 2 means a load error. Each bind resets
                            // it to 0 and a failed setup sets 2; otherwise only the prepared and
                            // error callbacks change it.
                            chooseViewHolder.curState = 1;
                            //更新当前时间
                            chooseViewHolder.tvCurrentTime.setText(DateUtils.getTime(mp.getCurrentPosition() / 1000));
                            //更新总时长
                            chooseViewHolder.tvTotalTime.setText(DateUtils.getTime(mp.getDuration() / 1000));

                            //设置进度条最大值
                            chooseViewHolder.seekBar.setMax(mp.getDuration());
                        }
                    });

                    // Returning false lets MediaPlayer go on to call the completion listener after
                    // the error, which resets the play icon. curState 2 keeps later taps from
                    // reaching start().
                    chooseViewHolder.mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            chooseViewHolder.curState = 2;
                            ToastUtils.showShort(mContext,"音频播放失败");
                            return false;
                        }
                    });

                    //设置歌曲播放完成事件
                    chooseViewHolder.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {

                            //修改暂停/播放按钮
                            chooseViewHolder.ivPlay.setImageLevel(0);
                        }
                    });
                    // Preparation runs asynchronously. The bind finishes at once, and until
                    // onPrepared fires, taps on the button only show the buffering toast.
                    chooseViewHolder.mediaPlayer.prepareAsync();
                } catch (Exception e) {
                    // A failure in reset or setDataSource lands here, for example a URL the player
                    // rejects, and the button then reports a load failure instead of trying to
                    // play.
                    chooseViewHolder.curState = 2;
                }
                //音频播放
                chooseViewHolder.ivPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The state is checked before the player is touched, because start() on a
                        // player that is not yet prepared, or that has failed, would be invalid.
                        if (chooseViewHolder.curState == 0) {
                            ToastUtils.showShort(mContext, "正在缓冲...");
                            return;
                        }
                        if (chooseViewHolder.curState == 2){
                            ToastUtils.showShort(mContext, "音频加载失败");
                            return;
                        }
                        // Pausing removes the tick and starting posts it again at once, so the
                        // progress display runs only while audio plays. The icon level is set on
                        // the drawable: 0 for the play icon, 1 for the pause icon.
                        if (chooseViewHolder.mediaPlayer.isPlaying()) {
                            chooseViewHolder.mediaPlayer.pause();
                            //修改按钮
                            chooseViewHolder.ivPlay.getDrawable().setLevel(0);
                            //移除任务
                            mHandler.removeCallbacks(aRunnable);
                        } else {
                            chooseViewHolder.mediaPlayer.start();
                            //修改按钮
                            chooseViewHolder.ivPlay.getDrawable().setLevel(1);
                            //添加任务
                            mHandler.post(aRunnable);
                        }
                    }
                });
                //设置进度条
                chooseViewHolder.seekBar.setProgress(0);
                // Stops the scrolling parent from taking the drag over, so the thumb can be moved
                // sideways inside a scroll view. Returning false leaves the SeekBar to handle the
                // touch itself.
                chooseViewHolder.seekBar.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        return false;
                    }
                });
                chooseViewHolder.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    //当拖动条的滑块位置发生改变时触发该方法，包括手动/播放改变
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Only user drags seek. Progress set by the tick runnable or by the reset
                        // to 0 has fromUser false, so it does not seek the player. Dragging to
                        // 61500 seeks to 61.5 s and the label shows 61 seconds.
                        if (fromUser){
                            if (chooseViewHolder.mediaPlayer == null)
                                return;
                            //跳转到当前进度位置
                            chooseViewHolder.mediaPlayer.seekTo(progress);
                            //更新当前播放时间
                            chooseViewHolder.tvCurrentTime.setText(DateUtils.getTime(progress/1000));
                        }
                    }

                    //开始拖动滑块
                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                        //移除任务
                        mHandler.removeCallbacks(aRunnable);
                    }

                    //停止拖动滑块
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        //添加任务
                        mHandler.post(aRunnable);
                    }
                });
            } else {
                // Rows without usable audio hide the whole bar, and no player is created for them.
                chooseViewHolder.layoutMP.setVisibility(View.GONE);
            }

            chooseViewHolder.choose_content.setTextSize(SpUtils.getTextSize());
            // The topic HTML goes through replaceSpan before Html.fromHtml, with the large image
            // getter and a CustomTagHandler for tags that Html does not handle itself.
            String contentHtml = TextReplaceUtil.replaceSpan(mList.get(position).getPraxis().getTopic());
            chooseViewHolder.choose_content.setText(Html.fromHtml(contentHtml, ImageGetterUtils.getInstance().getBig
                    (mContext, chooseViewHolder.choose_content), new CustomTagHandler(mContext)));
            //词库查词
            chooseViewHolder.choose_content.setOnWordClickListener(word -> {
                // The clicked word is cleaned by replaceWordSpace and looked up with the
                // activity's content view as the snackbar anchor, so the activity needs a view
                // with that id.
                String newWord = TextReplaceUtil.replaceWordSpace(word);
                queryWord(mContext.findViewById(R.id.content), chooseViewHolder.choose_content, newWord);
            });

            //选项区域
            List<LinearLayout> optionLayoutList = new ArrayList<>();
            // Option rows are rebuilt from scratch on every bind. The recycled container is
            // emptied and a fresh local list is filled, so click handlers capture only this bind's
            // rows.
            if (mList.get(position).getPraxis().getOptions() != null && !mList.get(position).getPraxis().getOptions().isEmpty()) {
                chooseViewHolder.ll_options.setVisibility(View.VISIBLE);
                if (!optionLayoutList.isEmpty()) {
                    optionLayoutList.clear();
                }
                if (chooseViewHolder.ll_options.getChildCount() >= 0) {
                    // Clears the rows left in a recycled holder, so the options of an earlier
                    // question do not stay under this one.
                    chooseViewHolder.ll_options.removeAllViews();
                }
                for (int i = 0; i < mList.get(position).getPraxis().getOptions().size(); i++) {
                    LinearLayout layoutOption = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_choose_option, chooseViewHolder.ll_options, false);
                    // The tag holds the zero-based option index, which the click handler reads to
                    // work out both the stored answer and which row to highlight.
                    layoutOption.setTag(i);
                    chooseViewHolder.ll_options.addView(layoutOption);
                    optionLayoutList.add(layoutOption);
                }
                // Each row starts unselected, with its letter from OptionsUtil.Num2Letter(i) and
                // its text from the option HTML, with line breaks stripped and small images. Any
                // earlier selection is drawn afterwards.
                for (int i = 0; i < optionLayoutList.size(); i++) {
                    //正常状态下的选项
                    optionLayoutList.get(i).findViewById(R.id.tv_option_letter).setBackground(mContext.getResources().getDrawable(R.drawable.option_normal));
                    ((TextView) optionLayoutList.get(i).findViewById(R.id.tv_option_letter)).setText(OptionsUtil.Num2Letter(i));
                    ((TextView) optionLayoutList.get(i).findViewById(R.id.tv_option_letter)).setTextColor(mContext.getResources()
                            .getColor(R.color.options_unselected_color));
                    //显示每个选项的内容
                    ((TextView) optionLayoutList.get(i).findViewById(R.id.tv_option_title)).setTextSize(SpUtils.getTextSize());
                    ((TextView) optionLayoutList.get(i).findViewById(R.id.tv_option_title)).setText(Html.fromHtml(HtmlUtil.StripBR(mList.get(position).getPraxis().getOptions().get(i).getContent()),
                            ImageGetterUtils.getInstance().getSmall(mContext, (TextView) optionLayoutList.get(i).findViewById(R.id.tv_option_title)),
                            new CustomTagHandler(mContext)));
                    ((TextView) optionLayoutList.get(i).findViewById(R.id.tv_option_title)).setTextColor(mContext.getResources()
                            .getColor(R.color.options_unselected_color));
                    //选项点击事件
                    optionLayoutList.get(i).setOnClickListener(
                            view -> {
                                // The answer is stored one-based, so tapping the row tagged 2
                                // stores "3". This is the same form as answerIndex, which the
                                // correctness check compares it to as a string.
                                mList.get(position).getPraxis().setCurrentAnsIndex(String.valueOf((int) view.getTag() + 1));
                                if (getDefaultType().equals(TYPE.VIEW)) {
                                    //查阅状态下，不能切换选项
                                    return;
                                } else if (getDefaultType().equals(TYPE.PAPER) || getDefaultType().equals(TYPE.PRE)) {
                                    //答题可以自动切换选项
                                    mListener.onOptionsClick(position);
                                } else if (getDefaultType().equals(TYPE.PRACTISE)) {
                                    //刷题自动提交
                                    mList.get(position).getPraxis().setAnalysisVisible(true);
                                    // Revealing analysis works by setting the flag and asking for
                                    // a rebind of this row. That bind then shows the result
                                    // section and makes the options unclickable.
                                    this.notifyItemChanged(position);
                                }
                                // The highlight is redrawn in place for the tapped row, so no
                                // rebind is needed in PAPER and PRE modes.
                                for (int j = 0; j < optionLayoutList.size(); j++) {
                                    if (j == (int) view.getTag()) {
                                        optionLayoutList.get(j).findViewById(R.id.tv_option_letter).setBackground
                                                (mContext.getResources().getDrawable(R.drawable.option_selected));
                                        ((TextView) optionLayoutList.get(j).findViewById(R.id.tv_option_letter)).setTextColor(mContext.getResources()
                                                .getColor(R.color.colorWhite));
                                    } else {
                                        optionLayoutList.get(j).findViewById(R.id.tv_option_letter).setBackground
                                                (mContext.getResources().getDrawable(R.drawable.option_normal));
                                        ((TextView) optionLayoutList.get(j).findViewById(R.id.tv_option_letter)).setTextColor(mContext.getResources()
                                                .getColor(R.color.options_unselected_color));
                                    }
                                }
                            }
                    );
                }
                //根据当前选择标记表格
                if (!TextUtils.isEmpty(mList.get(position).getPraxis().getCurrentAnsIndex())) {
                    // currentAnsIndex is one-based, so "3" highlights the row at index 2. A value
                    // that is not a number makes Integer.valueOf throw during binding.
                    for (int i = 0; i < optionLayoutList.size(); i++) {
                        if (i == Integer.valueOf(mList.get(position).getPraxis().getCurrentAnsIndex()) - 1) {
                            //选中状态下的选项
                            optionLayoutList.get(i).findViewById(R.id.tv_option_letter).setBackground(mContext.getResources()
                                    .getDrawable(R.drawable.option_selected));
                            ((TextView) optionLayoutList.get(i).findViewById(R.id.tv_option_letter)).setTextColor(mContext.getResources()
                                    .getColor(R.color.colorWhite));
                        } else {
                            //正常状态下的选项
                            optionLayoutList.get(i).findViewById(R.id.tv_option_letter).setBackground(mContext.getResources()
                                    .getDrawable(R.drawable.option_normal));
                            ((TextView) optionLayoutList.get(i).findViewById(R.id.tv_option_letter)).setTextColor(mContext.getResources()
                                    .getColor(R.color.options_unselected_color));
                        }
                    }
                }
            } else {
                chooseViewHolder.ll_options.setVisibility(View.GONE);
            }

            //判断解析信息显示与否
            if (mList.get(position).getPraxis().isAnalysisVisible()) {
                //选项点击处理
                if (!optionLayoutList.isEmpty()) {
                    for (int i = 0; i < optionLayoutList.size(); i++) {
                        // With analysis showing, the options ignore taps, so the stored answer and
                        // the highlight stay as they were when the question was submitted.
                        optionLayoutList.get(i).setClickable(false);
                    }
                }
                //不显示答案
                if (!mList.get(position).getPraxis().isShowAnswer()) {
                    // A praxis that hides answers stops here, after the options are locked and
                    // before any result or analysis view is touched.
                    return;
                }
                chooseViewHolder.layout_text_analysis.setVisibility(View.VISIBLE);
                //答案
                if (mList.get(position).getPraxis().getAnswerIndex() != null && mList.get(position)
                        .getPraxis().getAnswerIndex().equals(mList.get(position).getPraxis().getCurrentAnsIndex())) {
                    // Correctness is string equality between answerIndex and currentAnsIndex, so
                    // "2" against "2" counts as right, while an unanswered question, whose answer
                    // is null, counts as wrong.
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
                // Preview mode shows only the right/wrong line and returns before the analysis
                // text, the video entry and the knowledge sections are bound.
                if (getDefaultType().equals(TYPE.PRE)) {
                    //预览时解析信息不显示
                    return;
                }
                //正文解析
                chooseViewHolder.tv_analysis.setTextSize(SpUtils.getTextSize());
                // The choice layout sets the analysis as plain text, while the writing and blank
                // layouts pass it through Html.fromHtml.
                chooseViewHolder.tv_analysis.setText(mList.get(position).getPraxis().getAnalysis().getAnalysisContent());
                //视频解析
                if (getShowVideoAnalysisBoolean() && !TextUtils.isEmpty(mList.get(position).getPraxis().getVideoUrl())) {
                    chooseViewHolder.layout_video_analysis.setVisibility(View.VISIBLE);
                    chooseViewHolder.tv_video_analysis_title.setTextSize(SpUtils.getTextSize());
                    chooseViewHolder.layout_video_analysis.setOnClickListener(view -> {
                        // Anonymous users are stopped by dealAnonyMous before the VIP request, and
                        // only a confirmed member reaches the video screen.
                        if (AnonyMousLoginUtil.dealAnonyMous(mContext)) return;
                        checkIsVip(mList.get(position).getPraxis().getVideoUrl());
                    });
                } else {
                    chooseViewHolder.layout_video_analysis.setVisibility(View.GONE);
                }
                //相关知识
                chooseViewHolder.layout_knowledge.setVisibility(View.VISIBLE);
                // All three knowledge sections start hidden on each bind. Only showLayout1 opens
                // the first one, and the other two appear only after its request succeeds.
                chooseViewHolder.layout1.setVisibility(View.GONE);
                chooseViewHolder.layout2.setVisibility(View.GONE);
                chooseViewHolder.layout3.setVisibility(View.GONE);
                // A literal "null" string is treated like an empty answer. With answerIndex "3",
                // the correct option is the one at index 2, and its knowId decides whether there
                // is anything to load.
                if (!TextUtils.isEmpty(mList.get(position).getPraxis().getAnswerIndex()) && !"null".equals(mList.get(position).getPraxis().getAnswerIndex())) {
                    //正确答案选项的知识ID列表
                    if (TextUtils.isEmpty(mList.get(position).getPraxis().getOptions().get(
                            Integer.valueOf(mList.get(position).getPraxis().getAnswerIndex()) - 1
                    ).getKnowId())) {
                        return;
                    }
                    showLayout1(chooseViewHolder, position);
                }
            } else {
                // With analysis hidden, the three result areas collapse. The option rows keep the
                // click listeners set above, which is what lets the user answer.
                chooseViewHolder.layout_text_analysis.setVisibility(View.GONE);
                chooseViewHolder.layout_video_analysis.setVisibility(View.GONE);
                chooseViewHolder.layout_knowledge.setVisibility(View.GONE);
            }

        } else if (type == 2 || type == 3 || type == 10 || type == 13 || type == 16 || type == 17
                || type == 18 || type == 19 || type == 20 || type == 21|| type == 22|| type == 23|| type == 24
                || type == 25|| type == 26|| type == 27) {
            //阅读理解类，文章和指令
            ReadingViewHolder readingViewHolder = (ReadingViewHolder) holder;
            //移动分割线处理
            readingViewHolder.btnDrag.setOnTouchListener(new View.OnTouchListener() {
                // The handle resizes the bottom pane. Touch-down records the pane's top, the
                // root's height and the handle's height, and each move sets the pane's height from
                // those values and the vertical distance moved.
                float startX;
                float startY;
                int left, right, top, bottom, rootLayoutHeight, dragBtnHeight;
                float offsetX, offsetY;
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
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) readingViewHolder.layoutBottom.getLayoutParams();
                            // The new height is the space from the pane's top at touch-down to the
                            // root's bottom, minus the finger's vertical movement. With a root of
                            // 1000, a top of 600 and a drag 100 px upward, the height becomes 500.
                            int totalHeight = (int) (rootLayoutHeight - top - offsetY);
                            // Heights outside the limits are ignored rather than clamped. With a
                            // 40 px handle and a 1000 px root, only heights from 40 to 800 take
                            // effect.
                            if (totalHeight >= dragBtnHeight && totalHeight <= rootLayoutHeight - dragBtnHeight * 5) {
                                layoutParams.height = totalHeight;
                                readingViewHolder.layoutBottom.setLayoutParams(layoutParams);
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            break;
                        default:
                            break;
                    }
                    // Returning false passes the event on, so the drag handle view still gets its
                    // own touch handling.
                    return false;
                }
            });

            readingViewHolder.title.setTextSize(SpUtils.getTextSize());
            String reference = "";
            if (getShowPraxisResourceBoolean() && !TextUtils.isEmpty(mList.get(position).getPraxis().getReference())) {
                reference = "[" + mList.get(position).getPraxis().getReference() + "]";
            }
            if ("2".equals(mList.get(position).getPraxis().getItemType())) {
                // Same title pattern as the choice layout, with a label for each reading-style
                // code. A code with no branch here leaves the title text from the holder's
                // previous bind.
                readingViewHolder.title.setText(position + 1 + ".[阅读理解题]" +
                        reference +
                        "(" + mList.get(position).getPraxis().getScore() + "分)");
            } else if ("3".equals(mList.get(position).getPraxis().getItemType())) {
                readingViewHolder.title.setText(position + 1 + ".[完形填空题]" +
                        reference +
                        "(" + mList.get(position).getPraxis().getScore() + "分)");
            } else if ("10".equals(mList.get(position).getPraxis().getItemType())) {
                readingViewHolder.title.setText(position + 1 + ".[完成对话]" +
                        reference +
                        "(" + mList.get(position).getPraxis().getScore() + "分)");
            } else if ("13".equals(mList.get(position).getPraxis().getItemType())) {
                readingViewHolder.title.setText(position + 1 + ".[听力文章]" +
                        reference +
                        "(" + mList.get(position).getPraxis().getScore() + "分)");
            } else if ("16".equals(mList.get(position).getPraxis().getItemType())) {
                readingViewHolder.title.setText(position + 1 + ".[短篇新闻]" +
                        reference +
                        "(" + mList.get(position).getPraxis().getScore() + "分)");
            } else if ("17".equals(mList.get(position).getPraxis().getItemType())) {
                readingViewHolder.title.setText(position + 1 + ".[长对话]" +
                        reference +
                        "(" + mList.get(position).getPraxis().getScore() + "分)");
            } else if ("18".equals(mList.get(position).getPraxis().getItemType())) {
                readingViewHolder.title.setText(position + 1 + ".[听力篇章]" +
                        reference +
                        "(" + mList.get(position).getPraxis().getScore() + "分)");
            } else if ("19".equals(mList.get(position).getPraxis().getItemType())) {
                readingViewHolder.title.setText(position + 1 + ".[选词填空]" +
                        reference +
                        "(" + mList.get(position).getPraxis().getScore() + "分)");
            } else if ("20".equals(mList.get(position).getPraxis().getItemType())) {
                readingViewHolder.title.setText(position + 1 + ".[长篇阅读]" +
                        reference +
                        "(" + mList.get(position).getPraxis().getScore() + "分)");
            } else if ("21".equals(mList.get(position).getPraxis().getItemType())){
                readingViewHolder.title.setText(position + 1 + ".[仔细阅读]" +
                        reference +
                        "(" + mList.get(position).getPraxis().getScore() + "分)");
            }else if ("22".equals(mList.get(position).getPraxis().getItemType())){
                readingViewHolder.title.setText(position + 1 + ".[讲话讲座]" +
                        reference +
                        "(" + mList.get(position).getPraxis().getScore() + "分)");
            }else if ("23".equals(mList.get(position).getPraxis().getItemType())){
                readingViewHolder.title.setText(position + 1 + ".[排序题]" +
                        reference +
                        "(" + mList.get(position).getPraxis().getScore() + "分)");
            }else if ("24".equals(mList.get(position).getPraxis().getItemType())){
                readingViewHolder.title.setText(position + 1 + ".[七选五填空题]" +
                        reference +
                        "(" + mList.get(position).getPraxis().getScore() + "分)");
            }else if ("25".equals(mList.get(position).getPraxis().getItemType())){
                readingViewHolder.title.setText(position + 1 + ".[小标题对应]" +
                        reference +
                        "(" + mList.get(position).getPraxis().getScore() + "分)");
            }else if ("26".equals(mList.get(position).getPraxis().getItemType())){
                readingViewHolder.title.setText(position + 1 + ".[多相对应]" +
                        reference +
                        "(" + mList.get(position).getPraxis().getScore() + "分)");
            }else if ("27".equals(mList.get(position).getPraxis().getItemType())){
                readingViewHolder.title.setText(position + 1 + ".[判断正误]" +
                        reference +
                        "(" + mList.get(position).getPraxis().getScore() + "分)");
            }
            //音频
            readingViewHolder.releasePlayer(mediaPlayerList, ivPlayList);
            // Audio setup matches the choice branch: the same URL check, list registration,
            // curState handling and one-second progress tick.
            if (!TextUtils.isEmpty(mList.get(position).getPraxis().getAudioUrl()) && mList.get(position).getPraxis().getAudioUrl().endsWith(".mp3")) {
                readingViewHolder.layoutMP.setVisibility(View.VISIBLE);
                if (readingViewHolder.ivPlay != null) {
                    ivPlayList.add(readingViewHolder.ivPlay);
                }
                Runnable aRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if (mContext == null || readingViewHolder == null || readingViewHolder.mediaPlayer == null)
                            return;
                        if (readingViewHolder.mediaPlayer.isPlaying()) {
                            readingViewHolder.seekBar.setProgress(readingViewHolder.mediaPlayer.getCurrentPosition());
                            //更新进度时间
                            readingViewHolder.tvCurrentTime.setText(DateUtils.getTime(readingViewHolder.mediaPlayer.getCurrentPosition() / 1000));
                            //定时任务
                            mHandler.postDelayed(this, 1000);
                        }
                    }
                };
                //创建音乐播放器
                readingViewHolder.mediaPlayer = new MediaPlayer();
                mediaPlayerList.add(readingViewHolder.mediaPlayer);
                try {
                    readingViewHolder.mediaPlayer.reset();
                    readingViewHolder.mediaPlayer.setDataSource(mList.get(position).getPraxis().getAudioUrl());
                    readingViewHolder.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            readingViewHolder.curState = 1;
                            //更新当前时间
                            readingViewHolder.tvCurrentTime.setText(DateUtils.getTime(mp.getCurrentPosition() / 1000));
                            //更新总时长
                            readingViewHolder.tvTotalTime.setText(DateUtils.getTime(mp.getDuration() / 1000));
                            //设置进度条最大值
                            readingViewHolder.seekBar.setMax(mp.getDuration());
                        }
                    });
                    readingViewHolder.mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            readingViewHolder.curState = 2;
                            ToastUtils.showShort(mContext,"音频播放失败");
                            return false;
                        }
                    });
                    //设置歌曲播放完成事件
                    readingViewHolder.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            //修改暂停/播放按钮
                            readingViewHolder.ivPlay.setImageLevel(0);
                        }
                    });
                    readingViewHolder.mediaPlayer.prepareAsync();
                } catch (Exception e) {
                    readingViewHolder.curState = 2;
                }
                //音频播放
                readingViewHolder.ivPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same gate as in the choice branch: taps before preparation or after a
                        // failure only show a toast.
                        if (readingViewHolder.curState == 0){
                            ToastUtils.showShort(mContext,"正在缓冲...");
                            return;
                        }
                        if (readingViewHolder.curState == 2){
                            ToastUtils.showShort(mContext, "音频加载失败");
                            return;
                        }
                        if (readingViewHolder.mediaPlayer.isPlaying()) {
                            readingViewHolder.mediaPlayer.pause();
                            //修改按钮
                            readingViewHolder.ivPlay.getDrawable().setLevel(0);
                            //移除任务
                            mHandler.removeCallbacks(aRunnable);
                        } else {
                            readingViewHolder.mediaPlayer.start();
                            //修改按钮
                            readingViewHolder.ivPlay.getDrawable().setLevel(1);
                            //添加任务
                            mHandler.post(aRunnable);
                        }
                    }
                });
                //设置进度条
                readingViewHolder.seekBar.setProgress(0);
                readingViewHolder.seekBar.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        return false;
                    }
                });
                readingViewHolder.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    //当拖动条的滑块位置发生改变时触发该方法，包括手动/播放改变
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        if (fromUser){
                            if (readingViewHolder.mediaPlayer == null)
                                return;
                            //跳转到当前进度位置
                            readingViewHolder.mediaPlayer.seekTo(progress);
                            //更新当前播放时间
                            readingViewHolder.tvCurrentTime.setText(DateUtils.getTime(progress/1000));
                        }
                    }

                    //开始拖动滑块
                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                        //移除任务
                        mHandler.removeCallbacks(aRunnable);
                    }

                    //停止拖动滑块
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        //添加任务
                        mHandler.post(aRunnable);
                    }
                });
            } else {
                readingViewHolder.layoutMP.setVisibility(View.GONE);
            }
            //文本正文
            readingViewHolder.content.setTextSize(SpUtils.getTextSize());
            // The passage goes through the same span replacement and HTML conversion as other
            // bodies, and word clicks on it go through queryWord.
            String contentHtml = TextReplaceUtil.replaceSpan(mList.get(position).getPraxis().getTopic());
            readingViewHolder.content.setText(Html.fromHtml(contentHtml, ImageGetterUtils.getInstance().getBig
                    (mContext, readingViewHolder.content), new CustomTagHandler(mContext)));
            //词库查词
            readingViewHolder.content.setOnWordClickListener(word -> {
                String newWord = TextReplaceUtil.replaceWordSpace(word);
                queryWord(mContext.findViewById(R.id.content), readingViewHolder.content, newWord);
            });
            //试题区域
            LinearLayoutManager layoutManager = new SmoothScrollLayoutManager(mContext);
            // Sub-questions sit side by side in a horizontal list. Nested scrolling is turned off,
            // and one page shows at a time through the snap helper attached below.
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            readingViewHolder.recyclerView.setLayoutManager(layoutManager);
            readingViewHolder.recyclerView.setNestedScrollingEnabled(false);
            // A new child adapter is made on every bind for this entry, with the same mode and
            // display flags, so child pages follow the outer adapter's settings.
            ReadingTestAdaptAdapter adaptAdapter = new ReadingTestAdaptAdapter(mContext, mList.get(position));
            adaptAdapter.setDefaultType(getDefaultType()).setShowPraxisResourceBoolean(getShowPraxisResourceBoolean())
                    .setShowVideoAnalysisBoolean(getShowVideoAnalysisBoolean());
            //答题状态处理自动切换问题
            if (getDefaultType().equals(TYPE.PAPER) || getDefaultType().equals(TYPE.PRE)) {
                // The listener is set only in PAPER and PRE modes. In other modes the child
                // adapter gets none, and clicking a sub-question option does not advance.
                adaptAdapter.setTestListener(new TestInfoListener() {
                    @Override
                    public void onOptionsClick(int subPosition) {
                        // Answering the last sub-question hands control to the outer listener with
                        // this row's position. Any earlier one scrolls to the next page, so with
                        // four sub-questions index 3 hands off while index 1 scrolls to 2.
                        if (subPosition == mList.get(position).getPraxis().getSubTestPaperContent().size() - 1) {
                            mListener.onOptionsClick(position);
                        } else {
                            readingViewHolder.recyclerView.smoothScrollToPosition(subPosition + 1);
                        }
                    }
                });
            }
            readingViewHolder.recyclerView.setAdapter(adaptAdapter);
            // The cache holds as many views as there are sub-questions, so pages scrolled past
            // keep their bound state instead of being rebound.
            readingViewHolder.recyclerView.setItemViewCacheSize(mList.get(position).getPraxis().getSubTestPaperContent().size());
            //滑动时自动回调切换的position
            PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
            // Scroll listeners from an earlier bind of this recycled holder are dropped, so only
            // this row's timing listener stays.
            readingViewHolder.recyclerView.clearOnScrollListeners();
            // attachToRecyclerView throws IllegalStateException when a fling listener is already
            // set, and a recycled list still has the one from its last bind.
            readingViewHolder.recyclerView.setOnFlingListener(null);
            pagerSnapHelper.attachToRecyclerView(readingViewHolder.recyclerView);
            // Times each sub-question. When the first visible page changes, the page being left
            // gets its end time and a running total, and the new page gets a start time. Analysis
            // time is counted while analysis is shown, answer time otherwise.
            readingViewHolder.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // A position below zero means no page is laid out yet, so no time is recorded.
                    if (layoutManager.findFirstVisibleItemPosition() >= 0) {
                        if (mList.get(position).getPraxis().getCurrentItemPosition()
                                != layoutManager.findFirstVisibleItemPosition()) {
                            //计算上一个position的时间
                            if (mList.get(position).getPraxis().getCurrentItemPosition() >= 0) {
                                // A negative stored position means no page has been timed yet, so
                                // nothing is closed before the first start time is set.
                                if (mList.get(position).getPraxis().isAnalysisVisible()) {
                                    mList.get(position).getPraxis().getSubTestPaperContent().get(
                                            mList.get(position).getPraxis().getCurrentItemPosition()
                                    ).setEndAnalysisTime(System.currentTimeMillis());
                                    // The total grows only when both ends are non-zero. With start
                                    // 10000, end 25000 and total 3000, the total becomes 18000.
                                    if (mList.get(position).getPraxis().getSubTestPaperContent().get(
                                            mList.get(position).getPraxis().getCurrentItemPosition()
                                    ).getEndAnalysisTime() != 0 && mList.get(position).getPraxis()
                                            .getSubTestPaperContent().get(
                                                    mList.get(position).getPraxis().getCurrentItemPosition()
                                            ).getStartAnalysisTime() != 0) {
                                        mList.get(position).getPraxis().getSubTestPaperContent().get(
                                                mList.get(position).getPraxis().getCurrentItemPosition()
                                        ).setTotalAnalysisTime(mList.get(position).getPraxis().getSubTestPaperContent().get(
                                                mList.get(position).getPraxis().getCurrentItemPosition()
                                        ).getTotalAnalysisTime() + (mList.get(position).getPraxis().getSubTestPaperContent().get(
                                                mList.get(position).getPraxis().getCurrentItemPosition()
                                        ).getEndAnalysisTime() - mList.get(position).getPraxis().getSubTestPaperContent().get(
                                                mList.get(position).getPraxis().getCurrentItemPosition()
                                        ).getStartAnalysisTime()));
                                    }
                                } else {
                                    mList.get(position).getPraxis().getSubTestPaperContent().get(
                                            mList.get(position).getPraxis().getCurrentItemPosition()
                                    ).setEndAnswerTime(System.currentTimeMillis());
                                    // The answer-time total uses the same rule: the pair of
                                    // timestamps counts only when both ends are non-zero.
                                    if (mList.get(position).getPraxis().getSubTestPaperContent().get(
                                            mList.get(position).getPraxis().getCurrentItemPosition()
                                    ).getEndAnswerTime() != 0 && mList.get(position).getPraxis().getSubTestPaperContent().get(
                                            mList.get(position).getPraxis().getCurrentItemPosition()
                                    ).getStartAnswerTime() != 0) {
                                        mList.get(position).getPraxis().getSubTestPaperContent().get(
                                                mList.get(position).getPraxis().getCurrentItemPosition()
                                        ).setTotalAnswerTime(mList.get(position).getPraxis().getSubTestPaperContent().get(
                                                mList.get(position).getPraxis().getCurrentItemPosition()
                                        ).getTotalAnswerTime() + (mList.get(position).getPraxis().getSubTestPaperContent().get(
                                                mList.get(position).getPraxis().getCurrentItemPosition()
                                        ).getEndAnswerTime() - mList.get(position).getPraxis().getSubTestPaperContent().get(
                                                mList.get(position).getPraxis().getCurrentItemPosition()
                                        ).getStartAnswerTime()));
                                    }
                                }
                            }
                            //计算现在的position开始时间
                            int currentPosition = layoutManager.findFirstVisibleItemPosition();
                            // The new page is stored before its start time is written, since that
                            // write looks the page up through the stored position.
                            mList.get(position).getPraxis().setCurrentItemPosition(currentPosition);
                            if (mList.get(position).getPraxis().isAnalysisVisible()) {
                                mList.get(position).getPraxis().getSubTestPaperContent().get(
                                        mList.get(position).getPraxis().getCurrentItemPosition()
                                ).setStartAnalysisTime(System.currentTimeMillis());
                            } else {
                                mList.get(position).getPraxis().getSubTestPaperContent().get(
                                        mList.get(position).getPraxis().getCurrentItemPosition()
                                ).setStartAnswerTime(System.currentTimeMillis());
                            }
                        }
                    }
                }
            });
        } else if (type == 5 || type == 9 || type == 15) {
            //翻译类（5--翻译题,9--写作题,15简答题）
            TraslationViewHolder traslationViewHolder = (TraslationViewHolder) holder;
            // Writing-type rows use a title, an optional audio bar, a body and one free-text box
            // whose text is stored as the current answer.
            traslationViewHolder.title.setTextSize(SpUtils.getTextSize());
            String reference = "";
            if (getShowPraxisResourceBoolean() && !TextUtils.isEmpty(mList.get(position).getPraxis().getReference())) {
                reference = "[" + mList.get(position).getPraxis().getReference() + "]";
            }
            // The titles for translation, writing and short-answer items follow the same pattern
            // as the other layouts.
            if ("5".equals(mList.get(position).getPraxis().getItemType())) {
                traslationViewHolder.title.setText(position + 1 + ".[翻译题]" +
                        reference +
                        "(" + mList.get(position).getPraxis().getScore() + "分)");
            } else if ("9".equals(mList.get(position).getPraxis().getItemType())) {
                traslationViewHolder.title.setText(position + 1 + ".[写作]" +
                        reference +
                        "(" + mList.get(position).getPraxis().getScore() + "分)");
            } else if ("15".equals(mList.get(position).getPraxis().getItemType())) {
                traslationViewHolder.title.setText(position + 1 + ".[简答题]" +
                        reference +
                        "(" + mList.get(position).getPraxis().getScore() + "分)");
            }
            //音频
            traslationViewHolder.releasePlayer(mediaPlayerList, ivPlayList);
            // Audio here works as in the choice branch, with its own runnable on the shared
            // handler.
            if (!TextUtils.isEmpty(mList.get(position).getPraxis().getAudioUrl()) && mList.get(position).getPraxis().getAudioUrl().endsWith(".mp3")) {
                traslationViewHolder.layoutMP.setVisibility(View.VISIBLE);
                if (traslationViewHolder.ivPlay != null) {
                    ivPlayList.add(traslationViewHolder.ivPlay);
                }
                Runnable aRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if (mContext == null || traslationViewHolder == null || traslationViewHolder.mediaPlayer == null)
                            return;
                        if (traslationViewHolder.mediaPlayer.isPlaying()) {
                            traslationViewHolder.seekBar.setProgress(traslationViewHolder.mediaPlayer.getCurrentPosition());
                            //更新进度时间
                            traslationViewHolder.tvCurrentTime.setText(DateUtils.getTime(traslationViewHolder.mediaPlayer.getCurrentPosition() / 1000));
                            //定时任务
                            mHandler.postDelayed(this, 1000);
                        }
                    }
                };
                //创建音乐播放器
                traslationViewHolder.mediaPlayer = new MediaPlayer();
                mediaPlayerList.add(traslationViewHolder.mediaPlayer);
                try {
                    traslationViewHolder.mediaPlayer.reset();
                    traslationViewHolder.mediaPlayer.setDataSource(mList.get(position).getPraxis().getAudioUrl());
                    traslationViewHolder.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            traslationViewHolder.curState = 1;
                            //更新当前时间
                            traslationViewHolder.tvCurrentTime.setText(DateUtils.getTime(mp.getCurrentPosition() / 1000));
                            //更新总时长
                            traslationViewHolder.tvTotalTime.setText(DateUtils.getTime(mp.getDuration() / 1000));
                            //设置进度条最大值
                            traslationViewHolder.seekBar.setMax(mp.getDuration());
                        }
                    });
                    traslationViewHolder.mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            traslationViewHolder.curState = 2;
                            ToastUtils.showShort(mContext,"音频播放失败");
                            return false;
                        }
                    });
                    //设置歌曲播放完成事件
                    traslationViewHolder.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            //修改暂停/播放按钮
                            traslationViewHolder.ivPlay.setImageLevel(0);
                        }
                    });
                    traslationViewHolder.mediaPlayer.prepareAsync();
                } catch (Exception e) {
                    traslationViewHolder.curState = 2;
                }
                //音频播放
                traslationViewHolder.ivPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps before preparation or after a failure only show toasts here too.
                        if (traslationViewHolder.curState == 0) {
                            ToastUtils.showShort(mContext,"正在缓冲...");
                            return;
                        }
                        if (traslationViewHolder.curState == 2) {
                            ToastUtils.showShort(mContext, "音频加载失败");
                            return;
                        }
                        if (traslationViewHolder.mediaPlayer.isPlaying()) {
                            traslationViewHolder.mediaPlayer.pause();
                            //修改按钮
                            traslationViewHolder.ivPlay.getDrawable().setLevel(0);
                            //移除任务
                            mHandler.removeCallbacks(aRunnable);
                        } else {
                            traslationViewHolder.mediaPlayer.start();
                            //修改按钮
                            traslationViewHolder.ivPlay.getDrawable().setLevel(1);
                            //添加任务
                            mHandler.post(aRunnable);
                        }
                    }
                });
                //设置进度条
                traslationViewHolder.seekBar.setProgress(0);
                traslationViewHolder.seekBar.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        return false;
                    }
                });
                traslationViewHolder.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    //当拖动条的滑块位置发生改变时触发该方法，包括手动/播放改变
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        if (fromUser){
                            if (traslationViewHolder.mediaPlayer == null)
                                return;
                            //跳转到当前进度位置
                            traslationViewHolder.mediaPlayer.seekTo(progress);
                            //更新当前播放时间
                            traslationViewHolder.tvCurrentTime.setText(DateUtils.getTime(progress/1000));
                        }
                    }

                    //开始拖动滑块
                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                        //移除任务
                        mHandler.removeCallbacks(aRunnable);
                    }

                    //停止拖动滑块
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        //添加任务
                        mHandler.post(aRunnable);
                    }
                });
            } else {
                traslationViewHolder.layoutMP.setVisibility(View.GONE);
            }
            //文本正文
            traslationViewHolder.content.setTextSize(SpUtils.getTextSize());
            // The body conversion and word lookup match the other layouts.
            String contentHtml = TextReplaceUtil.replaceSpan(mList.get(position).getPraxis().getTopic());
            traslationViewHolder.content.setText(Html.fromHtml(contentHtml, ImageGetterUtils.getInstance().getBig(mContext, traslationViewHolder.content),
                    new CustomTagHandler(mContext)));
            //词库查词
            traslationViewHolder.content.setOnWordClickListener(word -> {
                String newWord = TextReplaceUtil.replaceWordSpace(word);
                queryWord(mContext.findViewById(R.id.content), traslationViewHolder.content, newWord);
            });
            //输入框
            traslationViewHolder.editText.setTextSize(SpUtils.getTextSize());
            // For these types currentAnsIndex holds the typed text itself, so the box is refilled
            // from it, or emptied so a recycled holder does not show another row's text.
            if (!TextUtils.isEmpty(mList.get(position).getPraxis().getCurrentAnsIndex())) {
                traslationViewHolder.editText.setText(mList.get(position).getPraxis().getCurrentAnsIndex());
            } else {
                traslationViewHolder.editText.setText("");
            }
            // A new watcher is made on every bind and writes only while the box has focus. The
            // setText above therefore does not pass back into the bean.
            TextWatcher textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (traslationViewHolder.editText.hasFocus()){
                        mList.get(position).getPraxis().setCurrentAnsIndex(s.toString());
                    }
                }
            };
            // The watcher is attached on focus and removed on blur, so a recycled box never holds
            // a watcher that writes into an earlier row's bean.
            traslationViewHolder.editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus){
                        traslationViewHolder.editText.addTextChangedListener(textWatcher);
                    }else {
                        traslationViewHolder.editText.removeTextChangedListener(textWatcher);
                    }
                }
            });
            // Keeps the parent from taking over touches in the box, so long text can be scrolled
            // or selected inside it.
            traslationViewHolder.editText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    traslationViewHolder.editText.getParent().requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            });

            //判断解析信息显示与否
            if (mList.get(position).getPraxis().isAnalysisVisible()) {
                // Once analysis is shown, the box loses focusability and its cursor, so the stored
                // answer cannot change after submission.
                traslationViewHolder.editText.setFocusable(false);
                traslationViewHolder.editText.setFocusableInTouchMode(false);
                traslationViewHolder.editText.setCursorVisible(false);
                //不显示答案
                if (!mList.get(position).getPraxis().isShowAnswer()) {
                    // As in the choice layout, a praxis that hides answers returns here. In this
                    // layout the preview check below also returns before any analysis view is
                    // shown.
                    return;
                }

                if (getDefaultType().equals(TYPE.PRE)) {
                    //预览时解析信息不显示
                    return;
                }

                traslationViewHolder.layout_text_analysis.setVisibility(View.VISIBLE);

                //正文解析
                traslationViewHolder.tv_analysis.setTextSize(SpUtils.getTextSize());
                // The analysis is parsed as HTML here, unlike the plain text used in the choice
                // layout.
                traslationViewHolder.tv_analysis.setText(Html.fromHtml(mList.get(position).getPraxis().getAnalysis().getAnalysisContent()));

                //得分
                if (mList.get(position).getPraxis().getGetScore() != null) {
                    // The score line appears only when a score has been set on the praxis.
                    traslationViewHolder.tv_getSCore.setVisibility(View.VISIBLE);
                    traslationViewHolder.tv_getSCore.setTextSize(SpUtils.getTextSize());
                    traslationViewHolder.tv_getSCore.setText("本题得分：" + mList.get(position).getPraxis().getGetScore() + "分");
                } else {
                    traslationViewHolder.tv_getSCore.setVisibility(View.GONE);
                }

                //视频解析
                if (getShowVideoAnalysisBoolean() && !TextUtils.isEmpty(mList.get(position).getPraxis().getVideoUrl())) {
                    // The video entry works as in the choice layout: anonymous users are stopped,
                    // and others go through the VIP check.
                    traslationViewHolder.layout_video_analysis.setVisibility(View.VISIBLE);
                    traslationViewHolder.tv_video_analysis_title.setTextSize(SpUtils.getTextSize());
                    traslationViewHolder.layout_video_analysis.setOnClickListener(view -> {
                        if (AnonyMousLoginUtil.dealAnonyMous(mContext)) return;
                        checkIsVip(mList.get(position).getPraxis().getVideoUrl());
                    });
                } else {
                    traslationViewHolder.layout_video_analysis.setVisibility(View.GONE);
                }
                //相关知识
                if (mList.get(position).getPraxis().getKnowAnalysisDetailBean() != null) {
                    // These layouts take knowledge details from a bean already on the praxis and
                    // make no request, unlike the choice layout's three-level chain.
                    KnowAnalysisDetailBean knowAnalysisDetailBean = mList.get(position).getPraxis().getKnowAnalysisDetailBean();
                    traslationViewHolder.layout_knowledge.setVisibility(View.VISIBLE);
                    traslationViewHolder.tv_knowledgeLayout_title.setTextSize(SpUtils.getTextSize());
                    // Resource type "1" gets icon level 0 and opens the video screen. Every other
                    // value gets level 1.
                    if (knowAnalysisDetailBean.getResType() != null
                            && knowAnalysisDetailBean.getResType().equals("1")) {
                        traslationViewHolder.iv_knowledgeLayout_play.setImageLevel(0);
                    } else {
                        traslationViewHolder.iv_knowledgeLayout_play.setImageLevel(1);
                    }
                    traslationViewHolder.iv_knowledgeLayout_play.setOnClickListener(
                            view -> {
                                // "1" opens the video screen with the resource URL. "2" and "6"
                                // open the HTML screen, with the resource URL for "2" and the
                                // picture-text content for "6". Other values do nothing.
                                if (knowAnalysisDetailBean.getResType() != null
                                        && knowAnalysisDetailBean.getResType().equals("1")) {
                                    Intent intent = new Intent(mContext, VideoAnalysisActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("flag_video_URL",
                                            knowAnalysisDetailBean.getResUrl());
                                    intent.putExtras(bundle);
                                    mContext.startActivity(intent);
                                } else if (knowAnalysisDetailBean.getResType() != null
                                        && knowAnalysisDetailBean.getResType().equals("2")) {
                                    Intent intent = new Intent(mContext, HtmlAnalysisActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("res_type", knowAnalysisDetailBean.getResType());
                                    bundle.putString("web_url", knowAnalysisDetailBean.getResUrl());
                                    intent.putExtras(bundle);
                                    mContext.startActivity(intent);
                                } else if (knowAnalysisDetailBean.getResType() != null
                                        && knowAnalysisDetailBean.getResType().equals("6")) {
                                    Intent intent = new Intent(mContext, HtmlAnalysisActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("res_type", knowAnalysisDetailBean.getResType());
                                    bundle.putString("web_url", knowAnalysisDetailBean.getPicTextContent());
                                    intent.putExtras(bundle);
                                    mContext.startActivity(intent);
                                }
                            });
                } else {
                    // Without knowledge details the section is hidden, even when the analysis is
                    // showing.
                    traslationViewHolder.layout_knowledge.setVisibility(View.GONE);
                }
            } else {
                // Rows whose analysis is hidden get editing back, because a recycled holder may
                // have been locked by an earlier submitted row.
                traslationViewHolder.editText.setFocusable(true);
                traslationViewHolder.editText.setFocusableInTouchMode(true);
                traslationViewHolder.editText.setCursorVisible(true);
                traslationViewHolder.layout_text_analysis.setVisibility(View.GONE);
                traslationViewHolder.layout_video_analysis.setVisibility(View.GONE);
                traslationViewHolder.layout_knowledge.setVisibility(View.GONE);
            }
            // tvSubmit is looked up only in PRACTISE mode, and this block also runs only in that
            // mode, which is where it is non-null.
            if (getDefaultType().equals(TYPE.PRACTISE)){
                if (mList.get(position).getPraxis().isAnalysisVisible()){
                    // A submitted row shows the done text and cannot be clicked, so the analysis
                    // is not triggered twice.
                    traslationViewHolder.tvSubmit.setText("已提交");
                    traslationViewHolder.tvSubmit.setClickable(false);
                }else {
                    traslationViewHolder.tvSubmit.setText("提交");
                    traslationViewHolder.tvSubmit.setClickable(true);
                    traslationViewHolder.tvSubmit.setOnClickListener(view -> {
                        // Submitting sets the flag and rebinds the row, which locks the box and
                        // shows the analysis when the praxis allows it.
                        mList.get(position).getPraxis().setAnalysisVisible(true);
                        this.notifyItemChanged(position);
                    });
                }
            }
        } else if (type == 11 || type == 14) {
            //填空题视图（11填空题,14听力填空）
            BlankViewHolder blankViewHolder = (BlankViewHolder) holder;
            //移动分割线处理
            blankViewHolder.btnDrag.setOnTouchListener(new View.OnTouchListener() {
                // This resize handle works the same way as the reading layout's, with the same
                // limits on the bottom pane's height.
                float startX;
                float startY;
                int left, right, top, bottom, rootLayoutHeight, dragBtnHeight;
                float offsetX, offsetY;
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
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) blankViewHolder.layoutBottom.getLayoutParams();
                            // Example: with a 1200 px root, the pane's top at 700 and a drag 50 px
                            // downward, the height becomes 450.
                            int totalHeight = (int) (rootLayoutHeight - top - offsetY);
                            if (totalHeight >= dragBtnHeight && totalHeight <= rootLayoutHeight - dragBtnHeight * 5){
                                layoutParams.height = totalHeight;
                                blankViewHolder.layoutBottom.setLayoutParams(layoutParams);
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            break;
                        default:
                            break;
                    }
                    return false;
                }
            });

            blankViewHolder.blank_title.setTextSize(SpUtils.getTextSize());
            String reference = "";
            if (getShowPraxisResourceBoolean() && !TextUtils.isEmpty(mList.get(position).getPraxis().getReference())) {
                reference = "[" + mList.get(position).getPraxis().getReference() + "]";
            }
            // Only fill-in and listening fill-in codes have a label here.
            if ("11".equals(mList.get(position).getPraxis().getItemType())) {
                blankViewHolder.blank_title.setText(position + 1 + ".[填空题]" +
                        reference +
                        "(" + mList.get(position).getPraxis().getScore() + "分)");
            } else if ("14".equals(mList.get(position).getPraxis().getItemType())) {
                blankViewHolder.blank_title.setText(position + 1 + ".[听力填空]" +
                        reference +
                        "(" + mList.get(position).getPraxis().getScore() + "分)");
            }

            blankViewHolder.releasePlayer(mediaPlayerList, ivPlayList);
            // The audio bar for blanks follows the same rules as the other layouts.
            if (!TextUtils.isEmpty(mList.get(position).getPraxis().getAudioUrl()) && mList.get(position).getPraxis().getAudioUrl().endsWith(".mp3")) {
                blankViewHolder.layoutMP.setVisibility(View.VISIBLE);
                if (blankViewHolder.ivPlay != null) {
                    ivPlayList.add(blankViewHolder.ivPlay);
                }
                Runnable aRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if (mContext == null || blankViewHolder == null || blankViewHolder.mediaPlayer == null)
                            return;
                        if (blankViewHolder.mediaPlayer.isPlaying()) {
                            blankViewHolder.seekBar.setProgress(blankViewHolder.mediaPlayer.getCurrentPosition());
                            //更新进度时间
                            blankViewHolder.tvCurrentTime.setText(DateUtils.getTime(blankViewHolder.mediaPlayer.getCurrentPosition() / 1000));
                            //定时任务
                            mHandler.postDelayed(this, 1000);
                        }
                    }
                };
                //创建音乐播放器
                blankViewHolder.mediaPlayer = new MediaPlayer();
                mediaPlayerList.add(blankViewHolder.mediaPlayer);
                try {
                    blankViewHolder.mediaPlayer.reset();
                    blankViewHolder.mediaPlayer.setDataSource(mList.get(position).getPraxis().getAudioUrl());
                    blankViewHolder.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            blankViewHolder.curState = 1;
                            //更新当前时间
                            blankViewHolder.tvCurrentTime.setText(DateUtils.getTime(mp.getCurrentPosition() / 1000));
                            //更新总时长
                            blankViewHolder.tvTotalTime.setText(DateUtils.getTime(mp.getDuration() / 1000));
                            //设置进度条最大值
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
                    //设置歌曲播放完成事件
                    blankViewHolder.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            //修改暂停/播放按钮
                            blankViewHolder.ivPlay.setImageLevel(0);
                        }
                    });
                    blankViewHolder.mediaPlayer.prepareAsync();
                } catch (Exception e) {
                    blankViewHolder.curState = 2;
                }
                //音频播放
                blankViewHolder.ivPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same buffering and failure toasts as the other play buttons.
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
                            //修改按钮
                            blankViewHolder.ivPlay.getDrawable().setLevel(0);
                            //移除任务
                            mHandler.removeCallbacks(aRunnable);
                        } else {
                            blankViewHolder.mediaPlayer.start();
                            //修改按钮
                            blankViewHolder.ivPlay.getDrawable().setLevel(1);
                            //添加任务
                            mHandler.post(aRunnable);
                        }
                    }
                });
                //设置进度条
                blankViewHolder.seekBar.setProgress(0);
                blankViewHolder.seekBar.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        return false;
                    }
                });
                blankViewHolder.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    //当拖动条的滑块位置发生改变时触发该方法，包括手动/播放改变
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        if (fromUser){
                            if (blankViewHolder.mediaPlayer == null)
                                return;
                            //跳转到当前进度位置
                            blankViewHolder.mediaPlayer.seekTo(progress);
                            //更新当前播放时间
                            blankViewHolder.tvCurrentTime.setText(DateUtils.getTime(progress / 1000));
                        }
                    }

                    //开始拖动滑块
                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                        //移除任务
                        mHandler.removeCallbacks(aRunnable);
                    }

                    //停止拖动滑块
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        //添加任务
                        mHandler.post(aRunnable);
                    }
                });
            } else {
                blankViewHolder.layoutMP.setVisibility(View.GONE);
            }

            blankViewHolder.blank_content.setTextSize(SpUtils.getTextSize());
            // The body text and word lookup are bound as in the other layouts.
            String contentHtml = TextReplaceUtil.replaceSpan(mList.get(position).getPraxis().getTopic());
            blankViewHolder.blank_content.setText(Html.fromHtml(contentHtml, ImageGetterUtils.getInstance().getBig(mContext,
                    blankViewHolder.blank_content), new CustomTagHandler(mContext)));
            //词库查词
            blankViewHolder.blank_content.setOnWordClickListener(word -> {
                String newWord = TextReplaceUtil.replaceWordSpace(word);
                queryWord(mContext.findViewById(R.id.content), blankViewHolder.blank_content, newWord);
            });
            //选项区域
            List<LinearLayout> optionLayoutList = new ArrayList<>();
            // The number of blanks comes from the comma-separated answer. split with limit -1
            // keeps empty trailing parts, so "a,b," gives three blanks. The entries start as null
            // until the user types.
            List<String> currentAnswerList = new ArrayList<>();
            if (!TextUtils.isEmpty(mList.get(position).getPraxis().getAnswerIndex())) {
                String answer = mList.get(position).getPraxis().getAnswerIndex();
                String[] answerArr = answer.split(",", -1);
                for (int j = 0; j < answerArr.length; j++) {
                    currentAnswerList.add(null);
                }
            }
            // With no answer string there are no blanks, and the input area is hidden.
            if (!currentAnswerList.isEmpty()) {
                blankViewHolder.ll_options.setVisibility(View.VISIBLE);
                if (!optionLayoutList.isEmpty()) {
                    optionLayoutList.clear();
                }
                if (blankViewHolder.ll_options.getChildCount() >= 0) {
                    // Old blank rows from a recycled holder are removed before the new ones are
                    // inflated.
                    blankViewHolder.ll_options.removeAllViews();
                }
                for (int i = 0; i < currentAnswerList.size(); i++) {
                    LinearLayout layoutOption = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_blank_option, blankViewHolder.ll_options, false);
                    // The tag is the zero-based blank index, and the watcher uses it to decide
                    // which slot of currentAnswerList to replace.
                    layoutOption.setTag(i);
                    blankViewHolder.ll_options.addView(layoutOption);
                    optionLayoutList.add(layoutOption);
                }
                for (int j = 0; j < optionLayoutList.size(); j++) {
                    //正常状态下的选项
                    ((EditText) optionLayoutList.get(j).findViewById(R.id.et_option_answer)).setTextSize(SpUtils.getTextSize());
                    ((EditText) optionLayoutList.get(j).findViewById(R.id.et_option_answer)).setTextColor(mContext.getResources()
                            .getColor(R.color.options_unselected_color));
                    ((TextView) optionLayoutList.get(j).findViewById(R.id.et_option_answer)).setHint("填空" + (j + 1));

                    // The watcher and focus listener need a final copy of the index, because the
                    // loop variable changes.
                    final int finalJ = j;
                    TextWatcher textWatcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // Commas typed by the user become "，", so the user's text cannot add
                            // separators. The slots are then joined with ",", with an empty string
                            // for null, so ["cat", null, "a,b"] is stored as "cat,,a，b".
                            currentAnswerList.set((int) optionLayoutList.get(finalJ).getTag(), s.toString().replaceAll(",", "，"));
                            String currentAns = "";
                            for (int k = 0; k < currentAnswerList.size(); k++) {
                                if (k == currentAnswerList.size() - 1) {
                                    currentAns += TextUtils.isEmpty(currentAnswerList.get(k)) ? "" : currentAnswerList.get(k);
                                } else {
                                    currentAns += (TextUtils.isEmpty(currentAnswerList.get(k)) ? "" : currentAnswerList.get(k)) + ",";
                                }
                            }
                            // The joined string replaces the whole stored answer on each
                            // keystroke. Each blank's position in it matches its position in
                            // answerIndex.
                            mList.get(position).getPraxis().setCurrentAnsIndex(currentAns);
                        }
                    };

                    // The watcher is attached only while its blank has focus, so the refill below,
                    // which calls setText, does not run the join.
                    optionLayoutList.get(j).findViewById(R.id.et_option_answer).setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (hasFocus) {
                                ((EditText) optionLayoutList.get(finalJ).findViewById(R.id.et_option_answer)).addTextChangedListener(textWatcher);
                            } else {
                                ((EditText) optionLayoutList.get(finalJ).findViewById(R.id.et_option_answer)).removeTextChangedListener(textWatcher);
                            }
                        }
                    });
                }
                //根据当前答案回填输入框
                if (!TextUtils.isEmpty(mList.get(position).getPraxis().getCurrentAnsIndex())) {
                    String currentAns = mList.get(position).getPraxis().getCurrentAnsIndex();
                    // The stored answer is split with limit -1, so empty blanks keep their place
                    // and the counts can be compared one to one.
                    String[] currentAnsArr = currentAns.split(",", -1);
                    // A stored answer with a different number of parts returns from the whole
                    // bind, which leaves the fields empty and also skips the analysis part below.
                    if (currentAnsArr.length != currentAnswerList.size())
                        return;
                    for (int k = 0; k < currentAnsArr.length; k++) {
                        // Empty parts are skipped, so their fields keep the hint, while filled
                        // parts go into both the field and the slot that later joins read.
                        if (TextUtils.isEmpty(currentAnsArr[k]))
                            continue;
                        currentAnswerList.set(k, currentAnsArr[k]);
                        ((EditText) optionLayoutList.get(k).findViewById(R.id.et_option_answer)).setText(currentAnsArr[k]);
                    }
                }
            } else {
                // Hiding the input area leaves optionLayoutList empty, so the locking loop below
                // has nothing to do.
                blankViewHolder.ll_options.setVisibility(View.GONE);
            }

            //解析信息显示与否
            if (mList.get(position).getPraxis().isAnalysisVisible()) {
                //禁止输入
                if (!optionLayoutList.isEmpty()) {
                    for (int k = 0; k < optionLayoutList.size(); k++) {
                        // With analysis showing, every blank loses focusability and its cursor, so
                        // the submitted answer stays fixed.
                        optionLayoutList.get(k).findViewById(R.id.et_option_answer).setFocusable(false);
                        optionLayoutList.get(k).findViewById(R.id.et_option_answer).setFocusableInTouchMode(false);
                        ((EditText) optionLayoutList.get(k).findViewById(R.id.et_option_answer)).setCursorVisible(false);
                    }
                }
                //不显示答案
                if (!mList.get(position).getPraxis().isShowAnswer()) {
                    // The showAnswer and preview checks end the bind before any analysis view is
                    // made visible.
                    return;
                }
                if (getDefaultType().equals(TYPE.PRE)) {
                    //预览时解析信息不显示
                    return;
                }
                blankViewHolder.layout_text_analysis.setVisibility(View.VISIBLE);

                //解析
                blankViewHolder.tv_analysis.setTextSize(SpUtils.getTextSize());
                // replaceBr runs before the HTML conversion, so line breaks in the analysis are
                // handled on the way in.
                blankViewHolder.tv_analysis.setText(Html.fromHtml(TextReplaceUtil.replaceBr(mList.get(position).getPraxis().getAnalysis().getAnalysisContent())));
                //视频解析
                if (getShowVideoAnalysisBoolean() && !TextUtils.isEmpty(mList.get(position).getPraxis().getVideoUrl())) {
                    // Video analysis for blanks uses the same VIP check path as the other layouts.
                    blankViewHolder.layout_video_analysis.setVisibility(View.VISIBLE);
                    blankViewHolder.tv_video_analysis_title.setTextSize(SpUtils.getTextSize());
                    blankViewHolder.layout_video_analysis.setOnClickListener(view -> {
                        if (AnonyMousLoginUtil.dealAnonyMous(mContext)) return;
                        checkIsVip(mList.get(position).getPraxis().getVideoUrl());
                    });
                } else {
                    blankViewHolder.layout_video_analysis.setVisibility(View.GONE);
                }
                //相关知识
                if (mList.get(position).getPraxis().getKnowAnalysisDetailBean() != null) {
                    // Knowledge details come from the praxis bean, with the same resource-type
                    // routing as the writing layout.
                    KnowAnalysisDetailBean knowAnalysisDetailBean = mList.get(position).getPraxis().getKnowAnalysisDetailBean();
                    blankViewHolder.layout_knowledge.setVisibility(View.VISIBLE);
                    blankViewHolder.tv_knowledgeLayout_title.setTextSize(SpUtils.getTextSize());
                    if (knowAnalysisDetailBean.getResType() != null
                            && knowAnalysisDetailBean.getResType().equals("1")) {
                        blankViewHolder.iv_knowledgeLayout_play.setImageLevel(0);
                    } else {
                        blankViewHolder.iv_knowledgeLayout_play.setImageLevel(1);
                    }
                    blankViewHolder.iv_knowledgeLayout_play.setOnClickListener(
                            view -> {
                                if (knowAnalysisDetailBean.getResType() != null
                                        && knowAnalysisDetailBean.getResType().equals("1")) {
                                    Intent intent = new Intent(mContext, VideoAnalysisActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("flag_video_URL",
                                            knowAnalysisDetailBean.getResUrl());
                                    intent.putExtras(bundle);
                                    mContext.startActivity(intent);
                                } else if (knowAnalysisDetailBean.getResType() != null
                                        && knowAnalysisDetailBean.getResType().equals("2")) {
                                    Intent intent = new Intent(mContext, HtmlAnalysisActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("res_type", knowAnalysisDetailBean.getResType());
                                    bundle.putString("web_url", knowAnalysisDetailBean.getResUrl());
                                    intent.putExtras(bundle);
                                    mContext.startActivity(intent);
                                } else if (knowAnalysisDetailBean.getResType() != null
                                        && knowAnalysisDetailBean.getResType().equals("6")) {
                                    Intent intent = new Intent(mContext, HtmlAnalysisActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("res_type", knowAnalysisDetailBean.getResType());
                                    bundle.putString("web_url", knowAnalysisDetailBean.getPicTextContent());
                                    intent.putExtras(bundle);
                                    mContext.startActivity(intent);
                                }
                            });
                } else {
                    // Without details the knowledge section is hidden.
                    blankViewHolder.layout_knowledge.setVisibility(View.GONE);
                }
            } else {
                // With analysis hidden, all three analysis areas collapse, so a recycled holder
                // does not keep showing them.
                blankViewHolder.layout_text_analysis.setVisibility(View.GONE);
                blankViewHolder.layout_video_analysis.setVisibility(View.GONE);
                blankViewHolder.layout_knowledge.setVisibility(View.GONE);
            }
        } else if (type == -99) {
            //解析视频视图
            AdaptAnalysisViewHolder adaptAnalysisViewHolder = (AdaptAnalysisViewHolder) holder;
            // A null or zero score clears the rating bar.
            if (mList.get(position).getKnowAnalysis().getScore() != null
                    && mList.get(position).getKnowAnalysis().getScore().intValue() != 0) {
                adaptAnalysisViewHolder.ratingBar.setRating(mList.get(position).getKnowAnalysis().getScore().intValue());
            } else {
                adaptAnalysisViewHolder.ratingBar.setRating(0);
            }
            // The player is appended on every bind, so releaseAllVideoPlayer also reaches holders
            // that have since been rebound to other entries.
            videoPlayerList.add(adaptAnalysisViewHolder.videoPlayer);
            // Blank names clear the title, so a recycled holder does not show the previous video's
            // name.
            if (StringUtils.isNotBlank(mList.get(position).getKnowAnalysis().getName())) {
                adaptAnalysisViewHolder.title.setText("视频【" +
                        mList.get(position).getKnowAnalysis().getName() +
                        "】");
            } else {
                adaptAnalysisViewHolder.title.setText("");
            }
            // The id is stored on the holder, and the rating listener set in the constructor reads
            // it when the user rates. A rating therefore goes to the entry bound most recently.
            adaptAnalysisViewHolder.videoId = mList.get(position).getKnowAnalysis().getId();
            if (StringUtils.isNotBlank(mList.get(position).getKnowAnalysis().getSrc())) {
                adaptAnalysisViewHolder.videoPlayer.setVisibility(View.VISIBLE);
                // The source URL is loaded without caching and with an empty title, and the title
                // view is hidden a few lines below anyway.
                adaptAnalysisViewHolder.videoPlayer.setUp
                        (mList.get(position).getKnowAnalysis().getSrc(), false, "");
                //开启精确seek
                VideoOptionModel modelSeek = new VideoOptionModel(4, "enable-accurate-seek", 1);
                List<VideoOptionModel> list = new ArrayList<>();
                list.add(modelSeek);
                // The option list is set on the GSYVideoManager singleton, so it applies to the
                // shared manager rather than to this row's player alone, and it is set again on
                // each bind of a row with a source.
                GSYVideoManager.instance().setOptionModelList(list);
                //初始化自定义播放器
                adaptAnalysisViewHolder.videoPlayer.getTitleTextView().setVisibility(View.GONE);
                adaptAnalysisViewHolder.videoPlayer.getBackButton().setVisibility(View.GONE);
                // Title and back buttons are hidden because the player is inside a list row. The
                // fullscreen button is shown, and a click on it opens fullscreen from the hosting
                // activity.
                adaptAnalysisViewHolder.videoPlayer.setNeedLockFull(true);
                adaptAnalysisViewHolder.videoPlayer.getFullscreenButton().setVisibility(View.VISIBLE);
                adaptAnalysisViewHolder.videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        adaptAnalysisViewHolder.videoPlayer.startWindowFullscreen(mContext,
                                false, false);
                    }
                });
                // Every callback here has an empty body, so player events leave the adapter's
                // lists and beans unchanged.
                adaptAnalysisViewHolder.videoPlayer.setVideoAllCallBack(new VideoAllCallBack() {
                    @Override
                    public void onStartPrepared(String url, Object... objects) {

                    }

                    @Override
                    public void onPrepared(String url, Object... objects) {

                    }

                    @Override
                    public void onClickStartIcon(String url, Object... objects) {

                    }

                    @Override
                    public void onClickStartError(String url, Object... objects) {

                    }

                    @Override
                    public void onClickStop(String url, Object... objects) {

                    }

                    @Override
                    public void onClickStopFullscreen(String url, Object... objects) {

                    }

                    @Override
                    public void onClickResume(String url, Object... objects) {

                    }

                    @Override
                    public void onClickResumeFullscreen(String url, Object... objects) {

                    }

                    @Override
                    public void onClickSeekbar(String url, Object... objects) {

                    }

                    @Override
                    public void onClickSeekbarFullscreen(String url, Object... objects) {

                    }

                    @Override
                    public void onAutoComplete(String url, Object... objects) {

                    }

                    @Override
                    public void onComplete(String url, Object... objects) {

                    }

                    @Override
                    public void onEnterFullscreen(String url, Object... objects) {

                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {

                    }

                    @Override
                    public void onQuitSmallWidget(String url, Object... objects) {

                    }

                    @Override
                    public void onEnterSmallWidget(String url, Object... objects) {

                    }

                    @Override
                    public void onTouchScreenSeekVolume(String url, Object... objects) {

                    }

                    @Override
                    public void onTouchScreenSeekPosition(String url, Object... objects) {

                    }

                    @Override
                    public void onTouchScreenSeekLight(String url, Object... objects) {

                    }

                    @Override
                    public void onPlayError(String url, Object... objects) {

                    }

                    @Override
                    public void onClickStartThumb(String url, Object... objects) {

                    }

                    @Override
                    public void onClickBlank(String url, Object... objects) {

                    }

                    @Override
                    public void onClickBlankFullscreen(String url, Object... objects) {

                    }
                });
            } else {
                // Without a source the player is hidden. It was still added to videoPlayerList
                // above.
                adaptAnalysisViewHolder.videoPlayer.setVisibility(View.GONE);
            }
        }
    }

    //查词
    private void queryWord(View rootView, View spanView, String newWord) {
        // Empty words and turned-off lookup only clear the highlighted selection in the text view,
        // which must be a GetWordTextView.
        if (TextUtils.isEmpty(newWord) || !isEnableWordClick()) {
            ((GetWordTextView) spanView).dismissSelected();
            return;
        }
        // Throttle of 1000 ms: with the last lookup at 5000 and a click at 5400, the gap of 400 is
        // rejected with a toast, and the timestamp stays at 5000.
        if (System.currentTimeMillis() - mLastClickTime < 1000) {
            ((GetWordTextView) spanView).dismissSelected();
            ToastUtils.showShort(mContext, "词库访问过快！");
            return;
        }
        // The timestamp is set only once a lookup passes both checks, so a rejected click does not
        // restart the 1000 ms window.
        mLastClickTime = System.currentTimeMillis();
        ((BaseActivity) mContext).getOneApi().postQueryWord(SpUtils.getPrDeviceId(), newWord)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<WordBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The loading popup is shown when the request subscribes, before it is
                        // sent on a new thread. Results come back on the main thread.
                        wordDialog = new XPopup.Builder(mContext).hasShadowBg(false).dismissOnTouchOutside(false)
                                .asLoading().show();
                    }

                    @Override
                    public void onNext(HttpResult<WordBean> httpResult) {
                        ((GetWordTextView) spanView).dismissSelected();
                        if (wordDialog != null && wordDialog.isShow()) {
                            wordDialog.dismiss();
                        }
                        if (httpResult.getStatus() == 200 && httpResult.getResult() != null) {
                            // The pronunciation appears in brackets only when present, and only
                            // the first part of speech is shown. For example "run", "rʌn", "v."
                            // and "跑" show as "run [rʌn]" with "v. 跑" on the next line.
                            String pp = TextUtils.isEmpty(httpResult.getResult().getPron()) ?
                                    "" : " [" + httpResult.getResult().getPron() + "]";
                            String parts = (httpResult.getResult().getParts() == null ||
                                    httpResult.getResult().getParts().isEmpty()) ?
                                    "" : "\n" + httpResult.getResult().getParts().get(0).getPart() + " " +
                                    httpResult.getResult().getParts().get(0).getMean();
                            // The snackbar stays up for 2500 ms, and its action opens the full
                            // word screen.
                            TBSnackbar.make(rootView,
                                    httpResult.getResult().getWord() + pp + parts,
                                    2500, 3)
                                    .setAction("更多", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(mContext, QueryWordActivity.class);
                                            Bundle bundle = new Bundle();
                                            // The whole WordBean is passed as a Serializable
                                            // extra, so the detail screen needs no second request.
                                            bundle.putSerializable("flag_word_bean", httpResult.getResult());
                                            intent.putExtras(bundle);
                                            mContext.startActivity(intent);
                                            mContext.overridePendingTransition(R.anim.slide_bottom_in, 0);
                                        }
                                    }).show();
                        } else if (httpResult.getStatus() == 404) {
                            // A 404 status means the word is not in the dictionary. Any other
                            // non-success status gets the general no-data message.
                            TBSnackbar.make(rootView,
                                    "词库暂无该单词！", -1, 3).show();
                        } else {
                            TBSnackbar.make(rootView, "暂无数据",
                                    -1, 3).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the popup is dismissed and a toast shown. The word selection
                        // is not cleared on this path.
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

    @Override
    public int getItemCount() {
        // A null or empty list counts as zero rows.
        return (mList != null && !mList.isEmpty()) ? mList.size() : 0;
    }

    /**
     * First knowledge level: the knowledge point of the correct option. It only prepares a "view
     * more" entry. The request runs on click, and on success it chains to showLayout2 when the
     * user picked a wrong option, otherwise to showLayout3.
     */
    private void showLayout1(ChooseViewHolder chooseViewHolder, int position) {
        chooseViewHolder.layout1.setVisibility(View.VISIBLE);
        chooseViewHolder.content1.setVisibility(View.GONE);
        chooseViewHolder.viewMoreTv1.setVisibility(View.VISIBLE);
        chooseViewHolder.viewMoreTv1.setTextSize(SpUtils.getTextSize());
        // The request body is a one-element JSON array. With answerIndex "2" it holds option 2's
        // knowId together with option "2".
        JSONArray ja = new JSONArray();
        JSONObject object = new JSONObject();
        try {
            // answerIndex is one-based, so it is turned back into a list index by subtracting 1
            // before the option is looked up.
            object.put("knowId", mList.get(position).getPraxis()
                    .getOptions().get(Integer.valueOf(mList.get(position)
                            .getPraxis().getAnswerIndex()) - 1).getKnowId());
            object.put("option", mList.get(position).getPraxis().getAnswerIndex());
            ja.put(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Each click sends the request again. The JSON body is built once per bind and captured by
        // the listener.
        chooseViewHolder.viewMoreTv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) mContext).getUserApi()
                        .postObtainKnowAnalysisDetail(SpUtils.getPrDeviceId(), ja.toString())
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<HttpResult<List<KnowAnalysisDetailBean>>>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                layoutDialog1 = new XPopup.Builder(mContext).hasShadowBg(false).dismissOnTouchOutside(false)
                                        .asLoading().show();
                            }

                            @Override
                            public void onNext(HttpResult<List<KnowAnalysisDetailBean>> listHttpResult) {
                                if (layoutDialog1 != null && layoutDialog1.isShow()) {
                                    layoutDialog1.dismiss();
                                    layoutDialog1 = null;
                                }
                                // A success needs status 200 and a non-empty list. Only the first
                                // result's name, practice flag and resource are used.
                                if (listHttpResult.getStatus() == 200 && listHttpResult.getResult() != null
                                        && !listHttpResult.getResult().isEmpty()) {
                                    chooseViewHolder.viewMoreTv1.setVisibility(View.GONE);
                                    chooseViewHolder.content1.setVisibility(View.VISIBLE);
                                    chooseViewHolder.tv_title1.setTextSize(SpUtils.getTextSize());
                                    chooseViewHolder.tv_title1.setText("考查知识点(" + listHttpResult.getResult()
                                            .get(0).getKnowName() + ")解析");
                                    // The "do more" entry appears only when hasPraxis is "1". It
                                    // passes that result's knowId to the practice screen.
                                    if ("1".equals(listHttpResult.getResult().get(0).getHasPraxis())) {
                                        chooseViewHolder.tv_toDoMore1.setVisibility(View.VISIBLE);
                                        chooseViewHolder.tv_toDoMore1.setTextSize(SpUtils.getTextSize());
                                        chooseViewHolder.tv_toDoMore1.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent(mContext, DoMorePraxisActivity.class);
                                                Bundle bundle = new Bundle();
                                                bundle.putString("key_know_id", listHttpResult.getResult().get(0).getKnowId());
                                                intent.putExtras(bundle);
                                                mContext.startActivity(intent);
                                            }
                                        });
                                    } else {
                                        chooseViewHolder.tv_toDoMore1.setVisibility(View.GONE);
                                    }
                                    // The icon level and the click routing follow the same
                                    // resource-type rules as the writing layout, except that this
                                    // path also passes the knowledge name as res_title.
                                    if (listHttpResult.getResult().get(0).getResType() != null
                                            && listHttpResult.getResult().get(0).getResType().equals("1")) {
                                        chooseViewHolder.ivPlay1.setImageLevel(0);
                                    } else {
                                        chooseViewHolder.ivPlay1.setImageLevel(1);
                                    }
                                    chooseViewHolder.ivPlay1.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (listHttpResult.getResult().get(0).getResType() != null
                                                    && listHttpResult.getResult().get(0).getResType().equals("1")) {
                                                Intent intent = new Intent(mContext, VideoAnalysisActivity.class);
                                                Bundle bundle = new Bundle();
                                                bundle.putString("flag_video_URL",
                                                        listHttpResult.getResult().get(0).getResUrl());
                                                intent.putExtras(bundle);
                                                mContext.startActivity(intent);
                                            } else if (listHttpResult.getResult().get(0).getResType() != null
                                                    && listHttpResult.getResult().get(0).getResType().equals("2")) {
                                                Intent intent = new Intent(mContext, HtmlAnalysisActivity.class);
                                                Bundle bundle = new Bundle();
                                                bundle.putString("res_title", listHttpResult.getResult().get(0).getKnowName());
                                                bundle.putString("res_type", listHttpResult.getResult().get(0).getResType());
                                                bundle.putString("web_url", listHttpResult.getResult().get(0).getResUrl());
                                                intent.putExtras(bundle);
                                                mContext.startActivity(intent);
                                            } else if (listHttpResult.getResult().get(0).getResType() != null
                                                    && listHttpResult.getResult().get(0).getResType().equals("6")) {
                                                Intent intent = new Intent(mContext, HtmlAnalysisActivity.class);
                                                Bundle bundle = new Bundle();
                                                bundle.putString("res_title", listHttpResult.getResult().get(0).getKnowName());
                                                bundle.putString("res_type", listHttpResult.getResult().get(0).getResType());
                                                bundle.putString("web_url", listHttpResult.getResult().get(0).getPicTextContent());
                                                intent.putExtras(bundle);
                                                mContext.startActivity(intent);
                                            }
                                        }
                                    });
                                    // A wrong answer goes to the second level. A right answer, or
                                    // none, hides the second level and moves on to the others.
                                    if (mList.get(position).getPraxis().getCurrentAnsIndex() != null
                                            && !mList.get(position).getPraxis().getAnswerIndex()
                                            .equals(mList.get(position).getPraxis().getCurrentAnsIndex())) {
                                        showLayout2(chooseViewHolder, position);
                                    } else {
                                        chooseViewHolder.layout2.setVisibility(View.GONE);
                                        showLayout3(chooseViewHolder, position);
                                    }
                                } else {
                                    // An empty or non-200 result leaves the "view more" entry
                                    // showing, so the user can try again.
                                    ToastUtils.showShort(mContext, "暂无数据");
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A failed request only dismisses the popup and shows a toast, and
                                // the chain to the next levels does not start.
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

    /**
     * Second knowledge level: the knowledge point of the wrong option the user chose. When that
     * option has no knowId this level is skipped and the third level is prepared at once.
     */
    private void showLayout2(ChooseViewHolder chooseViewHolder, int position) {
        // currentAnsIndex is one-based, so "4" looks up the option at index 3. The check repeats
        // the wrong-answer test, because this method can be reached from any caller.
        if (mList.get(position).getPraxis().getCurrentAnsIndex() != null
                && !mList.get(position).getPraxis().getAnswerIndex()
                .equals(mList.get(position).getPraxis().getCurrentAnsIndex())
                && TextUtils.isEmpty(mList.get(position).getPraxis()
                .getOptions().get(Integer.valueOf(mList.get(position)
                        .getPraxis().getCurrentAnsIndex()) - 1).getKnowId())) {
            showLayout3(chooseViewHolder, position);
            return;
        }
        chooseViewHolder.layout2.setVisibility(View.VISIBLE);
        chooseViewHolder.content2.setVisibility(View.GONE);
        chooseViewHolder.viewMoreTv2.setVisibility(View.VISIBLE);
        chooseViewHolder.viewMoreTv2.setTextSize(SpUtils.getTextSize());
        // The body names the chosen option and its knowId, in the same one-element form as the
        // first level.
        JSONArray ja = new JSONArray();
        JSONObject object = new JSONObject();
        try {
            object.put("knowId", mList.get(position).getPraxis()
                    .getOptions().get(Integer.valueOf(mList.get(position)
                            .getPraxis().getCurrentAnsIndex()) - 1).getKnowId());
            object.put("option", mList.get(position).getPraxis().getCurrentAnsIndex());
            ja.put(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // As with the first level, a click sends the request and a success goes on to the next
        // level.
        chooseViewHolder.viewMoreTv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) mContext).getUserApi()
                        .postObtainKnowAnalysisDetail(SpUtils.getPrDeviceId(), ja.toString())
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<HttpResult<List<KnowAnalysisDetailBean>>>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                layoutDialog2 = new XPopup.Builder(mContext).hasShadowBg(false).dismissOnTouchOutside(false)
                                        .asLoading().show();
                            }

                            @Override
                            public void onNext(HttpResult<List<KnowAnalysisDetailBean>> listHttpResult) {
                                if (layoutDialog2 != null && layoutDialog2.isShow()) {
                                    layoutDialog2.dismiss();
                                    layoutDialog2 = null;
                                }
                                if (listHttpResult.getStatus() == 200 && listHttpResult.getResult() != null
                                        && !listHttpResult.getResult().isEmpty()) {
                                    chooseViewHolder.viewMoreTv2.setVisibility(View.GONE);
                                    chooseViewHolder.content2.setVisibility(View.VISIBLE);
                                    chooseViewHolder.tv_title2.setTextSize(SpUtils.getTextSize());
                                    // The title text differs from the first level's, while the
                                    // icon, the practice entry and the resource routing below
                                    // follow the same rules.
                                    chooseViewHolder.tv_title2.setText("错选知识点(" + listHttpResult.getResult()
                                            .get(0).getKnowName() + ")解析");
                                    if ("1".equals(listHttpResult.getResult().get(0).getHasPraxis())) {
                                        chooseViewHolder.tv_toDoMore2.setVisibility(View.VISIBLE);
                                        chooseViewHolder.tv_toDoMore2.setTextSize(SpUtils.getTextSize());
                                        chooseViewHolder.tv_toDoMore2.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent(mContext, DoMorePraxisActivity.class);
                                                Bundle bundle = new Bundle();
                                                bundle.putString("key_know_id", listHttpResult.getResult().get(0).getKnowId());
                                                intent.putExtras(bundle);
                                                mContext.startActivity(intent);
                                            }
                                        });
                                    } else {
                                        chooseViewHolder.tv_toDoMore2.setVisibility(View.GONE);
                                    }
                                    if (listHttpResult.getResult().get(0).getResType() != null
                                            && listHttpResult.getResult().get(0).getResType().equals("1")) {
                                        chooseViewHolder.ivPlay2.setImageLevel(0);
                                    } else {
                                        chooseViewHolder.ivPlay2.setImageLevel(1);
                                    }
                                    chooseViewHolder.ivPlay2.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (listHttpResult.getResult().get(0).getResType() != null
                                                    && listHttpResult.getResult().get(0).getResType().equals("1")) {
                                                Intent intent = new Intent(mContext, VideoAnalysisActivity.class);
                                                Bundle bundle = new Bundle();
                                                bundle.putString("flag_video_URL",
                                                        listHttpResult.getResult().get(0).getResUrl());
                                                intent.putExtras(bundle);
                                                mContext.startActivity(intent);
                                            } else if (listHttpResult.getResult().get(0).getResType() != null
                                                    && listHttpResult.getResult().get(0).getResType().equals("2")) {
                                                Intent intent = new Intent(mContext, HtmlAnalysisActivity.class);
                                                Bundle bundle = new Bundle();
                                                bundle.putString("res_title", listHttpResult.getResult().get(0).getKnowName());
                                                bundle.putString("res_type", listHttpResult.getResult().get(0).getResType());
                                                bundle.putString("web_url", listHttpResult.getResult().get(0).getResUrl());
                                                intent.putExtras(bundle);
                                                mContext.startActivity(intent);
                                            } else if (listHttpResult.getResult().get(0).getResType() != null
                                                    && listHttpResult.getResult().get(0).getResType().equals("6")) {
                                                Intent intent = new Intent(mContext, HtmlAnalysisActivity.class);
                                                Bundle bundle = new Bundle();
                                                bundle.putString("res_title", listHttpResult.getResult().get(0).getKnowName());
                                                bundle.putString("res_type", listHttpResult.getResult().get(0).getResType());
                                                bundle.putString("web_url", listHttpResult.getResult().get(0).getPicTextContent());
                                                intent.putExtras(bundle);
                                                mContext.startActivity(intent);
                                            }
                                        }
                                    });
                                    // The third level is prepared only after the second level
                                    // loads, so the other options' analyses appear after the wrong
                                    // option's.
                                    showLayout3(chooseViewHolder, position);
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
     * Third knowledge level: the remaining options that carry a knowId, without the correct option
     * and the user's wrong choice. The level stays hidden when none remain.
     */
    private void showLayout3(ChooseViewHolder chooseViewHolder, int position) {
        // Options are kept as one-based strings with their knowId, so they can be compared with
        // answerIndex and currentAnsIndex directly.
        List<OptionAndKnowIdBean> optionAndKnowIdList = new ArrayList<>();
        for (int i = 0; i < mList.get(position).getPraxis().getOptions().size(); i++) {
            if (!TextUtils.isEmpty(mList.get(position).getPraxis()
                    .getOptions().get(i).getKnowId())) {
                OptionAndKnowIdBean optionAndKnowIdBean = new OptionAndKnowIdBean();
                optionAndKnowIdBean.setKnowId(mList.get(position).getPraxis().getOptions()
                        .get(i).getKnowId());
                optionAndKnowIdBean.setOption("" + (i + 1));
                optionAndKnowIdList.add(optionAndKnowIdBean);
            }
        }
        // The chosen option is removed only when it is wrong, and the correct option is always
        // removed after that. With knowIds on options 1, 2 and 4, answer "2" and choice "4", only
        // option 1 is left.
        if (mList.get(position).getPraxis().getCurrentAnsIndex() != null
                && !mList.get(position).getPraxis().getAnswerIndex()
                .equals(mList.get(position).getPraxis().getCurrentAnsIndex())) {
            for (int j = 0; j < optionAndKnowIdList.size(); j++) {
                if (optionAndKnowIdList.get(j).getOption()
                        .equals(mList.get(position).getPraxis().getCurrentAnsIndex())) {
                    optionAndKnowIdList.remove(j);
                }
            }
        }
        for (int k = 0; k < optionAndKnowIdList.size(); k++) {
            if (optionAndKnowIdList.get(k).getOption()
                    .equals(mList.get(position).getPraxis().getAnswerIndex())) {
                optionAndKnowIdList.remove(k);
            }
        }
        // With nothing left the method returns, and layout3 stays hidden as the bind left it.
        if (optionAndKnowIdList.isEmpty()) {
            return;
        }
        chooseViewHolder.layout3.setVisibility(View.VISIBLE);
        chooseViewHolder.content3.setVisibility(View.GONE);
        chooseViewHolder.viewMoreTv3.setVisibility(View.VISIBLE);
        chooseViewHolder.viewMoreTv3.setTextSize(SpUtils.getTextSize());
        // One JSON object per remaining option, all sent in a single request when the user clicks.
        JSONArray ja = new JSONArray();
        for (int l = 0; l < optionAndKnowIdList.size(); l++) {
            JSONObject object = new JSONObject();
            try {
                object.put("knowId", optionAndKnowIdList.get(l).getKnowId());
                object.put("option", optionAndKnowIdList.get(l).getOption());
                ja.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        chooseViewHolder.viewMoreTv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) mContext).getUserApi()
                        .postObtainKnowAnalysisDetail(SpUtils.getPrDeviceId(), ja.toString())
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<HttpResult<List<KnowAnalysisDetailBean>>>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                layoutDialog3 = new XPopup.Builder(mContext).hasShadowBg(false).dismissOnTouchOutside(false)
                                        .asLoading().show();
                            }

                            @Override
                            public void onNext(HttpResult<List<KnowAnalysisDetailBean>> listHttpResult) {
                                if (layoutDialog3 != null && layoutDialog3.isShow()) {
                                    layoutDialog3.dismiss();
                                    layoutDialog3 = null;
                                }
                                // Unlike the first two levels, every result is listed, in a nested
                                // vertical list with nested scrolling turned off.
                                if (listHttpResult.getStatus() == 200 && listHttpResult.getResult() != null
                                        && !listHttpResult.getResult().isEmpty()) {
                                    chooseViewHolder.viewMoreTv3.setVisibility(View.GONE);
                                    chooseViewHolder.content3.setVisibility(View.VISIBLE);
                                    chooseViewHolder.recyclerView3.setNestedScrollingEnabled(false);
                                    chooseViewHolder.recyclerView3.setLayoutManager(new LinearLayoutManager(mContext));
                                    // A new OtherAnalysisRvAdapter is built on each successful
                                    // click, replacing any list shown before.
                                    OtherAnalysisRvAdapter adaptAdapter = new OtherAnalysisRvAdapter(mContext, listHttpResult.getResult());
                                    chooseViewHolder.recyclerView3.setAdapter(adaptAdapter);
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
            }
        });
    }

    /**
     * Checks whether the user is a member for the current course before opening a video analysis.
     * The outcome is handled only after the loading popup finishes dismissing.
     */
    private void checkIsVip(String url) {
        //查询学员是否有权限
        ((BaseActivity) mContext).getOneApi().booleanIsVip(SpUtils.getPrDeviceId(), SpUtils.getCurrentCourseId())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<Boolean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        queryVipDialog = new XPopup.Builder(mContext).hasShadowBg(false).dismissOnTouchOutside(false)
                                .asLoading().setTitle("正在验证会员...").show();
                    }

                    @Override
                    public void onNext(HttpResult<Boolean> booleanHttpResult) {
                        // The result is acted on only while the popup is still showing, so a
                        // response that arrives after the popup is gone does nothing.
                        if (queryVipDialog != null && queryVipDialog.isShow()) {
                            queryVipDialog.dismissWith(() -> {
                                // A 200 status with true opens the video with the given URL, a 200
                                // with false offers membership, and any other status shows the
                                // server's message.
                                if (booleanHttpResult.getStatus() == 200) {
                                    if (booleanHttpResult.getResult()) {
                                        //会员可以使用，跳转到对应视频界面
                                        Intent intent = new Intent(mContext, VideoAnalysisActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("flag_video_URL", url);
                                        intent.putExtras(bundle);
                                        mContext.startActivity(intent);
                                    } else {
                                        //提示开通会员
                                        go2BuyVip();
                                        return;
                                    }
                                } else {
                                    ToastUtils.showShort(mContext, booleanHttpResult.getMessage());
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the popup is dismissed and a generic toast shown, and the
                        // video is not opened.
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

    //跳转购买会员
    public void go2BuyVip() {
        // Asks before leaving for the purchase screen. The positive button passes the current
        // course id and a fixed source tag, and the negative button only closes the dialog.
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

                }).show();
    }

    /**
     * Display modes. VIEW records a tap but keeps the highlight unchanged. PAPER and PRE forward
     * taps to the listener and auto-advance sub-questions. PRACTISE reveals analysis on tap, and
     * uses the writing layout with a submit button. PRE stops after the right/wrong result.
     */
    public enum TYPE {
        VIEW,  //查阅
        PAPER, //模拟答题
        PRACTISE,  //刷题
        PRE //预览显示
    }

    /**
     * Holder for choice items. The audio fields assigned in the constructor belong to
     * BaseMediaViewHolder. The layout, content, "view more" and title groups numbered 1 to 3 are
     * filled by the three knowledge-level methods.
     */
    public class ChooseViewHolder extends BaseMediaViewHolder {
        ScrollView scrollView;
        TextView choose_title;
        GetWordTextView choose_content;
        LinearLayout ll_options, layout_text_analysis, layout_knowledge, content1, content2, content3, layout_video_analysis;
        RelativeLayout layout1, layout2, layout3;
        TextView tv_analysis, tv_result, viewMoreTv1, viewMoreTv2, viewMoreTv3, tv_toDoMore1, tv_toDoMore2, tv_title1,tv_title2,tv_video_analysis_title;
        ImageView iv_result, ivPlay1, ivPlay2;
        FitHeightRecyclerView recyclerView3;

        /**
         * Every view is looked up once here. The player itself is created during binding, not when
         * the holder is made.
         */
        public ChooseViewHolder(@NonNull View itemView) {
            super(itemView);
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
     * Holder for passage-based items: rootLayout, btnDrag and layoutBottom support the resizable
     * split, and recyclerView holds the sub-question pages.
     */
    public class ReadingViewHolder extends BaseMediaViewHolder {
        ScrollView scrollView;
        LinearLayout rootLayout;
        DragBtnTextView btnDrag;
        LinearLayout layoutBottom;
        TextView title;
        GetWordTextView content;
        public CustomRecyclerView recyclerView;

        public ReadingViewHolder(@NonNull View itemView) {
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
     * Holder for free-text items. Its layout depends on the mode when it is created.
     */
    public class TraslationViewHolder extends BaseMediaViewHolder {
        ScrollView scrollView;
        TextView title;
        GetWordTextView content;
        EditText editText;
        LinearLayout layout_text_analysis, layout_knowledge, layout_video_analysis;
        TextView tv_analysis, tv_getSCore, tv_knowledgeLayout_title, tv_video_analysis_title;
        ImageView iv_knowledgeLayout_play;
        TextView tvSubmit;

        public TraslationViewHolder(@NonNull View itemView) {
            super(itemView);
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
            // The submit view is looked up only in PRACTISE mode, so tvSubmit stays null in the
            // other modes, and binding touches it only in that mode.
            if (getDefaultType().equals(TYPE.PRACTISE)){
                tvSubmit = itemView.findViewById(R.id.tv_submit);
            }
        }
    }

    /**
     * Holder for fill-in items, with the same drag-resize views as the reading holder plus an
     * option container for the blank fields.
     */
    public class BlankViewHolder extends BaseMediaViewHolder {
        LinearLayout rootLayout;
        ScrollView scrollView1,scrollView2;
        DragBtnTextView btnDrag;
        LinearLayout layoutBottom;
        LinearLayout ll_options, layout_text_analysis, layout_video_analysis, layout_knowledge;
        TextView blank_title, tv_analysis, tv_video_analysis_title, tv_knowledgeLayout_title;
        GetWordTextView blank_content;
        ImageView iv_knowledgeLayout_play;

        public BlankViewHolder(@NonNull View itemView) {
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

    /**
     * Holder for video-analysis entries, whose rating bar sends the user's score for the video
     * bound most recently.
     */
    public class AdaptAnalysisViewHolder extends BaseMediaViewHolder{
        TextView title;
        GeeVideoPlayer videoPlayer;
        RatingBar ratingBar;
        /**
         * Set on every bind, and read when the rating changes, so the score goes to the current
         * entry rather than to the one bound when the holder was created.
         */
        String videoId;

        public AdaptAnalysisViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
            videoPlayer = itemView.findViewById(R.id.video_player);
            ratingBar =  itemView.findViewById(R.id.ratingbar);
            // The listener is attached once per holder, so binds that set the rating do not add
            // further listeners.
            ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    // Only ratings made by the user are sent; the bar is also set while binding.
                    if (!fromUser) {
                        return;
                    }
                    // The rating is cut to a whole number before sending: 3.5 stars is sent as
                    // "3".
                    String score = String.valueOf(Float.valueOf(AdaptAnalysisViewHolder.this.ratingBar.getRating()).intValue());
                    // The API comes from RetrofitClient with the item view's context, so this path
                    // needs no BaseActivity cast.
                    RetrofitClient.getUserApi(itemView.getContext())
                            .setVideoScore(SpUtils.getPrDeviceId(), videoId, score)
                            .subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<HttpResult<String>>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                    scoreDialog = new XPopup.Builder(itemView.getContext()).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();
                                }

                                @Override
                                public void onNext(HttpResult<String> stringHttpResult) {
                                    if (scoreDialog != null && scoreDialog.isShow()){
                                        scoreDialog.dismiss();
                                        scoreDialog = null;
                                    }
                                    // A successful save is silent, while any non-200 status gets
                                    // the same toast as a network failure. The bar keeps the new
                                    // rating in both cases.
                                    if (stringHttpResult.getStatus() != 200) {
                                        ToastUtils.showShort(itemView.getContext(), "请求失败");
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    if (scoreDialog != null && scoreDialog.isShow()) {
                                        scoreDialog.dismiss();
                                        scoreDialog = null;
                                    }
                                    ToastUtils.showShort(itemView.getContext(), "请求失败");
                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                }
            });
        }
    }
}
