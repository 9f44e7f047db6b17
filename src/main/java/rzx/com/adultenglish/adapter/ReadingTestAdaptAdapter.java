/*
 * Renders each sub-question of one reading passage as a card: a numbered stem, lettered option
 * rows, and, once the analysis is visible, a right/wrong banner, analysis text, a passage video
 * link on the first card and up to three knowledge-point sections. All answer state lives on the
 * shared bean's sub-question items: a tap writes a 1-based answer string there, then either hands
 * off to the listener or marks the analysis visible and rebinds the card. The knowledge sections
 * form a chain of taps and fetches: section 1's fetch prepares section 2 or 3, and section 2's
 * fetch prepares section 3. Every fetch and the membership check show a loading popup held in a
 * field and dismissed on reply or error; the context must be a BaseActivity because the API
 * objects come from it.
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
import rzx.com.adultenglish.bean.PaperPraxisAdaptBean;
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
 * Uses a single view type, and the item count is the number of sub-questions under mBean's praxis,
 * so one adapter covers exactly one passage.
 */
public class ReadingTestAdaptAdapter extends RecyclerView.Adapter<ReadingTestAdaptAdapter.ViewHolder> {
    /**
     * Cast to BaseActivity for every network call and used to launch every activity, so it must be
     * an activity of that type.
     */
    private Context mContext;
    /**
     * Held by reference and mutated in place: option clicks write the chosen answer and the
     * analysis-visible flag into its sub-question items, which is how a rebind restores selection
     * and analysis state.
     */
    private PaperPraxisAdaptBean.ContentBean mBean;
    /**
     * Called only for the PAPER and PRE click branches and never null-checked, so setTestListener
     * must run before the user can tap an option in those modes.
     */
    private TestInfoListener mListener;
    /**
     * Decides what an option tap does and whether the analysis text and later sections are filled
     * in; PRE stops binding right after the right/wrong banner.
     */
    private TestAdaptAdapter.TYPE defaultType = TestAdaptAdapter.TYPE.PAPER;
    private boolean isShowPraxisResource = true;//是否显示练习题文章（段落）部分
    /**
     * Read together with position 0 and a non-empty passage video URL, so turning it off hides the
     * video row on every card.
     */
    private boolean isShowVideoAnalysis = true;//是否显示视频解析

    /**
     * One loading popup per fetch kind, so each observer dismisses the popup it opened; the three
     * knowledge popups are reset to null after dismissal, while the membership popup is simply
     * overwritten on the next check.
     */
    private BasePopupView layoutDialog1, layoutDialog2, layoutDialog3, queryVipDialog;

    public TestAdaptAdapter.TYPE getDefaultType() {
        return defaultType;
    }

    /**
     * The setters return this so calls can chain after the constructor; a new value is picked up
     * on the next onBindViewHolder, so cards already on screen keep the old behaviour until they
     * are rebound.
     */
    public ReadingTestAdaptAdapter setDefaultType(TestAdaptAdapter.TYPE defaultType) {
        this.defaultType = defaultType;
        return this;
    }

    public boolean getShowPraxisResourceBoolean() {
        return isShowPraxisResource;
    }

    public ReadingTestAdaptAdapter setShowPraxisResourceBoolean(boolean showPraxisResource) {
        isShowPraxisResource = showPraxisResource;
        return this;
    }

    public boolean getShowVideoAnalysisBoolean() {
        return isShowVideoAnalysis;
    }

    public ReadingTestAdaptAdapter setShowVideoAnalysisBoolean(boolean showVideoAnalysis) {
        isShowVideoAnalysis = showVideoAnalysis;
        return this;
    }

    /**
     * Keeps the passed bean itself rather than a copy, so changes the caller makes to it appear on
     * the next bind.
     */
    public ReadingTestAdaptAdapter(Context context, PaperPraxisAdaptBean.ContentBean bean) {
        this.mContext = context;
        this.mBean = bean;
    }

