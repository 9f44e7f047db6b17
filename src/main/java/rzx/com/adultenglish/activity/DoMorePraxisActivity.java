/*
 * Shows one practice question for a knowledge point, lets the user answer it with a single tap,
 * and grades that answer right away. loadNetData reads the knowledge-point id from the launching
 * intent and fetches a question. The first content item of the reply becomes currentBean and
 * setDataToView renders it. Tapping an option stores its 1-based index on currentBean and calls
 * submit at once; a successful submit reveals the bottom bar and the analysis and turns off the
 * option rows. The next button restarts this activity with the same id and finishes the current
 * one, so each question gets a fresh screen and a new fetch.
 */
package rzx.com.adultenglish.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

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
import rzx.com.adultenglish.base.BaseActivity;
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.bean.PaperPraxisBean;
import rzx.com.adultenglish.utils.CustomTagHandler;
import rzx.com.adultenglish.utils.HtmlUtil;
import rzx.com.adultenglish.utils.ImageGetterUtils;
import rzx.com.adultenglish.utils.OptionsUtil;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.StatusBarUtils;
import rzx.com.adultenglish.utils.TextReplaceUtil;
import rzx.com.adultenglish.utils.ToastUtils;

/**
 * class describe： 知识点强化练习
 */
public class DoMorePraxisActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_next)
    TextView tvNext;

    @BindView(R.id.ll_options)
    LinearLayout ll_options;

    @BindView(R.id.content)
    TextView choose_content;

    @BindView(R.id.iv_result)
    ImageView iv_result;

    @BindView(R.id.tv_result)
    TextView tv_result;

    @BindView(R.id.tv_analysis)
    TextView tv_analysis;

    @BindView(R.id.scrollView)
    ScrollView scrollView;

    @BindView(R.id.ll_analysis)
    LinearLayout ll_analysis;

    @BindView(R.id.layout_operate)
    LinearLayout layoutBottom;
    /**
     * Extra key under which callers pass the knowledge-point id; onClick uses the same key when it
     * relaunches this screen.
     */
    public static final String KEY_KNOW_ID = "key_know_id";
    /**
     * Stays null when the intent has no extras, because loadNetData returns before reading it.
     */
    private String knowId = null;
    /**
     * Question being shown. It is written in onNext of the fetch and read by rendering, submit and
     * grading, all of which assume it is already set.
     */
    private PaperPraxisBean.ContentBean currentBean;
    /**
     * Loading popup for the question fetch; submitDialog is the separate popup for the answer
     * submission.
     */
    private BasePopupView dialog = null;
    private BasePopupView submitDialog = null;
    /**
     * Holds only the question fetch, so onDestroy can dispose it if the activity goes away
     * mid-request.
     */
    private Disposable praxisDisposable = null;


    @Override
    protected int initLayoutId() {
        return R.layout.activity_do_more_praxis;
    }

    @Override
    protected void initStatusBar() {
        StatusBarUtils.setStatusBar(this, true, true);
    }

    @Override
    protected void initViewConfig() {
        super.initViewConfig();
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null){
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("知识点强化练习");
        }
    }

    @Override
    protected void loadNetData() {
        super.loadNetData();
        // Without extras there is no id to query, so no request is made and the screen stays
        // empty.
        if(getIntent().getExtras() == null)return;
        knowId = getIntent().getExtras().getString(KEY_KNOW_ID);
        getTestPaperData();
    }

    private void getTestPaperData() {

        // The request runs on a new thread and results arrive on the main thread, because the
        // callbacks touch views and show popups.
        getUserApi().postObtainOnePraxis(SpUtils.getPrDeviceId(), knowId).
                subscribeOn(Schedulers.newThread()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<HttpResult<PaperPraxisBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        praxisDisposable = d;
                        // The loading popup cannot be closed by touch, so it stays until onNext or
                        // onError dismisses it.
                        dialog = new XPopup.Builder(DoMorePraxisActivity.this).hasShadowBg(false).
                                dismissOnTouchOutside(false).asLoading().show();
                    }

                    @Override
                    public void onNext(HttpResult<PaperPraxisBean> paperPraxisBeanHttpResult) {
                        if (dialog!=null && dialog.isShow()){
                            dialog.dismiss();
                        }
                        // There are three outcomes. Status 200 with at least one content item
                        // renders the first item. Status 200 with a null result means the practice
                        // is over. Anything else shows the no-data toast, including 200 with an
                        // empty content list and any non-200 status.
                        if(paperPraxisBeanHttpResult.getStatus() == 200 &&
                                paperPraxisBeanHttpResult.getResult() != null &&
                                paperPraxisBeanHttpResult.getResult().getContent() != null &&
                        !paperPraxisBeanHttpResult.getResult().getContent().isEmpty()){
                            currentBean = paperPraxisBeanHttpResult.getResult().getContent().get(0);
                            setDataToView();
                        }else if(paperPraxisBeanHttpResult.getStatus() == 200 &&
                                paperPraxisBeanHttpResult.getResult() == null){
                            ToastUtils.showShort(DoMorePraxisActivity.this,"强化练习结束！");
                        }else {
                            ToastUtils.showShort(DoMorePraxisActivity.this,"暂无数据");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (dialog!=null && dialog.isShow()){
                            dialog.dismiss();
                        }
                        ToastUtils.showShort(DoMorePraxisActivity.this,"请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @OnClick({R.id.tv_next})
    public void onClick(View view){
        switch (view.getId()){
            // Relaunching instead of reloading in place resets every view and the answer state,
            // and finish keeps the back stack from growing by one screen per question.
            case R.id.tv_next:
                //下一题
                Intent intent = new Intent(this,DoMorePraxisActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString(KEY_KNOW_ID, knowId);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
                break;
        }
    }

    /**
     * Option rows in display order. A row's position here equals the index stored as its tag,
     * which the click handler and the restore loop both rely on.
     */
    List<LinearLayout> optionLayoutList = new ArrayList<>();
    private void setDataToView(){
        choose_content.setTextSize(SpUtils.getTextSize());
        // The topic goes through TextReplaceUtil before HTML parsing, and CustomTagHandler
        // receives the tags that Html.fromHtml does not handle itself.
        String content = TextReplaceUtil.replaceSpan(currentBean.getTopic());
        choose_content.setText(Html.fromHtml(content,null,new CustomTagHandler(DoMorePraxisActivity.this)));
        // With no options the option area is hidden and no click handling is set up, so this
        // question cannot be submitted from this screen.
        if(currentBean.getOptions() == null || currentBean.getOptions().isEmpty()){
            ll_options.setVisibility(View.GONE);
            return;
        }
        ll_options.setVisibility(View.VISIBLE);
        // The list and the container are both emptied first, so a second render does not leave
        // rows from an earlier question behind.
        if(!optionLayoutList.isEmpty()){
            optionLayoutList.clear();
        }
        if(ll_options.getChildCount()>=0){
            ll_options.removeAllViews();
        }
        for(int i=0;i<currentBean.getOptions().size();i++){
            LinearLayout optionLayout = (LinearLayout) LayoutInflater.from(this).
                    inflate(R.layout.layout_choose_option,ll_options,false);
            // The tag holds the 0-based position, which the click handler turns into the 1-based
            // answer index.
            optionLayout.setTag(i);
            ll_options.addView(optionLayout);
            optionLayoutList.add(optionLayout);
        }
        for(int i=0;i<optionLayoutList.size();i++){
            // Every row starts unselected, with the letter that OptionsUtil.Num2Letter gives for
            // its position.
            optionLayoutList.get(i).findViewById(R.id.tv_option_letter).setBackground(getResources().getDrawable(R.drawable.option_normal));
            ((TextView)(optionLayoutList.get(i).findViewById(R.id.tv_option_letter))).setText(OptionsUtil.Num2Letter(i));
            ((TextView)(optionLayoutList.get(i).findViewById(R.id.tv_option_letter))).setTextColor(getResources().getColor(R.color.options_unselected_color));
            ((TextView)(optionLayoutList.get(i).findViewById(R.id.tv_option_title))).setTextSize(SpUtils.getTextSize());
            ((TextView)(optionLayoutList.get(i).findViewById(R.id.tv_option_title))).setText(Html.fromHtml(HtmlUtil.StripBR(currentBean.getOptions().get(i).getContent()),
                    ImageGetterUtils.getInstance().getSmall(DoMorePraxisActivity.this,((TextView)(optionLayoutList.get(i).findViewById(R.id.tv_option_title)))),new CustomTagHandler(DoMorePraxisActivity.this)));
            ((TextView)(optionLayoutList.get(i).findViewById(R.id.tv_option_title))).setTextColor(getResources().getColor(R.color.options_unselected_color));
            optionLayoutList.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: tapping the third row (tag 2) stores "3" as the answer index.
                    currentBean.setCurrentAnsIndex(String.valueOf((int)v.getTag() + 1));
                    // Only the tapped row gets the selected style and all others are reset, so
                    // exactly one letter is highlighted.
                    for(int i=0;i<optionLayoutList.size();i++){
                        if(i == (int)v.getTag()){
                            optionLayoutList.get(i).findViewById(R.id.tv_option_letter).setBackground(getResources().getDrawable(R.drawable.option_selected));
                            ((TextView)(optionLayoutList.get(i).findViewById(R.id.tv_option_letter))).setTextColor(getResources().getColor(R.color.colorWhite));
                        }else {
                            optionLayoutList.get(i).findViewById(R.id.tv_option_letter).setBackground(getResources().getDrawable(R.drawable.option_normal));
                            ((TextView)(optionLayoutList.get(i).findViewById(R.id.tv_option_letter))).setTextColor(getResources().getColor(R.color.options_unselected_color));
                        }
                    }
                    // There is no separate confirm step; choosing an option sends the answer.
                    onOptionsClick();
                }
            });

        }
        // Restores the highlight when currentBean already carries an answer index, turning it back
        // into a position; "3" highlights position 2.
        if(!TextUtils.isEmpty(currentBean.getCurrentAnsIndex())){
            for(int i=0;i<optionLayoutList.size();i++){
                if(i == Integer.valueOf(currentBean.getCurrentAnsIndex())-1){
                    optionLayoutList.get(i).findViewById(R.id.tv_option_letter).setBackground(getResources().getDrawable(R.drawable.option_selected));
                    ((TextView)(optionLayoutList.get(i).findViewById(R.id.tv_option_letter))).setTextColor(getResources().getColor(R.color.colorWhite));
                }else {
                    optionLayoutList.get(i).findViewById(R.id.tv_option_letter).setBackground(getResources().getDrawable(R.drawable.option_normal));
                    ((TextView)(optionLayoutList.get(i).findViewById(R.id.tv_option_letter))).setTextColor(getResources().getColor(R.color.options_unselected_color));
                }
            }
        }
    }

    //选项点击事件
    private void onOptionsClick() {
        submit();
    }

    private void submit(){
        // The payload is a JSON array that holds one object describing this single answer.
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("itemId",currentBean.getItemId());
            jsonObject.put("itemType",currentBean.getItemType());
            // An unanswered question is sent with an empty string instead of leaving the field
            // out.
            jsonObject.put("userAnsIndex", (TextUtils.isEmpty(currentBean.getCurrentAnsIndex())) ? "":currentBean.getCurrentAnsIndex());
            jsonObject.put("standerAns",currentBean.getAnswerIndex());

            jsonArray.put(jsonObject);
        } catch (JSONException e) {
            // A JSON error is only printed, and the request still goes out with whatever the array
            // holds.
            e.printStackTrace();
        }

        getUserApi().postSubmitTest(SpUtils.getPrDeviceId(), "", "1", "1",jsonArray.toString())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        submitDialog = new XPopup.Builder(DoMorePraxisActivity.this).hasShadowBg(false).
                                dismissOnTouchOutside(false).asLoading().show();
                    }

                    @Override
                    public void onNext(HttpResult<Object> objectHttpResult) {
                        if (submitDialog!=null && submitDialog.isShow()){
                            submitDialog.dismiss();
                        }
                        // Only status 200 reveals the grading; otherwise the options stay
                        // clickable and another tap submits again.
                        if(objectHttpResult.getStatus() == 200){
                            showBottomLayout();
                            showAnalysisLayout();
                            // The rows are turned off only after a successful submit, which stops
                            // a later tap from sending a second answer.
                            setOptionsClickFalse();
                        }else {
                            ToastUtils.showShort(DoMorePraxisActivity.this,"暂无数据");
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (submitDialog!=null && submitDialog.isShow()){
                            submitDialog.dismiss();
                        }
                        ToastUtils.showShort(DoMorePraxisActivity.this,"请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //显示底部布局
    private void showBottomLayout() {
        if(layoutBottom.getVisibility() != View.VISIBLE){
            layoutBottom.setVisibility(View.VISIBLE);
        }

    }

    //设置答案选项不可再次点击
    private void setOptionsClickFalse() {
        if(!optionLayoutList.isEmpty()){
            for(int i=0;i<optionLayoutList.size();i++){
                optionLayoutList.get(i).setClickable(false);
            }
        }
    }

    private void showAnalysisLayout() {
        ll_analysis.setVisibility(View.VISIBLE);
        // Grading compares the standard answer index with the chosen one as strings. Answer "2"
        // with choice "3" takes the wrong branch, and a null standard answer is always graded
        // wrong.
        if(currentBean.getAnswerIndex() != null && currentBean.getAnswerIndex().equals(currentBean.getCurrentAnsIndex())){
            //正确
            iv_result.setImageLevel(0);
            tv_result.setTextSize(SpUtils.getTextSize());
            tv_result.setText("正确");
            tv_result.setTextColor(getResources().getColor(R.color.colorGreen));
        }else {
            //错误
            iv_result.setImageLevel(1);
            tv_result.setTextSize(SpUtils.getTextSize());
            tv_result.setText("错误");
            tv_result.setTextColor(getResources().getColor(R.color.colorRed));
        }
        tv_analysis.setTextSize(SpUtils.getTextSize());
        tv_analysis.setText(currentBean.getAnalysis().getAnalysisContent());
    }

    @Override
    protected void onDestroy() {
        // Disposing the pending fetch keeps its callbacks from touching the views of a destroyed
        // activity.
        if (praxisDisposable != null && !praxisDisposable.isDisposed()) {
            praxisDisposable.dispose();
        }
        super.onDestroy();
    }

}
