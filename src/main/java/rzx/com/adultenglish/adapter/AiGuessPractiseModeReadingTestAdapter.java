/*
 * Binds each sub-question of a reading passage to a RecyclerView row with a stem, lettered options
 * and a feedback panel, and keeps the chosen answer and the feedback flag in the question objects
 * so that any rebind redraws the same state. Tapping an option stores its 1-based number, marks
 * the question for feedback and rebinds the row. The rebind locks the options and shows right or
 * wrong, the text explanation and, on the first row only, a video entry. The knowledge-point
 * sections open in a chain: section one loads the correct option's point; its reply opens section
 * two for a wrongly chosen option that has a point, or goes straight to section three, which
 * covers the remaining options. Each section request posts a JSON array of knowId/option pairs
 * behind a loading popup and fills its views on a 200 reply with data; the video entry first asks
 * the server whether the user is a member.
 */
package rzx.com.adultenglish.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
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
import rzx.com.adultenglish.activity.HtmlAnalysisActivity;
import rzx.com.adultenglish.activity.VideoAnalysisActivity;
import rzx.com.adultenglish.base.BaseActivity;
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.bean.KnowAnalysisDetailBean;
import rzx.com.adultenglish.bean.OptionAndKnowIdBean;
import rzx.com.adultenglish.bean.TestPaperBean;
import rzx.com.adultenglish.listener.TestInfoListener;
import rzx.com.adultenglish.utils.AnonyMousLoginUtil;
import rzx.com.adultenglish.utils.HtmlUtil;
import rzx.com.adultenglish.utils.OptionsUtil;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.ToastUtils;
import rzx.com.adultenglish.widget.FitHeightRecyclerView;
import rzx.com.adultenglish.widget.GetWordTextView;

/**
 * 猜测模式-阅读演练的Adapter
 */
public class AiGuessPractiseModeReadingTestAdapter extends RecyclerView.Adapter<AiGuessPractiseModeReadingTestAdapter.ViewHolder> {
    /**
     * Used both for inflating and resources and, in the click handlers, cast to BaseActivity to
     * reach the request APIs, so the adapter must be created with a BaseActivity.
     */
    private Context mContext;
    /**
     * The passage content; each row is one entry of getSubTestPaperContent(), and the per-question
     * state written in click handlers (currentAnsIndex, analysisVisible) lives in those entries
     * rather than in the holders.
     */
    private TestPaperBean.ContentBean mBean;

    /**
     * Keeps the given listener in mListener.
     */
    public void setTestListener(TestInfoListener listener) {
        this.mListener = listener;
    }

    private TestInfoListener mListener;

    // 加载知识点解析的dialog
    private BasePopupView layoutDialog1;
    /**
     * Each section has its own popup field, but the field is shared by all rows, so it refers to
     * the popup of the latest request for that section and is set back to null once that popup is
     * dismissed.
     */
    private BasePopupView layoutDialog2;
    private BasePopupView layoutDialog3;

    // 查询会员dialog
    private BasePopupView queryVipDialog;

    /**
     * The second argument is the whole passage content, not a list; the row count and all question
     * data are read from its sub-question list on each call.
     */
    public AiGuessPractiseModeReadingTestAdapter(Context context, TestPaperBean.ContentBean list) {
        this.mContext = context;
        this.mBean = list;
    }

