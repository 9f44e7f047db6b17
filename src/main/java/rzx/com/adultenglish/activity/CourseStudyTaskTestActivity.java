/*
 * Runs one course-task exam: it loads the task detail by id, restores the saved answers, then
 * shows a ViewPager with a question page (index 0) and an answer-sheet page (index 1). The flow is
 * that loadNetData calls taskDetail, and its callback stores mTaskDetailBean and calls
 * setDataToView, which builds both fragments. If the exam record is not yet submitted,
 * setDataToView reuses the record id or calls recordStart to get one, and recordSubmit later posts
 * every answer under that id. The isSubmitted flag decides whether the user may leave: both the
 * toolbar home button and the hardware back key go through onToolBarAndMenuBackPressed.
 */
package rzx.com.adultenglish.activity;

import android.annotation.SuppressLint;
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
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.bean.PaperPraxisBean;
import rzx.com.adultenglish.bean.TaskDetailBean;
import rzx.com.adultenglish.fragment.CourseStudyTaskSheetFragment;
import rzx.com.adultenglish.fragment.CourseStudyTaskTestFragment;
import rzx.com.adultenglish.listener.TestFragmentRvScrollListener;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.StatusBarUtils;
import rzx.com.adultenglish.utils.ToastUtils;

/**
 * 课程学习任务的考试模块
 * <p>
 * 考试模式  提交之前无法退出  且只能答题一次
 */
public class CourseStudyTaskTestActivity extends BaseActivity {

    /**
     * Intent extra key for the task id; initViewConfig reads it into mId.
     */
    public static final String KEY_ID = "key_id";

    /**
     * Stays null when the intent carries no extras, and is then sent as null to the detail
     * request.
     */
    private String mId;//传入的任务ID  用于任务详情请求的参数


    @BindView(R.id.toolbar)
    Toolbar toolbar;


    @BindView(R.id.iv_sheet)
    ImageView ivSheet;

    @BindView(R.id.iv_config)
    ImageView ivConfig;

    @BindView(R.id.viewpager)
    ViewPager viewPager;

    /**
     * Created in setDataToView once data has loaded, so it is null before that; callers such as
     * onPageSelected depend on load having finished.
     */
    CourseStudyTaskTestFragment testFragment;//试题fragment

    CourseStudyTaskSheetFragment sheetFragment;//答题卡fragment

    /**
     * Order matters: index 0 is the question fragment and index 1 is the answer sheet, and the
     * page checks in onPageSelected, updateToolBarMenuStatus and onClick rely on those indexes.
     */
    private List<BaseFragment> baseFragmentList;//viewpager数据集合  加载 试题fragment 和 答题卡fragment

    /**
     * Loading popup shown in onSubscribe of taskDetail; onNext only delivers a result while this
     * popup is still showing.
     */
    private BasePopupView taskDetailDialog;//获取任务详情请求弹窗

    /**
     * Kept so onDestroy can cancel an in-flight detail request before the activity is torn down.
     */
    private Disposable taskDetailDisposable;

    private BasePopupView submitDialog;//提交请求弹窗

    private TaskDetailBean mTaskDetailBean = null;//任务详情数据

    /**
     * Starts true, so back navigation simply finishes the activity until setDataToView replaces it
     * with the real exam-record status.
     */
    public boolean isSubmitted = true;//考试模式下  是否已提交考试结果


    /**
     * 调整状态栏颜色
     *
     */
    @Override
    protected void initStatusBar() {
        StatusBarUtils.setStatusBar(this, true, true);
    }

    @Override
    protected void initViewConfig() {
        // The base call runs first; the Toolbar, ImageViews and ViewPager fields are used right
        // after, so they must already be bound by then.
        super.initViewConfig();
        if (null != getIntent().getExtras()) {
            mId = getIntent().getExtras().getString(KEY_ID);
        }
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("");
        }
        // Switching between the question page and the answer sheet refreshes the toolbar icons
        // and, on entering the sheet, pauses any audio or video started from a question.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // 题目页与答题卡页切换的回调
                updateToolBarMenuStatus();
                //答题卡页  需要对 当前考试下音频和视频考题音频播放器 停止上一次可能播放的音频
                if (position == 1) {
                    // getTestFragment() returns null before data has loaded; pages only exist
                    // after setDataToView sets the adapter, so the fragment is present by the time
                    // this runs.
                    getTestFragment().pauseAllMediaPlayer();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_course_study_task;
    }

