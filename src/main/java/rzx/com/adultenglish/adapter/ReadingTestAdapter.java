/*
 * Binds each sub-question of one reading item into a RecyclerView row: a numbered title, a column
 * of tappable options, and, once analysis is switched on for that question, a right/wrong result
 * with text, video and knowledge-point explanations. Answer state lives in the sub-question beans,
 * not in the views, so a tap writes the chosen option back to the bean and every bind rebuilds the
 * row from it. The mode in defaultType decides whether a tap is ignored, reported to the
 * TestInfoListener, or reveals the analysis at once. Knowledge cards load on demand through server
 * requests and are chained: card 1 (correct option) must load before card 2 (wrongly chosen
 * option) or card 3 (other options) is offered. The context must be a BaseActivity, since every
 * request goes through its API objects.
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

import androidx.annotation.NonNull;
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
import rzx.com.adultenglish.adapter.TestAdapter.TYPE;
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
 * One adapter per reading item: getItemCount yields one row per entry of the item's sub-question
 * list, and all rows share the adapter-wide mode, flags and loading-popup fields below.
 */
public class ReadingTestAdapter extends RecyclerView.Adapter<ReadingTestAdapter.ViewHolder>{

    /**
     * Used to inflate, read resources and start activities; it is cast to BaseActivity whenever a
     * request is made, so other context types would fail at that point.
     */
    private Context mContext;
    /**
     * Source of every row; onBindViewHolder reads and the option taps write the sub-question at
     * the row's position.
     */
    private PaperPraxisBean.ContentBean mBean;
    /**
     * Decides what an option tap does: VIEW ignores it, PAPER and PRE hand it to the listener,
     * PRACTISE reveals that row's analysis. PRE also shows only the right/wrong result.
     */
    private TYPE defaultType = TYPE.PAPER;//默认显示
    private boolean isShowPraxisResource = true;//默认是 显示答题解析
    /**
     * Read only for the first row, which is the only one that can offer the item's video analysis.
     */
    private boolean isShowVideoAnalysis = true;//默认是 显示视频解析
    private TestInfoListener mListener;
    /**
     * Loading popups, one per request kind. Each request stores its popup here and clears the
     * field once it is dismissed, so the fields hold only the popup of the latest request of that
     * kind, whichever row started it.
     */
    private BasePopupView queryVipDialog,layoutDialog1,layoutDialog2,layoutDialog3;