    /**
     * Every row uses the same layout; the parent is passed only for layout parameters, because
     * RecyclerView attaches the view itself.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_test_choose, parent, false);
        return new ViewHolder(itemView);
    }

    /**
     * Redraws one row entirely from the question at this position. Both the stored answer and the
     * feedback flag come from the bean, so a recycled holder from another question gets every view
     * reset here before anything is shown.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Applied on every bind, so a reused holder has the overscroll effect set up again on its
        // scroll view.
        OverScrollDecoratorHelper.setUpOverScroll(holder.scrollView);
        holder.choose_title.setTextSize(SpUtils.getTextSize());
        // The topic is parsed as HTML and then joined to a 1-based number; string concatenation
        // keeps only the text of the parsed result. For row 0 with topic "<b>Why</b>" the title
        // reads "1.Why"; with an empty topic row 1 shows just "2".
        if (!TextUtils.isEmpty(mBean.getSubTestPaperContent().get(position).getTopic())) {
            holder.choose_title.setText((position + 1) + "." + Html.fromHtml(mBean.getSubTestPaperContent().get(position).getTopic()));
        } else {
            holder.choose_title.setText(position + 1 + "");
        }
        holder.choose_content.setTextSize(SpUtils.getTextSize());
        // The passage-content view is hidden in every row of this adapter; only the question title
        // is shown above the options.
        holder.choose_content.setVisibility(View.GONE);

        // 动态添加选项进入线性布局，并且添加点击事件
        List<LinearLayout> optionLayoutList = new ArrayList<>();

        // With no options the options area is hidden and optionLayoutList stays empty, so the lock
        // loop in the feedback branch has nothing to do.
        if (mBean.getSubTestPaperContent().get(position).getOptions() == null
                || mBean.getSubTestPaperContent().get(position).getOptions().isEmpty()) {
            holder.ll_options.setVisibility(View.GONE);
        } else {
            holder.ll_options.setVisibility(View.VISIBLE);

            if (!optionLayoutList.isEmpty()) {
                optionLayoutList.clear();
            }
            // A child count is never negative, so the previous option rows are removed on each
            // bind; without this a recycled holder would keep the last question's options and gain
            // new ones.
            if (holder.ll_options.getChildCount() >= 0) {
                holder.ll_options.removeAllViews();
            }

            for (int i = 0; i < mBean.getSubTestPaperContent().get(position).getOptions().size(); i++) {
                // The parent is given only for layout parameters; the row is attached by addView
                // below. The tag holds the 0-based option index that the click handler reads back.
                LinearLayout optionsLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_choose_option, holder.ll_options, false);
                optionsLayout.setTag(i);
                holder.ll_options.addView(optionsLayout);
                optionLayoutList.add(optionsLayout);
            }

            // 动态设置数据
            for (int i = 0; i < optionLayoutList.size(); i++) {
                // Every option starts in the unselected look; the letter comes from
                // OptionsUtil.Num2Letter(i) and the option text from HtmlUtil.Html2Text, with the
                // user's text size from SpUtils.
                optionLayoutList.get(i).findViewById(R.id.tv_option_letter).setBackground(mContext.getResources().getDrawable(R.drawable.option_normal));
                ((TextView) optionLayoutList.get(i).findViewById(R.id.tv_option_letter)).setText(OptionsUtil.Num2Letter(i));
                ((TextView) optionLayoutList.get(i).findViewById(R.id.tv_option_letter)).setTextColor(mContext.getResources().getColor(R.color.options_unselected_color));

                ((TextView) optionLayoutList.get(i).findViewById(R.id.tv_option_title)).setTextSize(SpUtils.getTextSize());
                ((TextView) optionLayoutList.get(i).findViewById(R.id.tv_option_title)).setText(HtmlUtil.Html2Text(mBean.getSubTestPaperContent().get(position).getOptions().get(i).getContent()));
                ((TextView) optionLayoutList.get(i).findViewById(R.id.tv_option_title)).setTextColor(mContext.getResources().getColor(R.color.options_unselected_color));

                // The handler captures position and this bind's optionLayoutList, so it acts on
                // the question bound now; the feedback branch turns clicking off again once the
                // answer is recorded.
                optionLayoutList.get(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Converts the 0-based tag into the 1-based string form used by
                        // answerIndex: tapping the third option (tag 2) stores "3".
                        mBean.getSubTestPaperContent().get(position).setCurrentAnsIndex(String.valueOf((int) v.getTag() + 1));

                        // Highlights the tapped option at once and clears the others; the rebind
                        // below redraws the same highlight from the stored answer.
                        for (int j = 0; j < optionLayoutList.size(); j++) {
                            if (j == (int) v.getTag()) {
                                optionLayoutList.get(j).findViewById(R.id.tv_option_letter).setBackground(mContext.getResources().getDrawable(R.drawable.option_selected));
                                ((TextView) optionLayoutList.get(j).findViewById(R.id.tv_option_letter)).setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                            } else {
                                optionLayoutList.get(j).findViewById(R.id.tv_option_letter).setBackground(mContext.getResources().getDrawable(R.drawable.option_normal));
                                ((TextView) optionLayoutList.get(j).findViewById(R.id.tv_option_letter)).setTextColor(mContext.getResources().getColor(R.color.options_unselected_color));
                            }
                        }

                        // Setting the flag before notifyItemChanged is what makes the rebind take
                        // the feedback branch, which reveals the explanation and locks the
                        // options.
                        mBean.getSubTestPaperContent().get(position).setAnalysisVisible(true);
                        // Rebinds only this row; the new bind rebuilds the option views, so the
                        // views changed in this handler are replaced.
                        notifyItemChanged(position);
                    }
                });
            }

            // Restores the highlight from the stored answer on each bind, e.g. after the rebind
            // triggered by a tap or when a scrolled-away row returns. A stored "3" selects index 2
            // and clears the rest.
            if (!TextUtils.isEmpty(mBean.getSubTestPaperContent().get(position).getCurrentAnsIndex())) {
                for (int i = 0; i < optionLayoutList.size(); i++) {
                    if (i == Integer.valueOf(mBean.getSubTestPaperContent().get(position).getCurrentAnsIndex()) - 1) {
                        optionLayoutList.get(i).findViewById(R.id.tv_option_letter).setBackground(mContext.getResources().getDrawable(R.drawable.option_selected));
                        ((TextView) optionLayoutList.get(i).findViewById(R.id.tv_option_letter)).setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                    } else {
                        optionLayoutList.get(i).findViewById(R.id.tv_option_letter).setBackground(mContext.getResources().getDrawable(R.drawable.option_normal));
                        ((TextView) optionLayoutList.get(i).findViewById(R.id.tv_option_letter)).setTextColor(mContext.getResources().getColor(R.color.options_unselected_color));
                    }
                }
            }
        }

        // 解析
        if (mBean.getSubTestPaperContent().get(position).isAnalysisVisible()) {
            // setOnClickListener makes a view clickable, so turning clicking off has to come after
            // the listeners above are attached; in the other order the options would stay tappable
            // after answering.
            if (!optionLayoutList.isEmpty()) {
                // 选项不可点击
                for (int i = 0; i < optionLayoutList.size(); i++) {
                    optionLayoutList.get(i).setClickable(false);
                }
            }

            // Shown only while the question's analysisVisible flag is set, which the option
            // handler sets on the first tap.
            holder.ll_analysis.setVisibility(View.VISIBLE);
            // Compares the stored strings, e.g. "2" against "2". A null answerIndex, or no stored
            // choice, falls to the wrong branch. Image level 0 is used for the correct state and
            // level 1 for the wrong one.
            if (mBean.getSubTestPaperContent().get(position).getAnswerIndex() != null
                && mBean.getSubTestPaperContent().get(position).getAnswerIndex().equals(mBean.getSubTestPaperContent().get(position).getCurrentAnsIndex())) {
                // 正确
                holder.iv_result.setImageLevel(0);
                holder.tv_result.setTextSize(SpUtils.getTextSize());
                holder.tv_result.setText("正确");
                holder.tv_result.setTextColor(mContext.getResources().getColor(R.color.colorGreen));
            } else {
                // 错误
                holder.iv_result.setImageLevel(1);
                holder.tv_result.setTextSize(SpUtils.getTextSize());
                holder.tv_result.setText("错误");
                holder.tv_result.setTextColor(mContext.getResources().getColor(R.color.colorRed));
            }

            // The explanation text is set as it comes from getAnalysisContent(), without the HTML
            // parsing used for the topic and the options.
            holder.tv_analysis.setTextSize(SpUtils.getTextSize());
            holder.tv_analysis.setText(mBean.getSubTestPaperContent().get(position).getAnalysis().getAnalysisContent());

            // 视频解析
            if (!TextUtils.isEmpty(mBean.getVideoUrl())
                    && position == 0) {
                // The video entry appears only on the first row and only when the passage has a
                // video URL; every other row hides it.
                holder.ll_video_analysis.setVisibility(View.VISIBLE);
                holder.tv_video_analysis_title.setTextSize(SpUtils.getTextSize());
                holder.ll_video_analysis.setOnClickListener(view -> {
                    // Membership is checked only when dealAnonyMous returns false; otherwise the
                    // click does nothing more here.
                    if (!AnonyMousLoginUtil.dealAnonyMous(mContext)) {
                        // 会员验证
                        checkIsVip(mBean.getVideoUrl());
                    }
                });
            } else {
                holder.ll_video_analysis.setVisibility(View.GONE);
            }

            // The container for the knowledge-point sections is visible whenever feedback is
            // shown, even if none of the three sections opens.
            holder.layout_video.setVisibility(View.VISIBLE);

            // All three sections are hidden first, because a recycled holder may still show
            // sections opened for another question; showLayout1 then opens them step by step.
            holder.layout1.setVisibility(View.GONE);
            holder.layout2.setVisibility(View.GONE);
            holder.layout3.setVisibility(View.GONE);

            // Section one needs a usable correct answer: non-empty, not the literal text "null",
            // and an option at that 1-based index with a knowId. For answerIndex "2" the knowId of
            // getOptions().get(1) is checked.
            if (!TextUtils.isEmpty(mBean.getSubTestPaperContent().get(position).getAnswerIndex())
                    && !"null".equals(mBean.getSubTestPaperContent().get(position).getAnswerIndex())
                    && (!TextUtils.isEmpty(mBean.getSubTestPaperContent().get(position).getOptions().get(Integer.valueOf(mBean.getSubTestPaperContent().get(position).getAnswerIndex()) - 1).getKnowId()))) {
                showLayout1(holder, position);
            }
        } else {
            // Until an option is tapped the explanation panel stays hidden and the options stay
            // clickable.
            holder.ll_analysis.setVisibility(View.GONE);
        }
    }

    /**
     * One row per sub-question; a null or empty list gives 0 rows.
     */
    @Override
    public int getItemCount() {
        return mBean.getSubTestPaperContent() != null
                && !mBean.getSubTestPaperContent().isEmpty() ? mBean.getSubTestPaperContent().size() : 0;
    }

