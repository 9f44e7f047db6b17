/*
 * Binds a list of test-paper items to RecyclerView rows, choosing one of three layouts by each
 * item's itemType string: choice questions with option rows, passage questions with a draggable
 * bottom pane holding a horizontal pager of sub-questions, and free-text questions with an answer
 * box. The answers a user gives are written back into the same item objects through
 * setCurrentAnsIndex, so the list returned by getCurrentTestList carries them to the caller. When
 * an item's analysis flag is set, input is locked and its analysis text is shown. Tapping a word
 * in any question body calls queryWord, which rate-limits lookups, posts the word to the user API
 * and shows the reply in a snackbar that links to a detail screen.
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
import rzx.com.adultenglish.bean.TestPaperBean;
import rzx.com.adultenglish.bean.WordBean;
import rzx.com.adultenglish.utils.CustomTagHandler;
import rzx.com.adultenglish.utils.HtmlUtil;
import rzx.com.adultenglish.utils.OptionsUtil;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.TextRelaceUtil;
import rzx.com.adultenglish.utils.ToastUtils;
import rzx.com.adultenglish.widget.CustomRecyclerView;
import rzx.com.adultenglish.widget.CustomTextView;
import rzx.com.adultenglish.widget.GetWordTextView;
import rzx.com.adultenglish.widget.SmoothScrollLayoutManager;

/**
 * Holds no answer state of its own: every selection lives in the item beans, so a rebind rebuilds
 * the view entirely from mList.
 */
public class ViewFavTestAdapter extends RecyclerView.Adapter{
    /**
     * Each view-type code equals the numeric itemType string ('1' maps to 1, '10' to 10), which
     * lets getItemViewType map by string comparison alone.
     */
    private final int TYPE_1 = 1;           //单项选择题
    private final int TYPE_2 = 2;           //阅读理解题
    private final int TYPE_3 = 3;           //完形填空题
    private final int TYPE_4 = 4;           //挑错题
    private final int TYPE_5 = 5;           //翻译题

    /**
     * No constants exist for codes 6 and 7, so items with those itemType strings get the base
     * adapter's view type.
     */
    private final int TYPE_8 = 8;           //交际用语题
    private final int TYPE_9 = 9;           //写作题
    private final int TYPE_10 = 10;         //完成对话题


    /**
     * Must be a BaseActivity at runtime, because queryWord casts it to reach getUserApi. It is
     * also used for inflation, resources and starting the word detail screen.
     */
    private Activity mContext;
    /**
     * Shared with the caller and changed in place: option taps and typed text are stored on these
     * items through setCurrentAnsIndex.
     */
    private List<TestPaperBean.ContentBean> mList;

