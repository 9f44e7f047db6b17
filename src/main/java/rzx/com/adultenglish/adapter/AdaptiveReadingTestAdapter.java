/*
 * Binds one page per sub-question of a reading test: the title, a rebuilt list of lettered option
 * rows, and, once the question's analysis flag is set, the verdict, the text analysis, an optional
 * video analysis and up to three knowledge-point sections. The chosen answer is written back into
 * the shared ContentBean as a 1-based index string, so a rebind restores the highlight, and an
 * optional listener is told which question changed. The knowledge sections load as a chain:
 * showLayout1 fetches the point behind the correct option, showLayout2 the point behind a wrong
 * choice, and showLayout3 the points of the remaining options. Each fetch starts only when the
 * user taps that section's view-more text. Every request goes through the hosting BaseActivity's
 * APIs, runs on a new thread and reports back on the main thread behind a loading popup.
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
import rzx.com.adultenglish.bean.AdaptivePraxisBean;
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.bean.KnowAnalysisDetailBean;
import rzx.com.adultenglish.bean.OptionAndKnowIdBean;
import rzx.com.adultenglish.listener.TestInfoListener;
import rzx.com.adultenglish.utils.AnonyMousLoginUtil;
import rzx.com.adultenglish.utils.HtmlUtil;
import rzx.com.adultenglish.utils.OptionsUtil;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.ToastUtils;
import rzx.com.adultenglish.widget.FitHeightRecyclerView;
import rzx.com.adultenglish.widget.GetWordTextView;

public class AdaptiveReadingTestAdapter extends RecyclerView.Adapter<AdaptiveReadingTestAdapter.ViewHolder> {
    /**
     * Must be a BaseActivity, because every network call casts it to reach the API objects; it is
     * also used to inflate rows and start activities.
     */
    private Context mContext;
    /**
     * Holds the views of recycler_item_test_choose. Sections 1, 2 and 3 show, in that order, the
     * correct option's knowledge point, the point behind the option the user wrongly chose, and
     * the points of the other options.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ScrollView scrollView;
        TextView choose_title;
        GetWordTextView choose_content;
        LinearLayout ll_options;
        LinearLayout ll_analysis;
        TextView tv_analysis;
        TextView tv_result;
        ImageView iv_result;
        LinearLayout ll_video_analysis;
        TextView tv_video_analysis_title;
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
        /**
         * Looks up every view once per holder, so later binds reuse them instead of searching the
         * view tree again.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            scrollView = itemView.findViewById(R.id.scrollView);
            choose_title = itemView.findViewById(R.id.title);
            choose_content = itemView.findViewById(R.id.content);
            ll_options = itemView.findViewById(R.id.ll_options);
            ll_analysis = itemView.findViewById(R.id.ll_analysis);
            tv_analysis = itemView.findViewById(R.id.tv_analysis);
            tv_result = itemView.findViewById(R.id.tv_result);
            iv_result = itemView.findViewById(R.id.iv_result);
            ll_video_analysis = itemView.findViewById(R.id.ll_video_analysis);
            tv_video_analysis_title = itemView.findViewById(R.id.tv_video_analysis_title);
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
     * Shared test data. Option taps change its sub-questions' currentAnsIndex in place, while the
     * analysis flag is only read here and never set by this adapter.
     */
    private AdaptivePraxisBean.ContentBean mBean;
    /**
     * Optional; while null, option taps only update the bean and the row highlights.
     */
    private TestInfoListener mListener;

    /**
     * Keeps the caller's bean reference itself, so changes the caller makes to it show up on the
     * next bind.
     */
    public AdaptiveReadingTestAdapter(Context context, AdaptivePraxisBean.ContentBean list) {
        mContext = context;
        mBean = list;
    }

    /**
     * May be called at any time; a later call replaces the earlier listener.
     */
    public void setTestListener(TestInfoListener listener) {
        this.mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false gives the row the parent's layout
        // params while leaving the attaching to the RecyclerView.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_test_choose, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Applied on every bind, recycled holders included, so each page's scroll view gets the
        // overscroll effect.
        OverScrollDecoratorHelper.setUpOverScroll(holder.scrollView);

        // Text size is read from SpUtils on each bind, so a changed setting shows on the next bind
        // of each page.
        holder.choose_title.setTextSize(SpUtils.getTextSize());
        // A non-empty topic becomes the 1-based number, a dot, and the topic's HTML rendered by
        // Html.fromHtml and then turned into a plain string by concatenation. A null or empty
        // topic leaves only the number, so the first page would show "1".
        if (!TextUtils.isEmpty(mBean.getSubTestPaperContent().get(position).getTopic())) {
            holder.choose_title.setText((position + 1) + "." + Html.fromHtml(mBean.getSubTestPaperContent().get(position).getTopic()));
        } else {
            holder.choose_title.setText("" + (position + 1));
        }

        holder.choose_content.setTextSize(SpUtils.getTextSize());
        // The content view is hidden on every bind; pages of this adapter show only the title and
        // the options.
        holder.choose_content.setVisibility(View.GONE);

        // Created fresh on each bind and captured by the click listeners below, so a listener only
        // restyles the rows of its own page.
        final List<LinearLayout> optionLayoutList = new ArrayList<>();

        // With null or no options the option area is hidden and optionLayoutList stays empty,
        // which also makes the disabling step after submission do nothing.
        if (mBean.getSubTestPaperContent().get(position).getOptions() == null || mBean.getSubTestPaperContent().get(position).getOptions().isEmpty()) {
            holder.ll_options.setVisibility(View.GONE);
        } else {
            holder.ll_options.setVisibility(View.VISIBLE);
            if (!optionLayoutList.isEmpty()) {
                optionLayoutList.clear();
            }
            // Rows left over from the item this recycled holder showed before are removed first,
            // so the row count equals the option count.
            if (holder.ll_options.getChildCount() >= 0) {
                holder.ll_options.removeAllViews();
            }
            // One row per option is inflated and appended in list order, so row j always stands
            // for option j.
            for (int i = 0; i < mBean.getSubTestPaperContent().get(position).getOptions().size(); i++) {
                LinearLayout optionsLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_choose_option, holder.ll_options, false);
                // The tag is the 0-based option index that the click handler reads back to learn
                // which row was tapped.
                optionsLayout.setTag(i);
                holder.ll_options.addView(optionsLayout);
                optionLayoutList.add(optionsLayout);
            }
            for (int j = 0; j < optionLayoutList.size(); j++) {
                // First pass draws every row unselected: the letter view gets the text from
                // OptionsUtil.Num2Letter(j), the option text is stripped of HTML by
                // HtmlUtil.Html2Text, and the user's text size applies.
                optionLayoutList.get(j).findViewById(R.id.tv_option_letter).setBackground(mContext.getResources().getDrawable(R.drawable.option_normal));
                ((TextView) optionLayoutList.get(j).findViewById(R.id.tv_option_letter)).setText(OptionsUtil.Num2Letter(j));
                ((TextView) optionLayoutList.get(j).findViewById(R.id.tv_option_letter)).setTextColor(mContext.getResources().getColor(R.color.options_unselected_color));
                ((TextView) optionLayoutList.get(j).findViewById(R.id.tv_option_title)).setTextSize(SpUtils.getTextSize());
                ((TextView) optionLayoutList.get(j).findViewById(R.id.tv_option_title)).setText(HtmlUtil.Html2Text(mBean.getSubTestPaperContent().get(position).getOptions().get(j).getContent()));
                ((TextView) optionLayoutList.get(j).findViewById(R.id.tv_option_title)).setTextColor(mContext.getResources().getColor(R.color.options_unselected_color));
                optionLayoutList.get(j).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The choice is saved as a 1-based string: tapping the third row (tag 2)
                        // stores "3". This matches the form of answerIndex, so the two can be
                        // compared with equals later.
                        mBean.getSubTestPaperContent().get(position).setCurrentAnsIndex(String.valueOf((int) v.getTag() + 1));
                        // Only the tapped row gets the selected background and white letter; every
                        // other row is reset, so at most one row looks selected.
                        for (int k = 0; k < optionLayoutList.size(); k++) {
                            if (k == (int) v.getTag()) {
                                optionLayoutList.get(k).findViewById(R.id.tv_option_letter).setBackground(mContext.getResources().getDrawable(R.drawable.option_selected));
                                ((TextView) optionLayoutList.get(k).findViewById(R.id.tv_option_letter)).setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                            } else {
                                optionLayoutList.get(k).findViewById(R.id.tv_option_letter).setBackground(mContext.getResources().getDrawable(R.drawable.option_normal));
                                ((TextView) optionLayoutList.get(k).findViewById(R.id.tv_option_letter)).setTextColor(mContext.getResources().getColor(R.color.options_unselected_color));
                            }
                        }
                        // Called after the bean is updated, so a listener reading currentAnsIndex
                        // already sees the new choice.
                        if (mListener != null) {
                            mListener.onOptionsClick(position);
                        }
                    }
                });
            }
            // Restores the highlight from the saved 1-based choice when the page is rebound: a
            // saved "2" highlights row index 1. An empty saved choice leaves all rows as drawn in
            // the first pass.
            if (!TextUtils.isEmpty(mBean.getSubTestPaperContent().get(position).getCurrentAnsIndex())) {
                for (int o = 0; o < optionLayoutList.size(); o++) {
                    if (o == (Integer.valueOf(mBean.getSubTestPaperContent().get(position).getCurrentAnsIndex()) - 1)) {
                        optionLayoutList.get(o).findViewById(R.id.tv_option_letter).setBackground(mContext.getResources().getDrawable(R.drawable.option_selected));
                        ((TextView) optionLayoutList.get(o).findViewById(R.id.tv_option_letter)).setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                    } else {
                        optionLayoutList.get(o).findViewById(R.id.tv_option_letter).setBackground(mContext.getResources().getDrawable(R.drawable.option_normal));
                        ((TextView) optionLayoutList.get(o).findViewById(R.id.tv_option_letter)).setTextColor(mContext.getResources().getColor(R.color.options_unselected_color));
                    }
                }
            }
        }

        //当点击提交按钮后
        if (mBean.getSubTestPaperContent().get(position).isAnalysisVisible()) {
            // This must come after setOnClickListener above, because assigning a click listener
            // makes a view clickable again; disabling earlier would leave answered pages tappable.
            if (!optionLayoutList.isEmpty()) {
                for (int p = 0; p < optionLayoutList.size(); p++) {
                    optionLayoutList.get(p).setClickable(false);
                }
            }
            holder.ll_analysis.setVisibility(View.VISIBLE);
            // Counts as correct only when answerIndex is non-null and equals the saved choice as a
            // string; no choice at all counts as wrong. Image level 0 goes with the green label,
            // level 1 with the red one.
            if (mBean.getSubTestPaperContent().get(position).getAnswerIndex() != null && mBean.getSubTestPaperContent().get(position).getAnswerIndex().equals(mBean.getSubTestPaperContent().get(position).getCurrentAnsIndex())) {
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
            holder.tv_analysis.setTextSize(SpUtils.getTextSize());
            // The analysis text is shown as given, so any question whose analysis is visible needs
            // a non-null analysis object.
            holder.tv_analysis.setText(mBean.getSubTestPaperContent().get(position).getAnalysis().getAnalysisContent());
            // The video analysis belongs to the passage as a whole, so its entry appears only on
            // the first page and only when the bean has a video URL. Otherwise it is hidden so a
            // recycled holder does not keep it.
            if (!TextUtils.isEmpty(mBean.getVideoUrl()) && position == 0) {
                holder.ll_video_analysis.setVisibility(View.VISIBLE);
                holder.tv_video_analysis_title.setTextSize(SpUtils.getTextSize());
                holder.ll_video_analysis.setOnClickListener(view -> {
                    // When AnonyMousLoginUtil.dealAnonyMous returns true, the tap ends here.
                    // Otherwise the membership check decides whether the video opens.
                    if (AnonyMousLoginUtil.dealAnonyMous(mContext)){
                        return;
                    }
                    checkIsVip(mBean.getVideoUrl());
                });
            } else {
                holder.ll_video_analysis.setVisibility(View.GONE);
            }

            // All three knowledge sections start hidden on every bind so a recycled holder never
            // shows another question's sections; only showLayout1 and the chain it starts make
            // them visible again.
            holder.layout_video.setVisibility(View.VISIBLE);
            holder.layout1.setVisibility(View.GONE);
            holder.layout2.setVisibility(View.GONE);
            holder.layout3.setVisibility(View.GONE);

            // The chain starts only when the correct option is known and has a knowId. answerIndex
            // must be non-empty, not the literal text "null", and name an option: "2" looks at
            // options index 1. Otherwise the page shows the verdict and analysis without knowledge
            // sections.
            if (!TextUtils.isEmpty(mBean.getSubTestPaperContent().get(position).getAnswerIndex())
                    && !"null".equals(mBean.getSubTestPaperContent().get(position).getAnswerIndex())
                    && (!TextUtils.isEmpty(mBean.getSubTestPaperContent().get(position).getOptions().get(Integer.valueOf(mBean.getSubTestPaperContent().get(position).getAnswerIndex()) - 1).getKnowId()))) {
                showLayout1(holder, position);
            }
        } else {
            // Before the analysis flag is set, the whole analysis block, video entry and knowledge
            // sections included, stays hidden.
            holder.ll_analysis.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty sub-question list gives zero pages instead of failing.
        return  (mBean.getSubTestPaperContent() == null || mBean.getSubTestPaperContent().isEmpty()) ? 0 : mBean.getSubTestPaperContent().size();
    }

    /**
     * Loading popup for section-1 requests. One field serves every page, so it refers to the most
     * recent section-1 request from any holder.
     */
    private BasePopupView layoutDialog1;
    /**
     * Sets section 1 up collapsed, with only its view-more text visible, and builds the request
     * body from the correct option. Nothing is fetched until that text is tapped; a successful
     * reply fills the section and moves the chain on to section 2 or 3.
     */
    private void showLayout1(final ViewHolder holder, final int position) {
        holder.layout1.setVisibility(View.VISIBLE);
        holder.content1.setVisibility(View.GONE);
        holder.viewMoreTv1.setVisibility(View.VISIBLE);
        holder.viewMoreTv1.setTextSize(SpUtils.getTextSize());
        // The body is an array holding one object. With answerIndex "3" and that option's knowId
        // K, it becomes [{"knowId":K,"option":"3"}].
        JSONArray ja = new JSONArray();
        JSONObject jo = new JSONObject();
        try {
            jo.put("knowId", mBean.getSubTestPaperContent().get(position).getOptions().get(Integer.valueOf(mBean.getSubTestPaperContent().get(position).getAnswerIndex()) - 1).getKnowId());
            // Only the indices "1" to "5" add an option key; any other value leaves the object
            // with knowId alone.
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
            ja.put(jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        holder.viewMoreTv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same gate as the video entry: a true result from dealAnonyMous ends the tap
                // without sending a request.
                if (AnonyMousLoginUtil.dealAnonyMous(mContext)) {
                    return;
                }
                ((BaseActivity) mContext).getUserApi().postObtainKnowAnalysisDetail(SpUtils.getPrDeviceId(), ja.toString())
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<HttpResult<List<KnowAnalysisDetailBean>>>() {
                            // The popup opens as soon as the subscription starts and ignores
                            // outside touches, so the user waits for onNext or onError to close
                            // it.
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
                                // The popup is closed and the field cleared before the reply is
                                // read, so it closes in both the data and the no-data case.
                                if (layoutDialog1 != null && layoutDialog1.isShow()) {
                                    layoutDialog1.dismiss();
                                    layoutDialog1 = null;
                                }
                                // Only status 200 with a non-empty list counts as data, and only
                                // the first element is used: its knowName goes into the section
                                // title.
                                if (value.getStatus() == 200 && value.getResult() != null && !value.getResult().isEmpty()) {
                                    holder.viewMoreTv1.setVisibility(View.GONE);
                                    holder.content1.setVisibility(View.VISIBLE);
                                    holder.tv_title1.setTextSize(SpUtils.getTextSize());
                                    holder.tv_title1.setText("考查知识点(" + value.getResult().get(0).getKnowName() + ")解析");
                                    holder.tv_toDoMore1.setVisibility(View.GONE);
                                    // Play icon level 0 marks a video resource (resType "1"),
                                    // level 1 every other type.
                                    if (!TextUtils.isEmpty(value.getResult().get(0).getResType()) && value.getResult().get(0).getResType().equals("1")) {
                                        holder.ivPlay1.setImageLevel(0);
                                    } else {
                                        holder.ivPlay1.setImageLevel(1);
                                    }
                                    holder.ivPlay1.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The tap re-reads the first result. Type "1" opens
                                            // the video screen with resUrl, "2" opens the HTML
                                            // screen with resUrl, and "6" opens it with
                                            // picTextContent passed as web_url. Any other type
                                            // does nothing.
                                            if (!TextUtils.isEmpty(value.getResult().get(0).getResType()) && value.getResult().get(0).getResType().equals("1")) {
                                                Intent videoIntent = new Intent(mContext, VideoAnalysisActivity.class);
                                                Bundle videoBundle = new Bundle();
                                                videoBundle.putString("flag_video_URL", value.getResult().get(0).getResUrl());
                                                videoIntent.putExtras(videoBundle);
                                                mContext.startActivity(videoIntent);
                                            } else if (!TextUtils.isEmpty(value.getResult().get(0).getResType()) && value.getResult().get(0).getResType().equals("2")) {
                                                Intent htmlIntent = new Intent(mContext, HtmlAnalysisActivity.class);
                                                Bundle htmlBundle = new Bundle();
                                                htmlBundle.putString("res_title", value.getResult().get(0).getKnowName());
                                                htmlBundle.putString("res_type", value.getResult().get(0).getResType());
                                                htmlBundle.putString("web_url", value.getResult().get(0).getResUrl());
                                                htmlIntent.putExtras(htmlBundle);
                                                mContext.startActivity(htmlIntent);
                                            } else if (!TextUtils.isEmpty(value.getResult().get(0).getResType()) && value.getResult().get(0).getResType().equals("6")) {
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
                                    // A saved choice that differs from the answer continues to
                                    // section 2. A correct choice, or no choice at all, hides
                                    // section 2 and goes straight to the other-options section.
                                    if (mBean.getSubTestPaperContent().get(position).getCurrentAnsIndex() != null
                                            && !mBean.getSubTestPaperContent().get(position).getAnswerIndex().equals(mBean.getSubTestPaperContent().get(position).getCurrentAnsIndex())) {
                                        showLayout2(holder, position);
                                    } else {
                                        holder.layout2.setVisibility(View.GONE);
                                        showLayout3(holder, position);
                                    }
                                } else {
                                    // A non-200 status or an empty list keeps view-more visible,
                                    // so the user can tap again.
                                    ToastUtils.showShort(mContext, "暂无数据");
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Errors close the popup the same way and also leave view-more
                                // visible for another attempt.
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
        });
    }

    /**
     * Loading popup for section-2 requests, shared by all pages like the section-1 popup.
     */
    private BasePopupView layoutDialog2;
    /**
     * Shows the knowledge point behind the option the user wrongly chose. If that option has no
     * knowId there is nothing to fetch, so the chain skips straight to section 3. Otherwise the
     * section is set up collapsed, as in section 1.
     */
    private void showLayout2(final ViewHolder holder, final int position) {
        if (mBean.getSubTestPaperContent().get(position).getCurrentAnsIndex() != null
                && !mBean.getSubTestPaperContent().get(position).getAnswerIndex().equals(mBean.getSubTestPaperContent().get(position).getCurrentAnsIndex())
                && TextUtils.isEmpty(mBean.getSubTestPaperContent().get(position).getOptions().get(Integer.valueOf(mBean.getSubTestPaperContent().get(position).getCurrentAnsIndex()) - 1).getKnowId())) {
            showLayout3(holder, position);
        } else {
            holder.layout2.setVisibility(View.VISIBLE);
            holder.content2.setVisibility(View.GONE);
            holder.viewMoreTv2.setVisibility(View.VISIBLE);
            holder.viewMoreTv2.setTextSize(SpUtils.getTextSize());
            JSONArray ja = new JSONArray();
            JSONObject jo = new JSONObject();
            try {
                // Same body shape as section 1 but built from the chosen option: a choice of "4"
                // gives one object with that option's knowId and "option":"4".
                jo.put("knowId", mBean.getSubTestPaperContent().get(position).getOptions().get(Integer.valueOf(mBean.getSubTestPaperContent().get(position).getCurrentAnsIndex()) - 1).getKnowId());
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
                                            .asLoading()
                                            .show();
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
                                        // The title marks this as the wrongly chosen point, using
                                        // the first result's knowName. The play icon and the tap
                                        // routing below follow the same resType rules as section
                                        // 1.
                                        holder.tv_title2.setText("错选知识点(" + value.getResult().get(0).getKnowName() + ")解析");
                                        holder.tv_toDoMore2.setVisibility(View.GONE);
                                        if (!TextUtils.isEmpty(value.getResult().get(0).getResType()) && value.getResult().get(0).getResType().equals("1")) {
                                            holder.ivPlay2.setImageLevel(0);
                                        } else {
                                            holder.ivPlay2.setImageLevel(1);
                                        }
                                        holder.ivPlay2.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (!TextUtils.isEmpty(value.getResult().get(0).getResType()) && value.getResult().get(0).getResType().equals("1")) {
                                                    Intent videoIntent = new Intent(mContext, VideoAnalysisActivity.class);
                                                    Bundle videoBundle = new Bundle();
                                                    videoBundle.putString("flag_video_URL", value.getResult().get(0).getResUrl());
                                                    videoIntent.putExtras(videoBundle);
                                                    mContext.startActivity(videoIntent);
                                                } else if (!TextUtils.isEmpty(value.getResult().get(0).getResType()) && value.getResult().get(0).getResType().equals("2")) {
                                                    Intent htmlIntent = new Intent(mContext, HtmlAnalysisActivity.class);
                                                    Bundle htmlBundle = new Bundle();
                                                    htmlBundle.putString("res_title", value.getResult().get(0).getKnowName());
                                                    htmlBundle.putString("res_type", value.getResult().get(0).getResType());
                                                    htmlBundle.putString("web_url", value.getResult().get(0).getResUrl());
                                                    htmlIntent.putExtras(htmlBundle);
                                                    mContext.startActivity(htmlIntent);
                                                } else if (!TextUtils.isEmpty(value.getResult().get(0).getResType()) && value.getResult().get(0).getResType().equals("6")) {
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
                                        // Section 3 is prepared only after section 2's data
                                        // arrives, so the sections open in order; an empty or
                                        // failed reply stops the chain at section 2.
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
     * Loading popup for section-3 requests, shared by all pages like the other section popups.
     */
    private BasePopupView layoutDialog3;
    /**
     * Collects the knowledge points of the options that are neither the correct answer nor the
     * user's wrong choice, and shows section 3 only if at least one remains. Each entry pairs a
     * knowId with its 1-based option label.
     */
    private void showLayout3(final ViewHolder holder, final int position) {
        List<OptionAndKnowIdBean> allKnowIdList = new ArrayList<>();

        for (int i = 0; i < mBean.getSubTestPaperContent().get(position).getOptions().size(); i++) {
            // Options without a knowId are skipped. The first five indices get the labels "1" to
            // "5", so index 2 becomes "3".
            if (!TextUtils.isEmpty(mBean.getSubTestPaperContent().get(position).getOptions().get(i).getKnowId())) {
                OptionAndKnowIdBean aBean = new OptionAndKnowIdBean();
                aBean.setKnowId(mBean.getSubTestPaperContent().get(position).getOptions().get(i).getKnowId());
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

        // The choice is removed only when it is wrong; when it is correct, the next loop removes
        // that same option as the answer.
        if (mBean.getSubTestPaperContent().get(position).getCurrentAnsIndex() != null && !mBean.getSubTestPaperContent().get(position).getAnswerIndex().equals(mBean.getSubTestPaperContent().get(position).getCurrentAnsIndex())) {
            for (int j = 0; j < allKnowIdList.size(); j++) {
                // Labels are distinct among the collected entries, so at most one entry matches
                // the choice.
                if (allKnowIdList.get(j).getOption().equals(mBean.getSubTestPaperContent().get(position).getCurrentAnsIndex())) {
                    allKnowIdList.remove(j);
                }
            }
        }

        for (int k = 0; k < allKnowIdList.size(); k++) {
            // Drops the correct option, which section 1 already covers. With four options that all
            // have knowIds, answer "2" and choice "4", the entries for "1" and "3" remain.
            if (allKnowIdList.get(k).getOption().equals(mBean.getSubTestPaperContent().get(position).getAnswerIndex())) {
                allKnowIdList.remove(k);
            }
        }

        // An empty list leaves section 3 hidden, as set during the bind, and no request is ever
        // prepared.
        if (!allKnowIdList.isEmpty()) {
            holder.layout3.setVisibility(View.VISIBLE);
            holder.content3.setVisibility(View.GONE);
            holder.viewMoreTv3.setVisibility(View.VISIBLE);
            holder.viewMoreTv3.setTextSize(SpUtils.getTextSize());
            // Unlike sections 1 and 2, the body holds one object per remaining option, such as one
            // for "1" and one for "3" in the example above.
            JSONArray ja = new JSONArray();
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
                                    if (layoutDialog3 != null && layoutDialog3.isShow()) {
                                        layoutDialog3.dismiss();
                                        layoutDialog3 = null;
                                    }
                                    if (value.getStatus() == 200 && value.getResult() != null && !value.getResult().isEmpty()) {
                                        holder.viewMoreTv3.setVisibility(View.GONE);
                                        holder.content3.setVisibility(View.VISIBLE);
                                        // The whole result list goes to a nested list. Nested
                                        // scrolling is off so the page's ScrollView handles
                                        // scrolling, and each successful load sets a new layout
                                        // manager and adapter.
                                        holder.recyclerView3.setNestedScrollingEnabled(false);
                                        holder.recyclerView3.setLayoutManager(new LinearLayoutManager(mContext));
                                        AdaptiveOtherAnalysisRvAdapter adapter = new AdaptiveOtherAnalysisRvAdapter(mContext, value.getResult());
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

    /**
     * Loading popup for the membership check; unlike the section popups, it is not set back to
     * null after closing.
     */
    private BasePopupView queryVipDialog;
    /**
     * Asks the server whether this device is a member for the current course, then either opens
     * the video analysis at url or offers membership.
     */
    private void checkIsVip(final String url) {
        ((BaseActivity) mContext).getOneApi().booleanIsVip(SpUtils.getPrDeviceId(), SpUtils.getCurrentCourseId())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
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
                            // The reply is acted on only if the popup was still showing, and only
                            // after it has finished closing. Status 200 with true opens the video,
                            // 200 with false shows the purchase prompt, and any other status shows
                            // the server's message.
                            queryVipDialog.dismissWith(() -> {
                                if (value.getStatus() == 200) {
                                    if (value.getResult()) {
                                        Intent videoIntent = new Intent(mContext, VideoAnalysisActivity.class);
                                        Bundle videoBundle = new Bundle();
                                        // Uses the same extra key as the knowledge-point video
                                        // taps.
                                        videoBundle.putString("flag_video_URL", url);
                                        videoIntent.putExtras(videoBundle);
                                        mContext.startActivity(videoIntent);
                                    } else {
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
                        // A failed check closes the popup and only shows a toast; the video does
                        // not open.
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
     * Offers membership. Confirming opens BuyOrRenewalsVipActivity with the current course id and
     * a source tag naming the video-analysis entry; declining only closes the dialog.
     */
    public void go2BuyVip() {
        new androidx.appcompat.app.AlertDialog.Builder(mContext)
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
                })
                .show();
    }
}
