/*
 * Loads a course test paper from the server, shows it in a two-page ViewPager with the questions
 * on page 0 and the answer sheet on page 1, and submits the answers when the user leaves.
 * initViewConfig reads the intent extras and wires the toolbar and page listener. loadNetData
 * starts getCourseListTestPaper, whose successful response is stored in mPaperPraxisBean and
 * handed to setDataToView, which can restore earlier answers and builds both fragments. Both
 * toolbar and system back go through onToolBarAndMenuBackPressed, which saves the first visible
 * question position. It then either finishes, if already submitted, or runs performTempSumbit,
 * which serialises every answer to JSON, posts it and finishes whether the post succeeds or fails.
 */
package rzx.com.adultenglish.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.AttachPopupView;
import com.lxj.xpopup.core.BasePopupView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.adapter.TestVpAdapter;
import rzx.com.adultenglish.base.BaseActivity;
import rzx.com.adultenglish.base.BaseFragment;
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.bean.PaperPraxisBean;
import rzx.com.adultenglish.fragment.CourseTikuPaperModeSheetFragment;
import rzx.com.adultenglish.fragment.CourseTikuPaperModeTestFragment;
import rzx.com.adultenglish.listener.TestFragmentRvScrollListener;
import rzx.com.adultenglish.utils.AllTikuPaperPosMapUtil;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.StatusBarUtils;
import rzx.com.adultenglish.utils.ToastUtils;

