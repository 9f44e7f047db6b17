/*
 * Shows a list of vocabulary practice items in a RecyclerView, each bound as either a quiz card
 * (word, phonetics and a two-column option grid) or a detail card (exam frequency, parts, example
 * sentences and an attached exam question). getItemViewType gives the quiz card only to the last
 * position while isLatestPosAnalysisVisible is false, so the final item is the open question and
 * all earlier items show their details. Quiz taps are checked here against the bean's 1-based
 * answerIndex and reported through WordPraxisListener, while choices on the detail card's exam
 * question are saved on the bean so a rebind can restore them. None of the list or flag mutators
 * notifies the adapter, so callers must do that after changing the list or the flag. A single
 * MediaPlayer created in the constructor is shared by the pronunciation buttons of both card
 * types.
 */
package rzx.com.adultenglish.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.bean.PaperPraxisBean;
import rzx.com.adultenglish.bean.WordBean;
import rzx.com.adultenglish.bean.WordPraxisBean;
import rzx.com.adultenglish.utils.AnonyMousLoginUtil;
import rzx.com.adultenglish.utils.HtmlUtil;
import rzx.com.adultenglish.utils.OptionsUtil;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.ToastUtils;
import rzx.com.adultenglish.widget.FitHeightRecyclerView;

/**
 * Raw adapter type, so onBindViewHolder casts the holder to BeforeViewHolder or AfterViewHolder
 * according to the view type computed for the same position.
 */
