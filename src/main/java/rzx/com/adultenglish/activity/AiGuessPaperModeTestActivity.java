/*
 * Loads an AI-guess test paper from the server, shows it in a two-page ViewPager, and sends the
 * user's answers back when they leave. loadNetData starts getCourseListTestPaper, whose success
 * handler stores the result in mPaperPraxisBean and calls setDataToView to build the question
 * fragment (page 0) and the answer-sheet fragment (page 1). mPaperPraxisBean gates most actions
 * until it is loaded: the toolbar icons, the text-size popup, page building and answer submission.
 * It is exposed through getmPaperPraxisBean. Both back paths go through
 * onToolBarAndMenuBackPressed, which saves the list position and then either finishes or calls
 * performTempSumbit, which finishes the activity after the request however it ends.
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
import rzx.com.adultenglish.fragment.AiGuessPaperModeSheetFragment;
import rzx.com.adultenglish.fragment.AiGuessPaperModeTestFragment;
import rzx.com.adultenglish.listener.TestFragmentRvScrollListener;
import rzx.com.adultenglish.utils.AllTikuPaperPosMapUtil;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.StatusBarUtils;
import rzx.com.adultenglish.utils.ToastUtils;

/**
 * AI押题模式 界面
 */

public class AiGuessPaperModeTestActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.viewpager)
    ViewPager viewPager;

    /**
     * Both fragments stay null until setDataToView runs after a successful load. Page changes can
     * only happen once that method has set the adapter, so the page listener can reach
     * testFragment without a null check.
     */
    AiGuessPaperModeTestFragment testFragment;
    AiGuessPaperModeSheetFragment sheetFragment;
    private List<BaseFragment> baseFragmentList;
    @BindView(R.id.iv_sheet)
    ImageView ivSheet;
    @BindView(R.id.iv_config)
    ImageView ivConfig;

    /**
     * Filled from intent extras in initViewConfig. A missing key leaves the field null, and that
     * null is then passed as-is into the request parameters and the saved-position key.
     */
    String courseId = null;
    String subCourseId = null;
    String tkCourseId = null;
    String aiGuessTitle = null;
    String baseUrl = null;

    /**
     * Null until a load answers with status 200 and a non-null result. Every later step that needs
     * the paper checks this field first.
     */
    private PaperPraxisBean mPaperPraxisBean = null;

    /**
     * Only the paper-load subscription is kept, so onDestroy can cancel a load that is still in
     * flight.
     */
    private Disposable paperDisposable;

    /**
     * Positions reported by the question fragment's scroll listener. -1 means no position has been
     * reported yet.
     */
    private int previousRecyclerViewPosition = -1;
    private int latestRecyclerViewPosition = -1;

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
        // Extras are optional; without them all five request fields stay null and the toolbar
        // keeps its layout title.
        if (getIntent().getExtras() != null) {
            Bundle mBundle = getIntent().getExtras();
            courseId = mBundle.getString("key_CourseId");
            subCourseId = mBundle.getString("key_SubCourseId");
            tkCourseId = mBundle.getString("key_tkCourseId");
            aiGuessTitle = mBundle.getString("key_ai_guess_title");
            baseUrl = mBundle.getString("key_baseUrl");
        }
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            if (aiGuessTitle != null) {
                ab.setTitle(aiGuessTitle);
            }
        }
        // Page index 0 is the question list and 1 is the answer sheet, matching the order of
        // baseFragmentList.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateToolBarMenuStatus();
                if (position == 1) {
                    //切换到答题卡页，暂停播放所有MediaPlayer
                    getTestFragment().pauseAllMediaPlayer();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Does nothing until the paper has loaded, so the icons keep their layout visibility before
     * then. Visibility is checked before each change so an already-correct view is not set again.
     */
    public void updateToolBarMenuStatus() {
        if (mPaperPraxisBean == null) {
            return;
        }
        // 答题卡和字体大小按钮只在训练页展示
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

    @OnClick({R.id.iv_sheet, R.id.iv_config})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_sheet:
                if (viewPager != null) {
                    // The sheet icon is shown only on page 0, so this path only moves from the
                    // question list to the answer sheet (index 1).
                    if (viewPager.getCurrentItem() == 0) {
                        if (viewPager.getCurrentItem() == 0) {
                            viewPager.setCurrentItem(1);
                        } else if (viewPager.getCurrentItem() == 1) {
                            viewPager.setCurrentItem(0);
                        }
                    }
                }
                break;
            case R.id.iv_config:
                dealTextConfigClick();
                break;
        }
    }

    /**
     * Opens the text-size popup attached under the toolbar, and only when the paper has at least
     * one item. The stored size (14, 16 or 19) is shown in blue; any other stored value leaves no
     * option highlighted.
     */
    private void dealTextConfigClick() {
        if (mPaperPraxisBean != null && mPaperPraxisBean.getContent() != null && !mPaperPraxisBean.getContent().isEmpty()) {
            new XPopup.Builder(this)
                    .hasShadowBg(false)
                    .atView(toolbar)// 依附于toolbar显示
                    .asCustom(new AttachPopupView(this) {
                        @Override
                        protected int getImplLayoutId() {
                            return R.layout.layout_more_config;
                        }


                        @Override
                        protected void onCreate() {
                            super.onCreate();
                            if (SpUtils.getTextSize() == 14) {
                                ((TextView) findViewById(R.id.tv_size14)).setTextColor(getResources().getColor(R.color.colorBlue));
                            } else if (SpUtils.getTextSize() == 16) {
                                ((TextView) findViewById(R.id.tv_size16)).setTextColor(getResources().getColor(R.color.colorBlue));
                            } else if (SpUtils.getTextSize() == 19) {
                                ((TextView) findViewById(R.id.tv_size19)).setTextColor(getResources().getColor(R.color.colorBlue));
                            }
                            // Each size option saves the new size only when the question fragment
                            // and its adapter exist. notifyDataSetChanged then rebinds the rows so
                            // they pick up the size. The popup is dismissed whether or not the
                            // size changed.
                            findViewById(R.id.tv_size14).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (getTestFragment() != null && getTestFragment().getAdapter() != null) {
                                        SpUtils.setTextSize(14);
                                        getTestFragment().getAdapter().notifyDataSetChanged();
                                    }
                                    dismiss();
                                }
                            });
                            findViewById(R.id.tv_size16).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (getTestFragment() != null && getTestFragment().getAdapter() != null) {
                                        SpUtils.setTextSize(16);
                                        getTestFragment().getAdapter().notifyDataSetChanged();
                                    }
                                    dismiss();
                                }
                            });
                            findViewById(R.id.tv_size19).setOnClickListener(new View.OnClickListener() {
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
    }

    /**
     * Loading popup for the paper request. It is created in onSubscribe and dismissed in onNext or
     * onError.
     */
    BasePopupView lnDialog;

    @Override
    protected void loadNetData() {

        getCourseListTestPaper();
    }

    /**
     * Runs once per successful load and requires a non-empty content list; with an empty list no
     * pages are created and the pager stays blank.
     */
    private void setDataToView() {
        if (mPaperPraxisBean != null && mPaperPraxisBean.getContent() != null && !mPaperPraxisBean.getContent().isEmpty()) {
            //若开启了记录历史答案，把用户上次的答案设为当前答案
            if (SpUtils.getRecordHistoryAnswerBoolean()) {
                // Copies the server's saved answer into the working answer for each top-level item
                // and each sub-item. Entries with an empty saved answer keep their current value.
                for (int i = 0; i < mPaperPraxisBean.getContent().size(); i++) {
                    if (!TextUtils.isEmpty(mPaperPraxisBean.getContent().get(i).getUserAnsIndex())) {
                        mPaperPraxisBean.getContent().get(i).setCurrentAnsIndex(mPaperPraxisBean.getContent().get(i).getUserAnsIndex());
                    }
                    if (mPaperPraxisBean.getContent().get(i).getSubTestPaperContent() != null && !mPaperPraxisBean.getContent().get(i).getSubTestPaperContent().isEmpty()) {
                        for (int j = 0; j < mPaperPraxisBean.getContent().get(i).getSubTestPaperContent().size(); j++) {
                            if (!TextUtils.isEmpty(mPaperPraxisBean.getContent().get(i).getSubTestPaperContent().get(j).getUserAnsIndex())) {
                                mPaperPraxisBean.getContent().get(i).getSubTestPaperContent().get(j).setCurrentAnsIndex(mPaperPraxisBean.getContent().get(i).getSubTestPaperContent().get(j).getUserAnsIndex());
                            }
                        }
                    }
                }
            }

            // Both fragments get no arguments; they are expected to reach the paper and ids
            // through this activity's public getters.
            testFragment = (AiGuessPaperModeTestFragment) AiGuessPaperModeTestFragment.instantiate(this, AiGuessPaperModeTestFragment.class.getName(), null);
            testFragment.setTestFragmentRvScrollListener(new TestFragmentRvScrollListener() {
                @Override
                public void onTestPositionChange(int previousPosition, int latestPosition) {
                    // The positions are stored and the icon state is refreshed on each
                    // scroll-position change of the question list.
                    previousRecyclerViewPosition = previousPosition;
                    latestRecyclerViewPosition = latestPosition;
                    updateToolBarMenuStatus();
                }
            });
            sheetFragment = (AiGuessPaperModeSheetFragment) AiGuessPaperModeSheetFragment.instantiate(this, AiGuessPaperModeSheetFragment.class.getName(), null);
            baseFragmentList = new ArrayList<>();
            baseFragmentList.add(testFragment);
            baseFragmentList.add(sheetFragment);
            TestVpAdapter testVpAdapter = new TestVpAdapter(this, getSupportFragmentManager(), baseFragmentList);
            viewPager.setAdapter(testVpAdapter);
            // The limit equals the page count (2), so both pages stay alive while the user
            // switches between them.
            viewPager.setOffscreenPageLimit(baseFragmentList.size());
        }
    }

    private void getCourseListTestPaper() {
        // The request runs on a new thread and its callbacks run on the main thread, so the views
        // and popups can be touched directly in them.
        getOneApi().obtainAiGuessPaperModeTestPaper(baseUrl + "/ai/yati/getTestPaperWithHistory", SpUtils.getPrDeviceId(), aiGuessTitle, courseId, subCourseId, tkCourseId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<PaperPraxisBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        paperDisposable = d;
                        // The loading popup cannot be closed by touching outside it, which keeps
                        // the user on the loading state until the request answers.
                        lnDialog = new XPopup.Builder(AiGuessPaperModeTestActivity.this).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();
                    }

                    @Override
                    public void onNext(HttpResult<PaperPraxisBean> result) {
                        if (lnDialog != null && lnDialog.isShow()) {
                            lnDialog.dismiss();
                        }
                        // A non-200 status or an empty result only shows a toast. The field stays
                        // null, so no pages are built and back simply closes the screen.
                        if (result.getStatus() == 200 && result.getResult() != null) {
                            mPaperPraxisBean = result.getResult();
                            setDataToView();
                        } else {
                            ToastUtils.showShort(AiGuessPaperModeTestActivity.this, "暂无数据");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (lnDialog != null && lnDialog.isShow()) {
                            lnDialog.dismiss();
                        }
                        ToastUtils.showShort(AiGuessPaperModeTestActivity.this, "请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    public ViewPager getViewPager() {
        if (viewPager != null) {
            return viewPager;
        }
        return null;
    }

    public AiGuessPaperModeTestFragment getTestFragment() {
        if (testFragment != null) {
            return testFragment;
        }
        return null;
    }

    public AiGuessPaperModeSheetFragment getSheetFragment() {
        if (sheetFragment != null) {
            return sheetFragment;
        }
        return null;
    }

    public PaperPraxisBean getmPaperPraxisBean() {
        return mPaperPraxisBean;
    }

    /**
     * Disposing the load subscription stops its callbacks from touching popups and views after the
     * activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        if (paperDisposable != null && !paperDisposable.isDisposed()) {
            paperDisposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * The toolbar up arrow takes the same save-and-submit path as the system back key.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onToolBarAndMenuBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public void onBackPressed() {
        onToolBarAndMenuBackPressed();
    }

    /**
     * Saves the first visible question index in a shared map keyed by course id, title and
     * sub-course id joined as plain strings. For example, "12" + "Unit" + "3" gives the key
     * "12Unit3", and a null part becomes "null". Saving happens only when the question list
     * exists.
     */
    public void onToolBarAndMenuBackPressed() {
        if (getTestFragment() != null && getTestFragment().getLayoutManager() != null) {
            Map map = AllTikuPaperPosMapUtil.getMap(getGson());
            map.put(getCourseId() + getAiGuessTitle() + getSubCourseId(), getTestFragment().getLayoutManager().findFirstVisibleItemPosition());
            AllTikuPaperPosMapUtil.setMap(getGson(), map);
        }
        //再返回前 ，要看当前是否进行了提交
        if (isSubmited()) {
            finish();
        } else {
            performTempSumbit();
        }
    }


    public String getCourseId() {
        return courseId;
    }

    public String getAiGuessTitle() {
        return aiGuessTitle;
    }

    public String getSubCourseId() {
        return subCourseId;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Whether answers were already submitted. When true, back finishes without sending anything.
     */
    private boolean isSubmited = false;

    public boolean isSubmited() {
        return isSubmited;
    }

    public void setSubmited(boolean submited) {
        isSubmited = submited;
    }

    BasePopupView submitDialog;

    /**
     * Builds one JSON object per top-level item and posts them all as one array. The activity
     * finishes whether the post succeeds or fails.
     */
    public void performTempSumbit() {

        // No paper or no content was loaded, so there is nothing to submit and back just closes.
        if (mPaperPraxisBean == null || mPaperPraxisBean.getContent() == null) {
            finish();
            return;
        }
        //把各小题的答案用逗号拼接，作为大题的当前答案
        List<PaperPraxisBean.ContentBean> contentBeanList = mPaperPraxisBean.getContent();
        // Items without sub-items keep their own current answer. For items with sub-items the
        // answer is rebuilt from them, keeping empty slots. For example, sub-answers "A", empty
        // and "C" give "A,,C". The value is rewritten on each inner pass, so only the string built
        // by the last sub-item remains.
        for (int i = 0; i < contentBeanList.size(); i++) {
            if (contentBeanList.get(i).getSubTestPaperContent() != null && !contentBeanList.get(i).getSubTestPaperContent().isEmpty()) {
                String ans = "";
                for (int j = 0; j < contentBeanList.get(i).getSubTestPaperContent().size(); j++) {
                    if (j != contentBeanList.get(i).getSubTestPaperContent().size() - 1) {
                        ans = ans + (TextUtils.isEmpty(contentBeanList.get(i).getSubTestPaperContent().get(j).getCurrentAnsIndex()) ? "" : contentBeanList.get(i).getSubTestPaperContent().get(j).getCurrentAnsIndex()) + ",";
                    } else {
                        ans = ans + (TextUtils.isEmpty(contentBeanList.get(i).getSubTestPaperContent().get(j).getCurrentAnsIndex()) ? "" : contentBeanList.get(i).getSubTestPaperContent().get(j).getCurrentAnsIndex());
                    }
                    contentBeanList.get(i).setCurrentAnsIndex(ans);
                }
            }
        }
        //需要的参数
        // [
        //      {
        //       "itemId":"",
        //       "itemType":"",
        //       "userAnsIndex":"",
        //       "standerAns":""
        //       }
        // ]
        JSONArray jsonArray = new JSONArray();
        // A JSONException while filling an object logs it and leaves that item out of the array.
        // The remaining items are still sent.
        for (int contentIndex = 0; contentIndex < contentBeanList.size(); contentIndex++) {
            JSONObject submitJsonObj = new JSONObject();
            try {
                submitJsonObj.put("itemId", contentBeanList.get(contentIndex).getItemId());
                submitJsonObj.put("itemType", contentBeanList.get(contentIndex).getItemType());
                // An empty or null current answer is sent as an empty string, so the key is always
                // present.
                submitJsonObj.put("userAnsIndex", TextUtils.isEmpty(contentBeanList.get(contentIndex).getCurrentAnsIndex()) ? "" : contentBeanList.get(contentIndex).getCurrentAnsIndex());
                submitJsonObj.put("standerAns", contentBeanList.get(contentIndex).getAnswerIndex());
                jsonArray.put(submitJsonObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The body is the array's string form, sent together with the device id and the course
        // fields read through the public getters.
        getOneApi().submitAiGuessPaperModeTest(baseUrl + "/ai/yati/submitTest", SpUtils.getPrDeviceId(), "0", getAiGuessTitle(), getCourseId(), getSubCourseId(), jsonArray.toString())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<Boolean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Unlike the load request, this subscription's Disposable is not kept, so
                        // onDestroy does not cancel it.
                        submitDialog = new XPopup.Builder(AiGuessPaperModeTestActivity.this).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();
                    }

                    @Override
                    public void onNext(HttpResult<Boolean> object) {

                        if (submitDialog != null && submitDialog.isShow()) {
                            // While the loading popup shows, the activity finishes only after its
                            // dismiss completes, on success and on error alike, so leaving does not
                            // depend on the server's answer.
                            submitDialog.dismissWith(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            });
                        } else {
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (submitDialog != null && submitDialog.isShow()) {
                            // Same as in onNext: a failed submit still closes the screen once the
                            // popup has been dismissed, and no error is shown.
                            submitDialog.dismissWith(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            });
                        } else {
                            finish();
                        }

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
