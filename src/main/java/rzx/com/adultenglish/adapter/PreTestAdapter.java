/*
 * Shows exam questions as RecyclerView pages, picking one of three layouts from each bean's item
 * type string: questions answered by tapping an option, passages with a horizontally paged set of
 * sub-questions, and questions answered by typing text. Answers go straight back into the shared
 * bean list in the same current-answer field: option taps store a 1-based index string, and typed
 * text is stored as it is. A TestInfoListener is told the position when an option question, or the
 * last sub-question of a passage, is answered. When a bean's analysis flag is set, binding locks
 * the inputs, and for option questions it marks the stored answer right or wrong. Tapping a word
 * in any question text runs a throttled dictionary lookup that shows a loading popup and then a
 * snackbar.
 */
package rzx.com.adultenglish.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.activity.QueryWordActivity;
import rzx.com.adultenglish.base.BaseActivity;
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.bean.PrePraxisBean;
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

public class PreTestAdapter extends RecyclerView.Adapter {

    /**
     * Each view type constant reuses the number in the bean's item type string, so item type "4"
     * maps to view type 4; 6 and 7 have no constant, so those strings fall through
     * getItemViewType's chain.
     */
    private final int TYPE_1 = 1;//单项选择题
    private final int TYPE_2 = 2;//阅读理解
    private final int TYPE_3 = 3;//完形填空
    private final int TYPE_4 = 4;//挑错
    private final int TYPE_5 = 5;//翻译

    private final int TYPE_8 = 8;//交际用语

    private final int TYPE_9 = 9;//写作
    private final int TYPE_10 = 10;//完成对话


    /**
     * Optional callback; every call site checks it for null, so binding works before
     * setTestListener is ever called.
     */
    private TestInfoListener mListener;
    /**
     * Needed as an Activity, not a plain Context, for findViewById, startActivity with
     * overridePendingTransition, and the BaseActivity cast in queryWord.
     */
    private Activity mContext;
    /**
     * The caller's list is held as given, and binding writes the learner's answers into these
     * beans, so the caller reads them back from the same objects.
     */
    private List<PrePraxisBean.ContentBean> mList;

    /**
     * A null list is allowed here; getItemCount then reports 0.
     */
    public PreTestAdapter(Activity context, List<PrePraxisBean.ContentBean> list) {
        mContext = context;
        mList = list;
    }

