/*
 * Binds the sub-questions of one multi-question reading item to rows of a RecyclerView. Each row
 * shows a numbered stem and tappable options and, once revealed, a right/wrong result, a text
 * analysis and knowledge-point sections. State lives in the shared mBean: option taps write the
 * chosen 1-based option numbers into the sub-question's current answer, and every rebind redraws
 * selection and analysis from those fields. The mode in defaultType decides whether a tap is
 * ignored, reported to mListener or reveals the analysis at once. Knowledge sections load on tap,
 * with showLayout1 leading to showLayout2 or showLayout3 after its request succeeds. The first
 * row's video analysis is gated by a VIP check that can fall through to go2BuyVip.
 */
package rzx.com.adultenglish.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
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

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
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
import java.util.Arrays;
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
 * Keeps no per-row state besides the views: answers and visibility flags live on the sub-question
 * beans inside mBean, so rows can be recycled and rebound from them. The item count follows
 * mBean's sub-question list.
 */
public class MultiReadingTestAdapter extends RecyclerView.Adapter<MultiReadingTestAdapter.ViewHolder> {
    /**
     * Used for inflating, resources and launching activities, and cast to BaseActivity whenever a
     * request is made, so it must be such an activity.
     */
    private Context mContext;
    /**
     * The reading item whose sub-questions become the rows; its video URL belongs to the whole
     * item and is offered only on the first row.
     */
    private PaperPraxisBean.ContentBean mBean;
    /**
     * Loading popups for the three knowledge-point requests, one per section; each is created in
     * onSubscribe and set back to null once dismissed.
     */
    private BasePopupView layoutDialog1, layoutDialog2, layoutDialog3;
    private BasePopupView queryVipDialog;               // 验证VIP
    /**
     * Mode that steers option taps and the analysis: VIEW ignores taps, PAPER and PRE pass them to
     * mListener, PRACTISE reveals the analysis, and PRE also stops after the right/wrong result.
     * Defaults to PAPER.
     */
    private TestAdapter.TYPE defaultType = TestAdapter.TYPE.PAPER;
    /**
     * When false, the knowledge section stays hidden and no knowledge request is prepared for the
     * row.
     */
    private boolean isShowPraxisResource = true;
    /**
     * When false, the first row's video analysis entry stays hidden even if the item has a video
     * URL.
     */
    private boolean isShowVideoAnalysis = true;
    /**
     * Receives option taps in PAPER and PRE modes, so it has to be set before such a tap can
     * happen.
     */
    private TestInfoListener mListener;

    public MultiReadingTestAdapter(Context mContext, PaperPraxisBean.ContentBean mBean) {
        this.mContext = mContext;
        this.mBean = mBean;
    }

    public TestAdapter.TYPE getDefaultType() {
        return defaultType;
    }

    /**
     * Returns the adapter so the setters can be chained after the constructor; onBindViewHolder
     * and the option click handler read the mode each time, so a change takes effect on the next
     * bind or tap.
     */
    public MultiReadingTestAdapter setDefaultType(TestAdapter.TYPE defaultType) {
        this.defaultType = defaultType;
        return this;
    }

    public boolean getShowPraxisResourceBoolean() {
        return isShowPraxisResource;
    }

    public MultiReadingTestAdapter setShowPraxisResourceBoolean(boolean showPraxisResource) {
        isShowPraxisResource = showPraxisResource;
        return this;
    }

    public boolean getShowVideoAnalysisBoolean() {
        return isShowVideoAnalysis;
    }

    public MultiReadingTestAdapter setShowVideoAnalysisBoolean(boolean showVideoAnalysis) {
        isShowVideoAnalysis = showVideoAnalysis;
        return this;
    }

