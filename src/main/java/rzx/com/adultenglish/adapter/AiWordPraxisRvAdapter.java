/*
 * Drives a RecyclerView of word-practice items. The last item renders as a quiz card while
 * isLatestPosAnalysisVisible is false; every other position renders as an analysis card. A quiz
 * card shows the word, its pronunciation and an option list, and checks each tapped option against
 * the item's answer index before reporting it through WordPraxisListener. An analysis card shows
 * frequency, parts of speech, example sentences and, when the item carries a test paper, a
 * follow-up exercise whose chosen answer is saved on the bean so a rebind restores it. All
 * pronounce buttons share the one MediaPlayer passed in, and words tapped in exercise text go
 * through queryWord, which throttles lookups and shows the result in a snackbar.
 */
package rzx.com.adultenglish.adapter;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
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

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.activity.QueryWordActivity;
import rzx.com.adultenglish.base.BaseActivity;
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.bean.PaperPraxisBean;
import rzx.com.adultenglish.bean.WordBean;
import rzx.com.adultenglish.bean.WordPraxisBean;
import rzx.com.adultenglish.utils.CustomTagHandler;
import rzx.com.adultenglish.utils.HtmlUtil;
import rzx.com.adultenglish.utils.ImageGetterUtils;
import rzx.com.adultenglish.utils.OptionsUtil;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.TextReplaceUtil;
import rzx.com.adultenglish.utils.ToastUtils;
import rzx.com.adultenglish.widget.FitHeightRecyclerView;
import rzx.com.adultenglish.widget.GetWordTextView;

/**
 * Description：AI单词测试卷
 */
public class AiWordPraxisRvAdapter extends RecyclerView.Adapter {

    /**
     * View-type codes returned by getItemViewType; onCreateViewHolder inflates a different layout
     * for each and returns null for any other value.
     */
    private final int TYPE_BEFORE = 0x01;
    private final int TYPE_AFTER = 0x02;

    /**
     * Held as an Activity rather than a plain Context because queryWord calls findViewById,
     * startActivity and overridePendingTransition on it and casts it to BaseActivity.
     */
    private Activity mContext;
    /**
     * The constructor replaces this initial list with the caller's list object, so clearDataList,
     * resetDataList and addDataList change that same list.
     */
    private List<WordPraxisBean> mList = new ArrayList<>();
    private BasePopupView wordDialog;
    /**
     * Only affects the last position: while false, that item is the live quiz card; once true, it
     * renders as an analysis card like the rest.
     */
    private boolean isLatestPosAnalysisVisible = false; // 最后一题的解析是否可见

    /**
     * One player shared by the pronounce buttons of every card, so a clip playing on one card
     * blocks playback on all the others until it ends.
     */
    MediaPlayer mMp3Player = null;

    public boolean isLatestPosAnalysisVisible() {
        return isLatestPosAnalysisVisible;
    }

    /**
     * Changing the flag alone does not redraw anything; the last item switches layout only when it
     * is rebound after a notify call.
     */
    public void setLatestPosAnalysisVisible(boolean latestPosAnalysisVisible) {
        isLatestPosAnalysisVisible = latestPosAnalysisVisible;
    }

    /**
     * Empties the list in place without notifying the adapter, so the caller must refresh the view
     * afterwards.
     */
    public void clearDataList(){
        if (!mList.isEmpty()) {
            mList.clear();
        }
    }

    /**
     * Replaces the contents of the current list object rather than swapping in allList, and sends
     * no change notification.
     */
    public void resetDataList(List<WordPraxisBean> allList){
        clearDataList();
        mList.addAll(allList);
    }

    /**
     * Appends to the end, and the new last element becomes the quiz card if the visibility flag is
     * false; no notification is sent.
     */
    public void addDataList(List<WordPraxisBean> list){
        mList.addAll(list);
    }

    /**
     * Returns the live list, not a copy, so changes made through it affect what the adapter binds.
     */
    public List<WordPraxisBean> getDataList(){
        return mList;
    }

    /**
     * Stores references only; the list and the player are used as given, and the player is never
     * released here.
     */
    public AiWordPraxisRvAdapter(Activity context, List<WordPraxisBean> list, MediaPlayer mp3Player) {
        this.mContext = context;
        this.mList = list;
        this.mMp3Player = mp3Player;
    }

