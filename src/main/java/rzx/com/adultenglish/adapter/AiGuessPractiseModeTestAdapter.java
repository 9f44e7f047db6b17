/*
 * Displays a practice test paper through a RecyclerView adapter, choosing one of three layouts
 * from each item's type string in a list shared with the caller. Choice questions save the tapped
 * option and reveal the result by rebinding. Translation and writing questions save typed text in
 * the same answer field and reveal analysis on submit. Reading questions hand their sub-questions
 * to a nested horizontal pager. After a choice is answered, knowledge-point explanations load on
 * demand in a chain of three sections. Word taps run a throttled dictionary lookup, and video
 * analysis sits behind a membership check.
 */
package rzx.com.adultenglish.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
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
import rzx.com.adultenglish.activity.BuyOrRenewalsVipActivity;
import rzx.com.adultenglish.activity.DoMorePraxisActivity;
import rzx.com.adultenglish.activity.HtmlAnalysisActivity;
import rzx.com.adultenglish.activity.QueryWordActivity;
import rzx.com.adultenglish.activity.VideoAnalysisActivity;
import rzx.com.adultenglish.base.BaseActivity;
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.bean.KnowAnalysisDetailBean;
import rzx.com.adultenglish.bean.OptionAndKnowIdBean;
import rzx.com.adultenglish.bean.TestPaperBean;
import rzx.com.adultenglish.listener.TestInfoListener;
import rzx.com.adultenglish.utils.AnonyMousLoginUtil;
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

public class AiGuessPractiseModeTestAdapter extends RecyclerView.Adapter {

    /**
     * View type codes equal the numeric value of each item's type string, so "1" maps to TYPE_1
     * and "10" to TYPE_10. Types 1, 4 and 8 share the choice layout, 2, 3 and 10 share the reading
     * layout, and 5 and 9 share the translation layout.
     */
    private final int TYPE_1 = 1, TYPE_2 = 2, TYPE_3 = 3, TYPE_4 = 4, TYPE_5 = 5, TYPE_8 = 8, TYPE_9 = 9, TYPE_10 = 10;
    private TestInfoListener mListener;
    /**
     * Must be a BaseActivity at runtime, because lookups, knowledge-point requests and membership
     * checks cast it to reach its API objects. It also supplies the snackbar anchor that is found
     * by id.
     */
    private Activity mContext;
    /**
     * Mutated in place: bindings and clicks write each item's current answer and analysis-visible
     * flag, and later binds read them back, so that state survives view recycling.
     */
    private List<TestPaperBean.ContentBean> mList;

    /**
     * Each field holds the loading popup of one kind of request (three knowledge-point sections,
     * word lookup, membership check) so the matching onNext or onError can close it. They are
     * shared by every item, so a newer request of the same kind replaces the reference.
     */
    BasePopupView layoutDialog1, layoutDialog2, layoutDialog3, wordDialog, queryVipDialog;
    /**
     * Time of the last dictionary request started, in milliseconds. It is shared across every item
     * and feeds the one-second throttle in queryWord.
     */
    private long mLastClickTime = 0;