    public void setTestListener(TestInfoListener listener) {
        this.mListener = listener;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses this one layout, whatever the viewType.
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_test_choose, parent, false);
        return new ViewHolder(view);
    }

    @SuppressWarnings("unchecked")
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // 问题描述
        holder.choose_title.setTextSize(SpUtils.getTextSize());
        // With a topic, position 2 reads like "3.<topic>"; the string concatenation turns the
        // Spanned from Html.fromHtml into plain text, so the tags are stripped and no styling is
        // kept.
        if (!TextUtils.isEmpty(mBean.getSubTestPaperContent().get(position).getTopic())) {
            holder.choose_title.setText((position + 1) + "." + Html.fromHtml(mBean.getSubTestPaperContent().get(position).getTopic()));
        } else {
            // Without a topic only the 1-based number is shown, with no trailing dot.
            holder.choose_title.setText("" + (position + 1));
        }
        // 问题内容(不显示)
        holder.choose_content.setTextSize(SpUtils.getTextSize());
        holder.choose_content.setVisibility(View.GONE);
        // Holds the option rows built in this bind; the click listeners below capture it, so each
        // listener works on the rows of the bind that created it.
        List<LinearLayout> optionLayoutList = new ArrayList<>();    // 选项的布局集合
        // 选项内容
        if (mBean.getSubTestPaperContent().get(position).getOptions() != null && !mBean.getSubTestPaperContent().get(position).getOptions().isEmpty()) {
            // 如果有，显示选项布局
            holder.ll_options.setVisibility(View.VISIBLE);
            // 动态添加内容
            if (!optionLayoutList.isEmpty()) {
                optionLayoutList.clear();
            }
            if (holder.ll_options.getChildCount() >= 0) {
                // A recycled holder still carries option rows from an earlier bind, so they are
                // dropped before the new ones are added.
                holder.ll_options.removeAllViews();
            }
            for (int j = 0; j < mBean.getSubTestPaperContent().get(position).getOptions().size(); j++) {
                // Inflated without attaching and then added explicitly; the tag j is how the click
                // handler later learns which option was tapped.
                LinearLayout itemLinearLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_choose_option, holder.ll_options, false);
                itemLinearLayout.setTag(j);
                holder.ll_options.addView(itemLinearLayout);
                optionLayoutList.add(itemLinearLayout);
            }
            for (int j = 0; j < optionLayoutList.size(); j++) {
                // Every option starts unselected here; a recorded answer is restored after this
                // loop.
                optionLayoutList.get(j).findViewById(R.id.tv_option_letter).setBackground(mContext.getResources().getDrawable(R.drawable.option_normal));
                ((TextView)(optionLayoutList.get(j).findViewById(R.id.tv_option_letter))).setText(OptionsUtil.Num2Letter(j));
                ((TextView)(optionLayoutList.get(j).findViewById(R.id.tv_option_letter))).setTextColor(mContext.getResources().getColor(R.color.options_unselected_color));
                // 支持html标签, 支持图片
                ((TextView)(optionLayoutList.get(j).findViewById(R.id.tv_option_title))).setTextSize(SpUtils.getTextSize());
                ((TextView)(optionLayoutList.get(j).findViewById(R.id.tv_option_title))).setText(Html.fromHtml(
                        HtmlUtil.StripBR(mBean.getSubTestPaperContent().get(position).getOptions().get(j).getContent()),
                        ImageGetterUtils.getInstance().getSmall(mContext, (TextView) optionLayoutList.get(j).findViewById(R.id.tv_option_title)),
                        new CustomTagHandler(mContext)));
                ((TextView)(optionLayoutList.get(j).findViewById(R.id.tv_option_title))).setTextColor(mContext.getResources().getColor(R.color.options_unselected_color));

                // A tap first applies the mode, then toggles this option and rewrites the stored
                // answer from the state of all option rows.
                optionLayoutList.get(j).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In VIEW mode the tap changes neither the views nor the stored answer.
                        if (getDefaultType().equals(TestAdapter.TYPE.VIEW)) {
                            return;
                        } else if (getDefaultType().equals(TestAdapter.TYPE.PAPER) || getDefaultType().equals(TestAdapter.TYPE.PRE)) {
                            // PAPER and PRE only report the sub-question's position here; the
                            // selection is still toggled and stored below.
                            mListener.onOptionsClick(position);
                        } else if (getDefaultType().equals(TestAdapter.TYPE.PRACTISE)) {
                            // Marks the analysis as visible and schedules a rebind; the rebind
                            // runs after this handler returns, so it sees the answer stored at the
                            // end of the handler and then locks the options.
                            mBean.getSubTestPaperContent().get(position).setAnalysisVisible(true);
                            notifyItemChanged(position);
                        }

                        // The tag set when the row was inflated gives the tapped option's 0-based
                        // position.
                        int index = (Integer) v.getTag();
                        // Selection is read from the letter's background: matching the selected
                        // drawable's constant state means selected. The tap flips it, so tapping a
                        // chosen option clears it again.
                        if (optionLayoutList.get(index).findViewById(R.id.tv_option_letter).getBackground().getConstantState().equals(mContext.getResources().getDrawable(R.drawable.option_selected).getConstantState())) {
                            optionLayoutList.get(index).findViewById(R.id.tv_option_letter).setBackground(mContext.getResources().getDrawable(R.drawable.option_normal));
                            ((TextView) (optionLayoutList.get(index).findViewById(R.id.tv_option_letter))).setTextColor(mContext.getResources().getColor(R.color.options_unselected_color));
                        } else {
                            optionLayoutList.get(index).findViewById(R.id.tv_option_letter).setBackground(mContext.getResources().getDrawable(R.drawable.option_selected));
                            ((TextView) (optionLayoutList.get(index).findViewById(R.id.tv_option_letter))).setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                        }
                        // 选择完成同步到数据
                        List<String> optionIndexList = new ArrayList<>();
                        // Scans all rows in order, so the stored string is always ascending:
                        // choosing the third option and then the first yields "1;3".
                        for (int i = 0; i < optionLayoutList.size(); i++) {
                            if (optionLayoutList.get(i).findViewById(R.id.tv_option_letter).getBackground().getConstantState().equals(mContext.getResources().getDrawable(R.drawable.option_selected).getConstantState())) {
                                optionIndexList.add(String.valueOf(i + 1));
                            }
                        }
                        // With nothing selected the joined string is empty, which later binds
                        // treat as no recorded answer.
                        mBean.getSubTestPaperContent().get(position).setCurrentAnsIndex(TextUtils.join(";", optionIndexList));
                    }
                });
            }

            // 有可能已有记录, 同步记录
            if (!TextUtils.isEmpty(mBean.getSubTestPaperContent().get(position).getCurrentAnsIndex())) {
                for (int i = 0; i < optionLayoutList.size(); i++) {
                    if (Arrays.asList(mBean.getSubTestPaperContent().get(position).getCurrentAnsIndex().split(";")).contains(String.valueOf(i + 1))) {
                        optionLayoutList.get(i).findViewById(R.id.tv_option_letter).setBackground(mContext.getResources().getDrawable(R.drawable.option_selected));
                        ((TextView) (optionLayoutList.get(i).findViewById(R.id.tv_option_letter))).setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                    } else {
                        optionLayoutList.get(i).findViewById(R.id.tv_option_letter).setBackground(mContext.getResources().getDrawable(R.drawable.option_normal));
                        ((TextView) (optionLayoutList.get(i).findViewById(R.id.tv_option_letter))).setTextColor(mContext.getResources().getColor(R.color.options_unselected_color));
                    }
                }
            }
        } else {
            // Without options the container is only hidden; rows from an earlier bind stay inside
            // it.
            holder.ll_options.setVisibility(View.GONE);
        }

        // 答案解析
        if (mBean.getSubTestPaperContent().get(position).isAnalysisVisible()) {
            if (!optionLayoutList.isEmpty()) {
                for (int i = 0; i < optionLayoutList.size(); i++) {
                    optionLayoutList.get(i).setClickable(false);
                }
            }

            // 如果不展示答案, 则不展示解析
            if (!mBean.getSubTestPaperContent().get(position).isShowAnswer()) {
                // When the answer is not to be shown, the result, analysis, video and knowledge
                // sections are hidden.
                holder.layout_text_analysis.setVisibility(View.GONE);
                holder.layout_video_analysis.setVisibility(View.GONE);
                holder.layout_knowledge.setVisibility(View.GONE);
                return;
            }
            // Past the show-answer check, the result and analysis block is always made visible.
            holder.layout_text_analysis.setVisibility(View.VISIBLE);

            // 答题结果
            if (mBean.getSubTestPaperContent().get(position).getAnswerIndex() != null && mBean.getSubTestPaperContent().get(position).getAnswerIndex().equals(mBean.getSubTestPaperContent().get(position).getCurrentAnsIndex())) {
                // Level 0 of the result image stands for correct and level 1 for wrong.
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

            // 如果是预测试, 不显示解析和更多知识点和资源等内容
            if (getDefaultType().equals(TestAdapter.TYPE.PRE)) {
                return;
            }

            // 问题解析
            holder.tv_analysis.setTextSize(SpUtils.getTextSize());
            // The analysis is set as plain text, unlike the HTML-rendered stem and options.
            holder.tv_analysis.setText(mBean.getSubTestPaperContent().get(position).getAnalysis().getAnalysisContent());
            // 显示视频解析
            if (getShowVideoAnalysisBoolean() && position == 0 && !TextUtils.isEmpty(mBean.getVideoUrl())) {
                holder.layout_video_analysis.setVisibility(View.VISIBLE);
                holder.tv_video_analysis_title.setTextSize(SpUtils.getTextSize());
                holder.layout_video_analysis.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When dealAnonyMous returns true the tap goes no further and no VIP check
                        // is made.
                        if (AnonyMousLoginUtil.dealAnonyMous(mContext)) return;
                        checkIsVip(mBean.getVideoUrl());
                    }
                });
            } else {
                holder.layout_video_analysis.setVisibility(View.GONE);
            }
            // 显示资源
            holder.layout_knowledge.setVisibility(getShowPraxisResourceBoolean() ? View.VISIBLE : View.GONE);
            holder.layout1.setVisibility(View.GONE);
            holder.layout2.setVisibility(View.GONE);
            holder.layout3.setVisibility(View.GONE);
            // showLayout1 reads a single 1-based option number, so a multi-answer index such as
            // "1;2" opens no knowledge section.
            String answerIndex = mBean.getSubTestPaperContent().get(position).getAnswerIndex();
            // Integer.valueOf(answerIndex) - 1 maps the 1-based answer onto the option list, so
            // "3" reads the option at index 2; that option must carry a knowId, and the row must
            // have options, for the section to appear.
            if (getShowPraxisResourceBoolean() && !optionLayoutList.isEmpty()
                    && !TextUtils.isEmpty(answerIndex) && TextUtils.isDigitsOnly(answerIndex)
                    && !TextUtils.isEmpty(mBean.getSubTestPaperContent().get(position).getOptions().get(Integer.valueOf(answerIndex) - 1).getKnowId())) {
                showLayout1(holder, position);
            }
        } else {
            // With the analysis hidden, all three analysis sections are hidden so a recycled row
            // shows none of them.
            holder.layout_text_analysis.setVisibility(View.GONE);
            holder.layout_video_analysis.setVisibility(View.GONE);
            holder.layout_knowledge.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Zero when the sub-question list is null or empty.
        return mBean.getSubTestPaperContent() != null && !mBean.getSubTestPaperContent().isEmpty() ? mBean.getSubTestPaperContent().size() : 0;
    }

    // 展示正确答案的知识点资源
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @SuppressLint("CheckResult")
    private void showLayout1(ViewHolder holder, int position) {
        // Shows the correct answer's knowledge section collapsed behind its view-more button; the
        // request is only made on tap. Its one caller has already checked that answerIndex is a
        // single number whose option has a knowId, so the parsing below gets one number.
        holder.layout1.setVisibility(View.VISIBLE);
        holder.content1.setVisibility(View.GONE);
        holder.viewMoreTv1.setVisibility(View.VISIBLE);
        holder.viewMoreTv1.setTextSize(SpUtils.getTextSize());
        // The request body is a JSON array holding one object with the option's knowId and the
        // 1-based option string, for example option "2".
        JSONArray ja = new JSONArray();
        JSONObject object = new JSONObject();
        // If a put throws, the object never reaches the array, yet the button is still wired to
        // send the array as it stands.
        try {
            object.put("knowId", mBean.getSubTestPaperContent().get(position).getOptions().get(Integer.valueOf(mBean.getSubTestPaperContent().get(position).getAnswerIndex()) - 1).getKnowId());
            object.put("option", mBean.getSubTestPaperContent().get(position).getAnswerIndex());
            ja.put(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The listener captures ja and holder, so the request sends the body built at bind time
        // and the result is drawn into this holder.
        holder.viewMoreTv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same anonymous-user gate as the video entry; when it returns true no request
                // is made.
                if (AnonyMousLoginUtil.dealAnonyMous(mContext)) return;
                ((BaseActivity) mContext).getUserApi().postObtainKnowAnalysisDetail(SpUtils.getPrDeviceId(), ja.toString())
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<HttpResult<List<KnowAnalysisDetailBean>>>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                // The request runs on a new thread and its results arrive on the
                                // main thread, so these callbacks touch views directly; the
                                // loading popup appears first and can't be closed by tapping
                                // outside.
                                layoutDialog1 = new XPopup.Builder(mContext).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();
                            }

                            @Override
                            public void onNext(HttpResult<List<KnowAnalysisDetailBean>> httpResult) {
                                // The popup is dismissed and forgotten before the result is
                                // handled, so the next tap shows a fresh one.
                                if (layoutDialog1 != null && layoutDialog1.isShow()) {
                                    layoutDialog1.dismiss();
                                    layoutDialog1 = null;
                                }
                                // Success needs status 200 and a non-empty list; anything else
                                // leaves the view-more button in place and shows a short toast.
                                if (httpResult.getStatus() == 200 && httpResult.getResult() != null && !httpResult.getResult().isEmpty()) {
                                    holder.viewMoreTv1.setVisibility(View.GONE);
                                    holder.content1.setVisibility(View.VISIBLE);
                                    holder.tv_title1.setTextSize(SpUtils.getTextSize());
                                    // Only the first returned entry is used, for the title and for
                                    // the play button.
                                    holder.tv_title1.setText("考查知识点(" + httpResult.getResult().get(0).getKnowName() + ")解析");
                                    holder.tv_toDoMore1.setVisibility(View.GONE);
                                    // ResType "1" shows play-icon level 0; any other type,
                                    // including null, shows level 1.
                                    if (httpResult.getResult().get(0).getResType() != null && httpResult.getResult().get(0).getResType().equals("1")) {
                                        holder.ivPlay1.setImageLevel(0);
                                    } else {
                                        holder.ivPlay1.setImageLevel(1);
                                    }
                                    // Opens the resource by type: "1" plays ResUrl in
                                    // VideoAnalysisActivity, "2" passes ResUrl to
                                    // HtmlAnalysisActivity, and "6" passes PicTextContent in that
                                    // same web_url extra; any other type does nothing.
                                    holder.ivPlay1.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // 视频
                                            if (httpResult.getResult().get(0).getResType() != null && httpResult.getResult().get(0).getResType().equals("1")) {
                                                Intent intent = new Intent(mContext, VideoAnalysisActivity.class);
                                                Bundle bundle = new Bundle();
                                                bundle.putString("flag_video_URL", httpResult.getResult().get(0).getResUrl());
                                                intent.putExtras(bundle);
                                                mContext.startActivity(intent);
                                            }
                                            // 网页
                                            else if (httpResult.getResult().get(0).getResType() != null && httpResult.getResult().get(0).getResType().equals("2")) {
                                                Intent intent = new Intent(mContext, HtmlAnalysisActivity.class);
                                                Bundle bundle = new Bundle();
                                                bundle.putString("res_title", httpResult.getResult().get(0).getKnowName());
                                                bundle.putString("res_type", httpResult.getResult().get(0).getResType());
                                                bundle.putString("web_url", httpResult.getResult().get(0).getResUrl());
                                                intent.putExtras(bundle);
                                                mContext.startActivity(intent);
                                            }
                                            // 图文
                                            else if (httpResult.getResult().get(0).getResType() != null && httpResult.getResult().get(0).getResType().equals("6")) {
                                                Intent intent = new Intent(mContext, HtmlAnalysisActivity.class);
                                                Bundle bundle = new Bundle();
                                                bundle.putString("res_title", httpResult.getResult().get(0).getKnowName());
                                                bundle.putString("res_type", httpResult.getResult().get(0).getResType());
                                                bundle.putString("web_url", httpResult.getResult().get(0).getPicTextContent());
                                                intent.putExtras(bundle);
                                                mContext.startActivity(intent);
                                            }
                                        }
                                    });
                                    // Chains to the next sections: a single wrong choice, such as
                                    // answer "2" with choice "4", opens the wrong-choice section
                                    // for option 4, while a correct, empty or multi-number choice
                                    // like "1;4" hides that section and goes straight to the
                                    // other-options section.
                                    if (!TextUtils.isEmpty(mBean.getSubTestPaperContent().get(position).getCurrentAnsIndex()) && TextUtils.isDigitsOnly(mBean.getSubTestPaperContent().get(position).getCurrentAnsIndex()) && !mBean.getSubTestPaperContent().get(position).getAnswerIndex().equals(mBean.getSubTestPaperContent().get(position).getCurrentAnsIndex())) {
                                        showLayout2(holder, position);
                                    } else {
                                        holder.layout2.setVisibility(View.GONE);
                                        showLayout3(holder, position);
                                    }
                                } else {
                                    // On an empty or failed result neither follow-up section is
                                    // opened, and view-more stays visible for another try.
                                    ToastUtils.showShort(mContext, "暂无数据");
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (layoutDialog1 != null && layoutDialog1.isShow()) {
                                    layoutDialog1.dismiss();
                                    layoutDialog1 = null;
                                }
                                // A failed request also leaves the view-more button visible, so
                                // the user can tap again.
                                ToastUtils.showShort(mContext, "请求失败");
                            }

                            @Override
                            public void onComplete() {
                            }
                        });
            }
        });
    }

    // 展示错选资源
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @SuppressLint("CheckResult")
    private void showLayout2(ViewHolder holder, int position) {
        // Shows the wrong-choice section for the user's option. It is reached only with a
        // single-number current answer that differs from answerIndex; if that option has no
        // knowId, this section is skipped and the other-options section is offered instead.
        if (mBean.getSubTestPaperContent().get(position).getCurrentAnsIndex() != null && !mBean.getSubTestPaperContent().get(position).getAnswerIndex().equals(mBean.getSubTestPaperContent().get(position).getCurrentAnsIndex())) {
            if (TextUtils.isEmpty(mBean.getSubTestPaperContent().get(position).getOptions().get(Integer.valueOf(mBean.getSubTestPaperContent().get(position).getCurrentAnsIndex()) - 1).getKnowId())) {
                showLayout3(holder, position);
                return;
            }
        }
        holder.layout2.setVisibility(View.VISIBLE);
        holder.content2.setVisibility(View.GONE);
        holder.viewMoreTv2.setVisibility(View.VISIBLE);
        holder.viewMoreTv2.setTextSize(SpUtils.getTextSize());
        // The body has the same shape as showLayout1's, but names the user's chosen option and its
        // knowId.
        JSONArray ja = new JSONArray();
        JSONObject object = new JSONObject();
        try {
            object.put("knowId", mBean.getSubTestPaperContent().get(position).getOptions().get(Integer.valueOf(mBean.getSubTestPaperContent().get(position).getCurrentAnsIndex()) - 1).getKnowId());
            object.put("option", mBean.getSubTestPaperContent().get(position).getCurrentAnsIndex());
            ja.put(object);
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
                                layoutDialog2 = new XPopup.Builder(mContext).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();
                            }

                            @Override
                            public void onNext(HttpResult<List<KnowAnalysisDetailBean>> httpResult) {
                                if (layoutDialog2 != null && layoutDialog2.isShow()) {
                                    layoutDialog2.dismiss();
                                    layoutDialog2 = null;
                                }
                                if (httpResult.getStatus() == 200 && httpResult.getResult() != null && !httpResult.getResult().isEmpty()) {
                                    holder.viewMoreTv2.setVisibility(View.GONE);
                                    holder.content2.setVisibility(View.VISIBLE);
                                    holder.tv_title2.setTextSize(SpUtils.getTextSize());
                                    // The title and the play target come from the first returned
                                    // entry only.
                                    holder.tv_title2.setText("错选知识点(" + httpResult.getResult().get(0).getKnowName() + ")解析");
                                    holder.tv_toDoMore2.setVisibility(View.GONE);
                                    if (httpResult.getResult().get(0).getResType() != null && httpResult.getResult().get(0).getResType().equals("1")) {
                                        holder.ivPlay2.setImageLevel(0);
                                    } else {
                                        holder.ivPlay2.setImageLevel(1);
                                    }
                                    // Dispatches on the resource type just as the correct-answer
                                    // section does: video, web page, or picture-and-text content.
                                    holder.ivPlay2.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // 视频
                                            if (httpResult.getResult().get(0).getResType() != null && httpResult.getResult().get(0).getResType().equals("1")) {
                                                Intent intent = new Intent(mContext, VideoAnalysisActivity.class);
                                                Bundle bundle = new Bundle();
                                                bundle.putString("flag_video_URL", httpResult.getResult().get(0).getResUrl());
                                                intent.putExtras(bundle);
                                                mContext.startActivity(intent);
                                            }
                                            // 网页
                                            else if (httpResult.getResult().get(0).getResType() != null && httpResult.getResult().get(0).getResType().equals("2")) {
                                                Intent intent = new Intent(mContext, HtmlAnalysisActivity.class);
                                                Bundle bundle = new Bundle();
                                                bundle.putString("res_title", httpResult.getResult().get(0).getKnowName());
                                                bundle.putString("res_type", httpResult.getResult().get(0).getResType());
                                                bundle.putString("web_url", httpResult.getResult().get(0).getResUrl());
                                                intent.putExtras(bundle);
                                                mContext.startActivity(intent);
                                            }
                                            // 图文
                                            else if (httpResult.getResult().get(0).getResType() != null && httpResult.getResult().get(0).getResType().equals("6")) {
                                                Intent intent = new Intent(mContext, HtmlAnalysisActivity.class);
                                                Bundle bundle = new Bundle();
                                                bundle.putString("res_title", httpResult.getResult().get(0).getKnowName());
                                                bundle.putString("res_type", httpResult.getResult().get(0).getResType());
                                                bundle.putString("web_url", httpResult.getResult().get(0).getPicTextContent());
                                                intent.putExtras(bundle);
                                                mContext.startActivity(intent);
                                            }
                                        }
                                    });
                                    // The other-options section is offered only after this section
                                    // has loaded successfully.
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

    // 展示其他选项的知识点解析
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @SuppressLint("CheckResult")
    private void showLayout3(ViewHolder holder, int position) {
        // Lists every option with a knowId except the correct one and a differing user choice,
        // then offers one request for all of them. For example, four options with knowIds, answer
        // "2" and choice "4" leave options 1 and 3.
        List<OptionAndKnowIdBean> optionAndKnowIdBeanList = new ArrayList<>();
        for (int i = 0; i < mBean.getSubTestPaperContent().get(position).getOptions().size(); i++) {
            if (!TextUtils.isEmpty(mBean.getSubTestPaperContent().get(position).getOptions().get(i).getKnowId())) {
                OptionAndKnowIdBean bean = new OptionAndKnowIdBean();
                bean.setKnowId(mBean.getSubTestPaperContent().get(position).getOptions().get(i).getKnowId());
                // Option numbers are stored as 1-based strings so they compare directly with the
                // stored answer strings.
                bean.setOption((i + 1) + "");
                optionAndKnowIdBeanList.add(bean);
            }
        }
        // A choice that differs from the answer is dropped here because it has its own section; a
        // choice equal to the answer is handled by the next loop. Option numbers are unique, so
        // each loop removes at most one entry.
        if (mBean.getSubTestPaperContent().get(position).getCurrentAnsIndex() != null && !mBean.getSubTestPaperContent().get(position).getAnswerIndex().equals(mBean.getSubTestPaperContent().get(position).getCurrentAnsIndex())) {
            for (int i = 0; i < optionAndKnowIdBeanList.size(); i++) {
                if (optionAndKnowIdBeanList.get(i).getOption().equals(mBean.getSubTestPaperContent().get(position).getCurrentAnsIndex())) {
                    optionAndKnowIdBeanList.remove(i);
                }
            }
        }
        // Removes the correct option, which is covered by the first section.
        for (int i = 0; i < optionAndKnowIdBeanList.size(); i++) {
            if (optionAndKnowIdBeanList.get(i).getOption().equals(mBean.getSubTestPaperContent().get(position).getAnswerIndex())) {
                optionAndKnowIdBeanList.remove(i);
            }
        }
        // With nothing left, this section is not opened at all.
        if (optionAndKnowIdBeanList.isEmpty()) return;
        holder.layout3.setVisibility(View.VISIBLE);
        holder.content3.setVisibility(View.GONE);
        holder.viewMoreTv3.setVisibility(View.VISIBLE);
        holder.viewMoreTv3.setTextSize(SpUtils.getTextSize());
        // One JSON object per remaining option, all sent together in a single request.
        JSONArray ja = new JSONArray();
        for (int j = 0; j < optionAndKnowIdBeanList.size(); j++) {
            JSONObject object = new JSONObject();
            try {
                object.put("knowId", optionAndKnowIdBeanList.get(j).getKnowId());
                object.put("option", optionAndKnowIdBeanList.get(j).getOption());
                ja.put(object);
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
                                // This section has its own popup field, so its loading state is
                                // tracked apart from the other two sections.
                                layoutDialog3 = new XPopup.Builder(mContext).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();
                            }

                            @Override
                            public void onNext(HttpResult<List<KnowAnalysisDetailBean>> httpResult) {
                                if (layoutDialog3 != null && layoutDialog3.isShow()) {
                                    layoutDialog3.dismiss();
                                    layoutDialog3 = null;
                                }
                                if (httpResult.getStatus() == 200 && httpResult.getResult() != null && !httpResult.getResult().isEmpty()) {
                                    holder.viewMoreTv3.setVisibility(View.GONE);
                                    holder.content3.setVisibility(View.VISIBLE);
                                    // Nested scrolling is switched off so the inner list moves
                                    // with the row instead of scrolling on its own.
                                    holder.recyclerView3.setNestedScrollingEnabled(false);
                                    holder.recyclerView3.setLayoutManager(new LinearLayoutManager(mContext));
                                    // Unlike the other two sections, every returned entry is
                                    // listed here, through OtherAnalysisRvAdapter.
                                    OtherAnalysisRvAdapter myAdapter = new OtherAnalysisRvAdapter(mContext, httpResult.getResult());
                                    holder.recyclerView3.setAdapter(myAdapter);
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

    /**
     * Looks up each view once when a row is inflated; the bind code and the request callbacks then
     * reach the views through the holder they captured.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ScrollView scrollView;
        TextView choose_title;
        GetWordTextView choose_content;
        LinearLayout ll_options;
        LinearLayout layout_text_analysis;
        TextView tv_analysis, tv_result;
        ImageView iv_result;
        LinearLayout layout_video_analysis;
        TextView tv_video_analysis_title;
        LinearLayout layout_knowledge;
        /**
         * The three knowledge subsections, in order: the correct answer, the wrong choice, and the
         * other options.
         */
        RelativeLayout layout1, layout2, layout3;
        /**
         * Each section starts collapsed behind its view-more button; a successful load hides the
         * button and shows the matching content container.
         */
        TextView viewMoreTv1, viewMoreTv2, viewMoreTv3;
        LinearLayout content1, content2, content3;
        ImageView ivPlay1, ivPlay2;
        /**
         * Holds the other-options results; the third section is the only one that shows a list.
         */
        FitHeightRecyclerView recyclerView3;
        TextView tv_toDoMore1, tv_toDoMore2;
        TextView tv_title1, tv_title2;

        public ViewHolder(View view) {
            super(view);
            scrollView = view.findViewById(R.id.scrollView);
            choose_title = view.findViewById(R.id.title);
            choose_content = view.findViewById(R.id.content);
            ll_options = view.findViewById(R.id.ll_options);
            layout_text_analysis = view.findViewById(R.id.layout_text_analysis);
            tv_analysis = view.findViewById(R.id.tv_analysis);
            tv_result = view.findViewById(R.id.tv_result);
            iv_result = view.findViewById(R.id.iv_result);
            layout_video_analysis = view.findViewById(R.id.layout_video_analysis);
            tv_video_analysis_title = view.findViewById(R.id.tv_video_analysis_title);
            layout_knowledge = view.findViewById(R.id.layout_knowledge);
            layout1 = view.findViewById(R.id.layout_1);
            layout2 = view.findViewById(R.id.layout_2);
            layout3 = view.findViewById(R.id.layout_3);
            viewMoreTv1 = view.findViewById(R.id.viewMoreTv_1);
            viewMoreTv2 = view.findViewById(R.id.viewMoreTv_2);
            viewMoreTv3 = view.findViewById(R.id.viewMoreTv_3);
            content1 = view.findViewById(R.id.content_1);
            content2 = view.findViewById(R.id.content_2);
            content3 = view.findViewById(R.id.content_3);
            ivPlay1 = view.findViewById(R.id.iv_play_1);
            ivPlay2 = view.findViewById(R.id.iv_play_2);
            recyclerView3 = view.findViewById(R.id.recyclerView3);
            tv_toDoMore1 = view.findViewById(R.id.tv_todomore_1);
            tv_toDoMore2 = view.findViewById(R.id.tv_todomore_2);
            tv_title1 = view.findViewById(R.id.tv_title_1);
            tv_title2 = view.findViewById(R.id.tv_title_2);
        }
    }

    // 验证VIP
    @SuppressLint("CheckResult")
    private void checkIsVip(String videoUrl) {
        ((BaseActivity) mContext).getOneApi().booleanIsVip(SpUtils.getPrDeviceId(), SpUtils.getCurrentCourseId())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<Boolean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Asks whether the current device is a member for the current course,
                        // showing a titled loading popup while the check runs.
                        queryVipDialog = new XPopup.Builder(mContext).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().setTitle("正在验证会员...").show();
                    }

                    @Override
                    public void onNext(HttpResult<Boolean> httpResult) {
                        // The outcome is handled in the dismiss callback, after the popup has
                        // closed: status 200 with true opens the video, 200 with false offers
                        // membership through go2BuyVip, and any other status shows the server
                        // message. If the popup is no longer showing, nothing is done.
                        if (queryVipDialog != null && queryVipDialog.isShow()) {
                            queryVipDialog.dismissWith(() -> {
                                if (httpResult.getStatus() == 200) {
                                    if (httpResult.getResult()) {
                                        Intent intent = new Intent(mContext, VideoAnalysisActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("flag_video_URL", videoUrl);
                                        intent.putExtras(bundle);
                                        mContext.startActivity(intent);
                                    } else {
                                        // 非会员提示开通
                                        go2BuyVip();
                                    }
                                } else {
                                    ToastUtils.showShort(mContext, httpResult.getMessage());
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the popup is closed and a toast shown; the video is not
                        // opened.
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

    // 非会员弹框
    public void go2BuyVip() {
        // Offers membership in a dialog. Confirming opens BuyOrRenewalsVipActivity with the
        // current course id and a source tag for the video-analysis entry; declining only closes
        // the dialog.
        new AlertDialog.Builder(mContext).setTitle("提示")
                .setMessage("该功能为会员功能，立即开通会员？")
                .setPositiveButton("开通", (di, i) -> {
                    Intent intent = new Intent(mContext, BuyOrRenewalsVipActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("key_course_id", SpUtils.getCurrentCourseId());
                    bundle.putString("key_source_from", "from_video_analysis");
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                })
                .setNegativeButton("暂不", (di, i) -> {
                })
                .show();
    }

}