public class WordPraxisAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * The constructor replaces this with the caller's own list object, so later reset and add
     * calls change the very list the caller holds.
     */
    private List<WordPraxisBean> mList = new ArrayList<>();

    /**
     * Quiz layout, used only for the last position while the analysis flag is false.
     */
    private final int TYPE_BEFORE = 1; //默认的布局
    /**
     * Detail layout with frequency, parts, sentences and exam question; every other position gets
     * it.
     */
    private final int TYPE_AFTER = 2;

    /**
     * Optional: every callback site checks for null, so without a listener the quiz still shows
     * its correct or wrong icons but reports nothing.
     */
    private WordPraxisListener mWordPraxisListener;

    /**
     * When true, the last item is also bound with the detail layout; setting it rebinds nothing,
     * so the change only appears once the caller notifies the adapter.
     */
    private boolean isLatestPosAnalysisVisible = false;

    public boolean isLatestPosAnalysisVisible() {
        return isLatestPosAnalysisVisible;
    }

    public void setLatestPosAnalysisVisible(boolean latestPosAnalysisVisible) {
        isLatestPosAnalysisVisible = latestPosAnalysisVisible;
    }

    /**
     * Field initializers run before this body wherever mMp3Player is declared, so the null check
     * always passes here and each adapter gets exactly one player.
     */
    public WordPraxisAdapter(Context context, List<WordPraxisBean> list) {
        mContext = context;
        mList = list;
        if(mMp3Player == null){
            mMp3Player = new MediaPlayer();
        }
    }

    /**
     * 获取播放器
     */
    public MediaPlayer getmMp3Player(){
        // The adapter itself never calls release on the player, so whoever holds the adapter can
        // use this to stop and release it.
        return mMp3Player;
    }

    /**
     * Shared by both card types; a tap while it is playing is ignored instead of restarting
     * playback.
     */
    MediaPlayer mMp3Player = null;

    /**
     * Copies the input first so that passing getDataList() itself still works: clearing mList
     * would otherwise empty the source before addAll reads it.
     */
    public void resetDataList(List<WordPraxisBean> list) {
        List<WordPraxisBean> newList = new ArrayList<>(list);
        if (!mList.isEmpty()) {
            mList.clear();
        }
        mList.addAll(newList);
    }

    /**
     * Appends to the shared list without copying or notifying; the caller has to announce the
     * inserted range.
     */
    public void addDataList(List<WordPraxisBean> list) {
        mList.addAll(list);
    }

    /**
     * Returns the live list, not a copy, so edits through it change what the adapter binds.
     */
    public List<WordPraxisBean> getDataList() {
        return mList;
    }

    public void setWordPraxisListener(WordPraxisListener wordListener) {
        mWordPraxisListener = wordListener;
    }

    /**
     * Callbacks receive the outer item position; the option callbacks also receive the tapped
     * option's 0-based index.
     */
    public interface WordPraxisListener {

        /**
         * Called on every tap of the right option, repeats included, before the status icon is
         * touched.
         */
        void onCorrectClick(int position, int andIndex);

        void onErrorClick(int position, int andIndex);

        /**
         * Receives getAdapterPosition() of the detail card, which is NO_POSITION (-1) when the
         * holder currently has no position.
         */
        void onNextClick(int position);
    }

    @Override
    public int getItemViewType(int position) {

        // Example: with 5 items and the flag false, position 4 gets TYPE_BEFORE and 0 to 3 get
        // TYPE_AFTER; with the flag true all five get TYPE_AFTER.
        if (position == mList.size() - 1 && !isLatestPosAnalysisVisible()) {
            return TYPE_BEFORE;//最后一个
        }
        return TYPE_AFTER;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder = null;

        // Only the two values from getItemViewType arrive here; each layout is inflated without
        // attaching it to the parent, as RecyclerView requires.
        if (viewType == TYPE_BEFORE) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_word_praxis_before, viewGroup, false);
            holder = new BeforeViewHolder(view);
        } else if (viewType == TYPE_AFTER) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_word_praxis_after, viewGroup, false);
            holder = new AfterViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {

        // Uses the same rule as onCreateViewHolder, so the cast below matches the holder class
        // created for this type.
        int itemViewType = getItemViewType(position);
        if (itemViewType == TYPE_BEFORE) {

            // Quiz card: word, phonetics wrapped in slashes, option grid and play button.
            BeforeViewHolder beforeViewHolder = (BeforeViewHolder) viewHolder;

            //============================> 填写单词支持
            beforeViewHolder.tvWord.setText(mList.get(position).getWord().getWord());

            //============================> 音标支持
            beforeViewHolder.tvPronounce.setText("/" + mList.get(position).getWord().getPron() + "/");

            //============================> 选项支持
            GridLayoutManager manager = new GridLayoutManager(mContext, 2);
            // A fresh layout manager and option adapter are built on every bind, so nothing from
            // the recycled holder's previous word carries over.
            beforeViewHolder.rvOptionView.setLayoutManager(manager);
            WordPraxisOptionRvAdapter adapter = new WordPraxisOptionRvAdapter(mContext, mList.get(position).getOptions());
            // Options are 0-based here and answerIndex is a 1-based string: tapping the third
            // option gives pPosition 2, compared as "3".
            adapter.setOptionListener(new WordPraxisOptionRvAdapter.OptionListener() {
                @Override
                public void onOptionClick(int pPosition) {
                    //比对答案
                    if (String.valueOf(pPosition + 1).equals(mList.get(position).getAnswerIndex())) {

                        // The listener hears about the tap before the icon check, so it is told of
                        // every tap even while the icon is still showing.
                        if (mWordPraxisListener != null) {
                            mWordPraxisListener.onCorrectClick(position, pPosition);
                        }

                        // The icon is shown only when hidden, so taps within the 500 ms window
                        // don't restart the timer; image level 0 is the correct mark, level 1 in
                        // the error branch the wrong mark.
                        if (((WordPraxisOptionRvAdapter.ViewHolder) beforeViewHolder.rvOptionView.findViewHolderForAdapterPosition(pPosition)).ivStatus.getVisibility() != View.VISIBLE) {
                            //弹个正确提示出来
                            ((WordPraxisOptionRvAdapter.ViewHolder) beforeViewHolder.rvOptionView.findViewHolderForAdapterPosition(pPosition)).ivStatus.setImageLevel(0);
                            ((WordPraxisOptionRvAdapter.ViewHolder) beforeViewHolder.rvOptionView.findViewHolderForAdapterPosition(pPosition)).ivStatus.setVisibility(View.VISIBLE);
                            //弹一段延时之后消失
                            ((WordPraxisOptionRvAdapter.ViewHolder) beforeViewHolder.rvOptionView.findViewHolderForAdapterPosition(pPosition)).ivStatus.postDelayed(new Runnable() {
                                // Hides the icon after 500 ms by looking the option holder up
                                // again instead of keeping a reference.
                                @Override
                                public void run() {
                                    ((WordPraxisOptionRvAdapter.ViewHolder) beforeViewHolder.rvOptionView.findViewHolderForAdapterPosition(pPosition)).ivStatus.setVisibility(View.GONE);
                                }
                            }, 500L);
                        }

                    } else {//错误

                        // Wrong answer: reported with the same positions as a correct one.
                        if (mWordPraxisListener != null) {
                            mWordPraxisListener.onErrorClick(position, pPosition);
                        }

                        // Same visibility guard as the correct branch, but with image level 1.
                        if (((WordPraxisOptionRvAdapter.ViewHolder) beforeViewHolder.rvOptionView.findViewHolderForAdapterPosition(pPosition)).ivStatus.getVisibility() != View.VISIBLE) {
                            //弹个错误提示出来
                            ((WordPraxisOptionRvAdapter.ViewHolder) beforeViewHolder.rvOptionView.findViewHolderForAdapterPosition(pPosition)).ivStatus.setImageLevel(1);
                            ((WordPraxisOptionRvAdapter.ViewHolder) beforeViewHolder.rvOptionView.findViewHolderForAdapterPosition(pPosition)).ivStatus.setVisibility(View.VISIBLE);
                            //弹一段延时之后消失
                            ((WordPraxisOptionRvAdapter.ViewHolder) beforeViewHolder.rvOptionView.findViewHolderForAdapterPosition(pPosition)).ivStatus.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ((WordPraxisOptionRvAdapter.ViewHolder) beforeViewHolder.rvOptionView.findViewHolderForAdapterPosition(pPosition)).ivStatus.setVisibility(View.GONE);
                                }
                            }, 500L);
                        }
                    }
                }
            });
            // Attached after its listener is set, so the very first option tap already reaches the
            // check above.
            beforeViewHolder.rvOptionView.setAdapter(adapter);

            // Nested scrolling off so the option grid does not consume scroll gestures meant for
            // the surrounding list.
            beforeViewHolder.rvOptionView.setNestedScrollingEnabled(false);

            //============================> 发音
            beforeViewHolder.ivPronounce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Playback goes ahead only when dealAnonyMous returns false; otherwise the tap
                    // does nothing here.
                    if(!AnonyMousLoginUtil.dealAnonyMous(mContext)){
                        // Needs a non-empty audio path ending in ".mp3"; a null, empty or other
                        // path shows the no-pronunciation toast instead.
                        if (!TextUtils.isEmpty(mList.get(position).getWord().getMp()) && mList.get(position).getWord().getMp().endsWith(".mp3")) {
                            // Because the player is shared, a tap on any card while another card's
                            // audio plays returns at once.
                            if(mMp3Player != null && mMp3Player.isPlaying()){
                                return;
                            }
                            try {
                                // reset puts the shared player back into the idle state, so
                                // setDataSource is accepted whatever the previous playback left
                                // behind.
                                mMp3Player.reset();
                                mMp3Player.setDataSource(mList.get(position).getWord().getMp());
                                // Listeners are replaced on every tap, so the callbacks update the
                                // icon of the card that started this playback.
                                mMp3Player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                    @Override
                                    public void onPrepared(MediaPlayer mp) {
                                        // Level 1 marks the icon as playing; start runs only after
                                        // the asynchronous preparation has finished.
                                        beforeViewHolder.ivPronounce.setImageLevel(1);
                                        mMp3Player.start();
                                    }
                                });
                                mMp3Player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                                    @Override
                                    public boolean onError(MediaPlayer mp, int what, int extra) {
                                        // Returning false makes MediaPlayer also call the
                                        // completion listener, which sets level 0 again.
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
                                // Any exception thrown while setting up the player is caught
                                // with a failure toast, and the icon stays at level 0.
                                mMp3Player.prepareAsync();
                            }catch (Exception e){
                                ToastUtils.showShort(mContext, "播放失败");
                            }
                        } else {
                            ToastUtils.showShort(mContext, "暂无发音");
                        }
                    }
                }
            });


        } else if (itemViewType == TYPE_AFTER) {

            // Detail card: the same playback logic as the quiz card, bound to this holder's icon.
            AfterViewHolder afterViewHolder = (AfterViewHolder) viewHolder;

            //============================> 填写单词支持
            afterViewHolder.tvWord.setText(mList.get(position).getWord().getWord());

            afterViewHolder.ivPronounce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same login gate, path check and shared-player guard as on the quiz card.
                    if(!AnonyMousLoginUtil.dealAnonyMous(mContext)){
                        if (!TextUtils.isEmpty(mList.get(position).getWord().getMp()) && mList.get(position).getWord().getMp().endsWith(".mp3")) {
                            if(mMp3Player != null && mMp3Player.isPlaying()){
                                return;
                            }
                            try {
                                mMp3Player.reset();
                                mMp3Player.setDataSource(mList.get(position).getWord().getMp());
                                mMp3Player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                    @Override
                                    public void onPrepared(MediaPlayer mp) {
                                        // Switches this card's icon to its playing level once the
                                        // audio is ready.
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
                            }catch (Exception e){
                                ToastUtils.showShort(mContext, "播放失败");
                            }
                        } else {
                            ToastUtils.showShort(mContext, "暂无发音");
                        }
                    }
                }
            });

            //============================> 考试频次
            if (1 == mList.get(position).getWord().getFrequency()) {
                // Frequency bands: 1 is low, 2 through 9 medium, 10 and up high; for example 7
                // reads as medium.
                afterViewHolder.tvFrequency.setText("考试频次：低");
            } else if (1 < mList.get(position).getWord().getFrequency() && mList.get(position).getWord().getFrequency() < 10) {
                afterViewHolder.tvFrequency.setText("考试频次：中");
            } else if (mList.get(position).getWord().getFrequency() >= 10) {
                afterViewHolder.tvFrequency.setText("考试频次：高");
            } else {
                // Reached only for frequency 0 or below, which is passed to the word_frequency
                // format string.
                afterViewHolder.tvFrequency.setText(String.format(mContext.getResources().getString(R.string.word_frequency), mList.get(position).getWord().getFrequency()));
            }

            //============================> 音标支持
            afterViewHolder.tvPron.setText("/" + mList.get(position).getWord().getPron() + "/");


            // Reads the holder's position at tap time, unlike the other listeners here, which keep
            // the position captured at bind.
            afterViewHolder.tvNext.setOnClickListener(view -> {
                if (mWordPraxisListener != null) {
                    mWordPraxisListener.onNextClick(afterViewHolder.getAdapterPosition());
                }
            });

            //============================> 词汇支持
            afterViewHolder.rvParts.setLayoutManager(new LinearLayoutManager(mContext));
            // Nested scrolling off on both inner lists so the card's own scroll view handles the
            // scrolling.
            afterViewHolder.rvParts.setNestedScrollingEnabled(false);

            //============================> 例句支持
            afterViewHolder.rvSents.setLayoutManager(new LinearLayoutManager(mContext));
            afterViewHolder.rvSents.setNestedScrollingEnabled(false);

            WordPartsAdapter mPartsAdapter = null;
            WordSentsAdapter mSentsAdapter = null;

            int partsState = 0;
            int sentsState = 0;

            // Fresh lists on each bind; null parts or sentences leave them empty, so the inner
            // adapters get an empty list rather than null.
            List<WordBean.PartsBean> mPartsList = new ArrayList<>();
            List<WordBean.SentsBean> mSentsList = new ArrayList<>();
            if (!mPartsList.isEmpty()) {
                mPartsList.clear();
            }
            if (!mSentsList.isEmpty()) {
                mSentsList.clear();
            }
            if (mList.get(position).getWord().getParts() != null) {
                mPartsList.addAll(mList.get(position).getWord().getParts());
            }
            if (mList.get(position).getWord().getSents() != null) {
                mSentsList.addAll(mList.get(position).getWord().getSents());
            }

            if (partsState == 0) {
                // New inner adapters on every bind mean a recycled holder never shows another
                // word's parts or sentences.
                mPartsAdapter = new WordPartsAdapter(mContext, mPartsList);
                afterViewHolder.rvParts.setAdapter(mPartsAdapter);
            } else {
                mPartsAdapter.notifyDataSetChanged();
            }

            if (sentsState == 0) {
                // The sentence adapter also receives the headword itself.
                mSentsAdapter = new WordSentsAdapter(mContext, mList.get(position).getWord().getWord(), mSentsList);
                afterViewHolder.rvSents.setAdapter(mSentsAdapter);
            } else {
                mSentsAdapter.notifyDataSetChanged();
            }

            //============================> 做题支持
            if (mList.get(position).getTestPaper() == null
                    || mList.get(position).getTestPaper().getContent() == null
                    || mList.get(position).getTestPaper().getContent().isEmpty()) {

                // No test paper, null content or empty content hides the whole exercise section.
                afterViewHolder.layoutPraxis.setVisibility(View.GONE);

            } else {

                afterViewHolder.layoutPraxis.setVisibility(View.VISIBLE);

                // Only the first content entry is shown, even when the paper holds more.
                final PaperPraxisBean.ContentBean testPaperContentBean = mList.get(position).getTestPaper().getContent().get(0);
                // Item types 1, 4 and 8 use the multiple-choice panel, 5 and 9 the translation
                // panel; any other type hides both.
                if ("1".equals(testPaperContentBean.getItemType()) || "4".equals(testPaperContentBean.getItemType()) || "8".equals(testPaperContentBean.getItemType())) {

                    afterViewHolder.layoutChoose.setVisibility(View.VISIBLE);
                    afterViewHolder.layoutTranslation.setVisibility(View.GONE);

                    //题干
                    afterViewHolder.tvContent.setText(Html.fromHtml(testPaperContentBean.getTopic()));

                    //解析
                    afterViewHolder.ll_analysis.setVisibility(View.GONE);

                    //选项
                    final List<LinearLayout> optionLayoutList = new ArrayList<>();
                    // With no options the option area is hidden and no click handling is set up,
                    // so the analysis stays hidden.
                    if (testPaperContentBean.getOptions() == null || testPaperContentBean.getOptions().isEmpty()) {
                        afterViewHolder.ll_options.setVisibility(View.GONE);
                    } else {
                        afterViewHolder.ll_options.setVisibility(View.VISIBLE);

                        if (!optionLayoutList.isEmpty()) {
                            optionLayoutList.clear();
                        }
                        if (afterViewHolder.ll_options.getChildCount() >= 0) {
                            // Removes option rows inflated for whatever question the recycled
                            // holder showed before, then one row is inflated per option.
                            afterViewHolder.ll_options.removeAllViews();
                        }
                        for (int optionIndex = 0; optionIndex < testPaperContentBean.getOptions().size(); optionIndex++) {
                            LinearLayout optionsLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_choose_option, afterViewHolder.ll_options, false);
                            // The tag holds the 0-based option index that the click handler reads
                            // back.
                            optionsLayout.setTag(optionIndex);
                            afterViewHolder.ll_options.addView(optionsLayout);
                            optionLayoutList.add(optionsLayout);
                        }

                        //设置序号
                        for (int j = 0; j < optionLayoutList.size(); j++) {
                            // Every row starts unselected with its letter from
                            // OptionsUtil.Num2Letter(j); a saved answer is reapplied after this
                            // loop.
                            optionLayoutList.get(j).findViewById(R.id.tv_option_letter).setBackground(mContext.getResources().getDrawable(R.drawable.option_normal));
                            ((TextView) optionLayoutList.get(j).findViewById(R.id.tv_option_letter)).setText(OptionsUtil.Num2Letter(j));
                            ((TextView) optionLayoutList.get(j).findViewById(R.id.tv_option_letter)).setTextColor(mContext.getResources().getColor(R.color.options_unselected_color));
                            ((TextView) optionLayoutList.get(j).findViewById(R.id.tv_option_title)).setText(HtmlUtil.Html2Text(testPaperContentBean.getOptions().get(j).getContent()));
                            ((TextView) optionLayoutList.get(j).findViewById(R.id.tv_option_title)).setTextColor(mContext.getResources().getColor(R.color.options_unselected_color));

                            // Stores the choice on the bean as a 1-based string, for example tag 1
                            // becomes "2", so it survives rebinding and drives the restore block
                            // below.
                            optionLayoutList.get(j).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //保存当前答案顺序
                                    testPaperContentBean.setCurrentAnsIndex(String.valueOf((Integer) v.getTag() + 1));
                                    // Disables every row so the first choice is final.
                                    if (!optionLayoutList.isEmpty()) {
                                        for (int p = 0; p < optionLayoutList.size(); p++) {
                                            optionLayoutList.get(p).setClickable(false);
                                        }
                                    }
                                    // Only the chosen row gets the selected style; which option
                                    // was correct is not marked on the rows.
                                    for (int k = 0; k < optionLayoutList.size(); k++) {
                                        if (k == (Integer) v.getTag()) {
                                            optionLayoutList.get(k).findViewById(R.id.tv_option_letter).setBackground(mContext.getResources().getDrawable(R.drawable.option_selected));
                                            ((TextView) optionLayoutList.get(k).findViewById(R.id.tv_option_letter)).setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                                        } else {
                                            optionLayoutList.get(k).findViewById(R.id.tv_option_letter).setBackground(mContext.getResources().getDrawable(R.drawable.option_normal));
                                            ((TextView) optionLayoutList.get(k).findViewById(R.id.tv_option_letter)).setTextColor(mContext.getResources().getColor(R.color.options_unselected_color));
                                        }
                                    }
                                    // The analysis appears right after the choice; the result is
                                    // right only when answerIndex equals the stored choice as a
                                    // string, so a null answerIndex always shows as wrong.
                                    afterViewHolder.ll_analysis.setVisibility(View.VISIBLE);

                                    //重新设置正误情况
                                    if (testPaperContentBean.getAnswerIndex() != null && testPaperContentBean.getAnswerIndex().equals(testPaperContentBean.getCurrentAnsIndex())) {
                                        afterViewHolder.iv_result.setImageLevel(0);
                                        // Text size comes from SpUtils.getTextSize() each time the
                                        // result is drawn, so it follows that setting on every
                                        // answer and rebind.
                                        afterViewHolder.tv_result.setTextSize(SpUtils.getTextSize());
                                        afterViewHolder.tv_result.setText("正确");
                                        afterViewHolder.tv_result.setTextColor(mContext.getResources().getColor(R.color.colorGreen));
                                    } else {
                                        afterViewHolder.iv_result.setImageLevel(1);
                                        afterViewHolder.tv_result.setTextSize(SpUtils.getTextSize());
                                        afterViewHolder.tv_result.setText("错误");
                                        afterViewHolder.tv_result.setTextColor(mContext.getResources().getColor(R.color.colorRed));
                                    }
                                    afterViewHolder.tv_analysis.setTextSize(SpUtils.getTextSize());
                                    // Set as plain text here, unlike the translation panel, which
                                    // renders its analysis as HTML.
                                    afterViewHolder.tv_analysis.setText(testPaperContentBean.getAnalysis().getAnalysisContent());

                                    // Posted so the scroll runs after the newly shown analysis is
                                    // laid out, letting FOCUS_DOWN reach it.
                                    afterViewHolder.scrollView.post(() -> afterViewHolder.scrollView.fullScroll(ScrollView.FOCUS_DOWN));
                                }
                            });
                        }

                        // On rebind a saved choice is restored: rows are disabled, the chosen row
                        // is styled, and result and analysis are redrawn the same way the click
                        // handler does.
                        if (!TextUtils.isEmpty(testPaperContentBean.getCurrentAnsIndex())) {

                            if (!optionLayoutList.isEmpty()) {
                                for (int p = 0; p < optionLayoutList.size(); p++) {
                                    optionLayoutList.get(p).setClickable(false);
                                }
                            }

                            for (int o = 0; o < optionLayoutList.size(); o++) {
                                // The stored 1-based string is parsed and reduced by 1 to match
                                // the 0-based loop index: a stored "3" selects row 2.
                                if (o == Integer.valueOf(testPaperContentBean.getCurrentAnsIndex()) - 1) {
                                    optionLayoutList.get(o).findViewById(R.id.tv_option_letter).setBackground(mContext.getResources().getDrawable(R.drawable.option_selected));
                                    ((TextView) optionLayoutList.get(o).findViewById(R.id.tv_option_letter)).setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                                } else {
                                    optionLayoutList.get(o).findViewById(R.id.tv_option_letter).setBackground(mContext.getResources().getDrawable(R.drawable.option_normal));
                                    ((TextView) optionLayoutList.get(o).findViewById(R.id.tv_option_letter)).setTextColor(mContext.getResources().getColor(R.color.options_unselected_color));
                                }
                            }
                            afterViewHolder.ll_analysis.setVisibility(View.VISIBLE);

                            //重新设置正误情况
                            if (testPaperContentBean.getAnswerIndex() != null && testPaperContentBean.getAnswerIndex().equals(testPaperContentBean.getCurrentAnsIndex())) {
                                afterViewHolder.iv_result.setImageLevel(0);
                                afterViewHolder.tv_result.setTextSize(SpUtils.getTextSize());
                                afterViewHolder.tv_result.setText("正确");
                                afterViewHolder.tv_result.setTextColor(mContext.getResources().getColor(R.color.colorGreen));
                            } else {
                                afterViewHolder.iv_result.setImageLevel(1);
                                afterViewHolder.tv_result.setTextSize(SpUtils.getTextSize());
                                afterViewHolder.tv_result.setText("错误");
                                afterViewHolder.tv_result.setTextColor(mContext.getResources().getColor(R.color.colorRed));
                            }

                            afterViewHolder.tv_analysis.setTextSize(SpUtils.getTextSize());
                            afterViewHolder.tv_analysis.setText(testPaperContentBean.getAnalysis().getAnalysisContent());

                        }
                    }
                } else if ("5".equals(testPaperContentBean.getItemType()) || "9".equals(testPaperContentBean.getItemType())) {

                    // Translation questions show the translation panel instead of the option
                    // panel.
                    afterViewHolder.layoutChoose.setVisibility(View.GONE);
                    afterViewHolder.layoutTranslation.setVisibility(View.VISIBLE);

                    //题干
                    afterViewHolder.tvContent2.setText(Html.fromHtml(testPaperContentBean.getTopic()));

                    // There is no answer step for these types, so the analysis is shown at once
                    // and rendered as HTML.
                    afterViewHolder.ll_analysis2.setVisibility(View.VISIBLE);

                    afterViewHolder.tv_analysis2.setText(Html.fromHtml(testPaperContentBean.getAnalysis().getAnalysisContent()));

                } else {
                    // Unknown item type: the exercise section stays visible but both of its panels
                    // are hidden.
                    afterViewHolder.layoutChoose.setVisibility(View.GONE);
                    afterViewHolder.layoutTranslation.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // One row per bean; the last one is the quiz card unless the analysis flag is set.
        return mList.size();
    }

    /**
     * Holds the quiz card's views: headword, phonetics, play icon and the option grid.
     */
    public class BeforeViewHolder extends RecyclerView.ViewHolder {

        LinearLayout root;
        FitHeightRecyclerView rvOptionView;
        TextView tvWord;
        TextView tvPronounce;
        ImageView ivPronounce;

        public BeforeViewHolder(@NonNull View itemView) {
            super(itemView);

            root = itemView.findViewById(R.id.root);
            rvOptionView = itemView.findViewById(R.id.rv_options);
            tvWord = itemView.findViewById(R.id.tv_word);
            tvPronounce = itemView.findViewById(R.id.tv_pronounce);
            ivPronounce = itemView.findViewById(R.id.iv_pronounce);
        }
    }

    /**
     * Holds the detail card's views, including both exercise panels that bind switches between;
     * the tv_pronounce view is held as tvPron here but as tvPronounce in the quiz holder.
     */
    public class AfterViewHolder extends RecyclerView.ViewHolder {

        LinearLayout root;
        ScrollView scrollView;
        TextView tvWord;
        TextView tvFrequency;
        TextView tvNext;
        TextView tvPron;
        ImageView ivPronounce;
        FitHeightRecyclerView rvParts;
        FitHeightRecyclerView rvSents;
        LinearLayout layoutPraxis;
        LinearLayout layoutChoose;
        LinearLayout layoutTranslation;
        TextView tvContent;
        TextView tvContent2;
        LinearLayout ll_options;
        LinearLayout ll_analysis;
        LinearLayout ll_analysis2;
        TextView tv_analysis;
        TextView tv_analysis2;
        TextView tv_result;
        ImageView iv_result;

        public AfterViewHolder(@NonNull View itemView) {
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
}
