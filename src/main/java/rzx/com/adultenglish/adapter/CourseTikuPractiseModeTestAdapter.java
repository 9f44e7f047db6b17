/*
 * Shows a list of test questions, one item per question, and picks one of three layouts from each
 * question's item-type string. Single-choice, error-spotting and communicative items get an option
 * list. Reading, cloze and dialogue items get a draggable split view holding a nested horizontal
 * pager of sub-questions. Translation and writing items get a free-text box. Chosen answers and
 * the "analysis shown" flag are written back onto the ContentBean objects in mList, and
 * notifyItemChanged rebinds the item so onBindViewHolder redraws from that saved state. Once a
 * choice is revealed, showLayout1, showLayout2 and showLayout3 chain requests for knowledge-point
 * analyses, while tapped words go to queryWord and video buttons go through checkIsVip.
 */
package rzx.com.adultenglish.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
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

import java.io.Serializable;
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
import rzx.com.adultenglish.bean.WordBean;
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

/**
 * The list passed to the constructor is held by reference, not copied, so answers stored on its
 * beans are visible to any other holder of the same list.
 */
public class CourseTikuPractiseModeTestAdapter extends RecyclerView.Adapter{
    /**
     * Must be a BaseActivity, because the request code casts it to reach getUserApi and getOneApi.
     * Its view with id content is also the anchor for word-lookup snackbars.
     */
    private Activity mContext;
    private List<TestPaperBean.ContentBean> mList;
    /**
     * Each view type number equals the numeric item-type string of the question, so
     * getItemViewType is a direct string-to-number match. There are no constants for types 6 and
     * 7.
     */
    private final int TYPE_1 = 1;//单选
    private final int TYPE_2 = 2;//阅读
    private final int TYPE_3 = 3;//完形
    private final int TYPE_4 = 4;//挑错
    private final int TYPE_5 = 5;//翻译
    private final int TYPE_8 = 8;//交际用语
    private final int TYPE_9 = 9;//写作
    private final int TYPE_10 = 10;//完成对话

    private TestInfoListener mListener;
    /**
     * Time in milliseconds of the last word lookup that was actually sent. queryWord uses it to
     * allow at most one lookup per second. It starts at 0, so the first lookup always passes the
     * check.
     */
    private long mLastClickTime = 0;

    /**
     * Loading popups, one per analysis section, so each section's request dismisses only its own
     * popup. Each is created in onSubscribe and set back to null after it is dismissed.
     */
    BasePopupView layoutDialog1;
    BasePopupView layoutDialog2;
    BasePopupView layoutDialog3;
    /**
     * Loading popups for the word lookup and for the membership check. Each is overwritten by the
     * next request of its kind.
     */
    BasePopupView wordDialog;
    BasePopupView queryVipDialog;

