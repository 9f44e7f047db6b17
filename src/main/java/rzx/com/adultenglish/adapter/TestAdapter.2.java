package rzx.com.adultenglish.adapter;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import com.lxj.xpopup.core.BasePopupView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.activity.CourseInfoActivity;
import rzx.com.adultenglish.activity.HtmlAnalysisActivity;
import rzx.com.adultenglish.activity.VideoAnalysisActivity;
import rzx.com.adultenglish.base.BaseActivity;
import rzx.com.adultenglish.bean.CourseAdBean;
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.bean.KnowAnalysisDetailBean;
import rzx.com.adultenglish.bean.PaperPraxisBean;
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
import rzx.com.adultenglish.widget.SmoothScrollLayoutManager;

/**
 * 考试类的适配器
 */
public class TestAdapter extends RecyclerView.Adapter {
    /**
     * Used both as the activity for findViewById(R.id.content) and as a BaseActivity for
     * getOneApi(). The adapter must be given an activity that supports both.
     */
    private Activity mContext;
    /**
     * Each item's getItemType() string matches the holder's view type number, for example "12" for
     * type 12. Bind code reads and writes answer and timing state directly on these beans.
     */
    private List<PaperPraxisBean.ContentBean> mList;
    /**
     * Called in PAPER and PRE after an option is chosen, and after the last sub-question of a
     * reading item.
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
     * When true, a course-ad request is sent while binding a shown analysis whose result check
     * fails.
     */
    private boolean showCourseAD;
    /**
     * Posts the audio progress runnables. It must be set before any item with audio is played.
     */
    private Handler mHandler;
    /**
     * Optional loading popup around the ad request. Every use is null-checked.
     */
    BasePopupView adDialog;

    /**
     * VIEW ignores choice clicks except for recording the single-choice index. PAPER and PRE
     * forward clicks to mListener. PRACTISE reveals the analysis at once. PRE also hides analysis
     * content after the right/wrong result.
     */
    public enum TYPE {
        VIEW, PAPER, PRACTISE, PRE;
    }

    /**
     * Binds one question by view type. The title number is position + 1; for example position 0
     * worth "2" points reads "1.[单项选择题](2分)". Several branches return early once the answer is
     * locked and isShowAnswer() is false or the mode is PRE.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The view type decides the holder cast, so each type here must be created with the
        // matching holder class.
        switch (holder.getItemViewType()) {
            case 1:///单项选择题
            case 4:///挑错题
            case 8:///交际用语
            case 12:///听力单选
            case 28: {///判断题
                final ChooseViewHolder chooseViewHolder = (ChooseViewHolder) holder;
                chooseViewHolder.choose_title.setTextSize(SpUtils.getTextSize());
                String reference = "";
                // The source tag is added only when the flag is on and the reference is non-empty,
                // and it is wrapped as "[reference]".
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
                // The player row is shown only for non-empty URLs ending in ".mp3". Any other
                // extension hides it.
                if (!TextUtils.isEmpty(mList.get(position).getAudioUrl()) && mList.get(position).getAudioUrl().endsWith(".mp3")) {
                    chooseViewHolder.layoutMP.setVisibility(View.VISIBLE);
                    if (chooseViewHolder.ivPlay != null) {
                        // Every bind with audio appends its play button, so the list can hold the
                        // same view more than once.
                        ivPlayList.add(chooseViewHolder.ivPlay);
                    }
                    // Refreshes the seek bar and clock once a second while playing. It reposts
                    // itself only while isPlaying() is true, so pausing or completion stops the
                    // loop without an explicit removeCallbacks.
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
                    // A new MediaPlayer is created on every bind that has audio, and each one is
                    // appended to mediaPlayerList.
                    chooseViewHolder.mediaPlayer = new MediaPlayer();
                    mediaPlayerList.add(chooseViewHolder.mediaPlayer);
                    try {
                        chooseViewHolder.mediaPlayer.reset();
                        chooseViewHolder.mediaPlayer.setDataSource(mList.get(position).getAudioUrl());
                        chooseViewHolder.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                // State values as read by the play button: 0 means still
                                // preparing, 1 means prepared and playable, 2 means a load or
                                // playback error.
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
                                // Returning false means MediaPlayer also calls the
                                // OnCompletionListener, which puts the play icon back to its idle
                                // level.
                                return false;
                            }
                        });
                        chooseViewHolder.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                chooseViewHolder.ivPlay.setImageLevel(0);
                            }
                        });
                        // Preparation is asynchronous. Until onPrepared fires, curState keeps its
                        // starting value, which the play button treats as buffering.
                        chooseViewHolder.mediaPlayer.prepareAsync();
                    } catch (Exception e) {
                    }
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
                            // Drawable level 1 marks playing and level 0 marks paused. The
                            // progress updater is started and stopped together with the player.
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
                    chooseViewHolder.seekBar.setProgress(0);
                    chooseViewHolder.seekBar.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // Stops the parent pager or list from taking over a horizontal drag on
                            // the seek bar. Returning false lets the SeekBar still handle the
                            // touch itself.
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                            return false;
                        }
                    });
                    chooseViewHolder.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            // Only drags by the user seek. The updater's own setProgress calls
                            // arrive with fromUser false, so they never feed back into seekTo.
                            if (fromUser) {
                                if (chooseViewHolder.mediaPlayer == null) return;
                                // The seek bar's max is the duration in milliseconds (set in
                                // onPrepared), so progress can be passed straight to seekTo. For
                                // example, progress 65000 shows 65 s.
                                chooseViewHolder.mediaPlayer.seekTo(progress);
                                chooseViewHolder.tvCurrentTime.setText(DateUtils.getTime(progress / 1000));
                            }
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                            // Pauses the updater during a drag so it does not pull the thumb back
                            // to the playing position.
                            mHandler.removeCallbacks(aRunnable);

                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            // Restarts the updater after a drag. If the audio is not playing it
                            // runs once and stops.
                            mHandler.post(aRunnable);
                        }
                    });
                } else {
                    chooseViewHolder.layoutMP.setVisibility(View.GONE);
                }
                chooseViewHolder.choose_content.setTextSize(SpUtils.getTextSize());
                String textContent = TextReplaceUtil.replaceSpan(mList.get(position).getTopic());
                // The topic is passed through replaceSpan before HTML parsing. Images in the topic
                // load at the large size, while option images use getSmall.
                chooseViewHolder.choose_content.setText(Html.fromHtml(textContent, ImageGetterUtils.getInstance().getBig(mContext, chooseViewHolder.choose_content), new CustomTagHandler(mContext)));
                /**单词点击监听*/
                chooseViewHolder.choose_content.setOnWordClickListener(word -> {
                    // The clicked word is cleaned with replaceWordSpace, and the lookup is placed
                    // against the activity's root content view.
                    String result = TextReplaceUtil.replaceWordSpace(word);
                    queryWord(mContext.findViewById(R.id.content), chooseViewHolder.choose_content, result);
                });

