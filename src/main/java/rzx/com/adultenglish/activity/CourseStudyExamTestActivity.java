/*
 * Runs a timed exam: it loads the exam detail for the id passed in the intent, then shows a
 * two-page ViewPager with the question list at index 0 and the answer sheet at index 1. After
 * loading, setDataToView reads the exam record to decide whether the paper is already submitted
 * (analysis shown, no timer) or in progress (reuse or start a record and count down the time
 * left). mExamDetailBean is the shared state: the fragments read and replace its test paper
 * through the getters, and recordSubmit turns the answers it holds into JSON for the server. Back
 * and toolbar home leave only once isSubmitted is true, and when the countdown ends a
 * non-cancelable dialog forces submission through the sheet fragment.
 */
package rzx.com.adultenglish.activity;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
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
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.adapter.TestVpAdapter;
import rzx.com.adultenglish.base.BaseActivity;
import rzx.com.adultenglish.base.BaseFragment;
import rzx.com.adultenglish.bean.ExamDetailBean;
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.bean.PaperPraxisBean;
import rzx.com.adultenglish.fragment.CourseStudyExamSheetFragment;
import rzx.com.adultenglish.fragment.CourseStudyExamTestFragment;
import rzx.com.adultenglish.listener.TestFragmentRvScrollListener;
import rzx.com.adultenglish.utils.FormatUtils;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.StatusBarUtils;
import rzx.com.adultenglish.utils.ToastUtils;

/**
 * The init hooks and loadNetData below override BaseActivity, and getOneApi, used for every
 * request here, is inherited from it.
 */
public class CourseStudyExamTestActivity extends BaseActivity {

    /**
     * Intent extra key whose string value initViewConfig reads into mId, the exam id sent with the
     * detail request.
     */
    public static final String KEY_ID = "key_id";

    @BindView(R.id.iv_config)
    ImageView ivConfig;

    @BindView(R.id.iv_sheet)
    ImageView ivSheet;

    @BindView(R.id.tv_timer)
    TextView tvTimer;


    /**
     * Set only in setDataToView, so this stays null until the detail has loaded with a non-empty
     * paper; the getters below can return null before then.
     */
    CourseStudyExamTestFragment testFragment;