    @Override
    protected void loadNetData() {
        // The listener runs only for a status-200 response with a non-null result, so
        // setDataToView is never reached on failure or empty data.
        taskDetail(new TaskDetailListener() {

            @Override
            public void onComplete(TaskDetailBean taskDetailBean) {
                mTaskDetailBean = taskDetailBean;
                setDataToView();
            }
        });
    }


    /**
     * 获取任务详情
     *
     * @param listener 请求成功后的回调
     */
    public void taskDetail(final TaskDetailListener listener) {
        // Work is subscribed on a new thread and observed on the main thread, so every callback
        // below can touch views directly.
        getOneApi().taskDetail(SpUtils.getPrDeviceId(), mId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<TaskDetailBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        taskDetailDisposable = d;
                        taskDetailDialog = new XPopup.Builder(CourseStudyTaskTestActivity.this).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();
                    }

                    @Override
                    public void onNext(HttpResult<TaskDetailBean> httpResult) {
                        if (taskDetailDialog != null && taskDetailDialog.isShow()) {
                            // The listener runs only after the popup's dismiss completes, so
                            // setDataToView builds the pages once the loading popup is gone. If
                            // the popup was already closed, the response is dropped without any
                            // message.
                            taskDetailDialog.dismissWith(() -> {
                                if (httpResult.getStatus() == 200 && httpResult.getResult() != null) {
                                    if (listener != null) {
                                        listener.onComplete(httpResult.getResult());
                                    }
                                } else {
                                    ToastUtils.showShort(CourseStudyTaskTestActivity.this, "暂无数据");
                                }
                            });
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a network error the popup is closed immediately and a generic failure
                        // toast is shown; the listener is never called.
                        if (taskDetailDialog != null && taskDetailDialog.isShow()) {
                            taskDetailDialog.dismiss();
                        }
                        ToastUtils.showShort(CourseStudyTaskTestActivity.this, "请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }


    /**
     * Shows the answer-sheet and font-size icons only on page 0 and hides them on page 1. It does
     * nothing until a test paper is loaded, so the icons keep their layout visibility until then.
     * The visibility checks skip setVisibility calls when the state is already right.
     */
    public void updateToolBarMenuStatus() {
        if (mTaskDetailBean != null && mTaskDetailBean.getTestPaper() != null) {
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

    @OnClick({R.id.iv_sheet, R.id.iv_config})
    public void onClick(View v) {

        // Both icons share this handler, and the view id picks the action.
        switch (v.getId()) {

            case R.id.iv_config://全局设置
                dealTextConfigClick();
                break;


            case R.id.iv_sheet://答题卡切换
                // Only acts while the question page is current, so tapping the icon moves page 0
                // to the answer sheet; the sheet page hides this icon anyway.
                if (viewPager == null || viewPager.getCurrentItem() != 0) {
                    return;
                }
                if (viewPager.getCurrentItem() == 0) {
                    viewPager.setCurrentItem(1);
                } else if (viewPager.getCurrentItem() == 1) {
                    viewPager.setCurrentItem(0);
                }
                break;
        }

    }

    /**
     * 弹出全局文字大小设置弹窗  主要是 14,16,19字号大小
     */
    public void dealTextConfigClick() {
        // The popup opens only when the paper has at least one question, because the size choice
        // only affects how questions are drawn by the test fragment's adapter.
        if (mTaskDetailBean != null && mTaskDetailBean.getTestPaper() != null && mTaskDetailBean.getTestPaper().getContent() != null && !mTaskDetailBean.getTestPaper().getContent().isEmpty()) {
            new XPopup.Builder(this)
                    .hasShadowBg(false)
                    .atView(toolbar)
                    .asCustom(new AttachPopupView(this) {
                        @Override
                        protected int getImplLayoutId() {
                            return R.layout.layout_more_config;
                        }

                        @Override
                        protected void onCreate() {
                            super.onCreate();
                            // Highlights the currently stored size in blue. A stored value other
                            // than 14, 16 or 19 leaves every option uncoloured.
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
                            findViewById(R.id.tv_size14).setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The size is stored only when the test fragment and its
                                    // adapter exist, and notifyDataSetChanged rebinds every
                                    // question so the new size applies at once. Otherwise the
                                    // popup just closes and nothing is saved.
                                    if (getTestFragment() != null) {
                                        if (getTestFragment().getAdapter() != null) {
                                            SpUtils.setTextSize(14);
                                            getTestFragment().getAdapter().notifyDataSetChanged();
                                        }
                                    }
                                    dismiss();
                                }
                            });

                            findViewById(R.id.tv_size16).setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (getTestFragment() != null) {
                                        if (getTestFragment().getAdapter() != null) {
                                            SpUtils.setTextSize(16);
                                            getTestFragment().getAdapter().notifyDataSetChanged();
                                        }
                                    }
                                    dismiss();
                                }
                            });

                            findViewById(R.id.tv_size19).setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (getTestFragment() != null) {
                                        if (getTestFragment().getAdapter() != null) {
                                            SpUtils.setTextSize(19);
                                            getTestFragment().getAdapter().notifyDataSetChanged();
                                        }
                                    }
                                    dismiss();
                                }
                            });

                        }
                    })
                    .show();
        }
    }

    /**
     * Both positions are written by the test fragment's scroll listener each time the visible
     * question changes; -1 means no callback has fired yet.
     */
    private int previousRecyclerViewPosition = -1;//当前试题页 滑动前选中的试题pos

    private int latestRecyclerViewPosition = -1;//当前试题页 已经滑动完后选中的试题pos
    /**
     * 数据请求完毕 试题加载完毕 分别加载test和sheet到缓存中
     */
    private void setDataToView() {

        // Nothing is built for a missing or empty paper, so the ViewPager keeps no adapter and
        // both fragments stay null.
        if (mTaskDetailBean != null && mTaskDetailBean.getTestPaper() != null && mTaskDetailBean.getTestPaper().getContent() != null && !mTaskDetailBean.getTestPaper().getContent().isEmpty()) {
            // The paper counts as submitted only when an exam record exists and its status is 1;
            // any other status, or no record, starts exam mode.
            setSubmitted(mTaskDetailBean.getExamRecord() != null && mTaskDetailBean.getExamRecord().getStatus() == 1);
            if (getIsSubmitted()) {//考试中已经提交过试卷
                // For a submitted paper every question, and every sub-question under it, shows its
                // analysis. For example, a paper of 3 questions where the second has 4
                // sub-questions ends with 7 items flagged.
                for (int j = 0; j < mTaskDetailBean.getTestPaper().getContent().size(); j++) {
                    mTaskDetailBean.getTestPaper().getContent().get(j).setAnalysisVisible(true);
                    if (mTaskDetailBean.getTestPaper().getContent().get(j).getSubTestPaperContent() != null && !mTaskDetailBean.getTestPaper().getContent().get(j).getSubTestPaperContent().isEmpty()) {
                        for (int m = 0; m < mTaskDetailBean.getTestPaper().getContent().get(j).getSubTestPaperContent().size(); m++) {
                            mTaskDetailBean.getTestPaper().getContent().get(j).getSubTestPaperContent().get(m).setAnalysisVisible(true);
                        }
                    }
                }
            } else {//考试中还没有提交过试卷
                // An unsubmitted attempt reuses the server's record id when one is present.
                // Otherwise recordStart asks for a new id asynchronously while the pages are
                // built.
                if (mTaskDetailBean.getExamRecord() != null && !TextUtils.isEmpty(mTaskDetailBean.getExamRecord().getId())) {
                    examRecordId = mTaskDetailBean.getExamRecord().getId();
                } else {
                    recordStart();
                }
            }
            // Copies each saved user answer into the working answer field for questions and
            // sub-questions, so a reopened paper shows earlier choices. Empty saved answers leave
            // the working field untouched.
            for (int i = 0; i < mTaskDetailBean.getTestPaper().getContent().size(); i++) {
                if (!TextUtils.isEmpty(mTaskDetailBean.getTestPaper().getContent().get(i).getUserAnsIndex())) {
                    mTaskDetailBean.getTestPaper().getContent().get(i).setCurrentAnsIndex(mTaskDetailBean.getTestPaper().getContent().get(i).getUserAnsIndex());
                }
                if (mTaskDetailBean.getTestPaper().getContent().get(i).getSubTestPaperContent() != null && !mTaskDetailBean.getTestPaper().getContent().get(i).getSubTestPaperContent().isEmpty()) {
                    for (int j = 0; j < mTaskDetailBean.getTestPaper().getContent().get(i).getSubTestPaperContent().size(); j++) {
                        if (!TextUtils.isEmpty(mTaskDetailBean.getTestPaper().getContent().get(i).getSubTestPaperContent().get(j).getUserAnsIndex())) {
                            mTaskDetailBean.getTestPaper().getContent().get(i).getSubTestPaperContent().get(j).setCurrentAnsIndex(mTaskDetailBean.getTestPaper().getContent().get(i).getSubTestPaperContent().get(j).getUserAnsIndex());
                        }
                    }
                }
            }
            // Both fragments are created with no arguments; they reach their data through this
            // activity's public getters.
            testFragment = (CourseStudyTaskTestFragment) CourseStudyTaskTestFragment.instantiate(this, CourseStudyTaskTestFragment.class.getName(), null);
            // Each time the visible question changes, the test fragment reports the old and new
            // positions, and the toolbar icons are refreshed.
            testFragment.setTestFragmentRvScrollListener(new TestFragmentRvScrollListener() {
                @Override
                public void onTestPositionChange(int previousRecyclerViewPosition, int latestRecyclerViewPosition) {
                    CourseStudyTaskTestActivity.this.previousRecyclerViewPosition = previousRecyclerViewPosition;
                    CourseStudyTaskTestActivity.this.latestRecyclerViewPosition = latestRecyclerViewPosition;
                    // 切换题目的回调
                    updateToolBarMenuStatus();
                }
            });
            sheetFragment = (CourseStudyTaskSheetFragment) CourseStudyTaskSheetFragment.instantiate(this, CourseStudyTaskSheetFragment.class.getName(), null);
            baseFragmentList = new ArrayList<>();
            baseFragmentList.add(testFragment);
            baseFragmentList.add(sheetFragment);
            TestVpAdapter testVpAdapter = new TestVpAdapter(this, getSupportFragmentManager(), baseFragmentList);
            viewPager.setAdapter(testVpAdapter);
            // With the limit equal to the page count (2), neither fragment is destroyed when the
            // user swipes between questions and sheet, so their state and media players survive.
            viewPager.setOffscreenPageLimit(baseFragmentList.size());

        }

    }


    public ViewPager getViewPager() {
        if (viewPager != null) {
            return viewPager;
        }
        return null;
    }

    public CourseStudyTaskTestFragment getTestFragment() {
        if (testFragment != null) {
            return testFragment;
        }
        return null;
    }


    public CourseStudyTaskSheetFragment getSheetFragment() {
        if (sheetFragment != null) {
            return sheetFragment;
        }
        return null;
    }


    public String getId() {
        return mId;
    }

    /**
     * Only valid after the detail has loaded; before that mTaskDetailBean is null and this call
     * throws.
     */
    public PaperPraxisBean getmPaperPraxisBean() {
        return mTaskDetailBean.getTestPaper();
    }

    /**
     * Replaces the paper inside the loaded detail; it has the same precondition as the getter.
     */
    public void setmPaperPraxisBean(PaperPraxisBean mPaperPraxisBean) {
        mTaskDetailBean.setTestPaper(mPaperPraxisBean);
    }

    public boolean getIsSubmitted() {
        return isSubmitted;
    }

    public void setSubmitted(boolean submitted) {
        isSubmitted = submitted;
    }


    /**
     * 开始考试时 考试记录ID
     */
    private String examRecordId;


    /**
     * 开始考试  获取考试记录ID
     */
    public void recordStart() {
        // Starts an exam record for the loaded task. The id arrives later on the main thread, so
        // examRecordId stays unset until then.
        getOneApi().examStart(SpUtils.getPrDeviceId(), mTaskDetailBean.getId(), 1)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResult<String> httpResult) {
                        // A non-200 status or null result leaves examRecordId unchanged with no
                        // message; only a transport error shows a toast.
                        if (httpResult.getStatus() == 200 && httpResult.getResult() != null) {
                            examRecordId = httpResult.getResult();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort(CourseStudyTaskTestActivity.this, "请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Implemented by callers of recordSubmit to learn that the server accepted the submission.
     */
    public interface RecordSubmitListener {
        void onSubmitComplete();
    }

    /**
     * 点击交卷之后请求结果变成回调
     *
     * @param listner 提交成功后的回调
     */
    public void recordSubmit(final RecordSubmitListener listner) {
        // Answers are sent from the loaded paper, so this must run after setDataToView.
        List<PaperPraxisBean.ContentBean> content = mTaskDetailBean.getTestPaper().getContent();
        // A question with sub-questions gets one combined answer made of the sub-answers in order,
        // joined by commas, with empty ones kept as blanks. For example, sub-answers "A", empty
        // and "C" become "A,,C". This overwrites the question's own current answer.
        for (int i = 0; i < content.size(); i++) {
            // 子题答案拼接为逗号分隔的字符串
            if (content.get(i).getSubTestPaperContent() != null && !content.get(i).getSubTestPaperContent().isEmpty()) {
                String ansIndex = "";
                for (int j = 0; j < content.get(i).getSubTestPaperContent().size(); j++) {
                    if (j == content.get(i).getSubTestPaperContent().size() - 1) {
                        ansIndex = ansIndex + (TextUtils.isEmpty(content.get(i).getSubTestPaperContent().get(j).getCurrentAnsIndex()) ? "" : content.get(i).getSubTestPaperContent().get(j).getCurrentAnsIndex());
                    } else {
                        ansIndex = ansIndex + (TextUtils.isEmpty(content.get(i).getSubTestPaperContent().get(j).getCurrentAnsIndex()) ? "" : content.get(i).getSubTestPaperContent().get(j).getCurrentAnsIndex()) + ",";
                    }
                }
                content.get(i).setCurrentAnsIndex(ansIndex);
            }
        }

        // One JSON object per question holds its item id, type, user answer (an empty string when
        // unanswered) and the standard answer. If a put fails, that question's object is left out
        // of the array.
        JSONArray arrays = new JSONArray();
        for (int i = 0; i < content.size(); i++) {
            JSONObject object = new JSONObject();
            try {
                object.put("itemId", content.get(i).getItemId());
                object.put("itemType", content.get(i).getItemType());
                object.put("userAnsIndex", TextUtils.isEmpty(content.get(i).getCurrentAnsIndex()) ? "" : content.get(i).getCurrentAnsIndex());
                object.put("standerAns", content.get(i).getAnswerIndex());
                arrays.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The serialized answer array is posted together with the record id obtained from the
        // detail data or from recordStart.
        getOneApi().examSubmit(SpUtils.getPrDeviceId(), examRecordId, 1, arrays.toString(), 5)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<Boolean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        submitDialog = new XPopup.Builder(CourseStudyTaskTestActivity.this).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();

                    }

                    @Override
                    public void onNext(HttpResult<Boolean> httpResult) {
                        // Success needs status 200 and a result of true. A false or null result is
                        // treated like an error: the popup closes and a failure toast is shown.
                        if (httpResult.getStatus() == 200 && httpResult.getResult() != null && httpResult.getResult()) {
                            if (submitDialog != null && submitDialog.isShow()) {
                                // As in taskDetail, the callback waits for the popup to finish
                                // dismissing, and it is skipped if the popup was already closed.
                                submitDialog.dismissWith(() -> {
                                    if (listner != null) {
                                        listner.onSubmitComplete();
                                    }
                                });
                            }
                        } else {
                            if (submitDialog != null && submitDialog.isShow()) {
                                submitDialog.dismiss();
                            }
                            ToastUtils.showShort(CourseStudyTaskTestActivity.this, "请求失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (submitDialog != null && submitDialog.isShow()) {
                            submitDialog.dismiss();
                        }
                        ToastUtils.showShort(CourseStudyTaskTestActivity.this, "请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }


    /**
     * Callback for taskDetail, invoked on the main thread with a non-null detail.
     */
    public interface TaskDetailListener {
        void onComplete(TaskDetailBean result);
    }

    @Override
    protected void onDestroy() {
        // Only the detail request is cancelled here, so its popup and callback never run on a
        // destroyed activity.
        if (taskDetailDisposable != null && !taskDetailDisposable.isDisposed()) {
            taskDetailDisposable.dispose();
        }
        super.onDestroy();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar up arrow follows the same exit rule as the hardware back key.
            case android.R.id.home:
                onToolBarAndMenuBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * 监听手机物理按键  返回键
     */
    @Override
    @SuppressLint("MissingSuperCall")
    public void onBackPressed() {
        // The base implementation is deliberately not called, so the activity never closes unless
        // onToolBarAndMenuBackPressed calls finish.
        onToolBarAndMenuBackPressed();
    }


    /**
     * 点击手机左上角的返回键     必须提交之后才允许返回
     */
    public void onToolBarAndMenuBackPressed() {
        // Leaving is allowed only once the paper counts as submitted. Otherwise a dialog explains
        // that the exam cannot be left midway, and its only button just closes the dialog.
        if (getIsSubmitted()) {
            finish();
        } else {
            new AlertDialog.Builder(this).setTitle("提示").setMessage("中途无法退出").setPositiveButton("继续答题", (dialog, which) -> {

            }).show();
        }
    }


}