    /**
     * Keeps the caller's list object itself, so answers written here are visible to the caller
     * through the same beans.
     */
    public AiGuessPractiseModeTestAdapter(Activity context, List<TestPaperBean.ContentBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    public void setTestListener(TestInfoListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Compares the item's type string to each known code in turn. For example, itemType "8"
        // yields TYPE_8 and therefore the choice layout. A string matching none of the codes falls
        // through to the superclass default type.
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
        RecyclerView.ViewHolder holder = null;
        // The view type alone decides which layout is inflated and which holder class wraps it.
        // onBindViewHolder relies on this same grouping when it casts the holder.
        if (viewType == TYPE_1 || viewType == TYPE_4 || viewType == TYPE_8) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_test_choose, parent, false);
            holder = new ChooseViewHolder(itemView);
        } else if (viewType == TYPE_2 || viewType == TYPE_3 || viewType == TYPE_10) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_test_reading, parent, false);
            holder = new ReadingViewHolder(itemView);
        } else if (viewType == TYPE_5 || viewType == TYPE_9) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_test_traslation_tiku_practise_mode, parent, false);
            holder = new TraslationViewHolder(itemView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Branches on the holder's own view type, which came from the same item type in
        // getItemViewType, so each cast below matches the holder built in onCreateViewHolder.
        int viewType = holder.getItemViewType();
        if (viewType == TYPE_1 || viewType == TYPE_4 || viewType == TYPE_8) {
            final ChooseViewHolder chooseViewHolder = (ChooseViewHolder) holder;
            // Over-scroll and the saved text size are applied on every bind, because the holder
            // may be recycled from another position.
            OverScrollDecoratorHelper.setUpOverScroll(chooseViewHolder.scrollView);
            chooseViewHolder.choose_title.setTextSize(SpUtils.getTextSize());

            if ("1".equals(mList.get(position).getItemType())) {//单项选择题
                // The title is the one-based position, the question kind, the optional reference
                // in brackets, and the score truncated to an int. For example, position 0, an
                // empty reference and score 2.5 give "1.[单项选择题](2分)".
                chooseViewHolder.choose_title.setText((position + 1) + ".[单项选择题]" + (!TextUtils.isEmpty(mList.get(position).getReference()) ? "[" + mList.get(position).getReference() + "]" : "") + "(" + (int) mList.get(position).getScore() + "分)");
            } else if ("4".equals(mList.get(position).getItemType())) {//挑错题
                chooseViewHolder.choose_title.setText((position + 1) + ".[挑错题]" + (!TextUtils.isEmpty(mList.get(position).getReference()) ? "[" + mList.get(position).getReference() + "]" : "") + "(" + (int) mList.get(position).getScore() + "分)");
            } else if ("8".equals(mList.get(position).getItemType())) {//交际用语题
                chooseViewHolder.choose_title.setText((position + 1) + ".[交际用语]" + (!TextUtils.isEmpty(mList.get(position).getReference()) ? "[" + mList.get(position).getReference() + "]" : "") + "(" + (int) mList.get(position).getScore() + "分)");
            }
            chooseViewHolder.choose_content.setTextSize(SpUtils.getTextSize());
            // The topic HTML first passes through TextRelaceUtil.replaceSpan and is then parsed
            // with CustomTagHandler, so tags that Html.fromHtml does not know are handed to that
            // handler.
            String topic2 = TextRelaceUtil.replaceSpan(mList.get(position).getTopic());
            chooseViewHolder.choose_content.setText(Html.fromHtml(topic2, null, new CustomTagHandler()));
            // A tapped word is normalised by replaceWordSpace and then looked up. The activity
            // view with id content anchors the snackbar, and the text view is passed so its
            // selection can be cleared.
            chooseViewHolder.choose_content.setOnWordClickListener(new GetWordTextView.OnWordClickListener() {
                @Override
                public void onClick(String word) {
                    String s = TextRelaceUtil.replaceWordSpace(word);
                    queryWord(mContext.findViewById(R.id.content), chooseViewHolder.choose_content, s);
                }
            });

            // Rebuilt on every bind and captured by the option click listeners, so each listener
            // sees exactly the rows created in this bind and indexes them by the tag set below.
            final List<LinearLayout> optionLayoutList = new ArrayList<>();
            // Rows are built only when the item has a non-empty option list; otherwise the
            // container is hidden.
            if (mList.get(position).getOptions() != null && !mList.get(position).getOptions().isEmpty()) {
                chooseViewHolder.ll_options.setVisibility(View.VISIBLE);
                if (!optionLayoutList.isEmpty()) {
                    optionLayoutList.clear();
                }
                // Removes option rows left from an earlier bind of this recycled holder before new
                // rows are inflated, so rows do not pile up.
                if (chooseViewHolder.ll_options.getChildCount() >= 0) {
                    chooseViewHolder.ll_options.removeAllViews();
                }
                for (int i = 0; i < mList.get(position).getOptions().size(); i++) {
                    final LinearLayout optionsLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_choose_option, chooseViewHolder.ll_options, false);
                    // The tag is the zero-based option index. The click handler reads it back to
                    // learn which row was tapped and to store the answer.
                    optionsLayout.setTag(i);
                    chooseViewHolder.ll_options.addView(optionsLayout);
                    optionLayoutList.add(optionsLayout);
                }

                for (int i = 0; i < optionLayoutList.size(); i++) {
                    // Each row is first reset to the unselected look. Its letter comes from
                    // OptionsUtil.Num2Letter(i), and its text is converted from HTML to plain text
                    // by HtmlUtil. The saved answer is applied afterwards.
                    optionLayoutList.get(i).findViewById(R.id.tv_option_letter).setBackground(mContext.getResources().getDrawable(R.drawable.option_normal));
                    ((TextView) optionLayoutList.get(i).findViewById(R.id.tv_option_letter)).setText(OptionsUtil.Num2Letter(i));
                    ((TextView) optionLayoutList.get(i).findViewById(R.id.tv_option_letter)).setTextColor(mContext.getResources().getColor(R.color.options_unselected_color));
                    ((TextView) optionLayoutList.get(i).findViewById(R.id.tv_option_title)).setTextSize(SpUtils.getTextSize());
                    ((TextView) optionLayoutList.get(i).findViewById(R.id.tv_option_title)).setText(HtmlUtil.Html2Text(mList.get(position).getOptions().get(i).getContent()));
                    ((TextView) optionLayoutList.get(i).findViewById(R.id.tv_option_title)).setTextColor(mContext.getResources().getColor(R.color.options_unselected_color));
                    optionLayoutList.get(i).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Stores the answer as a one-based string. For example, tapping the
                            // third row (tag 2) saves "3". This is the same numbering that is
                            // compared with getAnswerIndex and used to index the options later.
                            mList.get(position).setCurrentAnsIndex(String.valueOf(((int) v.getTag()) + 1));
                            // Restyles the rows at once so the tap is visible before the rebind.
                            // Only the tapped row gets the selected background and a white letter.
                            for (int j = 0; j < optionLayoutList.size(); j++) {
                                if (j == (int) v.getTag()/*选中时的*/) {
                                    optionLayoutList.get(j).findViewById(R.id.tv_option_letter).setBackground(mContext.getResources().getDrawable(R.drawable.option_selected));
                                    ((TextView) optionLayoutList.get(j).findViewById(R.id.tv_option_letter)).setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                                } else {
                                    //非选中时的
                                    optionLayoutList.get(j).findViewById(R.id.tv_option_letter).setBackground(mContext.getResources().getDrawable(R.drawable.option_normal));
                                    ((TextView) optionLayoutList.get(j).findViewById(R.id.tv_option_letter)).setTextColor(mContext.getResources().getColor(R.color.options_unselected_color));
                                }
                            }
                            // Answering reveals the analysis immediately. notifyItemChanged
                            // rebinds this position, which redraws the saved selection. Because
                            // analysis is now visible, the rebind also makes the rows
                            // non-clickable, so the answer cannot be changed.
                            mList.get(position).setAnalysisVisible(true);
                            notifyItemChanged(position);
                        }
                    });
                }
                // Restores the saved choice after recycling. For example, a current answer of "2"
                // highlights row index 1. The stored value must parse as an integer here, or
                // Integer.valueOf throws.
                if (!TextUtils.isEmpty(mList.get(position).getCurrentAnsIndex())) {
                    for (int j = 0; j < optionLayoutList.size(); j++) {
                        if (j == (Integer.valueOf(mList.get(position).getCurrentAnsIndex()) - 1)) {
                            optionLayoutList.get(j).findViewById(R.id.tv_option_letter).setBackground(mContext.getResources().getDrawable(R.drawable.option_selected));
                            ((TextView) optionLayoutList.get(j).findViewById(R.id.tv_option_letter)).setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                        } else {
                            //非选中时的
                            optionLayoutList.get(j).findViewById(R.id.tv_option_letter).setBackground(mContext.getResources().getDrawable(R.drawable.option_normal));
                            ((TextView) optionLayoutList.get(j).findViewById(R.id.tv_option_letter)).setTextColor(mContext.getResources().getColor(R.color.options_unselected_color));
                        }
                    }
                }

            } else {
                chooseViewHolder.ll_options.setVisibility(View.GONE);
            }

            // This must run after the listeners are set above, because setOnClickListener makes a
            // view clickable again. Disabling the rows afterwards is what locks them once the
            // analysis is shown.
            if (mList.get(position).isAnalysisVisible()) {
                if (!optionLayoutList.isEmpty()) {
                    for (int i = 0; i < optionLayoutList.size(); i++) {
                        optionLayoutList.get(i).setClickable(false);
                    }
                }
                chooseViewHolder.ll_analysis.setVisibility(View.VISIBLE);
                // The answer counts as correct only when the answer index equals the stored choice
                // as strings. For example, answer "2" with choice "2" shows image level 0 and
                // green text. A null answer index always takes the wrong branch, level 1.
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
                // The analysis is set as plain text here, whereas the translation layout parses it
                // as HTML.
                chooseViewHolder.tv_analysis.setText(mList.get(position).getAnalysis().getAnalysisContent());

                // The video entry appears only when the item has a video URL. On tap,
                // dealAnonyMous runs first, and when it returns true the tap ends there. Otherwise
                // the membership check decides between playing the video and offering a purchase.
                if (!TextUtils.isEmpty(mList.get(position).getVideoUrl())) {
                    chooseViewHolder.ll_video_analysis.setVisibility(View.VISIBLE);
                    chooseViewHolder.tv_video_analysis_title.setTextSize(SpUtils.getTextSize());
                    chooseViewHolder.ll_video_analysis.setOnClickListener(v -> {
                        if (!AnonyMousLoginUtil.dealAnonyMous(mContext)) {
                            checkIsVip(mList.get(position).getVideoUrl());
                        }
                    });
                } else {
                    chooseViewHolder.ll_video_analysis.setVisibility(View.GONE);
                }

                // The three knowledge-point sections are hidden on every bind so a recycled holder
                // starts clean. showLayout1 and the methods it chains to reveal them one by one.
                chooseViewHolder.layout_video.setVisibility(View.VISIBLE);
                chooseViewHolder.layout1.setVisibility(View.GONE);
                chooseViewHolder.layout2.setVisibility(View.GONE);
                chooseViewHolder.layout3.setVisibility(View.GONE);

                // Knowledge points are offered only when the answer index holds a real value (not
                // empty and not the text "null") and the correct option carries a knowledge id.
                // For example, answer "3" checks options.get(2).
                if (!TextUtils.isEmpty(mList.get(position).getAnswerIndex()) && !"null".equals(mList.get(position).getAnswerIndex())) {
                    List<TestPaperBean.ContentBean.OptionsBean> options = mList.get(position).getOptions();
                    //判断有无解析知识点
                    if (!TextUtils.isEmpty(options.get(Integer.valueOf(mList.get(position).getAnswerIndex()) - 1).getKnowId())) {
                        showLayout1(chooseViewHolder, position);
                    }
                }

            } else {
                // Before the question is answered, the whole analysis area stays hidden.
                chooseViewHolder.ll_analysis.setVisibility(View.GONE);
            }

        } else if (viewType == TYPE_2 || viewType == TYPE_3 || viewType == TYPE_10) {
            ReadingViewHolder readingViewHolder = (ReadingViewHolder) holder;
            OverScrollDecoratorHelper.setUpOverScroll(readingViewHolder.scrollView);
            // Lets the user drag a handle to resize the bottom panel of a reading question. The
            // anonymous listener keeps its start values in its own fields between events.
            readingViewHolder.btnDrag.setOnTouchListener(new View.OnTouchListener() {
                int left, right, top, bottom;
                float startX, startY, offsetX, offsetY;
                int rootLayoutHeight, dragBtnHeight;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // Raw screen coordinates are unaffected by the handle moving together
                            // with the panel, so the offset is measured against a fixed origin.
                            startX = event.getRawX();
                            startY = event.getRawY();

                            // The panel bounds and heights are captured once at the start of the
                            // drag. Every later move computes from these values, not from the live
                            // layout.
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
                            // The new panel height is the root height minus the panel's original
                            // top minus the vertical drag. For example, with root 1000 and top
                            // 600, dragging up 100 pixels gives offsetY -100 and toHeight 500.
                            int toHeight = (int) (rootLayoutHeight - top - offsetY);
                            // Heights outside the range from one handle height to the root height
                            // minus five handle heights are ignored rather than clamped. With a
                            // 40-pixel handle and a 1000-pixel root, the allowed range is 40 to
                            // 800.
                            if (toHeight >= dragBtnHeight && toHeight <= rootLayoutHeight - dragBtnHeight * 5) {
                                layoutParams.height = toHeight;
                                readingViewHolder.layoutBottom.setLayoutParams(layoutParams);
                            }
                            break;
                        default:
                            break;
                    }
                    // Returning false leaves the event unconsumed, so the handle's own touch
                    // handling also receives it.
                    return false;
                }
            });

            readingViewHolder.title.setTextSize(SpUtils.getTextSize());
            // Reading, cloze and dialogue items use the same title format as choice items.
            if ("2".equals(mList.get(position).getItemType())) {//阅读理解题
                readingViewHolder.title.setText((position + 1) + ".[阅读理解题]" + (!TextUtils.isEmpty(mList.get(position).getReference()) ? "[" + mList.get(position).getReference() + "]" : "") + "(" + (int) mList.get(position).getScore() + "分)");
            } else if ("3".equals(mList.get(position).getItemType())) {//完形填空题
                readingViewHolder.title.setText((position + 1) + ".[完形填空题]" + (!TextUtils.isEmpty(mList.get(position).getReference()) ? "[" + mList.get(position).getReference() + "]" : "") + "(" + (int) mList.get(position).getScore() + "分)");
            } else if ("10".equals(mList.get(position).getItemType())) {//完成对话
                readingViewHolder.title.setText((position + 1) + ".[完成对话]" + (!TextUtils.isEmpty(mList.get(position).getReference()) ? "[" + mList.get(position).getReference() + "]" : "") + "(" + (int) mList.get(position).getScore() + "分)");
            }
            readingViewHolder.content.setTextSize(SpUtils.getTextSize());
            String topic = TextRelaceUtil.replaceSpan(mList.get(position).getTopic());
            readingViewHolder.content.setText(Html.fromHtml(topic, null, new CustomTagHandler()));
            readingViewHolder.content.setOnWordClickListener(new GetWordTextView.OnWordClickListener() {
                @Override
                public void onClick(String word) {
                    String s = TextRelaceUtil.replaceWordSpace(word);
                    queryWord(mContext.findViewById(R.id.content), readingViewHolder.content, s);
                }
            });

            // The horizontal layout manager lays sub-questions out as side-by-side pages. A new
            // manager and adapter are created on every bind, so the nested list always reflects
            // this position's item.
            SmoothScrollLayoutManager smoothScrollLayoutManager = new SmoothScrollLayoutManager(mContext);
            smoothScrollLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            readingViewHolder.recyclerView.setLayoutManager(smoothScrollLayoutManager);

            readingViewHolder.recyclerView.setNestedScrollingEnabled(false);
            // The nested adapter receives this position's whole ContentBean, not just its
            // sub-question list.
            AiGuessPractiseModeReadingTestAdapter adapter = new AiGuessPractiseModeReadingTestAdapter(mContext, mList.get(position));
            readingViewHolder.recyclerView.setAdapter(adapter);
            // The view cache is sized to the number of sub-questions, so pages scrolled out of
            // view are kept instead of being rebound. getSubTestPaperContent must therefore be
            // non-null.
            readingViewHolder.recyclerView.setItemViewCacheSize(mList.get(position).getSubTestPaperContent().size());

            //按页吸附滑动
            PagerSnapHelper snapHelper = new PagerSnapHelper();
            // Clearing the fling listener first is required. attachToRecyclerView throws when the
            // view already has an OnFlingListener, and a recycled holder still carries the snap
            // helper from its previous bind.
            readingViewHolder.recyclerView.setOnFlingListener(null);
            snapHelper.attachToRecyclerView(readingViewHolder.recyclerView);

        } else if (viewType == TYPE_5 || viewType == TYPE_9) {
            final TraslationViewHolder traslationViewHolder = (TraslationViewHolder) holder;
            OverScrollDecoratorHelper.setUpOverScroll(traslationViewHolder.scrollView);
            traslationViewHolder.title.setTextSize(SpUtils.getTextSize());
            if ("5".equals(mList.get(position).getItemType())) {//翻译题
                traslationViewHolder.title.setText((position + 1) + ".[翻译题]" + (!TextUtils.isEmpty(mList.get(position).getReference()) ? "[" + mList.get(position).getReference() + "]" : "") + "(" + (int) mList.get(position).getScore() + "分)");
            } else if ("9".equals(mList.get(position).getItemType())) {//写作题
                traslationViewHolder.title.setText((position + 1) + ".[写作题]" + (!TextUtils.isEmpty(mList.get(position).getReference()) ? "[" + mList.get(position).getReference() + "]" : "") + "(" + (int) mList.get(position).getScore() + "分)");
            }

            traslationViewHolder.content.setTextSize(SpUtils.getTextSize());
            // Translation and writing topics use plain Html.fromHtml, without the span replacement
            // or custom tag handler used by the other layouts.
            traslationViewHolder.content.setText(Html.fromHtml(mList.get(position).getTopic()));
            traslationViewHolder.content.setOnWordClickListener(new GetWordTextView.OnWordClickListener() {
                @Override
                public void onClick(String word) {
                    String s = TextRelaceUtil.replaceWordSpace(word);
                    queryWord(mContext.findViewById(R.id.content), traslationViewHolder.content, s);
                }
            });

            traslationViewHolder.editText.setTextSize(SpUtils.getTextSize());
            // For these item types, the current-answer field holds the typed text itself, not an
            // option number. It is written back on bind, or cleared, so a recycled editor does not
            // show another item's text.
            if (!TextUtils.isEmpty(mList.get(position).getCurrentAnsIndex())){
                traslationViewHolder.editText.setText(mList.get(position).getCurrentAnsIndex());
            }else{
                traslationViewHolder.editText.setText("");
            }
            //编辑框输入变化监听
            TextWatcher textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                // A fresh watcher per bind writes into this position's item. Only edits made while
                // the editor has focus are saved, so text set programmatically while it is
                // unfocused does not overwrite the stored answer.
                @Override
                public void afterTextChanged(Editable s) {
                    if (traslationViewHolder.editText.hasFocus()) {
                        mList.get(position).setCurrentAnsIndex(s.toString());
                    }
                }
            };

            //编辑框获取焦点、失去焦点监听
            traslationViewHolder.editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // The watcher is attached only while the editor is focused and removed when
                    // focus leaves. Together with the focus check above, this limits saving to the
                    // user's own typing.
                    if (hasFocus) {
                        traslationViewHolder.editText.addTextChangedListener(textWatcher);
                    } else {
                        traslationViewHolder.editText.removeTextChangedListener(textWatcher);
                    }
                }
            });
            //解决滑动冲突问题
            traslationViewHolder.editText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Asks the parent chain not to intercept touches that start on the editor, so
                    // dragging inside the text is not taken over by the enclosing scroll view or
                    // pager. Returning false lets the editor handle the touch normally.
                    traslationViewHolder.editText.getParent().requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            });

            // After submitting, the editor becomes unfocusable and its cursor is hidden, so the
            // answer is read-only while the analysis shows. The else branch restores editing for a
            // recycled holder.
            if (mList.get(position).isAnalysisVisible()) {
                traslationViewHolder.editText.setFocusable(false);
                traslationViewHolder.editText.setFocusableInTouchMode(false);
                traslationViewHolder.editText.setCursorVisible(false);
                traslationViewHolder.ll_analysis.setVisibility(View.VISIBLE);
                traslationViewHolder.tv_analysis.setTextSize(SpUtils.getTextSize());
                traslationViewHolder.tv_analysis.setText(Html.fromHtml(mList.get(position).getAnalysis().getAnalysisContent()));

                // Same video gate as in the choice layout: the anonymous check runs first, then
                // the membership check.
                if (!TextUtils.isEmpty(mList.get(position).getVideoUrl())) {
                    traslationViewHolder.ll_video_analysis.setVisibility(View.VISIBLE);
                    traslationViewHolder.tv_video_analysis_title.setTextSize(SpUtils.getTextSize());
                    traslationViewHolder.ll_video_analysis.setOnClickListener(v -> {
                        if (!AnonyMousLoginUtil.dealAnonyMous(mContext)) {
                            checkIsVip(mList.get(position).getVideoUrl());
                        }
                    });
                } else {
                    traslationViewHolder.ll_video_analysis.setVisibility(View.GONE);
                }
            } else {
                traslationViewHolder.editText.setFocusable(true);
                traslationViewHolder.editText.setFocusableInTouchMode(true);
                traslationViewHolder.editText.setCursorVisible(true);
                traslationViewHolder.ll_analysis.setVisibility(View.GONE);
            }

            // The button is disabled immediately to stop repeated taps. The item is then marked as
            // showing analysis and rebound. The next bind sets a new click listener, which makes
            // the button clickable again.
            traslationViewHolder.tvSubmit.setOnClickListener(v -> {
                traslationViewHolder.tvSubmit.setClickable(false);
                //刷新界面
                mList.get(position).setAnalysisVisible(true);
                notifyItemChanged(position);
            });
        }
    }

    /**
     * Looks up a tapped word and shows its pronunciation and first meaning in a snackbar. An empty
     * word only clears the text selection.
     */
    private void queryWord(View rootView, View spanView, String word) {
        if (TextUtils.isEmpty(word)) {
            ((GetWordTextView) spanView).dismissSelected();
        } else {
            // Lookups are throttled to one per second across every item. For example, a lookup at
            // 5000 ms records that time, and a tap at 5600 ms is refused with a toast because 600
            // is under 1000. The time is recorded before the request, so a failed lookup still
            // counts.
            if (System.currentTimeMillis() - mLastClickTime < 1000) {
                ((GetWordTextView) spanView).dismissSelected();
                ToastUtils.showShort(mContext, "词库访问过快！");
            } else {
                mLastClickTime = System.currentTimeMillis();
                ((BaseActivity) mContext).getUserApi().postQueryWord(SpUtils.getPrDeviceId(), word)
                        .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<HttpResult<rzx.com.adultenglish.bean.WordBean>>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                // The loading popup is shown on subscription and kept in
                                // wordDialog so the response or error handler can close it.
                                wordDialog = new XPopup.Builder(mContext)
                                        .hasShadowBg(false)
                                        .dismissOnTouchOutside(false)
                                        .asLoading()
                                        .show();
                            }

                            @Override
                            public void onNext(HttpResult<rzx.com.adultenglish.bean.WordBean> value) {
                                ((GetWordTextView) spanView).dismissSelected();
                                if (wordDialog != null && wordDialog.isShow()) {
                                    wordDialog.dismiss();
                                }
                                // Only a 200 status with a non-null result builds the word
                                // snackbar.
                                if (value.getStatus() == 200) {
                                    if (value.getResult() != null) {
                                        // The snackbar text is built as the word, then " [pron]"
                                        // when a pronunciation exists, then a new line with the
                                        // first part of speech and its meaning. Later parts are
                                        // not shown here.
                                        String pron = "", s = "";
                                        if (!TextUtils.isEmpty(value.getResult().getPron())) {
                                            pron = " [" + value.getResult().getPron() + "]";
                                        }
                                        if (value.getResult().getParts() != null && !value.getResult().getParts().isEmpty()) {
                                            s = "\n" + value.getResult().getParts().get(0).getPart() + " " + value.getResult().getParts().get(0).getMean();
                                        }
                                        TBSnackbar tbSnackbar = TBSnackbar.make(rootView,
                                                value.getResult().getWord() + pron + s, 2500, 3);
                                        // The 更多 action passes the whole result bean as a
                                        // Serializable under flag_word_bean to QueryWordActivity
                                        // and slides the new screen in from the bottom.
                                        tbSnackbar.setAction("更多", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent(mContext, QueryWordActivity.class);
                                                Bundle bundle = new Bundle();
                                                bundle.putSerializable("flag_word_bean", value.getResult());
                                                intent.putExtras(bundle);
                                                mContext.startActivity(intent);
                                                //实现从底部到上出来的效果
                                                mContext.overridePendingTransition(R.anim.slide_bottom_in, 0);
                                            }
                                        });
                                        tbSnackbar.show();
                                    } else {
                                        TBSnackbar.make(rootView, "暂无数据", -1, 3).show();
                                    }
                                } else if (value.getStatus() == 404) {
                                    TBSnackbar.make(rootView, "词库暂无该单词！", -1, 3).show();
                                } else {
                                    TBSnackbar.make(rootView, "暂无数据", -1, 3).show();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A network failure closes the loading popup and shows a generic
                                // failure toast.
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
        }
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give zero items.
        return mList != null && !mList.isEmpty() ? mList.size() : 0;
    }

    /**
     * Holds the choice layout's views, including three knowledge-point sections: layout1 for the
     * correct answer's point, layout2 for the wrongly chosen option's point, and layout3 for the
     * remaining options. Each section has a view-more button and a content area that stays hidden
     * until its data loads.
     */
    public class ChooseViewHolder extends RecyclerView.ViewHolder {
        ScrollView scrollView;
        TextView choose_title;
        GetWordTextView choose_content;
        LinearLayout ll_options;
        LinearLayout ll_analysis;
        TextView tv_analysis;
        TextView tv_result;
        ImageView iv_result;
        LinearLayout layout_video;

        RelativeLayout layout1, layout2, layout3;
        TextView viewMoreTv1, viewMoreTv2, viewMoreTv3;
        LinearLayout content1, content2, content3;
        ImageView ivPlay1, ivPlay2;
        FitHeightRecyclerView recyclerView3;
        TextView tv_toDoMore1, tv_toDoMore2;
        TextView tv_title1, tv_title2;
        LinearLayout ll_video_analysis;
        TextView tv_video_analysis_title;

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

            ll_video_analysis = itemView.findViewById(R.id.ll_video_analysis);
            tv_video_analysis_title = itemView.findViewById(R.id.tv_video_analysis_title);

        }
    }

    /**
     * Holds the reading layout: a drag handle that resizes the bottom panel, and a nested
     * horizontal list of sub-questions.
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
     * Holds the translation layout: an answer editor, an analysis area with an optional video
     * entry, and a submit button.
     */
    public class TraslationViewHolder extends RecyclerView.ViewHolder {
        ScrollView scrollView;
        TextView title;
        GetWordTextView content;
        EditText editText;
        LinearLayout ll_analysis;
        TextView tv_analysis;
        LinearLayout ll_video_analysis;
        TextView tv_video_analysis_title;
        TextView tvSubmit;

        public TraslationViewHolder(View itemView) {
            super(itemView);
            scrollView = itemView.findViewById(R.id.scrollView);
            title = itemView.findViewById(R.id.title);
            content = itemView.findViewById(R.id.content);
            editText = itemView.findViewById(R.id.et_answer);
            ll_analysis = itemView.findViewById(R.id.ll_analysis);
            tv_analysis = itemView.findViewById(R.id.tv_analysis);
            ll_video_analysis = itemView.findViewById(R.id.ll_video_analysis);
            tv_video_analysis_title = itemView.findViewById(R.id.tv_video_analysis_title);
            tvSubmit = itemView.findViewById(R.id.tv_submit);
        }
    }

    /**
     * First knowledge-point section, for the correct answer's option. The request body is built
     * now, at bind time, and captured by the click listener, so nothing is fetched until the user
     * taps view more.
     */
    private void showLayout1(ChooseViewHolder holder, int position) {
        holder.layout1.setVisibility(View.VISIBLE);
        holder.content1.setVisibility(View.GONE);
        holder.viewMoreTv1.setVisibility(View.VISIBLE);
        holder.viewMoreTv1.setTextSize(SpUtils.getTextSize());
        JSONArray ja = new JSONArray();
        JSONObject jo = new JSONObject();

        try {
            // The body is a one-element JSON array pairing the correct option's knowledge id with
            // its one-based number. For example, answer "2" pairs the knowId of options.get(1)
            // with option "2". Answer numbers above 5 leave out the option key.
            jo.put("knowId", mList.get(position).getOptions().get(Integer.valueOf(mList.get(position).getAnswerIndex()) - 1).getKnowId());
            if ("1".equals(mList.get(position).getAnswerIndex())) {
                jo.put("option", "1");
            }
            if ("2".equals(mList.get(position).getAnswerIndex())) {
                jo.put("option", "2");
            }
            if ("3".equals(mList.get(position).getAnswerIndex())) {
                jo.put("option", "3");
            }
            if ("4".equals(mList.get(position).getAnswerIndex())) {
                jo.put("option", "4");
            }
            if ("5".equals(mList.get(position).getAnswerIndex())) {
                jo.put("option", "5");
            }
            ja.put(jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        holder.viewMoreTv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dealAnonyMous stops anonymous users. Everyone else fetches the detail for this
                // single knowledge point.
                if (!AnonyMousLoginUtil.dealAnonyMous(mContext)) {
                    //知识点解析
                    ((BaseActivity) mContext).getUserApi().postObtainKnowAnalysisDetail(SpUtils.getPrDeviceId(), ja.toString())
                            .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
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
                                    if (value.getStatus() == 200) {
                                        // From a non-empty result, only the first entry is shown.
                                        // Its name goes into the section title, and the view-more
                                        // button is swapped for the content area.
                                        if (value.getResult() != null && !value.getResult().isEmpty()) {
                                            holder.viewMoreTv1.setVisibility(View.GONE);
                                            holder.content1.setVisibility(View.VISIBLE);
                                            holder.tv_title1.setTextSize(SpUtils.getTextSize());
                                            holder.tv_title1.setText("考查知识点(" + value.getResult().get(0).getKnowName() + ")解析");
                                            // The practice button appears only when hasPraxis is
                                            // "1". It opens DoMorePraxisActivity with the point's
                                            // knowledge id under key_know_id.
                                            if ("1".equals(value.getResult().get(0).getHasPraxis())) {
                                                holder.tv_toDoMore1.setVisibility(View.VISIBLE);
                                                holder.tv_toDoMore1.setTextSize(SpUtils.getTextSize());
                                                holder.tv_toDoMore1.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        Intent intent1 = new Intent(mContext, DoMorePraxisActivity.class);
                                                        Bundle bundle = new Bundle();
                                                        bundle.putString("key_know_id", value.getResult().get(0).getKnowId());
                                                        intent1.putExtras(bundle);
                                                        mContext.startActivity(intent1);
                                                    }
                                                });
                                            } else {
                                                holder.tv_toDoMore1.setVisibility(View.GONE);
                                            }

                                            // Resource type "1" sets image level 0 on the play
                                            // icon; any other value, including null, sets level 1.
                                            if ((value.getResult().get(0).getResType() != null) && (value.getResult().get(0).getResType().equals("1"))) {
                                                holder.ivPlay1.setImageLevel(0);
                                            } else {
                                                holder.ivPlay1.setImageLevel(1);
                                            }

                                            holder.ivPlay1.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // Type "1" plays resUrl as a video. Type "2" opens
                                                    // resUrl in HtmlAnalysisActivity. Type "6" opens the
                                                    // same screen but passes picTextContent as web_url.
                                                    // Other types do nothing on tap.
                                                    if (value.getResult().get(0).getResType() != null && value.getResult().get(0).getResType().equals("1")) {
                                                        Intent intent = new Intent(mContext, VideoAnalysisActivity.class);
                                                        Bundle bundle = new Bundle();
                                                        bundle.putString("flag_video_URL", value.getResult().get(0).getResUrl());
                                                        intent.putExtras(bundle);
                                                        mContext.startActivity(intent);
                                                    } else if (value.getResult().get(0).getResType() != null && value.getResult().get(0).getResType().equals("2")) {
                                                        Intent intent2 = new Intent(mContext, HtmlAnalysisActivity.class);
                                                        Bundle bundle2 = new Bundle();
                                                        bundle2.putString("res_title", value.getResult().get(0).getKnowName());
                                                        bundle2.putString("res_type", value.getResult().get(0).getResType());
                                                        bundle2.putString("web_url", value.getResult().get(0).getResUrl());
                                                        intent2.putExtras(bundle2);
                                                        mContext.startActivity(intent2);
                                                    } else if (value.getResult().get(0).getResType() != null && value.getResult().get(0).getResType().equals("6")) {
                                                        Intent intent2 = new Intent(mContext, HtmlAnalysisActivity.class);
                                                        Bundle bundle2 = new Bundle();
                                                        bundle2.putString("res_title", value.getResult().get(0).getKnowName());
                                                        bundle2.putString("res_type", value.getResult().get(0).getResType());
                                                        bundle2.putString("web_url", value.getResult().get(0).getPicTextContent());
                                                        intent2.putExtras(bundle2);
                                                        mContext.startActivity(intent2);
                                                    }
                                                }
                                            });
                                            // Sections load in a chain. When the stored choice
                                            // differs from the correct answer, section two
                                            // follows; otherwise section two is hidden and section
                                            // three is prepared directly. The answer index is
                                            // non-null here, because showLayout1 is reached only
                                            // after it passed the checks in onBindViewHolder.
                                            if (mList.get(position).getCurrentAnsIndex() != null && !mList.get(position).getAnswerIndex().equals(mList.get(position).getCurrentAnsIndex())) {
                                                showLayout2(holder, position);
                                            } else {
                                                holder.layout2.setVisibility(View.GONE);
                                                showLayout3(holder, position);
                                            }
                                        } else {
                                            ToastUtils.showShort(mContext, "暂无数据");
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

            }
        });
    }

    /**
     * Second section, for the option the user chose wrongly. It is reached only from section one
     * after a wrong choice. When that option has no knowledge id, this section is skipped and
     * section three is prepared straight away.
     */
    private void showLayout2(ChooseViewHolder holder, int position) {
        if (mList.get(position).getCurrentAnsIndex() != null && !mList.get(position).getAnswerIndex().equals(mList.get(position).getCurrentAnsIndex())
                && TextUtils.isEmpty(mList.get(position).getOptions().get(Integer.valueOf(mList.get(position).getCurrentAnsIndex()) - 1).getKnowId())) {
            //该选项没有知识点 直接加载其他知识点
            showLayout3(holder, position);
        } else {
                holder.layout2.setVisibility(View.VISIBLE);
                holder.content2.setVisibility(View.GONE);
                holder.viewMoreTv2.setVisibility(View.VISIBLE);
                holder.viewMoreTv2.setTextSize(SpUtils.getTextSize());
                JSONArray ja = new JSONArray();
                JSONObject jo = new JSONObject();

                try {
                    // Same body shape as section one, but keyed by the chosen option. For example,
                    // choice "4" uses the knowId of options.get(3) with option "4".
                    jo.put("knowId", mList.get(position).getOptions().get(Integer.valueOf(mList.get(position).getCurrentAnsIndex()) - 1).getKnowId());
                    if ("1".equals(mList.get(position).getCurrentAnsIndex())) {
                        jo.put("option", "1");
                    }
                    if ("2".equals(mList.get(position).getCurrentAnsIndex())) {
                        jo.put("option", "2");
                    }
                    if ("3".equals(mList.get(position).getCurrentAnsIndex())) {
                        jo.put("option", "3");
                    }
                    if ("4".equals(mList.get(position).getCurrentAnsIndex())) {
                        jo.put("option", "4");
                    }
                    if ("5".equals(mList.get(position).getCurrentAnsIndex())) {
                        jo.put("option", "5");
                    }
                    ja.put(jo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                holder.viewMoreTv2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //知识点解析
                        ((BaseActivity) mContext).getUserApi().postObtainKnowAnalysisDetail(SpUtils.getPrDeviceId(), ja.toString())
                                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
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
                                        if (value.getStatus() == 200) {
                                            if (value.getResult() != null && !value.getResult().isEmpty()) {
                                                holder.viewMoreTv2.setVisibility(View.GONE);
                                                holder.content2.setVisibility(View.VISIBLE);
                                                holder.tv_title2.setTextSize(SpUtils.getTextSize());
                                                // The title marks this point as the one behind the
                                                // wrong choice. The practice button and play icon
                                                // behave as in section one.
                                                holder.tv_title2.setText("错选知识点(" + value.getResult().get(0).getKnowName() + ")解析");
                                                if ("1".equals(value.getResult().get(0).getHasPraxis())) {
                                                    holder.tv_toDoMore2.setVisibility(View.VISIBLE);
                                                    holder.tv_toDoMore2.setTextSize(SpUtils.getTextSize());
                                                    holder.tv_toDoMore2.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            Intent intent1 = new Intent(mContext, DoMorePraxisActivity.class);
                                                            Bundle bundle = new Bundle();
                                                            bundle.putString("key_know_id", value.getResult().get(0).getKnowId());
                                                            intent1.putExtras(bundle);
                                                            mContext.startActivity(intent1);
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
                                                        if (value.getResult().get(0).getResType() != null && value.getResult().get(0).getResType().equals("1")) {
                                                            Intent intent = new Intent(mContext, VideoAnalysisActivity.class);
                                                            Bundle bundle = new Bundle();
                                                            bundle.putString("flag_video_URL", value.getResult().get(0).getResUrl());
                                                            intent.putExtras(bundle);
                                                            mContext.startActivity(intent);
                                                        } else if (value.getResult().get(0).getResType() != null && value.getResult().get(0).getResType().equals("2")) {
                                                            Intent intent2 = new Intent(mContext, HtmlAnalysisActivity.class);
                                                            Bundle bundle2 = new Bundle();
                                                            bundle2.putString("res_title", value.getResult().get(0).getKnowName());
                                                            bundle2.putString("res_type", value.getResult().get(0).getResType());
                                                            bundle2.putString("web_url", value.getResult().get(0).getResUrl());
                                                            intent2.putExtras(bundle2);
                                                            mContext.startActivity(intent2);
                                                        } else if (value.getResult().get(0).getResType() != null && value.getResult().get(0).getResType().equals("6")) {
                                                            Intent intent2 = new Intent(mContext, HtmlAnalysisActivity.class);
                                                            Bundle bundle2 = new Bundle();
                                                            bundle2.putString("res_title", value.getResult().get(0).getKnowName());
                                                            bundle2.putString("res_type", value.getResult().get(0).getResType());
                                                            bundle2.putString("web_url", value.getResult().get(0).getPicTextContent());
                                                            intent2.putExtras(bundle2);
                                                            mContext.startActivity(intent2);
                                                        }
                                                    }
                                                });

                                                // Section three is prepared only after section two's
                                                // data arrives, which keeps the sections in order on
                                                // screen.
                                                showLayout3(holder, position);
                                            } else {
                                                ToastUtils.showShort(mContext, "暂无数据");
                                            }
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
    }

    /**
     * Third section, listing knowledge points of the options that are neither the correct answer
     * nor the user's wrong choice.
     */
    private void showLayout3(ChooseViewHolder holder, int position) {
        //展示其他知识点
        List<OptionAndKnowIdBean> allKnowIdList = new ArrayList<>();
        // Collects each option that has a knowledge id and tags it with its one-based number, for
        // the first five options.
        for (int i = 0; i < mList.get(position).getOptions().size(); i++) {
            if (!TextUtils.isEmpty(mList.get(position).getOptions().get(i).getKnowId())) {
                OptionAndKnowIdBean aBean = new OptionAndKnowIdBean();
                aBean.setKnowId(mList.get(position).getOptions().get(i).getKnowId());
                if (i == 0) {
                    aBean.setOption("1");
                }
                if (i == 1) {
                    aBean.setOption("2");
                }
                if (i == 2) {
                    aBean.setOption("3");
                }
                if (i == 3) {
                    aBean.setOption("4");
                }
                if (i == 4) {
                    aBean.setOption("5");
                }
                allKnowIdList.add(aBean);
            }
        }
        // Drops the wrongly chosen option's entry, then the correct answer's entry. For example,
        // four options with ids, answer "2" and choice "3" leave the entries for options 1 and 4.
        if (mList.get(position).getCurrentAnsIndex() != null && !mList.get(position).getAnswerIndex().equals(mList.get(position).getCurrentAnsIndex())) {
            for (int j = 0; j < allKnowIdList.size(); j++) {
                if (allKnowIdList.get(j).getOption().equals(mList.get(position).getCurrentAnsIndex())) {
                    allKnowIdList.remove(j);
                }
            }
        }
        for (int k = 0; k < allKnowIdList.size(); k++) {
            if (allKnowIdList.get(k).getOption().equals(mList.get(position).getAnswerIndex())) {
                allKnowIdList.remove(k);
            }
        }

        // When no entry remains, layout3 keeps the hidden state set during binding.
        if (!allKnowIdList.isEmpty()) {
            holder.layout3.setVisibility(View.VISIBLE);
            holder.content3.setVisibility(View.GONE);
            holder.viewMoreTv3.setVisibility(View.VISIBLE);
            holder.viewMoreTv3.setTextSize(SpUtils.getTextSize());

            // Unlike the first two sections, this body lists every remaining point, each with its
            // knowId and option.
            JSONArray ja = new JSONArray();
            for (int m = 0; m < allKnowIdList.size(); m++) {
                JSONObject jo = new JSONObject();
                try {
                    jo.put("knowId", allKnowIdList.get(m).getKnowId());
                    jo.put("option", allKnowIdList.get(m).getOption());
                    ja.put(jo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            holder.viewMoreTv3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //知识点解析
                    ((BaseActivity) mContext).getUserApi().postObtainKnowAnalysisDetail(SpUtils.getPrDeviceId(), ja.toString())
                            .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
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
                                    if (value.getStatus() == 200) {
                                        if (value.getResult() != null && !value.getResult().isEmpty()) {
                                            holder.viewMoreTv3.setVisibility(View.GONE);
                                            holder.content3.setVisibility(View.VISIBLE);

                                            holder.recyclerView3.setNestedScrollingEnabled(false);
                                            holder.recyclerView3.setLayoutManager(new LinearLayoutManager(mContext));
                                            // Every returned entry is listed through
                                            // OtherAnalysisRvAdapter. The callback's position is
                                            // the row within this result list, not the question
                                            // position, and it selects that row's knowledge id for
                                            // the practice screen.
                                            OtherAnalysisRvAdapter adapter = new OtherAnalysisRvAdapter(mContext, value.getResult());
                                            adapter.setDoMoreClickListener(new OtherAnalysisRvAdapter.DoMoreClickListener() {
                                                @Override
                                                public void onDoMoreClick(int position) {
                                                    Intent intent1 = new Intent(mContext, DoMorePraxisActivity.class);
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("key_know_id", value.getResult().get(position).getKnowId());
                                                    intent1.putExtras(bundle);
                                                    mContext.startActivity(intent1);
                                                }
                                            });
                                            holder.recyclerView3.setAdapter(adapter);
                                        } else {
                                            ToastUtils.showShort(mContext, "暂无数据");
                                        }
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

    /**
     * Checks membership for the current course before opening a video analysis. The loading popup
     * carries a verifying title while the request runs.
     */
    private void checkIsVip(String url) {
        ((BaseActivity) mContext).getOneApi().booleanIsVip(SpUtils.getPrDeviceId(), SpUtils.getCurrentCourseId())
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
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
                            // The outcome is handled in the dismiss callback, after the popup has
                            // closed. Status 200 with true opens the video at url, false offers
                            // the purchase dialog, and any other status shows the server's
                            // message. When the popup is no longer showing, the response is not
                            // acted on.
                            queryVipDialog.dismissWith(() -> {
                                if (value.getStatus() == 200) {
                                    if (value.getResult()) {//成为会员,可查看视频解析
                                        Intent intent = new Intent(mContext, VideoAnalysisActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("flag_video_URL", url);
                                        intent.putExtras(bundle);
                                        mContext.startActivity(intent);
                                    } else {
                                        //转到购买界面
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
                        // A failure closes the popup and shows a toast without opening anything.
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
     * Asks whether to buy membership. Confirming opens BuyOrRenewalsVipActivity with the current
     * course id and a source tag that marks video analysis as the origin. Declining only closes
     * the dialog.
     */
    public void go2BuyVip() {
        new AlertDialog.Builder(mContext).setTitle("提示").setMessage("该功能为会员功能，立即开通会员？")
                .setPositiveButton("开通", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(mContext, BuyOrRenewalsVipActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("key_course_id", SpUtils.getCurrentCourseId());
                        bundle.putString("key_source_from", "from_video_analysis");
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }
                })
                .setNegativeButton("暂不", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