public class CourseTikuPaperModeTestActivity extends BaseActivity {
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.iv_sheet)
    ImageView ivSheet;
    @BindView(R.id.iv_config)
    ImageView ivConfig;
    /**
     * Order matters: index 0 is the test fragment and index 1 the sheet fragment, and the page
     * listener, onClick and updateToolBarMenuStatus all rely on those page numbers.
     */
    private List<BaseFragment> baseFragmentList;
    CourseTikuPaperModeTestFragment testFragment;
    CourseTikuPaperModeSheetFragment sheetFragment;
    /**
     * Intent extra keys read in initViewConfig; when the intent has no extras all four values stay
     * null and are still passed as-is to both server requests.
     */
    public static final String KEY_COURSEID = "key_CourseId";
    public static final String KEY_SUBCOURSEID = "key_SubCourseId";
    public static final String KEY_TITLE = "key_title";
    public static final String KEY_TKCOURSEID = "key_tkCourseId";
    private String mCourseId = null;
    private String mSubCourseId = null;
    private String mTkCourseId = null;
    private String mTikuTitle = null;
    /**
     * Stays null until a request returns status 200 with a result; updateToolBarMenuStatus,
     * dealTextConfigClick and performTempSumbit all check it first.
     */
    private PaperPraxisBean mPaperPraxisBean = null;
    /**
     * Subscription of the paper request, kept so onDestroy can dispose it and stop delivery to an
     * activity that is gone.
     */
    private Disposable mPaperDisposable;

    /**
     * Both positions start at -1 and are only written by the test fragment's scroll listener set
     * up in setDataToView.
     */
    private int previousRecyclerViewPosition = -1;           //上次TestFragment里面RecyclerView所在位置
    private int latestRecyclerViewPosition = -1;             //最近TestFragment里面RecyclerView所在位置

    @Override
    protected int initLayoutId() {
        return R.layout.activity_course_tiku_test;
    }

    @Override
    protected void initStatusBar() {
        StatusBarUtils.setStatusBar(this, true, true);
    }

    @Override
    protected void initViewConfig() {
        super.initViewConfig();
        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            mCourseId = bundle.getString(KEY_COURSEID);
            mSubCourseId = bundle.getString(KEY_SUBCOURSEID);
            mTkCourseId = bundle.getString(KEY_TKCOURSEID);
            mTikuTitle = bundle.getString(KEY_TITLE);
        }
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // With no title extra the action bar keeps its default title.
            if (mTikuTitle != null) actionBar.setTitle(mTikuTitle);
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // When the sheet page (1) is selected, media in the test fragment is paused.
                // testFragment is assigned before the adapter is set, so a page can only be
                // selected once it exists.
                updateToolBarMenuStatus();
                if(i == 1){
                    getTestFragment().pauseAllMediaPlayer();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    /**
     * Does nothing before the paper loads, so the icons keep their layout visibility until then.
     * On page 0 both icons are shown; on any other page both become GONE. The visibility checks
     * skip redundant setVisibility calls.
     */
    public void updateToolBarMenuStatus() {
        if (mPaperPraxisBean == null) return;
        if (viewPager.getCurrentItem() == 0) {
            if (ivSheet.getVisibility() != View.VISIBLE) {
                ivSheet.setVisibility(View.VISIBLE);
            }
            if (ivConfig.getVisibility() != View.VISIBLE) {
                ivConfig.setVisibility(View.VISIBLE);
            }


        } else {
            if (ivSheet.getVisibility() != View.GONE) {
                ivSheet.setVisibility(View.GONE);
            }
            if (ivConfig.getVisibility() != View.GONE) {
                ivConfig.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Loading popup shown while the paper request runs; dismissed in onNext or onError.
     */
    BasePopupView lnDialog;

    @OnClick({R.id.iv_sheet, R.id.iv_config})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_sheet:
                // The sheet icon only acts on the questions page, moving to page 1; clicks from
                // any other page, or before the pager is bound, are ignored.
                if (viewPager == null || viewPager.getCurrentItem() != 0) {
                    return;
                } else {
                    if (viewPager.getCurrentItem() == 0) {
                        viewPager.setCurrentItem(1);
                    } else if (viewPager.getCurrentItem() == 1) {
                        viewPager.setCurrentItem(0);
                    }
                }
                break;
            case R.id.iv_config:
                dealTextConfigClick();
                break;
        }
    }

    /**
     * Opens only when the paper has at least one question. The popup is attached to the toolbar
     * without a shadow and offers three text sizes.
     */
    private void dealTextConfigClick() {
        if (mPaperPraxisBean != null && mPaperPraxisBean.getContent() != null && !mPaperPraxisBean.getContent().isEmpty()) {
            new XPopup.Builder(this).hasShadowBg(false)
                    .atView(toolbar)
                    .asCustom(new AttachPopupView(this) {
                        @Override
                        protected int getImplLayoutId() {
                            return R.layout.layout_more_config;
                        }

                        @Override
                        protected void onCreate() {
                            super.onCreate();
                            // Highlights the stored size in blue; a stored size other than 14, 16
                            // or 19 highlights none of the options.
                            if (SpUtils.getTextSize() == 14) {
                                ((TextView) findViewById(R.id.tv_size14)).setTextColor(getResources().getColor(R.color.colorBlue));
                            } else if (SpUtils.getTextSize() == 16) {
                                ((TextView) findViewById(R.id.tv_size16)).setTextColor(getResources().getColor(R.color.colorBlue));
                            } else if (SpUtils.getTextSize() == 19) {
                                ((TextView) findViewById(R.id.tv_size19)).setTextColor(getResources().getColor(R.color.colorBlue));
                            }
                            // The size is saved only when the test fragment and its adapter exist;
                            // notifyDataSetChanged makes the list rebind so items pick up the new
                            // size. The popup closes either way.
                            findViewById(R.id.tv_size14).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (getTestFragment() != null && getTestFragment().getAdapter() != null) {
                                        SpUtils.setTextSize(14);
                                        getTestFragment().getAdapter().notifyDataSetChanged();
                                    }
                                    dismiss();
                                }
                            });
                            findViewById(R.id.tv_size16).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (getTestFragment() != null && getTestFragment().getAdapter() != null) {
                                        SpUtils.setTextSize(16);
                                        getTestFragment().getAdapter().notifyDataSetChanged();
                                    }
                                    dismiss();
                                }
                            });
                            findViewById(R.id.tv_size19).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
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
    }


    @Override
    protected void loadNetData() {
        getCourseListTestPaper();
    }

    /**
     * With a null or empty question list no fragments are created and the pager stays without an
     * adapter.
     */
    private void setDataToView() {
        if (mPaperPraxisBean != null &&
                mPaperPraxisBean.getContent() != null && !mPaperPraxisBean.getContent().isEmpty()) {

            // When the history setting is on, each question whose previous answer (userAnsIndex)
            // is non-empty has it copied into its current answer, and sub-questions of compound
            // questions are handled the same way. Empty history leaves the current answer as the
            // server sent it.
            if (SpUtils.getRecordHistoryAnswerBoolean()) {
                //遍历，并设置上次作答答案到此次答案上
                for (int i = 0; i < mPaperPraxisBean.getContent().size(); i++) {
                    if (!TextUtils.isEmpty(mPaperPraxisBean.getContent().get(i).getUserAnsIndex())) {  //获取上次作答历史
                        mPaperPraxisBean.getContent().get(i).setCurrentAnsIndex(mPaperPraxisBean.getContent().get(i).getUserAnsIndex());   //不为空则设置此次答案为上次答案
                    }
                    if (mPaperPraxisBean.getContent().get(i).getSubTestPaperContent() != null && !mPaperPraxisBean.getContent().get(i).getSubTestPaperContent().isEmpty()) {   //判断是否为复合题
                        for (int j = 0; j < mPaperPraxisBean.getContent().get(i).getSubTestPaperContent().size(); j++) {
                            if (!TextUtils.isEmpty(mPaperPraxisBean.getContent().get(i).getSubTestPaperContent().get(j).getUserAnsIndex())) {     //子题获取用户答案数据
                                mPaperPraxisBean.getContent().get(i).getSubTestPaperContent().get(j).setCurrentAnsIndex(mPaperPraxisBean.getContent().get(i).getSubTestPaperContent().get(j).getUserAnsIndex());  //设置该子题
                            }
                        }
                    }
                }

            }

            // Both fragments are created with no arguments.
            testFragment = (CourseTikuPaperModeTestFragment) CourseTikuPaperModeTestFragment.instantiate(this, CourseTikuPaperModeTestFragment.class.getName(), null);
            // Stores the scroll positions reported by the test fragment and refreshes the toolbar
            // icons on each change.
            testFragment.setTestFragmentRvScrollListener(new TestFragmentRvScrollListener() {
                @Override
                public void onTestPositionChange(int previous, int latest) {
                    previousRecyclerViewPosition = previous;
                    latestRecyclerViewPosition = latest;
                    updateToolBarMenuStatus();
                }
            });
            sheetFragment = (CourseTikuPaperModeSheetFragment) CourseTikuPaperModeSheetFragment.instantiate(this, CourseTikuPaperModeSheetFragment.class.getName(), null);
            baseFragmentList = new ArrayList<>();
            baseFragmentList.add(testFragment);
            baseFragmentList.add(sheetFragment);

            TestVpAdapter adapter = new TestVpAdapter(this, getSupportFragmentManager(), baseFragmentList);
            viewPager.setAdapter(adapter);
            // A limit equal to the page count (2) keeps both pages alive, so switching pages does
            // not recreate either fragment.
            viewPager.setOffscreenPageLimit(baseFragmentList.size());
        }
    }

    private void getCourseListTestPaper() {
        // Subscribes on a new thread and observes on the main thread, so the callbacks below can
        // update views and popups directly.
        getOneApi().postObtainCourseTikuTestPager(SpUtils.getPrDeviceId(), mTkCourseId, mCourseId, mSubCourseId, mTikuTitle)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<PaperPraxisBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mPaperDisposable = d;
                        // The loading popup cannot be dismissed by tapping outside; only onNext or
                        // onError close it.
                        lnDialog = new XPopup.Builder(CourseTikuPaperModeTestActivity.this)
                                .hasShadowBg(false)
                                .dismissOnTouchOutside(false)
                                .asLoading()
                                .show();
                    }

                    @Override
                    public void onNext(HttpResult<PaperPraxisBean> paperPraxisBeanHttpResult) {
                        if (lnDialog != null && lnDialog.isShow()) {
                            lnDialog.dismiss();
                        }
                        // Only status 200 with a non-null result counts as success; anything else
                        // shows a short "no data" toast and the pager stays empty.
                        if (paperPraxisBeanHttpResult.getStatus() == 200 && paperPraxisBeanHttpResult.getResult() != null) {
                            mPaperPraxisBean = paperPraxisBeanHttpResult.getResult();
                            setDataToView();
                        } else {
                            ToastUtils.showShort(CourseTikuPaperModeTestActivity.this, "暂无数据");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (lnDialog != null && lnDialog.isShow()) {
                            lnDialog.dismiss();
                        }
                        // Any network or parsing error closes the loading popup and shows a short
                        // "request failed" toast; the screen stays open and empty.
                        ToastUtils.showShort(CourseTikuPaperModeTestActivity.this, "请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Returns the bound pager, which is null before view binding.
     */
    public ViewPager getViewPager() {
        if (viewPager != null) {
            return viewPager;
        } else {
            return null;
        }
    }

    /**
     * Null until setDataToView has built the fragments, so callers must check it, as the size
     * popup and back handling do.
     */
    public CourseTikuPaperModeTestFragment getTestFragment() {
        if (testFragment != null) {
            return testFragment;
        } else {
            return null;
        }
    }

    public CourseTikuPaperModeSheetFragment getSheetFragment() {
        if (sheetFragment != null) {
            return sheetFragment;
        } else {
            return null;
        }
    }

    /**
     * Shared paper data; null until a successful load.
     */
    public PaperPraxisBean getmPaperPraxisBean() {
        return mPaperPraxisBean;
    }

    @Override
    protected void onDestroy() {
        // Disposes only the paper request; its popup is not touched here.
        if (mPaperDisposable != null && !mPaperDisposable.isDisposed()) {
            mPaperDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar home arrow follows the same path as the system back button.
            case android.R.id.home:
                onToolBarAndMenuBackPressed();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        onToolBarAndMenuBackPressed();
    }

    public void onToolBarAndMenuBackPressed() {
        // Saves the first visible question position under courseId + title + subCourseId, e.g.
        // "12", "Unit1" and "3" give the key "12Unit13"; a null part becomes the text "null". This
        // runs before the submit decision, so the position is kept in both branches.
        if (getTestFragment() != null && getTestFragment().getLayoutManager() != null) {
            Map<String, Integer> map = AllTikuPaperPosMapUtil.getMap(getGson());
            map.put(getCourseId() + getTikuTitle() + getSubCourseId(), getTestFragment().getLayoutManager().findFirstVisibleItemPosition());
            AllTikuPaperPosMapUtil.setMap(getGson(), map);
        }
        // An already submitted paper just closes; otherwise leaving counts as submitting.
        if (isSubmited()) {
            finish();
        } else {
            //直接返回默认提交试卷
            performTempSumbit();
        }
    }

    //获取课程id
    public String getCourseId() {
        return mCourseId;
    }
    //获取题库标题
    public String getTikuTitle() {
        return mTikuTitle;
    }
    //获取子课程id
    public String getSubCourseId() {
        return mSubCourseId;
    }

    //交卷状态
    private boolean isSubmited = false;

    public boolean isSubmited() {
        return isSubmited;
    }

    public void setSubmited(boolean submited) {
        isSubmited = submited;
    }

    /**
     * Without paper data there is nothing to submit, so the screen just closes.
     */
    public void performTempSumbit() {
        if (mPaperPraxisBean == null || mPaperPraxisBean.getContent() == null) {
            finish();
            return;
        }
        List<PaperPraxisBean.ContentBean> mList = mPaperPraxisBean.getContent();
        //复合题答案作答拼接
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getSubTestPaperContent() != null && !mList.get(i).getSubTestPaperContent().isEmpty()) {
                String completeData = "";
                for (int j = 0; j < mList.get(i).getSubTestPaperContent().size(); j++) {
                    if (j == mList.get(i).getSubTestPaperContent().size() - 1) {
                        completeData += TextUtils.isEmpty(mList.get(i).getSubTestPaperContent().get(j).getCurrentAnsIndex()) ? "" : mList.get(i).getSubTestPaperContent().get(j).getCurrentAnsIndex();
                    } else {
                        completeData += (TextUtils.isEmpty(mList.get(i).getSubTestPaperContent().get(j).getCurrentAnsIndex()) ? "" : mList.get(i).getSubTestPaperContent().get(j).getCurrentAnsIndex()) + ",";
                    }
                    mList.get(i).setCurrentAnsIndex(completeData);
                }
            }
        }
        // One JSON object per top-level question with its id, type, current answer (empty string
        // when unanswered) and standard answer; a JSONException drops only that question from the
        // array.
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < mList.size(); i++) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("itemId", mList.get(i).getItemId());
                jsonObject.put("itemType", mList.get(i).getItemType());
                jsonObject.put("userAnsIndex", TextUtils.isEmpty(mList.get(i).getCurrentAnsIndex()) ? "" : mList.get(i).getCurrentAnsIndex());
                jsonObject.put("standerAns", mList.get(i).getAnswerIndex());
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Posts the whole array as one string; like the load request it runs on a new thread and
        // reports back on the main thread.
        getOneApi().submitTikuTest(SpUtils.getPrDeviceId(), "0", getTikuTitle(), getCourseId(), getSubCourseId(), jsonArray.toString())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<Boolean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // This popup is only closed by the onNext or onError callbacks below.
                        submitDialog = new XPopup.Builder(CourseTikuPaperModeTestActivity.this)
                                .hasShadowBg(false)
                                .dismissOnTouchOutside(false)
                                .asLoading().show();
                    }

                    @Override
                    public void onNext(HttpResult<Boolean> httpResult) {
                        if (submitDialog != null && submitDialog.isShow()) {
                            submitDialog.dismissWith(new Runnable() {
                                @Override
                                public void run() {
                                    CourseTikuPaperModeTestActivity.this.finish();
                                }
                            });
                        } else {
                            CourseTikuPaperModeTestActivity.this.finish();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (submitDialog != null && submitDialog.isShow()) {
                            submitDialog.dismissWith(new Runnable() {
                                @Override
                                public void run() {
                                    CourseTikuPaperModeTestActivity.this.finish();
                                }
                            });
                        } else {
                            CourseTikuPaperModeTestActivity.this.finish();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Loading popup for the submit request, assigned in onSubscribe and read in onNext and
     * onError.
     */
    BasePopupView submitDialog;
}
