/*
 * Renders each sub-question of one test-paper content bean as a multiple-choice row in a
 * RecyclerView, and keeps all answer state inside that bean. Tapping an option stores a 1-based
 * answer string and an analysis flag on the sub-question, then rebinds the row. The rebind locks
 * the options and shows right or wrong, the analysis text, a video entry on the first row only,
 * and knowledge-point panels. The panels form a chain: showLayout1 covers the correct option; once
 * it loads it leads to showLayout2 (the wrong pick) or to showLayout3 (the remaining options), and
 * showLayout2 can pass straight on to showLayout3. Each panel posts a JSON array of knowId/option
 * pairs only when its button is tapped, and keeps a loading popup in a field until the response
 * comes. The video entry goes through checkIsVip, which opens the video or calls go2BuyVip.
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
 * Each position indexes mBean.getSubTestPaperContent(). Every bind rebuilds the row from that
 * bean, so a recycled holder never keeps selection or panel state from another question.
 */
public class CourseTikuPractiseModeReadingTestAdapter extends RecyclerView.Adapter<CourseTikuPractiseModeReadingTestAdapter.ViewHolder> {

    /**
     * Used for inflating, for resources and for starting activities. It is also cast to
     * BaseActivity to reach getUserApi and getOneApi, so it must be such an activity whenever a
     * panel button or the video entry is tapped.
     */
    private Context mContext;
    /**
     * The adapter keeps this reference, not a copy, and the click handler writes
     * setCurrentAnsIndex and setAnalysisVisible into it. Any other holder of the same bean
     * therefore sees the answers chosen here.
     */
    private TestPaperBean.ContentBean mBean;
    private TestInfoListener mListener;

    /**
     * The second argument is a single content bean, despite its name; its sub-question list
     * supplies the rows and its video URL supplies the first row's video entry.
     */
    public CourseTikuPractiseModeReadingTestAdapter(Context context, TestPaperBean.ContentBean list) {
        this.mContext = context;
        this.mBean = list;
    }

