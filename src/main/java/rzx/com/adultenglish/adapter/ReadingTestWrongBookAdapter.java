/*
 * Renders each sub-question of one reading passage from a wrong-answer book as a RecyclerView row.
 * A row shows the numbered stem and a rebuilt list of lettered options. Once the item's analysis
 * is visible, it also shows a correct or wrong verdict, the text analysis, an optional video entry
 * and knowledge-point sections. Per-question state lives in the shared content bean: option taps
 * write the chosen option into it, and every rebind reads it back to restore the highlight and
 * decide which sections appear. The knowledge sections form a chain in which showLayout1 prepares
 * the correct answer's section, and showLayout2 or showLayout3 run only after its network request
 * succeeds.
 */
package rzx.com.adultenglish.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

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
import rzx.com.adultenglish.activity.HtmlAnalysisActivity;
import rzx.com.adultenglish.activity.VideoAnalysisActivity;
import rzx.com.adultenglish.base.BaseActivity;
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.bean.KnowAnalysisDetailBean;
import rzx.com.adultenglish.bean.OptionAndKnowIdBean;
import rzx.com.adultenglish.bean.PaperPraxisBean;
import rzx.com.adultenglish.bean.PaperPraxisWrongBookBean;
import rzx.com.adultenglish.listener.TestInfoListener;
import rzx.com.adultenglish.utils.AnonyMousLoginUtil;
import rzx.com.adultenglish.utils.CustomTagHandler;
import rzx.com.adultenglish.utils.HtmlUtil;
import rzx.com.adultenglish.utils.ImageGetterUtils;
import rzx.com.adultenglish.utils.OptionsUtil;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.ToastUtils;
import rzx.com.adultenglish.widget.FitHeightRecyclerView;
import rzx.com.adultenglish.widget.GetWordTextView;

/**
 * Every network call casts mContext to BaseActivity to reach its API objects, so the adapter must
 * be built with a BaseActivity as its context. One content bean serves the whole adapter, and the
 * row count and all per-row data come from its sub-question list.
 */