    /**
     * Must be set before option taps in PAPER or PRE mode, because the click handler calls the
     * listener directly.
     */
    public void setTestListener(TestInfoListener listener) {
        this.mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every card uses the same choice layout; views for options and knowledge sections are
        // toggled per bind instead of using different view types.
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_test_choose, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The text size is re-read from SpUtils on each bind, so a changed size setting shows on
        // any card that is rebound.
        holder.choose_title.setTextSize(SpUtils.getTextSize());

        //设置题干
        if (!TextUtils.isEmpty(mBean.getPraxis().getSubTestPaperContent().get(position).getTopic())) {
            // Numbering is position plus one. Concatenating the Spanned from Html.fromHtml into a
            // String keeps only its plain text, so position 0 with topic "<b>Why</b>" shows
            // "1.Why".
            holder.choose_title.setText((position + 1) + "." + Html.fromHtml(mBean.getPraxis().getSubTestPaperContent().get(position).getTopic()));
        } else {
            // With an empty or null topic only the number shows, for example "3" at position 2.
            holder.choose_title.setText((position + 1) + "");
        }

        holder.choose_content.setTextSize(SpUtils.getTextSize());
        // The content view is always hidden here; every card shows only the stem and its options.
        holder.choose_content.setVisibility(View.GONE);

        //设置选项容器，根据选项个数呈现对应个数的
        final List<LinearLayout> optionLayoutList = new ArrayList<>();
        if (mBean.getPraxis().getSubTestPaperContent().get(position).getOptions() != null && !mBean.getPraxis().getSubTestPaperContent().get(position).getOptions().isEmpty()) {
            holder.ll_options.setVisibility(View.VISIBLE);

            //清空optionLayoutList
            if (!optionLayoutList.isEmpty()) {
                optionLayoutList.clear();
            }

            //清空LL_option中所有view
            if (holder.ll_options.getChildCount() >= 0) {
                // All old option rows are removed on every bind that has options, because a
                // recycled holder still carries the rows of whichever question it showed before.
                holder.ll_options.removeAllViews();
            }

            //依次add选项控件
            for (int i = 0; i < mBean.getPraxis().getSubTestPaperContent().get(position).getOptions().size(); i++) {
                LinearLayout optionContainer = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_choose_option, holder.ll_options, false);
                // The tag holds the 0-based option index that the click handler reads back; the
                // stored answer is this index plus one.
                optionContainer.setTag(i);
                holder.ll_options.addView(optionContainer);
                optionLayoutList.add(optionContainer);
            }

            //依次赋值options内容\设置监听
            for (int i = 0; i < optionLayoutList.size(); i++) {
                // Every row starts in the unselected style; the stored answer, if any, is applied
                // further down so a recycled row never keeps another question's highlight.
                optionLayoutList.get(i).findViewById(R.id.tv_option_letter).setBackground(mContext.getResources().getDrawable(R.drawable.option_normal));
                ((TextView) optionLayoutList.get(i).findViewById(R.id.tv_option_letter)).setText(OptionsUtil.Num2Letter(i));
                ((TextView) optionLayoutList.get(i).findViewById(R.id.tv_option_letter)).setTextColor(mContext.getResources().getColor(R.color.options_unselected_color));
                ((TextView) optionLayoutList.get(i).findViewById(R.id.tv_option_title)).setTextSize(SpUtils.getTextSize());
                ((TextView) optionLayoutList.get(i).findViewById(R.id.tv_option_title)).setText(Html.fromHtml(HtmlUtil.StripBR(mBean.getPraxis().getSubTestPaperContent().get(position).getOptions().get(i).getContent()), ImageGetterUtils.getInstance().getSmall(mContext, ((TextView) optionLayoutList.get(i).findViewById(R.id.tv_option_title))), new CustomTagHandler(mContext)));
                ((TextView) optionLayoutList.get(i).findViewById(R.id.tv_option_title)).setTextColor(mContext.getResources().getColor(R.color.options_unselected_color));
                // The listener is set before the analysis check below, which can later turn
                // clicking off for the same rows.
                optionLayoutList.get(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //查看模式下不处理后续点击逻辑
                        if (getDefaultType().equals(TestAdapter.TYPE.VIEW)) {
                            return;
                        }

                        //设置当前答案选项内容
                        mBean.getPraxis().getSubTestPaperContent().get(position).setCurrentAnsIndex(String.valueOf((Integer) view.getTag() + 1));

                        //试题考察状态执行回调交给用户处理，练习为自行判断是否正确
                        if (getDefaultType().equals(TestAdapter.TYPE.PAPER) || getDefaultType().equals(TestAdapter.TYPE.PRE)) {
                            // The listener decides what follows; this adapter does not reveal the
                            // answer itself in these modes.
                            mListener.onOptionsClick(position);
                        } else if (getDefaultType().equals(TestAdapter.TYPE.PRACTISE)) {
                            // In PRACTISE the analysis is marked visible and this card is rebound,
                            // so onBindViewHolder redraws it with the banner and analysis, and the
                            // rows lose clickability.
                            mBean.getPraxis().getSubTestPaperContent().get(position).setAnalysisVisible(true);
                            ReadingTestAdaptAdapter.this.notifyItemChanged(position);
                        }

                        //设置选项选择状态UI
                        for (int i = 0; i < optionLayoutList.size(); i++) {
                            if (i == (Integer) view.getTag()) {
                                optionLayoutList.get(i).findViewById(R.id.tv_option_letter).setBackground(mContext.getResources().getDrawable(R.drawable.option_selected));
                                ((TextView) optionLayoutList.get(i).findViewById(R.id.tv_option_letter)).setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                            } else {
                                optionLayoutList.get(i).findViewById(R.id.tv_option_letter).setBackground(mContext.getResources().getDrawable(R.drawable.option_normal));
                                ((TextView) optionLayoutList.get(i).findViewById(R.id.tv_option_letter)).setTextColor(mContext.getResources().getColor(R.color.options_unselected_color));
                            }
                        }
                    }
                });
            }

            //设置选择答案状态
            if (!TextUtils.isEmpty(mBean.getPraxis().getSubTestPaperContent().get(position).getCurrentAnsIndex())) {
                for (int i = 0; i < optionLayoutList.size(); i++) {
                    if (i == Integer.valueOf(mBean.getPraxis().getSubTestPaperContent().get(position).getCurrentAnsIndex()) - 1) {
                        optionLayoutList.get(i).findViewById(R.id.tv_option_letter).setBackground(mContext.getResources().getDrawable(R.drawable.option_selected));
                        ((TextView) optionLayoutList.get(i).findViewById(R.id.tv_option_letter)).setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                    } else {
                        optionLayoutList.get(i).findViewById(R.id.tv_option_letter).setBackground(mContext.getResources().getDrawable(R.drawable.option_normal));
                        ((TextView) optionLayoutList.get(i).findViewById(R.id.tv_option_letter)).setTextColor(mContext.getResources().getColor(R.color.options_unselected_color));
                    }
                }
            }
        } else {
            holder.ll_options.setVisibility(View.GONE);
        }

        //判断是否显示解析
        if (mBean.getPraxis().getSubTestPaperContent().get(position).isAnalysisVisible()) {
            //解析显示后选项不可点击
            if (!optionLayoutList.isEmpty()) {
                for (int i = 0; i < optionLayoutList.size(); i++) {
                    // This runs after setOnClickListener, which makes a view clickable; doing it
                    // afterwards is what keeps the rows inert once the analysis is shown.
                    optionLayoutList.get(i).setClickable(false);
                }
            }
            //未设置显示答案时不显示解析部分
            if (!mBean.getPraxis().getSubTestPaperContent().get(position).isShowAnswer()) {
                // Hides the result and analysis sections, then returns before they are set.
                holder.layout_text_analysis.setVisibility(View.GONE);
                holder.layout_video_analysis.setVisibility(View.GONE);
                holder.layout_knowledge.setVisibility(View.GONE);
                return;
            }

            //显示文字解析部分
            holder.layout_text_analysis.setVisibility(View.VISIBLE);
            //判断本题正确错误，展示正确或者错误
            if (mBean.getPraxis().getSubTestPaperContent().get(position).getAnswerIndex() != null && mBean.getPraxis().getSubTestPaperContent().get(position).getAnswerIndex().equals(mBean.getPraxis().getSubTestPaperContent().get(position).getCurrentAnsIndex())) {
                // Compares the two answer strings. A null correct answer counts as wrong. Image
                // level 0 picks the correct icon and level 1 the wrong one, so answer "2" with
                // choice "2" shows the green "正确" banner.
                holder.iv_result.setImageLevel(0);
                holder.tv_result.setTextSize(SpUtils.getTextSize());
                holder.tv_result.setText("正确");
                holder.tv_result.setTextColor(mContext.getResources().getColor(R.color.colorGreen));
            } else {
                // Any mismatch lands here, including a question with no choice stored, since
                // equals against null is false.
                holder.iv_result.setImageLevel(1);
                holder.tv_result.setTextSize(SpUtils.getTextSize());
                holder.tv_result.setText("错误");
                holder.tv_result.setTextColor(mContext.getResources().getColor(R.color.colorRed));
            }
            //试题分析，考察状态不显示解析
            if (getDefaultType().equals(TestAdapter.TYPE.PRE)) {
                // PRE stops after the banner, leaving the analysis text, video row and knowledge
                // section as they were on this holder.
                return;
            }
            holder.tv_analysis.setTextSize(SpUtils.getTextSize());
            // getAnalysis() must return non-null whenever the answer is shown outside PRE mode,
            // since it is dereferenced without a check.
            holder.tv_analysis.setText(mBean.getPraxis().getSubTestPaperContent().get(position).getAnalysis().getAnalysisContent());

            //视频解析部分，仅在第一题显示
            if (getShowVideoAnalysisBoolean() && position == 0 && !TextUtils.isEmpty(mBean.getPraxis().getVideoUrl())) {
                holder.layout_video_analysis.setVisibility(View.VISIBLE);
                holder.tv_video_analysis_title.setTextSize(SpUtils.getTextSize());
                // A tap first lets AnonyMousLoginUtil stop anonymous users, then checkIsVip
                // decides between playing the video and offering membership.
                holder.layout_video_analysis.setOnClickListener(v -> {//跳转视频解析
                    // 先判断是否为匿名登录用户
                    if (AnonyMousLoginUtil.dealAnonyMous(mContext)) return;
                    //检验是否为会员
                    checkIsVip(mBean.getPraxis().getVideoUrl());
                });
            } else {
                holder.layout_video_analysis.setVisibility(View.GONE);
            }

            //知识点解析，一直显示占位
            holder.layout_knowledge.setVisibility(View.VISIBLE);
            // All three knowledge sections are hidden first so a recycled holder never shows
            // sections from another question; showLayout1 and the fetch chain reveal them again.
            holder.layout1.setVisibility(View.GONE);
            holder.layout2.setVisibility(View.GONE);
            holder.layout3.setVisibility(View.GONE);
            // Section 1 needs a numeric answer index that is neither empty nor the literal text
            // "null", options, and a knowledge id on the correct option. Answer "2" reads
            // options.get(1).
            if (!TextUtils.isEmpty(mBean.getPraxis().getSubTestPaperContent().get(position).getAnswerIndex()) &&
                    !"null".equals(mBean.getPraxis().getSubTestPaperContent().get(position).getAnswerIndex()) &&
                    !optionLayoutList.isEmpty() &&
                    !TextUtils.isEmpty(mBean.getPraxis().getSubTestPaperContent().get(position).getOptions().get(Integer.valueOf(mBean.getPraxis().getSubTestPaperContent().get(position).getAnswerIndex()) - 1).getKnowId())) {
                // This only prepares section 1's trigger; sections 2 and 3 are set up inside the
                // fetch callbacks after the user taps.
                showLayout1(holder, position);
            }

        } else {
            // Before the analysis is visible, the banner, video and knowledge areas stay hidden
            // and the option rows stay clickable.
            holder.layout_text_analysis.setVisibility(View.GONE);
            holder.layout_video_analysis.setVisibility(View.GONE);
            holder.layout_knowledge.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Yields 0 for a null or empty sub-question list; getPraxis() itself must not be null.
        return (mBean.getPraxis().getSubTestPaperContent() != null && !mBean.getPraxis().getSubTestPaperContent().isEmpty()) ? mBean.getPraxis().getSubTestPaperContent().size() : 0;
    }

    /**
     * Caches the card's views once. Sections 1 to 3 each have a container, a "view more" trigger
     * and a content area; sections 1 and 2 have a title and play icon, and section 3 has a nested
     * list.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ScrollView scrollView;//滑动视图，可实现滑动效果
        TextView choose_title, tv_analysis, tv_result, tv_video_analysis_title;//题干，解析，结果，视频解析标题
        GetWordTextView choose_content;
        LinearLayout ll_options, layout_text_analysis, layout_video_analysis, layout_knowledge, content1, content2, content3;
        RelativeLayout layout1, layout2, layout3;
        ImageView iv_result, ivPlay1, ivPlay2;
        TextView viewMoreTv1, viewMoreTv2, viewMoreTv3, tv_toDoMore1, tv_toDoMore2, tv_title1, tv_title2;
        FitHeightRecyclerView recyclerView3;

        public ViewHolder(View itemView) {
            super(itemView);

            // All lookups happen once per holder, so onBindViewHolder can toggle these views
            // without searching the tree again.
            scrollView = itemView.findViewById(R.id.scrollView);
            choose_title = itemView.findViewById(R.id.title);
            choose_content = itemView.findViewById(R.id.content);
            ll_options = itemView.findViewById(R.id.ll_options);
            layout_text_analysis = itemView.findViewById(R.id.layout_text_analysis);
            tv_analysis = itemView.findViewById(R.id.tv_analysis);
            tv_result = itemView.findViewById(R.id.tv_result);
            iv_result = itemView.findViewById(R.id.iv_result);
            layout_video_analysis = itemView.findViewById(R.id.layout_video_analysis);
            tv_video_analysis_title = itemView.findViewById(R.id.tv_video_analysis_title);
            layout_knowledge = itemView.findViewById(R.id.layout_knowledge);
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
     * Shows section 1 with its content collapsed and builds a one-entry request for the correct
     * option's knowledge point, for example [{"knowId": K, "option": "2"}] when the answer is "2".
     * The fetch runs only when viewMoreTv1 is tapped.
     */
    private void showLayout1(ViewHolder holder, int position) {
        holder.layout1.setVisibility(View.VISIBLE);
        holder.content1.setVisibility(View.GONE);
        holder.viewMoreTv1.setVisibility(View.VISIBLE);
        holder.viewMoreTv1.setTextSize(SpUtils.getTextSize());

        // Built at bind time and captured by the click listener, so a tap sends the knowledge id
        // as it was when the card was bound.
        JSONArray ja = new JSONArray();
        JSONObject object = new JSONObject();
        try {
            object.put("knowId", mBean.getPraxis().getSubTestPaperContent().get(position).getOptions().get(Integer.valueOf(mBean.getPraxis().getSubTestPaperContent().get(position).getAnswerIndex()) - 1).getKnowId());
            object.put("option", mBean.getPraxis().getSubTestPaperContent().get(position).getAnswerIndex());
            ja.put(object);
        } catch (JSONException e) {
            // A JSONException is only printed; the request then goes out with whatever the array
            // held.
            e.printStackTrace();
        }

        holder.viewMoreTv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 先判断是否为匿名登录用户
                if (AnonyMousLoginUtil.dealAnonyMous(mContext)) return;

                ((BaseActivity) mContext).getUserApi()
                        .postObtainKnowAnalysisDetail(SpUtils.getPrDeviceId(), ja.toString())
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<HttpResult<List<KnowAnalysisDetailBean>>>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                // The popup cannot be closed by touching outside, so the user
                                // waits until onNext or onError dismisses it.
                                layoutDialog1 = new XPopup.Builder(mContext)
                                        .hasShadowBg(false)
                                        .dismissOnTouchOutside(false)
                                        .asLoading()
                                        .show();
                            }

                            @Override
                            public void onNext(HttpResult<List<KnowAnalysisDetailBean>> value) {
                                // Cleared to null after dismissal so a later tap builds a fresh
                                // popup.
                                if (layoutDialog1 != null && layoutDialog1.isShow()) {
                                    layoutDialog1.dismiss();
                                    layoutDialog1 = null;
                                }
                                // Success needs status 200 and a non-empty list, and only the
                                // first entry is used for the title and play action.
                                if (value.getStatus() == 200 && value.getResult() != null && !value.getResult().isEmpty()) {
                                    holder.viewMoreTv1.setVisibility(View.GONE);
                                    holder.content1.setVisibility(View.VISIBLE);
                                    holder.tv_title1.setTextSize(SpUtils.getTextSize());
                                    holder.tv_title1.setText("考查知识点(" + value.getResult().get(0).getKnowName() + ")解析");
                                    holder.tv_toDoMore1.setVisibility(View.GONE);
                                    // Type "1" gets image level 0 on the play icon; every other
                                    // type gets level 1.
                                    if (value.getResult().get(0).getResType() != null && value.getResult().get(0).getResType().equals("1")) {
                                        holder.ivPlay1.setImageLevel(0);
                                    } else {
                                        holder.ivPlay1.setImageLevel(1);
                                    }
                                    // Type "1" opens the video screen with resUrl; type "2" opens
                                    // the HTML screen with resUrl; type "6" passes picTextContent
                                    // as web_url instead. Any other type does nothing.
                                    holder.ivPlay1.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (value.getResult().get(0).getResType() != null && value.getResult().get(0).getResType().equals("1")) {
                                                //跳转浏览网页或者播放视频
                                                Intent intent = new Intent(mContext, VideoAnalysisActivity.class);
                                                Bundle bundle = new Bundle();
                                                bundle.putString("flag_video_URL", value.getResult().get(0).getResUrl());
                                                intent.putExtras(bundle);
                                                mContext.startActivity(intent);
                                            } else if (value.getResult().get(0).getResType() != null && value.getResult().get(0).getResType().equals("2")) {
                                                //跳转浏览网页或者播放视频
                                                Intent intent = new Intent(mContext, HtmlAnalysisActivity.class);
                                                Bundle bundle = new Bundle();
                                                bundle.putString("res_title", value.getResult().get(0).getKnowName());
                                                bundle.putString("res_type", value.getResult().get(0).getResType());
                                                bundle.putString("web_url", value.getResult().get(0).getResUrl());
                                                intent.putExtras(bundle);
                                                mContext.startActivity(intent);
                                            } else if (value.getResult().get(0).getResType() != null && value.getResult().get(0).getResType().equals("6")) {
                                                //跳转浏览网页或者播放视频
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

                                    //判断是否显示layout2
                                    if (mBean.getPraxis().getSubTestPaperContent().get(position).getCurrentAnsIndex() != null && !mBean.getPraxis().getSubTestPaperContent().get(position).getAnswerIndex().equals(mBean.getPraxis().getSubTestPaperContent().get(position).getCurrentAnsIndex())) {
                                        showLayout2(holder, position);
                                    } else {
                                        holder.layout2.setVisibility(View.GONE);
                                        showLayout3(holder, position);
                                    }
                                } else {
                                    // On an empty or failed reply, viewMoreTv1 stays visible, so
                                    // the user can tap again.
                                    ToastUtils.showShort(mContext, "暂无数据");
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (layoutDialog1 != null && layoutDialog1.isShow()) {
                                    layoutDialog1.dismiss();
                                    layoutDialog1 = null;
                                }
                                // The loading popup is dismissed first so the user is not left
                                // waiting behind it.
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
     * When called from showLayout1 the first two conditions already hold, so the guard turns on
     * whether the chosen option has a knowledge id. With none it goes straight to section 3;
     * otherwise section 2 fetches the chosen option's knowledge point, for example [{"knowId": K,
     * "option": "4"}] for choice "4".
     */
    private void showLayout2(ViewHolder holder, int position) {
        //检查用户选择答案项是否有知识点(或者有效选项)，无则跳过该部分
        if (mBean.getPraxis().getSubTestPaperContent().get(position).getCurrentAnsIndex() != null && !mBean.getPraxis().getSubTestPaperContent().get(position).getAnswerIndex().equals(mBean.getPraxis().getSubTestPaperContent().get(position).getCurrentAnsIndex()) && TextUtils.isEmpty(mBean.getPraxis().getSubTestPaperContent().get(position).getOptions().get(Integer.valueOf(mBean.getPraxis().getSubTestPaperContent().get(position).getCurrentAnsIndex()) - 1).getKnowId())) {
            //用户当前选项为错误答案，该选择项无对应知识点，显示其它知识点解析
            showLayout3(holder, position);
            return;
        }

        //否则显示错选知识点解析
        holder.layout2.setVisibility(View.VISIBLE);
        // Content stays collapsed until the fetch succeeds; viewMoreTv2 is the trigger.
        holder.content2.setVisibility(View.GONE);
        holder.viewMoreTv2.setVisibility(View.VISIBLE);
        holder.viewMoreTv2.setTextSize(SpUtils.getTextSize());

        JSONArray ja = new JSONArray();
        JSONObject object = new JSONObject();
        try {
            // The chosen option is read back from its 1-based string, so "4" reads options.get(3).
            object.put("knowId", mBean.getPraxis().getSubTestPaperContent().get(position).getOptions().get(Integer.valueOf(mBean.getPraxis().getSubTestPaperContent().get(position).getCurrentAnsIndex()) - 1).getKnowId());
            object.put("option", mBean.getPraxis().getSubTestPaperContent().get(position).getCurrentAnsIndex());
            ja.put(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // No anonymous check here, since this trigger exists only after section 1's fetch, which
        // checks.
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
                            public void onNext(HttpResult<List<KnowAnalysisDetailBean>> value) {
                                if (layoutDialog2 != null && layoutDialog2.isShow()) {
                                    layoutDialog2.dismiss();
                                    layoutDialog2 = null;
                                }
                                if (value.getStatus() == 200 && value.getResult() != null && !value.getResult().isEmpty()) {
                                    holder.viewMoreTv2.setVisibility(View.GONE);
                                    holder.content2.setVisibility(View.VISIBLE);
                                    holder.tv_title2.setTextSize(SpUtils.getTextSize());
                                    // The title names the wrong-choice knowledge point from the
                                    // first result entry.
                                    holder.tv_title2.setText("错选知识点(" + value.getResult().get(0).getKnowName() + ")解析");
                                    holder.tv_toDoMore2.setVisibility(View.GONE);
                                    if (value.getResult().get(0).getResType() != null && value.getResult().get(0).getResType().equals("1")) {
                                        holder.ivPlay2.setImageLevel(0);
                                    } else {
                                        holder.ivPlay2.setImageLevel(1);
                                    }
                                    // The same three resource types are handled as in section 1,
                                    // using section 2's reply.
                                    holder.ivPlay2.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (value.getResult().get(0).getResType() != null && value.getResult().get(0).getResType().equals("1")) {
                                                //跳转浏览网页或者播放视频
                                                Intent intent = new Intent(mContext, VideoAnalysisActivity.class);
                                                Bundle bundle = new Bundle();
                                                bundle.putString("flag_video_URL", value.getResult().get(0).getResUrl());
                                                intent.putExtras(bundle);
                                                mContext.startActivity(intent);
                                            } else if (value.getResult().get(0).getResType() != null && value.getResult().get(0).getResType().equals("2")) {
                                                //跳转浏览网页或者播放视频
                                                Intent intent = new Intent(mContext, HtmlAnalysisActivity.class);
                                                Bundle bundle = new Bundle();
                                                bundle.putString("res_title", value.getResult().get(0).getKnowName());
                                                bundle.putString("res_type", value.getResult().get(0).getResType());
                                                bundle.putString("web_url", value.getResult().get(0).getResUrl());
                                                intent.putExtras(bundle);
                                                mContext.startActivity(intent);
                                            } else if (value.getResult().get(0).getResType() != null && value.getResult().get(0).getResType().equals("6")) {
                                                //跳转浏览网页或者播放视频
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

                                    // Section 3 is prepared only after section 2 loads, so the
                                    // sections open one after another.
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
                                // A failed fetch keeps viewMoreTv2 visible for another attempt.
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
     * Collects every option with a knowledge id as a 1-based option string, then drops the wrong
     * choice and the correct answer. Knowledge ids on options 1, 2 and 4, answer "2" and choice
     * "4" give [1, 2, 4], then [1, 2], then [1], so one request for option 1 is prepared.
     */
    private void showLayout3(ViewHolder holder, int position) {
        List<OptionAndKnowIdBean> list = new ArrayList<>();

        //筛选获取所有含有知识点ID的选项
        for (int i = 0; i < mBean.getPraxis().getSubTestPaperContent().get(position).getOptions().size(); i++) {
            if (!TextUtils.isEmpty(mBean.getPraxis().getSubTestPaperContent().get(position).getOptions().get(i).getKnowId())) {
                OptionAndKnowIdBean bean = new OptionAndKnowIdBean();
                bean.setKnowId(mBean.getPraxis().getSubTestPaperContent().get(position).getOptions().get(i).getKnowId());
                // The option number is stored 1-based as a string so it compares directly with the
                // stored answer strings.
                bean.setOption("" + (i + 1));
                list.add(bean);
            }
        }

        //排除已用做错选解析的选项 和 正确答案选择项
        if (mBean.getPraxis().getSubTestPaperContent().get(position).getCurrentAnsIndex() != null && !mBean.getPraxis().getSubTestPaperContent().get(position).getAnswerIndex().equals(mBean.getPraxis().getSubTestPaperContent().get(position).getCurrentAnsIndex())) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getOption().equals(mBean.getPraxis().getSubTestPaperContent().get(position).getCurrentAnsIndex())) {
                    list.remove(i);
                }
            }
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getOption().equals(mBean.getPraxis().getSubTestPaperContent().get(position).getAnswerIndex())) {
                list.remove(i);
            }
        }

        //不存在其它有用选项，返回
        if (list.isEmpty()) {
            // Nothing is left to explain, so section 3 stays hidden, as onBindViewHolder left it.
            return;
        }

        //显示其它知识点解析
        holder.layout3.setVisibility(View.VISIBLE);
        holder.content3.setVisibility(View.GONE);
        holder.viewMoreTv3.setVisibility(View.VISIBLE);
        holder.viewMoreTv3.setTextSize(SpUtils.getTextSize());

        // All remaining options go into one request, one object per option, and the reply fills
        // the nested list.
        JSONArray ja = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            JSONObject object = new JSONObject();
            try {
                object.put("knowId", list.get(i).getKnowId());
                object.put("option", list.get(i).getOption());
                ja.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Like section 2, this has no anonymous check because it is reached only through section
        // 1's fetch.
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
                            public void onNext(HttpResult<List<KnowAnalysisDetailBean>> result) {
                                if (layoutDialog3 != null && layoutDialog3.isShow()) {
                                    layoutDialog3.dismiss();
                                    layoutDialog3 = null;
                                }
                                if (result.getStatus() == 200 && result.getResult() != null && !result.getResult().isEmpty()) {
                                    holder.viewMoreTv3.setVisibility(View.GONE);
                                    holder.content3.setVisibility(View.VISIBLE);
                                    // Nested scrolling is turned off so the inner list moves with
                                    // the outer scroll; each successful fetch installs a new
                                    // adapter over every returned entry.
                                    holder.recyclerView3.setNestedScrollingEnabled(false);
                                    holder.recyclerView3.setLayoutManager(new LinearLayoutManager(mContext));
                                    OtherAnalysisRvAdapter adapter = new OtherAnalysisRvAdapter(mContext, result.getResult());
                                    holder.recyclerView3.setAdapter(adapter);
                                } else {
                                    // On an empty or failed reply, viewMoreTv3 remains so the user
                                    // can retry.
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
     * Asks the server whether the device has membership for the current course, showing a titled
     * loading popup until the reply arrives. The reply is acted on only while that popup is still
     * showing, and only once its dismissal finishes.
     */
    private void checkIsVip(String videoUrl) {
        ((BaseActivity) mContext).getOneApi()
                .booleanIsVip(SpUtils.getPrDeviceId(), SpUtils.getCurrentCourseId())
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
                    public void onNext(HttpResult<Boolean> result) {
                        if (queryVipDialog != null && queryVipDialog.isShow()) {
                            // The callback runs after the popup has closed, so the next screen or
                            // dialog does not open beneath it.
                            queryVipDialog.dismissWith(() -> {
                                if (result.getStatus() == 200) {
                                    // The Boolean result is unboxed: true opens the video screen
                                    // with the passage URL, and false offers membership through
                                    // go2BuyVip.
                                    if (result.getResult()) {
                                        Intent intent = new Intent(mContext, VideoAnalysisActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("flag_video_URL", videoUrl);
                                        intent.putExtras(bundle);
                                        mContext.startActivity(intent);
                                    } else {
                                        go2BuyVip();
                                    }
                                } else {
                                    // A non-200 status shows the server's own message instead of a
                                    // fixed text.
                                    ToastUtils.showShort(mContext, result.getMessage());
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (queryVipDialog != null && queryVipDialog.isShow()) {
                            // The field is not cleared here; the next check's onSubscribe replaces
                            // it.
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
     * Public so callers can show the same prompt. Confirming opens the purchase screen with the
     * current course id and a source tag for the video analysis; declining just closes the dialog.
     */
    public void go2BuyVip() {
        new AlertDialog.Builder(mContext)
                .setTitle("提示")
                .setMessage("该功能为会员功能，立即开通会员？")
                .setPositiveButton("开通", (dialog, which) -> {
                    //跳转到VIP购买页面
                    Intent intent = new Intent(mContext, BuyOrRenewalsVipActivity.class);
                    Bundle bundle = new Bundle();
                    // The course id is read from SpUtils when the button is tapped, not when the
                    // dialog is built.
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