    /**
     * Holds the views of one recycler_item_test_choose row, found once per holder so each bind
     * only sets their content.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        // 题干部分
        ScrollView scrollView;
        TextView choose_title;
        GetWordTextView choose_content;

        // 选项部分
        LinearLayout ll_options;

        // 秘籍
        LinearLayout ll_analysis;
        TextView tv_analysis, tv_result;
        ImageView iv_result;

        // 视频解析
        LinearLayout ll_video_analysis;
        TextView tv_video_analysis_title;
        LinearLayout layout_video;

        // 三个部分
        RelativeLayout layout1, layout2, layout3;
        TextView viewMoreTv1, viewMoreTv2, viewMoreTv3;

        // 素养小灶展示内容
        LinearLayout content1, content2, content3;

        // 第一部分内容
        ImageView ivPlay1;
        TextView tv_toDoMore1, tv_title1;

        // 第二部分内容
        ImageView ivPlay2;
        TextView tv_toDoMore2, tv_title2;

        // 第三部分内容
        FitHeightRecyclerView recyclerView3;

        /**
         * Looks up every view once; the three knowledge-point sections each have a header with a
         * "view more" text, a content area hidden until a request succeeds, and their own display
         * views.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            scrollView = (ScrollView) itemView.findViewById(R.id.scrollView);
            choose_title = (TextView) itemView.findViewById(R.id.title);
            choose_content = (GetWordTextView) itemView.findViewById(R.id.content);
            ll_options = (LinearLayout) itemView.findViewById(R.id.ll_options);

            // The explanation panel and its result icon and text, shown only after an answer is
            // chosen.
            ll_analysis = (LinearLayout) itemView.findViewById(R.id.ll_analysis);
            tv_analysis = (TextView) itemView.findViewById(R.id.tv_analysis);
            tv_result = itemView.findViewById(R.id.tv_result);
            iv_result = itemView.findViewById(R.id.iv_result);

            ll_video_analysis = itemView.findViewById(R.id.ll_video_analysis);
            tv_video_analysis_title = itemView.findViewById(R.id.tv_video_analysis_title);
            layout_video = itemView.findViewById(R.id.layout_video);

            // 三个layout部分
            layout1 = itemView.findViewById(R.id.layout_1);
            // The sections are toggled by onBindViewHolder and by the showLayout methods.
            layout2 = itemView.findViewById(R.id.layout_2);
            layout3 = itemView.findViewById(R.id.layout_3);
            // 查看详情按钮
            viewMoreTv1 = itemView.findViewById(R.id.viewMoreTv_1);
            viewMoreTv2 = itemView.findViewById(R.id.viewMoreTv_2);
            viewMoreTv3 = itemView.findViewById(R.id.viewMoreTv_3);
            // 展示部分
            content1 = itemView.findViewById(R.id.content_1);
            content2 = itemView.findViewById(R.id.content_2);
            content3 = itemView.findViewById(R.id.content_3);

            // The play icons of sections one and two; their image level tells video content from
            // picture-and-text content.
            ivPlay1 = itemView.findViewById(R.id.iv_play_1);
            ivPlay2 = itemView.findViewById(R.id.iv_play_2);

            // Section three shows a list of points for the remaining options, filled by
            // AdaptiveOtherAnalysisRvAdapter.
            recyclerView3 = itemView.findViewById(R.id.recyclerView3);

            tv_toDoMore1 = itemView.findViewById(R.id.tv_todomore_1);
            tv_toDoMore2 = itemView.findViewById(R.id.tv_todomore_2);

            tv_title1 = itemView.findViewById(R.id.tv_title_1);
            tv_title2 = itemView.findViewById(R.id.tv_title_2);
        }
    }

    /**
     * 显示第一部分
     *
     * @param holder
     * @param position
     */
    private void showLayout1(ViewHolder holder, int position) {
        // Opens section one in its collapsed form: the header and its "view more" text are
        // visible, and the content area stays hidden until the request below succeeds. Called only
        // when the correct option has a knowId.
        holder.layout1.setVisibility(View.VISIBLE);
        holder.content1.setVisibility(View.GONE);
        holder.viewMoreTv1.setVisibility(View.VISIBLE);
        holder.viewMoreTv1.setTextSize(SpUtils.getTextSize());

        // 点击“查看解析”按钮后，上传正确选项的knowId和选项序号
        JSONArray ja = new JSONArray();
        // The payload is built once per bind and captured by the click handler. For answerIndex
        // "3" it is [{"knowId": <knowId of option 3>, "option": "3"}].
        JSONObject jo = new JSONObject();
        try {
            jo.put("knowId",
                    mBean.getSubTestPaperContent().get(position).getOptions().get(Integer.valueOf(mBean.getSubTestPaperContent().get(position).getAnswerIndex()) - 1).getKnowId());
            // Only answer numbers "1" to "5" add the option field; any other number leaves the
            // object with just knowId.
            if ("1".equals(mBean.getSubTestPaperContent().get(position).getAnswerIndex())) {
                jo.put("option", "1");
            }
            if ("2".equals(mBean.getSubTestPaperContent().get(position).getAnswerIndex())) {
                jo.put("option", "2");
            }
            if ("3".equals(mBean.getSubTestPaperContent().get(position).getAnswerIndex())) {
                jo.put("option", "3");
            }
            if ("4".equals(mBean.getSubTestPaperContent().get(position).getAnswerIndex())) {
                jo.put("option", "4");
            }
            if ("5".equals(mBean.getSubTestPaperContent().get(position).getAnswerIndex())) {
                jo.put("option", "5");
            }
            // The object is added only when both puts succeed; if a put throws, the array sent on
            // click has no entry.
            ja.put(jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Setting the listener replaces one attached in an earlier bind, so the handler always
        // sends this question's payload.
        holder.viewMoreTv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request runs only when dealAnonyMous returns false. Work happens on a new
                // thread and results arrive on the main thread, which the view changes in onNext
                // need.
                if (!AnonyMousLoginUtil.dealAnonyMous(mContext)) {
                    /*
                     * 知识点分析回调接口
                     */
                    ((BaseActivity) mContext).getUserApi().postObtainKnowAnalysisDetail(SpUtils.getPrDeviceId(), ja.toString())
                            .subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<HttpResult<List<KnowAnalysisDetailBean>>>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                    // The loading popup cannot be closed by touching outside it.
                                    // It stays until the response arrives in onNext or onError.
                                    layoutDialog1 = new XPopup.Builder(mContext)
                                            .hasShadowBg(false)
                                            .dismissOnTouchOutside(false)
                                            .asLoading()
                                            .show();
                                }

                                @Override
                                public void onNext(HttpResult<List<KnowAnalysisDetailBean>> value) {
                                    // Dismisses and clears the popup before handling the reply,
                                    // whether or not the reply carries data.
                                    if (layoutDialog1 != null && layoutDialog1.isShow()) {
                                        layoutDialog1.dismiss();
                                        layoutDialog1 = null;
                                    }
                                    // Only a 200 reply with a non-empty list fills the section,
                                    // and only its first element is used.
                                    if (value.getStatus() == 200
                                            && value.getResult() != null
                                            && !(value.getResult().isEmpty())) {
                                        // 根据返回数据值，显示相应的界面
                                        holder.viewMoreTv1.setVisibility(View.GONE);
                                        holder.content1.setVisibility(View.VISIBLE);
                                        holder.tv_title1.setTextSize(SpUtils.getTextSize());
                                        // The header names the point from the reply, e.g. a
                                        // knowName of "Inference" gives "考查知识点(Inference)解析".
                                        holder.tv_title1.setText("考查知识点(" + value.getResult().get(0).getKnowName() + ")解析");
                                        holder.tv_toDoMore1.setVisibility(View.GONE);
                                        // 图片显示
                                        if (value.getResult().get(0).getResType() != null
                                                && value.getResult().get(0).getResType().equals("1")) {
                                            // 视频解析
                                            holder.ivPlay1.setImageLevel(0);
                                        } else {
                                            // 图文解析
                                            holder.ivPlay1.setImageLevel(1);
                                        }
                                        // Dispatch by resType: "1" opens the video screen with
                                        // resUrl, "2" opens the web screen with resUrl, "6" opens
                                        // the web screen passing picTextContent as web_url; any
                                        // other type does nothing.
                                        holder.ivPlay1.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (value.getResult().get(0).getResType() != null
                                                        && value.getResult().get(0).getResType().equals("1")) {
                                                    // 视频解析
                                                    Intent videoIntent = new Intent(mContext, VideoAnalysisActivity.class);
                                                    Bundle videoBundle = new Bundle();
                                                    videoBundle.putString("flag_video_URL", value.getResult().get(0).getResUrl());
                                                    videoIntent.putExtras(videoBundle);
                                                    mContext.startActivity(videoIntent);
                                                } else if (value.getResult().get(0).getResType() != null
                                                        && value.getResult().get(0).getResType().equals("2")) {
                                                    // H5解析
                                                    Intent htmlIntent = new Intent(mContext, HtmlAnalysisActivity.class);
                                                    Bundle htmlBundle = new Bundle();
                                                    htmlBundle.putString("res_title", value.getResult().get(0).getKnowName());
                                                    htmlBundle.putString("res_type", value.getResult().get(0).getResType());
                                                    htmlBundle.putString("web_url", value.getResult().get(0).getResUrl());
                                                    htmlIntent.putExtras(htmlBundle);
                                                    mContext.startActivity(htmlIntent);
                                                } else if (value.getResult().get(0).getResType() != null
                                                        && value.getResult().get(0).getResType().equals("6")) {
                                                    // 图文解析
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
                                        // Picks the next section once section one has data. If
                                        // nothing was chosen, or the choice is correct, section
                                        // two stays hidden and section three is tried directly; a
                                        // wrong choice goes through section two first.
                                        if (mBean.getSubTestPaperContent().get(position).getCurrentAnsIndex() == null
                                                || mBean.getSubTestPaperContent().get(position).getAnswerIndex()
                                                .equals(mBean.getSubTestPaperContent().get(position).getCurrentAnsIndex())) {
                                            // 正确选项或未作答（layout2不显示，且layout3需要显示）
                                            holder.layout2.setVisibility(View.GONE);
                                            // 继续显示第三部分内容
                                            showLayout3(holder, position);
                                        } else {
                                            // 错误选项（layout2需要显示，且layout3视内容情况来判定是否显示）
                                            showLayout2(holder, position);
                                        }
                                    } else {
                                        // On a failed status or an empty list the header keeps its
                                        // "view more" text and listener, so tapping it sends the
                                        // same request again.
                                        ToastUtils.showShort(mContext, "暂无数据");
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // A failed request closes the popup the same way as a reply
                                    // and leaves the section collapsed so the user can retry.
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
     * 显示第二部分
     *
     * @param holder
     * @param position
     */
    private void showLayout2(ViewHolder holder, int position) {
        // Reached only from section one's reply when a wrong option was chosen. If that option has
        // no knowId there is nothing to explain, so section two is skipped: choosing "4" with an
        // empty knowId on getOptions().get(3) goes straight to showLayout3.
        if (mBean.getSubTestPaperContent().get(position).getCurrentAnsIndex() != null
                && (!mBean.getSubTestPaperContent().get(position).getAnswerIndex()
                .equals(mBean.getSubTestPaperContent().get(position).getCurrentAnsIndex()))
                && (TextUtils.isEmpty(mBean.getSubTestPaperContent().get(position).getOptions()
                .get(Integer.valueOf(mBean.getSubTestPaperContent().get(position).getCurrentAnsIndex()) - 1).getKnowId()))) {
            // Section two stays hidden here, as the bind left it.
            showLayout3(holder, position);
        } else {
            // 展示第二部分
            holder.layout2.setVisibility(View.VISIBLE);
            // Same collapsed form as section one: header visible, content hidden until its request
            // succeeds.
            holder.content2.setVisibility(View.GONE);
            holder.viewMoreTv2.setVisibility(View.VISIBLE);
            holder.viewMoreTv2.setTextSize(SpUtils.getTextSize());

            // 点击“查看解析”按钮后，上传所选选项的knowId和选项序号
            JSONArray ja = new JSONArray();
            JSONObject jo = new JSONObject();
            try {
                // Unlike section one, the payload names the option the user chose, e.g. a wrong
                // choice "4" sends [{"knowId": <knowId of option 4>, "option": "4"}].
                jo.put("knowId",
                        mBean.getSubTestPaperContent().get(position).getOptions().get(Integer.valueOf(mBean.getSubTestPaperContent().get(position).getCurrentAnsIndex()) - 1).getKnowId());
                if ("1".equals(mBean.getSubTestPaperContent().get(position).getCurrentAnsIndex())) {
                    jo.put("option", "1");
                }
                if ("2".equals(mBean.getSubTestPaperContent().get(position).getCurrentAnsIndex())) {
                    jo.put("option", "2");
                }
                if ("3".equals(mBean.getSubTestPaperContent().get(position).getCurrentAnsIndex())) {
                    jo.put("option", "3");
                }
                if ("4".equals(mBean.getSubTestPaperContent().get(position).getCurrentAnsIndex())) {
                    jo.put("option", "4");
                }
                if ("5".equals(mBean.getSubTestPaperContent().get(position).getCurrentAnsIndex())) {
                    jo.put("option", "5");
                }
                ja.put(jo);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Sends the same request as section one but tracks its popup in layoutDialog2, so it
            // does not touch section one's popup field.
            holder.viewMoreTv2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /*
                     * 知识点分析回调接口
                     */
                    ((BaseActivity) mContext).getUserApi().postObtainKnowAnalysisDetail(SpUtils.getPrDeviceId(), ja.toString())
                            .subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<HttpResult<List<KnowAnalysisDetailBean>>>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                    // Shown when the request is subscribed; cannot be closed by
                                    // touching outside and stays until onNext or onError dismisses
                                    // it.
                                    layoutDialog2 = new XPopup.Builder(mContext)
                                            .hasShadowBg(false)
                                            .dismissOnTouchOutside(false)
                                            .asLoading()
                                            .show();
                                }

                                @Override
                                public void onNext(HttpResult<List<KnowAnalysisDetailBean>> value) {
                                    // Clears the popup before the reply is handled so it never
                                    // stays up behind the filled section.
                                    if (layoutDialog2 != null && layoutDialog2.isShow()) {
                                        layoutDialog2.dismiss();
                                        layoutDialog2 = null;
                                    }
                                    if (value.getStatus() == 200
                                            && value.getResult() != null
                                            && !(value.getResult().isEmpty())) {
                                        // 根据返回数据值，显示相应的界面
                                        holder.viewMoreTv2.setVisibility(View.GONE);
                                        holder.content2.setVisibility(View.VISIBLE);
                                        holder.tv_title2.setTextSize(SpUtils.getTextSize());
                                        // Same layout as section one, but the header label marks
                                        // the point of the wrongly chosen option; only the first
                                        // returned element is used.
                                        holder.tv_title2.setText("错选知识点(" + value.getResult().get(0).getKnowName() + ")解析");
                                        holder.tv_toDoMore2.setVisibility(View.GONE);
                                        // 图片显示
                                        if (value.getResult().get(0).getResType() != null
                                                && value.getResult().get(0).getResType().equals("1")) {
                                            // 视频解析
                                            holder.ivPlay2.setImageLevel(0);
                                        } else {
                                            // 图文解析
                                            holder.ivPlay2.setImageLevel(1);
                                        }
                                        // Same resType dispatch as section one: "1" video with
                                        // resUrl, "2" web page with resUrl, "6" web page with
                                        // picTextContent. After this handler is set, section three
                                        // is opened.
                                        holder.ivPlay2.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (value.getResult().get(0).getResType() != null
                                                        && value.getResult().get(0).getResType().equals("1")) {
                                                    // 视频解析
                                                    Intent videoIntent = new Intent(mContext, VideoAnalysisActivity.class);
                                                    Bundle videoBundle = new Bundle();
                                                    videoBundle.putString("flag_video_URL", value.getResult().get(0).getResUrl());
                                                    videoIntent.putExtras(videoBundle);
                                                    mContext.startActivity(videoIntent);
                                                } else if (value.getResult().get(0).getResType() != null
                                                        && value.getResult().get(0).getResType().equals("2")) {
                                                    // H5解析
                                                    Intent htmlIntent = new Intent(mContext, HtmlAnalysisActivity.class);
                                                    Bundle htmlBundle = new Bundle();
                                                    htmlBundle.putString("res_title", value.getResult().get(0).getKnowName());
                                                    htmlBundle.putString("res_type", value.getResult().get(0).getResType());
                                                    htmlBundle.putString("web_url", value.getResult().get(0).getResUrl());
                                                    htmlIntent.putExtras(htmlBundle);
                                                    mContext.startActivity(htmlIntent);
                                                } else if (value.getResult().get(0).getResType() != null
                                                        && value.getResult().get(0).getResType().equals("6")) {
                                                    // 图文解析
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
                                        // 第二部分完成后，继续展示第三部分内容
                                        showLayout3(holder, position);
                                    } else {
                                        // No data leaves section two collapsed with its retry-able
                                        // header, and section three is not opened from here.
                                        ToastUtils.showShort(mContext, "暂无数据");
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // On error section three is not opened either; it only follows
                                    // a successful section-two reply.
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
     * Opens section three for the options that are neither the correct one nor the wrong choice.
     * Example with four options that all have a knowId, answer "2" and choice "4": the list starts
     * as 1,2,3,4, the wrong-choice pass removes 4, the correct-answer pass removes 2, and the
     * request covers options 1 and 3.
     */
    private void showLayout3(ViewHolder holder, int position) {
        // Rebuilt from the current question on each call, so earlier calls for other rows cannot
        // leak entries into it.
        List<OptionAndKnowIdBean> allKnowIdList = new ArrayList<>();
        // Options without a knowId are skipped, since they have no point to load.
        for (int i = 0; i < mBean.getSubTestPaperContent().get(position).getOptions().size(); i++) {
            if (!TextUtils.isEmpty(mBean.getSubTestPaperContent().get(position).getOptions().get(i).getKnowId())) {
                OptionAndKnowIdBean aBean = new OptionAndKnowIdBean();
                aBean.setKnowId(mBean.getSubTestPaperContent().get(position).getOptions().get(i).getKnowId());
                // Option numbers are index + 1 for the first five options; an option at index 5 or
                // higher gets no number.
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

        // The wrong choice was already covered by section two (or had no point), so it is dropped;
        // a correct choice or no choice skips this pass.
        if (mBean.getSubTestPaperContent().get(position).getCurrentAnsIndex() != null
                && !mBean.getSubTestPaperContent().get(position).getAnswerIndex()
                .equals(mBean.getSubTestPaperContent().get(position).getCurrentAnsIndex())) {
            // 错选
            for (int i = 0; i < allKnowIdList.size(); i++) {
                if (allKnowIdList.get(i).getOption()
                        .equals(mBean.getSubTestPaperContent().get(position).getCurrentAnsIndex())) {
                    allKnowIdList.remove(i);
                }
            }
        }

        // The correct option was covered by section one, so it is dropped from the list.
        for (int i = 0; i < allKnowIdList.size(); i++) {
            if (allKnowIdList.get(i).getOption()
                    .equals(mBean.getSubTestPaperContent().get(position).getAnswerIndex())) {
                allKnowIdList.remove(i);
            }
        }

        // If nothing remains, section three stays hidden as the bind left it, and the chain ends
        // here.
        if (!allKnowIdList.isEmpty()) {
            holder.layout3.setVisibility(View.VISIBLE);
            // Collapsed like the other sections until the user asks for the content.
            holder.content3.setVisibility(View.GONE);
            holder.viewMoreTv3.setVisibility(View.VISIBLE);
            holder.viewMoreTv3.setTextSize(SpUtils.getTextSize());

            // 把其余存在knowId的选项内容上传，展示出相应的内容
            JSONArray ja = new JSONArray();
            // One object per remaining option, in option order; an object whose put throws is left
            // out of the array.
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

            // The payload is captured when the section opens, so a later tap sends the options
            // that were remaining at that moment.
            holder.viewMoreTv3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /*
                     * 知识点分析回调接口
                     */
                    ((BaseActivity) mContext).getUserApi().postObtainKnowAnalysisDetail(SpUtils.getPrDeviceId(), ja.toString())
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
                                public void onNext(HttpResult<List<KnowAnalysisDetailBean>> value) {
                                    // Same dismiss-and-clear handling as the other sections, using
                                    // section three's own popup field.
                                    if (layoutDialog3 != null && layoutDialog3.isShow()) {
                                        layoutDialog3.dismiss();
                                        layoutDialog3 = null;
                                    }
                                    // Unlike sections one and two, every returned element is
                                    // shown, not just the first.
                                    if (value.getStatus() == 200
                                            && value.getResult() != null
                                            && !(value.getResult().isEmpty())) {
                                        // 根据返回数据值，显示相应的界面
                                        holder.viewMoreTv3.setVisibility(View.GONE);
                                        holder.content3.setVisibility(View.VISIBLE);
                                        // The inner list does not scroll on its own, so its rows
                                        // move with the row's scroll view; the full reply list
                                        // goes to AdaptiveOtherAnalysisRvAdapter.
                                        holder.recyclerView3.setNestedScrollingEnabled(false);
                                        holder.recyclerView3.setLayoutManager(new LinearLayoutManager(mContext));
                                        AdaptiveOtherAnalysisRvAdapter adapter = new AdaptiveOtherAnalysisRvAdapter(mContext, value.getResult());
                                        holder.recyclerView3.setAdapter(adapter);
                                    } else {
                                        // On failure the header stays, so a tap resends the same
                                        // request.
                                        ToastUtils.showShort(mContext, "暂无数据");
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // Clears section three's popup and reports the failure; the
                                    // section stays collapsed.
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
     * 会员验证
     */
    private void checkIsVip(String url) {
        ((BaseActivity) mContext).getOneApi()
                .booleanIsVip(SpUtils.getPrDeviceId(), SpUtils.getCurrentCourseId())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<Boolean>>() {
                    // Shows a titled loading popup while asking the server whether the user is a
                    // member for the current course.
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
                        // The reply is acted on only if the popup is still showing; if it has
                        // already been dismissed the reply is dropped.
                        if (queryVipDialog != null && queryVipDialog.isShow()) {
                            // dismissWith runs the action after the popup has closed, so the video
                            // screen or the purchase dialog opens only once the loading popup is
                            // gone.
                            queryVipDialog.dismissWith(() -> {
                                // A non-200 status shows the server's message instead of opening
                                // anything.
                                if (value.getStatus() == 200) {
                                    // A true result opens the video screen with the URL given to
                                    // this method; false offers the purchase dialog.
                                    if (value.getResult()) {
                                        // 跳转视频界面

                                        Intent videoIntent = new Intent(mContext, VideoAnalysisActivity.class);
                                        Bundle videoBundle = new Bundle();
                                        videoBundle.putString("flag_video_URL", url);
                                        videoIntent.putExtras(videoBundle);
                                        mContext.startActivity(videoIntent);

                                    } else {
                                        // The purchase dialog is offered only when the server
                                        // answers 200 with false.
                                        go2BuyVip();
                                    }
                                } else {
                                    // Shows whatever message the server returned with the non-200
                                    // status.
                                    ToastUtils.showShort(mContext, value.getMessage());
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the popup is closed if still showing and a fixed failure
                        // message is shown; nothing else opens.
                        if (queryVipDialog != null && queryVipDialog.isShow()) {
                            queryVipDialog.dismiss();
                        }
                        // The same failure text is shown in every error case, whatever the cause.
                        ToastUtils.showShort(mContext, "请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 购买会员
     */
    public void go2BuyVip() {
        // Asks before leaving the practice screen: the positive button opens the purchase screen,
        // the negative one only closes the dialog.
        new AlertDialog.Builder(mContext).setTitle("提示")
                .setMessage("该功能为会员功能，立即开通会员？")
                .setPositiveButton("开通", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is closed before the purchase screen starts.
                        dialog.dismiss();
                        // 跳转会员购买界面
                        Intent intent = new Intent(mContext, BuyOrRenewalsVipActivity.class);
                        // The purchase screen receives the current course id and a source tag
                        // telling it which screen the purchase came from.
                        Bundle bundle = new Bundle();
                        // 课程ID
                        bundle.putString("key_course_id", SpUtils.getCurrentCourseId());
                        // 给购买页赋值（用于购买成功后返回到相应的界面）
                        bundle.putString("key_source_from", "from_video_analysis");
                        // Both extras travel in one bundle on the purchase intent.
                        intent.putExtras(bundle);
                        // Started from mContext, which here is the hosting activity.
                        mContext.startActivity(intent);
                    }
                }).setNegativeButton("暂不", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Declining only closes the dialog; the video stays unopened.
                dialog.dismiss();
            }
        }).show();
    }
}
