/*
 * Binds a wrong-answer review list of exam questions to a RecyclerView. It picks a page layout
 * from each item's numeric type, then fills in the title, the HTML stem, the answer inputs and the
 * analysis sections. The TYPE mode decides whether a tap is ignored, reported to the
 * TestInfoListener, or reveals the analysis at once. Items with an mp3 URL get a MediaPlayer whose
 * progress is polled on one main-thread Handler, and the players and play buttons made while
 * binding are appended to shared lists that the host pauses and releases through the public
 * methods. Word lookups, VIP checks and knowledge-point analysis go through RxJava requests whose
 * loading popups are kept in fields.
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
import rzx.com.adultenglish.bean.PaperPraxisWrongBookBean;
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
 * Holds one page per question. The list given to the constructor is kept as the same object, so
 * answers, timings and analysis visibility written into its beans during binding and taps are seen
 * by whoever owns the list.
 */
public class TestWrongBookAdapter extends RecyclerView.Adapter{
    /**
     * At run time this must be a BaseActivity, because word lookup, the VIP check and the
     * knowledge requests cast it to reach their API objects.
     */
    private Activity mContext;
    /**
     * Bound to the main looper, and every audio progress runnable is posted here, so one
     * removeCallbacksAndMessages(null) on it cancels all of them together.
     */
    private Handler mHandler;
    /**
     * Updated only when a lookup passes the one-second throttle in queryWord; refused taps leave
     * it unchanged.
     */
    private long mLastClickTime = 0;               //上一次触发点击事件的时间
    private List<PaperPraxisWrongBookBean.ContentBean> mList;
    /**
     * Receives onOptionsClick for taps in PAPER and PRE mode. It is called without a null check,
     * so it must be set before such taps can happen.
     */
    private TestInfoListener mListener;

    /**
     * A MediaPlayer is appended here on every bind of an audio item, with its play button appended
     * to ivPlayList at the same time, so index k in both lists refers to the same page while the
     * two grow together.
     */
    private List<MediaPlayer> mediaPlayerList = new ArrayList<>();
    /**
     * Players placed here are paused and released by the video methods below, using the same
     * handler as the audio players.
     */
    private List<GeeVideoPlayer> videoPlayerList = new ArrayList<>();
    private List<ImageView> ivPlayList = new ArrayList<>();

    // 试题类型
    public enum TYPE{
        /**
         * VIEW ignores option taps. PAPER and PRE store the choice and forward it to the listener.
         * PRACTISE shows the analysis right after a choice or a submit, and it also selects the
         * practice variant of the translation layout.
         */
        VIEW,                   //查看
        PAPER,                  //真题
        PRACTISE,               //练习
        PRE,                    //预览
    }
    /**
     * Defaults to PAPER. Set it before pages are created, because onCreateViewHolder and the
     * translation holder's constructor read it when a holder is made, not only when it is bound.
     */
    private TYPE defaultType = TYPE.PAPER;

    // 是否显示试题出处
    private boolean isShowPraxisResource = true;

    // 是否显示视频解析选项
    private boolean isShowVideoAnalysis = true;

    /**
     * When false, queryWord only clears the tapped selection and makes no request.
     */
    private boolean isEnableWordClick = true;

    public TYPE getDefaultType() {
        return defaultType;
    }

    /**
     * Returns this so calls can be chained, as the reading case does when it copies these settings
     * onto its inner sub-question adapter.
     */
    public TestWrongBookAdapter setDefaultType(TYPE defaultType) {
        this.defaultType = defaultType;
        return this;
    }

    public boolean getShowPraxisResourceBoolean() {
        return isShowPraxisResource;
    }

    public TestWrongBookAdapter setShowPraxisResourceBoolean(boolean showPraxisResource) {
        isShowPraxisResource = showPraxisResource;
        return this;
    }

    public boolean getShowVideoAnalysisBoolean() {
        return isShowVideoAnalysis;
    }

    public TestWrongBookAdapter setShowVideoAnalysisBoolean(boolean showVideoAnalysis) {
        isShowVideoAnalysis = showVideoAnalysis;
        return this;
    }

    public boolean isEnableWordClick() {
        return isEnableWordClick;
    }

    public void setEnableWordClick(boolean enableWordClick) {
        isEnableWordClick = enableWordClick;
    }

    public void setTestListener(TestInfoListener listener){
        this.mListener = listener;
    }

    private AlertDialog dialog = null;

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
     * Pauses by simulating a tap on the play button at the same index, so the tap handler pauses
     * the player, resets the icon and removes the progress runnable in one place. It does nothing
     * when either list is empty or their sizes differ, since the index pairing then no longer
     * holds. For example, three players and two buttons leave everything playing.
     */
    public void pauseAllMediaPlayer(){
        if(getAllIvPlayList().isEmpty() || getAllMediaPlayer().isEmpty()){
            return;
        }

        if(getAllMediaPlayer().size() != getAllIvPlayList().size()){
            return;
        }

        for (int i = 0 ; i < getAllMediaPlayer().size() ; i++){
            // Null entries and idle players are skipped, so the simulated tap never starts a
            // player that was stopped.
            if(getAllMediaPlayer().get(i) != null && getAllMediaPlayer().get(i).isPlaying()){
                getAllIvPlayList().get(i).performClick();
            }
        }
    }

    public void releaseAllMediaPlayer(){
        // Pending progress runnables are cancelled first. A runnable still queued after the loop
        // would call isPlaying on a released MediaPlayer, which throws IllegalStateException.
        mHandler.removeCallbacksAndMessages(null);
        for (int i = 0 ; i < mediaPlayerList.size() ; i++){
            if(mediaPlayerList.get(i) != null){
                mediaPlayerList.get(i).release();
            }
        }
    }

    /**
     * Decides which players are playing through each player's GSY video manager, and pauses them
     * with onVideoPause.
     */
    public void pauseAllVideoPlayer(){
        if(getAllVideoPlayer().isEmpty()){
            return;
        }
        for (int i = 0 ; i < getAllVideoPlayer().size() ; i++){
            if(getAllVideoPlayer().get(i) != null && getAllVideoPlayer().get(i).getGSYVideoManager().isPlaying()){
                getAllVideoPlayer().get(i).onVideoPause();
            }
        }
    }

    public void releaseAllVideoPlayer(){
        // The handler is shared with the audio players, so this also cancels any pending audio
        // progress updates.
        mHandler.removeCallbacksAndMessages(null);
        for (int i = 0 ; i < videoPlayerList.size() ; i++){
            if(videoPlayerList.get(i) != null){
                videoPlayerList.get(i).release();
            }
        }
    }