public class ReadingTestWrongBookAdapter extends RecyclerView.Adapter<ReadingTestWrongBookAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Shared, mutable question state. Binding reads currentAnsIndex, answerIndex, analysisVisible
     * and showAnswer from each sub-question, and option taps write currentAnsIndex and
     * analysisVisible back into the same objects. The constructor keeps the caller's reference, so
     * the caller sees those choices through its own bean.
     */
    private PaperPraxisWrongBookBean.ContentBean mBean;

    /**
     * Decides what an option tap does. VIEW ignores taps, PAPER and PRE record the answer and
     * notify mListener, and PRACTISE records it and reveals the analysis at once. PAPER applies
     * until setDefaultType changes it.
     */
    private TestWrongBookAdapter.TYPE defaultType = TestWrongBookAdapter.TYPE.PAPER;

    private boolean isShowPraxisResource = true;
    ////控制是否显示视频解析
    private boolean isShowVideoAnalysis = true;

    /**
     * Loading popups for the three knowledge-section requests and for the membership check. Each
     * onSubscribe overwrites its field, and the matching onNext or onError dismisses it, so each
     * field tracks only the latest request of its kind.
     */
    private BasePopupView layoutDialog1;
    private BasePopupView layoutDialog2;
    private BasePopupView layoutDialog3;
    private BasePopupView queryVipDialog;

    public TestWrongBookAdapter.TYPE getDefaultType() {
        return defaultType;
    }

    /**
     * Returns this so the mode and flags can be set in one chained expression after construction.
     * Binding and taps read the fields when they run, so a change takes effect at the next bind or
     * tap.
     */
    public ReadingTestWrongBookAdapter setDefaultType(TestWrongBookAdapter.TYPE type) {
        this.defaultType = type;
        return this;
    }

    public boolean getShowPraxisResourceBoolean() {
        return isShowPraxisResource;
    }

    public ReadingTestWrongBookAdapter setShowPraxisResourceBoolean(boolean isShowPraxisResource) {
        this.isShowPraxisResource = isShowPraxisResource;
        return this;
    }

    public boolean getShowVideoAnalysisBoolean() {
        return isShowVideoAnalysis;
    }

    public ReadingTestWrongBookAdapter setShowVideoAnalysisBoolean(boolean isShowVideoAnalysis) {
        this.isShowVideoAnalysis = isShowVideoAnalysis;
        return this;
    }

    /**
     * Called with the tapped row's position in PAPER and PRE mode without a null check, so
     * setTestListener must run before a tap arrives in those modes.
     */
    private TestInfoListener mListener;

    public void setTestListener(TestInfoListener listener) {
        this.mListener = listener;
    }

    /**
     * Stores the bean reference as given. Rows read it directly on each bind, so changes the
     * caller makes to the bean appear after a notify call.
     */
    public ReadingTestWrongBookAdapter(Context context, PaperPraxisWrongBookBean.ContentBean testContentBean) {
        this.mContext = context;
        this.mBean = testContentBean;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the item itself. The parent is still
        // passed so the layout params from the row XML apply.
        View v = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_test_choose
                , parent, false);
        ViewHolder holder = new ReadingTestWrongBookAdapter.ViewHolder(v);

        return holder;
    }


    /**
     * Rebuilds the whole row from the sub-question at this position on every bind, because holders
     * are recycled. The options are recreated, the stored answer is re-highlighted, and the
     * analysis sections are hidden or shown from the bean's flags.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // The text size comes from the stored user setting and is reapplied on every bind, here
        // and for each of the other text views below.
        holder.choose_title.setTextSize(SpUtils.getTextSize());
        // The Html.fromHtml result is concatenated into a String, so the stem keeps its text but
        // loses its markup. For position 0 and topic "<b>Why</b>" the title reads "1.Why"; an
        // empty topic shows only "1".
        if (!TextUtils.isEmpty(mBean.getSubTestPaperContent().get(position).getTopic()))
            holder.choose_title.setText((position + 1) + "." + Html.fromHtml(mBean.getSubTestPaperContent().get(position).getTopic()));//设置题号和题干
        else
            holder.choose_title.setText("" + (position + 1));//设置题号

        // The passage text view is sized but then hidden, so this row shows only the stem and the
        // options.
        holder.choose_content.setTextSize(SpUtils.getTextSize());
        //隐藏内容部分
        holder.choose_content.setVisibility(View.GONE);

        //设置选项部分
        final List<LinearLayout> optionLayoutList = new ArrayList<>();

        // Options are built only when the list is non-null and non-empty. Otherwise the container
        // is hidden, and the analysis branch below sees an empty optionLayoutList.
        if (null != mBean.getSubTestPaperContent().get(position).getOptions()
                && !mBean.getSubTestPaperContent().get(position).getOptions().isEmpty()) {

            holder.ll_options.setVisibility(View.VISIBLE);

            if (!optionLayoutList.isEmpty()) optionLayoutList.clear();

            int optionCount = holder.ll_options.getChildCount();

            // getChildCount is never negative, so every bind removes the previous rows before
            // inflating new ones. Without this, a recycled holder would append a second set of
            // options after the old ones.
            if (optionCount >= 0) holder.ll_options.removeAllViews();

            for (int i = 0; i < mBean.getSubTestPaperContent().get(position).getOptions().size(); i++) {
                // Each row is inflated against ll_options to get its layout params, then added by
                // hand. It is tagged with its 0-based index, which the click listener reads to
                // know which option was tapped.
                final LinearLayout optionLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_choose_option, holder.ll_options, false);
                optionLayout.setTag(i);
                holder.ll_options.addView(optionLayout);
                optionLayoutList.add(optionLayout);
            }

            // Every option first gets the unselected look: the normal letter background, the
            // letter from OptionsUtil.Num2Letter(j), and the unselected colours. Its content is
            // passed through HtmlUtil.StripBR, then rendered with the small image getter and
            // CustomTagHandler.
            for (int j = 0; j < optionLayoutList.size(); j++) {
                optionLayoutList.get(j).findViewById(R.id.tv_option_letter)
                        .setBackground(mContext.getResources().getDrawable(R.drawable.option_normal));
                ((TextView) optionLayoutList.get(j).findViewById(R.id.tv_option_letter)).setText(OptionsUtil.Num2Letter(j));
                ((TextView) optionLayoutList.get(j).findViewById(R.id.tv_option_letter)).setTextColor(mContext.getResources().getColor(R.color.options_unselected_color));

                ((TextView) optionLayoutList.get(j).findViewById(R.id.tv_option_title)).setTextSize(SpUtils.getTextSize());
                ((TextView) optionLayoutList.get(j).findViewById(R.id.tv_option_title)).setText(Html.fromHtml(HtmlUtil.StripBR(mBean.getSubTestPaperContent().get(position).getOptions().get(j).getContent())
                        , ImageGetterUtils.getInstance().getSmall(mContext, ((TextView) optionLayoutList.get(j).findViewById(R.id.tv_option_title))), new CustomTagHandler(mContext)));

                ((TextView) optionLayoutList.get(j).findViewById(R.id.tv_option_title)).setTextColor(mContext.getResources().getColor(R.color.options_unselected_color));

                // The listener captures this bind's position and optionLayoutList, so it acts on
                // this row's views and bean. The next bind replaces it with a fresh listener.
                optionLayoutList.get(j).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // VIEW mode ignores the tap, so the reviewed answer, the highlight and the
                        // listener stay untouched.
                        if (getDefaultType().equals(TestWrongBookAdapter.TYPE.VIEW)) return;
                        // The tag holds the 0-based option index, while the bean stores the choice
                        // 1-based as a string. Tapping the third option (tag 2) stores "3".
                        mBean.getSubTestPaperContent().get(position).setCurrentAnsIndex(String.valueOf((int) v.getTag() + 1));

                        // PAPER and PRE hand the row position to mListener. PRACTISE marks the
                        // analysis visible and calls notifyItemChanged; the rebind that follows
                        // adds the verdict and the analysis and makes the options unclickable. Any
                        // other mode only records the answer and updates the highlight.
                        if (getDefaultType().equals(TestWrongBookAdapter.TYPE.PAPER) || getDefaultType().equals(TestWrongBookAdapter.TYPE.PRE)) {
                            mListener.onOptionsClick(position);
                            //试卷练习需要回调

                        } else if (getDefaultType().equals(TestWrongBookAdapter.TYPE.PRACTISE)) {
                            mBean.getSubTestPaperContent().get(position).setAnalysisVisible(true);
                            //刷新完整布局
                            notifyItemChanged(position);
                        }
                        // The highlight is redrawn on the current views right away. The tapped
                        // index gets the selected background and a white letter and all others
                        // revert, so exactly one option looks selected until the next rebind
                        // restores it from the bean.
                        for (int j = 0; j < optionLayoutList.size(); j++) {
                            if (j == (int) v.getTag()) {
                                optionLayoutList.get(j).findViewById(R.id.tv_option_letter)
                                        .setBackground(mContext.getResources().getDrawable(R.drawable.option_selected));
                                ((TextView) optionLayoutList.get(j).findViewById(R.id.tv_option_letter)).setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                            } else {
                                optionLayoutList.get(j).findViewById(R.id.tv_option_letter)
                                        .setBackground(mContext.getResources().getDrawable(R.drawable.option_normal));
                                ((TextView) optionLayoutList.get(j).findViewById(R.id.tv_option_letter)).setTextColor(mContext.getResources().getColor(R.color.options_unselected_color));
                            }
                        }

                    }
                });

            }

            // On rebind, the stored 1-based choice restores the highlight: "3" selects j == 2. A
            // value beyond the option count matches no row, which leaves every option unselected.
            if (!TextUtils.isEmpty(mBean.getSubTestPaperContent().get(position).getCurrentAnsIndex())) {
                for (int j = 0; j < optionLayoutList.size(); j++) {
                    if (j == (Integer.valueOf(mBean.getSubTestPaperContent().get(position).getCurrentAnsIndex()) - 1)) {
                        optionLayoutList.get(j).findViewById(R.id.tv_option_letter)
                                .setBackground(mContext.getResources().getDrawable(R.drawable.option_selected));
                        ((TextView) optionLayoutList.get(j).findViewById(R.id.tv_option_letter)).setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                    } else {
                        optionLayoutList.get(j).findViewById(R.id.tv_option_letter)
                                .setBackground(mContext.getResources().getDrawable(R.drawable.option_normal));
                        ((TextView) optionLayoutList.get(j).findViewById(R.id.tv_option_letter)).setTextColor(mContext.getResources().getColor(R.color.options_unselected_color));
                    }

                }

            }


        } else {
            holder.ll_options.setVisibility(View.GONE);
        }


        // analysisVisible gates the whole result area. PRACTISE taps set it here, or the caller
        // may set it in the bean before binding.
        if (mBean.getSubTestPaperContent().get(position).isAnalysisVisible()) {

            if (!optionLayoutList.isEmpty()) {

                // setClickable(false) must come after setOnClickListener above, because
                // registering a listener makes a view clickable again. In this order, touches on
                // the options no longer trigger their clicks once the analysis is shown.
                for (int j = 0; j < optionLayoutList.size(); j++) {
                    optionLayoutList.get(j).setClickable(false);
                }
            }

            // When answers are hidden, the result, text analysis, video and knowledge views are
            // hidden.
            if (!mBean.getSubTestPaperContent().get(position).isShowAnswer()) {
                holder.layout_text_analysis.setVisibility(View.GONE);
                holder.layout_video_analysis.setVisibility(View.GONE);
                holder.layout_knowledge.setVisibility(View.GONE);
                return;
            }
            // The block is shown before the verdict is set, so it stays visible even when the
            // return further down skips the analysis text and the sections.
            holder.layout_text_analysis.setVisibility(View.VISIBLE);

            // The verdict compares the two 1-based strings. Answer "2" with choice "2" gives icon
            // level 0 with green text. A null answer index, a different choice or no choice at all
            // falls to the wrong branch, with level 1 and red text.
            if (null != mBean.getSubTestPaperContent().get(position).getAnswerIndex()
                    && mBean.getSubTestPaperContent().get(position).getAnswerIndex().equals(mBean.getSubTestPaperContent().get(position).getCurrentAnsIndex())) {
                holder.iv_result.setImageLevel(0);
                holder.tv_result.setTextSize(SpUtils.getTextSize());
                holder.tv_result.setText("正确");
                holder.tv_result.setTextColor(mContext.getResources().getColor(R.color.colorGreen));

            } else {
                holder.iv_result.setImageLevel(1);
                holder.tv_result.setTextSize(SpUtils.getTextSize());
                holder.tv_result.setText("错误");
                holder.tv_result.setTextColor(mContext.getResources().getColor(R.color.colorRed));

            }

            // The comparison is against TestAdapter.TYPE.PRE. When it is equal, binding stops
            // here, before the analysis text, the video entry and the knowledge sections are set.
            if (getDefaultType().equals(TestAdapter.TYPE.PRE)) {
                //预置模拟试题隐藏文字详解和视频详解
                return;
            }

            holder.tv_analysis.setTextSize(SpUtils.getTextSize());
            // Assumes getAnalysis() returns an object for every sub-question that reaches this
            // point.
            holder.tv_analysis.setText(mBean.getSubTestPaperContent().get(position).getAnalysis().getAnalysisContent());

            //设置视频解析
            if (getShowVideoAnalysisBoolean() && position == 0 && !TextUtils.isEmpty(mBean.getVideoUrl())) {
                // Only the first row gets the video entry, because the URL comes from mBean rather
                // than from a sub-question. The flag and a non-empty URL are also required;
                // otherwise the else branch hides the entry.
                holder.layout_video_analysis.setVisibility(View.VISIBLE);
                holder.tv_video_analysis_title.setTextSize(SpUtils.getTextSize());
                holder.layout_video_analysis.setOnClickListener(v -> {
                    // When dealAnonyMous returns true, the tap stops before any membership
                    // request. Otherwise checkIsVip decides whether the video opens or the
                    // purchase prompt appears.
                    if (AnonyMousLoginUtil.dealAnonyMous(mContext)) return;

                    checkIsVip(mBean.getVideoUrl());

                });
            } else {
                holder.layout_video_analysis.setVisibility(View.GONE);
            }

            //设置知识点解析
            holder.layout_knowledge.setVisibility(View.VISIBLE);

            // All three knowledge sections start hidden on each bind, because a recycled holder
            // may still show sections from another question. Only showLayout1 can reveal one here;
            // the others appear only after its request succeeds.
            holder.layout1.setVisibility(View.GONE);
            holder.layout2.setVisibility(View.GONE);
            holder.layout3.setVisibility(View.GONE);

            // Section one needs a real answer index, since the server can send the text "null",
            // and an answered option with a non-empty knowId. For answer "2" the code reads the
            // option at index 1. The optionLayoutList check runs first, so rows without options
            // never reach that get() call.
            if (!TextUtils.isEmpty(mBean.getSubTestPaperContent().get(position).getAnswerIndex())
                    && !"null".equals(mBean.getSubTestPaperContent().get(position).getAnswerIndex())//返回的确实是个字符串null
                    && !optionLayoutList.isEmpty()
                    && !TextUtils.isEmpty(mBean.getSubTestPaperContent().get(position).getOptions().get(Integer.valueOf(mBean.getSubTestPaperContent().get(position).getAnswerIndex()) - 1).getKnowId())) {
                //显示知识点解析的第一部分布局
                showLayout1(holder, position);
            }

        } else {
            // Without visible analysis, every result area is hidden. This also clears any sections
            // a recycled holder showed for another question.
            holder.layout_text_analysis.setVisibility(View.GONE);
            holder.layout_video_analysis.setVisibility(View.GONE);
            holder.layout_knowledge.setVisibility(View.GONE);
        }


    }

    @Override
    public int getItemCount() {
        // A null or empty sub-question list gives zero rows, so onBindViewHolder is never called
        // against it.
        if (null != mBean.getSubTestPaperContent() && !mBean.getSubTestPaperContent().isEmpty())
            return mBean.getSubTestPaperContent().size();
        else
            return 0;

    }

    /**
     * Looks up every view of the row once, when the holder is created, so binding and the
     * knowledge-section callbacks reuse the same references. The fields numbered 1, 2 and 3 belong
     * to the correct-answer, wrong-choice and other-options sections.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView choose_title;
        GetWordTextView choose_content;
        LinearLayout ll_options;
        LinearLayout layout_text_analysis;
        TextView tv_analysis;
        TextView tv_result;
        ImageView iv_result;
        LinearLayout layout_video_analysis;
        TextView tv_video_analysis_title;
        LinearLayout layout_knowledge;//知识点解析布局

        RelativeLayout layout1;
        RelativeLayout layout2;
        RelativeLayout layout3;

        TextView tv_title1;
        TextView tv_title2;
        TextView tv_toDoMore1;
        TextView tv_toDoMore2;

        TextView viewMoreTv1;
        TextView viewMoreTv2;
        TextView viewMoreTv3;

        /**
         * Each content view stays hidden until its section's request returns data. The matching
         * viewMoreTv is the tap target that starts that request.
         */
        LinearLayout content1;
        LinearLayout content2;
        LinearLayout content3;

        ImageView ivPlay1;
        ImageView ivPlay2;

        /**
         * Filled with an OtherAnalysisRvAdapter once section three loads.
         */
        FitHeightRecyclerView recyclerView3;

        ScrollView scrollView;


        /**
         * Each id must exist in recycler_item_test_choose, because binding and the callbacks use
         * every field without null checks.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            scrollView = (ScrollView) itemView.findViewById(R.id.scrollView);
            choose_title = (TextView) itemView.findViewById(R.id.title);
            choose_content = (GetWordTextView) itemView.findViewById(R.id.content);
            ll_options = (LinearLayout) itemView.findViewById(R.id.ll_options);
            layout_text_analysis = (LinearLayout) itemView.findViewById(R.id.layout_text_analysis);
            tv_analysis = (TextView) itemView.findViewById(R.id.tv_analysis);
            tv_result = (TextView) itemView.findViewById(R.id.tv_result);
            iv_result = (ImageView) itemView.findViewById(R.id.iv_result);

            layout_video_analysis = (LinearLayout) itemView.findViewById(R.id.layout_video_analysis);
            tv_video_analysis_title = (TextView) itemView.findViewById(R.id.tv_video_analysis_title);

            layout_knowledge = (LinearLayout) itemView.findViewById(R.id.layout_knowledge);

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
     * Prepares the correct-answer section: it shows the header and the view-more label, keeps the
     * content hidden, and builds the request body now so the click only has to send it. For answer
     * "2" the body is a one-element array, [{"knowId": <knowId of the option at index 1>,
     * "option": "2"}].
     */
    private void showLayout1(ViewHolder holder, int position) {

        holder.layout1.setVisibility(View.VISIBLE);
        holder.content1.setVisibility(View.GONE);
        holder.viewMoreTv1.setVisibility(View.VISIBLE);
        holder.viewMoreTv1.setTextSize(SpUtils.getTextSize());

        final JSONArray ja = new JSONArray();

        final JSONObject object = new JSONObject();

        // A JSONException is only logged; the object is then never added, and the array is sent
        // empty.
        try {
            object.put("knowId", mBean.getSubTestPaperContent().get(position).getOptions().get(Integer.valueOf(mBean.getSubTestPaperContent().get(position).getAnswerIndex()) - 1).getKnowId());
            object.put("option", mBean.getSubTestPaperContent().get(position).getAnswerIndex());
            ja.put(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The listener holds the body built for this bind's question, and a later bind that
        // reaches showLayout1 replaces it.
        holder.viewMoreTv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An anonymous user is stopped here, before any request is made.
                if (AnonyMousLoginUtil.dealAnonyMous(mContext)) return;

                ((BaseActivity) mContext).getUserApi().postObtainKnowAnalysisDetail(SpUtils.getPrDeviceId(), ja.toString())
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<HttpResult<List<KnowAnalysisDetailBean>>>() {

                            // onSubscribe runs on the tapping thread before the request starts, so
                            // the popup can be shown from here. Touching outside does not close
                            // it, which keeps it up until onNext or onError dismisses it.
                            @Override
                            public void onSubscribe(Disposable d) {

                                layoutDialog1 = new XPopup.Builder(mContext)
                                        .hasShadowBg(false)
                                        .dismissOnTouchOutside(false)
                                        .asLoading();
                                layoutDialog1.show();
                            }

                            // observeOn delivers this call on the main thread, so the holder views
                            // can be updated directly.
                            @Override
                            public void onNext(final HttpResult<List<KnowAnalysisDetailBean>> value) {


                                // The popup is dismissed and released before the status check, so
                                // both the data and the no-data paths end with it closed.
                                if (null != layoutDialog1 && layoutDialog1.isShow()) {
                                    layoutDialog1.dismiss();
                                    layoutDialog1 = null;
                                }

                                // Only status 200 with a non-empty list fills the section, and
                                // only its first element is used. Any other status, or an empty
                                // list, leaves the view-more label in place and shows a no-data
                                // toast.
                                if (value.getStatus() == 200) {

                                    //有了解析就展示
                                    if (null != value.getResult() && !value.getResult().isEmpty()) {
                                        // Success swaps the view-more label for the content and
                                        // titles the section with the first result's knowName.
                                        holder.viewMoreTv1.setVisibility(View.GONE);
                                        holder.content1.setVisibility(View.VISIBLE);
                                        holder.tv_title1.setTextSize(SpUtils.getTextSize());
                                        holder.tv_title1.setText("考查知识点(" + value.getResult().get(0).getKnowName() + ")解析");

                                        // resType "1" picks icon level 0 for video. Any other
                                        // value, null included, picks level 1.
                                        holder.tv_toDoMore1.setVisibility(View.GONE);
                                        // 显示视频的图标播放的图标图还是h5的图标
                                        if (null != value.getResult().get(0).getResType() && value.getResult().get(0).getResType().equals("1")) {
                                            //视频
                                            holder.ivPlay1.setImageLevel(0);
                                        } else {
                                            //h5
                                            holder.ivPlay1.setImageLevel(1);
                                        }

                                        // Tapping the icon routes by resType. "1" opens
                                        // VideoAnalysisActivity with resUrl, "2" opens
                                        // HtmlAnalysisActivity with resUrl as web_url, and "6"
                                        // opens it with picTextContent as web_url instead. Any
                                        // other value, or null, does nothing.
                                        holder.ivPlay1.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (null != value.getResult().get(0).getResType() && value.getResult().get(0).getResType().equals("1")) {
                                                    //去视频
                                                    Intent intent = new Intent(mContext, VideoAnalysisActivity.class);
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("flag_video_URL", value.getResult().get(0).getResUrl());
                                                    intent.putExtras(bundle);
                                                    mContext.startActivity(intent);
                                                } else if (null != value.getResult().get(0).getResType() && value.getResult().get(0).getResType().equals("2")) {

                                                    //去h5
                                                    Intent intent = new Intent(mContext, HtmlAnalysisActivity.class);
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("res_title", value.getResult().get(0).getKnowName());
                                                    bundle.putString("res_type", value.getResult().get(0).getResType());
                                                    bundle.putString("web_url", value.getResult().get(0).getResUrl());
                                                    intent.putExtras(bundle);
                                                    mContext.startActivity(intent);
                                                } else if (null != value.getResult().get(0).getResType() && value.getResult().get(0).getResType().equals("6")) {

                                                    //去h5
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

                                        // The next section is prepared only after this one has
                                        // data. A recorded choice that differs from the answer
                                        // goes to showLayout2 for that wrong option. No choice, or
                                        // a correct one, hides section two and goes straight to
                                        // showLayout3. answerIndex was non-empty when this section
                                        // was set up.
                                        if (mBean.getSubTestPaperContent().get(position).getCurrentAnsIndex()
                                                != null && !mBean.getSubTestPaperContent().get(position).getAnswerIndex()
                                                .equals(mBean.getSubTestPaperContent().get(position).getCurrentAnsIndex())) {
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

                            // A network or parsing failure closes the popup and shows a
                            // request-failed toast. The view-more label stays visible, so the user
                            // can tap again.
                            @Override
                            public void onError(Throwable e) {
                                if (null != layoutDialog1 && layoutDialog1.isShow()) {
                                    layoutDialog1.dismiss();
                                    layoutDialog1 = null;
                                }

                                ToastUtils.showShort(mContext, "请求失败");
                            }

                            // All handling happens in onNext and onError.
                            @Override
                            public void onComplete() {

                            }
                        });
            }
        });

    }

    /**
     * Prepares the wrong-choice section for the option the user picked. The guard repeats the
     * caller's wrong-answer test and adds one more: if the picked option has no knowId there is
     * nothing to request, so the chain moves straight to showLayout3. For choice "3" it checks the
     * option at index 2.
     */
    private void showLayout2(final ViewHolder holder, int position) {

        if (mBean.getSubTestPaperContent().get(position).getCurrentAnsIndex() != null
                && !mBean.getSubTestPaperContent().get(position).getAnswerIndex()
                .equals(mBean.getSubTestPaperContent().get(position).getCurrentAnsIndex())
                && TextUtils.isEmpty(mBean.getSubTestPaperContent().get(position)
                .getOptions().get(Integer.valueOf(mBean.getSubTestPaperContent().get(position)
                        .getCurrentAnsIndex()) - 1).getKnowId())) {
            showLayout3(holder, position);
            return;
        }

        holder.layout2.setVisibility(View.VISIBLE);
        holder.content2.setVisibility(View.GONE);
        holder.viewMoreTv2.setVisibility(View.VISIBLE);
        holder.viewMoreTv2.setTextSize(SpUtils.getTextSize());

        // The body uses the chosen option rather than the answer. Choice "3" gives [{"knowId":
        // <knowId of the option at index 2>, "option": "3"}].
        final JSONArray ja = new JSONArray();

        final JSONObject object = new JSONObject();

        try {
            object.put("knowId", mBean.getSubTestPaperContent().get(position).getOptions()
                    .get(Integer.valueOf(mBean.getSubTestPaperContent().get(position)
                            .getCurrentAnsIndex()) - 1).getKnowId());
            object.put("option", mBean.getSubTestPaperContent().get(position).getCurrentAnsIndex());
            ja.put(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Sends the prepared body to the same endpoint as section one and handles the reply the
        // same way. The differences are the wrong-choice wording in the title and that success
        // continues to showLayout3.
        holder.viewMoreTv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) mContext).getUserApi().postObtainKnowAnalysisDetail(SpUtils.getPrDeviceId(), ja.toString())
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<HttpResult<List<KnowAnalysisDetailBean>>>() {

                            // The popup goes into layoutDialog2, so this request's loading state
                            // is tracked apart from sections one and three.
                            @Override
                            public void onSubscribe(Disposable d) {

                                layoutDialog2 = new XPopup.Builder(mContext)
                                        .hasShadowBg(false)
                                        .dismissOnTouchOutside(false)
                                        .asLoading();
                                layoutDialog2.show();
                            }

                            @Override
                            public void onNext(final HttpResult<List<KnowAnalysisDetailBean>> value) {

                                // Closed before the status check, as in section one, so every
                                // reply leaves no popup open.
                                if (null != layoutDialog2 && layoutDialog2.isShow()) {
                                    layoutDialog2.dismiss();
                                    layoutDialog2 = null;
                                }

                                if (value.getStatus() == 200) {


                                    if (null != value.getResult() && !value.getResult().isEmpty()) {
                                        holder.viewMoreTv2.setVisibility(View.GONE);
                                        holder.content2.setVisibility(View.VISIBLE);
                                        holder.tv_title2.setTextSize(SpUtils.getTextSize());
                                        holder.tv_title2.setText("错选知识点(" + value.getResult().get(0).getKnowName() + ")解析");

                                        holder.tv_toDoMore2.setVisibility(View.GONE);
                                        // The icon level and the tap routing below follow the same
                                        // resType rules as section one.
                                        if (null != value.getResult().get(0).getResType() && value.getResult().get(0).getResType().equals("1")) {
                                            //视频
                                            holder.ivPlay2.setImageLevel(0);
                                        } else {
                                            //h5
                                            holder.ivPlay2.setImageLevel(1);
                                        }

                                        holder.ivPlay2.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                                if (null != value.getResult().get(0).getResType() && value.getResult().get(0).getResType().equals("1")) {
                                                    //去视频
                                                    Intent intent = new Intent(mContext, VideoAnalysisActivity.class);
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("flag_video_URL", value.getResult().get(0).getResUrl());
                                                    intent.putExtras(bundle);
                                                    mContext.startActivity(intent);
                                                } else if (null != value.getResult().get(0).getResType() && value.getResult().get(0).getResType().equals("2")) {

                                                    //去h5
                                                    Intent intent = new Intent(mContext, HtmlAnalysisActivity.class);
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("res_title", value.getResult().get(0).getKnowName());
                                                    bundle.putString("res_type", value.getResult().get(0).getResType());
                                                    bundle.putString("web_url", value.getResult().get(0).getResUrl());
                                                    intent.putExtras(bundle);
                                                    mContext.startActivity(intent);
                                                } else if (null != value.getResult().get(0).getResType() && value.getResult().get(0).getResType().equals("6")) {

                                                    //去h5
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
                                        // Section three is prepared only after this response
                                        // succeeds, so the sections unlock in order: one, then
                                        // two, then three.
                                        showLayout3(holder, position);
                                    } else {

                                        ToastUtils.showShort(mContext, "暂无数据");
                                    }

                                } else {

                                    ToastUtils.showShort(mContext, "暂无数据");
                                }

                            }

                            // A failure closes the popup and keeps the view-more label, so the
                            // request can be retried with another tap.
                            @Override
                            public void onError(Throwable e) {
                                if (null != layoutDialog2 && layoutDialog2.isShow()) {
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
     * Prepares the section for the remaining options' knowledge points. It collects every option
     * with a non-empty knowId as a 1-based option string, drops the wrong choice and the correct
     * answer, and requests all that remain in one array. Example: with knowIds on options 1, 2 and
     * 4, answer "2" and choice "4", the list goes [1, 2, 4], then [1, 2], then [1], so the body
     * holds one object with option "1".
     */
    private void showLayout3(ViewHolder holder, int position) {

        List<OptionAndKnowIdBean> list = new ArrayList<>();

        for (int i = 0; i < mBean.getSubTestPaperContent().get(position).getOptions().size(); i++) {
            if (!TextUtils.isEmpty(mBean.getSubTestPaperContent().get(position).getOptions().get(i).getKnowId())) {
                OptionAndKnowIdBean bean = new OptionAndKnowIdBean();
                bean.setKnowId(mBean.getSubTestPaperContent().get(position).getOptions().get(i).getKnowId());
                bean.setOption("" + (i + 1));
                list.add(bean);
            }
        }

        // The choice is removed here only when it differs from the answer; a correct choice is
        // removed by the answer loop below instead.
        if (mBean.getSubTestPaperContent().get(position).getCurrentAnsIndex() != null
                && !mBean.getSubTestPaperContent().get(position).getAnswerIndex()
                .equals(mBean.getSubTestPaperContent().get(position).getCurrentAnsIndex())) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getOption().equals(mBean.getSubTestPaperContent().get(position).getCurrentAnsIndex())) {
                    list.remove(i);
                }
            }
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getOption().equals(mBean.getSubTestPaperContent().get(position).getAnswerIndex())) {
                list.remove(i);
            }
        }

        // When nothing is left, layout3 stays hidden as the bind left it, and no listener is set.
        if (list.isEmpty()) {
            return;
        }

        holder.layout3.setVisibility(View.VISIBLE);
        holder.content3.setVisibility(View.GONE);
        holder.viewMoreTv3.setVisibility(View.VISIBLE);
        holder.viewMoreTv3.setTextSize(SpUtils.getTextSize());

        final JSONArray ja = new JSONArray();

        // One object is built per remaining option; a JSONException only skips that object.
        for (int i = 0; i < list.size(); i++) {
            final JSONObject object = new JSONObject();
            try {
                object.put("knowId", list.get(i).getKnowId());
                object.put("option", list.get(i).getOption());
                ja.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // A single tap requests details for all the remaining options together.
        holder.viewMoreTv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((BaseActivity) mContext).getUserApi().postObtainKnowAnalysisDetail(SpUtils.getPrDeviceId(), ja.toString())
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<HttpResult<List<KnowAnalysisDetailBean>>>() {

                            // layoutDialog3 tracks this request's loading popup, apart from the
                            // other two sections.
                            @Override
                            public void onSubscribe(Disposable d) {
                                layoutDialog3 = new XPopup.Builder(mContext)
                                        .hasShadowBg(false)
                                        .dismissOnTouchOutside(false)
                                        .asLoading();
                                layoutDialog3.show();
                            }

                            @Override
                            public void onNext(final HttpResult<List<KnowAnalysisDetailBean>> result) {

                                if (null != layoutDialog3 && layoutDialog3.isShow()) {
                                    layoutDialog3.dismiss();
                                    layoutDialog3 = null;
                                }

                                // A successful non-empty reply is shown as a list. recyclerView3
                                // gets a vertical LinearLayoutManager and an
                                // OtherAnalysisRvAdapter over every returned item, not only the
                                // first as in the other sections.
                                if (result.getStatus() == 200) {
                                    if (null != result.getResult() && !result.getResult().isEmpty()) {
                                        holder.viewMoreTv3.setVisibility(View.GONE);
                                        holder.content3.setVisibility(View.VISIBLE);

                                        // Nested scrolling is turned off for this inner list,
                                        // which sits inside the scrolling row.
                                        holder.recyclerView3.setNestedScrollingEnabled(false);

                                        holder.recyclerView3.setLayoutManager(new LinearLayoutManager(mContext));

                                        OtherAnalysisRvAdapter adapter = new OtherAnalysisRvAdapter(mContext, result.getResult());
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
                                // A failure closes the popup, shows a request-failed toast and
                                // keeps the view-more label for another try.
                                if (null != layoutDialog3 && layoutDialog3.isShow()) {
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
     * Asks the server whether this device's user has membership for the current course, and shows
     * a loading popup with its own message meanwhile. Members get the video at url; everyone else
     * gets the purchase prompt.
     */
    private void checkIsVip(String url) {
        ((BaseActivity) mContext).getOneApi().booleanIsVip(SpUtils.getPrDeviceId(), SpUtils.getCurrentCourseId())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<Boolean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        queryVipDialog = new XPopup.Builder(mContext)
                                .hasShadowBg(false)
                                .dismissOnTouchOutside(false)
                                .asLoading("正在验证会员...");
                        queryVipDialog.show();
                    }

                    @Override
                    public void onNext(final HttpResult<Boolean> result) {
                        // The reply is handled inside dismissWith, so the activity or dialog opens
                        // only after the popup has closed. If the popup is no longer showing when
                        // the reply arrives, the reply is not acted on.
                        if (null != queryVipDialog && queryVipDialog.isShow()) {
                            queryVipDialog.dismissWith(() -> {
                                // Status 200 with true opens VideoAnalysisActivity with url under
                                // flag_video_URL, the same key the knowledge sections use. False
                                // calls go2BuyVip, and any other status shows the server's own
                                // message.
                                if (result.getStatus() == 200) {
                                    if (result.getResult()) {
                                        Intent intent2 = new Intent(mContext, VideoAnalysisActivity.class);
                                        Bundle bundle2 = new Bundle();
                                        bundle2.putString("flag_video_URL", url);
                                        intent2.putExtras(bundle2);
                                        mContext.startActivity(intent2);
                                    } else {
                                        go2BuyVip();
                                    }
                                } else {
                                    ToastUtils.showShort(mContext, result.getMessage());
                                }

                            });
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure closes the popup and shows a request-failed toast.
                        // queryVipDialog keeps its reference until the next check replaces it.
                        if (null != queryVipDialog && queryVipDialog.isShow()) {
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
     * course id and the fixed source tag from_video_analysis. Declining runs an empty handler, and
     * the dialog closes as AlertDialog buttons do by default.
     */
    public void go2BuyVip() {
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

                })
                .show();

    }

}