    /**
     * Optional; every callback site checks for null, so leaving it unset just drops answer and
     * next-question events.
     */
    public void setWordPraxisListener(WordPraxisListener wordPraxisListener) {
        this.mWordPraxisListener = wordPraxisListener;
    }

    private WordPraxisListener mWordPraxisListener;
    /**
     * position is the adapter position of the word item, and optionPos is the 0-based index of the
     * tapped option in the quiz card's option list.
     */
    public interface WordPraxisListener {
        void onCorrectClick(int position, int optionPos);
        void onErrorClick(int position, int optionPos);
        void onNextClick(int position);
    }

    /**
     * Example: with three items and the flag false, positions 0 and 1 get TYPE_AFTER and position
     * 2 gets TYPE_BEFORE; with the flag true, all three get TYPE_AFTER. For an empty list, size
     * minus one is -1, which no position matches.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == mList.size() - 1 && !isLatestPosAnalysisVisible()) { // 测试区域
            return TYPE_BEFORE;
        } else { // 解析区域
            return TYPE_AFTER;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_BEFORE) { // 测试区域
            View before = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_ai_word_praxis_before, parent, false);
            BeforeViewHolder beforeViewHolder = new BeforeViewHolder(before);
            return beforeViewHolder;
        } else if (viewType == TYPE_AFTER) { // 解析区域
            View after = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_ai_word_praxis_after, parent, false);
            AfterViewHolder afterViewHolder = new AfterViewHolder(after);
            return afterViewHolder;
        } else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Recomputes the type from the position and flag rather than asking the holder, so the
        // cast below matches as long as the holder was created for this same state.
        int type = getItemViewType(position);
        if (type == TYPE_BEFORE) { // 测试区域
            BeforeViewHolder beforeViewHolder = (BeforeViewHolder) holder;
            beforeViewHolder.tvWord.setText(mList.get(position).getWord().getWord());
            beforeViewHolder.tvPronounce.setText("/" + mList.get(position).getWord().getPron() + "/");

            // 作答
            GridLayoutManager mGridLayoutManager = new GridLayoutManager(mContext, 1);
            beforeViewHolder.rvOptionView.setLayoutManager(mGridLayoutManager);
            // A new option adapter is built on every bind, so the callback below always closes
            // over the current position and holder.
            AiWordPraxisOptionRvAdapter adapterOptions = new AiWordPraxisOptionRvAdapter(mContext, mList.get(position).getOptions());
            adapterOptions.setOptionListener(new AiWordPraxisOptionRvAdapter.OptionListener() {
                @Override
                public void onOptionClick(int optionPos) { 
                    // answerIndex is a 1-based string while optionPos is 0-based, so a tap on
                    // optionPos 2 is compared as "3".
                    if ((optionPos + 1 + "").equals(mList.get(position).getAnswerIndex())) { // 1.先判断是否正确
                        // click correct
                        if (mWordPraxisListener != null) {
                            // Afterwards the tapped row's status icon is shown at image level 0
                            // for 500 ms, and only if it is not already visible, so taps inside
                            // that window neither restart the timer nor stack hide callbacks.
                            mWordPraxisListener.onCorrectClick(position, optionPos);
                        }

                        // 显示正确的图标
                        if (!(((AiWordPraxisOptionRvAdapter.ViewHolder)beforeViewHolder.rvOptionView.findViewHolderForAdapterPosition(optionPos)).ivStatus.getVisibility() == View.VISIBLE)) {
                            ((AiWordPraxisOptionRvAdapter.ViewHolder)beforeViewHolder.rvOptionView.findViewHolderForAdapterPosition(optionPos)).ivStatus.setImageLevel(0);
                            ((AiWordPraxisOptionRvAdapter.ViewHolder)beforeViewHolder.rvOptionView.findViewHolderForAdapterPosition(optionPos)).ivStatus.setVisibility(View.VISIBLE);
                            ((AiWordPraxisOptionRvAdapter.ViewHolder)beforeViewHolder.rvOptionView.findViewHolderForAdapterPosition(optionPos)).ivStatus.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ((AiWordPraxisOptionRvAdapter.ViewHolder)beforeViewHolder.rvOptionView.findViewHolderForAdapterPosition(optionPos)).ivStatus.setVisibility(View.GONE);
                                }
                            }, 500);
                        }

                    } else { // 否则为错误
                        // click error
                        if (mWordPraxisListener != null) {
                            // Mirrors the correct branch but sets the icon to image level 1 before
                            // the same 500 ms show-and-hide.
                            mWordPraxisListener.onErrorClick(position, optionPos);
                        }

                        // 显示错误的图标
                        if (!(((AiWordPraxisOptionRvAdapter.ViewHolder)beforeViewHolder.rvOptionView.findViewHolderForAdapterPosition(optionPos)).ivStatus.getVisibility() == View.VISIBLE)) {
                            ((AiWordPraxisOptionRvAdapter.ViewHolder)beforeViewHolder.rvOptionView.findViewHolderForAdapterPosition(optionPos)).ivStatus.setImageLevel(1);
                            ((AiWordPraxisOptionRvAdapter.ViewHolder)beforeViewHolder.rvOptionView.findViewHolderForAdapterPosition(optionPos)).ivStatus.setVisibility(View.VISIBLE);
                            ((AiWordPraxisOptionRvAdapter.ViewHolder)beforeViewHolder.rvOptionView.findViewHolderForAdapterPosition(optionPos)).ivStatus.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ((AiWordPraxisOptionRvAdapter.ViewHolder)beforeViewHolder.rvOptionView.findViewHolderForAdapterPosition(optionPos)).ivStatus.setVisibility(View.GONE);
                                }
                            }, 500);
                        }

                    }
                }
            });
            beforeViewHolder.rvOptionView.setAdapter(adapterOptions);
            // Disabling nested scrolling lets the outer list handle the scroll gestures instead of
            // the inner option list.
            beforeViewHolder.rvOptionView.setNestedScrollingEnabled(false);

            // 发音
            beforeViewHolder.ivPronounce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Playback is attempted only when the word's audio path is non-empty and ends
                    // in ".mp3"; anything else shows a toast.
                    if (TextUtils.isEmpty(mList.get(position).getWord().getMp())
                            || !mList.get(position).getWord().getMp().endsWith(".mp3")) {
                        ToastUtils.showShort(mContext, "暂无发音");
                    } else {
                        // A tap while the shared player is busy is ignored rather than
                        // interrupting the clip, even when the clip belongs to another card.
                        if (mMp3Player!=null && mMp3Player.isPlaying()) return;
                        try {
                            // reset returns the player to its idle state, which setDataSource
                            // requires when the player was used before.
                            mMp3Player.reset();
                            mMp3Player.setDataSource(mList.get(position).getWord().getMp());
                            // The icon switches to level 1 only once preparation finishes, and
                            // start is called from this callback because the player cannot start
                            // before it is prepared.
                            mMp3Player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    beforeViewHolder.ivPronounce.setImageLevel(1);
                                    mMp3Player.start();
                                }
                            });
                            // Returning false makes MediaPlayer call the completion listener as
                            // well, which also resets the icon to level 0.
                            mMp3Player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                                @Override
                                public boolean onError(MediaPlayer mp, int what, int extra) {
                                    beforeViewHolder.ivPronounce.setImageLevel(0);
                                    ToastUtils.showShort(mContext, "播放失败");
                                    return false;
                                }
                            });
                            mMp3Player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    beforeViewHolder.ivPronounce.setImageLevel(0);
                                }
                            });
                            // Asynchronous preparation keeps loading the remote clip off the UI
                            // thread; the listeners above handle what follows.
                            mMp3Player.prepareAsync();
                        } catch (Exception e) {
                        }
                    }
                }
            });
            // With the auto-read preference on, the pronounce click is triggered on every bind of
            // the quiz card, so each rebind tries to play the word again.
            if (SpUtils.getAutoReadWordBoolean()) {
                beforeViewHolder.ivPronounce.performClick();
            }

        } else if (type == TYPE_AFTER) { // 解析区域
            AfterViewHolder afterViewHolder = (AfterViewHolder) holder;

            afterViewHolder.tvWord.setText(mList.get(position).getWord().getWord());

            // 发音
            afterViewHolder.ivPronounce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(mList.get(position).getWord().getMp())
                            || !mList.get(position).getWord().getMp().endsWith(".mp3")) {
                        ToastUtils.showShort(mContext, "暂无发音");
                    } else {
                        if (mMp3Player!=null && mMp3Player.isPlaying()) return;
                        try {
                            mMp3Player.reset();
                            mMp3Player.setDataSource(mList.get(position).getWord().getMp());
                            mMp3Player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    afterViewHolder.ivPronounce.setImageLevel(1);
                                    mMp3Player.start();
                                }
                            });
                            mMp3Player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                                @Override
                                public boolean onError(MediaPlayer mp, int what, int extra) {
                                    afterViewHolder.ivPronounce.setImageLevel(0);
                                    ToastUtils.showShort(mContext, "播放失败");
                                    return false;
                                }
                            });
                            mMp3Player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    afterViewHolder.ivPronounce.setImageLevel(0);
                                }
                            });
                            mMp3Player.prepareAsync();
                        } catch (Exception e) {
                        }
                    }
                }
            });

            // 词频
            if (1 == mList.get(position).getWord().getFrequency()) {
                // Frequency buckets: 1 is low, 2 to 9 is medium, 10 or more is high. Only values
                // below 1, such as 0, fall through to the formatted numeric string.
                afterViewHolder.tvFrequency.setText("考试频次：低");
            } else if (1 < mList.get(position).getWord().getFrequency() && mList.get(position).getWord().getFrequency() < 10) {
                afterViewHolder.tvFrequency.setText("考试频次：中");
            } else if (mList.get(position).getWord().getFrequency() >= 10) {
                afterViewHolder.tvFrequency.setText("考试频次：高");
            } else { // 默认展示位数字
                afterViewHolder.tvFrequency.setText(String.format(mContext.getResources().getString(R.string.word_frequency), mList.get(position).getWord().getFrequency()));
            }

            // 音标
            afterViewHolder.tvPron.setText("/" + mList.get(position).getWord().getPron() + "/");

            // 下一题
            afterViewHolder.tvNext.setOnClickListener(v -> {
                // Reads the holder's adapter position when the tap happens, instead of the bound
                // position, so the reported index stays right if items shifted since binding.
                if (mWordPraxisListener != null) {
                    mWordPraxisListener.onNextClick(afterViewHolder.getAdapterPosition());
                }
            });

            // 词性、例句
            afterViewHolder.rvParts.setLayoutManager(new LinearLayoutManager(mContext));
            afterViewHolder.rvParts.setNestedScrollingEnabled(false);
            afterViewHolder.rvSents.setLayoutManager(new LinearLayoutManager(mContext));
            afterViewHolder.rvSents.setNestedScrollingEnabled(false);

            // Fresh copies for each bind; null parts or sentences from the bean leave them empty,
            // so the child adapters always get a non-null list.
            List<WordBean.PartsBean> pars = new ArrayList<>();
            List<WordBean.SentsBean> sents = new ArrayList<>();

            if (!pars.isEmpty()) {
                pars.clear();
            }
            if (!sents.isEmpty()) {
                sents.clear();
            }

            if (mList.get(position).getWord().getParts() != null) {
                pars.addAll(mList.get(position).getWord().getParts());
            }

            if (mList.get(position).getWord().getSents() != null) {
                sents.addAll(mList.get(position).getWord().getSents());
            }

            WordPartsAdapter partsAdapter = new WordPartsAdapter(mContext, pars);
            afterViewHolder.rvParts.setAdapter(partsAdapter);

            // The sentences adapter also receives the headword itself alongside the sentences.
            WordSentsAdapter sentsAdapter = new WordSentsAdapter(mContext, mList.get(position).getWord().getWord(), sents);
            afterViewHolder.rvSents.setAdapter(sentsAdapter);

            // 如果有题目
            if (mList.get(position).getTestPaper() != null
                    && mList.get(position).getTestPaper().getContent() != null
                    && !mList.get(position).getTestPaper().getContent().isEmpty()) {

                // Only the first content entry of the test paper is shown, even if the paper holds
                // more.
                PaperPraxisBean.ContentBean contentBean = mList.get(position).getTestPaper().getContent().get(0);
                // Item types "1", "4" and "8" are treated as choice questions, "5" as translation,
                // and any other type hides the exercise area.
                if ("1".equals(contentBean.getItemType())
                        || "4".equals(contentBean.getItemType())
                        || "8".equals(contentBean.getItemType())) { // 选择类题型

                    afterViewHolder.layoutPraxis.setVisibility(View.VISIBLE);
                    afterViewHolder.layoutChoose.setVisibility(View.VISIBLE);
                    afterViewHolder.layoutTranslation.setVisibility(View.GONE);

                    // Topic HTML is cleaned by replaceSpan, then rendered with the large image
                    // getter and the custom tag handler.
                    String content = TextReplaceUtil.replaceSpan(contentBean.getTopic());
                    afterViewHolder.tvContent.setText(Html.fromHtml(content,
                            ImageGetterUtils.getInstance().getBig(mContext, afterViewHolder.tvContent),
                            new CustomTagHandler(mContext)));
                    // Tapped words are cleaned by replaceWordSpace and looked up, with the
                    // activity's content view as the snackbar anchor.
                    afterViewHolder.tvContent.setOnWordClickListener(word -> {
                        String oneWord = TextReplaceUtil.replaceWordSpace(word);
                        queryWord(mContext.findViewById(R.id.content), afterViewHolder.tvContent, oneWord);
                    });

                    // The analysis stays hidden until an option is tapped or a saved answer is
                    // restored below.
                    afterViewHolder.ll_analysis.setVisibility(View.GONE);
                    // Local to this bind; the option click listeners close over it, so each bind
                    // gets its own set of rows.
                    final List<LinearLayout> optionLayoutList = new ArrayList<>();
                    if (contentBean.getOptions() != null && !contentBean.getOptions().isEmpty()) {
                        afterViewHolder.ll_options.setVisibility(View.VISIBLE);
                        if (!optionLayoutList.isEmpty()) optionLayoutList.clear();
                        // Clears option rows left over from an earlier bind of a recycled holder
                        // before the new ones are added.
                        if (afterViewHolder.ll_options.getChildCount() >= 0) afterViewHolder.ll_options.removeAllViews();
                        for (int j = 0; j<contentBean.getOptions().size(); j++) {
                            LinearLayout layout_choose_option = (LinearLayout) LayoutInflater.from(mContext)
                                    .inflate(R.layout.layout_choose_option, afterViewHolder.ll_options, false);
                            // The tag holds the 0-based option index, which the click handler
                            // reads back to know which row was tapped.
                            layout_choose_option.setTag(j);
                            afterViewHolder.ll_options.addView(layout_choose_option);
                            optionLayoutList.add(layout_choose_option);
                        }
                        // Resets every row to the unselected look and fills in its letter label
                        // and HTML option text; HtmlUtil.StripBR cleans the option text first.
                        for (int j = 0; j<optionLayoutList.size(); j++) {
                            optionLayoutList.get(j).findViewById(R.id.tv_option_letter).setBackground(mContext.getResources().getDrawable(R.drawable.option_normal));
                            ((TextView) optionLayoutList.get(j).findViewById(R.id.tv_option_letter)).setText(OptionsUtil.Num2Letter(j));
                            ((TextView) optionLayoutList.get(j).findViewById(R.id.tv_option_letter)).setTextColor(mContext.getResources().getColor(R.color.options_unselected_color));
                            ((TextView) optionLayoutList.get(j).findViewById(R.id.tv_option_title)).setText(Html.fromHtml(HtmlUtil.StripBR(contentBean.getOptions().get(j).getContent()),
                                    ImageGetterUtils.getInstance().getSmall(mContext, (TextView) optionLayoutList.get(j).findViewById(R.id.tv_option_title)),
                                    new CustomTagHandler(mContext)));
                            ((TextView) optionLayoutList.get(j).findViewById(R.id.tv_option_title)).setTextColor(mContext.getResources().getColor(R.color.options_unselected_color));
                            optionLayoutList.get(j).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The choice is saved on the bean as a 1-based string, so tag
                                    // 0 becomes "1"; the restore block below reads it back on the
                                    // next bind.
                                    contentBean.setCurrentAnsIndex(((int) v.getTag() + 1) + "");
                                    if (!optionLayoutList.isEmpty()) {
                                        // After one tap every row becomes unclickable, which
                                        // limits the question to a single answer.
                                        for (int k = 0; k < optionLayoutList.size(); k++) {
                                            optionLayoutList.get(k).setClickable(false);
                                        }
                                    }
                                    for (int k = 0; k < optionLayoutList.size(); k++) {
                                        if (k == (int) v.getTag()) {
                                            optionLayoutList.get(k).findViewById(R.id.tv_option_letter).setBackground(mContext.getResources().getDrawable(R.drawable.option_selected));
                                            ((TextView) optionLayoutList.get(k).findViewById(R.id.tv_option_letter)).setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                                        } else {
                                            optionLayoutList.get(k).findViewById(R.id.tv_option_letter).setBackground(mContext.getResources().getDrawable(R.drawable.option_normal));
                                            ((TextView) optionLayoutList.get(k).findViewById(R.id.tv_option_letter)).setTextColor(mContext.getResources().getColor(R.color.options_unselected_color));
                                        }
                                    }

                                    // 显示解析
                                    afterViewHolder.ll_analysis.setVisibility(View.VISIBLE);
                                    // Correct only when answerIndex is non-null and equals the
                                    // saved choice as a string; a null answerIndex always shows
                                    // the wrong result.
                                    if (contentBean.getAnswerIndex() != null && contentBean.getAnswerIndex().equals(contentBean.getCurrentAnsIndex())) {
                                        // 回答正确
                                        afterViewHolder.iv_result.setImageLevel(0);
                                        afterViewHolder.tv_result.setTextSize(SpUtils.getTextSize());
                                        afterViewHolder.tv_result.setText("正确");
                                        afterViewHolder.tv_result.setTextColor(mContext.getResources().getColor(R.color.colorGreen));
                                    } else {
                                        // 回答错误
                                        afterViewHolder.iv_result.setImageLevel(1);
                                        afterViewHolder.tv_result.setTextSize(SpUtils.getTextSize());
                                        afterViewHolder.tv_result.setText("错误");
                                        afterViewHolder.tv_result.setTextColor(mContext.getResources().getColor(R.color.colorRed));
                                    }
                                    afterViewHolder.tv_analysis.setTextSize(SpUtils.getTextSize());
                                    afterViewHolder.tv_analysis.setText(Html.fromHtml(TextReplaceUtil.replaceBr(contentBean.getAnalysis().getAnalysisContent())));
                                    // Posted so the scroll runs after the newly visible analysis
                                    // has been laid out; otherwise the scroll would stop short of
                                    // it.
                                    afterViewHolder.scrollView.post(() -> afterViewHolder.scrollView.fullScroll(android.widget.ScrollView.FOCUS_DOWN));
                                }
                            });

                        }

                        // 根据保存的选中选项进行显示
                        if (!TextUtils.isEmpty(contentBean.getCurrentAnsIndex())) {
                            // Restores a saved answer the same way the click path shows it, minus
                            // the scroll. currentAnsIndex must be a 1-based numeric string, as the
                            // click handler writes it.
                            if (!optionLayoutList.isEmpty()) {
                                for (int k = 0; k < optionLayoutList.size(); k++) {
                                    optionLayoutList.get(k).setClickable(false);
                                }
                            }
                            for (int k = 0; k < optionLayoutList.size(); k++) {
                                if (k == Integer.valueOf(contentBean.getCurrentAnsIndex()) - 1) {
                                    optionLayoutList.get(k).findViewById(R.id.tv_option_letter).setBackground(mContext.getResources().getDrawable(R.drawable.option_selected));
                                    ((TextView) optionLayoutList.get(k).findViewById(R.id.tv_option_letter)).setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                                } else {
                                    optionLayoutList.get(k).findViewById(R.id.tv_option_letter).setBackground(mContext.getResources().getDrawable(R.drawable.option_normal));
                                    ((TextView) optionLayoutList.get(k).findViewById(R.id.tv_option_letter)).setTextColor(mContext.getResources().getColor(R.color.options_unselected_color));
                                }
                            }

                            // 显示解析
                            afterViewHolder.ll_analysis.setVisibility(View.VISIBLE);
                            if (contentBean.getAnswerIndex() != null && contentBean.getAnswerIndex().equals(contentBean.getCurrentAnsIndex())) {
                                // 回答正确
                                afterViewHolder.iv_result.setImageLevel(0);
                                afterViewHolder.tv_result.setTextSize(SpUtils.getTextSize());
                                afterViewHolder.tv_result.setText("正确");
                                afterViewHolder.tv_result.setTextColor(mContext.getResources().getColor(R.color.colorGreen));
                            } else {
                                // 回答错误
                                afterViewHolder.iv_result.setImageLevel(1);
                                afterViewHolder.tv_result.setTextSize(SpUtils.getTextSize());
                                afterViewHolder.tv_result.setText("错误");
                                afterViewHolder.tv_result.setTextColor(mContext.getResources().getColor(R.color.colorRed));
                            }
                            afterViewHolder.tv_analysis.setTextSize(SpUtils.getTextSize());
                            afterViewHolder.tv_analysis.setText(Html.fromHtml(TextReplaceUtil.replaceBr(contentBean.getAnalysis().getAnalysisContent())));
                        }

                    } else {
                        // A choice question with no options hides the option container but still
                        // shows the topic.
                        afterViewHolder.ll_options.setVisibility(View.GONE);
                    }

                } else if ("5".equals(contentBean.getItemType())) {
                    // Translation items have no options, so the topic and its analysis are shown
                    // at once, with no answer step.
                    afterViewHolder.layoutPraxis.setVisibility(View.VISIBLE);
                    afterViewHolder.layoutChoose.setVisibility(View.GONE);
                    afterViewHolder.layoutTranslation.setVisibility(View.VISIBLE);
                    String content2 = TextReplaceUtil.replaceSpan(contentBean.getTopic());
                    afterViewHolder.tvContent2.setText(Html.fromHtml(content2,
                            ImageGetterUtils.getInstance().getBig(mContext, afterViewHolder.tvContent2),
                            new CustomTagHandler(mContext)));
                    afterViewHolder.tvContent2.setOnWordClickListener(word -> {
                        String oneWord = TextReplaceUtil.replaceWordSpace(word);
                        queryWord(mContext.findViewById(R.id.content), afterViewHolder.tvContent2, oneWord);
                    });
                    afterViewHolder.ll_analysis2.setVisibility(View.VISIBLE);
                    afterViewHolder.tv_analysis2.setText(Html.fromHtml(TextReplaceUtil.replaceBr(contentBean.getAnalysis().getAnalysisContent())));
                } else {
                    // Unrecognised item types hide the whole exercise area, so a recycled holder
                    // shows nothing left over from another item.
                    afterViewHolder.layoutPraxis.setVisibility(View.GONE);
                }

            } else {
                // Reached when there is no test paper or its content is null or empty.
                afterViewHolder.layoutPraxis.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Looks up the quiz-card views once per holder so that binding does not repeat the
     * findViewById calls.
     */
    public class BeforeViewHolder extends RecyclerView.ViewHolder {