    /**
     * Only stores the activity and the shared question list. The listener is supplied separately
     * through setTestListener.
     */
    public CourseTikuPractiseModeTestAdapter(Activity mContext, List<TestPaperBean.ContentBean> list) {
        this.mContext = mContext;
        this.mList = list;
    }
    public void setTestListener(TestInfoListener listener) {
        this.mListener = listener;
    }
    @Override
    public int getItemViewType(int position) {
        // Compares the bean's item type against each known code in turn. For example, "8" yields
        // TYPE_8 and "10" yields TYPE_10, while any other value falls through to the RecyclerView
        // default view type of 0.
        return "1".equals(mList.get(position).getItemType())?TYPE_1: "2".equals(mList.get(position).getItemType())?TYPE_2: "3".equals(mList.get(position).getItemType())?TYPE_3: "4".equals(mList.get(position).getItemType())?TYPE_4: "5".equals(mList.get(position).getItemType())?TYPE_5: "8".equals(mList.get(position).getItemType())?TYPE_8: "9".equals(mList.get(position).getItemType())?TYPE_9: "10".equals(mList.get(position).getItemType())?TYPE_10:super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View itemView;
        // Single-choice, error-spotting and communicative items are all answered by tapping one
        // option, so they share the choose layout and its holder.
        if(viewType == TYPE_1 || viewType == TYPE_4 || viewType == TYPE_8){
            itemView = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_test_choose, parent, false);
            holder = new ChooseViewHolder(itemView);
        }else if(viewType == TYPE_2|| viewType == TYPE_3 || viewType == TYPE_10){
            itemView = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_test_reading, parent, false);
            holder = new ReadingViewHolder(itemView);
        }else if(viewType == TYPE_5|| viewType == TYPE_9){
            itemView = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_test_traslation_tiku_practise_mode, parent, false);
            holder = new TraslationViewHolder(itemView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Branches on the holder's own view type, using the same grouping as onCreateViewHolder,
        // so each cast below matches the holder class created there.
        int viewType = holder.getItemViewType();
        if(viewType == TYPE_1 || viewType == TYPE_4 || viewType == TYPE_8){
            ChooseViewHolder chooseViewHolder = (ChooseViewHolder) holder;
            OverScrollDecoratorHelper.setUpOverScroll(chooseViewHolder.scrollView);

            // Text sizes are read from SpUtils on every bind, so a changed size setting applies
            // the next time an item is rebound.
            chooseViewHolder.choose_title.setTextSize(SpUtils.getTextSize());
            if("1".equals(mList.get(position).getItemType())){
                // The title is the one-based position, a type label, the reference in brackets
                // only when it is not empty, and the score cast to int. For example, position 0,
                // an empty reference and a score of 2.5 give "1.[单项选择题](2分)".
                chooseViewHolder.choose_title.setText(position + 1 + ".[单项选择题]" + (!TextUtils.isEmpty(mList.get(position).getReference())?"[" + mList.get(position).getReference() + "]":"") + "(" + (int) mList.get(position).getScore() + "分)");
            }else if("4".equals(mList.get(position).getItemType())){
                chooseViewHolder.choose_title.setText(position + 1 + ".[挑错题]" + (!TextUtils.isEmpty(mList.get(position).getReference())?"[" + mList.get(position).getReference() + "]":"") + "(" + (int) mList.get(position).getScore() + "分)");
            }else if("8".equals(mList.get(position).getItemType())){
                chooseViewHolder.choose_title.setText(position + 1 + ".[交际用语]" + (!TextUtils.isEmpty(mList.get(position).getReference())?"[" + mList.get(position).getReference() + "]":"") + "(" + (int) mList.get(position).getScore() + "分)");
            }
            chooseViewHolder.choose_content.setTextSize(SpUtils.getTextSize());
            // The topic goes through replaceSpan and is then parsed as HTML, with CustomTagHandler
            // handling tags that Html.fromHtml does not know.
            String text = TextRelaceUtil.replaceSpan(mList.get(position).getTopic());
            chooseViewHolder.choose_content.setText(Html.fromHtml(text,null,new CustomTagHandler()));
            // A tapped word has its spacing normalised by replaceWordSpace and is then looked up.
            // The activity's content view is the snackbar anchor, and this text view is the one
            // whose selection gets cleared.
            chooseViewHolder.choose_content.setOnWordClickListener(new GetWordTextView.OnWordClickListener() {
                @Override
                public void onClick(String word) {
                    String word2 = TextRelaceUtil.replaceWordSpace(word);
                    queryWord(mContext.findViewById(R.id.content), chooseViewHolder.choose_content, word2);
                }
            });

            // A new list is built on every bind, and the click listeners below capture it. Each
            // listener therefore only touches the option rows created in this bind.
            List<LinearLayout> optionLayoutList = new ArrayList<>();
            if(mList.get(position).getOptions() != null && !mList.get(position).getOptions().isEmpty()){
                chooseViewHolder.ll_options.setVisibility(View.VISIBLE);
                if(!optionLayoutList.isEmpty())
                    optionLayoutList.clear();
                // The holder may be recycled from another question, so old option rows are removed
                // before new ones are added.
                if(chooseViewHolder.ll_options.getChildCount() >= 0){
                    chooseViewHolder.ll_options.removeAllViews();
                }
                // One row is inflated per option, and its zero-based index is stored as the row
                // tag. The click handler reads the tag to know which option was tapped.
                for(int i = 0;i < mList.get(position).getOptions().size();i++){
                    LinearLayout optionsLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_choose_option,chooseViewHolder.ll_options,false);
                    optionsLayout.setTag(i);
                    chooseViewHolder.ll_options.addView(optionsLayout);
                    optionLayoutList.add(optionsLayout);
                }
                // Every row starts in the unselected style. The letter comes from
                // OptionsUtil.Num2Letter(i), and the option HTML is reduced to plain text.
                for(int i = 0;i < optionLayoutList.size();i++){
                    optionLayoutList.get(i).findViewById(R.id.tv_option_letter).setBackground(mContext.getResources().getDrawable(R.drawable.option_normal));
                    ((TextView)optionLayoutList.get(i).findViewById(R.id.tv_option_letter)).setText(OptionsUtil.Num2Letter(i));
                    ((TextView)optionLayoutList.get(i).findViewById(R.id.tv_option_letter)).setTextColor(mContext.getResources().getColor(R.color.options_unselected_color));
                    ((TextView)optionLayoutList.get(i).findViewById(R.id.tv_option_title)).setTextSize(SpUtils.getTextSize());
                    ((TextView)optionLayoutList.get(i).findViewById(R.id.tv_option_title)).setText(HtmlUtil.Html2Text(mList.get(position).getOptions().get(i).getContent()));

                    ((TextView)optionLayoutList.get(i).findViewById(R.id.tv_option_title)).setTextColor(mContext.getResources().getColor(R.color.options_unselected_color));
                    // Tapping a row records the answer and reveals the analysis. The rebind this
                    // causes disables all rows, so each question accepts only one choice.
                    optionLayoutList.get(i).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The answer is stored as a one-based string: tag 2 becomes "3". That
                            // is the form compared with getAnswerIndex and used to index options
                            // elsewhere.
                            mList.get(position).setCurrentAnsIndex(String.valueOf((int) v.getTag() + 1));

                            // Highlights the tapped row at once. The rebind that follows redraws
                            // the same state from the stored index.
                            for(int j = 0;j < optionLayoutList.size();j++){
                                if(j == (int) v.getTag()){
                                    optionLayoutList.get(j).findViewById(R.id.tv_option_letter).setBackground(mContext.getResources().getDrawable(R.drawable.option_selected));
                                    ((TextView)optionLayoutList.get(j).findViewById(R.id.tv_option_letter)).setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                                }else{
                                    optionLayoutList.get(j).findViewById(R.id.tv_option_letter).setBackground(mContext.getResources().getDrawable(R.drawable.option_normal));
                                    ((TextView)optionLayoutList.get(j).findViewById(R.id.tv_option_letter)).setTextColor(mContext.getResources().getColor(R.color.options_unselected_color));
                                }
                            }
                            // Marking the analysis visible and rebinding makes onBindViewHolder
                            // take the analysis branch, which shows the result and starts the
                            // knowledge-point sections.
                            mList.get(position).setAnalysisVisible(true);
                            notifyItemChanged(position);
                        }
                    });
                }
                // Restores a saved choice after a rebind or a scroll back. A stored value of "3"
                // highlights the row at index 2 and leaves the others normal.
                if(!TextUtils.isEmpty(mList.get(position).getCurrentAnsIndex())){
                    for(int i = 0;i < optionLayoutList.size();i++){
                        if(i == Integer.valueOf(mList.get(position).getCurrentAnsIndex()) - 1){
                            optionLayoutList.get(i).findViewById(R.id.tv_option_letter).setBackground(mContext.getResources().getDrawable(R.drawable.option_selected));
                            ((TextView)optionLayoutList.get(i).findViewById(R.id.tv_option_letter)).setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                        }else{
                            optionLayoutList.get(i).findViewById(R.id.tv_option_letter).setBackground(mContext.getResources().getDrawable(R.drawable.option_normal));
                            ((TextView)optionLayoutList.get(i).findViewById(R.id.tv_option_letter)).setTextColor(mContext.getResources().getColor(R.color.options_unselected_color));
                        }
                    }
                }
            }else{
                // Without options the rows are hidden and optionLayoutList stays empty, so the
                // disable loop below does nothing.
                chooseViewHolder.ll_options.setVisibility(View.GONE);
            }

            if(mList.get(position).isAnalysisVisible()){
                if(!optionLayoutList.isEmpty()){
                    for(int i = 0;i < optionLayoutList.size();i++){
                        // Runs after setOnClickListener, which makes a view clickable again, so
                        // this order is what locks the rows once the analysis is shown.
                        optionLayoutList.get(i).setClickable(false);
                    }
                }
                chooseViewHolder.ll_analysis.setVisibility(View.VISIBLE);

                // The answer is correct only when the answer index string equals the stored
                // choice. A null answer index or no choice gives the wrong branch. Image level 0
                // marks a correct answer and level 1 a wrong one.
                if(mList.get(position).getAnswerIndex() != null && mList.get(position).getAnswerIndex().equals(mList.get(position).getCurrentAnsIndex())){
                    chooseViewHolder.iv_result.setImageLevel(0);
                    chooseViewHolder.tv_result.setTextSize(SpUtils.getTextSize());
                    chooseViewHolder.tv_result.setText("正确");
                    chooseViewHolder.tv_result.setTextColor(mContext.getResources().getColor(R.color.colorGreen));
                }else{
                    chooseViewHolder.iv_result.setImageLevel(1);
                    chooseViewHolder.tv_result.setTextSize(SpUtils.getTextSize());
                    chooseViewHolder.tv_result.setText("错误");
                    chooseViewHolder.tv_result.setTextColor(mContext.getResources().getColor(R.color.colorRed));
                }
                chooseViewHolder.tv_analysis.setTextSize(SpUtils.getTextSize());
                // The analysis is shown as plain text here, whereas the translation branch parses
                // the same field as HTML.
                chooseViewHolder.tv_analysis.setText(mList.get(position).getAnalysis().getAnalysisContent());

                // The video row appears only when the question has a video URL. A tap reaches
                // checkIsVip only when dealAnonyMous returns false.
                if(!TextUtils.isEmpty(mList.get(position).getVideoUrl())){//判断讲解
                    chooseViewHolder.ll_video_analysis.setVisibility(View.VISIBLE);
                    chooseViewHolder.tv_video_analysis_title.setTextSize(SpUtils.getTextSize());
                    chooseViewHolder.ll_video_analysis.setOnClickListener(view -> {
                        if(!AnonyMousLoginUtil.dealAnonyMous(mContext))
                            checkIsVip(mList.get(position).getVideoUrl());
                    });
                }else{
                    chooseViewHolder.ll_video_analysis.setVisibility(View.GONE);
                }
                // All three knowledge-point sections are hidden first, so a recycled holder does
                // not keep another question's sections. showLayout1 then opens the first section
                // when it applies.
                chooseViewHolder.layout_video.setVisibility(View.VISIBLE);
                chooseViewHolder.layout1.setVisibility(View.GONE);
                chooseViewHolder.layout2.setVisibility(View.GONE);
                chooseViewHolder.layout3.setVisibility(View.GONE);
                // Section 1 is offered only when the answer index is non-empty, is not the literal
                // text "null", and the correct option has a knowId. For example, answer "2" checks
                // options.get(1).
                if(!TextUtils.isEmpty(mList.get(position).getAnswerIndex())
                        && !"null".equals(mList.get(position).getAnswerIndex())
                        && !TextUtils.isEmpty(mList.get(position).getOptions().get(Integer.valueOf(mList.get(position).getAnswerIndex()) - 1).getKnowId())){
                    showLayout1(chooseViewHolder, position);
                }
            }else{
                chooseViewHolder.ll_analysis.setVisibility(View.GONE);
            }

        }else if(viewType == TYPE_2|| viewType == TYPE_3 || viewType == TYPE_10){
            ReadingViewHolder readingViewHolder = (ReadingViewHolder) holder;
            OverScrollDecoratorHelper.setUpOverScroll(readingViewHolder.scrollView);
            // The touch listener keeps its own coordinates between events: ACTION_DOWN captures
            // the start point and the bottom pane's bounds, and ACTION_MOVE uses them to resize
            // the pane.
            readingViewHolder.btnDrag.setOnTouchListener(new View.OnTouchListener() {
                float startX, startY, offsetX, offsetY;
                int left,top,right, bottom;
                int rootLayoutHeight, dragBtnHeight;
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()){
                        case MotionEvent.ACTION_DOWN:
                            startX = event.getRawX();
                            startY = event.getRawY();
                            //获取它自己原来的上下左右坐标
                            left = readingViewHolder.layoutBottom.getLeft();
                            right = readingViewHolder.layoutBottom.getRight();
                            top = readingViewHolder.layoutBottom.getTop();
                            bottom = readingViewHolder.layoutBottom.getBottom();
                            rootLayoutHeight = readingViewHolder.rootLayout.getHeight();
                            dragBtnHeight = readingViewHolder.btnDrag.getHeight();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            //获得移动中的偏移量，按偏移量调整底部布局高度
                            offsetX = event.getRawX() - startX;
                            offsetY = event.getRawY() - startY;

                            LinearLayout.LayoutParams layoutParams =(LinearLayout.LayoutParams) readingViewHolder.layoutBottom.getLayoutParams();

                            // Dragging up gives a negative offsetY and a taller bottom pane. With
                            // a root height of 1000, a top of 600 and a drag of 100 up, the height
                            // is 1000 - 600 + 100 = 500. With a 40-pixel handle, the height must
                            // stay between 40 and 800. Outside that range the move is ignored and
                            // the last height stays.
                            int height = (int) (rootLayoutHeight - top - offsetY);
                            if(height >= dragBtnHeight && height <= rootLayoutHeight - (dragBtnHeight * 5))
                                layoutParams.height = height;
                            else
                                break;
                            readingViewHolder.layoutBottom.setLayoutParams(layoutParams);
                            break;
                        case MotionEvent.ACTION_UP:
                            break;
                    }
                    // Returns false, so the event is not consumed here and the handle view's own
                    // touch handling still runs.
                    return false;
                }
            });
            readingViewHolder.title.setTextSize(SpUtils.getTextSize());
            if("2".equals(mList.get(position).getItemType())){
                readingViewHolder.title.setText(position + 1 + ".[阅读理解题]" + (!TextUtils.isEmpty(mList.get(position).getReference())?"[" + mList.get(position).getReference() + "]":"") + "(" + (int) mList.get(position).getScore() + "分)");
            }else if("3".equals(mList.get(position).getItemType())){
                readingViewHolder.title.setText(position + 1 + ".[完形填空题]" + (!TextUtils.isEmpty(mList.get(position).getReference())?"[" + mList.get(position).getReference() + "]":"") + "(" + (int) mList.get(position).getScore() + "分)");
            }else if("10".equals(mList.get(position).getItemType())){
                readingViewHolder.title.setText(position + 1 + ".[完成对话]" + (!TextUtils.isEmpty(mList.get(position).getReference())?"[" + mList.get(position).getReference() + "]":"") + "(" + (int) mList.get(position).getScore() + "分)");
            }
            readingViewHolder.content.setTextSize(SpUtils.getTextSize());
            // Reading-type topics get the same span replacement and custom tag handling as the
            // choose branch.
            String content = TextRelaceUtil.replaceSpan(mList.get(position).getTopic());
            readingViewHolder.content.setText(Html.fromHtml(content,null,new CustomTagHandler()));
            readingViewHolder.content.setOnWordClickListener(new GetWordTextView.OnWordClickListener() {
                @Override
                public void onClick(String word) {
                    String word2 = TextRelaceUtil.replaceWordSpace(word);
                    queryWord(mContext.findViewById(R.id.content), readingViewHolder.content, word2);
                }
            });

            // Sub-questions are laid out horizontally in a nested list. A new adapter is created
            // on every bind and given the whole question bean, so it reads the sub-questions
            // itself.
            SmoothScrollLayoutManager layoutManager = new SmoothScrollLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            readingViewHolder.recyclerView.setLayoutManager(layoutManager);
            // Nested scrolling is turned off, so scrolling in the inner list does not also drive
            // the outer scrolling parent.
            readingViewHolder.recyclerView.setNestedScrollingEnabled(false);
            CourseTikuPractiseModeReadingTestAdapter adapter = new CourseTikuPractiseModeReadingTestAdapter(mContext, mList.get(position));
            readingViewHolder.recyclerView.setAdapter(adapter);
            // The view cache is sized to the number of sub-questions, so swiping between them
            // reuses built views instead of rebinding them.
            readingViewHolder.recyclerView.setItemViewCacheSize(mList.get(position).getSubTestPaperContent().size());

            PagerSnapHelper snapHelper = new PagerSnapHelper();
            // PagerSnapHelper.attachToRecyclerView throws if the list already has an
            // OnFlingListener. A recycled holder still carries the previous bind's helper, so that
            // listener must be cleared first.
            readingViewHolder.recyclerView.setOnFlingListener(null);
            snapHelper.attachToRecyclerView(readingViewHolder.recyclerView);

        }else if(viewType == TYPE_5 || viewType == TYPE_9){
            TraslationViewHolder traslationViewHolder = (TraslationViewHolder) holder;
            OverScrollDecoratorHelper.setUpOverScroll(traslationViewHolder.scrollView);
            traslationViewHolder.title.setTextSize(SpUtils.getTextSize());
            if("5".equals(mList.get(position).getItemType())){
                traslationViewHolder.title.setText(position + 1 + ".[翻译题]" + (!TextUtils.isEmpty(mList.get(position).getReference())?"[" + mList.get(position).getReference() + "]":"") + "(" + (int) mList.get(position).getScore() + "分)");
            }else if("9".equals(mList.get(position).getItemType())){
                traslationViewHolder.title.setText(position + 1 + ".[写作题]" + (!TextUtils.isEmpty(mList.get(position).getReference())?"[" + mList.get(position).getReference() + "]":"") + "(" + (int) mList.get(position).getScore() + "分)");
            }
            traslationViewHolder.content.setTextSize(SpUtils.getTextSize());
            // Unlike the other branches, this topic is parsed as HTML directly, without
            // replaceSpan or the custom tag handler.
            traslationViewHolder.content.setText(Html.fromHtml(mList.get(position).getTopic()));
            traslationViewHolder.content.setOnWordClickListener(new GetWordTextView.OnWordClickListener() {
                @Override
                public void onClick(String word) {
                    String word2 = TextRelaceUtil.replaceWordSpace(word);
                    queryWord(mContext.findViewById(R.id.content), traslationViewHolder.content, word2);
                }
            });
            traslationViewHolder.editText.setTextSize(SpUtils.getTextSize());
            // The free-text answer is stored in the same currentAnsIndex field that holds the
            // option number for choice questions. It is restored here, or the box is emptied so a
            // recycled holder shows no old text.
            if(!TextUtils.isEmpty(mList.get(position).getCurrentAnsIndex())){
                traslationViewHolder.editText.setText(mList.get(position).getCurrentAnsIndex());
            }else{
                traslationViewHolder.editText.setText("");
            }
            // Writes the typed text back only while the box has focus. The setText calls made
            // during binding, when the box is not focused, therefore never overwrite a bean.
            final TextWatcher textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if(traslationViewHolder.editText.hasFocus()){
                        mList.get(position).setCurrentAnsIndex(s.toString());
                    }
                }
            };
            // The watcher is attached only while the box is focused and is removed on blur. A
            // watcher from an earlier bind, which captured another position, therefore stops
            // writing once focus leaves.
            traslationViewHolder.editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    if(b){
                        traslationViewHolder.editText.addTextChangedListener(textWatcher);
                    }else{
                        traslationViewHolder.editText.removeTextChangedListener(textWatcher);
                    }
                }
            });
            traslationViewHolder.editText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Asks the parent not to intercept this gesture, so a drag inside the answer
                    // box scrolls the box instead of the surrounding ScrollView.
                    traslationViewHolder.editText.getParent().requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            });

            // Once the analysis is shown, the answer box becomes read-only: it takes no focus and
            // shows no cursor, so the saved text cannot change.
            if(mList.get(position).isAnalysisVisible()){
                traslationViewHolder.editText.setFocusable(false);
                //设置不可编辑 
                traslationViewHolder.editText.setFocusableInTouchMode(false);
                //光标不显示
                traslationViewHolder.editText.setCursorVisible(false);

                traslationViewHolder.ll_analysis.setVisibility(View.VISIBLE);
                traslationViewHolder.tv_analysis.setTextSize(SpUtils.getTextSize());
                // The analysis is parsed as HTML here, unlike the plain text used in the choose
                // branch.
                traslationViewHolder.tv_analysis.setText(Html.fromHtml(mList.get(position).getAnalysis().getAnalysisContent()));
                if(!TextUtils.isEmpty(mList.get(position).getVideoUrl())){
                    traslationViewHolder.ll_video_analysis.setVisibility(View.VISIBLE);
                    traslationViewHolder.tv_video_analysis_title.setTextSize(SpUtils.getTextSize());
                    traslationViewHolder.ll_video_analysis.setOnClickListener(view -> {
                        if(!AnonyMousLoginUtil.dealAnonyMous(mContext))
                            checkIsVip(mList.get(position).getVideoUrl());
                    });
                }else{
                    traslationViewHolder.ll_video_analysis.setVisibility(View.GONE);
                }
            }else{
                traslationViewHolder.ll_analysis.setVisibility(View.GONE);
                // Editing is re-enabled, because a recycled holder may have been made read-only by
                // an earlier question.
                traslationViewHolder.editText.setFocusable(true);
                traslationViewHolder.editText.setFocusableInTouchMode(true);
                traslationViewHolder.editText.setCursorVisible(true);
            }

            // Submitting disables the button, marks the analysis visible and rebinds the item, so
            // the bind path shows the analysis and locks the answer box.
            traslationViewHolder.tvSubmit.setOnClickListener(view -> {
                traslationViewHolder.tvSubmit.setClickable(false);

                mList.get(position).setAnalysisVisible(true);
                notifyItemChanged(position);
            });
        }
    }

    /**
     * Empty words only clear the selection. A second tap within 1000 ms of the last sent lookup is
     * refused with a toast, and the timestamp is updated only when a request is sent. For example,
     * taps at 0, 600 and 1200 ms send lookups at 0 and 1200. The request runs on a new thread and
     * delivers its result on the main thread.
     */
    private void queryWord(View rootView, View spanView, String word){
        if(TextUtils.isEmpty(word)){
            ((GetWordTextView)spanView).dismissSelected();
        }else{
            if((System.currentTimeMillis() - mLastClickTime) < 1000){
                ((GetWordTextView)spanView).dismissSelected();
                ToastUtils.showShort(mContext, "词库访问过快！");
            }else {
                mLastClickTime = System.currentTimeMillis();
                ((BaseActivity) mContext).getUserApi().postQueryWord(SpUtils.getPrDeviceId(), word)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<HttpResult<WordBean>>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                // A loading popup appears as soon as the request is subscribed. It
                                // cannot be closed by touching outside it, so it stays until
                                // onNext or onError dismisses it.
                                wordDialog = new XPopup.Builder(mContext)
                                        .hasShadowBg(false)
                                        .dismissOnTouchOutside(false)
                                        .asLoading().show();
                            }

                            @Override
                            public void onNext(HttpResult<WordBean> value) {
                                ((GetWordTextView) spanView).dismissSelected();
                                if (wordDialog != null && wordDialog.isShow()) {
                                    wordDialog.dismiss();
                                }
                                // On status 200 with a result, the snackbar shows the word, then
                                // the pronunciation in brackets if present, then only the first
                                // part of speech and its meaning on a new line. For example, pron
                                // "x" adds " [x]". Status 404 means the word is not in the
                                // dictionary, and any other status shows a generic no-data
                                // message.
                                if (value.getStatus() == 200 && value.getResult() != null) {
                                    String pron = TextUtils.isEmpty(value.getResult().getPron()) ? "" : " [" + value.getResult().getPron() + "]";
                                    String parts = value.getResult().getParts() == null || value.getResult().getParts().isEmpty() ? "" : ("\n" + value.getResult().getParts().get(0).getPart() + " " + value.getResult().getParts().get(0).getMean());
                                    TBSnackbar.make(rootView, value.getResult().getWord() + pron + parts, 2500, 3).
                                            setAction("更多", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    Intent intent = new Intent(mContext, QueryWordActivity.class);
                                                    Bundle bundle = new Bundle();
                                                    // Passed as a Serializable extra, so the cast needs
                                                    // the WordBean result to implement Serializable, or
                                                    // it throws ClassCastException.
                                                    bundle.putSerializable("flag_word_bean", (Serializable) value.getResult());
                                                    intent.putExtras(bundle);
                                                    mContext.startActivity(intent);
                                                    // The word screen slides in from the bottom, and the
                                                    // current screen has no exit animation.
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
        // A null or empty list both give a count of 0.
        return mList != null && !mList.isEmpty() ? mList.size() : 0;
    }

    /**
     * Caches the choose layout's views. It holds three knowledge-point sections (correct option,
     * wrong choice, remaining options), each with a view-more button and a content area that is
     * revealed after loading.
     */
    public class ChooseViewHolder extends RecyclerView.ViewHolder{
        ScrollView scrollView;
        TextView choose_title;
        GetWordTextView choose_content;
        LinearLayout ll_options;
        LinearLayout ll_analysis;
        TextView tv_analysis;
        TextView tv_result;
        ImageView iv_result;
        LinearLayout layout_video;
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
        FitHeightRecyclerView recyclerView3;
        TextView tv_toDoMore1;
        TextView tv_toDoMore2;
        TextView tv_title1;
        TextView tv_title2;
        LinearLayout ll_video_analysis;
        TextView tv_video_analysis_title;
        public ChooseViewHolder(@NonNull View itemView) {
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
            layout1 = (RelativeLayout) itemView.findViewById(R.id.layout_1);
            layout2 = (RelativeLayout) itemView.findViewById(R.id.layout_2);
            layout3 = (RelativeLayout) itemView.findViewById(R.id.layout_3);
            viewMoreTv1 = (TextView) itemView.findViewById(R.id.viewMoreTv_1);
            viewMoreTv2 = (TextView) itemView.findViewById(R.id.viewMoreTv_2);
            viewMoreTv3 = (TextView) itemView.findViewById(R.id.viewMoreTv_3);
            content1 = (LinearLayout) itemView.findViewById(R.id.content_1);
            content2 = (LinearLayout) itemView.findViewById(R.id.content_2);
            content3 = (LinearLayout) itemView.findViewById(R.id.content_3);
            ivPlay1 = (ImageView) itemView.findViewById(R.id.iv_play_1);
            ivPlay2 = (ImageView) itemView.findViewById(R.id.iv_play_2);
            recyclerView3 = (FitHeightRecyclerView) itemView.findViewById(R.id.recyclerView3);
            tv_toDoMore1 = (TextView) itemView.findViewById(R.id.tv_todomore_1);
            tv_toDoMore2 = (TextView) itemView.findViewById(R.id.tv_todomore_2);
            tv_title1 = (TextView) itemView.findViewById(R.id.tv_title_1);
            tv_title2 = (TextView) itemView.findViewById(R.id.tv_title_2);
            ll_video_analysis = (LinearLayout) itemView.findViewById(R.id.ll_video_analysis);
            tv_video_analysis_title = (TextView) itemView.findViewById(R.id.tv_video_analysis_title);
        }
    }

    /**
     * Caches the reading layout's views. rootLayout and layoutBottom give the drag handler its
     * bounds, and recyclerView hosts the sub-question pager.
     */
    public class ReadingViewHolder extends RecyclerView.ViewHolder{
        ScrollView scrollView;
        LinearLayout rootLayout;
        CustomTextView btnDrag;
        LinearLayout layoutBottom;
        TextView title;
        GetWordTextView content;
        public CustomRecyclerView recyclerView;
        public ReadingViewHolder(@NonNull View itemView) {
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
     * Caches the free-text layout's views, including the answer box, the analysis area with its
     * video row, and the submit button.
     */
    public class TraslationViewHolder extends RecyclerView.ViewHolder{
        ScrollView scrollView;
        TextView title;
        GetWordTextView content;
        EditText editText;
        LinearLayout ll_analysis;
        TextView tv_analysis;
        LinearLayout ll_video_analysis;
        TextView tv_video_analysis_title;
        TextView tvSubmit;
        public TraslationViewHolder(@NonNull View itemView) {
            super(itemView);
            scrollView = itemView.findViewById(R.id.scrollView);
            title = itemView.findViewById(R.id.title);
            content = itemView.findViewById(R.id.content);
            editText = itemView.findViewById(R.id.et_answer);
            ll_analysis = itemView.findViewById(R.id.ll_analysis);
            tv_analysis = itemView.findViewById(R.id.tv_analysis);
            ll_video_analysis = (LinearLayout) itemView.findViewById(R.id.ll_video_analysis);
            tv_video_analysis_title = (TextView) itemView.findViewById(R.id.tv_video_analysis_title);
            tvSubmit = itemView.findViewById(R.id.tv_submit);
        }
    }


    /**
     * Builds a one-element JSON request for the correct option. The option number is added only
     * when the answer index is "1" to "5", so answer "3" gives [{"knowId":k,"option":"3"}]. The
     * request is sent only when view-more is tapped and dealAnonyMous returns false.
     */
    private void showLayout1(ChooseViewHolder holder, int position){//正确选项的考查知识点解析
        holder.layout1.setVisibility(View.VISIBLE);
        holder.content1.setVisibility(View.GONE);
        holder.viewMoreTv1.setVisibility(View.VISIBLE);
        holder.viewMoreTv1.setTextSize(SpUtils.getTextSize());

        JSONArray ja = new JSONArray();
        JSONObject jo = new JSONObject();
        try {
            // The one-based answer index is turned back into a list index, so answer "2" reads
            // options.get(1).
            jo.put("knowId", mList.get(position).getOptions().get(Integer.valueOf(mList.get(position).getAnswerIndex()) - 1).getKnowId());
            if ("1".equals(mList.get(position).getAnswerIndex()))
                jo.put("option", "1");
            if ("2".equals(mList.get(position).getAnswerIndex()))
                jo.put("option", "2");
            if ("3".equals(mList.get(position).getAnswerIndex()))
                jo.put("option", "3");
            if ("4".equals(mList.get(position).getAnswerIndex()))
                jo.put("option", "4");
            if ("5".equals(mList.get(position).getAnswerIndex()))
                jo.put("option", "5");
            ja.put(jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        holder.viewMoreTv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AnonyMousLoginUtil.dealAnonyMous(mContext)) {
                    ((BaseActivity) mContext).getUserApi().postObtainKnowAnalysisDetail(SpUtils.getPrDeviceId(), ja.toString())
                            .subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<HttpResult<List<KnowAnalysisDetailBean>>>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                    layoutDialog1 = new XPopup.Builder(mContext)
                                            .hasShadowBg(false)
                                            .dismissOnTouchOutside(false)
                                            .asLoading().show();
                                }

                                @Override
                                public void onNext(HttpResult<List<KnowAnalysisDetailBean>> value) {
                                    if (layoutDialog1 != null && layoutDialog1.isShow()) {
                                        layoutDialog1.dismiss();
                                        layoutDialog1 = null;
                                    }
                                    // On success, the view-more button is replaced by the content
                                    // area, and the title is filled from the first result's
                                    // knowledge-point name.
                                    if (value.getStatus() == 200 && value.getResult() != null && !value.getResult().isEmpty()) {
                                        holder.viewMoreTv1.setVisibility(View.GONE);
                                        holder.content1.setVisibility(View.VISIBLE);
                                        holder.tv_title1.setTextSize(SpUtils.getTextSize());
                                        holder.tv_title1.setText("考查知识点(" + value.getResult().get(0).getKnowName() + ")解析");
                                        // The "do more" link appears only when hasPraxis is "1".
                                        // It opens the practice screen for that result's knowId.
                                        if ("1".equals(value.getResult().get(0).getHasPraxis())) {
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
                                        // Image level 0 marks a video resource, meaning resType
                                        // "1". Every other type, including null, uses level 1.
                                        if (value.getResult().get(0).getResType() != null && value.getResult().get(0).getResType().equals("1"))
                                            holder.ivPlay1.setImageLevel(0);
                                        else
                                            holder.ivPlay1.setImageLevel(1);
                                        // Play opens the video screen when resType is "1". It
                                        // opens the HTML screen with the resource URL when resType
                                        // is "2", or with picTextContent as the page content when
                                        // resType is "6". Any other type does nothing.
                                        holder.ivPlay1.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if(value.getResult().get(0).getResType() != null && value.getResult().get(0).getResType().equals("1")){
                                                    Intent videoIntent = new Intent(mContext, VideoAnalysisActivity.class);
                                                    Bundle videoBundle = new Bundle();
                                                    videoBundle.putString("flag_video_URL", value.getResult().get(0).getResUrl());
                                                    videoIntent.putExtras(videoBundle);
                                                    mContext.startActivity(videoIntent);
                                                }else if(value.getResult().get(0).getResType() != null && value.getResult().get(0).getResType().equals("2")){
                                                    Intent htmlIntent = new Intent(mContext, HtmlAnalysisActivity.class);
                                                    Bundle htmlBundle = new Bundle();
                                                    htmlBundle.putString("res_title", value.getResult().get(0).getKnowName());
                                                    htmlBundle.putString("res_type", value.getResult().get(0).getResType());
                                                    htmlBundle.putString("web_url", value.getResult().get(0).getResUrl());
                                                    htmlIntent.putExtras(htmlBundle);
                                                    mContext.startActivity(htmlIntent);
                                                }else if(value.getResult().get(0).getResType() != null && value.getResult().get(0).getResType().equals("6")){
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

                                        // Sections chain after a successful load. A stored choice
                                        // that differs from the answer leads to the wrong-choice
                                        // section, and otherwise section 2 is hidden and section 3
                                        // is tried. Sections 2 and 3 therefore appear only after
                                        // section 1 has loaded.
                                        if (!(mList.get(position).getCurrentAnsIndex() == null) && !mList.get(position).getAnswerIndex().equals(mList.get(position).getCurrentAnsIndex())) {
                                            showLayout2(holder, position);
                                        } else {
                                            holder.layout2.setVisibility(View.GONE);
                                            showLayout3(holder, position);
                                        }

                                    } else {
                                        // A non-200 status or an empty result leaves the view-more
                                        // button in place, so the user can tap it again.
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
     * If the wrong choice has no knowId, there is nothing to explain for it, so this moves
     * straight to section 3. Otherwise it prepares a one-element request for the chosen option.
     */
    private void showLayout2(ChooseViewHolder holder, int position){//错选知识点解析
        if(!(mList.get(position).getCurrentAnsIndex() == null) && !mList.get(position).getAnswerIndex().equals(mList.get(position).getCurrentAnsIndex())
                && TextUtils.isEmpty(mList.get(position).getOptions().get(Integer.valueOf(mList.get(position).getCurrentAnsIndex()) - 1).getKnowId())){
            showLayout3(holder, position);
        }else{
            holder.layout2.setVisibility(View.VISIBLE);
            holder.content2.setVisibility(View.GONE);
            holder.viewMoreTv2.setVisibility(View.VISIBLE);
            holder.viewMoreTv2.setTextSize(SpUtils.getTextSize());

            JSONArray ja = new JSONArray();
            JSONObject jo = new JSONObject();
            try {
                // Uses the stored one-based choice, so choice "4" looks up options.get(3).
                jo.put("knowId",  mList.get(position).getOptions().get(Integer.valueOf(mList.get(position).getCurrentAnsIndex()) - 1).getKnowId());
                if("1".equals(mList.get(position).getCurrentAnsIndex()))
                    jo.put("option", "1");
                if("2".equals(mList.get(position).getCurrentAnsIndex()))
                    jo.put("option", "2");
                if("3".equals(mList.get(position).getCurrentAnsIndex()))
                    jo.put("option", "3");
                if("4".equals(mList.get(position).getCurrentAnsIndex()))
                    jo.put("option", "4");
                if("5".equals(mList.get(position).getCurrentAnsIndex()))
                    jo.put("option", "5");
                ja.put(jo);
            } catch (JSONException e) {
                e.printStackTrace();
            }


            // Unlike section 1, this tap sends the request without calling dealAnonyMous first.
            holder.viewMoreTv2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((BaseActivity) mContext).getUserApi().postObtainKnowAnalysisDetail(SpUtils.getPrDeviceId(), ja.toString())
                            .subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<HttpResult<List<KnowAnalysisDetailBean>>>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                    layoutDialog2 = new XPopup.Builder(mContext)
                                            .hasShadowBg(false)
                                            .dismissOnTouchOutside(false)
                                            .asLoading().show();
                                }

                                @Override
                                public void onNext(HttpResult<List<KnowAnalysisDetailBean>> value) {
                                    if (layoutDialog2 != null && layoutDialog2.isShow()) {
                                        layoutDialog2.dismiss();
                                        layoutDialog2 = null;
                                    }
                                    if (value.getStatus() == 200 && value.getResult() != null && !value.getResult().isEmpty()) {
                                        holder.viewMoreTv2.setVisibility(View.GONE);
                                        holder.content2.setVisibility(View.VISIBLE);
                                        holder.tv_title2.setTextSize(SpUtils.getTextSize());
                                        holder.tv_title2.setText("错选知识点(" + value.getResult().get(0).getKnowName() + ")解析");
                                        if ("1".equals(value.getResult().get(0).getHasPraxis())) {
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
                                        if (value.getResult().get(0).getResType() != null && value.getResult().get(0).getResType().equals("1"))
                                            holder.ivPlay2.setImageLevel(0);
                                        else
                                            holder.ivPlay2.setImageLevel(1);
                                        holder.ivPlay2.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if(value.getResult().get(0).getResType() != null && value.getResult().get(0).getResType().equals("1")){
                                                    Intent videoIntent = new Intent(mContext, VideoAnalysisActivity.class);
                                                    Bundle videoBundle = new Bundle();
                                                    videoBundle.putString("flag_video_URL", value.getResult().get(0).getResUrl());
                                                    videoIntent.putExtras(videoBundle);
                                                    mContext.startActivity(videoIntent);
                                                }else if(value.getResult().get(0).getResType() != null && value.getResult().get(0).getResType().equals("2")){
                                                    Intent htmlIntent = new Intent(mContext, HtmlAnalysisActivity.class);
                                                    Bundle htmlBundle = new Bundle();
                                                    htmlBundle.putString("res_title", value.getResult().get(0).getKnowName());
                                                    htmlBundle.putString("res_type", value.getResult().get(0).getResType());
                                                    htmlBundle.putString("web_url", value.getResult().get(0).getResUrl());
                                                    htmlIntent.putExtras(htmlBundle);
                                                    mContext.startActivity(htmlIntent);
                                                }else if(value.getResult().get(0).getResType() != null && value.getResult().get(0).getResType().equals("6")){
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
                                        // Section 3 is prepared only after the wrong-choice
                                        // analysis loads successfully. If this request fails, the
                                        // remaining-options section is not shown.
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
            });
        }
    }

    /**
     * Collects every option that has a knowId, then removes the wrong choice and the correct
     * answer. For example, if four options all have knowIds, the answer is "2" and the choice is
     * "4", the list goes 1,2,3,4 → 1,2,3 → 1,3, and the request covers options 1 and 3.
     */
    private void showLayout3(ChooseViewHolder holder, int position){//其余选项的知识点解析（排除正确选项和错选选项）
        List<OptionAndKnowIdBean> allKnowIdList = new ArrayList<>();
        for(int i = 0;i < mList.get(position).getOptions().size();i++){
            if(!TextUtils.isEmpty(mList.get(position).getOptions().get(i).getKnowId())){
                OptionAndKnowIdBean aBean = new OptionAndKnowIdBean();
                aBean.setKnowId(mList.get(position).getOptions().get(i).getKnowId());
                // Option numbers are one-based strings assigned for the first five positions,
                // matching the form stored in currentAnsIndex and answerIndex.
                if(i == 0) aBean.setOption("1");
                if(i == 1) aBean.setOption("2");
                if(i == 2) aBean.setOption("3");
                if(i == 3) aBean.setOption("4");
                if(i == 4) aBean.setOption("5");
                allKnowIdList.add(aBean);
            }
        }

        // The chosen option is removed only when it differs from the answer. A correct choice is
        // removed by the answer loop below.
        if(!(mList.get(position).getCurrentAnsIndex() == null) && !mList.get(position).getAnswerIndex().equals(mList.get(position).getCurrentAnsIndex())){
            for(int i = 0;i < allKnowIdList.size();i++){
                if(allKnowIdList.get(i).getOption().equals(mList.get(position).getCurrentAnsIndex())){
                    allKnowIdList.remove(i);
                }
            }
        }
        for(int i = 0;i < allKnowIdList.size();i++){
            if(allKnowIdList.get(i).getOption().equals(mList.get(position).getAnswerIndex())){
                allKnowIdList.remove(i);
            }
        }
        // When no options remain, section 3 stays hidden, as onBindViewHolder left it.
        if(!allKnowIdList.isEmpty()){
            holder.layout3.setVisibility(View.VISIBLE);
            holder.content3.setVisibility(View.GONE);
            holder.viewMoreTv3.setVisibility(View.VISIBLE);
            holder.viewMoreTv3.setTextSize(SpUtils.getTextSize());

            JSONArray ja = new JSONArray();
            for(int i = 0;i < allKnowIdList.size();i++) {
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
                    ((BaseActivity) mContext).getUserApi().postObtainKnowAnalysisDetail(SpUtils.getPrDeviceId(), ja.toString())
                            .subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<HttpResult<List<KnowAnalysisDetailBean>>>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                    layoutDialog3 = new XPopup.Builder(mContext)
                                            .hasShadowBg(false)
                                            .dismissOnTouchOutside(false)
                                            .asLoading().show();
                                }

                                @Override
                                public void onNext(HttpResult<List<KnowAnalysisDetailBean>> value) {
                                    if (layoutDialog3 != null && layoutDialog3.isShow()) {
                                        layoutDialog3.dismiss();
                                        layoutDialog3 = null;
                                    }
                                    // On success, the results are listed in recyclerView3 through
                                    // OtherAnalysisRvAdapter, with nested scrolling off so the
                                    // outer scroll view handles scrolling.
                                    if (value.getStatus() == 200 && value.getResult() != null && value.getResult().size() != 0) {
                                        holder.viewMoreTv3.setVisibility(View.GONE);
                                        holder.content3.setVisibility(View.VISIBLE);
                                        holder.recyclerView3.setNestedScrollingEnabled(false);
                                        holder.recyclerView3.setLayoutManager(new LinearLayoutManager(mContext));
                                        OtherAnalysisRvAdapter adapter = new OtherAnalysisRvAdapter(mContext, value.getResult());
                                        // The callback's position indexes the result list, not the
                                        // question list, so it opens practice for that result's
                                        // knowId.
                                        adapter.setDoMoreClickListener(new OtherAnalysisRvAdapter.DoMoreClickListener() {
                                            @Override
                                            public void onDoMoreClick(int position) {
                                                Intent intent = new Intent(mContext, DoMorePraxisActivity.class);
                                                Bundle bundle = new Bundle();
                                                bundle.putString("key_know_id", value.getResult().get(position).getKnowId());
                                                intent.putExtras(bundle);
                                                mContext.startActivity(intent);
                                            }
                                        });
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

    //判断是否为VIP，播放视频
    private void checkIsVip(String url){
        ((BaseActivity)mContext).getOneApi().booleanIsVip(SpUtils.getPrDeviceId(), SpUtils.getCurrentCourseId())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<Boolean>>() {
                    // The membership check shows a titled loading popup until the answer arrives.
                    @Override
                    public void onSubscribe(Disposable d) {
                        queryVipDialog = new XPopup.Builder(mContext)
                                .hasShadowBg(false)
                                .dismissOnTouchOutside(false)
                                .asLoading()
                                .setTitle("正在验证会员...").show();
                    }

                    // The branch runs inside the dismiss callback, so it acts only after the popup
                    // has closed, and nothing happens if the popup is no longer showing. Status
                    // 200 with true opens the video, 200 with false offers membership through
                    // go2BuyVip, and any other status toasts the server message.
                    @Override
                    public void onNext(HttpResult<Boolean> value) {
                        if(queryVipDialog != null && queryVipDialog.isShow()){
                            queryVipDialog.dismissWith(() -> {
                                if(value.getStatus() == 200){
                                    if(value.getResult()){
                                        Intent videoIntent = new Intent(mContext, VideoAnalysisActivity.class);
                                        Bundle videoBundle = new Bundle();
                                        videoBundle.putString("flag_video_URL", url);
                                        videoIntent.putExtras(videoBundle);
                                        mContext.startActivity(videoIntent);
                                    }else{
                                        go2BuyVip();
                                    }
                                }else{
                                    ToastUtils.showShort(mContext, value.getMessage());
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(queryVipDialog != null && queryVipDialog.isShow()){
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
     * Asks for confirmation before leaving for the membership purchase screen. That screen
     * receives the current course id and a source tag marking the video analysis as the entry
     * point. The negative button only closes the dialog.
     */
    public void go2BuyVip(){
        new AlertDialog.Builder(mContext)
                .setTitle("提示")
                .setMessage("该功能为会员功能，立即开通会员？")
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
                }).show();
    }
}
