/*
 * Runs one practice-mode question paper, with a question page and an answer-sheet page in a
 * ViewPager. Loading the paper from the network fills mPaperPraxisBean and only then builds both
 * fragments, so the toolbar icons, text-size popup and back handling all do nothing or simply
 * close until the paper has arrived. Leaving by the back key or the toolbar home button saves the
 * first visible question position in a shared map. It then folds sub-question answers into their
 * parent, submits every answer, and finishes once that request returns, whether it succeeded or
 * failed.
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
import rzx.com.adultenglish.fragment.CourseTikuPractiseModeSheetFragment;
import rzx.com.adultenglish.fragment.CourseTikuPractiseModeTestFragment;
import rzx.com.adultenglish.listener.TestFragmentRvScrollListener;
import rzx.com.adultenglish.utils.AllTikuPaperPosMapUtil;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.StatusBarUtils;
import rzx.com.adultenglish.utils.ToastUtils;

/**
 * Screen hosting the practice paper; the course ids and title come from the launching intent and
 * are sent unchanged to the load and submit requests and used in the saved-position key.
 */
public class CourseTikuPractiseModeTestActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.iv_config)
    ImageView ivConfig;
    @BindView(R.id.iv_sheet)
    ImageView ivSheet;
    @BindView(R.id.viewpager)
    ViewPager viewPager;

    /**
     * Both fragments stay null until setDataToView runs, so callers go through getTestFragment and
     * null-check it.
     */
    CourseTikuPractiseModeTestFragment testFragment;
    CourseTikuPractiseModeSheetFragment sheetFragment;

    /**
     * Loading popups for the paper request and the submit request; each is dismissed only if it is
     * still showing.
     */
    BasePopupView lnDialog;
    BasePopupView submitDialog;
    /**
     * Held only so onDestroy can cancel the paper request if the screen closes while it is
     * pending.
     */
    private Disposable mPaperDisposable;
    private String mCourseId = null;
    private String mSubCourseId = null;
    private String mTkCourseId = null;
    private String mTikuTitle = null;
    /**
     * Null until a successful load; most handlers use this as their "paper loaded" test.
     */
    private PaperPraxisBean mPaperPraxisBean = null;
    private List<BaseFragment> baseFragmentList;
    @Override
    protected void initStatusBar() {
        StatusBarUtils.setStatusBar(this, true, true);
    }

    /**
     * Both start at -1 and are overwritten by the test fragment's scroll listener each time it
     * reports a position change.
     */
    private int previousRecyclerViewPosition = -1;
    private int latestRecyclerViewPosition = -1;
    @Override
    protected void initViewConfig() {
        super.initViewConfig();
        // Any of the four extras may be absent, leaving the matching field null; a null title just
        // keeps the default toolbar title.
        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            mCourseId = bundle.getString("key_CourseId");
            mSubCourseId = bundle.getString("key_SubCourseId");
            mTkCourseId = bundle.getString("key_tkCourseId");
            mTikuTitle = bundle.getString("key_title");
        }
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            if (mTikuTitle != null) {

                actionBar.setTitle(mTikuTitle);
            }
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Re-evaluates icon visibility for the new page, and leaving the question page for
                // the answer sheet (position 1) pauses any audio the test fragment is playing.
                updateToolBarMenuStatus();
                if(position==1){
                    getTestFragment().pauseAllMediaPlayer();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * Shows the config and sheet icons only on page 0, the question list, and hides them on the
     * sheet page. The visibility checks skip redundant setVisibility calls, and nothing changes
     * before the paper has loaded.
     */
    public void updateToolBarMenuStatus() {
        if (mPaperPraxisBean == null) {
            return;
        }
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


    @OnClick({R.id.iv_config, R.id.iv_sheet})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_config:
                // 文字调整
                dealTextConfigClick();
                break;
            case R.id.iv_sheet:
                // The sheet icon only moves from the question page to the answer sheet; it has no
                // effect on any other page.
                if (viewPager != null && viewPager.getCurrentItem() == 0) {
                    if (viewPager.getCurrentItem() == 0) {
                        viewPager.setCurrentItem(1);
                    } else if (viewPager.getCurrentItem() == 1) {
                        viewPager.setCurrentItem(0);
                    }
                }
                break;
        }
    }

    /**
     * Opens a popup anchored under the toolbar for picking one of three text sizes (14, 16 or 19),
     * and returns early while there are no questions to resize.
     */
    private void dealTextConfigClick() {
        if (mPaperPraxisBean == null || mPaperPraxisBean.getContent() == null || mPaperPraxisBean.getContent().isEmpty()) {
            return;
        }
        new XPopup.Builder(CourseTikuPractiseModeTestActivity.this)
                .hasShadowBg(false)
                .atView(toolbar)
                .asCustom(new AttachPopupView(CourseTikuPractiseModeTestActivity.this) {
                    @Override
                    protected void onCreate() {
                        super.onCreate();
                        // 高亮当前字号
                        if (SpUtils.getTextSize() == 14) {
                            ((TextView) findViewById(R.id.tv_size14)).setTextColor(getResources().getColor(R.color.colorBlue));
                        } else if (SpUtils.getTextSize() == 16) {
                            ((TextView) findViewById(R.id.tv_size16)).setTextColor(getResources().getColor(R.color.colorBlue));
                        } else if (SpUtils.getTextSize() == 19) {
                            ((TextView) findViewById(R.id.tv_size19)).setTextColor(getResources().getColor(R.color.colorBlue));
                        }
                        findViewById(R.id.tv_size14).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The new size is stored and the list redrawn only when the test
                                // fragment and its adapter exist, but the popup closes either way.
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

                    @Override
                    protected int getImplLayoutId() {
                        return R.layout.layout_more_config;
                    }
                }).show();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The toolbar home arrow runs the same save-and-submit exit as the back key and consumes
        // the event by returning true.
        if (itemId == android.R.id.home) {
            onToolBarAndMenuBackPressed();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so the screen closes only through finish in
        // onToolBarAndMenuBackPressed or in the submit callbacks.
        onToolBarAndMenuBackPressed();
    }

    /**
     * With no paper loaded it just finishes. Otherwise it records the scroll position and calls
     * performTempSumbit, which finishes the activity when its request returns. The null check here
     * is what makes it safe for performTempSumbit to read mPaperPraxisBean without checking.
     */
    public void onToolBarAndMenuBackPressed() {
        if(mPaperPraxisBean==null || mPaperPraxisBean.getContent()==null){
            finish();
            return;
        }
        // 记录当前滑动位置
        if (getTestFragment() != null && getTestFragment().getLayoutManager() != null) {
            // The key joins course id, title and sub-course id with no separator, e.g. "12",
            // "Unit1", "3" give "12Unit13"; a missing id becomes the text "null" in the key. The
            // stored value is the index of the first visible question.
            Map<String, Integer> map = AllTikuPaperPosMapUtil.getMap(getGson());
            map.put(getCourseId() + getTikuTitle() + getSubCourseId(), getTestFragment().getLayoutManager().findFirstVisibleItemPosition());
            AllTikuPaperPosMapUtil.setMap(getGson(), map);
        }

        // 做一个继续答题
        performTempSumbit();
    }

    public String getCourseId() {
        return mCourseId;
    }

    public String getTikuTitle() {
        return mTikuTitle;
    }

    public String getSubCourseId() {
        return mSubCourseId;
    }

    @Override
    protected void loadNetData() {
        getCourseListTestPaper();
    }

    /**
     * Builds the pager once a non-empty paper is present. When the stored history flag is on, each
     * question and sub-question with a non-empty saved user answer gets it copied into its current
     * answer, so the fragments open with earlier choices restored.
     */
    private void setDataToView() {
        if (mPaperPraxisBean == null || mPaperPraxisBean.getContent() == null || mPaperPraxisBean.getContent().isEmpty()) {
            return;
        }
        // 处理临时修改，恢复内容数据
        if (SpUtils.getRecordHistoryAnswerBoolean()) {
            for (int i = 0; i < mPaperPraxisBean.getContent().size(); i++) {
                if (!TextUtils.isEmpty(mPaperPraxisBean.getContent().get(i).getUserAnsIndex())) {
                    mPaperPraxisBean.getContent().get(i).setCurrentAnsIndex(mPaperPraxisBean.getContent().get(i).getUserAnsIndex());
                }
                // 如果是子项内容，也操作
                if (mPaperPraxisBean.getContent().get(i).getSubTestPaperContent() != null && !mPaperPraxisBean.getContent().get(i).getSubTestPaperContent().isEmpty()) {
                    for (int s = 0; s < mPaperPraxisBean.getContent().get(i).getSubTestPaperContent().size(); s++) {
                        if (!TextUtils.isEmpty(mPaperPraxisBean.getContent().get(i).getSubTestPaperContent().get(s).getUserAnsIndex())) {
                            mPaperPraxisBean.getContent().get(i).getSubTestPaperContent().get(s).setCurrentAnsIndex(mPaperPraxisBean.getContent().get(i).getSubTestPaperContent().get(s).getUserAnsIndex());
                        }
                    }
                }
            }
        }

        testFragment = (CourseTikuPractiseModeTestFragment) CourseTikuPractiseModeTestFragment.instantiate(CourseTikuPractiseModeTestActivity.this, CourseTikuPractiseModeTestFragment.class.getName(), null);
        // The fragment reports scroll position changes; the activity keeps the two positions and
        // refreshes the toolbar icons.
        testFragment.setTestFragmentRvScrollListener(new TestFragmentRvScrollListener() {
            @Override
            public void onTestPositionChange(int previousRecyclerViewPosition, int latestRecyclerViewPosition) {
                CourseTikuPractiseModeTestActivity.this.previousRecyclerViewPosition = previousRecyclerViewPosition;
                CourseTikuPractiseModeTestActivity.this.latestRecyclerViewPosition = latestRecyclerViewPosition;
                updateToolBarMenuStatus();
            }
        });
        sheetFragment = (CourseTikuPractiseModeSheetFragment) CourseTikuPractiseModeSheetFragment.instantiate(CourseTikuPractiseModeTestActivity.this, CourseTikuPractiseModeSheetFragment.class.getName(), null);

         baseFragmentList = new ArrayList<>();
        baseFragmentList.add(testFragment);
        baseFragmentList.add(sheetFragment);
        TestVpAdapter testVpAdapter = new TestVpAdapter(CourseTikuPractiseModeTestActivity.this, getSupportFragmentManager(), baseFragmentList);
        viewPager.setAdapter(testVpAdapter);
        // An offscreen limit equal to the page count (2) keeps both fragments alive, so the test
        // fragment and its adapter stay reachable while the sheet is shown.
        viewPager.setOffscreenPageLimit(baseFragmentList.size());
    }

    // 获取试卷
    private void getCourseListTestPaper() {
        // Requests the paper on a new thread and handles the result on the main thread. The
        // loading popup opens on subscribe and cannot be dismissed by touching outside.
        getOneApi().postObtainCourseTikuTestPager(SpUtils.getPrDeviceId(), mTkCourseId, mCourseId, mSubCourseId, mTikuTitle).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<HttpResult<PaperPraxisBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
                mPaperDisposable = d;
                lnDialog = new XPopup.Builder(CourseTikuPractiseModeTestActivity.this).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();
            }

            @Override
            public void onNext(HttpResult<PaperPraxisBean> result) {
                if (lnDialog != null && lnDialog.isShow()) {
                    lnDialog.dismiss();
                }
                // Only a 200 status with a non-null result is accepted; anything else shows the
                // "no data" toast and leaves the pager empty.
                if (result.getStatus() == 200 && result.getResult() != null) {
                    mPaperPraxisBean = result.getResult();
                    setDataToView();
                } else {
                    ToastUtils.showShort(CourseTikuPractiseModeTestActivity.this, "暂无数据");
                }
            }

            @Override
            public void onError(Throwable e) {
                // On a network or parsing failure the popup is closed and a "request failed" toast
                // is shown; no retry is made.
                if (lnDialog != null && lnDialog.isShow()) {
                    lnDialog.dismiss();
                }
                ToastUtils.showShort(CourseTikuPractiseModeTestActivity.this, "请求失败");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public ViewPager getViewPager() {
        return viewPager != null ? viewPager : null;
    }

    public CourseTikuPractiseModeTestFragment getTestFragment() {
        return testFragment != null ? testFragment : null;
    }

    public CourseTikuPractiseModeSheetFragment getSheetFragment() {
        return sheetFragment != null ? sheetFragment : null;
    }

    public PaperPraxisBean getmPaperPraxisBean() {
        return mPaperPraxisBean;
    }

    // 做一个提交答案
    public void performTempSumbit() {
        List<PaperPraxisBean.ContentBean> content = mPaperPraxisBean.getContent();
        // For each question with sub-questions, the parent's current answer becomes the
        // sub-answers joined by commas. An empty answer keeps its slot, so the position of every
        // answer is preserved.
        for (int i = 0; i < content.size(); i++) {
            //有子题
            if (content.get(i).getSubTestPaperContent() != null && !content.get(i).getSubTestPaperContent().isEmpty()) {
                String answerIndex = "";
                // The parent is reassigned after every step, so only the last pass matters. For
                // sub-answers "A", empty and "C" the string grows to "A,", then "A,,", then
                // "A,,C".
                for (int c = 0; c < content.get(i).getSubTestPaperContent().size(); c++) {
                    if(c==content.get(i).getSubTestPaperContent().size()-1){
                        answerIndex = answerIndex + (
                                TextUtils.isEmpty((content.get(i).getSubTestPaperContent().get(c).getCurrentAnsIndex()))?"":content.get(i).getSubTestPaperContent().get(c).getCurrentAnsIndex());
                    }else {
                        answerIndex = answerIndex + (
                                TextUtils.isEmpty((content.get(i).getSubTestPaperContent().get(c).getCurrentAnsIndex()))?"":content.get(i).getSubTestPaperContent().get(c).getCurrentAnsIndex())+",";
                    }
                    content.get(i).setCurrentAnsIndex(answerIndex);
                }
            }
        }
        JSONArray jsonArray = new JSONArray();
        // Builds one JSON object per top-level question; sub-questions are sent only through the
        // joined string above, and a null or empty current answer is sent as an empty string.
        for (int i = 0; i < content.size(); i++) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("itemId", content.get(i).getItemId());
                jsonObject.put("itemType", content.get(i).getItemType());
                jsonObject.put("userAnsIndex", TextUtils.isEmpty(content.get(i).getCurrentAnsIndex())?"":content.get(i).getCurrentAnsIndex());
                jsonObject.put("standerAns", content.get(i).getAnswerIndex());
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The submission is sent on a new thread with its result handled on the main thread, and
        // its own loading popup is opened in onSubscribe.
        getOneApi().submitTikuTest(SpUtils.getPrDeviceId(), "0", getTikuTitle(), getCourseId(), getSubCourseId(), jsonArray.toString()).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<HttpResult<Boolean>>() {
            @Override
            public void onSubscribe(Disposable d) {
                submitDialog = new XPopup.Builder(CourseTikuPractiseModeTestActivity.this).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();
            }

            @Override
            public void onNext(HttpResult<Boolean> result) {
                if (submitDialog != null && submitDialog.isShow()) {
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
                // A failed submit also ends the screen the same way, so the user is never kept
                // here after pressing back with a loaded paper.
                if (submitDialog != null && submitDialog.isShow()) {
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

    @Override
    protected int initLayoutId() {
        return R.layout.activity_course_tiku_test;
    }

    @Override
    protected void onDestroy() {
        // Cancels the paper request if it is still in flight, so its callbacks do not touch views
        // or show popups after the activity is destroyed.
        if (mPaperDisposable != null && !mPaperDisposable.isDisposed()) {
            mPaperDisposable.dispose();
        }
        super.onDestroy();
    }


}
