/*
 * Runs one adaptive practice screen. It reads a question type, a study-path entry and a question
 * paper from the launching Intent, shows a task bar with the knowledge point, mastery progress and
 * remaining question count, and pages between a question fragment and an answer-sheet fragment.
 * The question fragment reports the current question index through a scroll listener, and that
 * shared index drives the toolbar icons and the favorite toggle on mTestPaperBean's content list.
 * When a submission result arrives through go2NewActivity, the activity chains network calls: it
 * fetches the next study path, then that point's adaptive questions, then starts the screen
 * matching the first question's type and finishes itself. Every request runs on a new thread,
 * delivers its result on the main thread and shows a loading popup while pending. The fields set
 * in initViewConfig must be filled before loadNetData uses them.
 */
package rzx.com.adultenglish.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.AttachPopupView;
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
import rzx.com.adultenglish.bean.AdaptivePraxisSubmitBackBean;
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.bean.PaperPraxisBean;
import rzx.com.adultenglish.bean.ResetByKnowBackBean;
import rzx.com.adultenglish.bean.SubTypesBean;
import rzx.com.adultenglish.fragment.MultiSheetFragment;
import rzx.com.adultenglish.fragment.MultiTestFragment;
import rzx.com.adultenglish.listener.TestFragmentRvScrollListener;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.StatusBarUtils;
import rzx.com.adultenglish.utils.ToastUtils;

/**
 * Hosts the two-page test pager and reacts to network results. All request callbacks are observed
 * on the main thread, so the views and fields they touch are only changed from there.
 */
