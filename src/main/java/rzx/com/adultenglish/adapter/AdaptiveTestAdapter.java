/*
 * Shows a list of adaptive-test questions in a RecyclerView, choosing one of three item layouts
 * from each bean's item type code: choice-style questions with tappable option rows, passage
 * questions whose sub-questions sit in a nested horizontal snapping list, and questions answered
 * by typing into an EditText. The chosen option or typed text and the sub-question timings are
 * written back into the beans held in mList, and the TestInfoListener is told when a question has
 * been answered. When a bean's analysis flag is set, choice questions show right or wrong and a
 * chain of knowledge-point panels, each loaded on a "view more" tap: showLayout1 can lead to
 * showLayout2 and then showLayout3. Tapping a word in any question text goes through queryWord,
 * which looks the word up at most once per second and shows it in a snackbar.
 */
package rzx.com.adultenglish.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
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
import android.widget.TextView;

import com.github.topbottomsnackbar.TBSnackbar;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.activity.DoMorePraxisActivity;
import rzx.com.adultenglish.activity.HtmlAnalysisActivity;
import rzx.com.adultenglish.activity.QueryWordActivity;
import rzx.com.adultenglish.activity.VideoAnalysisActivity;
import rzx.com.adultenglish.base.BaseActivity;
import rzx.com.adultenglish.bean.AdaptivePraxisBean;
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.bean.KnowAnalysisDetailBean;
import rzx.com.adultenglish.bean.OptionAndKnowIdBean;
import rzx.com.adultenglish.bean.WordBean;
import rzx.com.adultenglish.listener.TestInfoListener;
import rzx.com.adultenglish.utils.CustomTagHandler;
import rzx.com.adultenglish.utils.HtmlUtil;
import rzx.com.adultenglish.utils.OptionsUtil;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.TextRelaceUtil;
import rzx.com.adultenglish.utils.ToastUtils;
import rzx.com.adultenglish.widget.CustomRecyclerView;
import rzx.com.adultenglish.widget.CustomTextView;
import rzx.com.adultenglish.widget.FitHeightRecyclerView;
import rzx.com.adultenglish.widget.GetWordTextView;
import rzx.com.adultenglish.widget.SmoothScrollLayoutManager;

public class AdaptiveTestAdapter extends RecyclerView.Adapter {

    /**
     * View-type constants whose numbers equal the string item type codes tested in
     * getItemViewType, so "8" maps to TYPE_8; codes 6 and 7 have no constant.
     */
    private final int TYPE_1 = 1, TYPE_2 = 2, TYPE_3 = 3, TYPE_4 = 4, TYPE_5 = 5, TYPE_8=8,TYPE_9=9, TYPE_10=10;
    /**
     * Held as an Activity rather than a plain Context because the adapter starts activities, plays
     * a transition animation, finds the root content view for snackbars and casts it to
     * BaseActivity to reach the user API.
     */
    private Activity mContext;
    /**
     * The adapter writes answer state into these beans (chosen option, typed text, sub-question
     * timings), so whoever passed the list in sees the learner's answers in the same objects.
     */
    private List<AdaptivePraxisBean.ContentBean> mList;
    private TestInfoListener mListener;
    /**
     * Time in milliseconds of the last word lookup that queryWord let through; a lookup within
     * 1000 ms of it is refused.
     */
    private long mLastClickTime = 0;
    /**
     * Loading popups for the word lookup and for the three knowledge-point panels; each is created
     * in its request's onSubscribe and dismissed when that request returns a result or fails.
     */
    BasePopupView wordDialog = null, layoutDialog1 = null, layoutDialog2 = null, layoutDialog3;