                // Built fresh on every bind. The click lambdas below capture this list and read
                // its items by tag.
                final List<LinearLayout> optionLayoutList = new ArrayList<>();

                if (mList.get(position).getOptions() != null && !mList.get(position).getOptions().isEmpty()) {//若选项有值
                    chooseViewHolder.ll_options.setVisibility(View.VISIBLE);
                    if (!optionLayoutList.isEmpty()) {
                        optionLayoutList.clear();
                    }
                    if (chooseViewHolder.ll_options.getChildCount() >= 0) {
                        chooseViewHolder.ll_options.removeAllViews();
                    }
                    for (int i = 0; i < mList.get(position).getOptions().size(); i++) {
                        LayoutInflater inflater = LayoutInflater.from(mContext);
                        LinearLayout option = (LinearLayout) inflater.inflate(R.layout.layout_choose_option, chooseViewHolder.ll_options, false);
                        // The tag is the option's 0-based index. Click handling reads it back to
                        // build the 1-based answer.
                        option.setTag(i);
                        chooseViewHolder.ll_options.addView(option);
                        optionLayoutList.add(option);
                    }
                    //将选项的背景置空
                    for (int i = 0; i < optionLayoutList.size(); i++) {
                        // All options start as normal and are then re-highlighted from the stored
                        // answer. Without this, a reused holder could show the previous item's
                        // selection.
                        optionLayoutList.get(i).findViewById(R.id.tv_option_letter).setBackground(mContext.getResources().getDrawable(R.drawable.option_normal));
                        ((TextView) optionLayoutList.get(i).findViewById(R.id.tv_option_letter)).setText(OptionsUtil.Num2Letter(i));
                        ((TextView) optionLayoutList.get(i).findViewById(R.id.tv_option_letter)).setTextColor(mContext.getResources().getColor(R.color.options_unselected_color));
                        ((TextView) optionLayoutList.get(i).findViewById(R.id.tv_option_title)).setTextSize(SpUtils.getTextSize());
                        ((TextView) optionLayoutList.get(i).findViewById(R.id.tv_option_title)).setText(Html.fromHtml(HtmlUtil.StripBR(mList.get(position).getOptions().get(i).getContent()), ImageGetterUtils.getInstance().getSmall(mContext, optionLayoutList.get(i).findViewById(R.id.tv_option_title)), new CustomTagHandler(mContext)));
                        ((TextView) optionLayoutList.get(i).findViewById(R.id.tv_option_title)).setTextColor(mContext.getResources().getColor(R.color.options_unselected_color));
                        optionLayoutList.get(i).setOnClickListener(v -> {
                            // The 1-based choice is stored before the VIEW check, so in VIEW mode
                            // a click still changes the recorded answer even though the highlight
                            // is not updated. For example tag 0 is stored as "1".
                            mList.get(position).setCurrentAnsIndex(String.valueOf((int) v.getTag() + 1));
                            if (getDefaultType().equals(TYPE.VIEW)) return;
                            if (getDefaultType().equals(TYPE.PAPER) || getDefaultType().equals(TYPE.PRE)) {
                                mListener.onOptionsClick(position);
                            } else if (getDefaultType().equals(TYPE.PRACTISE)) {
                                // PRACTISE reveals the analysis at the first click and rebinds the
                                // item. On that rebind the options become non-clickable.
                                mList.get(position).setAnalysisVisible(true);
                                notifyItemChanged(position);
                            }
                            //单选：只高亮被点击的选项
                            for (int j = 0; j < optionLayoutList.size(); j++) {
                                // Single choice: only the option whose tag matches the click is
                                // highlighted, and every other option is reset to normal.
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
                    if (!TextUtils.isEmpty(mList.get(position).getCurrentAnsIndex())) {
                        for (int i = 0; i < optionLayoutList.size(); i++) {
                            // currentAnsIndex must hold a single 1-based number here. For example
                            // "2" highlights index 1 (the second option); a value with a ";" or
                            // other non-numeric text would make Integer.valueOf throw.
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
                        for (int i = 0; i < optionLayoutList.size(); i++) {
                            // Once the analysis is visible the answer is final, so option clicks
                            // are switched off.
                            optionLayoutList.get(i).setClickable(false);
                        }
                    }

                    // When isShowAnswer() is false the bind returns here. The options are already
                    // locked, but the result, analysis, knowledge and ad views are not touched in
                    // this bind.
                    if (!mList.get(position).isShowAnswer()) return;

                    chooseViewHolder.layout_text_analysis.setVisibility(View.VISIBLE);

                    //设置是否正确
                    if (mList.get(position).getAnswerIndex() != null && mList.get(position).getAnswerIndex().equals(mList.get(position).getCurrentAnsIndex())) {
                        // Single-answer items compare the stored 1-based index string with the
                        // key. For example "2" vs "2" shows the correct state (image level 0), and
                        // anything else, including no answer, shows the wrong state (level 1).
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
                    // getAnalysis() must not be null when analysis is shown for these types,
                    // because it is read without a check.
                    chooseViewHolder.tv_analysis.setText(mList.get(position).getAnalysis().getAnalysisContent());
                    if (getShowVideoAnalysisBoolean() && !TextUtils.isEmpty(mList.get(position).getVideoUrl())) {
                        chooseViewHolder.layout_video_analysis.setVisibility(View.VISIBLE);
                        chooseViewHolder.tv_video_analysis_title.setTextSize(SpUtils.getTextSize());
                        chooseViewHolder.layout_video_analysis.setOnClickListener(v -> {
                            // A true result from dealAnonyMous stops the click before checkIsVip
                            // is reached.
                            if (AnonyMousLoginUtil.dealAnonyMous(mContext)) {
                                return;
                            }
                            checkIsVip(mList.get(position).getVideoUrl());
                        });
                    } else {
                        chooseViewHolder.layout_video_analysis.setVisibility(View.GONE);
                    }
                    chooseViewHolder.layout_knowledge.setVisibility(View.VISIBLE);
                    // All three knowledge rows start hidden. Only showLayout1 may turn one back on
                    // in this branch.
                    chooseViewHolder.layout1.setVisibility(View.GONE);
                    chooseViewHolder.layout2.setVisibility(View.GONE);
                    chooseViewHolder.layout3.setVisibility(View.GONE);

                    // answerIndex is 1-based and also picks the option whose knowId decides
                    // whether layout1 is shown. For example "3" reads options.get(2). The literal
                    // string "null" is treated the same as an empty value.
                    if (!TextUtils.isEmpty(mList.get(position).getAnswerIndex()) && !"null".equals(mList.get(position).getAnswerIndex()) && !TextUtils.isEmpty(mList.get(position).getOptions().get(Integer.valueOf(mList.get(position).getAnswerIndex()) - 1).getKnowId())) {
                        showLayout1(chooseViewHolder, position);
                    }
                    if (showCourseAD && !adjustAnswerRight(position)) {
                        ((BaseActivity) mContext).getOneApi().getCourseAd(SpUtils.getPrDeviceId(), SpUtils.getCurrentCourseId()).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<HttpResult<CourseAdBean>>() {
                            // The loading popup is shown when the request starts and is dismissed
                            // in both onNext and onError, so it does not stay on screen after
                            // either outcome.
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
                                // The ad row becomes visible only for status 200 with a non-null
                                // result. Any other response leaves adRoot unchanged.
                                if (homeAdBeanHttpResult.getStatus() == 200 && homeAdBeanHttpResult.getResult() != null) {
                                    chooseViewHolder.adRoot.setVisibility(View.VISIBLE);
                                    chooseViewHolder.adTv1.setText(homeAdBeanHttpResult.getResult().getMainTitle());
                                    chooseViewHolder.adTv2.setText(homeAdBeanHttpResult.getResult().getSubTitle());
                                    chooseViewHolder.go2course.setOnClickListener(v -> {
                                        // A null course id gives a toast instead of opening
                                        // CourseInfoActivity with a missing "key_id" extra.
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
                    //当解析不可见时，设置不显示解析布局
                    chooseViewHolder.layout_text_analysis.setVisibility(View.GONE);
                    chooseViewHolder.layout_video_analysis.setVisibility(View.GONE);
                    chooseViewHolder.layout_knowledge.setVisibility(View.GONE);
                    // Only the single-choice branch and the text-answer branch hide adRoot. The
                    // multi-select branch never touches it.
                    chooseViewHolder.adRoot.setVisibility(View.GONE);
                }
                break;
            }
            case 29:///多选题
            case 30: {///单不定项
                // Multi-answer items use the same holder and audio handling as single choice; only
                // option clicks and answer storage differ.
                final ChooseViewHolder chooseViewHolder = (ChooseViewHolder) holder;
                chooseViewHolder.choose_title.setTextSize(SpUtils.getTextSize());
                String reference = "";
                if (getShowPraxisResourceBoolean() && !TextUtils.isEmpty(mList.get(position).getReference())) {
                    reference = "[" + mList.get(position).getReference() + "]";
                }
                if ("29".equals(mList.get(position).getItemType())) {
                    chooseViewHolder.choose_title.setText((position + 1) + ".[多选题]" + reference + "(" + mList.get(position).getScore() + "分)");
                } else if ("30".equals(mList.get(position).getItemType())) {
                    chooseViewHolder.choose_title.setText((position + 1) + ".[单不定项]" + reference + "(" + mList.get(position).getScore() + "分)");
                }
                if (!TextUtils.isEmpty(mList.get(position).getAudioUrl()) && mList.get(position).getAudioUrl().endsWith(".mp3")) {
                    chooseViewHolder.layoutMP.setVisibility(View.VISIBLE);
                    if (chooseViewHolder.ivPlay != null) {
                        ivPlayList.add(chooseViewHolder.ivPlay);
                    }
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
                        chooseViewHolder.mediaPlayer.prepareAsync();
                    } catch (Exception e) {
                    }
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
                    chooseViewHolder.seekBar.setProgress(0);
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

                // Rebuilt per bind and captured by the toggle lambdas, like the single-choice
                // list.
                final List<LinearLayout> optionLayoutList = new ArrayList<>();

                if (mList.get(position).getOptions() != null && !mList.get(position).getOptions().isEmpty()) {//若选项有值
                    chooseViewHolder.ll_options.setVisibility(View.VISIBLE);
                    if (!optionLayoutList.isEmpty()) {
                        optionLayoutList.clear();
                    }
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
                        optionLayoutList.get(i).setOnClickListener(v -> {
                            // Unlike single choice, VIEW mode returns before anything is toggled
                            // or stored.
                            if (getDefaultType().equals(TYPE.VIEW)) return;
                            if (getDefaultType().equals(TYPE.PAPER) || getDefaultType().equals(TYPE.PRE)) {
                                mListener.onOptionsClick(position);
                            } else if (getDefaultType().equals(TYPE.PRACTISE)) {
                                mList.get(position).setAnalysisVisible(true);
                                notifyItemChanged(position);
                            }
                            //多选：切换被点击选项的选中状态
                            int checkedNum = (int) v.getTag();
                            // In the multi-select branch the letter background is the selection
                            // state. The constant-state comparison tells whether this option
                            // currently shows option_selected, and the click flips it.
                            if ((optionLayoutList.get(checkedNum).findViewById(R.id.tv_option_letter).getBackground().getConstantState()).equals(mContext.getResources().getDrawable(R.drawable.option_selected).getConstantState())) {
                                optionLayoutList.get(checkedNum).findViewById(R.id.tv_option_letter).setBackground(mContext.getResources().getDrawable(R.drawable.option_normal));
                                ((TextView) optionLayoutList.get(checkedNum).findViewById(R.id.tv_option_letter)).setTextColor(mContext.getResources().getColor(R.color.options_unselected_color));
                            } else {
                                optionLayoutList.get(checkedNum).findViewById(R.id.tv_option_letter).setBackground(mContext.getResources().getDrawable(R.drawable.option_selected));
                                ((TextView) optionLayoutList.get(checkedNum).findViewById(R.id.tv_option_letter)).setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                            }
                            List<String> currentIndexList = new ArrayList<>();
                            for (int j = 0; j < optionLayoutList.size(); j++) {
                                // Rescans every option after the toggle, so the stored answer
                                // always matches what is highlighted. Indexes are collected in
                                // ascending order.
                                if ((optionLayoutList.get(j).findViewById(R.id.tv_option_letter).getBackground().getConstantState()).equals(mContext.getResources().getDrawable(R.drawable.option_selected).getConstantState())) {
                                    currentIndexList.add(String.valueOf(j + 1));
                                }
                            }
                            // Stored as 1-based indexes joined by ";". For example, selecting the
                            // first and third options gives "1;3", and clearing all selections
                            // gives "".
                            mList.get(position).setCurrentAnsIndex(TextUtils.join(";", currentIndexList));
                        });
                    }
                    if (!TextUtils.isEmpty(mList.get(position).getCurrentAnsIndex())) {
                        for (int i = 0; i < optionLayoutList.size(); i++) {
                            // Splitting "1;3" marks options 1 and 3 (0-based i = 0 and 2) as
                            // selected, and every other option as normal.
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
                        for (int i = 0; i < optionLayoutList.size(); i++) {
                            optionLayoutList.get(i).setClickable(false);
                        }
                    }

                    if (!mList.get(position).isShowAnswer()) return;

                    chooseViewHolder.layout_text_analysis.setVisibility(View.VISIBLE);

                    //设置是否正确
                    if (mList.get(position).getAnswerIndex() != null && mList.get(position).getAnswerIndex().equals(mList.get(position).getCurrentAnsIndex())) {
                        // The result counts as correct only when the strings are exactly equal.
                        // Because the selection string is built in ascending order, a key of "1;3"
                        // matches only if it is also written in ascending order.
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
                    // The analysis must be non-null here, as in the single-choice branch.
                    chooseViewHolder.tv_analysis.setText(mList.get(position).getAnalysis().getAnalysisContent());
                    if (getShowVideoAnalysisBoolean() && !TextUtils.isEmpty(mList.get(position).getVideoUrl())) {
                        chooseViewHolder.layout_video_analysis.setVisibility(View.VISIBLE);
                        chooseViewHolder.tv_video_analysis_title.setTextSize(SpUtils.getTextSize());
                        chooseViewHolder.layout_video_analysis.setOnClickListener(v -> {
                            if (AnonyMousLoginUtil.dealAnonyMous(mContext)) {
                                return;
                            }
                            checkIsVip(mList.get(position).getVideoUrl());
                        });
                    } else {
                        chooseViewHolder.layout_video_analysis.setVisibility(View.GONE);
                    }
                    chooseViewHolder.layout_knowledge.setVisibility(View.VISIBLE);
                    chooseViewHolder.layout1.setVisibility(View.GONE);
                    chooseViewHolder.layout2.setVisibility(View.GONE);
                    chooseViewHolder.layout3.setVisibility(View.GONE);
                } else {
                    //当解析不可见时，设置不显示解析布局
                    chooseViewHolder.layout_text_analysis.setVisibility(View.GONE);
                    // adRoot is not hidden in this branch.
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

                // The reading holder has a draggable bottom panel, an audio row and a horizontal
                // pager of sub-questions.
                final ReadingViewHolder readingViewHolder = (ReadingViewHolder) holder;

                //拖动按钮调整底部布局高度
                readingViewHolder.btnDrag.setOnTouchListener(new View.OnTouchListener() {
                    float startX, startY, offsetX, offsetY;
                    int left, right, top, bottom, rootLayoutHeight, dragBtnHeight;

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            // Sizes are captured once at touch-down, so each move is measured
                            // against the layout as it was when the drag began.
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
                                // The new height is the root height minus the panel's top at
                                // touch-down minus the finger's vertical travel. For example, root
                                // 1600, top 1000 and a drag up of 200 px (offsetY = -200) give
                                // 800.
                                int newHeight = (int) (rootLayoutHeight - top - offsetY);
                                // Moves that would leave the range are ignored rather than
                                // clamped. For example, with a 60 px button the panel stays
                                // between 60 and 1600 - 300 = 1300 px tall.
                                if (newHeight >= dragBtnHeight && newHeight <= rootLayoutHeight - dragBtnHeight * 5) {
                                    marginLayoutParams.height = newHeight;
                                    readingViewHolder.layoutBottom.setLayoutParams(marginLayoutParams);
                                }
                                break;
                        }
                        // The event is not consumed, so the button's own touch handling still
                        // runs.
                        return false;
                    }
                });
                readingViewHolder.title.setTextSize(SpUtils.getTextSize());
                String reference = "";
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

                // The audio row here behaves the same way as in the choice branch.
                if (!TextUtils.isEmpty(mList.get(position).getAudioUrl()) && mList.get(position).getAudioUrl().endsWith(".mp3")) {
                    readingViewHolder.layoutMP.setVisibility(View.VISIBLE);
                    if (readingViewHolder.ivPlay != null) {
                        ivPlayList.add(readingViewHolder.ivPlay);
                    }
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
                        readingViewHolder.mediaPlayer.prepareAsync();
                    } catch (Exception e) {
                    }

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
                    readingViewHolder.seekBar.setProgress(0);
                    readingViewHolder.seekBar.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                            return false;
                        }
                    });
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
                // Sub-questions are laid out side by side, one page each.
                SmoothScrollLayoutManager layoutManager = new SmoothScrollLayoutManager(mContext);
                layoutManager.setOrientation(RecyclerView.HORIZONTAL);
                readingViewHolder.recyclerView.setLayoutManager(layoutManager);
                // Nested scrolling is turned off so the inner horizontal pager does not pass its
                // scroll on to the enclosing list.
                readingViewHolder.recyclerView.setNestedScrollingEnabled(false);
                // The child adapter is given the whole parent bean, so sub-question state lives on
                // that bean.
                ReadingTestAdapter adapter = new ReadingTestAdapter(mContext, mList.get(position));
                // The child adapter receives the same mode and display flags as this adapter, so
                // sub-questions follow the same VIEW/PAPER/PRACTISE/PRE rules.
                adapter.setDefaultType(getDefaultType()).setShowPraxisResourceBoolean(getShowPraxisResourceBoolean()).setShowVideoAnalysisBoolean(getShowVideoAnalysisBoolean());
                // A sub-question listener is attached only in PAPER and PRE. In VIEW and PRACTISE
                // the child adapter gets no listener from here.
                if (getDefaultType().equals(TYPE.PAPER) || getDefaultType().equals(TYPE.PRE)) {
                    adapter.setTestListener(new TestInfoListener() {
                        @Override
                        public void onOptionsClick(int i) {
                            //若是最后一道子题则通知外层，否则滑动到下一道子题
                            if (i == mList.get(position).getSubTestPaperContent().size() - 1) {
                                // The outer listener is told only after the last sub-question. For
                                // example, with five sub-questions an answer at i = 4 moves on to
                                // the next outer item, while i = 0..3 scroll to i + 1.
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
                PagerSnapHelper mPagerSnapHelper = new PagerSnapHelper();
                // PagerSnapHelper.attachToRecyclerView throws IllegalStateException if the
                // RecyclerView already has an OnFlingListener. RecyclerView hands the same holder
                // to new binds, so the listener from the previous bind is cleared first.
                readingViewHolder.recyclerView.setOnFlingListener(null);
                // Snaps horizontal scrolling to one sub-question page at a time.
                mPagerSnapHelper.attachToRecyclerView(readingViewHolder.recyclerView);
                readingViewHolder.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        // No page is fully laid out yet, so there is nothing to time.
                        if (layoutManager.findFirstVisibleItemPosition() < 0) return;
                        // onScrolled fires many times per swipe. Timing changes only when the
                        // first visible page index actually differs from the stored one.
                        if (mList.get(position).getCurrentItemPosition() == layoutManager.findFirstVisibleItemPosition())
                            return;
                        //切换到另一页时，累计上一页的答题或解析用时，并记录新一页的开始时间
                        if (mList.get(position).getCurrentItemPosition() >= 0) {
                            // Time goes to the analysis counters once the analysis is visible,
                            // otherwise to the answer counters. The same flag chooses the start
                            // stamp for the new page below.
                            if (mList.get(position).isAnalysisVisible()) {
                                // Closes the span for the page being left. All values are
                                // milliseconds from System.currentTimeMillis().
                                mList.get(position).getSubTestPaperContent().get(mList.get(position).getCurrentItemPosition()).setEndAnalysisTime(System.currentTimeMillis());
                                // A start time of 0 means the page was never stamped, so no span
                                // is added. For example start 10000 and end 25000 add 15000 to the
                                // total.
                                if (mList.get(position).getSubTestPaperContent().get(mList.get(position).getCurrentItemPosition()).getEndAnalysisTime() != 0 && mList.get(position).getSubTestPaperContent().get(mList.get(position).getCurrentItemPosition()).getStartAnalysisTime() != 0) {
                                    mList.get(position).getSubTestPaperContent().get(mList.get(position).getCurrentItemPosition()).setTotalAnalysisTime(mList.get(position).getSubTestPaperContent().get(mList.get(position).getCurrentItemPosition()).getTotalAnalysisTime() + mList.get(position).getSubTestPaperContent().get(mList.get(position).getCurrentItemPosition()).getEndAnalysisTime() - mList.get(position).getSubTestPaperContent().get(mList.get(position).getCurrentItemPosition()).getStartAnalysisTime());
                                }
                            } else {
                                // Same accumulation for answering time on the page being left.
                                mList.get(position).getSubTestPaperContent().get(mList.get(position).getCurrentItemPosition()).setEndAnswerTime(System.currentTimeMillis());
                                if (mList.get(position).getSubTestPaperContent().get(mList.get(position).getCurrentItemPosition()).getEndAnswerTime() != 0 && mList.get(position).getSubTestPaperContent().get(mList.get(position).getCurrentItemPosition()).getStartAnswerTime() != 0) {
                                    mList.get(position).getSubTestPaperContent().get(mList.get(position).getCurrentItemPosition()).setTotalAnswerTime(mList.get(position).getSubTestPaperContent().get(mList.get(position).getCurrentItemPosition()).getTotalAnswerTime() + mList.get(position).getSubTestPaperContent().get(mList.get(position).getCurrentItemPosition()).getEndAnswerTime() - mList.get(position).getSubTestPaperContent().get(mList.get(position).getCurrentItemPosition()).getStartAnswerTime());
                                }
                            }
                        }
                        int currentItem = layoutManager.findFirstVisibleItemPosition();
                        // The new page becomes current before its start stamp is set, so the next
                        // change closes the right span.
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

                // Shares the reading layout, drag panel and audio row with the reading branch.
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
                                // Same height rule as the reading branch: the height follows the
                                // drag and stays between the button's height and the root height
                                // minus five button heights.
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
                if (getShowPraxisResourceBoolean() && !TextUtils.isEmpty(mList.get(position).getReference())) {
                    reference = "[" + mList.get(position).getReference() + "]";
                }
                if ("31".equals(mList.get(position).getItemType())) {
                    readingViewHolder.title.setText((position + 1) + ".[多不定向]" + reference + "(" + mList.get(position).getScore() + "分)");
                }

                if (!TextUtils.isEmpty(mList.get(position).getAudioUrl()) && mList.get(position).getAudioUrl().endsWith(".mp3")) {
                    readingViewHolder.layoutMP.setVisibility(View.VISIBLE);
                    if (readingViewHolder.ivPlay != null) {
                        ivPlayList.add(readingViewHolder.ivPlay);
                    }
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
                        readingViewHolder.mediaPlayer.prepareAsync();
                    } catch (Exception e) {
                    }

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
                    readingViewHolder.seekBar.setProgress(0);
                    readingViewHolder.seekBar.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                            return false;
                        }
                    });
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
                // Same horizontal, snapping pager as the reading branch, but with
                // MultiReadingTestAdapter for multi-answer sub-questions.
                SmoothScrollLayoutManager layoutManager = new SmoothScrollLayoutManager(mContext);
                layoutManager.setOrientation(RecyclerView.HORIZONTAL);
                readingViewHolder.recyclerView.setLayoutManager(layoutManager);
                readingViewHolder.recyclerView.setNestedScrollingEnabled(false);
                MultiReadingTestAdapter multiReadingTestAdapter = new MultiReadingTestAdapter(mContext, mList.get(position));
                multiReadingTestAdapter.setDefaultType(getDefaultType()).setShowPraxisResourceBoolean(getShowPraxisResourceBoolean()).setShowVideoAnalysisBoolean(getShowVideoAnalysisBoolean());
                // The listener here does not call mListener, so finishing the last sub-question
                // does not move on to the next outer item.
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
                // The old fling listener is cleared first for the same reason as in the reading
                // branch.
                readingViewHolder.recyclerView.setOnFlingListener(null);
                mPagerSnapHelper.attachToRecyclerView(readingViewHolder.recyclerView);
                // Same per-page answer and analysis timing as the reading branch.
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

                // Free-text answers are stored as the raw text in currentAnsIndex.
                final TraslationViewHolder traslationViewHolder = (TraslationViewHolder) holder;
                traslationViewHolder.title.setTextSize(SpUtils.getTextSize());
                String reference0 = "";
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

                if (!TextUtils.isEmpty(mList.get(position).getAudioUrl()) && mList.get(position).getAudioUrl().endsWith(".mp3")) {
                    traslationViewHolder.layoutMP.setVisibility(View.VISIBLE);
                    if (traslationViewHolder.ivPlay != null) {
                        ivPlayList.add(traslationViewHolder.ivPlay);
                    }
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
                        traslationViewHolder.mediaPlayer.prepareAsync();
                    } catch (Exception e) {
                    }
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
                // Restores the earlier text, or clears the field so a reused holder does not show
                // another item's answer.
                if (!TextUtils.isEmpty(mList.get(position).getCurrentAnsIndex())) {
                    traslationViewHolder.editText.setText(mList.get(position).getCurrentAnsIndex());
                } else {
                    traslationViewHolder.editText.setText("");
                }
                TextWatcher textWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Text is saved only while the field has focus, so the setText during bind
                        // above is never written back as a new answer.
                        if (traslationViewHolder.editText.hasFocus()) {
                            mList.get(position).setCurrentAnsIndex(s.toString());
                        }
                    }
                };
                // The watcher is attached on focus and removed on blur, so at most one watcher
                // from this bind is active and typing is stored only for this position.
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
                traslationViewHolder.editText.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Keeps the parent from intercepting vertical drags, so a long answer can
                        // scroll inside the EditText.
                        traslationViewHolder.editText.getParent().requestDisallowInterceptTouchEvent(true);
                        return false;
                    }
                });

                //根据解析是否可见更新解析布局
                if (mList.get(position).isAnalysisVisible()) {
                    //当解析可见时，不可再作答
                    traslationViewHolder.editText.setFocusable(false);
                    // The analysis is visible, so the answer is locked. The else branch turns
                    // editing back on, because the same holder may next show an open question.
                    traslationViewHolder.editText.setFocusableInTouchMode(false);
                    traslationViewHolder.editText.setCursorVisible(false);


                    // Unlike the choice branches, nothing here shows right or wrong; an early
                    // return simply leaves the analysis hidden.
                    if (!mList.get(position).isShowAnswer())
                        return;

                    //预习试卷不显示解析内容
                    if (getDefaultType().equals(TYPE.PRE)) return;

                    traslationViewHolder.layout_text_analysis.setVisibility(View.VISIBLE);
                    //加载解析内容
                    traslationViewHolder.tv_analysis.setTextSize(SpUtils.getTextSize());
                    // The analysis text is parsed as HTML here, while the choice branches set it
                    // as plain text.
                    traslationViewHolder.tv_analysis.setText(Html.fromHtml(mList.get(position).getAnalysis().getAnalysisContent()));
                    // A score line is shown only when a score has been given for this item.
                    if (null != mList.get(position).getGetScore()) {
                        traslationViewHolder.tv_getSCore.setVisibility(View.VISIBLE);
                        traslationViewHolder.tv_getSCore.setTextSize(SpUtils.getTextSize());
                        traslationViewHolder.tv_getSCore.setText("本题得分：" + mList.get(position).getGetScore() + "分");
                    } else {
                        traslationViewHolder.tv_getSCore.setVisibility(View.GONE);
                    }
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
                        KnowAnalysisDetailBean knowAnalysisDetailBean = mList.get(position).getKnowAnalysisDetailBean();
                        traslationViewHolder.layout_knowledge.setVisibility(View.VISIBLE);
                        traslationViewHolder.tv_knowledgeLayout_title.setTextSize(SpUtils.getTextSize());
                        // Resource type "1" uses the video icon (level 0). Every other type,
                        // including null, uses level 1.
                        if (knowAnalysisDetailBean.getResType() != null && knowAnalysisDetailBean.getResType().equals("1")) {
                            traslationViewHolder.iv_knowledgeLayout_play.setImageLevel(0);
                        } else {
                            traslationViewHolder.iv_knowledgeLayout_play.setImageLevel(1);
                        }
                        traslationViewHolder.iv_knowledgeLayout_play.setOnClickListener(v -> {
                            // Type "1" opens the video screen with the resource URL. Type "2"
                            // opens the HTML screen with the URL. Type "6" opens the HTML screen
                            // with the picture-text content passed under "web_url". Any other type
                            // does nothing.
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
                    if (showCourseAD && !adjustMoreThanHalfScore(position)) {
                        ((BaseActivity) mContext).getOneApi().getCourseAd(SpUtils.getPrDeviceId(), SpUtils.getCurrentCourseId()).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<HttpResult<CourseAdBean>>() {
                            // Same request-and-popup handling as the single-choice branch. The
                            // condition here is adjustMoreThanHalfScore(position) returning false.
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
                    // Editing is switched back on, because a holder that last showed a locked
                    // answer may be reused here.
                    traslationViewHolder.editText.setFocusableInTouchMode(true);
                    traslationViewHolder.editText.setCursorVisible(true);

                    //当解析不可见时，设置不显示解析布局
                    traslationViewHolder.layout_text_analysis.setVisibility(View.GONE);
                    traslationViewHolder.layout_video_analysis.setVisibility(View.GONE);
                    // The ad row is hidden whenever the analysis is closed.
                    traslationViewHolder.adRoot.setVisibility(View.GONE);
                }
                // The submit button is driven only in PRACTISE mode. Other modes leave its text
                // and click state unchanged.
                if (getDefaultType().equals(TYPE.PRACTISE)) {
                    if (mList.get(position).isAnalysisVisible()) {
                        traslationViewHolder.tvSubmit.setText("已提交");
                        traslationViewHolder.tvSubmit.setClickable(false);
                    } else {
                        traslationViewHolder.tvSubmit.setText("提交");
                        traslationViewHolder.tvSubmit.setClickable(true);
                        // Submitting locks the answer and shows the analysis through a rebind of
                        // this item.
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

                // The blank answer is a comma-joined string with one slot per blank in the answer
                // key.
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
                // Title and reference follow the same format as the other branches.
                blankViewHolder.blank_title.setTextSize(SpUtils.getTextSize());
                String reference1 = "";
                if (getShowPraxisResourceBoolean() && !TextUtils.isEmpty(mList.get(position).getReference())) {
                    reference1 = "[" + mList.get(position).getReference() + "]";
                }

                if ("11".equals(mList.get(position).getItemType())) {
                    blankViewHolder.blank_title.setText((position + 1) + ".[填空题]" + reference1 + "(" + mList.get(position).getScore() + "分)");
                } else if ("14".equals(mList.get(position).getItemType())) {
                    blankViewHolder.blank_title.setText((position + 1) + ".[听力填空]" + reference1 + "(" + mList.get(position).getScore() + "分)");
                }

                if (!TextUtils.isEmpty(mList.get(position).getAudioUrl()) && mList.get(position).getAudioUrl().endsWith(".mp3")) {
                    blankViewHolder.layoutMP.setVisibility(View.VISIBLE);
                    if (blankViewHolder.ivPlay != null) {
                        ivPlayList.add(blankViewHolder.ivPlay);
                    }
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
                        blankViewHolder.mediaPlayer.prepareAsync();
                    } catch (Exception e) {
                    }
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

                final List<LinearLayout> optionLayoutList1 = new ArrayList<>();
                // One slot per blank, starting as null until the user types. All four lists here
                // are rebuilt on every bind and captured by the listeners created below.
                final List<String> currentAnswerList1 = new ArrayList<>();
                final List<String> ansTimeList1 = new ArrayList<>();
                // Focus-gain timestamps per blank in milliseconds. 0 means the blank has not been
                // focused during this bind.
                final List<Long> startTimes = new ArrayList<>();
                //按正确答案的数量生成填空项
                if (!TextUtils.isEmpty(mList.get(position).getAnswerIndex())) {
                    // The -1 limit keeps trailing empty strings, so the number of blanks always
                    // equals the number of comma-separated answers. For example "red,,blue," gives
                    // four blanks; without -1 the trailing empty answer would be dropped and only
                    // three blanks would be built.
                    String[] answers = mList.get(position).getAnswerIndex().split(",", -1);
                    for (int i = 0; i < answers.length; i++) {
                        currentAnswerList1.add(null);
                        ansTimeList1.add("0");
                        startTimes.add(0L);
                    }

                    // Every bind writes one "0" per blank to doPraxis. For example three blanks
                    // give "0,0,0", which resets any per-blank times stored earlier for this item.
                    String ext = TextUtils.join(",", ansTimeList1);
                    mList.get(position).setDoPraxis(ext);
                }
                // Empty only when the answer key is empty.
                if (!currentAnswerList1.isEmpty()) {//若填空项有值，则初始化填空项
                    blankViewHolder.ll_options.setVisibility(View.VISIBLE);
                    if (!optionLayoutList1.isEmpty()) {
                        optionLayoutList1.clear();
                    }
                    if (blankViewHolder.ll_options.getChildCount() >= 0) {
                        blankViewHolder.ll_options.removeAllViews();
                    }
                    for (int i = 0; i < currentAnswerList1.size(); i++) {
                        LayoutInflater inflater = LayoutInflater.from(mContext);
                        LinearLayout option = (LinearLayout) inflater.inflate(R.layout.layout_blank_option, blankViewHolder.ll_options, false);
                        // The tag is the blank's 0-based index, used to address the answer, time
                        // and start lists.
                        option.setTag(i);
                        blankViewHolder.ll_options.addView(option);
                        optionLayoutList1.add(option);
                    }
                    for (int i = 0; i < optionLayoutList1.size(); i++) {
                        ((EditText) optionLayoutList1.get(i).findViewById(R.id.et_option_answer)).setTextSize(SpUtils.getTextSize());
                        ((EditText) optionLayoutList1.get(i).findViewById(R.id.et_option_answer)).setTextColor(mContext.getResources().getColor(R.color.options_unselected_color));
                        ((TextView) optionLayoutList1.get(i).findViewById(R.id.et_option_answer)).setHint("填空" + (i + 1));
                        // A copy of the loop index for the lambdas. The tag set on the option
                        // layout holds the same 0-based index, and that tag is what is actually
                        // used to address the lists.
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
                                // Rebuild the whole answer from every blank on each edit. Empty or
                                // null blanks become empty slots, so the comma count stays blanks
                                // minus one. For example ["cat", null, "dog"] becomes "cat,,dog".
                                String currentIndex = "";
                                for (int i = 0; i < currentAnswerList1.size(); i++) {
                                    if (i == currentAnswerList1.size() - 1) {
                                        currentIndex = currentIndex + (TextUtils.isEmpty(currentAnswerList1.get(i)) ? "" : currentAnswerList1.get(i));
                                    } else {
                                        currentIndex = currentIndex + (TextUtils.isEmpty(currentAnswerList1.get(i)) ? "" : currentAnswerList1.get(i)) + ",";
                                    }
                                }
                                // Written on every keystroke while the blank has focus.
                                mList.get(position).setCurrentAnsIndex(currentIndex);
                            }
                        };
                        // Focus drives both input capture and timing. Gaining focus attaches the
                        // watcher and stamps the start time; losing focus detaches the watcher and
                        // adds the elapsed span.
                        optionLayoutList1.get(i).findViewById(R.id.et_option_answer).setOnFocusChangeListener(new View.OnFocusChangeListener() {
                            @Override
                            public void onFocusChange(View v, boolean hasFocus) {
                                // Start time in milliseconds for this blank's focus span.
                                if (hasFocus) {
                                    //获得焦点时开始观察输入
                                    ((EditText) optionLayoutList1.get(finalI).findViewById(R.id.et_option_answer)).addTextChangedListener(textWatcher);
                                    //获取开始时间
                                    startTimes.set((Integer) (optionLayoutList1.get(finalI).getTag()), System.currentTimeMillis());
                                } else {
                                    //去除观察的回调
                                    ((EditText) optionLayoutList1.get(finalI).findViewById(R.id.et_option_answer)).removeTextChangedListener(textWatcher);

                                    // Elapsed time for this blank is added to its running total in
                                    // milliseconds. For example, a previous total of 2000, focus
                                    // at 10000 and blur at 13500 store "5500".
                                    long startT = startTimes.get((Integer) optionLayoutList1.get(finalI).getTag());
                                    long endT = System.currentTimeMillis();
                                    //得到现在答案用时
                                    long currentAnsTime = Long.parseLong(ansTimeList1.get((Integer) optionLayoutList1.get(finalI).getTag()));
                                    //转换为Long类型相加，并存到答案时间中
                                    ansTimeList1.set((Integer) optionLayoutList1.get(finalI).getTag(), String.valueOf(currentAnsTime + endT - startT));
                                    // doPraxis always holds one comma-separated millisecond total
                                    // per blank, in blank order, such as "5500,0,1200".
                                    String exT = TextUtils.join(",", ansTimeList1);
                                    mList.get(position).setDoPraxis(exT);
                                }
                            }
                        });
                    }


                    if (!TextUtils.isEmpty(mList.get(position).getCurrentAnsIndex())) {//回填已作答的内容
                        // Uses the same -1 limit as the answer key so that empty slots line up.
                        // For example the stored "cat,,dog" splits into three parts for a
                        // three-blank question.
                        String[] currentAns = mList.get(position).getCurrentAnsIndex().split(",", -1);
                        // If the stored answer's slot count differs from the blank count, the
                        // method returns from the whole bind. Nothing is refilled, and the
                        // analysis section below is not reached in this bind.
                        if (currentAns.length != currentAnswerList1.size()) {
                            return;
                        }
                        for (int i = 0; i < currentAns.length; i++) {
                            if (!TextUtils.isEmpty(currentAns[i])) {
                                // Only non-empty parts are written back. The text watcher is
                                // attached only on focus, so this setText does not feed back into
                                // setCurrentAnsIndex or the timing.
                                currentAnswerList1.set(i, currentAns[i]);
                                ((EditText) optionLayoutList1.get(i).findViewById(R.id.et_option_answer)).setText(currentAns[i]);
                            }
                        }
                    }
                } else {
                    // No answer key means no blanks to fill in.
                    blankViewHolder.ll_options.setVisibility(View.GONE);
                }

                //根据解析是否可见更新解析布局
                if (mList.get(position).isAnalysisVisible()) {
                    //当解析可见时，填空项不可再编辑
                    if (!optionLayoutList1.isEmpty()) {
                        // The analysis is visible, so every blank becomes read-only.
                        for (int i = 0; i < optionLayoutList1.size(); i++) {
                            optionLayoutList1.get(i).findViewById(R.id.et_option_answer).setFocusable(false);
                            optionLayoutList1.get(i).findViewById(R.id.et_option_answer).setFocusableInTouchMode(false);
                            ((EditText) optionLayoutList1.get(i).findViewById(R.id.et_option_answer)).setCursorVisible(false);
                        }
                    }

                    // Blanks never show a right or wrong result. The analysis appears only when
                    // isShowAnswer() is true and the mode is not PRE.
                    if (!mList.get(position).isShowAnswer()) return;
                    //预习试卷不显示解析内容
                    if (getDefaultType().equals(TYPE.PRE)) return;
                    blankViewHolder.layout_text_analysis.setVisibility(View.VISIBLE);
                    //加载解析内容
                    blankViewHolder.tv_analysis.setTextSize(SpUtils.getTextSize());
                    // Line breaks go through replaceBr before the analysis is parsed as HTML.
                    blankViewHolder.tv_analysis.setText(Html.fromHtml(TextReplaceUtil.replaceBr(mList.get(position).getAnalysis().getAnalysisContent())));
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
                        KnowAnalysisDetailBean knowAnalysisDetailBean = mList.get(position).getKnowAnalysisDetailBean();
                        blankViewHolder.layout_knowledge.setVisibility(View.VISIBLE);
                        blankViewHolder.tv_knowledgeLayout_title.setTextSize(SpUtils.getTextSize());
                        if (knowAnalysisDetailBean.getResType() != null && knowAnalysisDetailBean.getResType().equals("1")) {
                            blankViewHolder.iv_knowledgeLayout_play.setImageLevel(0);
                        } else {
                            blankViewHolder.iv_knowledgeLayout_play.setImageLevel(1);
                        }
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
                }

                break;
            }
        }
    }

}