    /**
     * The list is stored by reference, not copied, which is what lets bean changes made here reach
     * the owner.
     */
    public TestWrongBookAdapter(Activity context, List<PaperPraxisWrongBookBean.ContentBean> list){
        this.mContext = context;
        this.mList = list;
        // Uses the main looper so the posted runnables can update views directly.
        this.mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public int getItemViewType(int position) {
        // The item's type string, after trimming, is the view type: " 12 " becomes 12 and gets the
        // choice layout. A non-numeric type throws NumberFormatException here, before any page is
        // made.
        return Integer.valueOf(mList.get(position).getItemType().trim());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 1, 4, 8 and 12 share the choice page; only the label written into the title tells
        // them apart.
        if(viewType == 1 || viewType == 4 || viewType == 8 || viewType == 12){
            View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_test_choose, parent, false);
            return new ChooseViewHolder(view);
        }else if(viewType == 2 || viewType == 3 || viewType == 10 || viewType == 13 || viewType == 16 || viewType == 17 || viewType == 18 || viewType == 19 || viewType == 20 || viewType == 21 || viewType == 22 || viewType == 23 || viewType == 24 || viewType == 25 || viewType == 26 || viewType == 27){
            View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_test_reading, parent, false);
            return new ReadingViewHolder(view);
        }else if(viewType == 5 || viewType == 9 || viewType == 15){
            // The translation layout is fixed when the holder is created: PRACTISE gets the
            // variant with a submit button. Changing the mode later does not alter holders that
            // already exist.
            View view = LayoutInflater.from(mContext).inflate(getDefaultType().equals(TYPE.PRACTISE) ?R.layout.recycler_item_test_traslation_tiku_practise_mode:R.layout.recycler_item_test_traslation, parent, false);
            return new TraslationViewHolder(view);
        }else if(viewType == 11 || viewType == 14){
            // Types 11 and 14 share the blank-filling page.
            View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_test_blank, parent, false);
            return new BlankViewHolder(view);
        }else if(viewType == -99){
            // Type -99 gets the video analysis page with a rating bar.
            View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_adapt_analysis, parent, false);
            return new AdaptAnalysisViewHolder(view);
        }else{
            // A type this book has no layout for, such as 29 or 30, gets an empty page.
            return new RecyclerView.ViewHolder(new View(mContext)) {};
        }
    }

    /**
     * Dispatches on the holder's view type, which is the value onCreateViewHolder grouped by. Each
     * case reads mList.get(i) directly, and the listeners made here capture i, so they act on that
     * position. Each bind replaces the listeners a recycled holder carried. A break or return ends
     * the bind early and leaves any section the case did not reach in its previous state.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int i) {
        switch (holder.getItemViewType()){
            case 1 : case 4 : case 8 : case 12 :
                //选择题
                final ChooseViewHolder chooseViewHolder = (ChooseViewHolder) holder;
                // Text size is read from SpUtils on every bind, so a size change appears when
                // pages are rebound.
                chooseViewHolder.choose_title.setTextSize(SpUtils.getTextSize());
                String questionSource = "";
                // The bracketed reference is added only when the flag is on and the reference is
                // non-empty; otherwise the source part is an empty string.
                if (getShowPraxisResourceBoolean()) {
                    if (!TextUtils.isEmpty(mList.get(i).getReference())) {
                        questionSource = "[" + mList.get(i).getReference() + "]";
                    }
                }
                // The title is the position plus one, the type label, the source and the score.
                // For i = 0, type "1", reference "Unit 3" and score 2, it reads "1.[单项选择题][Unit
                // 3](2分)".
                if ("1".equals(mList.get(i).getItemType().trim())) {
                    chooseViewHolder.choose_title.setText((i + 1) + ".[单项选择题]" + questionSource + "(" + mList.get(i).getScore() + "分)");
                } else if ("4".equals(mList.get(i).getItemType().trim())) {
                    chooseViewHolder.choose_title.setText((i + 1) + ".[挑错题]" + questionSource + "(" + mList.get(i).getScore() + "分)");
                } else if ("8".equals(mList.get(i).getItemType().trim())) {
                    chooseViewHolder.choose_title.setText((i + 1) + ".[交际用语]" + questionSource + "(" + mList.get(i).getScore() + "分)");
                } else if ("12".equals(mList.get(i).getItemType().trim())) {
                    chooseViewHolder.choose_title.setText((i + 1) + ".[听力单选]" + questionSource + "(" + mList.get(i).getScore() + "分)");
                }


                //音频播放条
                chooseViewHolder.releasePlayer(mediaPlayerList, ivPlayList);
                // Audio is set up only for a non-empty URL ending in ".mp3", compared
                // case-sensitively. Any other URL hides the player bar.
                if (!TextUtils.isEmpty(mList.get(i).getAudioUrl()) && mList.get(i).getAudioUrl().endsWith(".mp3")) {
                    chooseViewHolder.layoutMP.setVisibility(View.VISIBLE);
                    if(chooseViewHolder.ivPlay != null){
                        // Appended together with the player below, so pauseAllMediaPlayer can pair
                        // them by index.
                        ivPlayList.add(chooseViewHolder.ivPlay);
                    }
                    // Polls the player once a second while it plays. The seek bar takes
                    // milliseconds and the label takes whole seconds, so 83500 ms is shown through
                    // getTime(83). When the player stops, the runnable does not repost, which ends
                    // the loop.
                    final Runnable aRunnable = new Runnable() {
                        @Override
                        public void run() {
                            if (mContext != null) {
                                if (chooseViewHolder != null) {
                                    if (chooseViewHolder.mediaPlayer != null && chooseViewHolder.mediaPlayer.isPlaying()) {
                                        chooseViewHolder.seekBar.setProgress(chooseViewHolder.mediaPlayer.getCurrentPosition());
                                        chooseViewHolder.tvCurrentTime.setText(DateUtils.getTime(chooseViewHolder.mediaPlayer.getCurrentPosition() / 1000));
                                        mHandler.postDelayed(this, 1000);
                                    }
                                }
                            }
                        }
                    };
                    // A new player is made on each bind and kept in mediaPlayerList so
                    // releaseAllMediaPlayer can free it later.
                    chooseViewHolder.mediaPlayer = new MediaPlayer();
                    mediaPlayerList.add(chooseViewHolder.mediaPlayer);
                    try {
                        // Any exception from the setup below, such as an unusable data source,
                        // marks the state as 2, and taps then show the load-failure toast.
                        chooseViewHolder.mediaPlayer.reset();
                        chooseViewHolder.mediaPlayer.setDataSource(mList.get(i).getAudioUrl());
                        // Preparation is asynchronous. Until this callback sets state 1, the tap
                        // handler treats state 0 as still buffering.
                        chooseViewHolder.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                chooseViewHolder.curState = 1;
                                chooseViewHolder.tvCurrentTime.setText(DateUtils.getTime(mp.getCurrentPosition() / 1000));
                                chooseViewHolder.tvTotalTime.setText(DateUtils.getTime(mp.getDuration() / 1000));
                                // The maximum is the duration in milliseconds, matching the
                                // positions used by the runnable and by the seek listener.
                                chooseViewHolder.seekBar.setMax(mp.getDuration());
                            }
                        });
                        // Returning false makes MediaPlayer also call the completion listener, so
                        // the play icon is reset after an error too.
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
                        // Returns at once. The outcome arrives through onPrepared or onError on
                        // the main thread, where the player was created.
                        chooseViewHolder.mediaPlayer.prepareAsync();
                    } catch (Exception e) {
                        chooseViewHolder.curState = 2;
                    }
                    // The play button toggles playback. State 0 shows a buffering toast and state
                    // 2 a failure toast. Otherwise it pauses or starts the player; starting posts
                    // the runnable at once so the bar moves immediately, and pausing removes it.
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

                    // Reset because the holder may be recycled; the real maximum arrives in
                    // onPrepared.
                    chooseViewHolder.seekBar.setProgress(0);
                    // Stops parents such as the scroll view or the pager from taking over the
                    // drag, and returns false so the SeekBar still handles the touch itself.
                    chooseViewHolder.seekBar.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                            return false;
                        }
                    });
                    chooseViewHolder.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            // Only user drags seek. The runnable's own setProgress calls report
                            // fromUser as false, so they never seek the stream back.
                            if (fromUser) {
                                if (chooseViewHolder != null) {
                                    if (chooseViewHolder.mediaPlayer != null) {
                                        chooseViewHolder.mediaPlayer.seekTo(progress);
                                        chooseViewHolder.tvCurrentTime.setText(DateUtils.getTime(progress / 1000));
                                    }
                                }
                            }
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                            // Polling stops during a drag so it cannot pull the thumb back to the
                            // playing position.
                            mHandler.removeCallbacks(aRunnable);
                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            // Posting again is harmless when paused, because the runnable stops by
                            // itself if the player is not playing.
                            mHandler.post(aRunnable);
                        }
                    });
                } else {
                    // Hidden for items without an mp3, so a recycled holder does not show the
                    // previous item's player bar.
                    chooseViewHolder.layoutMP.setVisibility(View.GONE);
                }

                //题干
                chooseViewHolder.choose_content.setTextSize(SpUtils.getTextSize());
                // TextReplaceUtil rewrites spans before Html.fromHtml parses the stem. Images load
                // at the large size and unknown tags go to CustomTagHandler.
                String content = TextReplaceUtil.replaceSpan(mList.get(i).getTopic());
                chooseViewHolder.choose_content.setText(Html.fromHtml(content, ImageGetterUtils.getInstance().getBig(mContext, chooseViewHolder.choose_content), new CustomTagHandler(mContext)));

                // A tapped word is normalised by replaceWordSpace and looked up, with the
                // activity's content view as the snackbar anchor.
                chooseViewHolder.choose_content.setOnWordClickListener((item) -> {
                    String queryContent = TextReplaceUtil.replaceWordSpace(item);
                    queryWord(mContext.findViewById(R.id.content), chooseViewHolder.choose_content, queryContent);
                });


                //buttons
                List<LinearLayout> btnList = new ArrayList<>();

                // Option rows are rebuilt on every bind. btnList is local to this bind, and the
                // click lambdas below capture it, so they recolour only the rows made here.
                if (mList.get(i).getOptions() != null && !mList.get(i).getOptions().isEmpty()) {
                    chooseViewHolder.ll_options.setVisibility(View.VISIBLE);

                    if (!btnList.isEmpty()) {
                        btnList.clear();
                    }
                    // Clears rows left over from the item this holder showed last.
                    if (chooseViewHolder.ll_options.getChildCount() >= 0) {
                        chooseViewHolder.ll_options.removeAllViews();
                    }
                    // Each row's tag is its 0-based index. Taps turn it into the 1-based answer
                    // string stored on the item.
                    for (int j = 0; j < mList.get(i).getOptions().size(); j++) {
                        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_choose_option, chooseViewHolder.ll_options, false);
                        linearLayout.setTag(j);
                        chooseViewHolder.ll_options.addView(linearLayout);
                        btnList.add(linearLayout);
                    }

                    // Every row starts unselected. The letter comes from Num2Letter(j), and the
                    // option HTML has its breaks stripped and its images loaded at the small size.
                    for (int j = 0; j < btnList.size(); j++) {
                        btnList.get(j).findViewById(R.id.tv_option_letter).setBackground(mContext.getResources().getDrawable(R.drawable.option_normal));
                        ((TextView) btnList.get(j).findViewById(R.id.tv_option_letter)).setText(OptionsUtil.Num2Letter(j));
                        ((TextView) btnList.get(j).findViewById(R.id.tv_option_letter)).setTextColor(mContext.getResources().getColor(R.color.options_unselected_color));
                        ((TextView) btnList.get(j).findViewById(R.id.tv_option_title)).setTextSize(SpUtils.getTextSize());
                        ((TextView) btnList.get(j).findViewById(R.id.tv_option_title)).setText(Html.fromHtml(HtmlUtil.StripBR(mList.get(i).getOptions().get(j).getContent()), ImageGetterUtils.getInstance().getSmall(mContext, ((TextView) btnList.get(j).findViewById(R.id.tv_option_title))), new CustomTagHandler(mContext)));
                        ((TextView) btnList.get(j).findViewById(R.id.tv_option_title)).setTextColor(mContext.getResources().getColor(R.color.options_unselected_color));
                        // In PAPER or PRE, a tap stores the choice and reports position i. In
                        // PRACTISE, it stores the choice and rebinds the page with the analysis
                        // shown, which also locks the options. In both cases the highlight is then
                        // updated in place.
                        btnList.get(j).setOnClickListener((v) -> {
                            // In VIEW mode the tap is ignored, so the reviewed answer stays as
                            // it is.
                            if(getDefaultType().equals(TYPE.VIEW)){
                                return;
                            }

                            // Tag 2 is stored as "3". The stored value is later compared as a
                            // string with getAnswerIndex.
                            mList.get(i).setCurrentAnsIndex(String.valueOf(((int) v.getTag()) + 1));

                            // mListener is used without a null check here, so setTestListener must
                            // have been called before taps in PAPER or PRE.
                            if(getDefaultType().equals(TYPE.PAPER) || getDefaultType().equals(TYPE.PRE)){
                                mListener.onOptionsClick(i);
                            }else if(getDefaultType().equals(TYPE.PRACTISE)){
                                mList.get(i).setAnalysisVisible(true);
                                // The rebind posted here runs the analysis branch, which makes
                                // these rows unclickable; the recolouring loop below still runs
                                // first on the current rows.
                                notifyItemChanged(i);
                            }

                            // Only the tapped row gets the selected background and a white letter;
                            // every other row goes back to normal.
                            for (int k = 0; k < btnList.size(); k++) {
                                if (k == (int) v.getTag()) {
                                    btnList.get(k).findViewById(R.id.tv_option_letter).setBackground(mContext.getResources().getDrawable(R.drawable.option_selected));
                                    ((TextView) btnList.get(k).findViewById(R.id.tv_option_letter)).setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                                } else {
                                    btnList.get(k).findViewById(R.id.tv_option_letter).setBackground(mContext.getResources().getDrawable(R.drawable.option_normal));
                                    ((TextView) btnList.get(k).findViewById(R.id.tv_option_letter)).setTextColor(mContext.getResources().getColor(R.color.options_unselected_color));
                                }
                            }
                        });
                    }

                    // Restores a saved choice, so "3" highlights row k = 2. The saved value must
                    // be numeric, or Integer.valueOf throws.
                    if (!TextUtils.isEmpty(mList.get(i).getCurrentAnsIndex())) {
                        for (int k = 0; k < btnList.size(); k++) {
                            if (k == Integer.valueOf(mList.get(i).getCurrentAnsIndex()) - 1) {
                                btnList.get(k).findViewById(R.id.tv_option_letter).setBackground(mContext.getResources().getDrawable(R.drawable.option_selected));
                                ((TextView) btnList.get(k).findViewById(R.id.tv_option_letter)).setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                            } else {
                                btnList.get(k).findViewById(R.id.tv_option_letter).setBackground(mContext.getResources().getDrawable(R.drawable.option_normal));
                                ((TextView) btnList.get(k).findViewById(R.id.tv_option_letter)).setTextColor(mContext.getResources().getColor(R.color.options_unselected_color));
                            }
                        }
                    }
                } else {
                    // With no options the container is hidden and btnList stays empty, which the
                    // knowledge check further down also relies on.
                    chooseViewHolder.ll_options.setVisibility(View.GONE);
                }

                // Once the analysis is visible the rows are made unclickable. This has to come
                // after setOnClickListener, because setting a click listener marks a view
                // clickable again.
                if (mList.get(i).isAnalysisVisible()) {
                    if (!btnList.isEmpty()) {
                        for (int k = 0; k < btnList.size(); k++) {
                            btnList.get(k).setClickable(false);
                        }
                    }
                } else {
                    // With the analysis hidden, all three result sections are hidden and the bind
                    // ends here.
                    chooseViewHolder.layout_text_analysis.setVisibility(View.GONE);
                    chooseViewHolder.layout_video_analysis.setVisibility(View.GONE);
                    chooseViewHolder.layout_knowledge.setVisibility(View.GONE);
                    break;
                }

                // The analysis can be visible yet withheld by isShowAnswer, and then the result
                // sections stay hidden as well.
                if (!mList.get(i).isShowAnswer()) {
                    chooseViewHolder.layout_text_analysis.setVisibility(View.GONE);
                    chooseViewHolder.layout_video_analysis.setVisibility(View.GONE);
                    chooseViewHolder.layout_knowledge.setVisibility(View.GONE);
                    break;
                }

                chooseViewHolder.layout_text_analysis.setVisibility(View.VISIBLE);

                // The answer counts as correct only when both 1-based strings match exactly, for
                // example "2" and "2". An unanswered item, whose current answer is null, falls
                // into the wrong branch.
                if (mList.get(i).getAnswerIndex() != null && mList.get(i).getAnswerIndex().equals(mList.get(i).getCurrentAnsIndex())) {
                    // Image level 0 goes with the green label and level 1 with the red label, both
                    // chosen by the same comparison.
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

                // PRE mode stops at the verdict, so the analysis text, video and knowledge
                // sections keep whatever state they had.
                if(getDefaultType().equals(TYPE.PRE)){
                    break;
                }

                //文字解析
                chooseViewHolder.tv_analysis.setTextSize(SpUtils.getTextSize());
                // The analysis is set as plain text here, not parsed as HTML. getAnalysis() must
                // be non-null at this point.
                chooseViewHolder.tv_analysis.setText(mList.get(i).getAnalysis().getAnalysisContent());

                //视频解析
                if(getShowVideoAnalysisBoolean()){
                    // The video row needs both the adapter flag and a non-empty URL; either one
                    // missing hides it.
                    if (!TextUtils.isEmpty(mList.get(i).getVideoUrl())) {
                        chooseViewHolder.layout_video_analysis.setVisibility(View.VISIBLE);
                        chooseViewHolder.tv_video_analysis_title.setTextSize(SpUtils.getTextSize());
                        // When dealAnonyMous returns true the tap stops there. Otherwise the VIP
                        // check runs, and only a member gets the video.
                        chooseViewHolder.layout_video_analysis.setOnClickListener(view -> {
                            if(AnonyMousLoginUtil.dealAnonyMous(mContext)){
                                return;
                            }
                            checkIsVip(mList.get(i).getVideoUrl());
                        });
                    } else {
                        chooseViewHolder.layout_video_analysis.setVisibility(View.GONE);
                    }
                }else {
                    chooseViewHolder.layout_video_analysis.setVisibility(View.GONE);
                }


                //知识点解析
                chooseViewHolder.layout_knowledge.setVisibility(View.VISIBLE);
                // The knowledge section is shown with its three parts hidden. showLayout1 reveals
                // the first part, and the later parts follow only after its request succeeds.
                chooseViewHolder.layout1.setVisibility(View.GONE);
                chooseViewHolder.layout2.setVisibility(View.GONE);
                chooseViewHolder.layout3.setVisibility(View.GONE);
                // This needs a usable correct answer and some options. An empty answer index, the
                // literal "null", or no option rows ends the bind with only the empty section
                // showing. The return acts like a break, since nothing follows the switch.
                if (TextUtils.isEmpty(mList.get(i).getAnswerIndex()) || "null".equals(mList.get(i).getAnswerIndex()) || btnList.isEmpty()){
                    return;
                }
                // The correct option must carry a knowId for part 1 to be offered; answer "3"
                // reads options[2].
                if (TextUtils.isEmpty(mList.get(i).getOptions().get(Integer.valueOf(mList.get(i).getAnswerIndex()) - 1).getKnowId())){
                    return;
                }
                // Only prepares part 1. Nothing is fetched until the user taps its view-more
                // button.
                showLayout1(chooseViewHolder, i);

                break;
            case 2 : case 3 : case 10 : case 13 : case 16 : case 17 : case 18 : case 19 : case 20 : case 21 : case 22 : case 23 : case 24 : case 25 : case 26 : case 27 :
                //阅读理解
                final ReadingViewHolder readingViewHolder = (ReadingViewHolder) holder;

                //可拖动显示
                readingViewHolder.btnDrag.setOnTouchListener(new View.OnTouchListener() {
                    // Dragging the handle resizes the bottom panel. The new height is the root
                    // height, minus the panel's top at press time, minus the vertical drag
                    // distance.
                    float startX, startY; // 按下时的坐标
                    float offsetX, offsetY; // 拖动偏移量
                    int left, top, right, bottom; // 底部布局的边界
                    int rootLayoutHeight; // 根布局的高度
                    int dragBtnHeight; // Button 的高度
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                startX = event.getRawX();
                                startY = event.getRawY();
                                // Bounds and sizes are captured at press time, so the whole drag
                                // is measured from where the panel started.
                                left = readingViewHolder.layoutBottom.getLeft();
                                right = readingViewHolder.layoutBottom.getRight();
                                top = readingViewHolder.layoutBottom.getTop();
                                bottom = readingViewHolder.layoutBottom.getBottom();
                                rootLayoutHeight = readingViewHolder.rootLayout.getHeight(); // 获取根布局的高度
                                dragBtnHeight = readingViewHolder.btnDrag.getHeight(); // 获取 Button 的高度
                                break;

                            case MotionEvent.ACTION_MOVE:
                                offsetX = event.getRawX() - startX;
                                offsetY = event.getRawY() - startY;

                                // 获取布局参数并更新位置
                                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) readingViewHolder.layoutBottom.getLayoutParams();

                                // Dragging up gives a negative offset and a taller panel. With
                                // root 1600, top 1000 and a drag up of 200, the height is 1600 -
                                // 1000 + 200 = 800.
                                int newHeight = (int) (rootLayoutHeight - top - offsetY); // new height

                                // 高度不能小于 Button 的高度，也不能超出父布局高度，超出范围时不更新
                                if (newHeight >= dragBtnHeight && newHeight <= rootLayoutHeight - dragBtnHeight * 5) {
                                    // 设置新的高度
                                    layoutParams.height = newHeight;
                                    // The height is applied only within range. For a 60 px handle
                                    // and a root of 1600, heights from 60 to 1300 (1600 - 5 × 60)
                                    // are accepted, and a move outside that range keeps the last
                                    // accepted height.
                                    readingViewHolder.layoutBottom.setLayoutParams(layoutParams);
                                }
                                break;
                        }
                        // Returns false, so the event still goes on to the handle's own handling.
                        return false;
                    }
                });


                //title
                readingViewHolder.title.setTextSize(SpUtils.getTextSize());
                // Same title format as the choice case, with a longer list of passage type labels.
                String source = "";
                if (getShowPraxisResourceBoolean()) {
                    if (!TextUtils.isEmpty(mList.get(i).getReference())) {
                        source = "[" + mList.get(i).getReference() + "]";
                    }
                }
                if ("2".equals(mList.get(i).getItemType().trim())) {
                    readingViewHolder.title.setText((i + 1) + ".[阅读理解题]" + source + "(" + mList.get(i).getScore() + "分)");
                } else if ("3".equals(mList.get(i).getItemType().trim())) {
                    readingViewHolder.title.setText((i + 1) + ".[完形填空题]" + source + "(" + mList.get(i).getScore() + "分)");
                } else if ("10".equals(mList.get(i).getItemType().trim())) {
                    readingViewHolder.title.setText((i + 1) + ".[完成对话]" + source + "(" + mList.get(i).getScore() + "分)");
                } else if ("13".equals(mList.get(i).getItemType().trim())) {
                    readingViewHolder.title.setText((i + 1) + ".[听力文章]" + source + "(" + mList.get(i).getScore() + "分)");
                }else if ("16".equals(mList.get(i).getItemType().trim())) {
                    readingViewHolder.title.setText((i + 1) + ".[短篇新闻]" + source + "(" + mList.get(i).getScore() + "分)");
                }else if ("17".equals(mList.get(i).getItemType().trim())) {
                    readingViewHolder.title.setText((i + 1) + ".[长对话]" + source + "(" + mList.get(i).getScore() + "分)");
                }else if ("18".equals(mList.get(i).getItemType().trim())) {
                    readingViewHolder.title.setText((i + 1) + ".[听力篇章]" + source + "(" + mList.get(i).getScore() + "分)");
                }else if ("19".equals(mList.get(i).getItemType().trim())) {
                    readingViewHolder.title.setText((i + 1) + ".[选词填空]" + source + "(" + mList.get(i).getScore() + "分)");
                }else if ("20".equals(mList.get(i).getItemType().trim())) {
                    readingViewHolder.title.setText((i + 1) + ".[长篇阅读]" + source + "(" + mList.get(i).getScore() + "分)");
                }else if ("21".equals(mList.get(i).getItemType().trim())) {
                    readingViewHolder.title.setText((i + 1) + ".[仔细阅读]" + source + "(" + mList.get(i).getScore() + "分)");
                }else if ("22".equals(mList.get(i).getItemType().trim())) {
                    readingViewHolder.title.setText((i + 1) + ".[讲话讲座]" + source + "(" + mList.get(i).getScore() + "分)");
                }else if ("23".equals(mList.get(i).getItemType().trim())) {
                    readingViewHolder.title.setText((i + 1) + ".[排序题]" + source + "(" + mList.get(i).getScore() + "分)");
                }else if ("24".equals(mList.get(i).getItemType().trim())) {
                    readingViewHolder.title.setText((i + 1) + ".[七选五填空题]" + source + "(" + mList.get(i).getScore() + "分)");
                }else if ("25".equals(mList.get(i).getItemType().trim())) {
                    readingViewHolder.title.setText((i + 1) + ".[小标题对应]" + source + "(" + mList.get(i).getScore() + "分)");
                }else if ("26".equals(mList.get(i).getItemType().trim())) {
                    readingViewHolder.title.setText((i + 1) + ".[多相对应]" + source + "(" + mList.get(i).getScore() + "分)");
                }else if ("27".equals(mList.get(i).getItemType().trim())) {
                    readingViewHolder.title.setText((i + 1) + ".[判断正误]" + source + "(" + mList.get(i).getScore() + "分)");
                }

                // The shared player and button lists are handed to the holder before this bind
                // appends its own new entries.
                readingViewHolder.releasePlayer(mediaPlayerList, ivPlayList);
                // Audio handling mirrors the choice case: the same mp3 check, the one-second
                // polling, the same state codes and the same seek handling.
                if (!TextUtils.isEmpty(mList.get(i).getAudioUrl()) && mList.get(i).getAudioUrl().endsWith(".mp3")) {
                    readingViewHolder.layoutMP.setVisibility(View.VISIBLE);
                    if(readingViewHolder.ivPlay != null){
                        ivPlayList.add(readingViewHolder.ivPlay);
                    }
                    // Reposts itself only while the player is playing; a pause or the end of
                    // playback ends the polling.
                    final Runnable aRunnable = new Runnable() {
                        @Override
                        public void run() {
                            if (mContext != null) {
                                if (readingViewHolder != null) {
                                    if (readingViewHolder.mediaPlayer != null && readingViewHolder.mediaPlayer.isPlaying()) {
                                        readingViewHolder.seekBar.setProgress(readingViewHolder.mediaPlayer.getCurrentPosition());
                                        readingViewHolder.tvCurrentTime.setText(DateUtils.getTime(readingViewHolder.mediaPlayer.getCurrentPosition() / 1000));
                                        mHandler.postDelayed(this, 1000);
                                    }
                                }
                            }
                        }
                    };
                    readingViewHolder.mediaPlayer = new MediaPlayer();
                    // Every audio bind appends a player, so the shared list grows by one each time
                    // a page with audio is bound.
                    mediaPlayerList.add(readingViewHolder.mediaPlayer);
                    try {
                        readingViewHolder.mediaPlayer.reset();
                        readingViewHolder.mediaPlayer.setDataSource(mList.get(i).getAudioUrl());
                        readingViewHolder.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                // State 1 unlocks the play button. The total time label and the
                                // seek bar maximum both come from the duration in milliseconds.
                                readingViewHolder.curState = 1;
                                readingViewHolder.tvCurrentTime.setText(DateUtils.getTime(mp.getCurrentPosition() / 1000));
                                readingViewHolder.tvTotalTime.setText(DateUtils.getTime(mp.getDuration() / 1000));
                                readingViewHolder.seekBar.setMax(mp.getDuration());
                            }
                        });
                        // Returning false here also triggers the completion listener, which puts
                        // the play icon back to level 0.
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
                        readingViewHolder.mediaPlayer.prepareAsync();
                    } catch (Exception e) {
                        readingViewHolder.curState = 2;
                    }
                    // The same toggle as the choice page: buffering and failure states only show a
                    // toast, and otherwise playback starts or pauses along with the polling.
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
                    // Reset for a recycled holder; the maximum is set when preparation finishes.
                    readingViewHolder.seekBar.setProgress(0);
                    readingViewHolder.seekBar.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                            return false;
                        }
                    });
                    // User drags seek the player and update the label at once, and polling pauses
                    // for the length of the drag.
                    readingViewHolder.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            if (fromUser) {
                                if (readingViewHolder != null) {
                                    if (readingViewHolder.mediaPlayer != null) {
                                        readingViewHolder.mediaPlayer.seekTo(progress);
                                        readingViewHolder.tvCurrentTime.setText(DateUtils.getTime(progress / 1000));
                                    }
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
                    readingViewHolder.layoutMP.setVisibility(View.GONE);
                }

                //题干
                readingViewHolder.content.setTextSize(SpUtils.getTextSize());
                // Stem rendering and word lookup work the same way as on the choice page.
                String content1 = TextReplaceUtil.replaceSpan(mList.get(i).getTopic());
                readingViewHolder.content.setText(Html.fromHtml(content1, ImageGetterUtils.getInstance().getBig(mContext, readingViewHolder.content), new CustomTagHandler(mContext)));
                //查词
                readingViewHolder.content.setOnWordClickListener((item) -> {
                    String queryContent = TextReplaceUtil.replaceWordSpace(item);
                    queryWord(mContext.findViewById(R.id.content), readingViewHolder.content, queryContent);
                });

                // Sub-questions page horizontally, and nested scrolling is turned off for the
                // inner list.
                SmoothScrollLayoutManager linearLayoutManager = new SmoothScrollLayoutManager(mContext);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                readingViewHolder.recyclerView.setLayoutManager(linearLayoutManager);
                readingViewHolder.recyclerView.setNestedScrollingEnabled(false);
                // The inner adapter receives this item's bean and copies the mode, source and
                // video flags, so the sub-questions follow the same rules.
                ReadingTestWrongBookAdapter adapter = new ReadingTestWrongBookAdapter(mContext, mList.get(i));
                adapter.setDefaultType(getDefaultType()).setShowPraxisResourceBoolean(getShowPraxisResourceBoolean()).setShowVideoAnalysisBoolean(getShowVideoAnalysisBoolean());
                // Only PAPER and PRE chain taps. Answering sub-question j scrolls to j + 1, and
                // answering the last one reports the whole passage. With 5 sub-questions, j = 2
                // scrolls to index 3 and j = 4 calls onOptionsClick(i).
                if(getDefaultType().equals(TYPE.PAPER) || getDefaultType().equals(TYPE.PRE)){
                    adapter.setTestListener(new TestInfoListener() {
                        @Override
                        public void onOptionsClick(int j) {
                            if(j == mList.get(i).getSubTestPaperContent().size() - 1){
                                mListener.onOptionsClick(i);
                            }else{
                                readingViewHolder.recyclerView.smoothScrollToPosition(j+1);
                            }
                        }
                    });
                }

                readingViewHolder.recyclerView.setAdapter(adapter);
                // The cache size equals the sub-question count, so swiped-away pages keep their
                // bound views instead of being rebound.
                readingViewHolder.recyclerView.setItemViewCacheSize(mList.get(i).getSubTestPaperContent().size());
                PagerSnapHelper mPagerSnapHelper = new PagerSnapHelper();
                // A recycled holder still carries the previous bind's scroll listener and the snap
                // helper's fling listener. attachToRecyclerView throws IllegalStateException if a
                // fling listener is already set, so both are cleared first.
                readingViewHolder.recyclerView.clearOnScrollListeners();
                readingViewHolder.recyclerView.setOnFlingListener(null);
                mPagerSnapHelper.attachToRecyclerView(readingViewHolder.recyclerView);
                // Times each sub-question. When the first visible page changes, the old page's
                // interval is closed and added to its total, and then the new page's start is
                // stamped. Analysis time is tracked once the analysis is visible, and answer time
                // before that.
                readingViewHolder.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        // Runs on every scroll step but acts only when a different page becomes
                        // first visible, and never for -1, the value returned when no item is
                        // visible.
                        if (linearLayoutManager.findFirstVisibleItemPosition() >= 0 && mList.get(i).getCurrentItemPosition() != linearLayoutManager.findFirstVisibleItemPosition()) {
                            // A negative current position means no page is being timed yet, so
                            // there is no interval to close.
                            if (mList.get(i).getCurrentItemPosition() >= 0) {
                                // 计算当前子题目所用的分析时间
                                if(mList.get(i).isAnalysisVisible()){
                                    mList.get(i).getSubTestPaperContent().get(mList.get(i).getCurrentItemPosition()).setEndAnalysisTime(System.currentTimeMillis());
                                    // Adds only when both stamps are set: a start of 10000 and an
                                    // end of 25000 add 15000 ms to the total, and a zero start
                                    // adds nothing.
                                    if(mList.get(i).getSubTestPaperContent().get(mList.get(i).getCurrentItemPosition()).getEndAnalysisTime() != 0 && mList.get(i).getSubTestPaperContent().get(mList.get(i).getCurrentItemPosition()).getStartAnalysisTime() != 0){
                                        mList.get(i).getSubTestPaperContent().get(mList.get(i).getCurrentItemPosition()).setTotalAnalysisTime(mList.get(i).getSubTestPaperContent().get(mList.get(i).getCurrentItemPosition()).getTotalAnalysisTime() + (mList.get(i).getSubTestPaperContent().get(mList.get(i).getCurrentItemPosition()).getEndAnalysisTime() - mList.get(i).getSubTestPaperContent().get(mList.get(i).getCurrentItemPosition()).getStartAnalysisTime()));
                                    }
                                }else{
                                    // Before the analysis is shown the same bookkeeping goes into
                                    // the answer-time fields, so the two totals are kept apart.
                                    mList.get(i).getSubTestPaperContent().get(mList.get(i).getCurrentItemPosition()).setEndAnswerTime(System.currentTimeMillis());
                                    // 计算累计答题时间
                                    if(mList.get(i).getSubTestPaperContent().get(mList.get(i).getCurrentItemPosition()).getEndAnswerTime() != 0 && mList.get(i).getSubTestPaperContent().get(mList.get(i).getCurrentItemPosition()).getStartAnswerTime() != 0){
                                        mList.get(i).getSubTestPaperContent().get(mList.get(i).getCurrentItemPosition()).setTotalAnswerTime(mList.get(i).getSubTestPaperContent().get(mList.get(i).getCurrentItemPosition()).getTotalAnswerTime() + (mList.get(i).getSubTestPaperContent().get(mList.get(i).getCurrentItemPosition()).getEndAnswerTime() - mList.get(i).getSubTestPaperContent().get(mList.get(i).getCurrentItemPosition()).getStartAnswerTime()));
                                    }
                                }
                            }
                            // The new first visible page becomes the current one, and its start
                            // time is stamped below in the same mode.
                            int firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                            mList.get(i).setCurrentItemPosition(firstItemPosition);


                            // 跟踪子题目
                            if(mList.get(i).isAnalysisVisible()){
                                // The start stamp is taken on the page that just came into view,
                                // ready for the next page change to close it.
                                mList.get(i).getSubTestPaperContent().get(mList.get(i).getCurrentItemPosition()).setStartAnalysisTime(System.currentTimeMillis());
                            }else{
                                mList.get(i).getSubTestPaperContent().get(mList.get(i).getCurrentItemPosition()).setStartAnswerTime(System.currentTimeMillis());
                            }
                        }
                    }
                });
                break;
            case 5 : case 9 : case 15 :
                //翻译题、写作、简答
                final TraslationViewHolder traslationViewHolder = (TraslationViewHolder) holder;
                traslationViewHolder.title.setTextSize(SpUtils.getTextSize());
                String source2 = "";
                if (getShowPraxisResourceBoolean()) {
                    if (!TextUtils.isEmpty(mList.get(i).getReference())) {
                        source2 = "[" + mList.get(i).getReference() + "]";
                    }
                }
                // Labels for types 5, 9 and 15, the only types that reach this case.
                if ("5".equals(mList.get(i).getItemType().trim())) {
                    traslationViewHolder.title.setText((i + 1) + ".[翻译题]" + source2 + "(" + mList.get(i).getScore() + "分)");
                } else if ("9".equals(mList.get(i).getItemType().trim())) {
                    traslationViewHolder.title.setText((i + 1) + ".[写作]" + source2 + "(" + mList.get(i).getScore() + "分)");
                }else if ("15".equals(mList.get(i).getItemType().trim())) {
                    traslationViewHolder.title.setText((i + 1) + ".[简答题]" + source2 + "(" + mList.get(i).getScore() + "分)");
                }
                //音频播放条
                traslationViewHolder.releasePlayer(mediaPlayerList, ivPlayList);
                // Audio setup is the same as in the other cases, and the bar is hidden when there
                // is no mp3.
                if (!TextUtils.isEmpty(mList.get(i).getAudioUrl()) && mList.get(i).getAudioUrl().endsWith(".mp3")) {
                    traslationViewHolder.layoutMP.setVisibility(View.VISIBLE);
                    if(traslationViewHolder.ivPlay != null){
                        ivPlayList.add(traslationViewHolder.ivPlay);
                    }
                    final Runnable aRunnable = new Runnable() {
                        @Override
                        public void run() {
                            if (mContext != null) {
                                if (traslationViewHolder != null) {
                                    if (traslationViewHolder.mediaPlayer != null && traslationViewHolder.mediaPlayer.isPlaying()) {
                                        traslationViewHolder.seekBar.setProgress(traslationViewHolder.mediaPlayer.getCurrentPosition());
                                        traslationViewHolder.tvCurrentTime.setText(DateUtils.getTime(traslationViewHolder.mediaPlayer.getCurrentPosition() / 1000));
                                        mHandler.postDelayed(this, 1000);
                                    }
                                }
                            }
                        }
                    };
                    traslationViewHolder.mediaPlayer = new MediaPlayer();
                    // The player is listed before preparation starts, so release can reach it even
                    // if preparation fails.
                    mediaPlayerList.add(traslationViewHolder.mediaPlayer);
                    try {
                        traslationViewHolder.mediaPlayer.reset();
                        traslationViewHolder.mediaPlayer.setDataSource(mList.get(i).getAudioUrl());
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
                        // Any failure thrown during setup puts the holder in state 2 through the
                        // catch below, instead of leaving it buffering.
                        traslationViewHolder.mediaPlayer.prepareAsync();
                    } catch (Exception e) {
                        traslationViewHolder.curState = 2;
                    }
                    // Play and pause also start and stop the one-second progress updates for this
                    // page.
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

                    // Starts the bar at zero for this bind; the seek listeners below then work in
                    // milliseconds.
                    traslationViewHolder.seekBar.setProgress(0);
                    traslationViewHolder.seekBar.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                            return false;
                        }
                    });
                    traslationViewHolder.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            if (fromUser) {
                                if (traslationViewHolder != null) {
                                    if (traslationViewHolder.mediaPlayer != null) {
                                        traslationViewHolder.mediaPlayer.seekTo(progress);
                                        traslationViewHolder.tvCurrentTime.setText(DateUtils.getTime(progress / 1000));
                                    }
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
                    traslationViewHolder.layoutMP.setVisibility(View.GONE);
                }

                //题干
                traslationViewHolder.content.setTextSize(SpUtils.getTextSize());
                String content2 = TextReplaceUtil.replaceSpan(mList.get(i).getTopic());
                traslationViewHolder.content.setText(Html.fromHtml(content2, ImageGetterUtils.getInstance().getBig(mContext, traslationViewHolder.content), new CustomTagHandler(mContext)));

                //查词
                traslationViewHolder.content.setOnWordClickListener((item) -> {
                    String queryContent = TextReplaceUtil.replaceWordSpace(item);
                    queryWord(mContext.findViewById(R.id.content), traslationViewHolder.content, queryContent);
                });
                traslationViewHolder.editText.setTextSize(SpUtils.getTextSize());

                // The watcher from this holder's previous bind still captures the old position.
                // Removing it before setText stops the restored text from being written into that
                // other item.
                if (traslationViewHolder.textWatcher != null) {
                    traslationViewHolder.editText.removeTextChangedListener(traslationViewHolder.textWatcher);
                }
                // The typed answer is kept in currentAnsIndex, the same field that choice items
                // use for their option number.
                if (!TextUtils.isEmpty(mList.get(i).getCurrentAnsIndex())) {
                    traslationViewHolder.editText.setText(mList.get(i).getCurrentAnsIndex());
                } else {
                    traslationViewHolder.editText.setText("");
                }
                // Saves only while the box has focus, so text set by code during binding is not
                // stored.
                final TextWatcher textWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (traslationViewHolder.editText.hasFocus()) {
                            mList.get(i).setCurrentAnsIndex(s.toString());
                        }
                    }
                };
                // Kept on the holder so the next bind can remove it.
                traslationViewHolder.textWatcher = textWatcher;
                // If the box already has focus, no focus change will fire, so the watcher is
                // attached here directly.
                if (traslationViewHolder.editText.hasFocus()) {
                    traslationViewHolder.editText.addTextChangedListener(textWatcher);
                }
                // Attached on focus and removed on blur, so the watcher is active only while the
                // user is typing in this box.
                traslationViewHolder.editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean isFocus) {
                        if (isFocus) {
                            traslationViewHolder.editText.addTextChangedListener(textWatcher);
                        } else {
                            traslationViewHolder.editText.removeTextChangedListener(textWatcher);
                        }
                    }
                });

                // Lets the EditText keep the gesture, for example to scroll long text, instead of
                // the parent scroll view taking it.
                traslationViewHolder.editText.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        traslationViewHolder.editText.getParent().requestDisallowInterceptTouchEvent(true);
                        return false;
                    }
                });

                // With the analysis shown the answer becomes read-only: the box cannot take focus
                // and shows no cursor.
                if (mList.get(i).isAnalysisVisible()) {
                    traslationViewHolder.editText.setFocusable(false);
                    traslationViewHolder.editText.setFocusableInTouchMode(false);
                    traslationViewHolder.editText.setCursorVisible(false);

                    // The sections stay hidden while the answer is withheld. This break also skips
                    // the PRACTISE submit block below.
                    if (!mList.get(i).isShowAnswer()) {
                        traslationViewHolder.layout_text_analysis.setVisibility(View.GONE);
                        traslationViewHolder.layout_video_analysis.setVisibility(View.GONE);
                        traslationViewHolder.layout_knowledge.setVisibility(View.GONE);
                        break;
                    }
                    // PRE mode leaves the text, score, video and knowledge sections as they were
                    // and also skips the submit block.
                    if(getDefaultType().equals(TYPE.PRE)){
                        break;
                    }
                    traslationViewHolder.layout_text_analysis.setVisibility(View.VISIBLE);

                    //文字解析
                    traslationViewHolder.tv_analysis.setTextSize(SpUtils.getTextSize());
                    // The analysis is parsed as HTML here, without an image getter or tag handler.
                    traslationViewHolder.tv_analysis.setText(Html.fromHtml(mList.get(i).getAnalysis().getAnalysisContent()));

                    //得分
                    if (mList.get(i).getGetScore() != null) {
                        // The score line appears only when the server sent a score; a score of 8
                        // gives "本题得分：8分".
                        traslationViewHolder.tv_getSCore.setVisibility(View.VISIBLE);
                        traslationViewHolder.tv_getSCore.setTextSize(SpUtils.getTextSize());
                        traslationViewHolder.tv_getSCore.setText("本题得分：" + mList.get(i).getGetScore() + "分");
                    } else {
                        traslationViewHolder.tv_getSCore.setVisibility(View.GONE);
                    }

                    //视频解析
                    if(getShowVideoAnalysisBoolean()){
                        // The video row appears only when the flag is on and the item has a video
                        // URL; the tap then goes through the anonymous and VIP checks.
                        if (!TextUtils.isEmpty(mList.get(i).getVideoUrl())) {
                            traslationViewHolder.layout_video_analysis.setVisibility(View.VISIBLE);
                            traslationViewHolder.tv_video_analysis_title.setTextSize(SpUtils.getTextSize());
                            traslationViewHolder.layout_video_analysis.setOnClickListener(view -> {
                                if(AnonyMousLoginUtil.dealAnonyMous(mContext)){
                                    return;
                                }
                                checkIsVip(mList.get(i).getVideoUrl());
                            });
                        } else {
                            traslationViewHolder.layout_video_analysis.setVisibility(View.GONE);
                        }
                    }else{
                        traslationViewHolder.layout_video_analysis.setVisibility(View.GONE);
                    }

                    //知识点解析
                    if (mList.get(i).getKnowAnalysisDetailBean() != null){
                        // Here the knowledge analysis comes with the item rather than from a
                        // request, and the section is hidden when the bean is absent.
                        final KnowAnalysisDetailBean knowAnalysisDetailBean = mList.get(i).getKnowAnalysisDetailBean();
                        traslationViewHolder.layout_knowledge.setVisibility(View.VISIBLE);
                        traslationViewHolder.tv_knowledgeLayout_title.setTextSize(SpUtils.getTextSize());
                        // Icon level 0 is used for resource type "1" and level 1 for every other
                        // type.
                        if (knowAnalysisDetailBean.getResType() != null && knowAnalysisDetailBean.getResType().equals("1")){
                            traslationViewHolder.iv_knowledgeLayout_play.setImageLevel(0);
                        }else {
                            traslationViewHolder.iv_knowledgeLayout_play.setImageLevel(1);
                        }
                        // Type "1" opens the video player with resUrl. Type "2" opens the HTML
                        // page with resUrl. Type "6" opens the HTML page with picTextContent
                        // passed as web_url. Any other type ignores the tap.
                        traslationViewHolder.iv_knowledgeLayout_play.setOnClickListener(v -> {
                            if (knowAnalysisDetailBean.getResType() != null && knowAnalysisDetailBean.getResType().equals("1"))
                            {
                                Intent intent = new Intent(mContext, VideoAnalysisActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("flag_video_URL", knowAnalysisDetailBean.getResUrl());
                                intent.putExtras(bundle);
                                mContext.startActivity(intent);
                            }else if (knowAnalysisDetailBean.getResType() != null && knowAnalysisDetailBean.getResType().equals("2")){
                                Intent intent = new Intent(mContext, HtmlAnalysisActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("res_type", knowAnalysisDetailBean.getResType());
                                bundle.putString("web_url", knowAnalysisDetailBean.getResUrl());
                                intent.putExtras(bundle);
                                mContext.startActivity(intent);
                            }else if (knowAnalysisDetailBean.getResType() != null && knowAnalysisDetailBean.getResType().equals("6")){
                                Intent intent = new Intent(mContext, HtmlAnalysisActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("res_type", knowAnalysisDetailBean.getResType());
                                bundle.putString("web_url", knowAnalysisDetailBean.getPicTextContent());
                                intent.putExtras(bundle);
                                mContext.startActivity(intent);
                            }
                        });
                    }else{
                        traslationViewHolder.layout_knowledge.setVisibility(View.GONE);
                    }
                } else {
                    // Before the analysis is shown the box is editable again, which undoes a
                    // read-only state left on a recycled holder.
                    traslationViewHolder.editText.setFocusable(true);
                    traslationViewHolder.editText.setFocusableInTouchMode(true);
                    traslationViewHolder.editText.setCursorVisible(true);
                    traslationViewHolder.layout_text_analysis.setVisibility(View.GONE);
                    traslationViewHolder.layout_video_analysis.setVisibility(View.GONE);
                    traslationViewHolder.layout_knowledge.setVisibility(View.GONE);
                }


                // tvSubmit exists only in PRACTISE holders, matching the layout chosen in
                // onCreateViewHolder. This block is reached only when none of the breaks above
                // fired.
                if(getDefaultType().equals(TYPE.PRACTISE)){
                    if(mList.get(i).isAnalysisVisible()){
                        // Once submitted, the label changes and taps are disabled, even if a
                        // listener from an earlier bind is still attached.
                        traslationViewHolder.tvSubmit.setText("已提交");
                        traslationViewHolder.tvSubmit.setClickable(false);
                    }else{
                        traslationViewHolder.tvSubmit.setText("提交");
                        traslationViewHolder.tvSubmit.setClickable(true);
                        // Submitting reveals the analysis and rebinds the page, which makes the
                        // box read-only and shows the submitted label.
                        traslationViewHolder.tvSubmit.setOnClickListener((view) -> {
                            mList.get(i).setAnalysisVisible(true);
                            notifyItemChanged(i);
                        });
                    }

                }
                break;
            case 11 : case 14 :
                //填空题、听力填空
                final BlankViewHolder blankViewHolder = (BlankViewHolder) holder;

                //可拖动显示
                blankViewHolder.btnDrag.setOnTouchListener(new View.OnTouchListener() {
                    // The same drag-to-resize handle as the reading page, applied to this page's
                    // bottom panel.
                    float startX, startY; // 按下时的坐标
                    float offsetX, offsetY; // 拖动偏移量
                    int left, top, right, bottom; // 底部布局的边界
                    int rootLayoutHeight; // 根布局的高度
                    int dragBtnHeight; // Button 的高度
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
                                rootLayoutHeight = blankViewHolder.rootLayout.getHeight(); // 获取根布局的高度
                                dragBtnHeight = blankViewHolder.btnDrag.getHeight(); // 获取 Button 的高度
                                break;

                            case MotionEvent.ACTION_MOVE:
                                offsetX = event.getRawX() - startX;
                                offsetY = event.getRawY() - startY;

                                // 获取布局参数并更新位置
                                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) blankViewHolder.layoutBottom.getLayoutParams();

                                // Same formula and bounds as the reading page: the height is the
                                // root height minus the top at press time minus the drag, kept
                                // between one handle height and the root height less five handle
                                // heights.
                                int newHeight = (int) (rootLayoutHeight - top - offsetY); // new height

                                // 高度不能小于 Button 的高度，也不能超出父布局高度，超出范围时不更新
                                if (newHeight >= dragBtnHeight && newHeight <= rootLayoutHeight - dragBtnHeight * 5) {
                                    // 设置新的高度
                                    layoutParams.height = newHeight;
                                    blankViewHolder.layoutBottom.setLayoutParams(layoutParams);
                                }
                                break;
                        }
                        return false;
                    }
                });


                //title
                blankViewHolder.blank_title.setTextSize(SpUtils.getTextSize());
                String source3 = "";
                if (getShowPraxisResourceBoolean()) {
                    if (!TextUtils.isEmpty(mList.get(i).getReference())) {
                        source3 = "[" + mList.get(i).getReference() + "]";
                    }
                }
                // Labels for types 11 and 14.
                if ("11".equals(mList.get(i).getItemType().trim())) {
                    blankViewHolder.blank_title.setText((i + 1) + ".[填空题]" + source3 + "(" + mList.get(i).getScore() + "分)");
                } else if ("14".equals(mList.get(i).getItemType().trim())) {
                    blankViewHolder.blank_title.setText((i + 1) + ".[听力填空]" + source3 + "(" + mList.get(i).getScore() + "分)");
                }

                //音频播放条
                blankViewHolder.releasePlayer(mediaPlayerList, ivPlayList);
                // Audio setup mirrors the other cases, including adding the player and its button
                // to the shared lists.
                if (!TextUtils.isEmpty(mList.get(i).getAudioUrl()) && mList.get(i).getAudioUrl().endsWith(".mp3")) {
                    blankViewHolder.layoutMP.setVisibility(View.VISIBLE);
                    if(blankViewHolder.ivPlay != null){
                        ivPlayList.add(blankViewHolder.ivPlay);
                    }
                    final Runnable aRunnable = new Runnable() {
                        @Override
                        public void run() {
                            if (mContext != null) {
                                if (blankViewHolder != null) {
                                    if (blankViewHolder.mediaPlayer != null && blankViewHolder.mediaPlayer.isPlaying()) {
                                        blankViewHolder.seekBar.setProgress(blankViewHolder.mediaPlayer.getCurrentPosition());
                                        blankViewHolder.tvCurrentTime.setText(DateUtils.getTime(blankViewHolder.mediaPlayer.getCurrentPosition() / 1000));
                                        mHandler.postDelayed(this, 1000);
                                    }
                                }
                            }
                        }
                    };
                    blankViewHolder.mediaPlayer = new MediaPlayer();
                    // Listed right away so releaseAllMediaPlayer reaches it whether or not
                    // preparation succeeds.
                    mediaPlayerList.add(blankViewHolder.mediaPlayer);
                    try {
                        blankViewHolder.mediaPlayer.reset();
                        blankViewHolder.mediaPlayer.setDataSource(mList.get(i).getAudioUrl());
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
                        // The outcome is reported later through onPrepared or onError; until then
                        // a tap shows the buffering toast.
                        blankViewHolder.mediaPlayer.prepareAsync();
                    } catch (Exception e) {
                        blankViewHolder.curState = 2;
                    }
                    // The toggle only acts once the player is prepared, and each start posts the
                    // progress runnable again.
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
                    // The bar starts from zero on each bind; dragging it seeks the player only
                    // when the drag comes from the user.
                    blankViewHolder.seekBar.setProgress(0);
                    blankViewHolder.seekBar.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                            return false;
                        }
                    });
                    blankViewHolder.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            if (fromUser) {
                                if (blankViewHolder != null) {
                                    if (blankViewHolder.mediaPlayer != null) {
                                        blankViewHolder.mediaPlayer.seekTo(progress);
                                        blankViewHolder.tvCurrentTime.setText(DateUtils.getTime(progress / 1000));
                                    }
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
                    blankViewHolder.layoutMP.setVisibility(View.GONE);
                }

                //题干
                blankViewHolder.blank_content.setTextSize(SpUtils.getTextSize());
                String content3 = TextReplaceUtil.replaceSpan(mList.get(i).getTopic());
                blankViewHolder.blank_content.setText(Html.fromHtml(content3, ImageGetterUtils.getInstance().getBig(mContext, blankViewHolder.blank_content), new CustomTagHandler(mContext)));

                blankViewHolder.blank_content.setOnWordClickListener((item) -> {
                    String queryContent = TextReplaceUtil.replaceWordSpace(item);
                    queryWord(mContext.findViewById(R.id.content), blankViewHolder.blank_content, queryContent);
                });

                //options

                List<LinearLayout> linearLayoutList = new ArrayList<>();

                // Makes one null slot per comma-separated field of the correct answer. Split with
                // limit -1 keeps empty trailing fields, so "a,b," gives three slots and three
                // input rows.
                List<String> ansList = new ArrayList<>();
                if (!TextUtils.isEmpty(mList.get(i).getAnswerIndex())) {
                    String[] arr = mList.get(i).getAnswerIndex().split(",", -1);
                    for (int j = 0; j < arr.length; j++) {
                        ansList.add(null);
                    }
                }

                // With no correct answer there are no slots, and the input area is hidden.
                if (!ansList.isEmpty()) {
                    blankViewHolder.ll_options.setVisibility(View.VISIBLE);
                    if (!linearLayoutList.isEmpty()) {
                        linearLayoutList.clear();
                    }
                    // Rows from the previously shown item are removed before the new ones are
                    // built.
                    if (blankViewHolder.ll_options.getChildCount() >= 0) {
                        blankViewHolder.ll_options.removeAllViews();
                    }
                    // Each row's tag is its slot index, which the watcher uses to write into the
                    // matching slot.
                    for (int j = 0; j < ansList.size(); j++) {
                        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_blank_option, blankViewHolder.ll_options, false);
                        linearLayout.setTag(j);
                        blankViewHolder.ll_options.addView(linearLayout);
                        linearLayoutList.add(linearLayout);
                    }

                    for (int j = 0; j < linearLayoutList.size(); j++) {
                        // Copied to a final local so the listeners below capture this row's index.
                        final int finalJ = j;
                        ((EditText) linearLayoutList.get(j).findViewById(R.id.et_option_answer)).setTextSize(SpUtils.getTextSize());
                        ((EditText) linearLayoutList.get(j).findViewById(R.id.et_option_answer)).setTextColor(mContext.getResources().getColor(R.color.options_unselected_color));
                        ((TextView) linearLayoutList.get(j).findViewById(R.id.et_option_answer)).setHint("填空" + (j + 1));
                        // Writes this row's text into its slot, turning ASCII commas into
                        // full-width ones so they cannot split the stored answer, then joins all
                        // the slots with commas and stores the result on the item.
                        final TextWatcher optionWatcher = new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                ansList.set((int) linearLayoutList.get(finalJ).getTag(), s.toString().replaceAll(",", "，"));
                                // Empty slots still keep their comma. Slots [empty, "b", empty]
                                // give ",b,", which splits back into three fields.
                                String ans = "";
                                for (int j = 0; j < ansList.size(); j++) {
                                    if (j == ansList.size() - 1) {
                                        ans += TextUtils.isEmpty(ansList.get(j)) ? "" : ansList.get(j);
                                    } else {
                                        ans += TextUtils.isEmpty(ansList.get(j)) ? "," : ansList.get(j) + ",";
                                    }
                                }
                                mList.get(i).setCurrentAnsIndex(ans);
                            }
                        };

                        // The watcher is active only while its field has focus, so the restore
                        // below and any other setText from code leave the saved answer unchanged.
                        linearLayoutList.get(j).findViewById(R.id.et_option_answer).setOnFocusChangeListener(new View.OnFocusChangeListener() {
                            @Override
                            public void onFocusChange(View v, boolean isFocus) {
                                if (isFocus) {
                                    ((EditText) linearLayoutList.get(finalJ).findViewById(R.id.et_option_answer)).addTextChangedListener(optionWatcher);
                                } else {
                                    ((EditText) linearLayoutList.get(finalJ).findViewById(R.id.et_option_answer)).removeTextChangedListener(optionWatcher);
                                }
                            }
                        });
                    }

                    // A saved answer is restored only when it has as many fields as there are
                    // slots. Empty fields leave their slot null and their box blank.
                    if (!TextUtils.isEmpty(mList.get(i).getCurrentAnsIndex())) {
                        String[] arr = mList.get(i).getCurrentAnsIndex().split(",", -1);
                        if (arr.length == ansList.size()) {
                            for (int k = 0; k < arr.length; k++) {
                                if (!TextUtils.isEmpty(arr[k])) {
                                    ansList.set(k, arr[k]);
                                    ((EditText) linearLayoutList.get(k).findViewById(R.id.et_option_answer)).setText(arr[k]);
                                }
                            }
                        } else {
                            // A saved answer with a different field count ends the bind here,
                            // before the read-only and analysis handling below.
                            return;
                        }
                    }
                } else {
                    blankViewHolder.ll_options.setVisibility(View.GONE);
                }

                // After the analysis is shown, every blank becomes read-only with no cursor.
                if (mList.get(i).isAnalysisVisible()) {
                    if (!linearLayoutList.isEmpty()) {
                        for (int k = 0; k < linearLayoutList.size(); k++) {
                            linearLayoutList.get(k).findViewById(R.id.et_option_answer).setFocusable(false);
                            linearLayoutList.get(k).findViewById(R.id.et_option_answer).setFocusableInTouchMode(false);
                            ((EditText) linearLayoutList.get(k).findViewById(R.id.et_option_answer)).setCursorVisible(false);
                        }
                    }
                } else {
                    // With the analysis hidden, the result sections are hidden and the bind stops.
                    blankViewHolder.layout_text_analysis.setVisibility(View.GONE);
                    blankViewHolder.layout_video_analysis.setVisibility(View.GONE);
                    blankViewHolder.layout_knowledge.setVisibility(View.GONE);
                    break;
                }

                if (!mList.get(i).isShowAnswer()) {
                    blankViewHolder.layout_text_analysis.setVisibility(View.GONE);
                    blankViewHolder.layout_video_analysis.setVisibility(View.GONE);
                    blankViewHolder.layout_knowledge.setVisibility(View.GONE);
                    break;
                }
                if(getDefaultType().equals(TYPE.PRE)){
                    break;
                }
                blankViewHolder.layout_text_analysis.setVisibility(View.VISIBLE);

                //文字解析
                blankViewHolder.tv_analysis.setTextSize(SpUtils.getTextSize());
                // Line breaks are converted by replaceBr before the analysis HTML is parsed.
                blankViewHolder.tv_analysis.setText(Html.fromHtml(TextReplaceUtil.replaceBr(mList.get(i).getAnalysis().getAnalysisContent())));

                //视频解析
                if(getShowVideoAnalysisBoolean()){
                    // Requires the flag and a video URL. The tap checks for an anonymous user
                    // before the VIP request.
                    if (!TextUtils.isEmpty(mList.get(i).getVideoUrl())) {
                        blankViewHolder.layout_video_analysis.setVisibility(View.VISIBLE);
                        blankViewHolder.tv_video_analysis_title.setTextSize(SpUtils.getTextSize());
                        blankViewHolder.layout_video_analysis.setOnClickListener(view -> {
                            if(AnonyMousLoginUtil.dealAnonyMous(mContext)){
                                return;
                            }
                            checkIsVip(mList.get(i).getVideoUrl());
                        });
                    } else {
                        blankViewHolder.layout_video_analysis.setVisibility(View.GONE);
                    }
                }else{
                    blankViewHolder.layout_video_analysis.setVisibility(View.GONE);
                }

                //知识点解析
                if (mList.get(i).getKnowAnalysisDetailBean() != null){
                    // The knowledge section works as in the translation case, from the bean
                    // carried by the item: video for type "1", HTML pages for types "2" and "6".
                    final KnowAnalysisDetailBean knowAnalysisDetailBean = mList.get(i).getKnowAnalysisDetailBean();
                    blankViewHolder.layout_knowledge.setVisibility(View.VISIBLE);
                    blankViewHolder.tv_knowledgeLayout_title.setTextSize(SpUtils.getTextSize());
                    if (knowAnalysisDetailBean.getResType() != null && knowAnalysisDetailBean.getResType().equals("1")){
                        blankViewHolder.iv_knowledgeLayout_play.setImageLevel(0);
                    }else {
                        blankViewHolder.iv_knowledgeLayout_play.setImageLevel(1);
                    }
                    blankViewHolder.iv_knowledgeLayout_play.setOnClickListener(v -> {
                        if (knowAnalysisDetailBean.getResType() != null && knowAnalysisDetailBean.getResType().equals("1"))
                        {
                            Intent intent = new Intent(mContext, VideoAnalysisActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("flag_video_URL", knowAnalysisDetailBean.getResUrl());
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                        }else if (knowAnalysisDetailBean.getResType() != null && knowAnalysisDetailBean.getResType().equals("2")){
                            Intent intent = new Intent(mContext, HtmlAnalysisActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("res_type", knowAnalysisDetailBean.getResType());
                            bundle.putString("web_url", knowAnalysisDetailBean.getResUrl());
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                        }else if (knowAnalysisDetailBean.getResType() != null && knowAnalysisDetailBean.getResType().equals("6")){
                            Intent intent = new Intent(mContext, HtmlAnalysisActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("res_type", knowAnalysisDetailBean.getResType());
                            bundle.putString("web_url", knowAnalysisDetailBean.getPicTextContent());
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                        }
                    });
                }else{
                    blankViewHolder.layout_knowledge.setVisibility(View.GONE);
                }
                break;
        }
    }


    /**
     * A null list and an empty list both give 0, so a null list shows no pages.
     */
    @Override
    public int getItemCount() {
        return mList != null && !mList.isEmpty() ? mList.size() : 0;
    }

    /**
     * Looks up a tapped word and shows the result in a snackbar anchored to rootView. spanView
     * must be a GetWordTextView, and its selection is cleared when the lookup is skipped, refused
     * or answered. Lookups are limited to one per second across the whole adapter.
     */
    private void queryWord(View rootView, View spanView, String content) {
        if (TextUtils.isEmpty(content) || !isEnableWordClick()) {
            ((GetWordTextView) spanView).dismissSelected();
            return;
        }
        // Refused taps do not reset the timer. After an accepted tap at 5000 ms, a tap at 5600 is
        // refused and one at 6100 goes through.
        if (System.currentTimeMillis() - mLastClickTime < 1000) {
            ((GetWordTextView) spanView).dismissSelected();
            ToastUtils.showShort(mContext, "词库访问过快！");
            return;
        } else {
            mLastClickTime = System.currentTimeMillis();
        }
        ((BaseActivity) mContext).getOneApi().postQueryWord(SpUtils.getPrDeviceId(), content).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<HttpResult<WordBean>>() {
            // The loading popup is shown on subscribe and kept in wordDialog so that onNext and
            // onError can dismiss it. The request runs on a new thread and the results arrive on
            // the main thread.
            @Override
            public void onSubscribe(Disposable d) {
                // A tap outside does not close this popup, so it stays until one of the callbacks
                // dismisses it.
                wordDialog = new XPopup.Builder(mContext).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();
            }

            @Override
            public void onNext(HttpResult<WordBean> value) {
                ((GetWordTextView) spanView).dismissSelected();
                if (wordDialog != null && wordDialog.isShow()) {
                    wordDialog.dismiss();
                }
                // Success needs status 200 and a result. The text is the word, then its
                // pronunciation in brackets if there is one, then on a new line the first part of
                // speech with its meaning.
                if (value.getStatus() == 200 && value.getResult() != null) {
                    String pron = TextUtils.isEmpty(value.getResult().getPron()) ? "" : (" [" + value.getResult().getPron() + "]");
                    // Only the first entry of parts is shown, and a null or empty list leaves the
                    // second line out.
                    String bean = (value.getResult().getParts() == null || value.getResult().getParts().isEmpty()) ? "" : ("\n" + value.getResult().getParts().get(0).getPart() + " " + value.getResult().getParts().get(0).getMean());
                    TBSnackbar tbSnackbar = TBSnackbar.make(rootView, value.getResult().getWord() + pron + bean, 2500, 3);
                    // The action button opens the full entry. The WordBean is passed as a
                    // Serializable extra, so its class must implement Serializable or the cast
                    // fails.
                    tbSnackbar.setAction("更多", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, QueryWordActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("flag_word_bean", (Serializable) value.getResult());
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                            mContext.overridePendingTransition(R.anim.slide_bottom_in, 0);
                        }
                    });
                    tbSnackbar.show();
                } else if (value.getStatus() == 404) {
                    TBSnackbar tbSnackbar = TBSnackbar.make(rootView, "词库暂无该单词！", -1, 3);
                    tbSnackbar.show();
                } else {
                    TBSnackbar tbSnackbar = TBSnackbar.make(rootView, "暂无数据", -1, 3);
                    tbSnackbar.show();
                }
            }

            @Override
            public void onError(Throwable e) {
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

    /**
     * Holds the choice page's views. The audio fields and player state come from
     * BaseMediaViewHolder and are only assigned here. layout1 to layout3, with their content,
     * view-more, title, icon and do-more views, are the knowledge parts filled by showLayout1,
     * showLayout2 and showLayout3.
     */
    public class ChooseViewHolder extends BaseMediaViewHolder{
        ScrollView scrollView;
        TextView choose_title;
        GetWordTextView choose_content;
        LinearLayout ll_options;
        LinearLayout layout_text_analysis;
        TextView tv_analysis;
        TextView tv_result;
        ImageView iv_result;
        LinearLayout layout_video_analysis,layout_knowledge;
        RelativeLayout layout1,layout2,layout3;
        TextView viewMoreTv1,viewMoreTv2,viewMoreTv3;

        LinearLayout content1,content2,content3;
        ImageView ivPlay1,ivPlay2;
        FitHeightRecyclerView recyclerView3;
        TextView tv_toDoMore1,tv_toDoMore2;
        TextView tv_title1,tv_title2;
        TextView tv_video_analysis_title;

        public ChooseViewHolder(View itemView) {
            super(itemView);
            // These audio view ids are the same in every page layout, which is why all the holders
            // find them the same way.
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
     * An inner class rather than a static one, because the constructor reads getDefaultType() from
     * the adapter.
     */
    public class TraslationViewHolder extends BaseMediaViewHolder{
        ScrollView scrollView;
        TextView title;
        GetWordTextView content;
        EditText editText;
        /**
         * The watcher added by the latest bind, removed at the start of the next one.
         */
        TextWatcher textWatcher;
        LinearLayout layout_text_analysis;
        TextView tv_getSCore;
        TextView tv_analysis;
        LinearLayout layout_video_analysis,layout_knowledge;
        TextView tv_video_analysis_title;

        TextView tv_knowledgeLayout_title;
        ImageView iv_knowledgeLayout_play;
        TextView tvSubmit;

        public TraslationViewHolder(View itemView) {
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
            // tvSubmit is looked up only in PRACTISE mode, the only mode whose layout has it, and
            // it stays null otherwise.
            if(getDefaultType().equals(TYPE.PRACTISE)){
                tvSubmit = itemView.findViewById(R.id.tv_submit);
            }
        }
    }

    /**
     * The passage page: a stem above a draggable bottom panel that holds the horizontal
     * sub-question list.
     */
    public class ReadingViewHolder extends BaseMediaViewHolder{
        ScrollView scrollView;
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
     * The blank page has the same drag handle and bottom panel as the reading page, plus one input
     * row per blank in ll_options.
     */
    public class BlankViewHolder extends BaseMediaViewHolder{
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
        LinearLayout layout_video_analysis,layout_knowledge;
        TextView tv_video_analysis_title;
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

    /**
     * A static holder for the video analysis page. A rating change sends the whole-number rating
     * with videoId to setVideoScore.
     */
    public static class AdaptAnalysisViewHolder extends BaseMediaViewHolder{
        TextView title;
        GeeVideoPlayer videoPlayer;
        RatingBar ratingBar;
        String videoId;
        public AdaptAnalysisViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
            videoPlayer = itemView.findViewById(R.id.video_player);
            ratingBar = itemView.findViewById(R.id.ratingbar);
            // Set once at creation. It reads videoId when it fires, so it uses whatever id the
            // holder holds at that moment.
            ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                    // The rating is cut to an integer, so 3.5 stars is sent as "3".
                    String rating = String.valueOf(Float.valueOf(ratingBar.getRating()).intValue());
                    RetrofitClient.getUserApi(itemView.getContext()).setVideoScore(SpUtils.getPrDeviceId(), videoId, rating).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<HttpResult<String>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // scoreDialog is static so this static holder can reach it, which
                            // means every holder shares the one field.
                            scoreDialog = new XPopup.Builder(itemView.getContext()).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();
                        }

                        @Override
                        public void onNext(HttpResult<String> value) {
                            if (scoreDialog != null && scoreDialog.isShow()) {
                                scoreDialog.dismiss();
                                scoreDialog = null;
                            }
                            // Success shows nothing, and only a status other than 200 shows a
                            // toast.
                            if (value.getStatus() != 200) {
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

    /**
     * Asks the server whether the user is a member for the current course. After the loading popup
     * closes, members get the video, others are offered membership, and any other status shows the
     * server's message.
     */
    private void checkIsVip(String videoUrl){
        ((BaseActivity)mContext).getOneApi().booleanIsVip(SpUtils.getPrDeviceId(), SpUtils.getCurrentCourseId()).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<HttpResult<Boolean>>() {
            @Override
            public void onSubscribe(Disposable d) {
                queryVipDialog = new XPopup.Builder(mContext).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().setTitle("正在验证会员...").show();
            }

            @Override
            public void onNext(HttpResult<Boolean> value) {
                // Nothing further happens if the popup is no longer showing, because the outcome
                // runs inside dismissWith's callback, after the popup has closed.
                if (queryVipDialog != null && queryVipDialog.isShow()) {
                    queryVipDialog.dismissWith(() -> {
                        if (value.getStatus() == 200) {
                            // getResult() is unboxed here. True opens VideoAnalysisActivity with
                            // the URL, and false leads to go2BuyVip.
                            if (value.getResult()) {
                                Intent intent = new Intent(mContext, VideoAnalysisActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("flag_video_URL", videoUrl);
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
     * The loading popups are fields so that the observer callbacks can dismiss what onSubscribe
     * showed.
     */
    BasePopupView queryVipDialog;
    BasePopupView wordDialog;
    static BasePopupView scoreDialog;
    /**
     * Asks the user before opening the purchase page for the current course, tagged as coming from
     * video analysis. The negative button only closes the dialog.
     */
    public void go2BuyVip() {
        new AlertDialog.Builder(mContext).setTitle("提示").setMessage("该功能为会员功能，立即开通会员？").setPositiveButton("开通", (dialog, which) -> {
            Intent intent = new Intent(mContext, BuyOrRenewalsVipActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("key_course_id", SpUtils.getCurrentCourseId());
            bundle.putString("key_source_from", "from_video_analysis");
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        }).setNegativeButton("暂不", (dialog, which) -> {
        }).show();
    }

    BasePopupView layoutDialog1;
    /**
     * Shows part 1 collapsed and prepares a request for the correct option's knowledge point;
     * answer "3" sends one object holding the knowId of options[2] and option "3". The request
     * runs only when view-more is tapped. On success part 1 is filled and the chain moves on to
     * part 2 for a wrong choice, or straight to part 3 otherwise.
     */
    private void showLayout1(ChooseViewHolder chooseViewHolder, final int i){
        chooseViewHolder.layout1.setVisibility(View.VISIBLE);
        chooseViewHolder.content1.setVisibility(View.GONE);
        chooseViewHolder.viewMoreTv1.setVisibility(View.VISIBLE);
        chooseViewHolder.viewMoreTv1.setTextSize(SpUtils.getTextSize());
        // The JSON is built once here and captured by the click lambda, so every tap sends the
        // same body.
        final JSONArray ja = new JSONArray();
        JSONObject jo1 = new JSONObject();
        try {
            jo1.put("knowId", mList.get(i).getOptions().get(Integer.valueOf(mList.get(i).getAnswerIndex())-1).getKnowId());
            jo1.put("option", mList.get(i).getAnswerIndex());
            ja.put(jo1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Each tap sends a new request and shows a new loading popup held in layoutDialog1.
        chooseViewHolder.viewMoreTv1.setOnClickListener(v -> {
            ((BaseActivity)mContext).getUserApi().postObtainKnowAnalysisDetail(SpUtils.getPrDeviceId(), ja.toString()).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<HttpResult<List<KnowAnalysisDetailBean>>>() {
                @Override
                public void onSubscribe(Disposable d) {
                    layoutDialog1 = new XPopup.Builder(mContext).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();
                }

                @Override
                public void onNext(HttpResult<List<KnowAnalysisDetailBean>> value) {
                    if (layoutDialog1 != null && layoutDialog1.isShow()) {
                        layoutDialog1.dismiss();
                        layoutDialog1 = null;
                    }
                    // Success needs status 200 and a non-empty list, and only the first entry is
                    // shown.
                    if (value.getStatus() == 200 && value.getResult() != null &&!value.getResult().isEmpty()){
                        chooseViewHolder.viewMoreTv1.setVisibility(View.GONE);
                        chooseViewHolder.content1.setVisibility(View.VISIBLE);
                        chooseViewHolder.tv_title1.setTextSize(SpUtils.getTextSize());
                        chooseViewHolder.tv_title1.setText("考查知识点(" + value.getResult().get(0).getKnowName() + ")解析");
                        // The do-more link appears only when hasPraxis is "1", and it opens
                        // DoMorePraxisActivity for that knowId.
                        if ("1".equals(value.getResult().get(0).getHasPraxis())){
                            chooseViewHolder.tv_toDoMore1.setVisibility(View.VISIBLE);
                            chooseViewHolder.tv_toDoMore1.setTextSize(SpUtils.getTextSize());
                            chooseViewHolder.tv_toDoMore1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(mContext, DoMorePraxisActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("key_know_id", value.getResult().get(0).getKnowId());
                                    intent.putExtras(bundle);
                                    mContext.startActivity(intent);
                                }
                            });
                        }else{
                            chooseViewHolder.tv_toDoMore1.setVisibility(View.GONE);
                        }
                        // The icon and the tap follow the resource type as in the bind's knowledge
                        // section, with knowName added as res_title for the HTML pages.
                        if (value.getResult().get(0).getResType() != null && value.getResult().get(0).getResType().equals("1")){
                            chooseViewHolder.ivPlay1.setImageLevel(0);
                        }else {
                            chooseViewHolder.ivPlay1.setImageLevel(1);
                        }
                        chooseViewHolder.ivPlay1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (value.getResult().get(0).getResType() != null && value.getResult().get(0).getResType().equals("1"))
                                {
                                    Intent intent = new Intent(mContext, VideoAnalysisActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("flag_video_URL", value.getResult().get(0).getResUrl());
                                    intent.putExtras(bundle);
                                    mContext.startActivity(intent);
                                }else if (value.getResult().get(0).getResType() != null && value.getResult().get(0).getResType().equals("2")){
                                    Intent intent = new Intent(mContext, HtmlAnalysisActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("res_title", value.getResult().get(0).getKnowName());
                                    bundle.putString("res_type", value.getResult().get(0).getResType());
                                    bundle.putString("web_url", value.getResult().get(0).getResUrl());
                                    intent.putExtras(bundle);
                                    mContext.startActivity(intent);
                                }else if (value.getResult().get(0).getResType() != null && value.getResult().get(0).getResType().equals("6")){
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
                        // No choice, or the correct choice, goes straight to part 3 with part 2
                        // hidden. A wrong choice goes to part 2, which then leads on to part 3
                        // itself.
                        if (mList.get(i).getCurrentAnsIndex() == null || mList.get(i).getAnswerIndex().equals(mList.get(i).getCurrentAnsIndex())){
                            chooseViewHolder.layout2.setVisibility(View.GONE);
                            showLayout3(chooseViewHolder,i);
                        }else{
                            showLayout2(chooseViewHolder,i);
                        }
                    }else{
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
        });
    }

    BasePopupView layoutDialog2;
    /**
     * Part 2 covers the knowledge point of the wrongly chosen option. If that option has no
     * knowId, part 2 is skipped and part 3 is set up instead. Otherwise it works like part 1 with
     * the chosen index, and a successful fetch sets up part 3.
     */
    private void showLayout2(ChooseViewHolder chooseViewHolder, final int i){
        if (mList.get(i).getCurrentAnsIndex() != null && !mList.get(i).getAnswerIndex().equals(mList.get(i).getCurrentAnsIndex())){
            if (TextUtils.isEmpty(mList.get(i).getOptions().get(Integer.valueOf(mList.get(i).getCurrentAnsIndex())-1).getKnowId())){
                showLayout3(chooseViewHolder,i);
                return;
            }
        }
        chooseViewHolder.layout2.setVisibility(View.VISIBLE);
        chooseViewHolder.content2.setVisibility(View.GONE);
        chooseViewHolder.viewMoreTv2.setVisibility(View.VISIBLE);
        chooseViewHolder.viewMoreTv2.setTextSize(SpUtils.getTextSize());
        final JSONArray ja = new JSONArray();
        JSONObject jo1 = new JSONObject();
        try {
            // Choice "4" reads options[3], and the value must be numeric.
            jo1.put("knowId", mList.get(i).getOptions().get(Integer.valueOf(mList.get(i).getCurrentAnsIndex())-1).getKnowId());
            jo1.put("option", mList.get(i).getCurrentAnsIndex());
            ja.put(jo1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        chooseViewHolder.viewMoreTv2.setOnClickListener(v -> {
            ((BaseActivity)mContext).getUserApi().postObtainKnowAnalysisDetail(SpUtils.getPrDeviceId(), ja.toString()).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<HttpResult<List<KnowAnalysisDetailBean>>>() {
                @Override
                public void onSubscribe(Disposable d) {
                    layoutDialog2 = new XPopup.Builder(mContext).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();
                }

                @Override
                public void onNext(HttpResult<List<KnowAnalysisDetailBean>> value) {
                    if (layoutDialog2 != null && layoutDialog2.isShow()) {
                        layoutDialog2.dismiss();
                        layoutDialog2 = null;
                    }
                    if (value.getStatus() == 200 && value.getResult() != null &&!value.getResult().isEmpty()){
                        chooseViewHolder.viewMoreTv2.setVisibility(View.GONE);
                        chooseViewHolder.content2.setVisibility(View.VISIBLE);
                        chooseViewHolder.tv_title2.setTextSize(SpUtils.getTextSize());
                        chooseViewHolder.tv_title2.setText("错选知识点(" + value.getResult().get(0).getKnowName() + ")解析");
                        if ("1".equals(value.getResult().get(0).getHasPraxis())){
                            chooseViewHolder.tv_toDoMore2.setVisibility(View.VISIBLE);
                            chooseViewHolder.tv_toDoMore2.setTextSize(SpUtils.getTextSize());
                            chooseViewHolder.tv_toDoMore2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(mContext, DoMorePraxisActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("key_know_id", value.getResult().get(0).getKnowId());
                                    intent.putExtras(bundle);
                                    mContext.startActivity(intent);
                                }
                            });
                        }else{
                            chooseViewHolder.tv_toDoMore2.setVisibility(View.GONE);
                        }
                        if (value.getResult().get(0).getResType() != null && value.getResult().get(0).getResType().equals("1")){
                            chooseViewHolder.ivPlay2.setImageLevel(0);
                        }else {
                            chooseViewHolder.ivPlay2.setImageLevel(1);
                        }
                        chooseViewHolder.ivPlay2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (value.getResult().get(0).getResType() != null && value.getResult().get(0).getResType().equals("1"))
                                {
                                    Intent intent = new Intent(mContext, VideoAnalysisActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("flag_video_URL", value.getResult().get(0).getResUrl());
                                    intent.putExtras(bundle);
                                    mContext.startActivity(intent);
                                }else if (value.getResult().get(0).getResType() != null && value.getResult().get(0).getResType().equals("2")){
                                    Intent intent = new Intent(mContext, HtmlAnalysisActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("res_title", value.getResult().get(0).getKnowName());
                                    bundle.putString("res_type", value.getResult().get(0).getResType());
                                    bundle.putString("web_url", value.getResult().get(0).getResUrl());
                                    intent.putExtras(bundle);
                                    mContext.startActivity(intent);
                                }else if (value.getResult().get(0).getResType() != null && value.getResult().get(0).getResType().equals("6")){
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
                        // Part 3 is prepared only after part 2 has loaded.
                        showLayout3(chooseViewHolder,i);
                    }else{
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

    BasePopupView layoutDialog3;
    /**
     * Part 3 lists the knowledge points of the remaining options: every option with a knowId,
     * except the correct one and the wrongly chosen one. Nothing is shown when none remain.
     */
    private void showLayout3(ChooseViewHolder chooseViewHolder, final int i){
        List<OptionAndKnowIdBean> list3 = new ArrayList<>();
        for (int j = 0; j < mList.get(i).getOptions().size(); j++){
            if (!TextUtils.isEmpty(mList.get(i).getOptions().get(j).getKnowId())){
                OptionAndKnowIdBean optionAndKnowIdBean = new OptionAndKnowIdBean();
                optionAndKnowIdBean.setKnowId(mList.get(i).getOptions().get(j).getKnowId());
                // Options are numbered from 1 to match the answer strings.
                optionAndKnowIdBean.setOption(""+(j+1));
                list3.add(optionAndKnowIdBean);
            }
        }

        // Example: four options with knowIds on 1, 2 and 4, answer "2" and choice "4". The list
        // [1, 2, 4] loses 4 here and 2 below, leaving [1].
        if (mList.get(i).getCurrentAnsIndex() != null && !mList.get(i).getAnswerIndex().equals(mList.get(i).getCurrentAnsIndex()))
        {
            // Removing inside a forward loop skips the next entry, which cannot miss a match
            // because each option number appears only once.
            for (int k = 0; k < list3.size(); k++){
                if (list3.get(k).getOption().equals(mList.get(i).getCurrentAnsIndex())){
                    list3.remove(k);
                }
            }
        }

        for (int j1 = 0; j1 < list3.size(); j1++){
            if (list3.get(j1).getOption().equals(mList.get(i).getAnswerIndex())){
                list3.remove(j1);
            }
        }

        // layout3 then stays hidden, as the bind left it.
        if (list3.isEmpty()){
            return;
        }
        chooseViewHolder.layout3.setVisibility(View.VISIBLE);
        chooseViewHolder.content3.setVisibility(View.GONE);
        chooseViewHolder.viewMoreTv3.setVisibility(View.VISIBLE);
        chooseViewHolder.viewMoreTv3.setTextSize(SpUtils.getTextSize());
        final JSONArray ja = new JSONArray();
        // All remaining options go into one request body, one object per option.
        for (int j2 = 0; j2 < list3.size(); j2++){
            JSONObject jo1 = new JSONObject();
            try {
                jo1.put("knowId", list3.get(j2).getKnowId());
                jo1.put("option", list3.get(j2).getOption());
                ja.put(jo1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        chooseViewHolder.viewMoreTv3.setOnClickListener(v -> {
            ((BaseActivity)mContext).getUserApi().postObtainKnowAnalysisDetail(SpUtils.getPrDeviceId(), ja.toString()).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<HttpResult<List<KnowAnalysisDetailBean>>>() {
                @Override
                public void onSubscribe(Disposable d) {
                    layoutDialog3 = new XPopup.Builder(mContext).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();
                }

                @Override
                public void onNext(HttpResult<List<KnowAnalysisDetailBean>> value) {
                    if (layoutDialog3 != null && layoutDialog3.isShow()) {
                        layoutDialog3.dismiss();
                        layoutDialog3 = null;
                    }
                    if (value.getStatus() == 200 && value.getResult() != null && !value.getResult().isEmpty()){
                        chooseViewHolder.viewMoreTv3.setVisibility(View.GONE);
                        chooseViewHolder.content3.setVisibility(View.VISIBLE);
                        chooseViewHolder.recyclerView3.setNestedScrollingEnabled(false);
                        // Results are listed vertically by OtherAnalysisRvAdapter, with nested
                        // scrolling off inside the page.
                        chooseViewHolder.recyclerView3.setLayoutManager(new LinearLayoutManager(mContext));
                        OtherAnalysisRvAdapter adapter = new OtherAnalysisRvAdapter(mContext, value.getResult());
                        chooseViewHolder.recyclerView3.setAdapter(adapter);
                    }else{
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
}
