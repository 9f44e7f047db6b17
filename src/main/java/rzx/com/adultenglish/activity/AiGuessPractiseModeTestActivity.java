/*
 * Runs one AI-guess practice paper. On load it requests the paper for this device and exercise
 * type, then shows a two-page ViewPager: page 0 is the question list fragment and page 1 is the
 * answer sheet fragment. The loaded paper is kept in mPaperPraxisBean, which gates the toolbar
 * icons, the text-size popup and the exit path, and is handed to other code through the public
 * getters. Leaving by the home arrow or the back key first stores the list's first visible
 * position, then packs each question's current answer into JSON and submits it. The activity
 * finishes whether that submit succeeds or fails.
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
import rzx.com.adultenglish.fragment.AiGuessPractiseModeSheetFragment;
import rzx.com.adultenglish.fragment.AiGuessPractiseModeTestFragment;
import rzx.com.adultenglish.listener.TestFragmentRvScrollListener;
import rzx.com.adultenglish.utils.AllTikuPaperPosMapUtil;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.StatusBarUtils;
import rzx.com.adultenglish.utils.ToastUtils;

public class AiGuessPractiseModeTestActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.iv_sheet)
    ImageView ivSheet;
    @BindView(R.id.iv_config)
    ImageView ivConfig;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    /**
     * Both fragments stay null until setDataToView runs after a successful fetch, so the getters
     * below return null before that.
     */
    AiGuessPractiseModeTestFragment testFragment;
    AiGuessPractiseModeSheetFragment sheetFragment;
    /**
     * These strings are filled from intent extras in initViewConfig and stay null when the intent
     * has no extras or lacks a key.
     */
    String courseId = null;
    String subCourseId = null;
    String tkCourseId = null;
    private List<BaseFragment> baseFragmentList;
    String aiGuessTitle = null;
    String baseUrl = null;
    String exerciseType = null;

    /**
     * lnDialog is the loading popup for the paper fetch; submitDialog is the loading popup for the
     * answer submit.
     */
    BasePopupView lnDialog;
    BasePopupView submitDialog;
    /**
     * Only the paper fetch subscription is kept, so onDestroy can cancel it.
     */
    private Disposable paperDisposable;

    /**
     * Set only by a fetch that returns status 200 with a non-null result; null here means the exit
     * path skips saving and submitting.
     */
    private PaperPraxisBean mPaperPraxisBean = null;

    /**
     * Both hold -1 until the test fragment reports a scroll position through the listener set in
     * setDataToView.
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
        if (getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();
            courseId = extras.getString("key_CourseId");
            subCourseId = extras.getString("key_SubCourseId");
            tkCourseId = extras.getString("key_tkCourseId");
            aiGuessTitle = extras.getString("key_ai_guess_title");
            baseUrl = extras.getString("key_baseUrl");
            exerciseType = extras.getString("key_exercise");
        }

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // The layout's default title is kept unless a title extra was passed.
            if (aiGuessTitle != null) {
                actionBar.setTitle(aiGuessTitle);
            }
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the sheet and config icons in step with the page the user lands on.
                updateToolBarMenuStatus();
                // Page 1 is the answer sheet, so media in the question list is paused when the
                // user leaves it. testFragment is always set before the adapter exists, so it is
                // not null when a page can be selected.
                if (position == 1) {
                    getTestFragment().pauseAllMediaPlayer();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Shows both icons on page 0 and hides them with GONE on page 1. Before a paper loads it
     * returns at once, so the icons keep whatever visibility the layout gives them. Visibility is
     * compared first so a view is only touched when its state actually changes.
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


    @OnClick({R.id.iv_sheet, R.id.iv_config})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_sheet:
                // The sheet icon only acts while page 0 is showing, so in practice it only moves
                // from the question list to the answer sheet.
                if (viewPager == null || viewPager.getCurrentItem() != 0) {
                    return;
                }
                if (viewPager.getCurrentItem() == 0) {
                    viewPager.setCurrentItem(1);
                } else if (viewPager.getCurrentItem() == 1) {
                    viewPager.setCurrentItem(0);
                }
                break;
            case R.id.iv_config:
                dealTextConfigClick();
                break;
            default:
        }
    }

    /**
     * Opens the text-size popup, but only once a paper with at least one item has loaded.
     */
    private void dealTextConfigClick() {
        if (mPaperPraxisBean == null) {
            return;
        }
        if (mPaperPraxisBean.getContent() == null || mPaperPraxisBean.getContent().isEmpty()) {
            return;
        }
        // The popup is attached below the toolbar with no dimmed background.
        new XPopup.Builder(this).hasShadowBg(false).atView(toolbar).asCustom(new AttachPopupView(this) {
            @Override
            protected int getImplLayoutId() {
                return R.layout.layout_more_config;
            }

            @Override
            protected void onCreate() {
                super.onCreate();
                // Highlights the option that matches the stored size. A stored value other than
                // 14, 16 or 19 leaves no option highlighted.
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
                        // The size is saved only when the test fragment and its adapter exist.
                        // notifyDataSetChanged then rebinds every row so the new value can be
                        // picked up. The popup is dismissed in either case.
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

    @Override
    protected void loadNetData() {
        getTestPaper();
    }

    /**
     * Builds the pager from the loaded paper and returns early when there is no paper or its
     * content is empty, leaving the pager without an adapter.
     */
    private void setDataToView() {
        if (mPaperPraxisBean == null) {
            return;
        }
        if (mPaperPraxisBean.getContent() == null || mPaperPraxisBean.getContent().isEmpty()) {
            return;
        }

        //遍历所有item，对于用户之前已经做了选择的，把其作为currentAnsIndex的初始值
        if (SpUtils.getRecordHistoryAnswerBoolean()) {
            // This runs only when the record-history setting is on. It covers top-level items and
            // every sub-question. An empty userAnsIndex leaves currentAnsIndex as it was instead
            // of clearing it.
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


        // Neither fragment gets an arguments bundle. The paper is exposed to callers through
        // getmPaperPraxisBean().
        testFragment = (AiGuessPractiseModeTestFragment) AiGuessPractiseModeTestFragment.instantiate(AiGuessPractiseModeTestActivity.this, AiGuessPractiseModeTestFragment.class.getName(), null);
        // Each scroll report stores the positions and refreshes the toolbar icons.
        testFragment.setTestFragmentRvScrollListener(new TestFragmentRvScrollListener() {
            @Override
            public void onTestPositionChange(int previousPosition, int latestPosition) {
                previousRecyclerViewPosition = previousPosition;
                latestRecyclerViewPosition = latestPosition;
                updateToolBarMenuStatus();
            }
        });
        sheetFragment = (AiGuessPractiseModeSheetFragment) AiGuessPractiseModeSheetFragment.instantiate(AiGuessPractiseModeTestActivity.this, AiGuessPractiseModeSheetFragment.class.getName(), null);


        baseFragmentList = new ArrayList<>();
        // List order fixes page indexes: test fragment at 0 and sheet at 1, which is what
        // onPageSelected and onClick compare against.
        baseFragmentList.add(testFragment);
        baseFragmentList.add(sheetFragment);
        TestVpAdapter vpAdapter = new TestVpAdapter(AiGuessPractiseModeTestActivity.this, getSupportFragmentManager(), baseFragmentList);
        viewPager.setAdapter(vpAdapter);
        // The limit equals the page count, so both fragments stay alive while the user switches
        // pages.
        viewPager.setOffscreenPageLimit(baseFragmentList.size());
    }

    /**
     * 获取ai考试卷子
     */
    private void getTestPaper() {
        // Runs the request on a new thread and delivers the result on the main thread, since the
        // callbacks touch views and dialogs. The endpoint is baseUrl plus a fixed path, sent with
        // the stored device id and the exercise type extra.
        getOneApi().obtainAiGuessPractiseModeTestPaper(getBaseUrl() + "/ai/yati/getAITest", SpUtils.getPrDeviceId(), getExerciseType()).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<PaperPraxisBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The loading popup cannot be closed by an outside touch, so it stays up
                        // until onNext or onError dismisses it.
                        paperDisposable = d;
                        lnDialog = new XPopup.Builder(AiGuessPractiseModeTestActivity.this).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();
                    }

                    @Override
                    public void onNext(HttpResult<PaperPraxisBean> resData) {
                        if (lnDialog != null && lnDialog.isShow()) {
                            lnDialog.dismiss();
                        }
                        // A status other than 200 or a missing result leaves mPaperPraxisBean
                        // null, so the user sees a toast and an empty pager, and back simply
                        // finishes.
                        if (resData.getStatus() == 200 && resData.getResult() != null) {
                            mPaperPraxisBean = resData.getResult();
                            setDataToView();
                        } else {
                            ToastUtils.showShort(AiGuessPractiseModeTestActivity.this, "暂无数据");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a network or parse error the paper is left unchanged and only a toast
                        // is shown. Nothing is retried.
                        if (lnDialog != null && lnDialog.isShow()) {
                            lnDialog.dismiss();
                        }
                        ToastUtils.showShort(AiGuessPractiseModeTestActivity.this, "请求失败");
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

    public AiGuessPractiseModeTestFragment getTestFragment() {
        if (testFragment != null) {
            return testFragment;
        }
        return null;
    }

    public AiGuessPractiseModeSheetFragment getSheetFragment() {
        if (sheetFragment != null) {
            return sheetFragment;
        }
        return null;
    }

    /**
     * Returns the shared paper object itself, so answers written into its items are the ones
     * performTempSumbit later packs.
     */
    public PaperPraxisBean getmPaperPraxisBean() {
        return mPaperPraxisBean;
    }

    @Override
    protected void onDestroy() {
        // Cancels a fetch still in flight so its callbacks do not run against a destroyed
        // activity.
        if (paperDisposable != null && !paperDisposable.isDisposed()) {
            paperDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The toolbar home arrow takes the same exit path as the back key.
        if (itemId == android.R.id.home) {
            onToolBarAndMenuBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // super is never called, so every back press goes through the save-and-submit path.
        onToolBarAndMenuBackPressed();
    }

    public void onToolBarAndMenuBackPressed() {
        // With no paper loaded there is nothing to save or submit, so the activity just closes.
        if (mPaperPraxisBean == null) {
            finish();
        } else {
            //退出前记录列表读取位置
            if (getTestFragment() != null && getTestFragment().getLayoutManager() != null) {
                // The position map is read, updated and written back as a whole. The key is the
                // plain string join of course id, title and sub-course id. For example "c1",
                // "Mock" and "s2" give "c1Mocks2", and a null part is joined as "null".
                Map<String, Integer> allTikuPaperPosMap = AllTikuPaperPosMapUtil.getMap(getGson());
                // Stores the index of the first visible item of the question list so the reading
                // position can be restored for this key.
                allTikuPaperPosMap.put(getCourseId() + getAiGuessTitle() + getSubCourseId(), getTestFragment().getLayoutManager().findFirstVisibleItemPosition());
                AllTikuPaperPosMapUtil.setMap(getGson(), allTikuPaperPosMap);
            }
            // performTempSumbit finishes the activity itself, in all of its branches.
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

    public String getExerciseType() {
        return exerciseType;
    }

    public void performTempSumbit() {
        // Without a paper or its content this behaves like a plain close.
        if (mPaperPraxisBean == null || mPaperPraxisBean.getContent() == null) {
            finish();
        } else {
            List<PaperPraxisBean.ContentBean> contentBeanList = mPaperPraxisBean.getContent();
            //封装答案
            for (int i = 0; i < contentBeanList.size(); i++) {
                if (contentBeanList.get(i).getSubTestPaperContent() != null && !contentBeanList.get(i).getSubTestPaperContent().isEmpty()) {
                    String ansOp = "";
                    for (int j = 0; j < contentBeanList.get(i).getSubTestPaperContent().size(); j++) {
                        // The last sub-answer gets no trailing comma, and an empty answer adds
                        // nothing, which keeps the positions. For example, sub answers "A", "" and
                        // "C" give "A,,C", and three unanswered sub-questions give ",,".
                        if (j == contentBeanList.get(i).getSubTestPaperContent().size() - 1) {
                            ansOp = ansOp + (TextUtils.isEmpty(contentBeanList.get(i).getSubTestPaperContent().get(j).getCurrentAnsIndex()) ? "" : contentBeanList.get(i).getSubTestPaperContent().get(j).getCurrentAnsIndex());
                        } else {
                            ansOp = ansOp + (TextUtils.isEmpty(contentBeanList.get(i).getSubTestPaperContent().get(j).getCurrentAnsIndex()) ? "" : contentBeanList.get(i).getSubTestPaperContent().get(j).getCurrentAnsIndex()) + ",";
                        }
                        // The partial string is written on every pass. After the last pass it
                        // holds the full joined answer, which replaces any answer the parent had
                        // before.
                        contentBeanList.get(i).setCurrentAnsIndex(ansOp);
                    }
                }
            }

            // One JSON object is built per top-level item. Sub-questions are not sent separately,
            // only through the joined string above.
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < contentBeanList.size(); i++) {
                JSONObject object = new JSONObject();
                try {
                    object.put("itemId", contentBeanList.get(i).getItemId());
                    object.put("itemType", contentBeanList.get(i).getItemType());
                    // A null or empty current answer is sent as an empty string rather than being
                    // left out.
                    object.put("userAnsIndex", TextUtils.isEmpty(contentBeanList.get(i).getCurrentAnsIndex()) ? "" : contentBeanList.get(i).getCurrentAnsIndex());
                    object.put("standerAns", contentBeanList.get(i).getAnswerIndex());
                    jsonArray.put(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            // Posts the JSON array as a string, together with the device id, the literal "0" and
            // the exercise type, on a new thread with callbacks on the main thread.
            getOneApi().submitAiGuessPractiseModeTest(getBaseUrl() + "/ai/yati/submitAITest", SpUtils.getPrDeviceId(), "0", getExerciseType(), jsonArray.toString()).subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<HttpResult<Boolean>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // The submit loading popup also blocks outside touches, so the user
                            // cannot leave while the request is pending.
                            submitDialog = new XPopup.Builder(AiGuessPractiseModeTestActivity.this).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();
                        }

                        @Override
                        public void onNext(HttpResult<Boolean> httpResult) {
                            // The response body is not inspected. Any reply closes the activity,
                            // waiting for the popup's dismiss to complete first when it is
                            // showing.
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
                            // A failed submit also closes the activity in the same way, so the
                            // answers are not resent.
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
    }
}