public class AdaptiveTestMn2nActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.ll_task_bar)
    LinearLayout ll_taskBar;

    @BindView(R.id.iv_sheet)
    ImageView ivSheet;

    @BindView(R.id.iv_config)
    ImageView ivConfig;

    @BindView(R.id.iv_fav)
    ImageView ivFav;

    @BindView(R.id.iv_arrow)
    ImageView ivArrow;

    @BindView(R.id.viewpager)
    ViewPager viewPager;

    /**
     * Task-bar rows and text views are looked up by findViewbyIds rather than by view binding.
     * They stay null until that method runs, so every task-bar setter depends on it having been
     * called first.
     */
    LinearLayout ll_knowPoint,ll_masterProgress,ll_workload;
    TextView tv_knowPoint,tv_masterProgress,tv_workload;
    ProgressBar pb_masterProgress;
    private List<BaseFragment> baseFragmentList;
    //答题卡布局
    MultiSheetFragment sheetFragment;
    //试题布局
    MultiTestFragment testFragment;


    /**
     * Filled from the flag_study_path extra; loadNetData passes it straight to
     * setDataToTaskTabInfo.
     */
    private SubTypesBean mSubTypesBean;//学习路径实体类
    /**
     * Read from flag_itemtype and forwarded unchanged to every next screen and request, so the
     * study path and reset calls stay on the same question type.
     */
    private String mItemType = null;//用于获取学习路径实体类
    /**
     * Exposed through getTestPagerBean. Its content list is indexed by latestRecyclerViewPosition,
     * and each item's collect flag is changed in place after a successful favorite request.
     */
    private PaperPraxisBean mTestPaperBean = null;//当前的试卷bean

    //当前选中的那条数据的position、用于判断是否收藏、是否展开解析列表
    private int previousRecyclerViewPosition = -1;
    /**
     * Both positions start at -1 and are overwritten by the question fragment's scroll listener.
     * latestRecyclerViewPosition is the index read for the favorite icon and the favorite
     * requests.
     */
    private int latestRecyclerViewPosition = -1;

    /**
     * Set from the study path entry or from a submit result. If neither task-bar setter has run,
     * it is still null when passed to the knowledge-point screen.
     */
    private String mStudyknowId=null;//用于跳转到知识点详情



    @Override
    protected void initStatusBar() {
        StatusBarUtils.setStatusBar(this, true, true);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_adaptive_test12n;
    }

    /**
     * Reads the three extras, sets up the toolbar with an up arrow and a fixed title, registers
     * the page listener and looks up the task-bar views. Each extra stays null when the Intent
     * carries no bundle.
     */
    @Override
    protected void initViewConfig() {
        if (getIntent().getExtras()!=null){
            Bundle bundle=getIntent().getExtras();
            mItemType=bundle.getString("flag_itemtype");
            mSubTypesBean= (SubTypesBean) bundle.getSerializable("flag_study_path");//知识点情况
            mTestPaperBean= (PaperPraxisBean) bundle.getSerializable("flag_adaptive_praxis_bean");//检测题目
        }
        //(1)设置标题栏
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);// home回退按钮生效
            actionBar.setTitle("不定项");
        }

        //页面滑动监听
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Page 0 holds the questions and page 1 the answer sheet. The toolbar icons are
            // refreshed on each page change so that they only show on page 0.
            @Override
            public void onPageSelected(int i) {
                updateToolBarMenuStatus();//更新标题栏按钮状态
                if (i==1){//跳转到答题卡界面,音频停止
                    getTestFragment().pauseAllMediaPlayer();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Must run before loadNetData fills the task bar, because setDataToTaskTabInfo writes into
        // the views found here.
        findViewbyIds();
    }


    /**
     * Fills the task bar first, then builds the pager. The pager is only built when the paper has
     * questions, so an empty paper leaves it without an adapter.
     */
    @Override
    protected void loadNetData() {
        setDataToTaskTabInfo(mSubTypesBean);//任务栏信息
        setDataToView();//设置要显示的数据
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {//头部标题栏点击
            onToolBarAndMenuBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        onToolBarAndMenuBackPressed();
    }

    /**
     * One ButterKnife handler covers all the toolbar and task-bar clicks. Each case either
     * delegates to a helper or toggles views directly.
     */
    @OnClick({R.id.iv_arrow,R.id.iv_fav,R.id.iv_config,R.id.iv_sheet,R.id.tv_know_point})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.iv_arrow:
                // The arrow collapses the mastery and workload rows only when both are visible; in
                // any other state both are shown. Image level 1 is the collapsed arrow and level 0
                // the expanded one.
                if (ll_masterProgress.getVisibility()==View.VISIBLE&&ll_workload.getVisibility()==View.VISIBLE){
                    ivArrow.setImageLevel(1);
                    ll_masterProgress.setVisibility(View.GONE);
                    ll_workload.setVisibility(View.GONE);
                }else {
                    ivArrow.setImageLevel(0);
                    ll_masterProgress.setVisibility(View.VISIBLE);
                    ll_workload.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_fav:
                delFavClick();
                break;
            case R.id.iv_config:
                dealTextConfigClick();
                break;
            case R.id.iv_sheet:
                // On the question page this moves the pager to the answer sheet at index 1. Once
                // page 1 is selected, updateToolBarMenuStatus hides the sheet icon.
                if (viewPager!=null&&viewPager.getCurrentItem()==0) {//题目页面
                    if (viewPager.getCurrentItem() == 0) {
                        viewPager.setCurrentItem(1);
                    } else if (viewPager.getCurrentItem() == 1) {
                        viewPager.setCurrentItem(0);
                    }
                }
                break;
            case R.id.tv_know_point:
                //跳转页面至知识点
                Intent intent=new Intent(this,KnowStudyDetailActivity.class);
                // The knowledge point id goes to KnowStudyDetailActivity under key_know_id. It is
                // the tkId last written by one of the task-bar setters.
                Bundle bundle=new Bundle();
                bundle.putString("key_know_id",mStudyknowId);
                intent.putExtras(bundle);
                startActivity(intent);
                break;

        }
    }

    private void findViewbyIds(){
        ll_knowPoint=findViewById(R.id.ll_know_point);
        ll_masterProgress=findViewById(R.id.ll_master_progress);
        ll_workload=findViewById(R.id.ll_workload);

        tv_knowPoint=findViewById(R.id.tv_know_point);
        pb_masterProgress=findViewById(R.id.pb_master_progress);
        tv_masterProgress=findViewById(R.id.tv_master_progress);
        tv_workload=findViewById(R.id.tv_workload);
    }


    /**
     * 设置要显示的数据
     */
    private void setDataToView() {
        // Without questions no fragments are created, so getTestFragment keeps returning null and
        // the font buttons skip their redraw.
        if (mTestPaperBean == null || mTestPaperBean.getContent() == null || mTestPaperBean.getContent().isEmpty())
            return;

        //（1）存放试题的fragment
        testFragment = (MultiTestFragment) MultiTestFragment.instantiate(this, MultiTestFragment.class.getName(), null);
        //题目位置变化监听
        testFragment.setTestFragmentRvScrollListener(new TestFragmentRvScrollListener() {
            // Each question change is stored before the toolbar refresh, so the favorite icon
            // reflects the question now on screen.
            @Override
            public void onTestPositionChange(int previousPosition, int lastestPosition) {//更新view状态
                previousRecyclerViewPosition = previousPosition;
                latestRecyclerViewPosition = lastestPosition;
                updateToolBarMenuStatus();
            }
        });
        //（2）答题卡界面
        sheetFragment = (MultiSheetFragment) MultiSheetFragment.instantiate(this, MultiSheetFragment.class.getName(), null);


        //（3）做一个集合合并二者，并使用Adapter
        baseFragmentList = new ArrayList<>();
        // Insertion order sets the pager index: the question fragment is page 0 and the sheet is
        // page 1. This matches the index checks in the page listener and in
        // updateToolBarMenuStatus.
        baseFragmentList.add(testFragment);
        baseFragmentList.add(sheetFragment);

        TestVpAdapter testVpAdapter=new TestVpAdapter(this,getSupportFragmentManager(),baseFragmentList);
        viewPager.setAdapter(testVpAdapter);
        // With a list of two, a limit of 2 keeps both fragments alive while the other page is
        // selected, so the question fragment keeps its state while the sheet is shown.
        viewPager.setOffscreenPageLimit(baseFragmentList.size());
    }


    /**
     * 更新menu状态
     */
    public void updateToolBarMenuStatus() {
        // Returns early when no paper was passed in. On page 0 it shows the favorite, sheet and
        // font icons and picks the favorite image level from the current question's collect flag;
        // on any other page it hides all three. Visibility is only set when it differs from the
        // current value.
        if (mTestPaperBean == null) return;
        if (viewPager.getCurrentItem() == 0) {//第一页
            if (ivFav.getVisibility() !=View.VISIBLE)
                ivFav.setVisibility(View.VISIBLE);
            if (ivSheet.getVisibility() !=View.VISIBLE)
                ivSheet.setVisibility(View.VISIBLE);
            if (ivConfig.getVisibility() !=View.VISIBLE)
                ivConfig.setVisibility(View.VISIBLE);

            //跳转回来后修改收藏状态
            boolean isFav = mTestPaperBean.getContent().get(latestRecyclerViewPosition).isCollect();
            // Level 1 is the collected image and level 0 the uncollected one. The favorite request
            // callbacks set the same levels after a successful request.
            if (isFav) {//已经收藏，则取消收藏按钮变色
                ivFav.setImageLevel(1);
            } else {
                ivFav.setImageLevel(0);
            }
        } else {
            if (ivFav.getVisibility() != View.GONE)
                ivFav.setVisibility(View.GONE);
            if (ivSheet.getVisibility() !=View.GONE)
                ivSheet.setVisibility(View.GONE);
            if (ivConfig.getVisibility() !=View.GONE)
                ivConfig.setVisibility(View.GONE);
        }
    }

    /**
     * 用户收藏或取消收藏操作
     */
    public void delFavClick() {
        // Skips when the paper has no questions or the current question entry is null. Otherwise
        // the current collect flag decides whether to remove or add the favorite.
        if (mTestPaperBean == null
                || mTestPaperBean.getContent() == null
                || mTestPaperBean.getContent().isEmpty()
                || mTestPaperBean.getContent().get(latestRecyclerViewPosition) == null)
            return;

        if (mTestPaperBean.getContent().get(latestRecyclerViewPosition).isCollect()) {//已经收藏，执行取消收藏操作
            // Sends the device id and the current question's item id. The loading popup is stored
            // in cancelFavDialog so that both onNext and onError can dismiss it.
            getUserApi().delFavorite(SpUtils.getPrDeviceId(), "1", "", mTestPaperBean.getContent().get(latestRecyclerViewPosition).getItemId())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<HttpResult<Object>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            cancelFavDialog = new XPopup.Builder(AdaptiveTestMn2nActivity.this).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();
                        }

                        @Override
                        public void onNext(HttpResult<Object> objectHttpResult) {
                            if (cancelFavDialog != null && cancelFavDialog.isShow()) {
                                cancelFavDialog.dismiss();
                                cancelFavDialog = null;
                            }
                            // Only a status of 200 clears the local collect flag and switches the
                            // icon. Any other status, or an error, leaves both unchanged and shows
                            // a failure toast.
                            if (objectHttpResult.getStatus() == 200) {
                                mTestPaperBean.getContent().get(latestRecyclerViewPosition).setCollect(false);
                                ivFav.setImageLevel(0);
                                ToastUtils.showShort(AdaptiveTestMn2nActivity.this, "取消收藏成功");
                            } else {
                                ToastUtils.showShort(AdaptiveTestMn2nActivity.this, "请求失败");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (cancelFavDialog != null && cancelFavDialog.isShow()) {
                                cancelFavDialog.dismiss();
                                cancelFavDialog = null;
                            }
                            ToastUtils.showShort(AdaptiveTestMn2nActivity.this, "请求失败");
                        }

                        @Override
                        public void onComplete() {

                        }
                    });

        } else {//执行收藏操作
            // Mirrors the removal branch: it sends the same arguments to addFavorite and uses its
            // own popup field, favDialog. On status 200 it sets the collect flag and moves the
            // icon to level 1.
            getUserApi().addFavorite(SpUtils.getPrDeviceId(), "1", "", mTestPaperBean.getContent().get(latestRecyclerViewPosition).getItemId())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<HttpResult<Object>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            //显示loading...
                            favDialog = new XPopup.Builder(AdaptiveTestMn2nActivity.this).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();
                        }

                        @Override
                        public void onNext(HttpResult<Object> objectHttpResult) {
                            if (favDialog != null && favDialog.isShow()) {
                                favDialog.dismiss();
                                favDialog = null;
                            }
                            if (objectHttpResult.getStatus() == 200) {
                                mTestPaperBean.getContent().get(latestRecyclerViewPosition).setCollect(true);
                                ivFav.setImageLevel(1);
                                ToastUtils.showShort(AdaptiveTestMn2nActivity.this, "收藏成功");
                            } else {
                                ToastUtils.showShort(AdaptiveTestMn2nActivity.this, "请求失败");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (favDialog != null && favDialog.isShow()) {
                                favDialog.dismiss();
                                favDialog = null;
                            }
                            ToastUtils.showShort(AdaptiveTestMn2nActivity.this, "请求失败");
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Loading popups for the two favorite requests. Each is set in onSubscribe and cleared to null
     * once dismissed.
     */
    BasePopupView cancelFavDialog, favDialog;

    /**
     * 字体配置
     */
    public void dealTextConfigClick() {
        // Does nothing when the paper has no questions. Otherwise it opens a popup attached to the
        // toolbar offering three font sizes, 14, 16 and 19. The saved size decides which entry is
        // colored green; a saved size outside these three leaves none highlighted.
        if (mTestPaperBean == null
                || mTestPaperBean.getContent() == null
                || mTestPaperBean.getContent().isEmpty())
            return;
        new XPopup.Builder(this).hasShadowBg(false).atView(toolbar).asCustom(new AttachPopupView(this) {
            @Override
            protected int getImplLayoutId() {
                return R.layout.layout_more_config;
            }

            @Override
            protected void onCreate() {
                super.onCreate();
                if (SpUtils.getTextSize() == 14) {
                    TextView tvSize14 = findViewById(R.id.tv_size14);
                    tvSize14.setTextColor(getResources().getColor(R.color.colorGreen));
                } else if (SpUtils.getTextSize() == 16) {
                    TextView tvSize16 = findViewById(R.id.tv_size16);
                    tvSize16.setTextColor(getResources().getColor(R.color.colorGreen));
                } else if (SpUtils.getTextSize() == 19) {
                    TextView tvSize19 = findViewById(R.id.tv_size19);
                    tvSize19.setTextColor(getResources().getColor(R.color.colorGreen));
                }
                // Each size button saves its size and redraws the question list through its
                // adapter, but only when the question fragment and its adapter exist. The popup
                // closes in every case.
                findViewById(R.id.tv_size14).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getTestFragment() != null && getTestFragment().getAdapter() != null) {
                            SpUtils.setTextSize(14);
                            getTestFragment().getAdapter().notifyDataSetChanged();
                        }
                        dismiss();
                    }
                });
                findViewById(R.id.tv_size16).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getTestFragment() != null && getTestFragment().getAdapter() != null) {
                            SpUtils.setTextSize(16);
                            getTestFragment().getAdapter().notifyDataSetChanged();
                        }
                        dismiss();
                    }
                });
                findViewById(R.id.tv_size19).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getTestFragment() != null && getTestFragment().getAdapter() != null) {
                            SpUtils.setTextSize(19);
                            getTestFragment().getAdapter().notifyDataSetChanged();
                        }
                        dismiss();
                    }
                });
            }
        }).show();
    }


    /**
     * toolbar返回按钮被点击
     */
    public void onToolBarAndMenuBackPressed() {
        // Both the toolbar up arrow and the system back key end here, so the screen closes without
        // any confirmation.
        finish();//直接退出本页面
    }


    /**
     * 试卷习题对象
     * @return
     */
    public PaperPraxisBean getTestPagerBean(){
        // Returns the paper passed in through the Intent, or null if none was passed.
        return mTestPaperBean;
    }

    /**
     * 页面view
     * @return
     */
    public ViewPager getViewPager(){
        // Returns the bound pager as it is.
        if (viewPager!=null){
            return viewPager;
        }else {
            return null;
        }
    }

    /**
     * 获取题目fragment
     * @return
     */
    public MultiTestFragment getTestFragment(){
        // Returns the question fragment created in setDataToView. It is null until then, and stays
        // null for a paper without questions.
        if (testFragment!=null){
            return testFragment;
        }else {
            return null;
        }
    }


    /**
     * 更新任务栏信息
     * @param adaptivePraxisSubmitBackBean
     */
    public void updateTaskTabInfo(AdaptivePraxisSubmitBackBean adaptivePraxisSubmitBackBean){
        // Updates the task bar from a submit result the same way setDataToTaskTabInfo does from
        // the study path, but does not change the bar's visibility. For a result with master
        // progress 60 and 5 remaining questions, the bar is set to 60 and the texts read 60% and
        // 5+道题.
        mStudyknowId=adaptivePraxisSubmitBackBean.getTkId();
        // The name is underlined with an HTML u tag; an empty or null name clears the text
        // instead.
        tv_knowPoint.setText(TextUtils.isEmpty(adaptivePraxisSubmitBackBean.getName())?"":Html.fromHtml("<u>"+adaptivePraxisSubmitBackBean.getName()+"</u>"));
        pb_masterProgress.setProgress(adaptivePraxisSubmitBackBean.getMasterProgress());
        tv_masterProgress.setText(adaptivePraxisSubmitBackBean.getMasterProgress()+"%");
        tv_workload.setText(adaptivePraxisSubmitBackBean.getRemainingPraxis()+"+道题");
    }

    /**
     * 设置任务栏内容
     * @param mSubTypesBean
     */
    private void setDataToTaskTabInfo(SubTypesBean mSubTypesBean){
        // Needs the task-bar views from findViewbyIds. It also makes the task bar visible and
        // stores tkId as the id used by the knowledge-point click.
        mStudyknowId=mSubTypesBean.getTkId();
        ll_taskBar.setVisibility(View.VISIBLE);
        tv_knowPoint.setText(TextUtils.isEmpty(mSubTypesBean.getKnowName())?"":Html.fromHtml("<u>"+mSubTypesBean.getKnowName()+"</u>"));
        pb_masterProgress.setProgress(mSubTypesBean.getMasterProgress());
        tv_masterProgress.setText(mSubTypesBean.getMasterProgress()+"%");
        tv_workload.setText(mSubTypesBean.getRemainingPraxis()+"+道题");
    }

    /**
     * 跳转到新的activity
     * @param adaptivePraxisSubmitBackBean
     */
    public void go2NewActivity(AdaptivePraxisSubmitBackBean adaptivePraxisSubmitBackBean){
        // A null result is ignored. A passed result first shows a non-cancelable congratulation
        // dialog and loads the next study path only after its button is pressed; any other result
        // loads the next study path at once.
        if (adaptivePraxisSubmitBackBean==null){
            return;
        }
        if (adaptivePraxisSubmitBackBean.isPassStatus()){//通过了
            new AlertDialog.Builder(this)
                    .setTitle("恭喜")
                    .setMessage("您已通过该知识点，继续下一个知识点的学习吧！")
                    .setCancelable(false)
                    .setPositiveButton("好的", (di, i) -> {
                        obtainStudyPath();
                    }).show();
        }else {//没有通过
            obtainStudyPath();
        }
    }

    /**
     * 获取学习路径
     */
    private void obtainStudyPath(){
        // Asks the server for the next study path entry of the current question type. Status 200
        // with a result chains to obtainAdaptivePraxis and leaves the loading popup open for it;
        // 200 without a result means every point of this type is passed; anything else shows a
        // no-data toast.
        getUserApi().obtainStudyPath(SpUtils.getPrDeviceId(),mItemType)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<SubTypesBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Added to loadDisposables so onDestroy can dispose it before its
                        // callbacks reach a finished activity.
                        loadDisposables.add(d);
                        obtainStudyPathDialog = new XPopup.Builder(AdaptiveTestMn2nActivity.this).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();
                    }

                    @Override
                    public void onNext(HttpResult<SubTypesBean> subTypesBeanHttpResult) {
                        if (subTypesBeanHttpResult.getStatus() == 200 && subTypesBeanHttpResult.getResult() != null) {//有数据则进行跳转
                            obtainAdaptivePraxis(subTypesBeanHttpResult.getResult());
                        } else if (subTypesBeanHttpResult.getStatus() == 200 && subTypesBeanHttpResult.getResult() == null) {//意味着这个题型已经到头了，是否需要再来一次
                            // The popup is closed before the dialog offers two choices: finish the
                            // screen, or reset the type and start over.
                            dismissObtainStudyPathDialog();
                            new AlertDialog.Builder(AdaptiveTestMn2nActivity.this)
                                    .setTitle("提示")
                                    .setMessage("您已通过该题型下所有知识点，是否再学一遍？")
                                    .setCancelable(false)
                                    .setNegativeButton("不用了", (di, i) -> {
                                        AdaptiveTestMn2nActivity.this.finish();//退出当前测验界面
                                    })
                                    .setPositiveButton("再学一遍", (di, i) -> {
                                        //重置该题型下所有知识点
                                        resetUserAbilityByItemType();
                                    }).show();
                        } else {
                            dismissObtainStudyPathDialog();
                            ToastUtils.showShort(AdaptiveTestMn2nActivity.this, "暂无数据");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissObtainStudyPathDialog();
                        ToastUtils.showShort(AdaptiveTestMn2nActivity.this, "请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private BasePopupView resetByItemTypeDialog;
    //重置用户的能力对象，按照题型
    private void resetUserAbilityByItemType() {
        // Resets the user's progress for the current question type. On status 200 it requests the
        // study path again, which restarts the chain for that type.
        getUserApi().resetUserAbilityByItemType(SpUtils.getPrDeviceId(), mItemType)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        resetByItemTypeDialog = new XPopup.Builder(AdaptiveTestMn2nActivity.this).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();
                    }

                    @Override
                    public void onNext(HttpResult<Object> objectHttpResult) {
                        if (resetByItemTypeDialog != null && resetByItemTypeDialog.isShow()) {
                            resetByItemTypeDialog.dismiss();
                            resetByItemTypeDialog = null;
                        }
                        if (objectHttpResult.getStatus() == 200) {
                            //重置后再请求知识点
                            //更新AI分析推送提示
                            if (!SpUtils.isShowAiPushTip()) {
                                // Turns the AI push tip flag on if it is off, and leaves it as it
                                // is when already on.
                                SpUtils.setShowAiPushTip(true);
                            }
                            obtainStudyPath();
                        } else {
                            ToastUtils.showShort(AdaptiveTestMn2nActivity.this, "请求失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (resetByItemTypeDialog != null && resetByItemTypeDialog.isShow()) {
                            resetByItemTypeDialog.dismiss();
                            resetByItemTypeDialog = null;
                        }
                        ToastUtils.showShort(AdaptiveTestMn2nActivity.this, "请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private BasePopupView resetByKnowIdDialog;
    /**
     * 根据知识点id重置用户能力对象
     */
    private void resetUserAbilityByKnowId(SubTypesBean subTypesBean) {
        getUserApi().resetUserAbilityByKnow(SpUtils.getPrDeviceId(), subTypesBean.getKnowId())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<ResetByKnowBackBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        resetByKnowIdDialog = new XPopup.Builder(AdaptiveTestMn2nActivity.this).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();
                    }

                    @Override
                    public void onNext(HttpResult<ResetByKnowBackBean> resetByKnowBackBeanHttpResult) {
                        if (resetByKnowIdDialog != null && resetByKnowIdDialog.isShow()) {
                            resetByKnowIdDialog.dismiss();
                            resetByKnowIdDialog = null;
                        }
                        if (resetByKnowBackBeanHttpResult.getStatus() == 200 && resetByKnowBackBeanHttpResult.getResult() != null) {
                            SubTypesBean subTypesBean1 = new SubTypesBean();
                            subTypesBean1.setKnowId(resetByKnowBackBeanHttpResult.getResult().getKnowId());
                            subTypesBean1.setTkId(resetByKnowBackBeanHttpResult.getResult().getTkId());
                            subTypesBean1.setMasterProgress(resetByKnowBackBeanHttpResult.getResult().getMasterProgress());
                            subTypesBean1.setKnowName(resetByKnowBackBeanHttpResult.getResult().getKnowName());
                            subTypesBean1.setRemainingPraxis(resetByKnowBackBeanHttpResult.getResult().getRemainingPraxis());
                            obtainAdaptivePraxis(subTypesBean1);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (resetByKnowIdDialog != null && resetByKnowIdDialog.isShow()) {
                            resetByKnowIdDialog.dismiss();
                            resetByKnowIdDialog = null;
                        }
                        ToastUtils.showShort(AdaptiveTestMn2nActivity.this, "请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Loading popup shared by the study path and adaptive praxis requests. obtainStudyPath opens
     * it and obtainAdaptivePraxis reuses it while it is still showing, so the chained requests
     * show a single popup.
     */
    private BasePopupView obtainStudyPathDialog;
    /**
     * Collects the subscriptions of the two loading requests; onDestroy clears it.
     */
    private final CompositeDisposable loadDisposables = new CompositeDisposable();

    /**
     * Dismisses the popup only when it is showing, but always clears the field, so the next
     * request opens a new one.
     */
    private void dismissObtainStudyPathDialog() {
        if (obtainStudyPathDialog != null && obtainStudyPathDialog.isShow()) {
            obtainStudyPathDialog.dismiss();
        }
        obtainStudyPathDialog = null;
    }
    /**
     * 获取适应性检测数据
     * @param subTypesBean
     */
    private void obtainAdaptivePraxis(SubTypesBean subTypesBean) {
        // Fetches the adaptive questions for a knowledge point by its tkId. It then opens the
        // screen matching the first question's item type, passing the same three extras that
        // initViewConfig reads.
        getUserApi().obtainAdaptivePraxis(SpUtils.getPrDeviceId(), subTypesBean.getTkId())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<PaperPraxisBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        loadDisposables.add(d);
                        // Reuses the popup left open by obtainStudyPath and opens a new one only
                        // if none is showing.
                        if (obtainStudyPathDialog == null || !obtainStudyPathDialog.isShow()) {
                            obtainStudyPathDialog = new XPopup.Builder(AdaptiveTestMn2nActivity.this).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();
                        }
                    }

                    @Override
                    public void onNext(HttpResult<PaperPraxisBean> paperPraxisBeanHttpResult) {
                        // The popup is closed before the result is checked, so a successful
                        // response never leaves it on screen.
                        if (obtainStudyPathDialog != null && obtainStudyPathDialog.isShow()) {
                            obtainStudyPathDialog.dismiss();
                            obtainStudyPathDialog = null;
                        }
                        // Requires status 200 and a non-empty question list. The first question's
                        // item type alone chooses the next screen.
                        if (paperPraxisBeanHttpResult.getStatus() == 200 && paperPraxisBeanHttpResult.getResult() != null && paperPraxisBeanHttpResult.getResult().getContent() != null && !paperPraxisBeanHttpResult.getResult().getContent().isEmpty()) {
                            //按题型关闭当前页面，跳转到对应的activity
                            if ("30".equals(paperPraxisBeanHttpResult.getResult().getContent().get(0).getItemType())) {
                                // Item type "30" opens AdaptiveTestMn21Activity and "31" starts a
                                // new instance of this activity. In both cases this one finishes,
                                // so the completed test does not stay on the back stack.
                                Intent intent = new Intent(AdaptiveTestMn2nActivity.this, AdaptiveTestMn21Activity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("flag_itemtype", mItemType);//携带itemType用于检测学习通过后，再获取的学习路径依据
                                bundle.putSerializable("flag_study_path", subTypesBean);
                                bundle.putSerializable("flag_adaptive_praxis_bean", paperPraxisBeanHttpResult.getResult());
                                intent.putExtras(bundle);
                                startActivity(intent);
                                AdaptiveTestMn2nActivity.this.finish();//关闭当前activity
                            } else if ("31".equals(paperPraxisBeanHttpResult.getResult().getContent().get(0).getItemType())) {
                                // A new instance is started instead of reloading this one, so its
                                // fields and fragments are built fresh from the new extras.
                                Intent intent = new Intent(AdaptiveTestMn2nActivity.this, AdaptiveTestMn2nActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("flag_itemtype", mItemType);
                                bundle.putSerializable("flag_study_path", subTypesBean);
                                bundle.putSerializable("flag_adaptive_praxis_bean", paperPraxisBeanHttpResult.getResult());
                                intent.putExtras(bundle);
                                startActivity(intent);
                                AdaptiveTestMn2nActivity.this.finish();//关闭当前activity
                            }
                        } else {
                            // With an empty or failed result, the popup is already closed and the
                            // current screen stays open.
                            ToastUtils.showShort(AdaptiveTestMn2nActivity.this, "暂无数据");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors close the shared popup through the helper, so the field is also
                        // reset.
                        dismissObtainStudyPathDialog();
                        ToastUtils.showShort(AdaptiveTestMn2nActivity.this, "请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Disposes the study path and praxis subscriptions before the activity is torn down, so
        // their callbacks no longer update its views.
        loadDisposables.clear();
        super.onDestroy();
    }
}
