package rzx.com.adultenglish.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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
import rzx.com.adultenglish.activity.VideoAnalysisActivity;
import rzx.com.adultenglish.base.BaseActivity;
import rzx.com.adultenglish.base.BaseMediaViewHolder;
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.bean.KnowAnalysisDetailBean;
import rzx.com.adultenglish.bean.OptionAndKnowIdBean;
import rzx.com.adultenglish.bean.PaperPraxisBean;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.ToastUtils;
import rzx.com.adultenglish.widget.CustomRecyclerView;
import rzx.com.adultenglish.widget.DragBtnTextView;
import rzx.com.adultenglish.widget.FitHeightRecyclerView;
import rzx.com.adultenglish.widget.GetWordTextView;

public class TestAdapter extends RecyclerView.Adapter {

    public enum TYPE {
        VIEW,PAPER,PRACTISE,PRE
    }

    private Activity mContext;
    private List<PaperPraxisBean.ContentBean> mList;
    BasePopupView queryVipDialog;
    BasePopupView layoutDialog3;

    /**
     * Offers extra analysis for the wrong options of item `position` that have a knowId. Options
     * kept are neither the correct answer nor the user's pick. If none are left, it returns
     * without changing layout3's visibility. Otherwise the panel shows only the "view more"
     * button, and the request waits for a tap.
     */
    private void showLayout3(ChooseViewHolder holder, int position) {
        List<OptionAndKnowIdBean> list = new ArrayList<>();
        //组装数据 过滤掉没有knowId的option
        for(int i = 0; i < mList.get(position).getOptions().size(); i++) {
            if(!TextUtils.isEmpty(mList.get(position).getOptions().get(i).getKnowId())) {
                OptionAndKnowIdBean bean = new OptionAndKnowIdBean();
                bean.setKnowId(mList.get(position).getOptions().get(i).getKnowId());
                // Options are numbered from 1 and stored as strings, so the third option becomes
                // "3". getAnswerIndex() and getCurrentAnsIndex() are compared with equals against
                // this text, so they must use the same 1-based string form.
                bean.setOption((i + 1) + "");
                list.add(bean);
            }
        }
        //去掉用户选择的，但是不正确的项
        if(mList.get(position).getCurrentAnsIndex() != null) {
            // When the user's pick is the correct answer, this step does nothing, and the next
            // loop removes that option.
            if(!mList.get(position).getAnswerIndex().equals(mList.get(position).getCurrentAnsIndex())) {
                for(int i = 0; i < list.size(); i++) {
                    if(list.get(i).getOption().equals(mList.get(position).getCurrentAnsIndex())) {
                        list.remove(i);
                    }
                }
            }
        }
        //去掉正确答案 剩下的都是错误的
        for(int i = 0; i < list.size(); i++) {
            if(list.get(i).getOption().equals(mList.get(position).getAnswerIndex())) {
                list.remove(i);
            }
        }
        // If every option was filtered out, nothing is shown and no request can be made.
        if(list.isEmpty()) return;
        holder.layout3.setVisibility(View.VISIBLE);
        //默认隐藏，有数据时展开显示
        holder.content3.setVisibility(View.GONE);
        holder.viewMoreTv3.setVisibility(View.VISIBLE);
        holder.viewMoreTv3.setTextSize(SpUtils.getTextSize());
        //组装jsonArray数据
        JSONArray ja = new JSONArray();
        for(int i = 0; i < list.size(); i++) {
            JSONObject object = new JSONObject();
            try {
                object.put("knowId", list.get(i).getKnowId());
                object.put("option", list.get(i).getOption());
                ja.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        //请求数据
        holder.viewMoreTv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((BaseActivity) mContext).getUserApi().postObtainKnowAnalysisDetail(SpUtils.getPrDeviceId(), ja.toString()).subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<HttpResult<List<KnowAnalysisDetailBean>>>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                // The loading popup cannot be closed by touching outside it. Only
                                // onNext or onError closes it. The field is shared by all items,
                                // so a newer request replaces the reference.
                                layoutDialog3 = new XPopup.Builder(mContext).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();
                            }

                            @Override
                            public void onNext(HttpResult<List<KnowAnalysisDetailBean>> knowAnalysisDetailBeanHttpResult) {
                                if (layoutDialog3 != null && layoutDialog3.isShow()){
                                    layoutDialog3.dismiss();
                                    layoutDialog3 = null;
                                }
                                // Content is shown only for status 200 with a non-empty result. In
                                // every other case a toast appears, and the "view more" button
                                // stays visible so the request can be sent again.
                                if(knowAnalysisDetailBeanHttpResult.getStatus() == 200 && knowAnalysisDetailBeanHttpResult.getResult() != null && !knowAnalysisDetailBeanHttpResult.getResult().isEmpty()) {
                                    holder.viewMoreTv3.setVisibility(View.GONE);
                                    holder.content3.setVisibility(View.VISIBLE);
                                    // With nested scrolling off, the inner list scrolls together
                                    // with its parent instead of on its own.
                                    holder.recyclerView3.setNestedScrollingEnabled(false);
                                    holder.recyclerView3.setLayoutManager(new LinearLayoutManager(mContext));
                                    OtherAnalysisRvAdapter adapter = new OtherAnalysisRvAdapter(mContext, knowAnalysisDetailBeanHttpResult.getResult());
                                    holder.recyclerView3.setAdapter(adapter);
                                } else {
                                    // The toast says there is no data yet.
                                    ToastUtils.showShort(mContext, "暂无数据");
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (layoutDialog3 != null && layoutDialog3.isShow()){
                                    layoutDialog3.dismiss();
                                    layoutDialog3 = null;
                                }
                                // The toast says the request failed.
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
     * Asks the server whether the device is a member for the current course. Members open
     * VideoAnalysisActivity with `videoUrl` under "flag_video_URL". Non-members are offered the
     * purchase dialog. A status other than 200 shows the server's message.
     */
    private void checkIsVip(String videoUrl) {
        ((BaseActivity) mContext).getOneApi().booleanIsVip(SpUtils.getPrDeviceId(), SpUtils.getCurrentCourseId()).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<Boolean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        //弹出对话框
                        queryVipDialog = new XPopup.Builder(mContext).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().setTitle("正在验证会员...").show();
                    }

                    @Override
                    public void onNext(HttpResult<Boolean> booleanHttpResult) {
                        if(queryVipDialog != null && queryVipDialog.isShow()) {
                            // The result is acted on only after the loading popup has finished
                            // closing. If the popup is no longer showing when the reply arrives,
                            // the reply is ignored and nothing opens.
                            queryVipDialog.dismissWith(() -> {
                                if (booleanHttpResult.getStatus() == 200) {
                                    if (booleanHttpResult.getResult()) { //会员直接播放
                                        Intent intent = new Intent(mContext, VideoAnalysisActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("flag_video_URL", videoUrl);
                                        intent.putExtras(bundle);
                                        mContext.startActivity(intent);
                                    } else { //提示开通会员
                                        go2BuyVip();
                                    }
                                } else {
                                    ToastUtils.showShort(mContext, booleanHttpResult.getMessage());
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the popup is closed at once, with no wait for the close to
                        // finish, and the failure toast is shown right away.
                        if(queryVipDialog != null && queryVipDialog.isShow()) {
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
     * Asks the user to confirm before opening BuyOrRenewalsVipActivity. It passes the current
     * course id and the source tag "from_video_analysis". The negative button only closes the
     * dialog.
     */
    public void go2BuyVip() {
        new AlertDialog.Builder(mContext)
                .setTitle("提示")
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

    //用户所选答案是否正确
    public boolean adjustAnswerRight(int position) {
        // Returns false for an unanswered item, because equals(null) is false. Any exception also
        // gives false, such as a position out of range or a null answer index.
        try {
            PaperPraxisBean.ContentBean bean = mList.get(position);
            return bean.getAnswerIndex().equals(bean.getCurrentAnsIndex());
        } catch (Exception e) {
            return false;
        }
    }

    //得分是否超过该题分数的一半
    public boolean adjustMoreThanHalfScore(int position) {
        boolean moreThanHalf = false;
        try {
            PaperPraxisBean.ContentBean bean = mList.get(position);
            // Multiplying by 2.0 keeps the comparison in floating point, so an odd total such as 5
            // needs more than 2.5.
            if (bean.getGetScore() * 2.0 > bean.getScore()) {
                moreThanHalf = true;
            }
        } catch (Exception e) {
        }
        return moreThanHalf;
    }

    /**
     * Holds the views of a choice item. The audio-player fields come from BaseMediaViewHolder and
     * are filled in here from the item layout. layout3, viewMoreTv3, content3 and recyclerView3
     * make up the panel that showLayout3 fills.
     */
    public class ChooseViewHolder extends BaseMediaViewHolder {
        RelativeLayout adRoot;

        RelativeLayout adBase;
        TextView adTv1;
        TextView adTv2;
        TextView go2course;

        ScrollView scrollView ;

        TextView choose_title;
        GetWordTextView choose_content;
        LinearLayout ll_options;
        LinearLayout layout_text_analysis;
        TextView tv_analysis;
        TextView tv_result;
        ImageView iv_result;
        LinearLayout layout_knowledge;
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

        LinearLayout layout_video_analysis;
        TextView tv_video_analysis_title;

        public ChooseViewHolder(View itemView) {
            super(itemView);
            adRoot = itemView.findViewById(R.id.ad_root);
            adBase = itemView.findViewById(R.id.ad_base);
            adTv1 = itemView.findViewById(R.id.tv_1);
            adTv2 = itemView.findViewById(R.id.tv_2);
            go2course = itemView.findViewById(R.id.go2course);

            // These ids are the same in every holder type, so the media fields of the base holder
            // bind in the same way for each layout.
            layoutMP = itemView.findViewById(R.id.layout_root);
            ivPlay = itemView.findViewById(R.id.iv_play_mp3);
            seekBar = itemView.findViewById(R.id.seekBar);
            tvCurrentTime = itemView.findViewById(R.id.tv_current_time);
            tvTotalTime = itemView.findViewById(R.id.tv_total_time);
            scrollView = itemView.findViewById(R.id.scrollView);
            choose_title = itemView.findViewById(R.id.title);
            choose_content = itemView.findViewById(R.id.content);
            ll_options = itemView.findViewById(R.id.ll_options);
            layout_text_analysis = itemView.findViewById(R.id.layout_text_analysis);
            tv_analysis = itemView.findViewById(R.id.tv_analysis);
            tv_result = itemView.findViewById(R.id.tv_result);
            iv_result = itemView.findViewById(R.id.iv_result);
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
            layout_video_analysis = itemView.findViewById(R.id.layout_video_analysis);
            tv_video_analysis_title = itemView.findViewById(R.id.tv_video_analysis_title);
        }
    }

    /**
     * Holds the views of a reading item: a scrolling passage, a drag handle and a bottom area with
     * its own question list.
     */
    public class ReadingViewHolder extends BaseMediaViewHolder {
        ScrollView scrollView ;
        LinearLayout rootLayout;
        DragBtnTextView btnDrag;
        LinearLayout layoutBottom;
        TextView title;
        GetWordTextView content;
        public CustomRecyclerView recyclerView;

        public ReadingViewHolder(View itemView) {
            super(itemView);

            layoutMP = itemView.findViewById(R.id.layout_root);
            ivPlay = itemView.findViewById(R.id.iv_play_mp3);
            seekBar = itemView.findViewById(R.id.seekBar);
            tvCurrentTime = itemView.findViewById(R.id.tv_current_time);
            tvTotalTime = itemView.findViewById(R.id.tv_total_time);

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
     * Holds the views of a translation item, whose answer is typed into editText. Its ad, analysis
     * and knowledge views match the choice holder.
     */
    public class TraslationViewHolder extends BaseMediaViewHolder {
        RelativeLayout adRoot;
        RelativeLayout adBase;
        TextView adTv1;
        TextView adTv2;
        TextView go2course;

        ScrollView scrollView ;
        TextView title;
        GetWordTextView content;
        EditText editText;
        LinearLayout layout_text_analysis;
        TextView tv_getSCore;
        TextView tv_analysis;
        LinearLayout layout_video_analysis;
        TextView tv_video_analysis_title;
        LinearLayout layout_knowledge;
        TextView tv_knowledgeLayout_title;
        ImageView iv_knowledgeLayout_play;
        TextView tvSubmit;

        public TraslationViewHolder(View itemView) {
            super(itemView);

            adRoot = itemView.findViewById(R.id.ad_root);
            adBase = itemView.findViewById(R.id.ad_base);
            adTv1 = itemView.findViewById(R.id.tv_1);
            adTv2 = itemView.findViewById(R.id.tv_2);
            go2course = itemView.findViewById(R.id.go2course);

            layoutMP = itemView.findViewById(R.id.layout_root);
            ivPlay = itemView.findViewById(R.id.iv_play_mp3);
            seekBar = itemView.findViewById(R.id.seekBar);
            tvCurrentTime = itemView.findViewById(R.id.tv_current_time);
            tvTotalTime = itemView.findViewById(R.id.tv_total_time);
            scrollView = itemView.findViewById(R.id.scrollView);
            title = itemView.findViewById(R.id.title);
            content = itemView.findViewById(R.id.content);
            editText = itemView.findViewById(R.id.et_answer);
            layout_text_analysis = itemView.findViewById(R.id.layout_text_analysis);
            tv_getSCore = itemView.findViewById(R.id.tv_getScore);
            tv_analysis = itemView.findViewById(R.id.tv_analysis);
            layout_video_analysis = itemView.findViewById(R.id.layout_video_analysis);
            tv_video_analysis_title = itemView.findViewById(R.id.tv_video_analysis_title);
            layout_knowledge = itemView.findViewById(R.id.layout_knowledge);
            tv_knowledgeLayout_title = itemView.findViewById(R.id.tv_knowledgelayout_title);
            iv_knowledgeLayout_play = itemView.findViewById(R.id.iv_knowledgelayout_play);
            // The submit view is looked up only when getDefaultType() is TYPE.PRACTISE. In every
            // other mode tvSubmit stays null, so code using it must run only in that mode.
            if(getDefaultType().equals(TYPE.PRACTISE))
            tvSubmit = itemView.findViewById(R.id.tv_submit);
        }
    }

    /**
     * Holds the views of a fill-in item. Its two scroll views and drag handle split the item into
     * an upper and a lower part.
     */
    public class BlankViewHolder extends BaseMediaViewHolder {
        LinearLayout rootLayout;
        ScrollView scrollView1 ;
        ScrollView scrollView2 ;
        DragBtnTextView btnDrag;
        LinearLayout layoutBottom;
        LinearLayout ll_options;
        TextView  blank_title;
        GetWordTextView blank_content;
        LinearLayout layout_text_analysis;
        TextView tv_analysis;
        LinearLayout layout_video_analysis;
        TextView tv_video_analysis_title;
        LinearLayout layout_knowledge;
        TextView tv_knowledgeLayout_title;
        ImageView iv_knowledgeLayout_play;

        public BlankViewHolder(View itemView) {
            super(itemView);

            layoutMP = itemView.findViewById(R.id.layout_root);
            ivPlay = itemView.findViewById(R.id.iv_play_mp3);
            seekBar = itemView.findViewById(R.id.seekBar);
            tvCurrentTime = itemView.findViewById(R.id.tv_current_time);
            tvTotalTime = itemView.findViewById(R.id.tv_total_time);

            rootLayout = itemView.findViewById(R.id.root);
            scrollView1 = itemView.findViewById(R.id.scrollView1);
            scrollView2 = itemView.findViewById(R.id.scrollView2);
            btnDrag = itemView.findViewById(R.id.btn_drag);
            layoutBottom = itemView.findViewById(R.id.layout_bottom);
            ll_options = itemView.findViewById(R.id.ll_options);
            blank_title = itemView.findViewById(R.id.title);
            blank_content = itemView.findViewById(R.id.content);
            layout_text_analysis = itemView.findViewById(R.id.layout_text_analysis);
            tv_analysis = itemView.findViewById(R.id.tv_analysis);
            layout_video_analysis = itemView.findViewById(R.id.layout_video_analysis);
            tv_video_analysis_title = itemView.findViewById(R.id.tv_video_analysis_title);
            layout_knowledge = itemView.findViewById(R.id.layout_knowledge);
            tv_knowledgeLayout_title = itemView.findViewById(R.id.tv_knowledgelayout_title);
            iv_knowledgeLayout_play = itemView.findViewById(R.id.iv_knowledgelayout_play);
        }
    }
}