    /**
     * 设置监听事件
     *
     * @param listener
     */
    public void setTestListener(TestInfoListener listener) {
        this.mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself; passing parent
        // still gives the root its layout params.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_test_choose, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Runs on every bind, including binds of recycled holders, so each row's scroll view gets
        // the over-scroll effect again.
        OverScrollDecoratorHelper.setUpOverScroll(holder.scrollView);
        // The size is read from SpUtils on each bind, so a changed text-size setting shows up as
        // rows are rebound.
        holder.choose_title.setTextSize(SpUtils.getTextSize());
        // 判断是否要展示题干
        if (!TextUtils.isEmpty(mBean.getSubTestPaperContent().get(position).getTopic())) {
            // Concatenation turns the Spanned from Html.fromHtml into plain text, so HTML styling
            // is lost while the tags are gone. For example, position 2 with a topic gives "3."
            // followed by the topic text.
            holder.choose_title.setText((position + 1) + "." + Html.fromHtml(mBean.getSubTestPaperContent().get(position).getTopic()));
        } else {
            // A question without a topic shows only its 1-based number, such as "3" for position
            // 2.
            holder.choose_title.setText((position + 1) + "");
        }
        // 判断是否要展示题文
        holder.choose_content.setTextSize(SpUtils.getTextSize());
        // Hidden on every bind; nothing in this adapter puts text into this view.
        holder.choose_content.setVisibility(View.GONE);

        // Created fresh on each bind and captured by the click listeners below, so a listener only
        // ever restyles the rows made in the same bind.
        final List<LinearLayout> optionLayoutList = new ArrayList<>();
        // 判断是否要展示选项
        if (mBean.getSubTestPaperContent().get(position).getOptions() != null && !mBean.getSubTestPaperContent().get(position).getOptions().isEmpty()) {
            holder.ll_options.setVisibility(View.VISIBLE);
            if (!optionLayoutList.isEmpty()) {
                optionLayoutList.clear();
            }
            // Clears option rows added by an earlier bind of this recycled holder; without this
            // the rows of several questions would pile up.
            if (holder.ll_options.getChildCount() >= 0) {
                holder.ll_options.removeAllViews();
            }
            for (int i = 0; i < mBean.getSubTestPaperContent().get(position).getOptions().size(); i++) {
                // Inflated against ll_options to get its layout params, then added by hand on the
                // next lines so the same view also goes into optionLayoutList.
                LinearLayout optionsLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_choose_option, holder.ll_options, false);
                // The tag stores the 0-based option index. The click listener reads it back to
                // find which row was tapped.
                optionsLayout.setTag(i);
                holder.ll_options.addView(optionsLayout);
                optionLayoutList.add(optionsLayout);
            }
            // 循环给每个选项赋值
            for (int j = 0; j < optionLayoutList.size(); j++) {
                // Every row is first reset to the unselected look; the selected state is put back
                // further down from the bean's currentAnsIndex.
                optionLayoutList.get(j).findViewById(R.id.tv_option_letter).setBackground(mContext.getResources().getDrawable(R.drawable.option_normal));
                ((TextView) optionLayoutList.get(j).findViewById(R.id.tv_option_letter)).setText(OptionsUtil.Num2Letter(j));
                ((TextView) optionLayoutList.get(j).findViewById(R.id.tv_option_letter)).setTextColor(mContext.getResources().getColor(R.color.options_unselected_color));
                ((TextView) optionLayoutList.get(j).findViewById(R.id.tv_option_title)).setTextSize(SpUtils.getTextSize());
                ((TextView) optionLayoutList.get(j).findViewById(R.id.tv_option_title)).setText(HtmlUtil.Html2Text(mBean.getSubTestPaperContent().get(position).getOptions().get(j).getContent()));
                ((TextView) optionLayoutList.get(j).findViewById(R.id.tv_option_title)).setTextColor(mContext.getResources().getColor(R.color.options_unselected_color));
                // 选项的点击事件
                optionLayoutList.get(j).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 当前选项赋值给bean的currentAnsIndex, 并刷新View
                        mBean.getSubTestPaperContent().get(position).setCurrentAnsIndex(String.valueOf((Integer) v.getTag() + 1));
                        // 当前选项点亮，其它选项置灰
                        for (int k = 0; k < optionLayoutList.size(); k++) {
                            if (k == (Integer) v.getTag()) {
                                optionLayoutList.get(k).findViewById(R.id.tv_option_letter).setBackground(mContext.getResources().getDrawable(R.drawable.option_selected));
                                ((TextView) optionLayoutList.get(k).findViewById(R.id.tv_option_letter)).setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                            } else {
                                optionLayoutList.get(k).findViewById(R.id.tv_option_letter).setBackground(mContext.getResources().getDrawable(R.drawable.option_normal));
                                ((TextView) optionLayoutList.get(k).findViewById(R.id.tv_option_letter)).setTextColor(mContext.getResources().getColor(R.color.options_unselected_color));
                            }
                        }
                        // 选完选项后立刻展示解析
                        mBean.getSubTestPaperContent().get(position).setAnalysisVisible(true);
                        // The rebind is what makes the choice final: it takes the analysis branch,
                        // which locks every option and shows the result and the knowledge-point
                        // panels.
                        notifyItemChanged(position);
                    }
                });
            }
            // 判断当前选项是否为空，不为空则说明已经是点击选过了，则需要展示选项点击效果
            if (!TextUtils.isEmpty(mBean.getSubTestPaperContent().get(position).getCurrentAnsIndex())) {
                for (int o = 0; o < optionLayoutList.size(); o++) {
                    if (o == Integer.valueOf(mBean.getSubTestPaperContent().get(position).getCurrentAnsIndex()) - 1) {
                        optionLayoutList.get(o).findViewById(R.id.tv_option_letter).setBackground(mContext.getResources().getDrawable(R.drawable.option_selected));
                        ((TextView) optionLayoutList.get(o).findViewById(R.id.tv_option_letter)).setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                    } else {
                        optionLayoutList.get(o).findViewById(R.id.tv_option_letter).setBackground(mContext.getResources().getDrawable(R.drawable.option_normal));
                        ((TextView) optionLayoutList.get(o).findViewById(R.id.tv_option_letter)).setTextColor(mContext.getResources().getColor(R.color.options_unselected_color));
                    }
                }
            }
        } else {
            // With no options, optionLayoutList stays empty, so the locking loop below has nothing
            // to lock.
            holder.ll_options.setVisibility(View.GONE);
        }

        // 判断是否要展示解析
        if (mBean.getSubTestPaperContent().get(position).isAnalysisVisible()) {
            // 如果展示解析则锁定选项不让其再被点击
            if (!optionLayoutList.isEmpty()) {
                // This has to run after the listeners are set, because setOnClickListener makes a
                // view clickable again. With clickable false, taps on the rows are ignored, so an
                // answer cannot change once its analysis is shown.
                for (int p = 0; p < optionLayoutList.size(); p++) {
                    optionLayoutList.get(p).setClickable(false);
                }
            }
            // 如果展示解析则展示解析布局
            holder.ll_analysis.setVisibility(View.VISIBLE);
            // 展示正误
            if (mBean.getSubTestPaperContent().get(position).getAnswerIndex() != null && mBean.getSubTestPaperContent().get(position).getAnswerIndex().equals(mBean.getSubTestPaperContent().get(position).getCurrentAnsIndex())) {
                // Level 0 stands for correct and level 1 for wrong; which drawable each level
                // shows is set in the image's resource.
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
            // 展示解析
            holder.tv_analysis.setTextSize(SpUtils.getTextSize());
            // getAnalysis() must not be null for any sub-question whose analysis is shown.
            holder.tv_analysis.setText(mBean.getSubTestPaperContent().get(position).getAnalysis().getAnalysisContent());

            // 判断是否有视频解析
            if (!TextUtils.isEmpty(mBean.getVideoUrl()) && position == 0) {
                holder.ll_video_analysis.setVisibility(View.VISIBLE);
                holder.tv_video_analysis_title.setTextSize(SpUtils.getTextSize());
                // 展示视频解析
                holder.ll_video_analysis.setOnClickListener(view -> {
                    // checkIsVip runs only when AnonyMousLoginUtil.dealAnonyMous returns false.
                    if (!AnonyMousLoginUtil.dealAnonyMous(mContext)) {
                        checkIsVip(mBean.getVideoUrl());
                    }
                });
            } else {
                holder.ll_video_analysis.setVisibility(View.GONE);
            }

            // 展示考查知识点解析
            holder.layout_video.setVisibility(View.VISIBLE);
            holder.layout1.setVisibility(View.GONE);
            holder.layout2.setVisibility(View.GONE);
            holder.layout3.setVisibility(View.GONE);
            // The checks run left to right and stop early, so Integer.valueOf only runs on a
            // non-empty value that is not the literal text "null". For example, answerIndex "3"
            // checks options.get(2).getKnowId(); if that id is empty, no panel appears at all.
            if (!TextUtils.isEmpty(mBean.getSubTestPaperContent().get(position).getAnswerIndex()) && !"null".equals(mBean.getSubTestPaperContent().get(position).getAnswerIndex()) && !TextUtils.isEmpty(mBean.getSubTestPaperContent().get(position).getOptions().get(Integer.valueOf(mBean.getSubTestPaperContent().get(position).getAnswerIndex()) - 1).getKnowId())) {
                // 正确选项有知识点时展示其解析入口
                showLayout1(holder, position);
            }
        } else {
            // 如果不展示解析则隐藏解析布局
            holder.ll_analysis.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 when the sub-question list is null or empty, so onBindViewHolder is never
        // called for such a bean.
        return (mBean.getSubTestPaperContent() == null || mBean.getSubTestPaperContent().isEmpty()) ? 0 : mBean.getSubTestPaperContent().size();
    }

    /**
     * Finds every child view once per holder; the panel fields are reused across binds and reset
     * by onBindViewHolder and the showLayout methods.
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
     * One field is shared by all rows. It holds the loading popup from onSubscribe until onNext or
     * onError dismisses it and sets it to null.
     */
    private BasePopupView layoutDialog1;

    /**
     * Opens the correct option's panel in its collapsed state with only the view-more button, and
     * builds the request body now. The network call waits for a tap.
     */
    private void showLayout1(ViewHolder holder, int position) {
        holder.layout1.setVisibility(View.VISIBLE);
        holder.content1.setVisibility(View.GONE);
        holder.viewMoreTv1.setVisibility(View.VISIBLE);
        holder.viewMoreTv1.setTextSize(SpUtils.getTextSize());
        // The body is a one-element array. For answerIndex "2" it holds knowId set to option two's
        // id and option set to "2".
        JSONArray ja = new JSONArray();
        JSONObject jo = new JSONObject();
        try {
            jo.put("knowId", mBean.getSubTestPaperContent().get(position).getOptions().get(Integer.valueOf(mBean.getSubTestPaperContent().get(position).getAnswerIndex()) - 1).getKnowId());
            // The option key is written only for the values "1" through "5"; any other answerIndex
            // leaves it out of the object.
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
        // The listener captures ja and this holder, so each tap sends the body built during the
        // bind that set this listener.
        holder.viewMoreTv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is subscribed on a new thread, and results come back on the main
                // thread so the callbacks can change views. It is sent only when dealAnonyMous
                // returns false.
                if (!AnonyMousLoginUtil.dealAnonyMous(mContext)) {
                    ((BaseActivity) mContext).getUserApi().postObtainKnowAnalysisDetail(SpUtils.getPrDeviceId(), ja.toString()).subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<HttpResult<List<KnowAnalysisDetailBean>>>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                    // The popup appears before the request goes out; tapping
                                    // outside it does not close it, so it stays until a response
                                    // or error arrives.
                                    layoutDialog1 = new XPopup.Builder(mContext)
                                            // 不显示阴影背景
                                            .hasShadowBg(false)
                                            // 点击外部不销毁弹窗
                                            .dismissOnTouchOutside(false)
                                            .asLoading().show();
                                }

                                @Override
                                public void onNext(HttpResult<List<KnowAnalysisDetailBean>> value) {
                                    // The popup is dismissed before the result is checked, so it
                                    // closes on success and on an empty result alike.
                                    if (layoutDialog1 != null && layoutDialog1.isShow()) {
                                        layoutDialog1.dismiss();
                                        layoutDialog1 = null;
                                    }
                                    // Needs status 200 and a non-empty list; only the first
                                    // element fills this panel.
                                    if (value.getStatus() == 200 && value.getResult() != null && !value.getResult().isEmpty()) {
                                        // The view-more button hides and the content shows, so
                                        // this panel fetches at most once per bind.
                                        holder.viewMoreTv1.setVisibility(View.GONE);
                                        holder.content1.setVisibility(View.VISIBLE);
                                        holder.tv_title1.setTextSize(SpUtils.getTextSize());
                                        holder.tv_title1.setText("考查知识点(" + value.getResult().get(0).getKnowName() + ")解析");
                                        holder.tv_toDoMore1.setVisibility(View.GONE);
                                        // resType "1" shows play image level 0; any other type,
                                        // null included, uses level 1.
                                        if (value.getResult().get(0).getResType() != null && value.getResult().get(0).getResType().equals("1")) {
                                            holder.ivPlay1.setImageLevel(0);
                                        } else {
                                            holder.ivPlay1.setImageLevel(1);
                                        }
                                        // Opens by resType: "1" opens VideoAnalysisActivity with
                                        // resUrl; "2" opens HtmlAnalysisActivity with resUrl as
                                        // web_url; "6" sends picTextContent as web_url instead.
                                        // Any other type does nothing on tap.
                                        holder.ivPlay1.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (value.getResult().get(0).getResType() != null && value.getResult().get(0).getResType().equals("1")) {
                                                    // type : videoFull = 1
                                                    Intent videoIntent = new Intent(mContext, VideoAnalysisActivity.class);
                                                    Bundle videoBundle = new Bundle();
                                                    videoBundle.putString("flag_video_URL", value.getResult().get(0).getResUrl());
                                                    videoIntent.putExtras(videoBundle);
                                                    mContext.startActivity(videoIntent);
                                                } else if (value.getResult().get(0).getResType() != null && value.getResult().get(0).getResType().equals("2")) {
                                                    // type : html = 2
                                                    Intent htmlIntent = new Intent(mContext, HtmlAnalysisActivity.class);
                                                    Bundle htmlBundle = new Bundle();
                                                    htmlBundle.putString("res_title", value.getResult().get(0).getKnowName());
                                                    htmlBundle.putString("res_type", value.getResult().get(0).getResType());
                                                    htmlBundle.putString("web_url", value.getResult().get(0).getResUrl());
                                                    htmlIntent.putExtras(htmlBundle);
                                                    mContext.startActivity(htmlIntent);
                                                } else if (value.getResult().get(0).getResType() != null && value.getResult().get(0).getResType().equals("6")) {
                                                    // 图文显示，内容直接为值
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
                                        // 判断学生选项是否正确
                                        if (mBean.getSubTestPaperContent().get(position).getCurrentAnsIndex() != null && !mBean.getSubTestPaperContent().get(position).getAnswerIndex().equals(mBean.getSubTestPaperContent().get(position).getCurrentAnsIndex())) {
                                            showLayout2(holder, position);
                                        } else {
                                            holder.layout2.setVisibility(View.GONE);
                                            showLayout3(holder, position);
                                        }
                                    } else {
                                        // A non-200 status or an empty list only shows a toast;
                                        // the view-more button stays visible, so the user can tap
                                        // it again.
                                        ToastUtils.showShort(mContext, "暂无数据");
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // On a failed request the popup closes and a toast appears;
                                    // the panel stays collapsed.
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
     * Shared by all rows, like layoutDialog1, but used only by the wrong-pick panel.
     */
    private BasePopupView layoutDialog2;

    /**
     * This is reached only from showLayout1's success path, when the pick differs from the answer.
     * It shows the knowledge point of the option the student picked wrongly.
     */
    private void showLayout2(ViewHolder holder, int position) {
        // 学生错选的选项没有知识点时直接展示其它选项的解析
        if (mBean.getSubTestPaperContent().get(position).getCurrentAnsIndex() != null && !mBean.getSubTestPaperContent().get(position).getAnswerIndex().equals(mBean.getSubTestPaperContent().get(position).getCurrentAnsIndex()) && TextUtils.isEmpty(mBean.getSubTestPaperContent().get(position).getOptions().get(Integer.valueOf(mBean.getSubTestPaperContent().get(position).getCurrentAnsIndex()) - 1).getKnowId())) {
            showLayout3(holder, position);
        } else {
            // The wrong-pick panel opens collapsed, and its request waits for a tap on
            // viewMoreTv2.
            holder.layout2.setVisibility(View.VISIBLE);
            holder.content2.setVisibility(View.GONE);
            holder.viewMoreTv2.setVisibility(View.VISIBLE);
            holder.viewMoreTv2.setTextSize(SpUtils.getTextSize());
            JSONArray ja = new JSONArray();
            JSONObject jo = new JSONObject();
            try {
                // The body names the picked option's knowId and currentAnsIndex, so pick "3" sends
                // option "3".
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
            // Sends the body prepared above; the loading popup goes in layoutDialog2.
            holder.viewMoreTv2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((BaseActivity) mContext).getUserApi().postObtainKnowAnalysisDetail(SpUtils.getPrDeviceId(), ja.toString()).subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<HttpResult<List<KnowAnalysisDetailBean>>>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                    layoutDialog2 = new XPopup.Builder(mContext)
                                            // 不显示阴影背景
                                            .hasShadowBg(false)
                                            // 点击外部不销毁弹窗
                                            .dismissOnTouchOutside(false)
                                            .asLoading().show();
                                }

                                @Override
                                public void onNext(HttpResult<List<KnowAnalysisDetailBean>> value) {
                                    if (layoutDialog2 != null && layoutDialog2.isShow()) {
                                        layoutDialog2.dismiss();
                                        layoutDialog2 = null;
                                    }
                                    // Same checks as the first panel: status 200 and a non-empty
                                    // list, and only the first element is used.
                                    if (value.getStatus() == 200 && value.getResult() != null && !value.getResult().isEmpty()) {
                                        holder.viewMoreTv2.setVisibility(View.GONE);
                                        holder.content2.setVisibility(View.VISIBLE);
                                        holder.tv_title2.setTextSize(SpUtils.getTextSize());
                                        // The title wraps the first result's knowName.
                                        holder.tv_title2.setText("错选知识点(" + value.getResult().get(0).getKnowName() + ")解析");
                                        holder.tv_toDoMore2.setVisibility(View.GONE);
                                        if (value.getResult().get(0).getResType() != null && value.getResult().get(0).getResType().equals("1")) {
                                            holder.ivPlay2.setImageLevel(0);
                                        } else {
                                            holder.ivPlay2.setImageLevel(1);
                                        }
                                        // Dispatches by resType just as the correct-option panel
                                        // does: "1" for video, "2" for an HTML URL, and "6" for
                                        // picture-text content; other types do nothing.
                                        holder.ivPlay2.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (value.getResult().get(0).getResType() != null && value.getResult().get(0).getResType().equals("1")) {
                                                    // type : videoFull = 1
                                                    Intent videoIntent = new Intent(mContext, VideoAnalysisActivity.class);
                                                    Bundle videoBundle = new Bundle();
                                                    videoBundle.putString("flag_video_URL", value.getResult().get(0).getResUrl());
                                                    videoIntent.putExtras(videoBundle);
                                                    mContext.startActivity(videoIntent);
                                                } else if (value.getResult().get(0).getResType() != null && value.getResult().get(0).getResType().equals("2")) {
                                                    // type : html = 2
                                                    Intent htmlIntent = new Intent(mContext, HtmlAnalysisActivity.class);
                                                    Bundle htmlBundle = new Bundle();
                                                    htmlBundle.putString("res_title", value.getResult().get(0).getKnowName());
                                                    htmlBundle.putString("res_type", value.getResult().get(0).getResType());
                                                    htmlBundle.putString("web_url", value.getResult().get(0).getResUrl());
                                                    htmlIntent.putExtras(htmlBundle);
                                                    mContext.startActivity(htmlIntent);
                                                } else if (value.getResult().get(0).getResType() != null && value.getResult().get(0).getResType().equals("6")) {
                                                    // 图文显示，内容直接为值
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
                                        // showLayout3 opens only after the wrong-pick panel has
                                        // loaded, so the other-options panel appears in step with
                                        // it.
                                        showLayout3(holder, position);
                                    } else {
                                        // On failure showLayout3 is not reached, so the
                                        // other-options panel stays hidden until a later fetch
                                        // succeeds.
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
     * Popup field for the other-options request, shared by all rows.
     */
    private BasePopupView layoutDialog3;

    /**
     * Collects the knowIds of every option except the correct one and the wrong pick, and fetches
     * them all in one request when viewMoreTv3 is tapped.
     */
    private void showLayout3(ViewHolder holder, int position) {
        List<OptionAndKnowIdBean> allKnowIdList = new ArrayList<>();
        // Only options with a non-empty knowId are kept. The 1-based option label is set only for
        // indexes 0 to 4.
        for (int i = 0; i < mBean.getSubTestPaperContent().get(position).getOptions().size(); i++) {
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
        // 去掉学生所选错误选项的知识点id
        if (mBean.getSubTestPaperContent().get(position).getCurrentAnsIndex() != null && !mBean.getSubTestPaperContent().get(position).getAnswerIndex().equals(mBean.getSubTestPaperContent().get(position).getCurrentAnsIndex())) {
            for (int i = 0; i < allKnowIdList.size(); i++) {
                if (allKnowIdList.get(i).getOption().equals(mBean.getSubTestPaperContent().get(position).getCurrentAnsIndex())) {
                    allKnowIdList.remove(i);
                }
            }
        }
        // 去掉正确选项的知识点id
        for (int i = 0; i < allKnowIdList.size(); i++) {
            if (allKnowIdList.get(i).getOption().equals(mBean.getSubTestPaperContent().get(position).getAnswerIndex())) {
                allKnowIdList.remove(i);
            }
        }
        // If nothing remains, layout3 keeps the hidden state that onBindViewHolder gave it.
        if (!allKnowIdList.isEmpty()) {
            holder.layout3.setVisibility(View.VISIBLE);
            holder.content3.setVisibility(View.GONE);
            holder.viewMoreTv3.setVisibility(View.VISIBLE);
            holder.viewMoreTv3.setTextSize(SpUtils.getTextSize());
            // Unlike the first two panels, the body holds one object per remaining option, each
            // with its knowId and 1-based option.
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
                    ((BaseActivity) mContext).getUserApi().postObtainKnowAnalysisDetail(SpUtils.getPrDeviceId(), ja.toString()).subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<HttpResult<List<KnowAnalysisDetailBean>>>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                    layoutDialog3 = new XPopup.Builder(mContext)
                                            // 不显示阴影背景
                                            .hasShadowBg(false)
                                            // 点击外部不销毁弹窗
                                            .dismissOnTouchOutside(false)
                                            .asLoading().show();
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
                                        // Nested scrolling is turned off so the inner list does
                                        // not claim scroll gestures of its own inside the row's
                                        // scroll view.
                                        holder.recyclerView3.setNestedScrollingEnabled(false);
                                        // A new layout manager and adapter are set on each
                                        // successful load. AdaptiveOtherAnalysisRvAdapter receives
                                        // the whole result list, not only its first element.
                                        holder.recyclerView3.setLayoutManager(new LinearLayoutManager(mContext));
                                        AdaptiveOtherAnalysisRvAdapter adapter = new AdaptiveOtherAnalysisRvAdapter(mContext, value.getResult());
                                        holder.recyclerView3.setAdapter(adapter);
                                    } else {
                                        // An empty or non-200 result shows a toast and leaves the
                                        // view-more button visible, so the user can retry.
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
     * Loading popup for the membership check; onError dismisses it but does not set it to null.
     */
    private BasePopupView queryVipDialog;

    /**
     * Asks whether the device is a member for the current course, using the device id and course
     * id from SpUtils. A true result opens the video at url, false calls go2BuyVip, and any status
     * other than 200 shows the server's message.
     */
    private void checkIsVip(String url) {
        ((BaseActivity) mContext).getOneApi().booleanIsVip(SpUtils.getPrDeviceId(), SpUtils.getCurrentCourseId())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<Boolean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        queryVipDialog = new XPopup.Builder(mContext)
                                // 不显示阴影背景
                                .hasShadowBg(false)
                                // 点击外部不销毁弹窗
                                .dismissOnTouchOutside(false)
                                .asLoading()
                                .setTitle("正在验证会员...").show();
                    }

                    @Override
                    public void onNext(HttpResult<Boolean> value) {
                        if (queryVipDialog != null && queryVipDialog.isShow()) {
                            // The result is handled in the dismiss callback, so the next activity
                            // or dialog starts only after the popup has closed. If the popup is no
                            // longer showing when the response comes, the response is dropped.
                            queryVipDialog.dismissWith(() -> {
                                if (value.getStatus() == 200) {
                                    // getResult() is unboxed here, so status 200 needs a non-null
                                    // Boolean.
                                    if (value.getResult()) {
                                        Intent videoIntent = new Intent(mContext, VideoAnalysisActivity.class);
                                        Bundle videoBundle = new Bundle();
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
                        if (queryVipDialog != null && queryVipDialog.isShow()) {
                            queryVipDialog.dismiss();
                        }
                        // A failed check shows only a toast; the video entry stays tappable for
                        // another try.
                        ToastUtils.showShort(mContext, "请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 如果不是会员，弹出提示并可以选择充值会员
     */
    public void go2BuyVip() {
        // Shows a two-button prompt. The positive button opens BuyOrRenewalsVipActivity with the
        // current course id and the source tag "from_video_analysis"; the negative button only
        // closes the prompt.
        new AlertDialog.Builder(mContext)
                .setTitle("提示")
                .setMessage("该功能为会员功能，立即开通会员？")
                .setPositiveButton("开通", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The prompt is closed before the purchase screen starts, so it does not
                        // stay behind it.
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
