/*
 * Shows the analysis of one round of adaptive practice for a knowledge point and leads the learner
 * on to the next set. The launch extras supply the analysis list, the progress counts and the
 * point's id and name. initViewConfig fills the task bar and builds a single-page ViewPager around
 * an AdaptiveAnalysisFragment. The next button steps through that fragment; on its last item,
 * obtainAdaptivePraxis fetches the next recommendation and then the progress counts, opens one of
 * three practice screens or a new instance of this screen, and finishes this one. The request
 * callbacks share a loading popup and a CompositeDisposable, and onDestroy disposes that
 * CompositeDisposable.
 */
package rzx.com.adultenglish.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import anet.channel.util.StringUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.adapter.TestVpAdapter;
import rzx.com.adultenglish.base.BaseActivity;
import rzx.com.adultenglish.base.BaseFragment;
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.bean.PaperPraxisAdaptBean;
import rzx.com.adultenglish.bean.PaperPraxisBean;
import rzx.com.adultenglish.fragment.AdaptiveAnalysisFragment;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.StatusBarUtils;
import rzx.com.adultenglish.utils.ToastUtils;

/**
 * Reads the extras flag_adaptive_praxis_bean, flag_done_praxis_num, flag_total_praxis_num,
 * flag_know_id and flag_know_name, the same keys this class writes when it relaunches itself for a
 * type 2 reply, so both sides must change together.
 */
public class AdaptiveTestAnalysisAdaptActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.ll_task_bar)
    LinearLayout ll_taskBar;
    @BindView(R.id.tv_next)
    TextView tvNext;

    TextView tv_knowPoint;
    TextView tv_donepraxisnum;

    LinearLayout ll_knowPoint, ll_donepraxisnum;

    /**
     * Analysis items from the launch extras; null when there are no extras or the key is absent,
     * and then no fragment is built.
     */
    private List<PaperPraxisAdaptBean.ContentBean.KnowAnalysisBean> list = null;
    private int previousRecyclerViewPosition = -1;         // 原始的位置
    private int latestRecyclerViewPosition = -1;           // 最新的位置
    /**
     * getString returns null for a missing key, so mStudyknowName can end up null despite its
     * empty default.
     */
    private String mStudyknowId = null;
    private String mStudyknowName = "";

    /**
     * The only page of the ViewPager; it is created in setDataToView and otherwise stays null,
     * which the next button and the page listener depend on.
     */
    AdaptiveAnalysisFragment analysisFragment;
    private List<BaseFragment> baseFragmentList;

    @Override
    protected void initStatusBar() {
        StatusBarUtils.setStatusBar(this, true,true);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_adaptive_test_analysis;
    }

    @Override
    protected void initViewConfig() {
        // Must run before the extras are read, because the lines below and setDataToTaskTabInfo
        // write into tv_donepraxisnum and tv_knowPoint.
        findViewbyIds();
        // Extras are optional; without them list stays null and the know id and name keep their
        // defaults.
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            // Unchecked cast of the serialized list; a missing key gives null, and setDataToView
            // then builds nothing.
            list = (List<PaperPraxisAdaptBean.ContentBean.KnowAnalysisBean>) bundle.getSerializable("flag_adaptive_praxis_bean");
            int donePraxisNum = bundle.getInt("flag_done_praxis_num");               // 此知识点已经练习的题目数量
            int totalPraxisNum = bundle.getInt("flag_total_praxis_num");             // 此推荐列表的总题目数

            // 获取知识点id和名称
            mStudyknowId = bundle.getString("flag_know_id");
            mStudyknowName = bundle.getString("flag_know_name");

            // getInt gives 0 for a missing key; for example done 3 and total 10 show 3/10道题, while
            // no counts show 0/0道题.
            tv_donepraxisnum.setText(donePraxisNum + "/" + totalPraxisNum + "道题");

            // The fragment and adapter are only created here. Without extras, or with an empty
            // list, analysisFragment stays null and tv_next does nothing.
            setDataToView();
        }

        // Runs even without extras; a null or empty name leaves the know-point label blank.
        setDataToTaskTabInfo();

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("个性化学习");
        }

        // 监听viewpager切换
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Selecting page index 1 pauses every media player of the analysis fragment; the
                // call goes through getAnalysisFragment, so it relies on setDataToView having
                // built the fragment.
                if(position == 1) {
                    getAnalysisFragment().pauseAllMediaPlayer();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Nothing is fetched when the screen opens; data arrives only through the extras, and the
     * network is used only when the next set is requested.
     */
    @Override
    protected void loadNetData() {

    }

    /**
     * The casts fail with a ClassCastException if the layout gives these ids a different view
     * type.
     */
    private void findViewbyIds() {
        ll_knowPoint = (LinearLayout) findViewById(R.id.ll_know_point);
        ll_donepraxisnum = (LinearLayout) findViewById(R.id.ll_donepraxisnum);

        tv_knowPoint = (TextView) findViewById(R.id.tv_know_point);
        tv_donepraxisnum = (TextView) findViewById(R.id.tv_donepraxisnum);
    }

    /**
     * Single click handler for three views; the binding class forwards each filtered click here,
     * and the method dispatches on the view id.
     */
    @OnClick({R.id.tv_know_point, R.id.tv_donepraxisnum,
            R.id.tv_next
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_donepraxisnum:  {    // 查看历史练习
                // Opens the history list; the type and title extras are fixed strings and do not
                // depend on the current knowledge point.
                Intent intent = new Intent(this, TestAdaptActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("type", "gexinghua");
                bundle.putString("title", "个性化推荐历史记录");
                intent.putExtras(bundle);
                startActivity(intent);

                break;
            }
            case R.id.tv_know_point:
                // Only a non-blank name enables the tap, and only the id is passed on. The
                // relaunch path writes an empty name when the first analysis item has none, and
                // that turns the tap off.
                if(StringUtils.isNotBlank(mStudyknowName)) {
                    Intent intent = new Intent(this, KnowStudyDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("key_know_id", mStudyknowId);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case R.id.tv_next:
                // A null fragment means no extras or an empty list, so the tap is ignored and no
                // request is made.
                if(analysisFragment == null) {
                    break;
                }
                // On the fragment's last item the next recommendation is fetched, which ends by
                // finishing this screen; otherwise the fragment is asked to scroll on.
                if(analysisFragment.isLast()) {
                    obtainAdaptivePraxis();
                } else {
                    analysisFragment.scrollNext();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes straight to finish with no confirmation, the same as the toolbar route.
        onToolBarAndMenuBackPressed();
    }

    public void onToolBarAndMenuBackPressed() {
        finish();
    }

    /**
     * Returns the bound pager as is; the binding class sets it to null in unbind.
     */
    public ViewPager getViewPager() {
        if(viewPager != null) {
            return viewPager;
        }
        return null;
    }

    /**
     * Returns the field unchanged, so callers get null until setDataToView has built the fragment.
     */
    public AdaptiveAnalysisFragment getAnalysisFragment() {
        if(analysisFragment != null) {
            return analysisFragment;
        }
        return null;
    }

    /**
     * Exposes the analysis list from the extras, or null when none was passed.
     */
    public List<PaperPraxisAdaptBean.ContentBean.KnowAnalysisBean> getList() {
        return list;
    }

    /**
     * Builds the pager only for a non-empty list: one AdaptiveAnalysisFragment, instantiated with
     * null arguments, wrapped in a TestVpAdapter.
     */
    private void setDataToView() {
        if(list != null && list.size() != 0) {
            analysisFragment = (AdaptiveAnalysisFragment) AdaptiveAnalysisFragment.instantiate(this, AdaptiveAnalysisFragment.class.getName(), null);

            baseFragmentList = new ArrayList<>();
            baseFragmentList.add(analysisFragment);

            TestVpAdapter vpAdapter = new TestVpAdapter(this, getSupportFragmentManager(), baseFragmentList);
            viewPager.setAdapter(vpAdapter);
            // The offscreen limit equals the page count, so every page is kept in memory instead
            // of being recreated.
            viewPager.setOffscreenPageLimit(baseFragmentList.size());
        }
    }

    /**
     * 对TextView控件进行设置
     *
     */
    private void setDataToTaskTabInfo() {
        ll_taskBar.setVisibility(View.VISIBLE);

        // Html.fromHtml wraps the name in <u> to underline it; TextUtils.isEmpty also covers a
        // null name, and the name goes in unescaped, so any markup in it is parsed as HTML.
        tv_knowPoint.setText(TextUtils.isEmpty(mStudyknowName) ? "" : Html.fromHtml("<u>" + mStudyknowName + "</u>"));
    }

    public TextView getTv_donepraxisnum() {
        return tv_donepraxisnum;
    }

    /**
     * Only swaps the field; the view already on screen keeps its text and its click listener.
     */
    public void setTv_donepraxisnum(TextView tv_donepraxisnum) {
        this.tv_donepraxisnum = tv_donepraxisnum;
    }

    /**
     * Loading popup shared by the callbacks of both requests; it is reset to null whenever it is
     * dismissed through dismissObtainAdaptivePraxisDialog or in the progress reply.
     */
    private BasePopupView obtainAdaptivePraxisDialog;
    /**
     * Collects both request subscriptions so that onDestroy can cancel them together.
     */
    private final CompositeDisposable obtainAdaptivePraxisDisposables = new CompositeDisposable();

    @Override
    protected void onDestroy() {
        // Disposing first stops pending replies from reaching callbacks that show dialogs or start
        // activities on a destroyed screen; a disposed CompositeDisposable also disposes at once
        // anything added to it later.
        obtainAdaptivePraxisDisposables.dispose();
        super.onDestroy();
    }

    /**
     * Dismisses only a popup that is showing, but always drops the reference so the next
     * onSubscribe builds a fresh one.
     */
    private void dismissObtainAdaptivePraxisDialog() {
        if (obtainAdaptivePraxisDialog != null && obtainAdaptivePraxisDialog.isShow()) {
            obtainAdaptivePraxisDialog.dismiss();
        }
        obtainAdaptivePraxisDialog = null;
    }
    /**
     * 获取下一组推荐练习
     *
     */
    private void obtainAdaptivePraxis() {
        // Two requests run in order with the device id: first the recommendation, then, only after
        // a 200 reply with a result, the progress counts. Both subscribe on a new thread and
        // deliver on the main thread, so the callbacks may touch views and start activities. The
        // popup opened here is closed by the progress reply, by either onError, or by a failed
        // recommendation reply.
        getUserApi().getDktPraxis(SpUtils.getPrDeviceId()).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<JSONObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        obtainAdaptivePraxisDisposables.add(d);
                        // The guard keeps a repeated call from stacking a second loading popup
                        // while one is showing; touching outside does not close it.
                        if (obtainAdaptivePraxisDialog == null || !obtainAdaptivePraxisDialog.isShow()) {
                            obtainAdaptivePraxisDialog = new XPopup.Builder(AdaptiveTestAnalysisAdaptActivity.this)
                                    .hasShadowBg(false)
                                    .dismissOnTouchOutside(false)
                                    .asLoading()
                                    .show();
                        }
                    }

                    @Override
                    public void onNext(HttpResult<JSONObject> jsonObjectHttpResult) {
                        // Continues only with status 200 and a non-null result, which the progress
                        // callback later reads through the captured jsonObjectHttpResult.
                        if (jsonObjectHttpResult.getStatus() == 200 && jsonObjectHttpResult.getResult() != null) {

                            // 获取题目进度
                            getUserApi().getDktProgress(SpUtils.getPrDeviceId()).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Observer<HttpResult<JSONObject>>() {
                                        @Override
                                        public void onSubscribe(Disposable d) {
                                            obtainAdaptivePraxisDisposables.add(d);
                                        }

                                        @Override
                                        public void onNext(HttpResult<JSONObject> jsonObjectHttpResult1) {
                                            // The popup closes before the status check, so a
                                            // non-200 progress reply ends with the popup gone, no
                                            // toast and no navigation.
                                            if (obtainAdaptivePraxisDialog != null && obtainAdaptivePraxisDialog.isShow()) {
                                                obtainAdaptivePraxisDialog.dismiss();
                                                obtainAdaptivePraxisDialog = null;
                                            }

                                            if (jsonObjectHttpResult1.getStatus() == 200 && jsonObjectHttpResult1.getResult() != null) {
                                                JSONObject jsonObjectProgress = jsonObjectHttpResult1.getResult();
                                                // Both counts must be present, since they are
                                                // unboxed when put into the next screen's bundle
                                                // with putInt.
                                                Integer donePraxis = jsonObjectProgress.getInteger("donePraxis");                // 全部已经练习的题目数量
                                                Integer totalPraxis = jsonObjectProgress.getInteger("totalPraxis");          // 全部的题目数量

                                                JSONObject jsonObject = jsonObjectHttpResult.getResult();
                                                // type=1打开单个练习页面；type=2打开解析页面
                                                Integer type = jsonObject.getInteger("type");
                                                Integer finished = jsonObject.getInteger("finished");
                                                // finished == 1 holds the routing until the user
                                                // confirms the alert; a null or any other value
                                                // routes at once in the else branch. Both paths
                                                // route in the same way and then finish this screen.
                                                if(finished != null && finished == 1) {   // 表示本轮练习结束
                                                    new AlertDialog.Builder(AdaptiveTestAnalysisAdaptActivity.this)
                                                            .setTitle("提示")   // 提示框标题
                                                            .setMessage("本轮练习完成，获取的推荐内容是新轮次的内容！")   // 提示消息
                                                            .setPositiveButton("确定", (dialog, which) -> {      // 确定按钮点击事件
                                                                if(type == 1) {
                                                                    // Parses the body object as a PaperPraxisBean; only
                                                                    // the itemType of its first content item decides
                                                                    // which screen opens.
                                                                    PaperPraxisBean jsonPaperPraxisBean = JSONObject.parseObject(jsonObject.getJSONObject("body").toJSONString(), PaperPraxisBean.class);

                                                                    // itemType is a numeric string: for example "9"
                                                                    // parses to 9 and opens the writing screen, and "4"
                                                                    // opens AdaptiveTest121AdaptActivity. A value
                                                                    // outside the listed cases starts nothing, but
                                                                    // finish still runs.
                                                                    Integer itemType = Integer.parseInt(jsonPaperPraxisBean.getContent().get(0).getItemType());
                                                                    switch (itemType) {
                                                                        case 2:
                                                                        case 3:
                                                                        case 10:
                                                                        {
                                                                            // 打开单个练习的页面
                                                                            Intent intent12 = new Intent(AdaptiveTestAnalysisAdaptActivity.this, AdaptiveTest12nAdaptActivity.class);
                                                                            intent12.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                                                            Bundle bundle12 = new Bundle();
                                                                            // Each practice screen gets the same three keys this
                                                                            // screen reads, with the overall counts from the
                                                                            // progress reply rather than the counts this screen
                                                                            // was launched with.
                                                                            bundle12.putSerializable("flag_adaptive_praxis_bean", jsonPaperPraxisBean);
                                                                            bundle12.putInt("flag_done_praxis_num", donePraxis);
                                                                            bundle12.putInt("flag_total_praxis_num", totalPraxis);
                                                                            intent12.putExtras(bundle12);

                                                                            startActivity(intent12);

                                                                            break;
                                                                        }
                                                                        case 1:
                                                                        case 4:
                                                                        case 8:
                                                                        {
                                                                            // 打开单个练习的页面
                                                                            Intent intent121 = new Intent(AdaptiveTestAnalysisAdaptActivity.this, AdaptiveTest121AdaptActivity.class);
                                                                            intent121.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                                                            Bundle bundle121 = new Bundle();
                                                                            bundle121.putSerializable("flag_adaptive_praxis_bean", jsonPaperPraxisBean);
                                                                            bundle121.putInt("flag_done_praxis_num", donePraxis);
                                                                            bundle121.putInt("flag_total_praxis_num", totalPraxis);
                                                                            intent121.putExtras(bundle121);

                                                                            startActivity(intent121);
                                                                            break;
                                                                        }
                                                                        case 5:
                                                                        case 9:
                                                                        {
                                                                            // 打开单个练习的页面
                                                                            Intent intentWritingWriting = new Intent(AdaptiveTestAnalysisAdaptActivity.this, AdaptiveTestWritingAdaptActivity.class);
                                                                            intentWritingWriting.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                                                            Bundle bundleWritingWriting = new Bundle();
                                                                            bundleWritingWriting.putSerializable("flag_adaptive_praxis_bean", jsonPaperPraxisBean);
                                                                            bundleWritingWriting.putInt("flag_done_praxis_num", donePraxis);
                                                                            bundleWritingWriting.putInt("flag_total_praxis_num", totalPraxis);
                                                                            intentWritingWriting.putExtras(bundleWritingWriting);

                                                                            startActivity(intentWritingWriting);
                                                                            break;
                                                                        }
                                                                    }
                                                                } else if(type == 2) {
                                                                    // 如果返回的是解析数据
                                                                    Intent intent = new Intent(AdaptiveTestAnalysisAdaptActivity.this, AdaptiveTestAnalysisAdaptActivity.class);
                                                                    // 设置标志位
                                                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                    // 通过bundle存放要给新页面传递的参数
                                                                    Bundle bundle = new Bundle();

                                                                    // Cast to ArrayList so the list can go into
                                                                    // putSerializable, since the List interface is not
                                                                    // Serializable.
                                                                    ArrayList<PaperPraxisAdaptBean.ContentBean.KnowAnalysisBean> knowAnalysisList = (ArrayList<PaperPraxisAdaptBean.ContentBean.KnowAnalysisBean>) JSON.parseArray(jsonObject.getJSONArray("body").toJSONString(),
                                                                            PaperPraxisAdaptBean.ContentBean.KnowAnalysisBean.class);
                                                                    bundle.putSerializable("flag_adaptive_praxis_bean", knowAnalysisList);
                                                                    bundle.putInt("flag_done_praxis_num", donePraxis);
                                                                    bundle.putInt("flag_total_praxis_num", totalPraxis);

                                                                    // The know id and name come from the first analysis
                                                                    // item, with an empty string when the list is empty
                                                                    // or the value is blank, so the new instance always
                                                                    // receives both keys.
                                                                    if(knowAnalysisList != null && knowAnalysisList.size() > 0 && StringUtils.isNotBlank(knowAnalysisList.get(0).getTkKnowId())) {
                                                                        bundle.putString("flag_know_id", knowAnalysisList.get(0).getTkKnowId());
                                                                    } else {
                                                                        bundle.putString("flag_know_id", "");
                                                                    }

                                                                    if(knowAnalysisList != null && knowAnalysisList.size() > 0 && StringUtils.isNotBlank(knowAnalysisList.get(0).getKnowName())) {
                                                                        bundle.putString("flag_know_name", knowAnalysisList.get(0).getKnowName());
                                                                    } else {
                                                                        bundle.putString("flag_know_name", "");
                                                                    }

                                                                    // 存放数据
                                                                    intent.putExtras(bundle);
                                                                    startActivity(intent);
                                                                }
                                                                // Runs after whichever branch was taken, including a
                                                                // type other than 1 or 2, which closes this screen
                                                                // without opening another.
                                                                finish();
                                                            }).show();
                                                } else {
                                                    // 如果返回的121的数据
                                                    if (type == 1) {
                                                        PaperPraxisBean jsonPaperPraxisBean = JSONObject.parseObject(jsonObject.getJSONObject("body").toJSONString(), PaperPraxisBean.class);

                                                        Integer itemType = Integer.parseInt(jsonPaperPraxisBean.getContent().get(0).getItemType());
                                                        // The same itemType grouping as the confirm handler:
                                                        // 2, 3 and 10; 1, 4 and 8; 5 and 9.
                                                        switch (itemType) {
                                                            case 2:
                                                            case 3:
                                                            case 10:
                                                            {
                                                                // 打开单个练习的页面
                                                                Intent intent12 = new Intent(AdaptiveTestAnalysisAdaptActivity.this, AdaptiveTest12nAdaptActivity.class);
                                                                intent12.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                                                Bundle bundle12 = new Bundle();
                                                                bundle12.putSerializable("flag_adaptive_praxis_bean", jsonPaperPraxisBean);
                                                                bundle12.putInt("flag_done_praxis_num", donePraxis);
                                                                bundle12.putInt("flag_total_praxis_num", totalPraxis);
                                                                intent12.putExtras(bundle12);

                                                                startActivity(intent12);

                                                                break;
                                                            }
                                                            case 1:
                                                            case 4:
                                                            case 8:
                                                            {
                                                                // 打开单个练习的页面
                                                                Intent intent121 = new Intent(AdaptiveTestAnalysisAdaptActivity.this, AdaptiveTest121AdaptActivity.class);
                                                                intent121.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                                                Bundle bundle121 = new Bundle();
                                                                bundle121.putSerializable("flag_adaptive_praxis_bean", jsonPaperPraxisBean);
                                                                bundle121.putInt("flag_done_praxis_num", donePraxis);
                                                                bundle121.putInt("flag_total_praxis_num", totalPraxis);
                                                                intent121.putExtras(bundle121);

                                                                startActivity(intent121);
                                                                break;
                                                            }
                                                            case 5:
                                                            case 9:
                                                            {
                                                                // 打开单个练习的页面
                                                                Intent intentWritingWriting = new Intent(AdaptiveTestAnalysisAdaptActivity.this, AdaptiveTestWritingAdaptActivity.class);
                                                                intentWritingWriting.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                                                Bundle bundleWritingWriting = new Bundle();
                                                                bundleWritingWriting.putSerializable("flag_adaptive_praxis_bean", jsonPaperPraxisBean);
                                                                bundleWritingWriting.putInt("flag_done_praxis_num", donePraxis);
                                                                bundleWritingWriting.putInt("flag_total_praxis_num", totalPraxis);
                                                                intentWritingWriting.putExtras(bundleWritingWriting);

                                                                startActivity(intentWritingWriting);
                                                                break;
                                                            }
                                                        }
                                                    } else if(type == 2) {
                                                        // 如果返回的是解析数据
                                                        Intent intent = new Intent(AdaptiveTestAnalysisAdaptActivity.this, AdaptiveTestAnalysisAdaptActivity.class);
                                                        // 设置标志位
                                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                        // 通过bundle存放要给新页面传递的参数
                                                        Bundle bundle = new Bundle();

                                                        ArrayList<PaperPraxisAdaptBean.ContentBean.KnowAnalysisBean> knowAnalysisList = (ArrayList<PaperPraxisAdaptBean.ContentBean.KnowAnalysisBean>) JSON.parseArray(jsonObject.getJSONArray("body").toJSONString(),
                                                                PaperPraxisAdaptBean.ContentBean.KnowAnalysisBean.class);
                                                        bundle.putSerializable("flag_adaptive_praxis_bean", knowAnalysisList);
                                                        bundle.putInt("flag_done_praxis_num", donePraxis);
                                                        bundle.putInt("flag_total_praxis_num", totalPraxis);

                                                        if(knowAnalysisList != null && knowAnalysisList.size() > 0 && StringUtils.isNotBlank(knowAnalysisList.get(0).getTkKnowId())) {
                                                            bundle.putString("flag_know_id", knowAnalysisList.get(0).getTkKnowId());
                                                        } else {
                                                            bundle.putString("flag_know_id", "");
                                                        }

                                                        if(knowAnalysisList != null && knowAnalysisList.size() > 0 && StringUtils.isNotBlank(knowAnalysisList.get(0).getKnowName())) {
                                                            bundle.putString("flag_know_name", knowAnalysisList.get(0).getKnowName());
                                                        } else {
                                                            bundle.putString("flag_know_name", "");
                                                        }

                                                        // 存放数据
                                                        intent.putExtras(bundle);
                                                        startActivity(intent);
                                                    }
                                                    // Finishes this screen for any type, as the confirm
                                                    // handler does.
                                                    finish();
                                                }

                                            }
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            // Reached when the recommendation succeeded but the
                                            // progress request failed; the recommendation is
                                            // dropped and the user stays on this screen.
                                            dismissObtainAdaptivePraxisDialog();
                                            ToastUtils.showShort(AdaptiveTestAnalysisAdaptActivity.this, "请求失败");
                                        }

                                        @Override
                                        public void onComplete() {

                                        }
                                    });
                        } else {
                            // A non-200 or empty recommendation skips the progress request
                            // entirely.
                            dismissObtainAdaptivePraxisDialog();
                            ToastUtils.showShort(AdaptiveTestAnalysisAdaptActivity.this, "暂无数据");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure of the progress request shows the same toast in its own
                        // onError.
                        dismissObtainAdaptivePraxisDialog();
                        ToastUtils.showShort(AdaptiveTestAnalysisAdaptActivity.this, "请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Public entry point to the same fetch that the next button starts on the fragment's last
     * item.
     */
    public void  go2NewActivity() {
        obtainAdaptivePraxis();
    }
}