    public void setTestListener(TestInfoListener listener) {
        this.mListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Compares the item type string against each known value in turn; for example "10" gives
        // TYPE_10, while null or any other string such as "6" falls back to the base adapter's
        // default view type of 0.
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
        // Three layouts serve the eight view types: option list, passage with paged sub-questions,
        // and typed answer box; these groups must match the casts in onBindViewHolder.
        RecyclerView.ViewHolder viewHolder = null;
        View mView;
        switch (viewType) {
            case TYPE_1:
            case TYPE_4:
            case TYPE_8:
                mView = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_test_choose, parent, false);
                viewHolder = new ChooseViewHolder(mView);
                break;
            case TYPE_2:
            case TYPE_3:
            case TYPE_10:
                mView = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_test_reading, parent, false);
                viewHolder = new ReadingViewHolder(mView);
                break;
            case TYPE_5:
            case TYPE_9:
                mView = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_test_traslation, parent, false);
                viewHolder = new TraslationViewHolder(mView);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Switches on the holder's own view type, so the cast in each case matches the holder that
        // onCreateViewHolder built for it.
        final int viewType = holder.getItemViewType();
        switch (viewType) {
            case TYPE_1:
            case TYPE_4:
            case TYPE_8:
                final ChooseViewHolder chooseViewHolder = (ChooseViewHolder) holder;
                OverScrollDecoratorHelper.setUpOverScroll(chooseViewHolder.scrollView);
                chooseViewHolder.choose_title.setTextSize(SpUtils.getTextSize());
                // The title is the 1-based position, a type label, an optional bracketed reference
                // and the score cast to int; for position 0, reference "A" and score 2.5 it reads
                // "1.[单项选择题][A](2分)".
                if ("1".equals(mList.get(position).getItemType())) {
                    chooseViewHolder.choose_title.setText((position + 1) + ".[单项选择题]" + (!TextUtils.isEmpty(mList.get(position).getReference()) ? "[" + mList.get(position).getReference() + "]" : "") + "(" + (int) mList.get(position).getScore() + "分)");
                } else if ("4".equals(mList.get(position).getItemType())) {
                    chooseViewHolder.choose_title.setText((position + 1) + ".[挑错题]" + (!TextUtils.isEmpty(mList.get(position).getReference()) ? "[" + mList.get(position).getReference() + "]" : "") + "(" + (int) mList.get(position).getScore() + "分)");

                } else if ("8".equals(mList.get(position).getItemType())) {
                    chooseViewHolder.choose_title.setText((position + 1) + ".[交际用语]" + (!TextUtils.isEmpty(mList.get(position).getReference()) ? "[" + mList.get(position).getReference() + "]" : "") + "(" + (int) mList.get(position).getScore() + "分)");

                }

                chooseViewHolder.choose_content.setTextSize(SpUtils.getTextSize());
                // The topic HTML first goes through replaceSpan and is then parsed with
                // CustomTagHandler, which Html.fromHtml calls for tags it does not handle itself.
                String content = TextRelaceUtil.replaceSpan(mList.get(position).getTopic());
                chooseViewHolder.choose_content.setText(Html.fromHtml(content, null, new CustomTagHandler()));
                // A tapped word is normalised by replaceWordSpace and looked up, with the result
                // snackbar anchored to the activity's view that has id content.
                chooseViewHolder.choose_content.setOnWordClickListener(new GetWordTextView.OnWordClickListener() {
                    @Override
                    public void onClick(String word) {
                        String wordThen = TextRelaceUtil.replaceWordSpace(word);
                        queryWord(mContext.findViewById(R.id.content), chooseViewHolder.choose_content, wordThen);
                    }
                });

                //选项 ll_options
                //动态添加选项
                final List<LinearLayout> optionLayoutList = new ArrayList<>();
                if (mList.get(position).getOptions() != null && !mList.get(position).getOptions().isEmpty()) {

                    chooseViewHolder.ll_options.setVisibility(View.VISIBLE);
                    if (!optionLayoutList.isEmpty()) {
                        optionLayoutList.clear();
                    }
                    // Clears rows left from an earlier bind of this recycled holder before new
                    // ones are added, so options do not pile up.
                    if (chooseViewHolder.ll_options.getChildCount() >= 0) {
                        chooseViewHolder.ll_options.removeAllViews();
                    }

                    // One row per option, tagged with its 0-based index; the click handler reads
                    // the tag back to learn which option was picked.
                    for (int i = 0; i < mList.get(position).getOptions().size(); i++) {
                        LinearLayout optionsLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_choose_option, chooseViewHolder.ll_options, false);
                        optionsLayout.setTag(i);
                        chooseViewHolder.ll_options.addView(optionsLayout);
                        optionLayoutList.add(optionsLayout);
                    }
                    // Every row starts in the unselected style, with its letter from Num2Letter(j)
                    // and plain text converted from the option's HTML; a saved answer is
                    // re-highlighted after this loop.
                    for (int j = 0; j < optionLayoutList.size(); j++) {
                        optionLayoutList.get(j).findViewById(R.id.tv_option_letter).setBackground(mContext.getResources().getDrawable(R.drawable.option_normal));
                        ((TextView) optionLayoutList.get(j).findViewById(R.id.tv_option_letter)).setText(OptionsUtil.Num2Letter(j));
                        ((TextView) optionLayoutList.get(j).findViewById(R.id.tv_option_letter)).setTextColor(mContext.getResources().getColor(R.color.options_unselected_color));
                        ((TextView) optionLayoutList.get(j).findViewById(R.id.tv_option_title)).setTextSize(SpUtils.getTextSize());
                        ((TextView) optionLayoutList.get(j).findViewById(R.id.tv_option_title)).setText(HtmlUtil.Html2Text(mList.get(position).getOptions().get(j).getContent()));
                        ((TextView) optionLayoutList.get(j).findViewById(R.id.tv_option_title)).setTextColor(mContext.getResources().getColor(R.color.options_unselected_color));
                        // A click stores the 1-based choice as a string (tag 0 gives "1"),
                        // restyles every row so only the clicked one looks selected, then reports
                        // this question's position to the listener.
                        optionLayoutList.get(j).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //do answer
                                mList.get(position).setCurrentAnsIndex(String.valueOf((Integer) v.getTag() + 1));
                                //选中去做别的
                                for (int k = 0; k < optionLayoutList.size(); k++) {
                                    // Tags were set as Integer in the creation loop, so unboxing
                                    // them here gives the clicked row's index.
                                    if (k == (Integer) v.getTag()) {
                                        optionLayoutList.get(k).findViewById(R.id.tv_option_letter).setBackground(mContext.getResources().getDrawable(R.drawable.option_selected));
                                        ((TextView) optionLayoutList.get(k).findViewById(R.id.tv_option_letter)).setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                                    } else {
                                        optionLayoutList.get(k).findViewById(R.id.tv_option_letter).setBackground(mContext.getResources().getDrawable(R.drawable.option_normal));
                                        ((TextView) optionLayoutList.get(k).findViewById(R.id.tv_option_letter)).setTextColor(mContext.getResources().getColor(R.color.options_unselected_color));

                                    }
                                }

                                if (mListener != null) {
                                    mListener.onOptionsClick(position);
                                }
                            }
                        });
                    }

                    // Restores a saved answer: the stored string is 1-based, so "2" highlights the
                    // row at index 1; the value must parse as an integer or Integer.valueOf
                    // throws, and a number outside the range highlights no row.
                    if (!TextUtils.isEmpty(mList.get(position).getCurrentAnsIndex())) {
                        for (int o = 0; o < optionLayoutList.size(); o++) {
                            if (o == Integer.valueOf(mList.get(position).getCurrentAnsIndex()) - 1) {
                                optionLayoutList.get(o).findViewById(R.id.tv_option_letter).setBackground(mContext.getResources().getDrawable(R.drawable.option_selected));
                                ((TextView) optionLayoutList.get(o).findViewById(R.id.tv_option_letter)).setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                            } else {
                                optionLayoutList.get(o).findViewById(R.id.tv_option_letter).setBackground(mContext.getResources().getDrawable(R.drawable.option_normal));
                                ((TextView) optionLayoutList.get(o).findViewById(R.id.tv_option_letter)).setTextColor(mContext.getResources().getColor(R.color.options_unselected_color));
                            }
                        }
                    }

                } else {
                    // Questions with null or empty options show no option area; optionLayoutList
                    // stays empty, which the analysis step below allows for.
                    chooseViewHolder.ll_options.setVisibility(View.GONE);
                }

                //analyse
                if (mList.get(position).isAnalysisVisible()) {
                    // Analysis mode locks the answer by making each row unclickable; this runs
                    // after setOnClickListener above, which makes a view clickable again, so the
                    // order matters.
                    if (!optionLayoutList.isEmpty()) {
                        for (int p = 0; p < optionLayoutList.size(); p++) {
                            optionLayoutList.get(p).setClickable(false);
                        }
                    }
                    chooseViewHolder.ll_analysis.setVisibility(View.VISIBLE);
                    // Counted correct only when the stored answer string equals answerIndex
                    // exactly, so a question with no stored answer shows as wrong; iv_result uses
                    // level 0 for right and 1 for wrong.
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
                } else {
                    chooseViewHolder.ll_analysis.setVisibility(View.GONE);
                }

                break;
            case TYPE_2:
            case TYPE_3:
            case TYPE_10:
                ReadingViewHolder readingViewHolder = (ReadingViewHolder) holder;
                OverScrollDecoratorHelper.setUpOverScroll(readingViewHolder.scrollView);
                // The drag handle resizes layoutBottom: ACTION_DOWN snapshots the finger position
                // and the layout's current bounds, and each ACTION_MOVE derives the height from
                // the total offset since that down event, not from the last move.
                readingViewHolder.btnDrag.setOnTouchListener(new View.OnTouchListener() {

                    // These fields belong to the anonymous listener, so each bind starts with
                    // fresh values and a move only uses the snapshot from its own down event.
                    float startX;
                    float startY;
                    float offsetX;
                    float offsetY;
                    int left;
                    int right;
                    int top;
                    int bottom;
                    int rootLayoutHeight;
                    int dragBtnHeight;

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
                                // Worked example: root 1000, top 600, handle 50; dragging up 100
                                // px gives offsetY -100 and height 1000 - 600 + 100 = 500, which
                                // is kept because it lies between 50 and 1000 - 250 = 750.
                                offsetX = event.getRawX() - startX;
                                offsetY = event.getRawY() - startY;

                                //计算出LinearLayout的位置和上下左右的位置
                                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) readingViewHolder.layoutBottom.getLayoutParams();

                                //设置View的高度等于 整个布局减去偏移量
                                int height = (int) (rootLayoutHeight - top - offsetY);

                                //控制不能拖拽出布局
                                if (height < dragBtnHeight || height > rootLayoutHeight - dragBtnHeight * 5) {
                                    // A height outside the allowed band leaves the layout
                                    // unchanged for this move event.
                                    return false;
                                }

                                // The same LayoutParams object is passed back through
                                // setLayoutParams so the new height is laid out.
                                layoutParams.height = height;
                                readingViewHolder.layoutBottom.setLayoutParams(layoutParams);
                                break;
                        }
                        // Returning false leaves the drag view's own touch handling in place.
                        return false;
                    }
                });
                readingViewHolder.title.setTextSize(SpUtils.getTextSize());
                // Passage titles, unlike the other two layouts, carry no question number prefix.
                if ("2".equals(mList.get(position).getItemType())) {
                    readingViewHolder.title.setText("[阅读理解题]" + (!TextUtils.isEmpty(mList.get(position).getReference()) ? "[" + mList.get(position).getReference() + "]" : "") + "(" + (int) mList.get(position).getScore() + "分)");
                } else if ("3".equals(mList.get(position).getItemType())) {
                    readingViewHolder.title.setText("[完形填空题]" + (!TextUtils.isEmpty(mList.get(position).getReference()) ? "[" + mList.get(position).getReference() + "]" : "") + "(" + (int) mList.get(position).getScore() + "分)");
                } else if ("10".equals(mList.get(position).getItemType())) {
                    readingViewHolder.title.setText("[完成对话]" + (!TextUtils.isEmpty(mList.get(position).getReference()) ? "[" + mList.get(position).getReference() + "]" : "") + "(" + (int) mList.get(position).getScore() + "分)");
                }

                readingViewHolder.content.setTextSize(SpUtils.getTextSize());
                String topic = TextRelaceUtil.replaceSpan(mList.get(position).getTopic());
                readingViewHolder.content.setText(Html.fromHtml(topic, null, new CustomTagHandler()));
                readingViewHolder.content.setOnWordClickListener(new GetWordTextView.OnWordClickListener() {
                    @Override
                    public void onClick(String word) {
                        String wordThen = TextRelaceUtil.replaceWordSpace(word);
                        queryWord(mContext.findViewById(R.id.content), readingViewHolder.content, wordThen);
                    }
                });
                // Sub-questions page horizontally, and nested scrolling is turned off for this
                // inner list.
                SmoothScrollLayoutManager layoutManager = new SmoothScrollLayoutManager(mContext);
                layoutManager.setOrientation(RecyclerView.HORIZONTAL);
                readingViewHolder.recyclerView.setLayoutManager(layoutManager);
                readingViewHolder.recyclerView.setNestedScrollingEnabled(false);

                // A fresh inner adapter is built per bind from this question's bean; with 4
                // sub-questions, an answer on page 1 scrolls to page 2, and only an answer on page
                // 3 reaches the outer listener, with the passage's own position.
                PreReadingTestAdapter adapter = new PreReadingTestAdapter(mContext, mList.get(position));
                adapter.setTestListener(new TestInfoListener() {
                    @Override
                    public void onOptionsClick(int currentPosition) {
                        //已选择
                        if (currentPosition == mList.get(position).getSubTestPaperContent().size() - 1) {
                            if (mListener != null) {
                                mListener.onOptionsClick(position);
                            }
                        } else {
                            readingViewHolder.recyclerView.smoothScrollToPosition(currentPosition + 1);
                        }
                    }
                });
                readingViewHolder.recyclerView.setAdapter(adapter);
                // Caching as many item views as there are sub-questions keeps every page alive
                // while paging back and forth; getSubTestPaperContent must not be null here or in
                // the listener above.
                readingViewHolder.recyclerView.setItemViewCacheSize(mList.get(position).getSubTestPaperContent().size());

                // 设置滑动类似ViewPager
                PagerSnapHelper snapHelper = new PagerSnapHelper();
                // A recycled holder still has the helper from its earlier bind, so clearing the
                // fling listener first lets the new helper attach.
                readingViewHolder.recyclerView.setOnFlingListener(null);//解决Cannot add multiple SnapHelpers to a RecyclerView的异常
                snapHelper.attachToRecyclerView(readingViewHolder.recyclerView);

                break;

            case TYPE_5:
            case TYPE_9:
                final TraslationViewHolder traslationViewHolder = (TraslationViewHolder) holder;
                OverScrollDecoratorHelper.setUpOverScroll(traslationViewHolder.scrollView);


                traslationViewHolder.title.setTextSize(SpUtils.getTextSize());
                if ("5".equals(mList.get(position).getItemType())) {
                    traslationViewHolder.title.setText((position + 1) + ".[翻译题]" + (!TextUtils.isEmpty(mList.get(position).getReference()) ? "[" + mList.get(position).getReference() + "]" : "") + "(" + (int) mList.get(position).getScore() + "分)");

                } else if ("9".equals(mList.get(position).getItemType())) {
                    traslationViewHolder.title.setText((position + 1) + ".[写作题]" + (!TextUtils.isEmpty(mList.get(position).getReference()) ? "[" + mList.get(position).getReference() + "]" : "") + "(" + (int) mList.get(position).getScore() + "分)");

                }

                traslationViewHolder.content.setTextSize(SpUtils.getTextSize());
                // Translation and writing topics use plain Html.fromHtml, without the replaceSpan
                // step or custom tag handler used by the other two layouts.
                traslationViewHolder.content.setText(Html.fromHtml(mList.get(position).getTopic()));
                traslationViewHolder.content.setOnWordClickListener(new GetWordTextView.OnWordClickListener() {
                    @Override
                    public void onClick(String word) {
                        String wordThen = TextRelaceUtil.replaceWordSpace(word);
                        queryWord(mContext.findViewById(R.id.content), traslationViewHolder.content, wordThen);
                    }
                });

                traslationViewHolder.editText.setTextSize(SpUtils.getTextSize());

                // The previous bind's watcher is detached before setText; it still points at the
                // old position, so leaving it on could copy this question's text into the earlier
                // question's bean.
                if (traslationViewHolder.textWatcher != null) {
                    traslationViewHolder.editText.removeTextChangedListener(traslationViewHolder.textWatcher);
                }
                // For these types the current-answer field holds the typed text itself, not an
                // option index.
                if (!TextUtils.isEmpty(mList.get(position).getCurrentAnsIndex())) {
                    traslationViewHolder.editText.setText(mList.get(position).getCurrentAnsIndex());
                } else {
                    traslationViewHolder.editText.setText("");
                }

                // Saves the text into the bean only while the box has focus, so the setText calls
                // made during binding are not recorded as answers.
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

                // Kept on the holder so the next bind can remove it; it is attached now only if
                // the box already has focus, and otherwise the focus listener attaches it.
                traslationViewHolder.textWatcher = textWatcher;
                if (traslationViewHolder.editText.hasFocus()) {
                    traslationViewHolder.editText.addTextChangedListener(textWatcher);
                }
                // Focus decides whether typing is recorded: gaining focus adds this bind's
                // watcher, and losing focus removes it.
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
                // keep the parent from intercepting touches while the answer box scrolls
                traslationViewHolder.editText.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        traslationViewHolder.editText.getParent().requestDisallowInterceptTouchEvent(true);
                        // Returning false still lets the EditText process the touch itself.
                        return false;
                    }
                });

                //analyse
                if (mList.get(position).isAnalysisVisible()) {
                    // Analysis mode only disables the answer box; ll_analysis is hidden in both
                    // branches, so no analysis is shown for these types.
                    traslationViewHolder.editText.setEnabled(false);
                    traslationViewHolder.ll_analysis.setVisibility(View.GONE);
                } else {
                    traslationViewHolder.editText.setEnabled(true);
                    traslationViewHolder.ll_analysis.setVisibility(View.GONE);
                }

                break;


        }
    }

    /**
     * Shared by all lookups: holds the loading popup of the latest request so that request's
     * callbacks can dismiss it.
     */
    BasePopupView wordDialog = null;
    /**
     * Time of the last accepted lookup in milliseconds, shared across every question in this
     * adapter; the starting value of 0 lets the first tap through.
     */
    private long mLastClickTime = 0;

    /**
     * spanView must be a GetWordTextView and the activity a BaseActivity, since both are cast
     * here; rootView is where the result snackbar is anchored.
     */
    private void queryWord(View rootView, View spanView, String word) {
        if (TextUtils.isEmpty(word)) {
            ((GetWordTextView) spanView).dismissSelected();
        } else {
            // Allows at most one lookup per second: a tap 700 ms after the last accepted one is
            // refused and does not reset the timer, while a tap at 1200 ms is sent.
            if (System.currentTimeMillis() - mLastClickTime < 1000) {
                ((GetWordTextView) spanView).dismissSelected();
                ToastUtils.showShort(mContext, "词库访问过快！");
            } else {
                // The request is subscribed on a new thread and observed on the main thread, so
                // the popup, snackbar and activity launch below run on the UI thread.
                mLastClickTime = System.currentTimeMillis();

                ((BaseActivity) mContext).getUserApi().postQueryWord(SpUtils.getPrDeviceId(), word)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<HttpResult<WordBean>>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                // The loading popup appears as soon as the request is subscribed
                                // and cannot be closed by tapping outside; onNext and onError each
                                // dismiss it.
                                wordDialog = new XPopup.Builder(mContext)
                                        .hasShadowBg(false)
                                        .dismissOnTouchOutside(false)
                                        .asLoading()
                                        .show();
                            }

                            @Override
                            public void onNext(final HttpResult<WordBean> value) {
                                ((GetWordTextView) spanView).dismissSelected();

                                // The isShow check skips dismissing a popup that is no longer
                                // showing.
                                if (wordDialog != null && wordDialog.isShow()) {
                                    wordDialog.dismiss();
                                }

                                // Status 200 with a result shows the word; 404 shows the not-found
                                // message; any other status, or 200 without a result, is reported
                                // as a failed request.
                                if (value.getStatus() == 200 && value.getResult() != null) {

                                    // Pronunciation and the first part-of-speech entry are
                                    // optional; for word "run", pron "rʌn" and first part "v."
                                    // with meaning "跑", the text is "run [rʌn]" followed by a new
                                    // line with "v. 跑".
                                    String pron = TextUtils.isEmpty(value.getResult().getPron()) ? "" : " [" + value.getResult().getPron() + "]";
                                    String mean = (value.getResult().getParts() != null && !value.getResult().getParts().isEmpty()) ? "\n" + value.getResult().getParts().get(0).getPart() + " " + value.getResult().getParts().get(0).getMean() : "";


                                    // The 更多 action hands the whole result to QueryWordActivity
                                    // under the key flag_word_bean; the cast means the result
                                    // object must be Serializable, or a ClassCastException is
                                    // thrown when the action is tapped.
                                    TBSnackbar snackbar = TBSnackbar.make(rootView, value.getResult().getWord() + pron + mean, 2500, 3);
                                    snackbar.setAction("更多", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(mContext, QueryWordActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putSerializable("flag_word_bean", (Serializable) value.getResult());
                                            intent.putExtras(bundle);
                                            mContext.startActivity(intent);

                                            // Uses slide_bottom_in for the new screen and no exit
                                            // animation for this one.
                                            mContext.overridePendingTransition(R.anim.slide_bottom_in, 0);
                                        }
                                    }).show();
                                } else if (value.getStatus() == 404) {
                                    TBSnackbar.make(rootView, "词库暂无该单词！", -1, 3).show();
                                } else {
                                    TBSnackbar.make(rootView, "请求失败", -1, 3).show();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (wordDialog != null && wordDialog.isShow()) {
                                    wordDialog.dismiss();
                                }
                                // On a network or parsing error the popup closes and a short toast
                                // reports the failure.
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
        // A null list and an empty list both give 0, so the adapter can exist before any data
        // arrives.
        return mList == null || mList.isEmpty() ? 0 : mList.size();
    }


    /**
     * Holder for option questions; every view lookup runs once, in the constructor, so binding can
     * reuse the stored references.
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
        RelativeLayout
                layout1,
                layout2,
                layout3;

        TextView
                viewMoreTv1,
                viewMoreTv2,
                viewMoreTv3;

        LinearLayout
                content1,
                content2,
                content3;

        ImageView
                ivPlay1,
                ivPlay2;
        FitHeightRecyclerView recyclerView3;

        TextView tv_toDoMore1;
        TextView tv_toDoMore2;
        TextView tv_title1;
        TextView tv_title2;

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
     * rootLayout and btnDrag supply the heights that bound layoutBottom while dragging, and
     * recyclerView hosts the paged sub-questions.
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

    public class TraslationViewHolder extends RecyclerView.ViewHolder {
        ScrollView scrollView;
        TextView title;
        GetWordTextView content;
        LinearLayout ll_analysis;
        TextView tv_analysis;
        EditText editText;
        /**
         * The watcher from the most recent bind, null until the first bind; onBindViewHolder
         * removes it before reusing the holder.
         */
        TextWatcher textWatcher;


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
}