    /**
     * Keeps the given list reference rather than a copy, so answers written by the adapter are
     * visible to whoever holds the list.
     */
    public ViewFavTestAdapter(Activity context, List<TestPaperBean.ContentBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    /**
     * Returns the same list instance the adapter edits, which is how answers entered in the views
     * reach the caller.
     */
    public List<TestPaperBean.ContentBean> getCurrentTestList() {
        return mList;
    }

    @Override
    public int getItemViewType(int position) {
        // Compares the item's itemType string against each known code; for example '4' gives
        // TYPE_4. Any other string, including null, falls through to the base class value.
        return "1".equals(mList.get(position).getItemType()) ? TYPE_1 :
                "2".equals(mList.get(position).getItemType()) ? TYPE_2 :
                        "3".equals(mList.get(position).getItemType()) ? TYPE_3 :
                                "4".equals(mList.get(position).getItemType()) ? TYPE_4 :
                                        "5".equals(mList.get(position).getItemType()) ? TYPE_5 :
                                                "8".equals(mList.get(position).getItemType()) ? TYPE_8 :
                                                        "9".equals(mList.get(position).getItemType()) ? TYPE_9 :
                                                                "10".equals(mList.get(position).getItemType()) ? TYPE_10 : super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Eight types share three layouts: choice rows for 1, 4 and 8, passage-with-pager for 2, 3
        // and 10, and answer box for 5 and 9. holder stays null for any other view type.
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_1 || viewType == TYPE_4 || viewType == TYPE_8) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_test_choose, parent, false);
            holder = new ChooseViewHolder(itemView);
        } else if (viewType == TYPE_2 || viewType == TYPE_3 || viewType == TYPE_10) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_test_reading, parent, false);
            holder = new ReadingViewHolder(itemView);
        } else if (viewType == TYPE_5 || viewType == TYPE_9) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_test_traslation, parent, false);
            holder = new TraslationViewHolder(itemView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Reads the holder's own view type, so each cast below matches the layout that
        // onCreateViewHolder inflated for it.
        int viewType = holder.getItemViewType();
        if (viewType == TYPE_1 || viewType == TYPE_4 || viewType == TYPE_8) {
            final ChooseViewHolder chooseViewHolder = (ChooseViewHolder) holder;
            OverScrollDecoratorHelper.setUpOverScroll(chooseViewHolder.scrollView);
            chooseViewHolder.choose_title.setTextSize(SpUtils.getTextSize());
            // The title is position+1, a bracketed type label, an optional bracketed reference,
            // then the score cast to int. For item 0 with reference 'X' and score 2.5 this gives
            // '1.[单项选择题][X](2分)'.
            if("1".equals(mList.get(position).getItemType()))
                chooseViewHolder.choose_title.setText(((position+1) + ".[单项选择题]")
                        + (!TextUtils.isEmpty(mList.get(position).getReference()) ? ("["+mList.get(position).getReference()+"]") : "")
                        + "(" + (int) mList.get(position).getScore() + "分)");
            else if("4".equals(mList.get(position).getItemType()))
                chooseViewHolder.choose_title.setText(((position+1) + ".[挑错题]")
                        + (!TextUtils.isEmpty(mList.get(position).getReference()) ? ("["+mList.get(position).getReference()+"]") : "")
                        + "(" + (int) mList.get(position).getScore() + "分)");
            else if("8".equals(mList.get(position).getItemType()))
                chooseViewHolder.choose_title.setText(((position+1) + ".[交际用语]")
                        + (!TextUtils.isEmpty(mList.get(position).getReference()) ? ("["+mList.get(position).getReference()+"]") : "")
                        + "(" + (int) mList.get(position).getScore() + "分)");
            chooseViewHolder.choose_content.setTextSize(SpUtils.getTextSize());
            // The topic is HTML: it passes through replaceSpan and is rendered with
            // CustomTagHandler, which Html.fromHtml calls for tags it does not handle itself.
            String topic = TextRelaceUtil.replaceSpan(mList.get(position).getTopic());
            chooseViewHolder.choose_content.setText(Html.fromHtml(topic,null, new CustomTagHandler()));
            // A tapped word goes through replaceWordSpace and is looked up against the activity's
            // view with id content, where the result snackbar is anchored.
            chooseViewHolder.choose_content.setOnWordClickListener(new GetWordTextView.OnWordClickListener() {
                @Override
                public void onClick(String word) {
                    String wordThen = TextRelaceUtil.replaceWordSpace(word);
                    queryWord(mContext.findViewById(R.id.content),chooseViewHolder.choose_content,wordThen);
                }
            });

            //选择题选项
            final List<LinearLayout> optionLayoutList = new ArrayList<>();
            if (mList.get(position).getOptions() != null && !mList.get(position).getOptions().isEmpty()) {
                chooseViewHolder.ll_options.setVisibility(View.VISIBLE);
                if (!optionLayoutList.isEmpty()) optionLayoutList.clear();
                // getChildCount is never negative, so the old option rows are always removed;
                // otherwise a recycled holder would keep another item's options.
                if (chooseViewHolder.ll_options.getChildCount() >= 0) chooseViewHolder.ll_options.removeAllViews();
                for (int i = 0; i < mList.get(position).getOptions().size(); i++) {
                    LinearLayout optionsLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_choose_option, chooseViewHolder.ll_options, false);
                    // The tag stores the 0-based option index that the click listener reads back.
                    optionsLayout.setTag(i);
                    chooseViewHolder.ll_options.addView(optionsLayout);
                    optionLayoutList.add(optionsLayout);
                }
                // Each row first gets the unselected look, its letter from Num2Letter(j) and its
                // option text converted from HTML to plain text; a saved answer is applied
                // afterwards.
                for (int j = 0; j < optionLayoutList.size(); j++) {
                    optionLayoutList.get(j).findViewById(R.id.tv_option_letter).setBackground(mContext.getResources().getDrawable(R.drawable.option_normal));
                    ((TextView) optionLayoutList.get(j).findViewById(R.id.tv_option_letter)).setText(OptionsUtil.Num2Letter(j));
                    ((TextView) optionLayoutList.get(j).findViewById(R.id.tv_option_letter)).setTextColor(mContext.getResources().getColor(R.color.options_unselected_color));
                    ((TextView) optionLayoutList.get(j).findViewById(R.id.tv_option_title)).setTextSize(SpUtils.getTextSize());
                    ((TextView) optionLayoutList.get(j).findViewById(R.id.tv_option_title)).setText(HtmlUtil.Html2Text(mList.get(position).getOptions().get(j).getContent()));
                    ((TextView) optionLayoutList.get(j).findViewById(R.id.tv_option_title)).setTextColor(mContext.getResources().getColor(R.color.options_unselected_color));
                    optionLayoutList.get(j).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Answers are stored 1-based as a string: tapping the row tagged 2
                            // stores '3'.
                            mList.get(position).setCurrentAnsIndex(String.valueOf(((Integer) v.getTag()) + 1));
                            // Only the tapped row gets the selected drawable and white letter;
                            // every other row is reset, so at most one option looks chosen.
                            for (int k = 0; k < optionLayoutList.size(); k++) {
                                if (k == ((Integer) v.getTag())) {
                                    optionLayoutList.get(k).findViewById(R.id.tv_option_letter).setBackground(mContext.getResources().getDrawable(R.drawable.option_selected));
                                    ((TextView) optionLayoutList.get(k).findViewById(R.id.tv_option_letter)).setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                                } else {
                                    optionLayoutList.get(k).findViewById(R.id.tv_option_letter).setBackground(mContext.getResources().getDrawable(R.drawable.option_normal));
                                    ((TextView) optionLayoutList.get(k).findViewById(R.id.tv_option_letter)).setTextColor(mContext.getResources().getColor(R.color.options_unselected_color));
                                }
                            }
                        }
                    });
                }

                //判断是否有答案
                if (!TextUtils.isEmpty(mList.get(position).getCurrentAnsIndex())) {
                    // Restores a saved answer by converting it back to 0-based, so '3' highlights
                    // index 2. A value outside the row range highlights none, and a non-numeric
                    // value makes Integer.valueOf throw NumberFormatException.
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
                // With no options the area is hidden and optionLayoutList stays empty, so the
                // analysis branch below has no rows to disable.
                chooseViewHolder.ll_options.setVisibility(View.GONE);
            }

            if (mList.get(position).isAnalysisVisible()) {
                //设置选项不可点击
                if (!optionLayoutList.isEmpty()) {
                    for (int p = 0; p < optionLayoutList.size(); p++) {
                        // setOnClickListener marks a view clickable, so this must run after the
                        // listener loop above for the rows to stop accepting taps.
                        optionLayoutList.get(p).setClickable(false);
                    }
                }
                //选择题、挑错题、交际用语题解析
                chooseViewHolder.ll_analysis.setVisibility(View.VISIBLE);
                // The result icon and text are hidden and only the analysis text is shown;
                // getAnalysis must return non-null for items in analysis mode.
                chooseViewHolder.iv_result.setVisibility(View.GONE);
                chooseViewHolder.tv_result.setVisibility(View.GONE);
                chooseViewHolder.tv_analysis.setTextSize(SpUtils.getTextSize());
                // Shown as plain text here, while the answer-box layout parses its analysis as
                // HTML.
                chooseViewHolder.tv_analysis.setText(mList.get(position).getAnalysis().getAnalysisContent());
            } else {
                // Needed on rebind, since a recycled holder may still show analysis for an earlier
                // item.
                chooseViewHolder.ll_analysis.setVisibility(View.GONE);
            }
        } else if (viewType== TYPE_2 || viewType == TYPE_3 || viewType == TYPE_10) {
            final ReadingViewHolder readingViewHolder = (ReadingViewHolder) holder;
            OverScrollDecoratorHelper.setUpOverScroll(readingViewHolder.scrollView);

            //设置拖动高度
            readingViewHolder.btnDrag.setOnTouchListener(new View.OnTouchListener() {
                // State shared between touch events of one drag: captured on ACTION_DOWN and read
                // on each ACTION_MOVE.
                float startX, startY, offsetX, offsetY;
                int top, left, right, bottom, rootLayoutHeight, dragBtnHeight;
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // Raw screen coordinates keep the offset correct while the handle
                            // moves together with the resized layout.
                            startX = event.getRawX();
                            startY = event.getRawY();
                            left = readingViewHolder.layoutBottom.getLeft();
                            right = readingViewHolder.layoutBottom.getRight();
                            top = readingViewHolder.layoutBottom.getTop();
                            bottom = readingViewHolder.layoutBottom.getBottom();

                            // Sizes are captured at touch down, and all move math is relative to
                            // the pane's top at that moment.
                            rootLayoutHeight = readingViewHolder.rootLayout.getHeight();
                            dragBtnHeight = readingViewHolder.btnDrag.getHeight();
                            break;
                        case MotionEvent.ACTION_MOVE: {
                            offsetX = event.getRawX() - startX;
                            offsetY = event.getRawY() - startY;
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) readingViewHolder.layoutBottom.getLayoutParams();

                            // The new pane height is the distance from the starting top to the
                            // root's bottom, minus the drag. With root 1000, top 600 and a 100 px
                            // upward drag (offsetY -100), it is 1000 - 600 + 100 = 500.
                            final int textOffsetY = (int) (rootLayoutHeight - top - offsetY);

                            //判断底部布局移动范围
                            if (textOffsetY >= dragBtnHeight && textOffsetY <= rootLayoutHeight - (5* dragBtnHeight)) {
                                // Heights outside the range from one handle height up to the root
                                // height minus five handle heights are ignored, not clamped. With
                                // a 50 px handle and a 1000 px root the range is 50 to 750, so 500
                                // is applied.
                                layoutParams.height = textOffsetY;
                                readingViewHolder.layoutBottom.setLayoutParams(layoutParams);
                            }
                            break;
                        }
                        default:
                            break;
                    }
                    // Returns false, so the event is not consumed here and the view's own touch
                    // handling still runs.
                    return false;
                }
            });

            //阅读、完形、完成对话题
            readingViewHolder.title.setTextSize(SpUtils.getTextSize());
            // The title follows the same pattern as the choice titles, with the passage, cloze or
            // dialogue label.
            if("2".equals(mList.get(position).getItemType()))
                readingViewHolder.title.setText(((position+1) + ".[阅读理解题]")
                        + (!TextUtils.isEmpty(mList.get(position).getReference()) ? ("["+mList.get(position).getReference()+"]") : "")
                        + "(" + (int) mList.get(position).getScore() + "分)");
            else if("3".equals(mList.get(position).getItemType()))
                readingViewHolder.title.setText(((position+1) + ".[完形填空题]")
                        + (!TextUtils.isEmpty(mList.get(position).getReference()) ? ("["+mList.get(position).getReference()+"]") : "")
                        + "(" + (int) mList.get(position).getScore() + "分)");
            else if("10".equals(mList.get(position).getItemType()))
                readingViewHolder.title.setText(((position+1) + ".[完成对话]")
                        + (!TextUtils.isEmpty(mList.get(position).getReference()) ? ("["+mList.get(position).getReference()+"]") : "")
                        + "(" + (int) mList.get(position).getScore() + "分)");

            readingViewHolder.content.setTextSize(SpUtils.getTextSize());
            String topic = TextRelaceUtil.replaceSpan(mList.get(position).getTopic());
            readingViewHolder.content.setText(Html.fromHtml(topic ,null, new CustomTagHandler()));

            readingViewHolder.content.setOnWordClickListener(new GetWordTextView.OnWordClickListener() {
                @Override
                public void onClick(String word) {
                    String wordThen = TextRelaceUtil.replaceWordSpace(word);
                    queryWord(mContext.findViewById(R.id.content),readingViewHolder.content,wordThen);
                }
            });

            // A new layout manager and adapter are set on each bind, so the nested list always
            // shows the sub-questions of this item.
            SmoothScrollLayoutManager layoutManager = new SmoothScrollLayoutManager(mContext);
            layoutManager.setOrientation(RecyclerView.HORIZONTAL); //设置方向
            readingViewHolder.recyclerView.setLayoutManager(layoutManager);   //设置布局管理器

            // The nested adapter receives the whole item, whose getSubTestPaperContent list holds
            // the sub-questions.
            ViewFavReadingTestAdapter adapter = new ViewFavReadingTestAdapter(mContext ,mList.get(position));
            readingViewHolder.recyclerView.setAdapter(adapter);
            // Keeps one cached view per sub-question, so none is rebound while paging. The
            // sub-question list must be non-null here.
            readingViewHolder.recyclerView.setItemViewCacheSize(mList.get(position).getSubTestPaperContent().size());//设置缓存数量，越多滑动越流畅

            // Makes the horizontal list settle on one sub-question per swipe.
            PagerSnapHelper snapHelper = new PagerSnapHelper();
            // SnapHelper.attachToRecyclerView throws IllegalStateException if an OnFlingListener
            // is already set, which is the case when a recycled holder got a snap helper in an
            // earlier bind.
            readingViewHolder.recyclerView.setOnFlingListener(null);//必须重置...
            snapHelper.attachToRecyclerView(readingViewHolder.recyclerView);


        } else if (viewType == TYPE_5 || viewType == TYPE_9) {
            final TraslationViewHolder traslationViewHolder = (TraslationViewHolder) holder;
            OverScrollDecoratorHelper.setUpOverScroll(traslationViewHolder.scrollView);

            traslationViewHolder.title.setTextSize(SpUtils.getTextSize());
            if("5".equals(mList.get(position).getItemType()))
                traslationViewHolder.title.setText(((position+1) + ".[翻译题]")
                        + (!TextUtils.isEmpty(mList.get(position).getReference()) ? ("["+mList.get(position).getReference()+"]") : "")
                        + "(" + (int) mList.get(position).getScore() + "分)");
            else if("9".equals(mList.get(position).getItemType()))
                traslationViewHolder.title.setText( ((position+1) + ".[写作题]")
                        + (!TextUtils.isEmpty(mList.get(position).getReference()) ? ("["+mList.get(position).getReference()+"]") : "")
                        + "(" + (int) mList.get(position).getScore() + "分)");
            traslationViewHolder.content.setTextSize(SpUtils.getTextSize());
            // Unlike the other two layouts, this topic is rendered with plain Html.fromHtml,
            // without replaceSpan or the custom tag handler.
            traslationViewHolder.content.setText(Html.fromHtml(mList.get(position).getTopic()));
            traslationViewHolder.content.setOnWordClickListener(new GetWordTextView.OnWordClickListener() {
                @Override
                public void onClick(String word) {
                    String wordThen = TextRelaceUtil.replaceWordSpace(word);
                    queryWord(mContext.findViewById(R.id.content),traslationViewHolder.content,wordThen);
                }
            });
            traslationViewHolder.editText.setTextSize(SpUtils.getTextSize());
            // For these types currentAnsIndex holds the typed answer text itself, not an option
            // number. An empty value clears the box so a recycled holder shows no stale text.
            if(!TextUtils.isEmpty(mList.get(position).getCurrentAnsIndex()))
                traslationViewHolder.editText.setText(mList.get(position).getCurrentAnsIndex());
            else traslationViewHolder.editText.setText("");
            // Writes each edit back to the item. The focus check keeps text that is set in code
            // from being stored.
            final TextWatcher textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) { }

                @Override
                public void afterTextChanged(Editable s) {
                    if(traslationViewHolder.editText.hasFocus()) {
                        mList.get(position).setCurrentAnsIndex(s.toString());
                    }
                }
            };
            // The watcher is attached only while the box has focus, so the setText above, done
            // before any focus, never reaches the item. Leaving the box detaches it again.
            traslationViewHolder.editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if(hasFocus) {
                        traslationViewHolder.editText.addTextChangedListener(textWatcher);
                    } else {
                        traslationViewHolder.editText.removeTextChangedListener(textWatcher);
                    }
                }
            });

            //设置内部EditText可滚动设置
            traslationViewHolder.editText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    // Stops the parent scroll view from intercepting this gesture so a long answer
                    // can scroll inside the box. Returning false keeps normal editing touches.
                    traslationViewHolder.editText.getParent().requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            });

            if (mList.get(position).isAnalysisVisible()) {
                // Analysis mode makes the box read-only by removing focus and cursor, which also
                // means the focus listener never attaches the watcher.
                traslationViewHolder.editText.setFocusable(false);//设置不获焦
                traslationViewHolder.editText.setFocusableInTouchMode(false);
                traslationViewHolder.editText.setCursorVisible(false);
                //翻译写作题解析
                traslationViewHolder.ll_analysis.setVisibility(View.VISIBLE);
                traslationViewHolder.tv_analysis.setTextSize(SpUtils.getTextSize());
                // The analysis for these types is parsed as HTML.
                traslationViewHolder.tv_analysis.setText(Html.fromHtml(mList.get(position).getAnalysis().getAnalysisContent()));
            } else {
                // Focus settings are restored explicitly, since a recycled holder may come from an
                // item that was in analysis mode.
                traslationViewHolder.editText.setFocusable(true);
                traslationViewHolder.editText.setFocusableInTouchMode(true);
                traslationViewHolder.editText.setCursorVisible(true);
                traslationViewHolder.ll_analysis.setVisibility(View.GONE);
            }

        }
    }

    /**
     * The loading popup of the latest lookup; each new request's onSubscribe replaces it.
     */
    BasePopupView wordDialog = null;
    /**
     * Time in ms of the last lookup actually sent; taps rejected by the throttle do not change it.
     */
    private long mLastClickTime = 0;   //防止连续点击时间处理
    /**
     * spanView must be a GetWordTextView, whose selection is cleared on each early return and when
     * a response arrives. The request runs on a new thread, and its callbacks run on the main
     * thread because of observeOn, which the popup and snackbar need.
     */
    private void queryWord(final View rootView, final View spanView, String word) {
        // An empty word is dropped without sending a request.
        if(TextUtils.isEmpty(word)) {
            ((GetWordTextView)spanView).dismissSelected();
            return;
        }
        // Taps at 0 ms and 400 ms send one request, and the second only shows a toast. A tap at
        // 1200 ms passes, because the gap is measured from the last request sent.
        if((System.currentTimeMillis() - mLastClickTime) < 1000) {
            ((GetWordTextView)spanView).dismissSelected();
            ToastUtils.showShort(mContext,"词库访问过快！");
            return;
        }
        // Stamped before the request goes out, so the throttle counts from sending, not from the
        // reply.
        mLastClickTime = System.currentTimeMillis();
        ((BaseActivity)mContext).getUserApi().postQueryWord(SpUtils.getPrDeviceId(),word).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<HttpResult<WordBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
                // A loading popup that outside taps cannot dismiss is shown as soon as the request
                // is subscribed.
                wordDialog = new XPopup.Builder(mContext).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();
            }

            @Override
            public void onNext(final HttpResult<WordBean> value) {
                ((GetWordTextView)spanView).dismissSelected();
                // Dismissed only if it is still showing, since the field is shared between
                // requests.
                if(wordDialog != null && wordDialog.isShow()) wordDialog.dismiss();
                // Only status 200 with a non-null result builds the word card; 404 and every other
                // status show fixed messages.
                if(value.getStatus() == 200 && value.getResult() != null) {
                    // The card text is the word, an optional ' [pron]', then on a new line the
                    // first part with its meaning. For example 'run', pron 'rʌn' and part 'v.'
                    // with 'to move' give 'run [rʌn]' and then 'v. to move'.
                    String pron = TextUtils.isEmpty(value.getResult().getPron()) ? "" : (" ["+value.getResult().getPron()+"]");
                    String part = (value.getResult().getParts() == null || value.getResult().getParts().isEmpty()) ? "": new StringBuilder().append("\n").append(value.getResult().getParts().get(0).getPart()).append(" ").append(value.getResult().getParts().get(0).getMean()).toString();
                    TBSnackbar snackbar = TBSnackbar.make(rootView,value.getResult().getWord()+pron+part,2500,3);
                    // The action opens QueryWordActivity with the full result as a Serializable
                    // extra under 'flag_word_bean', so the cast needs WordBean to be Serializable
                    // at runtime.
                    snackbar.setAction("更多", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(mContext, QueryWordActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("flag_word_bean",(Serializable) value.getResult());
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                            // Slides the new screen in from the bottom, with no exit animation for
                            // the current one.
                            mContext.overridePendingTransition(R.anim.slide_bottom_in,0);
                        }
                    }).show();
                } else if(value.getStatus() == 404){
                    TBSnackbar.make(rootView,"词库暂无该单词！",-1,3).show();
                } else {
                    TBSnackbar.make(rootView,"暂无数据",-1,3).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                // On failure the popup is closed and a toast is shown; no snackbar appears.
                if(wordDialog != null && wordDialog.isShow()) wordDialog.dismiss();
                ToastUtils.showShort(mContext,"请求失败");
            }

            @Override
            public void onComplete() {
            }
        });
    }


    @Override
    public int getItemCount() {
        // A null or empty list gives zero items.
        return (mList != null && !mList.isEmpty()) ? mList.size() : 0;
    }

    /**
     * Holds the views of the choice layout used for types 1, 4 and 8; tv_result and iv_result are
     * only ever hidden by this adapter.
     */
    public class ChooseViewHolder extends RecyclerView.ViewHolder {
        ScrollView scrollView;
        TextView choose_title;
        GetWordTextView choose_content;
        LinearLayout ll_options;
        LinearLayout ll_analysis;
        TextView tv_result;
        ImageView iv_result;
        TextView tv_analysis;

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
        }
    }

    /**
     * rootLayout, btnDrag and layoutBottom feed the drag listener's height math, and recyclerView
     * hosts the horizontal sub-question pager.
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
     * Holds the views of the answer-box layout shared by types 5 and 9; editText keeps the typed
     * answer and is locked in analysis mode.
     */
    public class TraslationViewHolder extends RecyclerView.ViewHolder {
        ScrollView scrollView;   //滚动布局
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
}