    /**
     * Stores the list by reference with no copy, so later changes the caller makes to it must be
     * followed by the usual notify calls before RecyclerView shows them.
     */
    public AdaptiveTestAdapter(Activity context, List<AdaptivePraxisBean.ContentBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    /**
     * The listener receives the outer item position after a choice option is tapped, or after the
     * last sub-question of a passage item is answered.
     */
    public void setTestListener(TestInfoListener listener){
        this.mListener = listener;
    }

    /**
     * Maps the bean's string type code to a view-type constant. For example "10" gives TYPE_10,
     * while a null code or any code outside 1 to 5, 8, 9 and 10 falls through to the value from
     * super.
     */
    @Override
    public int getItemViewType(int position) {
        return "1".equals(mList.get(position).getItemType()) ? TYPE_1 :
                "2".equals(mList.get(position).getItemType()) ? TYPE_2 :
                        "3".equals(mList.get(position).getItemType()) ? TYPE_3 :
                                "4".equals(mList.get(position).getItemType()) ? TYPE_4 :
                                        "5".equals(mList.get(position).getItemType()) ? TYPE_5 :
                                        "8".equals(mList.get(position).getItemType()) ? TYPE_8 :
                                        "9".equals(mList.get(position).getItemType()) ? TYPE_9 :
                                                "10".equals(mList.get(position).getItemType()) ? TYPE_10 :
                super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Three layouts serve eight types: single choice (1), error spotting (4) and dialogue (8)
        // share the choice layout; reading (2), cloze (3) and complete-the-dialogue (10) share the
        // reading layout; translation (5) and writing (9) share the text-entry layout.
        View itemView;
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_1
                || viewType == TYPE_4
                || viewType == TYPE_8) {
            itemView = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_test_choose, parent, false);
            holder = new ChooseViewHolder(itemView);
        } else if (viewType == TYPE_2
                || viewType == TYPE_3
                || viewType == TYPE_10) {
            itemView = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_test_reading, parent, false);
            holder = new ReadingViewHolder(itemView);
        } else if (viewType == TYPE_5
                || viewType == TYPE_9) {
            itemView = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_test_traslation, parent, false);
            holder = new TraslationViewHolder(itemView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Branches on the holder's view type rather than re-reading the bean, so the cast to the
        // matching holder class below always fits the layout made in onCreateViewHolder.
        int type = holder.getItemViewType();
        if (type == TYPE_1
                || type == TYPE_4
                || type == TYPE_8) {
            //单选题，挑错题，交际用语
            final ChooseViewHolder chooseViewHolder = (ChooseViewHolder) holder;
            // Runs on every bind, so a recycled holder gets the over-scroll effect set up again on
            // its scroll view.
            OverScrollDecoratorHelper.setUpOverScroll(chooseViewHolder.scrollView);
            //小标题
            chooseViewHolder.choose_title.setTextSize(SpUtils.getTextSize());
            if ("1".equals(mList.get(position).getItemType())){
                // Title format is number, type label, optional bracketed reference, then score cut
                // to an int. For position 0, reference "X" and score 5.0 the text is
                // "1.[单项选择题][X](5分)"; a score of 2.5 shows as 2.
                chooseViewHolder.choose_title.setText((position + 1) + ".[单项选择题]" + (!TextUtils.isEmpty(mList.get(position).getReference()) ? ("[" + mList.get(position).getReference() + "]") : "") + "(" + (int) mList.get(position).getScore() + "分)");
            } else if ("4".equals(mList.get(position).getItemType())){
                chooseViewHolder.choose_title.setText((position + 1) + ".[挑错题]" + (!TextUtils.isEmpty(mList.get(position).getReference()) ? ("[" + mList.get(position).getReference() + "]") : "") + "(" + (int) mList.get(position).getScore() + "分)");
            } else if ("8".equals(mList.get(position).getItemType())){
                chooseViewHolder.choose_title.setText((position + 1) + ".[交际用语]" + (!TextUtils.isEmpty(mList.get(position).getReference()) ? ("[" + mList.get(position).getReference() + "]") : "") + "(" + (int) mList.get(position).getScore() + "分)");
            }
            //小标题
            //题目
            chooseViewHolder.choose_content.setTextSize(SpUtils.getTextSize());
            // The topic HTML goes through TextRelaceUtil.replaceSpan before Html.fromHtml parses
            // it, and CustomTagHandler receives any tags that Html.fromHtml does not handle
            // itself.
            String text = TextRelaceUtil.replaceSpan(mList.get(position).getTopic());
            chooseViewHolder.choose_content.setText(Html.fromHtml(text, null, new CustomTagHandler()));

            chooseViewHolder.choose_content.setOnWordClickListener(new GetWordTextView.OnWordClickListener() {
                @Override
                public void onClick(String word) {
                    // The tapped word is cleaned by replaceWordSpace before lookup, and the
                    // activity's root content view is passed so the result snackbar attaches to
                    // the whole screen rather than to this row.
                    String contentText = TextRelaceUtil.replaceWordSpace(word);
                    queryWord(mContext.findViewById(R.id.content), chooseViewHolder.choose_content, contentText);
                }
            });
            //题目
            //选项
            List<LinearLayout> optionLayoutList = new ArrayList<>();
            if (mList.get(position).getOptions() != null && !mList.get(position).getOptions().isEmpty()) {
                chooseViewHolder.ll_options.setVisibility(View.VISIBLE);
                if (!optionLayoutList.isEmpty()) optionLayoutList.clear();
                // getChildCount is never negative, so the old rows are removed on every bind;
                // without this a recycled holder would add a second set of options under the
                // first.
                if (chooseViewHolder.ll_options.getChildCount() >= 0) chooseViewHolder.ll_options.removeAllViews();
                for (int i = 0; i < mList.get(position).getOptions().size(); i++) {
                    LinearLayout optionsLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_choose_option, chooseViewHolder.ll_options, false);
                    // The tag holds the 0-based option index; the click handler reads it back to
                    // know which row was tapped and to build the stored answer.
                    optionsLayout.setTag(i);
                    chooseViewHolder.ll_options.addView(optionsLayout);
                    optionLayoutList.add(optionsLayout);
                }
                for (int j = 0; j < optionLayoutList.size(); j++) {//避免复用机制带来的BUG
                    // Every row starts from the unselected look with its letter and option text,
                    // because the inflated rows are new and the stored answer is applied
                    // afterwards.
                    optionLayoutList.get(j).findViewById(R.id.tv_option_letter).setBackground(mContext.getResources().getDrawable(R.drawable.option_normal));
                    ((TextView)optionLayoutList.get(j).findViewById(R.id.tv_option_letter)).setText(OptionsUtil.Num2Letter(j));
                    ((TextView)optionLayoutList.get(j).findViewById(R.id.tv_option_letter)).setTextColor(mContext.getResources().getColor(R.color.options_unselected_color));
                    ((TextView)optionLayoutList.get(j).findViewById(R.id.tv_option_title)).setTextSize(SpUtils.getTextSize());
                    ((TextView)optionLayoutList.get(j).findViewById(R.id.tv_option_title)).setText(HtmlUtil.Html2Text(mList.get(position).getOptions().get(j).getContent()));
                    ((TextView)optionLayoutList.get(j).findViewById(R.id.tv_option_title)).setTextColor(mContext.getResources().getColor(R.color.options_unselected_color));

                    // Setting a click listener makes the row clickable again; the analysis section
                    // below relies on running after this to switch clickability off.
                    optionLayoutList.get(j).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //记录当前题目的答案
                            mList.get(position).setCurrentAnsIndex(String.valueOf((int)v.getTag()+1));
                            // Restyles every row so that only the tapped one shows the selected
                            // background and white letter. With four options and option C tapped
                            // (tag 2), rows 0, 1 and 3 get the normal look and row 2 the selected
                            // one.
                            for (int k = 0; k < optionLayoutList.size(); k++) {
                                if (k == (int) v.getTag()) {
                                    //选中选项改变样式
                                    optionLayoutList.get(k).findViewById(R.id.tv_option_letter).setBackground(mContext.getResources().getDrawable(R.drawable.option_selected));
                                    ((TextView)optionLayoutList.get(k).findViewById(R.id.tv_option_letter)).setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                                } else {
                                    optionLayoutList.get(k).findViewById(R.id.tv_option_letter).setBackground(mContext.getResources().getDrawable(R.drawable.option_normal));
                                    ((TextView)optionLayoutList.get(k).findViewById(R.id.tv_option_letter)).setTextColor(mContext.getResources().getColor(R.color.options_unselected_color));
                                }
                            }
                            // The listener is told after the answer is saved and the rows
                            // restyled, and it receives the outer item position captured at bind
                            // time.
                            if (mListener != null) {
                                mListener.onOptionsClick(position);
                            }
                        }
                    });
                }

                // Restores a saved choice after a rebind: the stored answer is 1-based, so "3"
                // highlights the row where o equals 2.
                if (!TextUtils.isEmpty(mList.get(position).getCurrentAnsIndex())) {//已有答案
                    for (int o = 0; o < optionLayoutList.size(); o++) {
                        if (o == (Integer.valueOf(mList.get(position).getCurrentAnsIndex()) - 1)) {
                            optionLayoutList.get(o).findViewById(R.id.tv_option_letter).setBackground(mContext.getResources().getDrawable(R.drawable.option_selected));
                            ((TextView)optionLayoutList.get(o).findViewById(R.id.tv_option_letter)).setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                        } else {
                            optionLayoutList.get(o).findViewById(R.id.tv_option_letter).setBackground(mContext.getResources().getDrawable(R.drawable.option_normal));
                            ((TextView)optionLayoutList.get(o).findViewById(R.id.tv_option_letter)).setTextColor(mContext.getResources().getColor(R.color.options_unselected_color));
                        }
                    }
                }
            } else {
                // An item with a null or empty options list has its option container hidden, and
                // optionLayoutList stays empty for the analysis code.
                chooseViewHolder.ll_options.setVisibility(View.GONE);
            }
            //选项
            //答案解析
            if (mList.get(position).isAnalysisVisible()) {
                if (!optionLayoutList.isEmpty()) {
                    for (int p = 0; p < optionLayoutList.size(); p++) {
                        optionLayoutList.get(p).setClickable(false);
                    }
                }
                chooseViewHolder.ll_analysis.setVisibility(View.VISIBLE);
                //0是正确，1是错误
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
                chooseViewHolder.tv_analysis.setTextSize(SpUtils.getTextSize());
                // Unlike the text-entry type, the choice analysis is set as plain text with no
                // HTML parsing.
                chooseViewHolder.tv_analysis.setText(mList.get(position).getAnalysis().getAnalysisContent());
                // All three knowledge panels are hidden first so a recycled holder shows none of
                // them unless showLayout1 shows them again below.
                chooseViewHolder.layout_video.setVisibility(View.VISIBLE);
                chooseViewHolder.layout1.setVisibility(View.GONE);
                chooseViewHolder.layout2.setVisibility(View.GONE);
                chooseViewHolder.layout3.setVisibility(View.GONE);
                // Knowledge panels appear only when the correct index is a real number string (not
                // empty and not the literal "null") and the correct option has a knowledge id; for
                // a correct index "2" the option checked is options.get(1).
                if (!TextUtils.isEmpty(mList.get(position).getAnswerIndex()) && !"null".equals(mList.get(position).getAnswerIndex())
                        && !TextUtils.isEmpty(mList.get(position).getOptions().get(Integer.valueOf(mList.get(position).getAnswerIndex()) - 1).getKnowId())) {
                    //正确选项的知识点解析
                    showLayout1(chooseViewHolder, position);
                }
            } else {
                chooseViewHolder.ll_analysis.setVisibility(View.GONE);
            }
            //答案解析
        } else if (type == TYPE_2
                || type == TYPE_3
                || type == TYPE_10){
            //阅读，完形填空,完成对话
            final ReadingViewHolder readingViewHolder = (ReadingViewHolder) holder;
            OverScrollDecoratorHelper.setUpOverScroll(readingViewHolder.scrollView);
            // Dragging this handle resizes the bottom panel that holds the sub-questions;
            // positions and sizes are captured on ACTION_DOWN and each ACTION_MOVE works from
            // those values and the total finger offset.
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
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) readingViewHolder.layoutBottom.getLayoutParams();
                            //控制下方布局高度：不小于拖动按钮的高度，且给上方至少留出五个拖动按钮的高度
                            int height = (int) (rootLayoutHeight-top-offsetY);
                            if(height>=dragBtnHeight && height<=rootLayoutHeight-(dragBtnHeight*5)){
                                layoutParams.height = height;
                                readingViewHolder.layoutBottom.setLayoutParams(layoutParams);
                            }
                            break;
                    }
                    // Returns false, so the event is not consumed here and the handle's own touch
                    // handling still runs.
                    return false;
                }
            });
            //小标题
            readingViewHolder.title.setTextSize(SpUtils.getTextSize());
            if ("2".equals(mList.get(position).getItemType())){
                // Passage titles carry no question number, unlike the choice and text-entry
                // titles.
                readingViewHolder.title.setText("[阅读理解题]" + (!TextUtils.isEmpty(mList.get(position).getReference()) ? ("[" + mList.get(position).getReference() + "]") : "") + "(" + (int) mList.get(position).getScore() + "分)");
            }else  if ("3".equals(mList.get(position).getItemType())){
                readingViewHolder.title.setText("[完形填空题]" + (!TextUtils.isEmpty(mList.get(position).getReference()) ? ("[" + mList.get(position).getReference() + "]") : "") + "(" + (int) mList.get(position).getScore() + "分)");
            }else  if ("10".equals(mList.get(position).getItemType())){
                readingViewHolder.title.setText("[完成对话]" + (!TextUtils.isEmpty(mList.get(position).getReference()) ? ("[" + mList.get(position).getReference() + "]") : "") + "(" + (int) mList.get(position).getScore() + "分)");
            }
            //小标题
            //题目
            readingViewHolder.content.setTextSize(SpUtils.getTextSize());
            String contentText = TextRelaceUtil.replaceSpan(mList.get(position).getTopic());
            readingViewHolder.content.setText(Html.fromHtml(contentText, null, new CustomTagHandler()));

            readingViewHolder.content.setOnWordClickListener(new GetWordTextView.OnWordClickListener() {
                @Override
                public void onClick(String word) {
                    String contentText = TextRelaceUtil.replaceWordSpace(word);
                    queryWord(mContext.findViewById(R.id.content), readingViewHolder.content, contentText);
                }
            });
            //题目
            //子题目
            final SmoothScrollLayoutManager layoutManager = new SmoothScrollLayoutManager(mContext);
            layoutManager.setOrientation(SmoothScrollLayoutManager.HORIZONTAL);
            readingViewHolder.recyclerView.setLayoutManager(layoutManager);
            readingViewHolder.recyclerView.setNestedScrollingEnabled(false);
            AdaptiveReadingTestAdapter adapter = new AdaptiveReadingTestAdapter(mContext, mList.get(position));
            // Answering a sub-question advances the pager. With four sub-questions, answering
            // index 1 scrolls to index 2, while answering index 3 (the last) reports the outer
            // item position to this adapter's listener instead.
            adapter.setTestListener(new TestInfoListener() {
                @Override
                public void onOptionsClick(int currentPosition) {
                    if (currentPosition == mList.get(position).getSubTestPaperContent().size() - 1) {
                        if (mListener != null) mListener.onOptionsClick(position);
                    } else {
                        readingViewHolder.recyclerView.smoothScrollToPosition(currentPosition + 1);
                    }
                }
            });
            readingViewHolder.recyclerView.setAdapter(adapter);
            // Keeps as many off-screen sub-question views as there are sub-questions, so swiping
            // back shows the earlier view as it was left rather than rebinding it.
            readingViewHolder.recyclerView.setItemViewCacheSize(mList.get(position).getSubTestPaperContent().size());
            PagerSnapHelper snapHelper = new PagerSnapHelper();
            // A PagerSnapHelper refuses to attach when the RecyclerView already has a fling
            // listener, and a recycled holder still has the one from its previous bind; clearing
            // both the fling listener and old scroll listeners also stops timing listeners from
            // piling up.
            readingViewHolder.recyclerView.clearOnScrollListeners();
            readingViewHolder.recyclerView.setOnFlingListener(null);
            snapHelper.attachToRecyclerView(readingViewHolder.recyclerView);
            // Times the sub-questions: when the first visible page changes, the time on the page
            // being left is added to its answer or analysis total, and the new page gets its start
            // time.
            readingViewHolder.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // No visible page is reported as a negative position, and the timing update is
                    // skipped.
                    if (layoutManager.findFirstVisibleItemPosition() < 0) return;
                    if (mList.get(position).getCurrentItemPosition() != layoutManager.findFirstVisibleItemPosition()) {//当前子题目发生了切换
                        // A negative stored page index means no page has been timed yet, so there
                        // is no interval to close.
                        if (mList.get(position).getCurrentItemPosition() >= 0) {
                            if (mList.get(position).isAnalysisVisible()) {//当前的解析是可见的
                                //如果当前是有解析的状态就记录解析停留的时间
                                mList.get(position).getSubTestPaperContent().get(mList.get(position).getCurrentItemPosition()).setEndAnalysisTime(System.currentTimeMillis());
                                // The interval is added only when both ends are set. For example a
                                // start of 10000 and an end of 25000 add 15000 ms to the page's
                                // total analysis time.
                                if (mList.get(position).getSubTestPaperContent().get(mList.get(position).getCurrentItemPosition()).getEndAnalysisTime() != 0 && mList.get(position).getSubTestPaperContent().get(mList.get(position).getCurrentItemPosition()).getStartAnalysisTime() != 0) {
                                    mList.get(position).getSubTestPaperContent().get(mList.get(position).getCurrentItemPosition()).setTotalAnalysisTime(mList.get(position).getSubTestPaperContent().get(mList.get(position).getCurrentItemPosition()).getTotalAnalysisTime() + (mList.get(position).getSubTestPaperContent().get(mList.get(position).getCurrentItemPosition()).getEndAnalysisTime() - mList.get(position).getSubTestPaperContent().get(mList.get(position).getCurrentItemPosition()).getStartAnalysisTime()));
                                }
                            } else {
                                //当前的页面本来是初始页面，同样需要记录答题的总时间
                                mList.get(position).getSubTestPaperContent().get(mList.get(position).getCurrentItemPosition()).setEndAnswerTime(System.currentTimeMillis());
                                if (mList.get(position).getSubTestPaperContent().get(mList.get(position).getCurrentItemPosition()).getEndAnswerTime() != 0 && mList.get(position).getSubTestPaperContent().get(mList.get(position).getCurrentItemPosition()).getStartAnswerTime() != 0) {
                                    mList.get(position).getSubTestPaperContent().get(mList.get(position).getCurrentItemPosition()).setTotalAnswerTime(mList.get(position).getSubTestPaperContent().get(mList.get(position).getCurrentItemPosition()).getTotalAnswerTime() + (mList.get(position).getSubTestPaperContent().get(mList.get(position).getCurrentItemPosition()).getEndAnswerTime() - mList.get(position).getSubTestPaperContent().get(mList.get(position).getCurrentItemPosition()).getStartAnswerTime()));
                                }
                            }
                        }
                        // The page now visible becomes the stored current page, so the next page
                        // change closes the interval opened here.
                        int currentPosition = layoutManager.findFirstVisibleItemPosition();
                        //当前选中的作为新的初始状态
                        mList.get(position).setCurrentItemPosition(currentPosition);
                        //如果当前是解析页要记录解析的开始时间
                        if (mList.get(position).isAnalysisVisible()) {
                            mList.get(position).getSubTestPaperContent().get(mList.get(position).getCurrentItemPosition()).setStartAnalysisTime(System.currentTimeMillis());
                        } else {
                            mList.get(position).getSubTestPaperContent().get(mList.get(position).getCurrentItemPosition()).setStartAnswerTime(System.currentTimeMillis());
                        }
                    }
                }
            });
            //子题目
        } else if (type == TYPE_5
                || type == TYPE_9){
            //翻译，写作
            final TraslationViewHolder traslationViewHolder = (TraslationViewHolder) holder;
            OverScrollDecoratorHelper.setUpOverScroll(traslationViewHolder.scrollView);
            //小标题
            traslationViewHolder.title.setTextSize(SpUtils.getTextSize());
            if ("5".equals(mList.get(position).getItemType())){
                // Same title format as the choice types: 1-based number, type label, optional
                // reference and score cut to an int.
                traslationViewHolder.title.setText((position + 1) + ".[翻译题]" + (!TextUtils.isEmpty(mList.get(position).getReference()) ? ("[" + mList.get(position).getReference() + "]") : "") + "(" + (int) mList.get(position).getScore() + "分)");
            } else if ("9".equals(mList.get(position).getItemType())){
                traslationViewHolder.title.setText((position + 1) + ".[写作题]" + (!TextUtils.isEmpty(mList.get(position).getReference()) ? ("[" + mList.get(position).getReference() + "]") : "") + "(" + (int) mList.get(position).getScore() + "分)");
            }
            //小标题
            //题目
            traslationViewHolder.content.setTextSize(SpUtils.getTextSize());
            // Parsed by plain Html.fromHtml, without the replaceSpan step or CustomTagHandler used
            // for the other two layouts.
            traslationViewHolder.content.setText(Html.fromHtml(mList.get(position).getTopic()));

            traslationViewHolder.content.setOnWordClickListener(new GetWordTextView.OnWordClickListener() {
                @Override
                public void onClick(String word) {
                    String contentText = TextRelaceUtil.replaceWordSpace(word);
                    queryWord(mContext.findViewById(R.id.content), traslationViewHolder.content, contentText);
                }
            });
            //题目
            //输入答案
            traslationViewHolder.editText.setTextSize(SpUtils.getTextSize());
            // For the text-entry types the typed answer lives in the same currentAnsIndex field
            // that holds the chosen option number for choice types.
            if (!TextUtils.isEmpty(mList.get(position).getCurrentAnsIndex())) {
                traslationViewHolder.editText.setText(mList.get(position).getCurrentAnsIndex());
            } else {
                traslationViewHolder.editText.setText("");
            }
            // The watcher saves text only while the EditText has focus, so the setText calls
            // above, made while binding a possibly recycled holder, are not written into the bean.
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
                        mList.get(position).setCurrentAnsIndex(s.toString());
                    }
                }
            };
            // The watcher is added when the field gains focus and removed when it loses it, so
            // typing is recorded only for the field the learner is editing.
            traslationViewHolder.editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        traslationViewHolder.editText.addTextChangedListener(textWatcher);
                    } else {
                        traslationViewHolder.editText.removeTextChangedListener(textWatcher);
                    }
                }
            });
            //让文本框能上下滑动
            traslationViewHolder.editText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Stops the surrounding ScrollView from taking over the gesture so a long
                    // answer can scroll inside the field; returning false leaves the touch to the
                    // EditText itself.
                    traslationViewHolder.editText.getParent().requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            });
            //输入答案
            //答案解析
            if (mList.get(position).isAnalysisVisible()) {
                // In analysis mode the answer can no longer be edited, and the analysis text is
                // shown parsed as HTML.
                traslationViewHolder.editText.setEnabled(false);
                traslationViewHolder.ll_analysis.setVisibility(View.VISIBLE);
                traslationViewHolder.tv_analysis.setTextSize(SpUtils.getTextSize());
                traslationViewHolder.tv_analysis.setText(Html.fromHtml(mList.get(position).getAnalysis().getAnalysisContent()));
            } else {
                traslationViewHolder.editText.setEnabled(true);
                traslationViewHolder.ll_analysis.setVisibility(View.GONE);
            }
            //答案解析
        }
    }

    /**
     * Looks up a tapped word and shows it in a snackbar on rootView; spanView must be a
     * GetWordTextView because its highlighted word is cleared on empty input, on a refused tap and
     * when a result arrives.
     */
    private void queryWord(final View rootView, final View spanView, final String word){
        if (TextUtils.isEmpty(word)) {
            ((GetWordTextView)spanView).dismissSelected();
        } else if (System.currentTimeMillis() - mLastClickTime < 1000) {
            ((GetWordTextView)spanView).dismissSelected();
            // Throttled to one request per second: with a lookup let through at t=5000 ms, a tap
            // at 5600 is refused with this toast, and one at 6100 is sent.
            ToastUtils.showShort(mContext, "词库访问过快！");
        } else {
            // Stamped only for a request that is actually sent, so refused taps do not push the
            // one-second window further out.
            mLastClickTime = System.currentTimeMillis();
            ((BaseActivity) mContext).getUserApi()
                    .postQueryWord(SpUtils.getPrDeviceId(), word)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<HttpResult<WordBean>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // The loading popup cannot be closed by touching outside, so it stays
                            // up until onNext or onError dismisses it.
                            wordDialog = new XPopup.Builder(mContext)
                                    .hasShadowBg(false)
                                    .dismissOnTouchOutside(false)
                                    .asLoading()
                                    .show();
                        }

                        @Override
                        public void onNext(final HttpResult<WordBean> value) {
                            ((GetWordTextView)spanView).dismissSelected();
                            if (wordDialog != null && wordDialog.isShow()) wordDialog.dismiss();
                            // Builds "word [pron]" plus a second line with the first part of
                            // speech and its meaning. For word "run", pron "rʌn" and first part
                            // "v." meaning "跑" the text is "run [rʌn]\nv. 跑"; a missing pron or
                            // empty parts list drops that piece.
                            if (value.getStatus() == 200 && value.getResult() != null) {
                                String pron_str = "";
                                if (!TextUtils.isEmpty(value.getResult().getPron())) {
                                    pron_str = " [" + value.getResult().getPron() + "]";
                                }
                                String part_str = "";
                                if (value.getResult().getParts() != null && !value.getResult().getParts().isEmpty()) {
                                    part_str = "\n" + value.getResult().getParts().get(0).getPart() + " " + value.getResult().getParts().get(0).getMean();
                                }
                                TBSnackbar snackbar = TBSnackbar.make(rootView, value.getResult().getWord() + pron_str + part_str, 2500, 3);
                                // The "更多" action opens the full word page with the WordBean
                                // passed as a serializable extra under "flag_word_bean", sliding
                                // in from the bottom.
                                snackbar.setAction("更多", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(mContext, QueryWordActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("flag_word_bean", value.getResult());
                                        intent.putExtras(bundle);
                                        mContext.startActivity(intent);
                                        mContext.overridePendingTransition(R.anim.slide_bottom_in, 0);
                                    }
                                }).show();
                            } else if (value.getStatus() == 404) {
                                TBSnackbar.make(rootView, "词库暂无该单词！", -1, 3).show();
                            } else {
                                TBSnackbar.make(rootView, "暂无数据", -1, 3).show();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On failure the selected word highlight is left as it is; only the
                            // popup is closed and a failure toast shown.
                            if (wordDialog != null && wordDialog.isShow()) wordDialog.dismiss();
                            ToastUtils.showShort(mContext, "请求失败");
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    @Override
    public int getItemCount() {
        // Both a null and an empty list give a count of 0.
        return (mList != null && !mList.isEmpty()) ? mList.size() : 0;
    }

    /**
     * Views for the translation and writing layout: title, tappable question text, answer field
     * and analysis panel.
     */
    public class TraslationViewHolder extends RecyclerView.ViewHolder {

        ScrollView scrollView;
        TextView title;
        GetWordTextView content;
        EditText editText;
        LinearLayout ll_analysis;
        TextView tv_analysis;

        public TraslationViewHolder(View itemView) {
            super(itemView);

            scrollView = itemView.findViewById(R.id.scrollView);
            title = itemView.findViewById(R.id.title);
            content = itemView.findViewById(R.id.content);
            editText = itemView.findViewById(R.id.et_answer);
            ll_analysis = itemView.findViewById(R.id.ll_analysis);
            tv_analysis = itemView.findViewById(R.id.tv_analysis);
        }

    }

    /**
     * Views for the passage layout: rootLayout and layoutBottom are the two areas that the drag
     * handle splits, and recyclerView holds the horizontal sub-questions.
     */
    public class ReadingViewHolder extends RecyclerView.ViewHolder {

        ScrollView scrollView;
        LinearLayout rootLayout;
        CustomTextView btnDrag;
        LinearLayout layoutBottom;
        TextView title;
        GetWordTextView content;
        public CustomRecyclerView recyclerView;

        public ReadingViewHolder(View itemView) {
            super(itemView);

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
     * Views for the choice layout. Panel 1 shows the knowledge point of the correct option, panel
     * 2 that of the wrongly chosen option, and panel 3 the points of the remaining options; each
     * panel has a "view more" text and a content area that replaces it once loaded.
     */
    public class ChooseViewHolder extends RecyclerView.ViewHolder {

        ScrollView scrollView;
        TextView choose_title;
        GetWordTextView choose_content;
        LinearLayout ll_options;
        LinearLayout ll_analysis;
        TextView tv_analysis, tv_result;
        ImageView iv_result;
        LinearLayout layout_video;
        RelativeLayout layout1, layout2, layout3;
        TextView viewMoreTv1, viewMoreTv2, viewMoreTv3;
        LinearLayout content1, content2, content3;
        ImageView ivPlay1, ivPlay2;
        FitHeightRecyclerView recyclerView3;
        TextView tv_toDoMore1,tv_toDoMore2,tv_title1,tv_title2;

        public ChooseViewHolder(View itemView) {
            super(itemView);

            scrollView = itemView.findViewById(R.id.scrollView);
            choose_title = itemView.findViewById(R.id.title);
            choose_content = itemView.findViewById(R.id.content);
            ll_options = itemView.findViewById(R.id.ll_options);
            ll_analysis = itemView.findViewById(R.id.ll_analysis);
            tv_analysis = itemView.findViewById(R.id.tv_analysis);
            tv_result = itemView.findViewById(R.id.tv_result);
            iv_result = itemView.findViewById(R.id.iv_result);
            layout_video = itemView.findViewById(R.id.layout_video);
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
        }

    }

    /**
     * Prepares panel 1 for the correct option's knowledge point; nothing is fetched until
     * viewMoreTv1 is tapped. The caller has already checked that the correct index is numeric and
     * that its option has a knowledge id.
     */
    private void showLayout1(final ChooseViewHolder holder, final int position) {
        holder.layout1.setVisibility(View.VISIBLE);
        holder.content1.setVisibility(View.GONE);
        holder.viewMoreTv1.setVisibility(View.VISIBLE);
        holder.viewMoreTv1.setTextSize(SpUtils.getTextSize());
        //拼装知识点Id
        final JSONArray ja = new JSONArray();
        JSONObject jo = new JSONObject();
        try {
            jo.put("knowId", mList.get(position).getOptions().get(Integer.valueOf(mList.get(position).getAnswerIndex()) - 1).getKnowId());
            if ("1".equals(mList.get(position).getAnswerIndex())) jo.put("option", "1");
            if ("2".equals(mList.get(position).getAnswerIndex())) jo.put("option", "2");
            if ("3".equals(mList.get(position).getAnswerIndex())) jo.put("option", "3");
            if ("4".equals(mList.get(position).getAnswerIndex())) jo.put("option", "4");
            if ("5".equals(mList.get(position).getAnswerIndex())) jo.put("option", "5");
            ja.put(jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The array is built once per bind and captured by the click handler, so repeated taps
        // resend the same body.
        holder.viewMoreTv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) mContext).getUserApi()
                        .postObtainKnowAnalysisDetail(SpUtils.getPrDeviceId(), ja.toString())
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
                            public void onNext(final HttpResult<List<KnowAnalysisDetailBean>> value) {
                                if (layoutDialog1 != null && layoutDialog1.isShow()) {
                                    layoutDialog1.dismiss();
                                    layoutDialog1 = null;
                                }
                                // Only the first returned entry is used for the title, practice
                                // button and media icon of panel 1.
                                if (value.getStatus() == 200 && value.getResult() != null && !value.getResult().isEmpty()) {
                                    holder.viewMoreTv1.setVisibility(View.GONE);
                                    holder.content1.setVisibility(View.VISIBLE);
                                    holder.tv_title1.setTextSize(SpUtils.getTextSize());
                                    holder.tv_title1.setText("考查知识点("+value.getResult().get(0).getKnowName()+")解析");

                                    // The practice button appears only when hasPraxis is "1" and
                                    // opens the practice screen with the knowledge id under
                                    // "key_know_id".
                                    if ("1".equals(value.getResult().get(0).getHasPraxis())){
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

                                    // Play icon level 0 marks a video resource (resType "1");
                                    // every other type, null included, uses level 1.
                                    if (value.getResult().get(0).getResType() != null && value.getResult().get(0).getResType().equals("1")) {
                                        holder.ivPlay1.setImageLevel(0);
                                    } else {
                                        holder.ivPlay1.setImageLevel(1);
                                    }
                                    holder.ivPlay1.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Opens by resource type: "1" plays resUrl as video,
                                            // "2" opens resUrl in the HTML screen, and "6" passes
                                            // picTextContent to the HTML screen under the same
                                            // "web_url" key; other types do nothing.
                                            if (value.getResult().get(0).getResType()!=null && value.getResult().get(0).getResType().equals("1")) {
                                                Intent videoIntent = new Intent(mContext, VideoAnalysisActivity.class);
                                                Bundle videoBundle = new Bundle();
                                                videoBundle.putString("flag_video_URL", value.getResult().get(0).getResUrl());
                                                videoIntent.putExtras(videoBundle);
                                                mContext.startActivity(videoIntent);
                                            } else if (value.getResult().get(0).getResType()!=null && value.getResult().get(0).getResType().equals("2")){
                                                Intent htmlIntent = new Intent(mContext, HtmlAnalysisActivity.class);
                                                Bundle htmlBundle = new Bundle();
                                                htmlBundle.putString("res_title", value.getResult().get(0).getKnowName());
                                                htmlBundle.putString("res_type", value.getResult().get(0).getResType());
                                                htmlBundle.putString("web_url", value.getResult().get(0).getResUrl());
                                                htmlIntent.putExtras(htmlBundle);
                                                mContext.startActivity(htmlIntent);
                                            } else if (value.getResult().get(0).getResType()!=null && value.getResult().get(0).getResType().equals("6")){
                                                Intent htmlIntent = new Intent(mContext, HtmlAnalysisActivity.class);
                                                Bundle htmlBundle = new Bundle();
                                                htmlBundle.putString("res_title", value.getResult().get(0).getKnowName());
                                                htmlBundle.putString("res_type", value.getResult().get(0).getResType());
                                                htmlBundle.putString("web_url", value.getResult().get(0).getPicTextContent());
                                                htmlIntent.putExtras(htmlBundle);
                                                mContext.startActivity(htmlIntent);
                                            }
                                        }
                                    });

                                    // The panels chain: after panel 1 loads, a wrong choice leads
                                    // to panel 2 (which itself leads to panel 3), while a correct
                                    // choice or no choice hides panel 2 and goes straight to panel
                                    // 3.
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
        });//初始状态查看更多的点击事件
    }

    /**
     * Prepares panel 2 for the knowledge point of the option the learner picked wrongly; on
     * success it continues to showLayout3.
     */
    private void showLayout2(final ChooseViewHolder holder, final int position) {

        // If the wrongly chosen option has no knowledge id, panel 2 is skipped and the other
        // options' panel is prepared right away.
        if (mList.get(position).getCurrentAnsIndex() != null && !mList.get(position).getAnswerIndex().equals(mList.get(position).getCurrentAnsIndex())
                && TextUtils.isEmpty(mList.get(position).getOptions().get(Integer.valueOf(mList.get(position).getCurrentAnsIndex()) - 1).getKnowId())) {
            //错选的选项没有知识点，直接显示其他知识点
            showLayout3(holder, position);
        } else {
            holder.layout2.setVisibility(View.VISIBLE);
            holder.content2.setVisibility(View.GONE);
            holder.viewMoreTv2.setVisibility(View.VISIBLE);
            holder.viewMoreTv2.setTextSize(SpUtils.getTextSize());
            //拼装知识点Id
            final JSONArray ja = new JSONArray();
            JSONObject jo = new JSONObject();
            try {
                // Same single-object body as panel 1, but keyed by the chosen answer. A wrong
                // choice "2" sends [{"knowId":<id of option 2>,"option":"2"}].
                jo.put("knowId", mList.get(position).getOptions().get(Integer.valueOf(mList.get(position).getCurrentAnsIndex()) - 1).getKnowId());
                if ("1".equals(mList.get(position).getCurrentAnsIndex())) jo.put("option", "1");
                if ("2".equals(mList.get(position).getCurrentAnsIndex())) jo.put("option", "2");
                if ("3".equals(mList.get(position).getCurrentAnsIndex())) jo.put("option", "3");
                if ("4".equals(mList.get(position).getCurrentAnsIndex())) jo.put("option", "4");
                if ("5".equals(mList.get(position).getCurrentAnsIndex())) jo.put("option", "5");
                ja.put(jo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            holder.viewMoreTv2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((BaseActivity) mContext).getUserApi()
                            .postObtainKnowAnalysisDetail(SpUtils.getPrDeviceId(), ja.toString())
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
                                public void onNext(final HttpResult<List<KnowAnalysisDetailBean>> value) {
                                    if (layoutDialog2 != null && layoutDialog2.isShow()) {
                                        layoutDialog2.dismiss();
                                        layoutDialog2 = null;
                                    }
                                    if (value.getStatus() == 200 && value.getResult() != null && !value.getResult().isEmpty()) {
                                        holder.viewMoreTv2.setVisibility(View.GONE);
                                        holder.content2.setVisibility(View.VISIBLE);
                                        holder.tv_title2.setTextSize(SpUtils.getTextSize());
                                        // Panel 2's title marks this as the wrongly chosen point,
                                        // and it is filled from the first returned entry just like
                                        // panel 1.
                                        holder.tv_title2.setText("错选知识点("+value.getResult().get(0).getKnowName()+")解析");

                                        if ("1".equals(value.getResult().get(0).getHasPraxis())){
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

                                        if (value.getResult().get(0).getResType() != null && value.getResult().get(0).getResType().equals("1")) {
                                            holder.ivPlay2.setImageLevel(0);
                                        } else {
                                            holder.ivPlay2.setImageLevel(1);
                                        }
                                        holder.ivPlay2.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (value.getResult().get(0).getResType()!=null && value.getResult().get(0).getResType().equals("1")) {
                                                    Intent videoIntent = new Intent(mContext, VideoAnalysisActivity.class);
                                                    Bundle videoBundle = new Bundle();
                                                    videoBundle.putString("flag_video_URL", value.getResult().get(0).getResUrl());
                                                    videoIntent.putExtras(videoBundle);
                                                    mContext.startActivity(videoIntent);
                                                } else if (value.getResult().get(0).getResType()!=null && value.getResult().get(0).getResType().equals("2")){
                                                    Intent htmlIntent = new Intent(mContext, HtmlAnalysisActivity.class);
                                                    Bundle htmlBundle = new Bundle();
                                                    htmlBundle.putString("res_title", value.getResult().get(0).getKnowName());
                                                    htmlBundle.putString("res_type", value.getResult().get(0).getResType());
                                                    htmlBundle.putString("web_url", value.getResult().get(0).getResUrl());
                                                    htmlIntent.putExtras(htmlBundle);
                                                    mContext.startActivity(htmlIntent);
                                                } else if (value.getResult().get(0).getResType()!=null && value.getResult().get(0).getResType().equals("6")){
                                                    Intent htmlIntent = new Intent(mContext, HtmlAnalysisActivity.class);
                                                    Bundle htmlBundle = new Bundle();
                                                    htmlBundle.putString("res_title", value.getResult().get(0).getKnowName());
                                                    htmlBundle.putString("res_type", value.getResult().get(0).getResType());
                                                    htmlBundle.putString("web_url", value.getResult().get(0).getPicTextContent());
                                                    htmlIntent.putExtras(htmlBundle);
                                                    mContext.startActivity(htmlIntent);
                                                }
                                            }
                                        });

                                        // Panel 3 is prepared only after panel 2's content loads
                                        // successfully, so the panels open one after another.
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
            });//选择后的查看更多的点击事件
        }
    }

    /**
     * Collects the knowledge ids of every option except the correct one and a wrongly chosen one,
     * and offers them in panel 3 as a single request.
     */
    private void showLayout3(ChooseViewHolder holder, int position) {
        List<OptionAndKnowIdBean> allKnowIdList = new ArrayList<>();
        // Each option with a knowledge id becomes a bean whose option label is its 1-based index
        // as text; indexes 0 to 4 map to "1" to "5".
        for (int i = 0; i < mList.get(position).getOptions().size(); i++) {
            if (!TextUtils.isEmpty(mList.get(position).getOptions().get(i).getKnowId())) {
                OptionAndKnowIdBean aBean = new OptionAndKnowIdBean();
                aBean.setKnowId(mList.get(position).getOptions().get(i).getKnowId());
                if (i == 0) aBean.setOption("1");
                if (i == 1) aBean.setOption("2");
                if (i == 2) aBean.setOption("3");
                if (i == 3) aBean.setOption("4");
                if (i == 4) aBean.setOption("5");
                allKnowIdList.add(aBean);
            }
        }

        // Drops the wrongly chosen option, which panel 2 already covers. With ids on options 1, 2
        // and 4, correct "2" and chosen "4", the list [1,2,4] becomes [1,2].
        if (mList.get(position).getCurrentAnsIndex() != null && !mList.get(position).getAnswerIndex().equals(mList.get(position).getCurrentAnsIndex())) {
            for (int i = 0; i < allKnowIdList.size(); i++) {
                if (allKnowIdList.get(i).getOption().equals(mList.get(position).getCurrentAnsIndex())) allKnowIdList.remove(i);
            }
        }

        // Drops the correct option, which panel 1 covers; continuing the example, [1,2] becomes
        // [1], so panel 3 asks only for option 1.
        for (int i = 0; i < allKnowIdList.size(); i++) {
            if (allKnowIdList.get(i).getOption().equals(mList.get(position).getAnswerIndex())) allKnowIdList.remove(i);
        }

        // When every option with a knowledge id was the correct or chosen one, nothing remains and
        // panel 3 stays hidden.
        if (!allKnowIdList.isEmpty()) {
            holder.layout3.setVisibility(View.VISIBLE);
            holder.content3.setVisibility(View.GONE);
            holder.viewMoreTv3.setVisibility(View.VISIBLE);
            holder.viewMoreTv3.setTextSize(SpUtils.getTextSize());
            //拼装知识点Id
            final JSONArray ja = new JSONArray();
            // The body holds one {knowId, option} object per remaining option, in option order.
            for (int i = 0; i < allKnowIdList.size(); i++) {
                JSONObject jo = new JSONObject();
                try {
                    jo.put("knowId", allKnowIdList.get(i).getKnowId());
                    jo.put("option", allKnowIdList.get(i).getOption());
                    ja.put(jo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            holder.viewMoreTv3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((BaseActivity) mContext).getUserApi()
                            .postObtainKnowAnalysisDetail(SpUtils.getPrDeviceId(), ja.toString())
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
                                public void onNext(final HttpResult<List<KnowAnalysisDetailBean>> value) {
                                    if (layoutDialog3 != null && layoutDialog3.isShow()) {
                                        layoutDialog3.dismiss();
                                        layoutDialog3 = null;
                                    }
                                    // Unlike panels 1 and 2, all returned entries are shown, as a
                                    // vertical list fed to OtherAnalysisRvAdapter; nested
                                    // scrolling is off so the outer ScrollView handles scrolling.
                                    if (value.getStatus() == 200 && value.getResult() != null && !value.getResult().isEmpty()) {
                                        holder.viewMoreTv3.setVisibility(View.GONE);
                                        holder.content3.setVisibility(View.VISIBLE);
                                        holder.recyclerView3.setNestedScrollingEnabled(false);
                                        holder.recyclerView3.setLayoutManager(new LinearLayoutManager(mContext));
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
                }
            });
        }
    }

}