    CourseStudyExamSheetFragment sheetFragment;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.viewpager)
    ViewPager viewPager;


    private List<BaseFragment> baseFragmentList;

    private String mId;

    /**
     * Holds the loaded exam; the fragments read and replace its test paper through
     * getmPaperPraxisBean and setmPaperPraxisBean.
     */
    private ExamDetailBean mExamDetailBean = null;

    private BasePopupView examDetailDialog;

    /**
     * Kept so onDestroy can dispose the detail request if it is still running.
     */
    private Disposable examDetailDisposable;

    private BasePopupView submitDialog;

    /**
     * Starts true so back and home simply finish the screen before any data arrives; setDataToView
     * sets the real value from the exam record.
     */
    public boolean isSubmitted = true;

    /**
     * Comes either from an existing in-progress record or from the examStart response, and is sent
     * with the submit request.
     */
    private String examRecordId;

    /**
     * Both positions stay -1 until the test fragment's scroll listener first reports a change.
     */
    private int previousRecyclerViewPosition = -1;

    private int latestRecyclerViewPosition = -1;

    /**
     * At most one countdown runs: setDataToView creates it only when this is null, and cancelTimer
     * and onDestroy clear it.
     */
    private Timer aTimer = null;

    @Override
    protected void initStatusBar() {
        StatusBarUtils.setStatusBar(this, true, true);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_course_study_exam;
    }

    @Override
    protected void initViewConfig() {
        super.initViewConfig();
        // Without extras mId stays null and that null is passed to the detail request.
        if (getIntent().getExtras() != null) {
            mId = getIntent().getExtras().getString(KEY_ID);
        }
        setSupportActionBar(toolbar); //将toolbar与ActionBar关联
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true); //给左上角图标的左边加上一个返回的图标
            actionBar.setTitle("");
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 shows the toolbar icons and page 1 hides them, so the icons are refreshed
                // on every page change.
                updateToolBarMenuStatus();
                // Index 1 is the answer sheet, so audio in the question list is paused when the
                // user moves to it.
                if (position == 1) {
                    getTestFragment().pauseAllMediaPlayer();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void loadNetData() {
        examDetail(new ExamDetailListener() {
            @Override
            public void onComplete(ExamDetailBean examDetailBean) {
                mExamDetailBean = examDetailBean;
                setDataToView();
            }
        });
    }


    @OnClick({R.id.iv_config, R.id.iv_sheet})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_config:  //其他设置
                dealTextConfigClick();
                break;
            case R.id.iv_sheet:
                // The sheet icon is visible only on page 0 (see updateToolBarMenuStatus), and from
                // there this moves to the answer sheet at index 1.
                if (viewPager != null) {
                    int currentPosition = viewPager.getCurrentItem();
                    if (currentPosition == 0) {
                        if (viewPager.getCurrentItem() == 0) {
                            viewPager.setCurrentItem(1);
                        } else if (viewPager.getCurrentItem() == 1) {
                            viewPager.setCurrentItem(0);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Opens the text-size popup only when a non-empty paper is loaded; otherwise the tap does
     * nothing.
     */
    public void dealTextConfigClick() {
        if (mExamDetailBean != null && mExamDetailBean.getTestPaper() != null
                && mExamDetailBean.getTestPaper().getContent() != null && !mExamDetailBean.getTestPaper().getContent().isEmpty()) {
            new XPopup.Builder(this)
                    .hasShadowBg(false) //点击后弹窗之外是否会变暗，true为变暗
                    .atView(toolbar) //弹窗集合锚点控件的右侧，上下自适应
                    .asCustom(new AttachPopupView(this) {
                        @Override
                        protected int getImplLayoutId() {
                            return R.layout.layout_more_config;
                        }

                        @Override
                        protected void onCreate() {
                            super.onCreate();

                            // Highlights whichever of the three sizes (14, 16, 19) is stored; any
                            // other stored value leaves none highlighted.
                            if (SpUtils.getTextSize() == 14) {
                                TextView textView = findViewById(R.id.tv_size14);
                                textView.setTextColor(getResources().getColor(R.color.colorBlue));
                            } else if (SpUtils.getTextSize() == 16) {
                                TextView textView = findViewById(R.id.tv_size16);
                                textView.setTextColor(getResources().getColor(R.color.colorBlue));
                            } else if (SpUtils.getTextSize() == 19) {
                                TextView textView = findViewById(R.id.tv_size19);
                                textView.setTextColor(getResources().getColor(R.color.colorBlue));
                            }

                            findViewById(R.id.tv_size14).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The size is saved only when the question list and its
                                    // adapter exist, and notifyDataSetChanged makes every item
                                    // rebind; the popup closes either way.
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
     * Fetches the exam detail and shows a loading popup for the length of the request; the
     * listener gets the result only for status 200 with a non-null result, and only after the
     * popup has finished dismissing.
     */
    public void examDetail(ExamDetailListener listener) {
        getOneApi().examDetail(SpUtils.getPrDeviceId(), mId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<ExamDetailBean>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stored so onDestroy can cancel the request if the screen closes first.
                        examDetailDisposable = d;
                        examDetailDialog = new XPopup.Builder(CourseStudyExamTestActivity.this)
                                .hasShadowBg(false) // 去掉半透明背景
                                .dismissOnTouchOutside(false) //点击外部不消失
                                .asLoading()
                                .show();
                    }

                    @Override
                    public void onNext(HttpResult<ExamDetailBean> response) {
                        // The response is acted on only while the loading popup is still showing;
                        // if it has already closed, the result is dropped and neither the listener
                        // nor the toast runs.
                        if (examDetailDialog != null && examDetailDialog.isShow()) {
                            examDetailDialog.dismissWith(() -> {
                                if (response.getStatus() == 200 && response.getResult() != null) {
                                    if (listener != null) {
                                        listener.onComplete(response.getResult());
                                    }
                                } else {
                                    ToastUtils.showShort(CourseStudyExamTestActivity.this, "暂无数据");
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (examDetailDialog != null && examDetailDialog.isShow()) {
                            examDetailDialog.dismiss();
                        }
                        ToastUtils.showShort(CourseStudyExamTestActivity.this, "请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }

                });
    }


    public interface ExamDetailListener {
        void onComplete(ExamDetailBean examDetailBean);
    }


    /**
     * Runs only after the paper has loaded, and is called both on page changes and when the
     * question list reports a new position; the visibility checks avoid setting a value the view
     * already has.
     */
    public void updateToolBarMenuStatus() {
        if (mExamDetailBean != null && mExamDetailBean.getTestPaper() != null) {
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
    }

    /**
     * Does nothing, so no pages are created, unless a paper with at least one question is loaded;
     * otherwise it prepares the questions, starts the countdown if needed, and builds the two
     * pages.
     */
    private void setDataToView() {
        if (mExamDetailBean != null && mExamDetailBean.getTestPaper() != null && mExamDetailBean.getTestPaper().getContent() != null && !mExamDetailBean.getTestPaper().getContent().isEmpty()) {
            // The paper counts as submitted only when a record exists with status 1; no record or
            // any other status means the exam is still in progress.
            setSubmitted(mExamDetailBean.getExamRecord() != null && mExamDetailBean.getExamRecord().getStatus() == 1);
            if (getIsSubmitted()) {
                // Applies to each question and to each of its sub-questions: analysis is turned
                // on, and a showAnswer of exactly 0 hides the answers, while null or any other
                // value leaves them as they were.
                for (int i = 0; i < mExamDetailBean.getTestPaper().getContent().size(); i++) {
                    mExamDetailBean.getTestPaper().getContent().get(i).setAnalysisVisible(true);
                    if (mExamDetailBean.getShowAnswer() != null && mExamDetailBean.getShowAnswer() == 0) {
                        mExamDetailBean.getTestPaper().getContent().get(i).setShowAnswer(false);
                    }
                    if (mExamDetailBean.getTestPaper().getContent().get(i).getSubTestPaperContent() != null && !mExamDetailBean.getTestPaper().getContent().get(i).getSubTestPaperContent().isEmpty()) {
                        for (int j = 0; j < mExamDetailBean.getTestPaper().getContent().get(i).getSubTestPaperContent().size(); j++) {
                            mExamDetailBean.getTestPaper().getContent().get(i).getSubTestPaperContent().get(j).setAnalysisVisible(true);
                            if (mExamDetailBean.getShowAnswer() != null && mExamDetailBean.getShowAnswer() == 0) {
                                mExamDetailBean.getTestPaper().getContent().get(i).getSubTestPaperContent().get(j).setShowAnswer(false);
                            }
                        }
                    }
                }
            } else {
                // Reuses a record that already has an id; otherwise recordStart asks the server
                // for one, and that request finishes after this method has returned.
                if (mExamDetailBean.getExamRecord() != null && !TextUtils.isEmpty(mExamDetailBean.getExamRecord().getId())) {
                    examRecordId = mExamDetailBean.getExamRecord().getId();
                } else {
                    recordStart();
                }
                int time = 0;
                // The record duration is taken as seconds already spent. For example, a 90-minute
                // exam with 600 seconds used gives 90*60-600 = 4800 seconds left; with no record,
                // or a record duration of 0, the full 5400 seconds is used.
                if (mExamDetailBean.getExamRecord() != null && mExamDetailBean.getExamRecord().getDuration() != 0) {
                    time = mExamDetailBean.getDuration() * 60 - mExamDetailBean.getExamRecord().getDuration();  //秒
                } else {
                    time = mExamDetailBean.getDuration() * 60; //秒
                }
                if (aTimer == null) {
                    // A result of 0 or less starts a zero-length countdown, which Android's
                    // CountDownTimer ends at once, so onFinish shows the submit dialog straight
                    // away.
                    aTimer = new Timer(time <= 0 ? 0 : time * 1000, 1000);
                    aTimer.start();
                }
            }

            // Copies each saved answer into the working answer, for questions and sub-questions
            // alike, so the pages open with the earlier choices selected; empty saved answers
            // leave the working value as it was.
            for (int i = 0; i < mExamDetailBean.getTestPaper().getContent().size(); i++) {
                if (!TextUtils.isEmpty(mExamDetailBean.getTestPaper().getContent().get(i).getUserAnsIndex())) {
                    mExamDetailBean.getTestPaper().getContent().get(i).setCurrentAnsIndex(mExamDetailBean.getTestPaper().getContent().get(i).getUserAnsIndex());
                }
                if (mExamDetailBean.getTestPaper().getContent().get(i).getSubTestPaperContent() != null && !mExamDetailBean.getTestPaper().getContent().get(i).getSubTestPaperContent().isEmpty()) {
                    for (int j = 0; j < mExamDetailBean.getTestPaper().getContent().get(i).getSubTestPaperContent().size(); j++) {
                        if (!TextUtils.isEmpty(mExamDetailBean.getTestPaper().getContent().get(i).getSubTestPaperContent().get(j).getUserAnsIndex())) {
                            mExamDetailBean.getTestPaper().getContent().get(i).getSubTestPaperContent().get(j).setCurrentAnsIndex(mExamDetailBean.getTestPaper().getContent().get(i).getSubTestPaperContent().get(j).getUserAnsIndex());
                        }
                    }
                }
            }

            testFragment = (CourseStudyExamTestFragment) CourseStudyExamTestFragment.instantiate(CourseStudyExamTestActivity.this, CourseStudyExamTestFragment.class.getName(), null);
            // Positions reported by the question list are stored and also refresh the toolbar
            // icons.
            testFragment.setTestFragmentRvScrollListener(new TestFragmentRvScrollListener() {
                @Override
                public void onTestPositionChange(int previousPosition, int latestPosition) {
                    previousRecyclerViewPosition = previousPosition;
                    latestRecyclerViewPosition = latestPosition;
                    updateToolBarMenuStatus();
                }
            });
            sheetFragment = (CourseStudyExamSheetFragment) CourseStudyExamSheetFragment.instantiate(CourseStudyExamTestActivity.this, CourseStudyExamSheetFragment.class.getName(), null);

            // The order sets the page indexes used elsewhere: 0 is the question list and 1 is the
            // answer sheet.
            baseFragmentList = new ArrayList<>();
            baseFragmentList.add(testFragment);
            baseFragmentList.add(sheetFragment);
            TestVpAdapter testDetailPagerAdapter = new TestVpAdapter(CourseStudyExamTestActivity.this, getSupportFragmentManager(), baseFragmentList);
            viewPager.setAdapter(testDetailPagerAdapter);
            // The limit equals the page count, so neither page is destroyed while off screen and
            // both fragments keep their state.
            viewPager.setOffscreenPageLimit(baseFragmentList.size());
        }

    }


    public ViewPager getViewPager() {
        if (viewPager != null) {
            return viewPager;
        }
        return null;
    }

    public CourseStudyExamTestFragment getTestFragment() {
        if (testFragment != null) {
            return testFragment;
        }
        return null;
    }

    public CourseStudyExamSheetFragment getSheetFragment() {
        if (sheetFragment != null) {
            return sheetFragment;
        }
        return null;
    }

    public String getId() {
        return mId;
    }

    /**
     * Dereferences mExamDetailBean, so it may only be called after the detail has loaded.
     */
    public PaperPraxisBean getmPaperPraxisBean() {
        return mExamDetailBean.getTestPaper();
    }

    public void setmPaperPraxisBean(PaperPraxisBean paperPraxisBean) {
        this.mExamDetailBean.setTestPaper(paperPraxisBean);
    }

    public boolean getIsSubmitted() {
        return isSubmitted;
    }

    public void setSubmitted(boolean submitted) {
        isSubmitted = submitted;
    }


    /**
     * Starts a new exam record on the server. A non-200 response is ignored and a failed request
     * shows a toast; both leave examRecordId unchanged.
     */
    public void recordStart() {
        // Starts the record with the exam id taken from the loaded detail, so mExamDetailBean must
        // already be set, as it is when setDataToView calls this.
        getOneApi().examStart(SpUtils.getPrDeviceId(), mExamDetailBean.getId(), 2)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(HttpResult<String> response) {
                        if (response.getStatus() == 200 && response.getResult() != null) {
                            examRecordId = response.getResult();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort(CourseStudyExamTestActivity.this, "请求失败");
                    }

                    @Override
                    public void onComplete() {
                    }

                });
    }

    /**
     * Builds the answer JSON from the shared paper and submits it with examRecordId, showing a
     * loading popup; the listener runs only when the server returns status 200 with a result of
     * true.
     */
    public void recordSubmit(RecordSubmitListener submitListner) {
        // This is the bean's own list, so writing each parent's combined answer below changes the
        // shared paper as well.
        List<PaperPraxisBean.ContentBean> takeContentBeanList = mExamDetailBean.getTestPaper().getContent();
        for (int i = 0; i < takeContentBeanList.size(); i++) {
            if (takeContentBeanList.get(i).getSubTestPaperContent() != null && !takeContentBeanList.get(i).getSubTestPaperContent().isEmpty()) {
                // Sub-answers are joined with commas and blanks are kept, so answers A, none and C
                // give "A,,C"; the combined string replaces the parent's working answer.
                String currentSubAnsIndex = "";
                for (int j = 0; j < takeContentBeanList.get(i).getSubTestPaperContent().size(); j++) {
                    if (j == takeContentBeanList.get(i).getSubTestPaperContent().size() - 1) {
                        currentSubAnsIndex += TextUtils.isEmpty(takeContentBeanList.get(i).getSubTestPaperContent().get(j).getCurrentAnsIndex()) ? "" : takeContentBeanList.get(i).getSubTestPaperContent().get(j).getCurrentAnsIndex();
                    } else {
                        currentSubAnsIndex += (TextUtils.isEmpty(takeContentBeanList.get(i).getSubTestPaperContent().get(j).getCurrentAnsIndex()) ? "" : takeContentBeanList.get(i).getSubTestPaperContent().get(j).getCurrentAnsIndex()) + ",";
                    }
                }
                takeContentBeanList.get(i).setCurrentAnsIndex(currentSubAnsIndex);
            }
        }
        // Each question becomes one object holding its item id, item type, working answer (empty
        // when unanswered) and its answerIndex as standerAns.
        JSONArray array = new JSONArray();
        for (int i = 0; i < takeContentBeanList.size(); i++) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("itemId", takeContentBeanList.get(i).getItemId());
                jsonObject.put("itemType", takeContentBeanList.get(i).getItemType());
                jsonObject.put("userAnsIndex", TextUtils.isEmpty(takeContentBeanList.get(i).getCurrentAnsIndex()) ? "" : takeContentBeanList.get(i).getCurrentAnsIndex());
                jsonObject.put("standerAns", takeContentBeanList.get(i).getAnswerIndex());
                array.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        getOneApi().examSubmit(SpUtils.getPrDeviceId(), examRecordId, 1, array.toString(), 4)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<Boolean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        submitDialog = new XPopup.Builder(CourseStudyExamTestActivity.this)
                                .hasShadowBg(false) // 去掉半透明背景
                                .dismissOnTouchOutside(false) //点击外部不消失
                                .asLoading()
                                .show();
                    }

                    @Override
                    public void onNext(HttpResult<Boolean> response) {
                        // Only a true result counts as success; status 200 with false or null is
                        // shown as a failed request.
                        if (response.getStatus() == 200 && response.getResult() != null && response.getResult()) {
                            if (submitDialog != null && submitDialog.isShow()) {
                                // The listener runs after the popup has finished closing.
                                submitDialog.dismissWith(() -> {
                                    if (submitListner != null) {
                                        submitListner.onSubmitComplete();
                                    }
                                });
                            }
                        } else {
                            if (submitDialog != null && submitDialog.isShow()) {
                                submitDialog.dismiss();
                            }
                            ToastUtils.showShort(CourseStudyExamTestActivity.this, "请求失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (submitDialog != null && submitDialog.isShow()) {
                            submitDialog.dismiss();
                        }
                        ToastUtils.showShort(CourseStudyExamTestActivity.this, "请求失败");
                    }

                    @Override
                    public void onComplete() {
                    }

                });
    }


    public interface RecordSubmitListener {
        void onSubmitComplete();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the detail request and the countdown, so neither touches this screen's views
        // after it is destroyed.
        if (examDetailDisposable != null && !examDetailDisposable.isDisposed()) {
            examDetailDisposable.dispose();
        }
        if (aTimer != null) {
            aTimer.cancel();
            aTimer = null;
        }
    }


    /**
     * Non-static inner class so it can update tvTimer. Creating it makes the timer label visible,
     * so the label is shown only on the in-progress path of setDataToView.
     */
    public class Timer extends CountDownTimer {

        public Timer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            if (tvTimer.getVisibility() != View.VISIBLE) {
                tvTimer.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Passes whole seconds left, since the millisecond value is divided by 1000.
            tvTimer.setText(FormatUtils.hmsFormat2(millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            tvTimer.setText("考试结束");
            // When time runs out the label changes and submission is forced through the dialog.
            showTimeOutSubmitDialog();
        }
    }


    /**
     * Stops the countdown and marks the label as submitted; clearing aTimer lets onDestroy skip a
     * second cancel.
     */
    public void cancelTimer() {
        if (aTimer != null) {
            aTimer.cancel();
            aTimer = null;
        }
        tvTimer.setText("已提交");
    }

    /**
     * The dialog cannot be cancelled and has only a submit button, which hands the paper's
     * questions to the sheet fragment's submitAnswer.
     */
    public void showTimeOutSubmitDialog() {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("考试时间已到，请提交试卷").setCancelable(false)
                .setPositiveButton("提交", (dialog, which) -> {
                    getSheetFragment().submitAnswer(getmPaperPraxisBean().getContent());
                }).show();
    }


    /**
     * 返回键点击
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar home button goes through the same check as the system back key.
            case android.R.id.home:
                onToolBarAndMenuBackPressed();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key leaves only through onToolBarAndMenuBackPressed.
        onToolBarAndMenuBackPressed();
    }

    /**
     * 导航栏左侧返回按钮 及菜单返回点击
     */
    public void onToolBarAndMenuBackPressed() {
        // A submitted paper, or one that has not loaded yet since isSubmitted starts true, closes
        // the screen; while the exam is running the user only gets a dialog whose button just
        // closes it.
        if (getIsSubmitted()) {
            finish();
        } else {
            new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("考试中途无法退出，请在倒计时结束前完成考试")
                    .setPositiveButton("继续答题", (dialog, which) -> {

                    }).show();
        }
    }
}