        LinearLayout root;
        FitHeightRecyclerView rvOptionView;

        TextView tvWord;
        TextView tvPronounce;
        ImageView ivPronounce;
        public BeforeViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.root);

            rvOptionView = itemView.findViewById(R.id.rv_options);

            tvWord = itemView.findViewById(R.id.tv_word);
            tvPronounce = itemView.findViewById(R.id.tv_pronounce);
            ivPronounce = itemView.findViewById(R.id.iv_pronounce);
        }
    }

    /**
     * Caches the analysis-card views; the exercise views inside layoutPraxis are shown or hidden
     * per item during binding.
     */
    public class AfterViewHolder extends RecyclerView.ViewHolder {

        LinearLayout root;
        ScrollView scrollView;

        TextView tvWord;
        TextView tvFrequency; // 考试频次
        TextView tvNext; // 下一题
        TextView tvPron; // 音标
        ImageView ivPronounce; // 发音

        FitHeightRecyclerView rvParts; // 词性
        FitHeightRecyclerView rvSents; // 例句

        LinearLayout layoutPraxis; // 测试区域
        LinearLayout layoutChoose; // 测试区域->选择题
        LinearLayout layoutTranslation; // 测试区域->翻译题
        GetWordTextView tvContent;
        GetWordTextView tvContent2;
        LinearLayout ll_options;
        LinearLayout ll_analysis;
        LinearLayout ll_analysis2;
        TextView tv_analysis2;
        TextView tv_analysis;
        TextView tv_result;
        ImageView iv_result;

        public AfterViewHolder(View itemView) {
            super(itemView);

            root = itemView.findViewById(R.id.root);
            scrollView = itemView.findViewById(R.id.scrollView);

            tvWord = itemView.findViewById(R.id.tv_word);
            tvFrequency = itemView.findViewById(R.id.tv_frequency);
            tvNext = itemView.findViewById(R.id.tv_next);
            tvPron = itemView.findViewById(R.id.tv_pronounce);
            ivPronounce = itemView.findViewById(R.id.iv_pronounce);

            rvParts = itemView.findViewById(R.id.rv_parts);
            rvSents = itemView.findViewById(R.id.rv_sents);

            layoutPraxis = itemView.findViewById(R.id.layout_praxis);
            layoutChoose = itemView.findViewById(R.id.layout_choose);
            layoutTranslation = itemView.findViewById(R.id.layout_translation);
            // The two exercise text views are word-clickable views, which is what lets
            // onBindViewHolder attach word listeners to them.
            tvContent = itemView.findViewById(R.id.content);
            tvContent2 = itemView.findViewById(R.id.content2);
            ll_options = itemView.findViewById(R.id.ll_options);
            ll_analysis = itemView.findViewById(R.id.ll_analysis);
            ll_analysis2 = itemView.findViewById(R.id.ll_analysis2);
            tv_analysis = itemView.findViewById(R.id.tv_analysis);
            tv_analysis2 = itemView.findViewById(R.id.tv_analysis2);
            tv_result = itemView.findViewById(R.id.tv_result);
            iv_result = itemView.findViewById(R.id.iv_result);
        }
    }

    /**
     * One timestamp for the whole adapter, so the one-second lookup throttle applies across all
     * cards together.
     */
    private long mLastClickTime = 0;
    /**
     * Every early-exit path clears the text selection, so the tapped word does not stay
     * highlighted after a rejected lookup.
     */
    private void queryWord(View root, TextView content, String word) {
        if (TextUtils.isEmpty(word)) {
            ((GetWordTextView) content).dismissSelected();
            return;
        }

        // Example: an accepted lookup at 5000 ms and a tap at 5600 ms gives 600 < 1000, so it is
        // rejected. The timestamp is not updated on rejection, so a tap at 6100 ms, 1100 ms after
        // the accepted one, goes through.
        if ((System.currentTimeMillis() - mLastClickTime)<1000) {
            ((GetWordTextView) content).dismissSelected();
            ToastUtils.showShort(mContext, "词库访问过快！");
            return;
        } else {
            mLastClickTime = System.currentTimeMillis();
        }

        ((BaseActivity) mContext).getOneApi().postQueryWord(SpUtils.getPrDeviceId(), word)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<WordBean>>() {
                    // Runs as the request is subscribed, before the network call itself, and
                    // stores the loading popup in wordDialog so the callbacks below can dismiss
                    // it.
                    @Override
                    public void onSubscribe(Disposable d) {
                        wordDialog = new XPopup.Builder(mContext)
                                .hasShadowBg(false)
                                .dismissOnTouchOutside(false)
                                .asLoading().show();
                    }

                    @Override
                    public void onNext(HttpResult<WordBean> value) {
                        ((GetWordTextView) content).dismissSelected();
                        if (wordDialog!=null && wordDialog.isShow())
                            wordDialog.dismiss();
                        // Example: result word "apple" with pron "ˈæpl" and first part "n."
                        // meaning "fruit" shows "apple [ˈæpl]" with "n. fruit" on a second line;
                        // an empty pron or no parts drops that piece.
                        if (value.getStatus()==200 && value.getResult()!=null) {
                            String pron = TextUtils.isEmpty(value.getResult().getPron()) ? "" : " [" + value.getResult().getPron() + "]";
                            String partsmean = (value.getResult().getParts()!=null && !value.getResult().getParts().isEmpty()) ?
                                    "\n" + value.getResult().getParts().get(0).getPart() + " " + value.getResult().getParts().get(0).getMean() : "";
                            TBSnackbar tbSnackbar = TBSnackbar.make(root, value.getResult().getWord()
                                    + pron
                                    + partsmean,
                                    2500, 3);
                            // The action opens the word detail screen with the full result stored
                            // as a Serializable extra under "flag_word_bean", and slides the new
                            // screen in from the bottom.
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
                            }).show();

                        } else if (value.getStatus()==404) {
                            // A 404 status gets a word-not-found message instead of the lookup
                            // result.
                            TBSnackbar tbSnackbar = TBSnackbar.make(root, "词库暂无该单词！",
                                    -1, 3);
                            tbSnackbar.show();
                        } else {
                            // Any other status, or a 200 status without a result, gets a generic
                            // no-data message.
                            TBSnackbar tbSnackbar = TBSnackbar.make(root, "暂无数据",
                                    -1, 3);
                            tbSnackbar.show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the loading popup is dismissed and a toast shown, but unlike
                        // onNext this path does not clear the text selection.
                        if (wordDialog!=null && wordDialog.isShow())
                            wordDialog.dismiss();
                        ToastUtils.showShort(mContext, "请求失败");
                    }

                    // Left empty because onNext already handles the single response.
                    @Override
                    public void onComplete() {

                    }
                });

    }
}