    public ReadingTestAdapter(Context context, PaperPraxisBean.ContentBean bean){
        this.mContext=context;
        this.mBean=bean;
    }
    public TYPE getDefaultType() {
        return defaultType;
    }
    /**
     * Setters return the adapter so a caller can configure it in one chained expression after
     * construction.
     */
    public ReadingTestAdapter setDefaultType(TYPE defaultType) {
        this.defaultType = defaultType;
        return this;
    }
    public boolean getShowPraxisResourceBoolean() {
        return isShowPraxisResource;
    }
    public ReadingTestAdapter setShowPraxisResourceBoolean(boolean showPraxisResource) {
        isShowPraxisResource = showPraxisResource;
        return this;
    }
    public boolean getShowVideoAnalysisBoolean() {
        return isShowVideoAnalysis;
    }
    public ReadingTestAdapter setShowVideoAnalysisBoolean(boolean showVideoAnalysis) {
        isShowVideoAnalysis = showVideoAnalysis;
        return this;
    }
    /**
     * Needed before any tap in PAPER or PRE mode, because the tap handler calls the listener
     * without a null check.
     */
    public void setTestListener(TestInfoListener listener){
        this.mListener=listener;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same layout; inflating against the parent without attaching lets
        // RecyclerView attach it and gives it the parent's layout params.
        View view= LayoutInflater.from(mContext).inflate(R.layout.recycler_item_test_choose,parent,false);
        ViewHolder holder=new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Text size comes from the stored preference on each bind, so a changed setting shows up
        // as soon as rows are rebound.
        holder.choose_title.setTextSize(SpUtils.getTextSize());
        if(!TextUtils.isEmpty(mBean.getSubTestPaperContent().get(position).getTopic())){
            // Numbering is 1-based. Joining the Spanned result to a String keeps only its text, so
            // the topic's markup is dropped: position 0 with topic "<b>Why?</b>" reads "1.Why?".
            holder.choose_title.setText((position+1)+"."+Html.fromHtml(mBean.getSubTestPaperContent().get(position).getTopic()));
        }else{
            // Without a topic the title is just the number, e.g. "3" for position 2.
            holder.choose_title.setText(""+(position+1));
        }
        //短文
        holder.choose_content.setTextSize(SpUtils.getTextSize());
        // The passage view is hidden on every row; only the question and its options are shown
        // here.
        holder.choose_content.setVisibility(View.GONE);
        //选项
        final List<LinearLayout> optionLayoutList=new ArrayList<>();
        // A question without options hides the option area; its analysis can still be shown
        // further down.
        if(mBean.getSubTestPaperContent().get(position).getOptions()==null||mBean.getSubTestPaperContent().get(position).getOptions().isEmpty()){
            holder.ll_options.setVisibility(View.GONE);
        }else{
            holder.ll_options.setVisibility(View.VISIBLE);
            if(!optionLayoutList.isEmpty()){
                optionLayoutList.clear();
            }
            if(holder.ll_options.getChildCount()>=0){
                // A recycled holder still holds the option views of the row it showed before;
                // removing them first keeps options from piling up across binds.
                holder.ll_options.removeAllViews();
            }
            for(int j=0;j<mBean.getSubTestPaperContent().get(position).getOptions().size();j++){
                // Each option gets a fresh view whose tag is its 0-based index; the click handler
                // reads the index back from the tag instead of capturing the loop variable.
                LinearLayout optionLayout=(LinearLayout)LayoutInflater.from(mContext).inflate(R.layout.layout_choose_option, holder.ll_options,false);
                optionLayout.setTag(j);
                holder.ll_options.addView(optionLayout);
                optionLayoutList.add(optionLayout);
            }
            for(int j=0;j<optionLayoutList.size();j++){
                // New views start in the unselected style; the saved answer, if any, is
                // highlighted after the loop.
                optionLayoutList.get(j).findViewById(R.id.tv_option_letter).setBackground(mContext.getResources().getDrawable(R.drawable.option_normal));
                ((TextView) optionLayoutList.get(j).findViewById(R.id.tv_option_letter)).setText(OptionsUtil.Num2Letter(j));
                ((TextView) optionLayoutList.get(j).findViewById(R.id.tv_option_letter)).setTextColor(mContext.getResources().getColor(R.color.options_unselected_color));
                ((TextView) optionLayoutList.get(j).findViewById(R.id.tv_option_title)).setTextSize(SpUtils.getTextSize());
                ((TextView) optionLayoutList.get(j).findViewById(R.id.tv_option_title)).setText(Html.fromHtml(HtmlUtil.StripBR(mBean.getSubTestPaperContent().get(position).getOptions().get(j).getContent()), ImageGetterUtils.getInstance().getSmall(mContext,(TextView)optionLayoutList.get(j).findViewById(R.id.tv_option_title)),new CustomTagHandler(mContext)));
                ((TextView)optionLayoutList.get(j).findViewById(R.id.tv_option_title)).setTextColor(mContext.getResources().getColor(R.color.options_unselected_color));
                // setOnClickListener makes the view clickable; when the analysis is visible, the
                // lock further down clears that again, so answered questions stop responding to
                // taps.
                optionLayoutList.get(j).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // VIEW mode ignores the tap, so the reviewed answer is kept and the
                        // letters are not restyled.
                        if(getDefaultType().equals(TYPE.VIEW)){//查看情况下不进行点击参数收集
                            return;
                        }
                        // Stores the choice as a 1-based string (tag 0 becomes "1"), the same form
                        // as the answer index.
                        mBean.getSubTestPaperContent().get(position).setCurrentAnsIndex(String.valueOf(((int)view.getTag()+1)));//选中选项赋值
                        // PAPER and PRE report the position to the listener, which must be set for
                        // those modes.
                        if(getDefaultType().equals(TYPE.PAPER)||getDefaultType().equals(TYPE.PRE)){
                            //出题后监听
                            mListener.onOptionsClick(position);
                        }else if(getDefaultType().equals(TYPE.PRACTISE)){
                            //练习过程中操作，显示结果
                            mBean.getSubTestPaperContent().get(position).setAnalysisVisible(true);
                            // Rebinding this row lets onBindViewHolder take the analysis branch,
                            // which shows the result and locks the options.
                            notifyItemChanged(position);
                        }
                        // Only the tapped option gets the selected background and white letter, so
                        // the highlight moves when the user changes the answer.
                        for(int i=0;i<optionLayoutList.size();i++){
                            if(i==(int)view.getTag()){
                                optionLayoutList.get(i).findViewById(R.id.tv_option_letter).setBackground(mContext.getResources().getDrawable(R.drawable.option_selected));
                                ((TextView) optionLayoutList.get(i).findViewById(R.id.tv_option_letter)).setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                            }else {
                                optionLayoutList.get(i).findViewById(R.id.tv_option_letter).setBackground(mContext.getResources().getDrawable(R.drawable.option_normal));
                                ((TextView) optionLayoutList.get(i).findViewById(R.id.tv_option_letter)).setTextColor(mContext.getResources().getColor(R.color.options_unselected_color));
                            }
                        }
                    }
                });
            }
            // Restores the highlight from the bean on each bind, which is what keeps a choice
            // visible after the row is recycled and bound again.
            if(!TextUtils.isEmpty(mBean.getSubTestPaperContent().get(position).getCurrentAnsIndex())) {
                for(int j=0;j<optionLayoutList.size();j++){
                    // The stored answer is 1-based, so "2" highlights the option at index 1.
                    if(j==(Integer.valueOf(mBean.getSubTestPaperContent().get(position).getCurrentAnsIndex())-1)){
                        optionLayoutList.get(j).findViewById(R.id.tv_option_letter).setBackground(mContext.getResources().getDrawable(R.drawable.option_selected));
                        ((TextView) optionLayoutList.get(j).findViewById(R.id.tv_option_letter)).setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                    }else {
                        optionLayoutList.get(j).findViewById(R.id.tv_option_letter).setBackground(mContext.getResources().getDrawable(R.drawable.option_normal));
                        ((TextView) optionLayoutList.get(j).findViewById(R.id.tv_option_letter)).setTextColor(mContext.getResources().getColor(R.color.options_unselected_color));
                    }
                }
            }

        }
        // Result mode: it is on when the PRACTISE tap set the flag or when the caller set it on
        // the bean beforehand.
        if(mBean.getSubTestPaperContent().get(position).isAnalysisVisible()){
            //显示结果
            if(!optionLayoutList.isEmpty()){
                for(int j=0;j<optionLayoutList.size();j++){
                    // Locking the options keeps an already judged answer from being changed.
                    optionLayoutList.get(j).setClickable(false);
                }
            }
            // When answers are not to be shown, the analysis sections are hidden and the method
            // returns. The options stay locked all the same.
            if(!mBean.getSubTestPaperContent().get(position).isShowAnswer()){
                holder.layout_text_analysis.setVisibility(View.GONE);
                holder.layout_video_analysis.setVisibility(View.GONE);
                holder.layout_knowledge.setVisibility(View.GONE);
                return;
            }
            // The answer counts as correct only when the key is non-null and its string equals the
            // stored choice; a question left unanswered (null choice) is shown as wrong.
            holder.layout_text_analysis.setVisibility(View.VISIBLE);
            if(mBean.getSubTestPaperContent().get(position).getAnswerIndex()!=null&&mBean.getSubTestPaperContent().get(position).getAnswerIndex().equals(mBean.getSubTestPaperContent().get(position).getCurrentAnsIndex())) {
                // Image level 0 pairs with the correct text and level 1 with the wrong text, so
                // the result drawable must be a level list with those two states.
                holder.iv_result.setImageLevel(0);
                holder.tv_result.setTextSize(SpUtils.getTextSize());
                holder.tv_result.setText("正确");
                holder.tv_result.setTextColor(mContext.getResources().getColor(R.color.colorGreen));
            }else{
                holder.iv_result.setImageLevel(1);
                holder.tv_result.setTextSize(SpUtils.getTextSize());
                holder.tv_result.setText("错误");
                holder.tv_result.setTextColor(mContext.getResources().getColor(R.color.colorRed));
            }
            // In PRE mode the row stops after the right/wrong result; the text analysis, video and
            // knowledge cards are not set up on this bind.
            if(getDefaultType().equals(TYPE.PRE)){return;}//隐藏文字解析
            //文字解析
            holder.tv_analysis.setTextSize(SpUtils.getTextSize());
            // The analysis object of the sub-question is read directly, so each question shown in
            // result mode needs one.
            holder.tv_analysis.setText(mBean.getSubTestPaperContent().get(position).getAnalysis().getAnalysisContent());
            // The video belongs to the whole reading item, so it is offered only on the first row,
            // and only when the flag is on and a URL exists.
            if(getShowVideoAnalysisBoolean()&&position==0&&!TextUtils.isEmpty(mBean.getVideoUrl())) {
                //视频解析
                holder.layout_video_analysis.setVisibility(View.VISIBLE);
                holder.tv_video_analysis_title.setTextSize(SpUtils.getTextSize());
                holder.layout_video_analysis.setOnClickListener(v -> {
                    // dealAnonyMous returning true ends the tap before the membership check is
                    // made.
                    if (AnonyMousLoginUtil.dealAnonyMous(mContext)) return;
                    checkIsVip(mBean.getVideoUrl());
                });
            }else{holder.layout_video_analysis.setVisibility(View.GONE);}
            // The three cards are hidden first because a recycled holder may still show the cards
            // of another question; the steps below show only what applies to this one.
            holder.layout_knowledge.setVisibility(View.VISIBLE);
            //试题资源，小卡片
            holder.layout1.setVisibility(View.GONE);
            holder.layout2.setVisibility(View.GONE);
            holder.layout3.setVisibility(View.GONE);
            // Returns before parsing when the answer index is empty or the literal text "null",
            // or when the question has no options. That leaves all three knowledge cards hidden,
            // as set just above.
            if (TextUtils.isEmpty(mBean.getSubTestPaperContent().get(position).getAnswerIndex())
                    || "null".equals(mBean.getSubTestPaperContent().get(position).getAnswerIndex())
                    || optionLayoutList.isEmpty())
                return;
            // The answer key is 1-based, so "3" reads the knowId of the option at index 2. With no
            // knowId on the correct option no card is shown; with one, card 1 is set up, and cards
            // 2 and 3 follow only after it loads.
            if (!TextUtils.isEmpty(mBean.getSubTestPaperContent().get(position).getOptions().get(Integer.valueOf(mBean.getSubTestPaperContent().get(position).getAnswerIndex()) - 1).getKnowId())) {
                showLayout1(holder,position);
                return;
            }
        }else {
            //不显示结果
            holder.layout_text_analysis.setVisibility(View.GONE);
            holder.layout_video_analysis.setVisibility(View.GONE);
            holder.layout_knowledge.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty sub-question list gives zero rows, so no bind is attempted.
        return mBean.getSubTestPaperContent()!=null&&!mBean.getSubTestPaperContent().isEmpty()?mBean.getSubTestPaperContent().size():0;
    }

    /**
     * Shows card 1 in its collapsed state and prepares a one-entry request for the correct option;
     * the knowledge data is fetched only when the user taps "view more".
     */
    private void showLayout1(ViewHolder holder, int position) {
        holder.layout1.setVisibility(View.VISIBLE);
        holder.content1.setVisibility(View.GONE);
        holder.viewMoreTv1.setVisibility(View.VISIBLE);
        holder.viewMoreTv1.setTextSize(SpUtils.getTextSize());
        JSONArray ja=new JSONArray();
        JSONObject object=new JSONObject();
        try {
            // The request body is a JSON array of {knowId, option} objects; here it holds one
            // entry, the correct option's knowId and its 1-based number.
            object.put("knowId",mBean.getSubTestPaperContent().get(position).getOptions().get(Integer.valueOf(mBean.getSubTestPaperContent().get(position).getAnswerIndex()) - 1).getKnowId());
            object.put("option",mBean.getSubTestPaperContent().get(position).getAnswerIndex());
            ja.put(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //查看考查知识点解析，暂只查询一个知识点的内容
        holder.viewMoreTv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only this card checks for an anonymous login before the request.
                if(AnonyMousLoginUtil.dealAnonyMous(mContext)) return;
                ((BaseActivity)mContext).getUserApi().postObtainKnowAnalysisDetail(SpUtils.getPrDeviceId(),ja.toString())
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<HttpResult<List<KnowAnalysisDetailBean>>>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                // The popup cannot be dismissed by touching outside, so it stays
                                // until the response or error handler closes it.
                                layoutDialog1=new XPopup.Builder(mContext).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();
                            }

                            @Override
                            public void onNext(HttpResult<List<KnowAnalysisDetailBean>> value) {
                                if(layoutDialog1!=null&&layoutDialog1.isShow()){
                                    layoutDialog1.dismiss();
                                    layoutDialog1=null;
                                }
                                // Success needs status 200 and a non-empty list; only the first
                                // knowledge entry is used, and anything else gives a toast and
                                // leaves the card collapsed.
                                if(value.getStatus()==200&&value.getResult()!=null&&!value.getResult().isEmpty()){
                                    holder.viewMoreTv1.setVisibility(View.GONE);
                                    holder.content1.setVisibility(View.VISIBLE);
                                    holder.tv_title1.setTextSize(SpUtils.getTextSize());
                                    holder.tv_title1.setText("考查知识点("+value.getResult().get(0).getKnowName()+")解析");
                                    holder.tv_toDoMore1.setVisibility(View.GONE);
                                    // Resource type "1" uses image level 0; every other type,
                                    // including null, uses level 1.
                                    if(value.getResult().get(0).getResType()!=null&&value.getResult().get(0).getResType().equals("1")){
                                        //视频
                                        holder.ivPlay1.setImageLevel(0);
                                    }else{
                                        //文章或图文
                                        holder.ivPlay1.setImageLevel(1);
                                    }
                                    holder.ivPlay1.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // The type is checked again on tap: "1" opens the
                                            // video screen with resUrl, "2" opens the HTML screen
                                            // with resUrl, "6" opens it with the picture-text
                                            // content in web_url, and any other type does nothing.
                                            if(value.getResult().get(0).getResType()!=null&&value.getResult().get(0).getResType().equals("1")){
                                                Intent intent=new Intent(mContext, VideoAnalysisActivity.class);
                                                Bundle bundle=new Bundle();
                                                bundle.putString("flag_video_URL",value.getResult().get(0).getResUrl());
                                                intent.putExtras(bundle);
                                                mContext.startActivity(intent);
                                            }else if(value.getResult().get(0).getResType()!=null&&value.getResult().get(0).getResType().equals("2")){
                                                Intent intent=new Intent(mContext, HtmlAnalysisActivity.class);
                                                Bundle bundle=new Bundle();
                                                bundle.putString("res_title",value.getResult().get(0).getKnowName());
                                                bundle.putString("res_type",value.getResult().get(0).getResType());
                                                bundle.putString("web_url",value.getResult().get(0).getResUrl());
                                                intent.putExtras(bundle);
                                                mContext.startActivity(intent);
                                            }else if(value.getResult().get(0).getResType()!=null&&value.getResult().get(0).getResType().equals("6")){
                                                Intent intent=new Intent(mContext, HtmlAnalysisActivity.class);
                                                Bundle bundle=new Bundle();
                                                bundle.putString("res_title",value.getResult().get(0).getKnowName());
                                                bundle.putString("res_type",value.getResult().get(0).getResType());
                                                bundle.putString("web_url",value.getResult().get(0).getPicTextContent());
                                                intent.putExtras(bundle);
                                                mContext.startActivity(intent);
                                            }
                                        }
                                    });
                                    // The next card depends on the answer: a stored choice that
                                    // differs from the key leads to card 2 for that choice;
                                    // otherwise card 2 is hidden and the other options go straight
                                    // to card 3.
                                    if(mBean.getSubTestPaperContent().get(position).getCurrentAnsIndex()!=null&&!mBean.getSubTestPaperContent().get(position).getAnswerIndex().equals(mBean.getSubTestPaperContent().get(position).getCurrentAnsIndex())){
                                        ReadingTestAdapter.this.showLayout2(holder,position);
                                    }else{
                                        holder.layout2.setVisibility(View.GONE);
                                        ReadingTestAdapter.this.showLayout3(holder,position);
                                    }
                                }else{
                                    ToastUtils.showShort(mContext,"暂无数据");
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                if(layoutDialog1!=null&&layoutDialog1.isShow()){
                                    layoutDialog1.dismiss();
                                    layoutDialog1=null;
                                }
                                ToastUtils.showShort(mContext,"请求失败");
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        });
    }
    /**
     * As called from card 1, the choice is set and wrong, so the test comes down to whether the
     * chosen option has a knowId. If it has none, card 2 is skipped and card 3 is tried at once.
     */
    private void showLayout2(ViewHolder holder, int position) {
        if(mBean.getSubTestPaperContent().get(position).getCurrentAnsIndex()==null||mBean.getSubTestPaperContent().get(position).getAnswerIndex().equals(mBean.getSubTestPaperContent().get(position).getCurrentAnsIndex())||!TextUtils.isEmpty(mBean.getSubTestPaperContent().get(position).getOptions().get(Integer.valueOf(mBean.getSubTestPaperContent().get(position).getCurrentAnsIndex())-1).getKnowId())){
            holder.layout2.setVisibility(View.VISIBLE);
            holder.content2.setVisibility(View.GONE);
            holder.viewMoreTv2.setVisibility(View.VISIBLE);
            holder.viewMoreTv2.setTextSize(SpUtils.getTextSize());
            JSONArray ja=new JSONArray();
            JSONObject object=new JSONObject();
            try {
                // The entry describes the wrongly chosen option, e.g. choice "4" sends the knowId
                // of the option at index 3 with option "4".
                object.put("knowId",mBean.getSubTestPaperContent().get(position).getOptions().get(Integer.valueOf(mBean.getSubTestPaperContent().get(position).getCurrentAnsIndex()) - 1).getKnowId());
                object.put("option",mBean.getSubTestPaperContent().get(position).getCurrentAnsIndex());
                ja.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            //查看错选知识点解析，暂只查询一个知识点的内容
            holder.viewMoreTv2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((BaseActivity)mContext).getUserApi().postObtainKnowAnalysisDetail(SpUtils.getPrDeviceId(),ja.toString())
                            .subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<HttpResult<List<KnowAnalysisDetailBean>>>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                    // Same loading pattern as card 1, but tracked in its own field
                                    // so it cannot close card 1's popup.
                                    layoutDialog2=new XPopup.Builder(mContext).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();
                                }

                                @Override
                                public void onNext(HttpResult<List<KnowAnalysisDetailBean>> value) {
                                    if(layoutDialog2!=null&&layoutDialog2.isShow()){
                                        layoutDialog2.dismiss();
                                        layoutDialog2=null;
                                    }
                                    // As in card 1, only the first entry fills the card; the
                                    // result screens are picked by the same type rules.
                                    if(value.getStatus()==200&&value.getResult()!=null&&!value.getResult().isEmpty()){
                                        holder.viewMoreTv2.setVisibility(View.GONE);
                                        holder.content2.setVisibility(View.VISIBLE);
                                        holder.tv_title2.setTextSize(SpUtils.getTextSize());
                                        holder.tv_title2.setText("错选知识点("+value.getResult().get(0).getKnowName()+")解析");
                                        holder.tv_toDoMore2.setVisibility(View.GONE);
                                        if(value.getResult().get(0).getResType()!=null&&value.getResult().get(0).getResType().equals("1")){
                                            //视频
                                            holder.ivPlay2.setImageLevel(0);
                                        }else{
                                            //文章或图文
                                            holder.ivPlay2.setImageLevel(1);
                                        }
                                        holder.ivPlay2.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                if(value.getResult().get(0).getResType()!=null&&value.getResult().get(0).getResType().equals("1")){
                                                    Intent intent=new Intent(mContext, VideoAnalysisActivity.class);
                                                    Bundle bundle=new Bundle();
                                                    bundle.putString("flag_video_URL",value.getResult().get(0).getResUrl());
                                                    intent.putExtras(bundle);
                                                    mContext.startActivity(intent);
                                                }else if(value.getResult().get(0).getResType()!=null&&value.getResult().get(0).getResType().equals("2")){
                                                    Intent intent=new Intent(mContext, HtmlAnalysisActivity.class);
                                                    Bundle bundle=new Bundle();
                                                    bundle.putString("res_title",value.getResult().get(0).getKnowName());
                                                    bundle.putString("res_type",value.getResult().get(0).getResType());
                                                    bundle.putString("web_url",value.getResult().get(0).getResUrl());
                                                    intent.putExtras(bundle);
                                                    mContext.startActivity(intent);
                                                }else if(value.getResult().get(0).getResType()!=null&&value.getResult().get(0).getResType().equals("6")){
                                                    Intent intent=new Intent(mContext, HtmlAnalysisActivity.class);
                                                    Bundle bundle=new Bundle();
                                                    bundle.putString("res_title",value.getResult().get(0).getKnowName());
                                                    bundle.putString("res_type",value.getResult().get(0).getResType());
                                                    bundle.putString("web_url",value.getResult().get(0).getPicTextContent());
                                                    intent.putExtras(bundle);
                                                    mContext.startActivity(intent);
                                                }
                                            }
                                        });
                                        // Card 3 is offered only after card 2 has loaded, keeping
                                        // the cards in order: correct, chosen, then the rest.
                                        ReadingTestAdapter.this.showLayout3(holder,position);
                                    }else{
                                        ToastUtils.showShort(mContext,"暂无数据");
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    if(layoutDialog2!=null&&layoutDialog2.isShow()){
                                        layoutDialog2.dismiss();
                                        layoutDialog2=null;
                                    }
                                    ToastUtils.showShort(mContext,"请求失败");
                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                }
            });
        }else{
            showLayout3(holder,position);
        }
    }
    /**
     * Gathers every option that has a knowId, then drops the chosen wrong option and the correct
     * one, so card 3 covers only the remaining options.
     */
    private void showLayout3(ViewHolder holder, int position) {
        List<OptionAndKnowIdBean> list=new ArrayList<>();
        for(int k=0;k<mBean.getSubTestPaperContent().get(position).getOptions().size();k++){
            if(!TextUtils.isEmpty(mBean.getSubTestPaperContent().get(position).getOptions().get(k).getKnowId())){
                OptionAndKnowIdBean bean=new OptionAndKnowIdBean();
                bean.setKnowId(mBean.getSubTestPaperContent().get(position).getOptions().get(k).getKnowId());
                // Options are recorded 1-based so they compare directly with the stored answer
                // strings.
                bean.setOption(""+(k+1));
                list.add(bean);
            }
        }
        //答错时移除所选选项
        if(mBean.getSubTestPaperContent().get(position).getCurrentAnsIndex()!=null&&!mBean.getSubTestPaperContent().get(position).getAnswerIndex().equals(mBean.getSubTestPaperContent().get(position).getCurrentAnsIndex())) {
            // Each option number appears at most once in the list, so each removal loop has at
            // most one entry to remove.
            for (int k = 0; k < list.size(); k++) {
                if (list.get(k).getOption().equals(mBean.getSubTestPaperContent().get(position).getCurrentAnsIndex())) {
                    list.remove(k);
                }
            }
        }
        //移除正确答案选项
        for(int k=0;k<list.size();k++){
            if(list.get(k).getOption().equals(mBean.getSubTestPaperContent().get(position).getAnswerIndex())){
                list.remove(k);
            }
        }
        //没有其他知识点，什么都不做
        if(list.isEmpty()){ return;}
        else{
            //不为空则执行
            holder.layout3.setVisibility(View.VISIBLE);
            holder.content3.setVisibility(View.GONE);
            holder.viewMoreTv3.setVisibility(View.VISIBLE);
            holder.viewMoreTv3.setTextSize(SpUtils.getTextSize());
            JSONArray ja=new JSONArray();
            // Unlike cards 1 and 2, one request carries every remaining option, so several
            // knowledge entries can come back.
            for(int j=0;j<list.size();j++) {
                JSONObject object = new JSONObject();
                try {
                    object.put("knowId", list.get(j).getKnowId());
                    object.put("option", list.get(j).getOption());
                    ja.put(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            //查看其他考查知识解析,可能有多个知识点解析
            holder.viewMoreTv3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((BaseActivity) mContext).getUserApi().postObtainKnowAnalysisDetail(SpUtils.getPrDeviceId(), ja.toString())
                            .subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<HttpResult<List<KnowAnalysisDetailBean>>>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                    layoutDialog3=new XPopup.Builder(mContext).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();
                                }

                                @Override
                                public void onNext(HttpResult<List<KnowAnalysisDetailBean>> result) {
                                    if(layoutDialog3!=null&&layoutDialog3.isShow()){
                                        layoutDialog3.dismiss();
                                        layoutDialog3=null;
                                    }
                                    if (result.getStatus() == 200 && result.getResult() != null && !result.getResult().isEmpty()) {
                                        holder.viewMoreTv3.setVisibility(View.GONE);
                                        holder.content3.setVisibility(View.VISIBLE);
                                        // Turning off nested scrolling lets the inner list move
                                        // with the outer list; all returned entries are passed to
                                        // OtherAnalysisRvAdapter.
                                        holder.recyclerView3.setNestedScrollingEnabled(false);
                                        holder.recyclerView3.setLayoutManager(new LinearLayoutManager(mContext));
                                        OtherAnalysisRvAdapter adapter=new OtherAnalysisRvAdapter(mContext,result.getResult());
                                        holder.recyclerView3.setAdapter(adapter);
                                    } else {
                                        ToastUtils.showShort(mContext, "暂无数据");
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    if(layoutDialog3!=null&&layoutDialog3.isShow()){
                                        layoutDialog3.dismiss();
                                        layoutDialog3=null;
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
     * Asks the server whether the device has membership for the current course before playing the
     * item's video analysis.
     */
    private void checkIsVip(String url) {
        ((BaseActivity) mContext).getOneApi().booleanIsVip(SpUtils.getPrDeviceId(), SpUtils.getCurrentCourseId())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<Boolean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        queryVipDialog = new XPopup.Builder(mContext).
                                hasShadowBg(false).dismissOnTouchOutside(false).
                                asLoading().setTitle("正在验证会员...")
                                .show();
                    }

                    @Override
                    public void onNext(HttpResult<Boolean> result) {
                        if (queryVipDialog != null && queryVipDialog.isShow()) {
                            // The outcome is handled in the dismiss callback, after the popup has
                            // closed, so it runs only when the popup is still showing at response
                            // time.
                            queryVipDialog.dismissWith(() -> {
                                // Status 200 with true opens the video, 200 with false offers
                                // membership, and any other status shows the server message.
                                if (result.getStatus() == 200) {
                                    if (result.getResult()) {
                                        Intent intent = new Intent(mContext, VideoAnalysisActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("flag_video_URL", url);
                                        intent.putExtras(bundle);
                                        mContext.startActivity(intent);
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
                        // On failure the popup is dismissed but the field still refers to it; the
                        // next check replaces it.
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
     * Confirmation dialog: the positive button opens the purchase screen with the current course
     * id and a source tag for video analysis, and the negative button just closes it.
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
                .setNegativeButton("暂不", (dialog, which) -> {})
                .show();
    }

    /**
     * Looks up every view of the row layout once per holder; binding only changes their content,
     * visibility and listeners, so any state set for one question must be reset when another is
     * bound.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        ScrollView scrollView;
        TextView choose_title;
        GetWordTextView choose_content;//短文
        LinearLayout ll_options;//options

        LinearLayout layout_text_analysis;//文字解析布局
        TextView tv_analysis,tv_result;
        ImageView iv_result;//解析内容，练习结果

        LinearLayout layout_video_analysis;//视频解析布局
        TextView tv_video_analysis_title;//视频名称

        LinearLayout layout_knowledge;
        /**
         * Three knowledge cards: 1 for the correct option, 2 for the wrongly chosen option, 3 for
         * all other options.
         */
        RelativeLayout layout1,layout2,layout3;//子布局
        /**
         * Each card starts collapsed with only this link visible; a successful response hides it
         * and shows the matching content area.
         */
        TextView viewMoreTv1,viewMoreTv2,viewMoreTv3;//查看解析
        LinearLayout content1,content2,content3;//数据区
        ImageView ivPlay1,ivPlay2;
        /**
         * Card 3 lists its entries in a nested list instead of a fixed title and play icon,
         * because it can receive several knowledge points.
         */
        FitHeightRecyclerView recyclerView3;

        TextView tv_toDoMore1,tv_toDoMore2;
        TextView tv_title1,tv_title2;
        public ViewHolder(@NonNull View view) {
            super(view);
            scrollView=(ScrollView)view.findViewById(R.id.scrollView);
            choose_title=(TextView) view.findViewById(R.id.title);
            choose_content=(GetWordTextView) view.findViewById(R.id.content);
            ll_options=(LinearLayout)view.findViewById(R.id.ll_options);
            layout_text_analysis=(LinearLayout)view.findViewById(R.id.layout_text_analysis);
            tv_analysis=(TextView)view.findViewById(R.id.tv_analysis);
            tv_result=(TextView)view.findViewById(R.id.tv_result);
            iv_result=(ImageView)view.findViewById(R.id.iv_result);
            layout_video_analysis=(LinearLayout)view.findViewById(R.id.layout_video_analysis);
            tv_video_analysis_title=(TextView)view.findViewById(R.id.tv_video_analysis_title);
            layout_knowledge=(LinearLayout)view.findViewById(R.id.layout_knowledge);
            layout1=(RelativeLayout)view.findViewById(R.id.layout_1);
            layout2=(RelativeLayout)view.findViewById(R.id.layout_2);
            layout3=(RelativeLayout)view.findViewById(R.id.layout_3);
            viewMoreTv1=(TextView)view.findViewById(R.id.viewMoreTv_1);
            viewMoreTv2=(TextView)view.findViewById(R.id.viewMoreTv_2);
            viewMoreTv3=(TextView)view.findViewById(R.id.viewMoreTv_3);
            content1=(LinearLayout)view.findViewById(R.id.content_1);
            content2=(LinearLayout)view.findViewById(R.id.content_2);
            content3=(LinearLayout)view.findViewById(R.id.content_3);
            ivPlay1=(ImageView)view.findViewById(R.id.iv_play_1);
            ivPlay2=(ImageView)view.findViewById(R.id.iv_play_2);
            recyclerView3=(FitHeightRecyclerView)view.findViewById(R.id.recyclerView3);
            tv_toDoMore1=(TextView)view.findViewById(R.id.tv_todomore_1);
            tv_toDoMore2=(TextView)view.findViewById(R.id.tv_todomore_2);
            tv_title1=(TextView)view.findViewById(R.id.tv_title_1);
            tv_title2=(TextView)view.findViewById(R.id.tv_title_2);
        }
    }

}
