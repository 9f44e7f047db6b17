/*
 * Shows a vertical list of course tasks and routes each tap by the item's lock status and type.
 * Locked items only raise an alert. Unlocked items either fetch detail data over the network, open
 * a live link or report URL in WebViewActivity, or open a word page after a status check. Every
 * request adds its subscription to one shared CompositeDisposable and shows a loading popup held
 * in a field. Callbacks then dismiss that popup before showing a detail popup, a new activity or a
 * toast. onDestroyView disposes pending requests and closes any loading popup still on screen, and
 * the list must be handed in through setListData before loadNetData builds the adapter from it.
 */
package rzx.com.adultenglish.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.CenterPopupView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.activity.CourseStudyExamTestActivity;
import rzx.com.adultenglish.activity.CourseStudyTaskTestActivity;
import rzx.com.adultenglish.activity.WebViewActivity;
import rzx.com.adultenglish.adapter.CourseStudyTaskAdapter;
import rzx.com.adultenglish.base.CourseStudyBaseFragment;
import rzx.com.adultenglish.bean.CourseStudyBean;
import rzx.com.adultenglish.bean.ExamDetailBean;
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.bean.TaskDetailBean;
import rzx.com.adultenglish.utils.FormatUtils;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.ToastUtils;

/**
 * Typed on the task-item bean, so the inherited mList holds the rows this fragment turns into list
 * entries.
 */
public class CourseStudyTaskFragment extends CourseStudyBaseFragment<CourseStudyBean.TaskSubCourseListBean> {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;


    /**
     * Loading popup for the current task-detail request; each new request overwrites it, so only
     * the most recent popup is tracked and dismissed by the callbacks and onDestroyView.
     */
    BasePopupView taskDetailDialog;
    /**
     * Loading popup for the current exam-detail request, replaced on each request in the same way
     * as taskDetailDialog.
     */
    BasePopupView examDetailDialog;


    /**
     * Loading popup for the word-detail request; its callbacks check that it is still showing
     * before acting on a response.
     */
    private BasePopupView taskWordDetailDialog;

    /**
     * Collects the subscription of every request made here so that onDestroyView can dispose all
     * of them at once; clear() disposes them and leaves the container usable for later requests.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    @Override
    protected int initLayoutId() {
        // The layout is shared with the exam fragment and must contain the recyclerView id bound
        // above.
        return R.layout.fragment_course_study_exam;
    }

    @Override
    protected void initViewConfig() {
        super.initViewConfig();
        // A vertical LinearLayoutManager gives one task per row; without a layout manager the
        // RecyclerView would show nothing.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void setListData(List<CourseStudyBean.TaskSubCourseListBean> mList) {
        // Only replaces the field. The adapter is built from mList in loadNetData, so the list has
        // to be set before that runs to appear on screen.
        this.mList = mList;
    }

    @Override
    protected void loadNetData() {
        // No network call happens here; the method only builds the adapter from mList and wires
        // the click routing.
        CourseStudyTaskAdapter taskAdapter = new CourseStudyTaskAdapter(getActivity(), mList);
        taskAdapter.setItemClickListener(new CourseStudyTaskAdapter.ItemClickListener() {
            @Override
            public void onWordViewClick(final int position, final String wordContent) {
                // A lock status of 0 marks an item whose unlock time has not come, and such items
                // never reach a request.
                if (taskAdapter.getDataList().get(position).getLockStatus() == 0) {
                    new AlertDialog.Builder(getActivity())
                            .setTitle("提示")
                            .setMessage("未到解锁时间！")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                // The positive button has no action of its own; AlertDialog
                                // dismisses itself when it is pressed.
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .show();
                } else {
                    // Sends the item id together with the wordContent text supplied by the
                    // adapter; the request result only decides whether that text is opened.
                    taskWordDetail(taskAdapter.getDataList().get(position).getId(), wordContent);
                }
            }

            @Override
            public void onRvItemClick(final int position) {
                // The bean is read from the adapter's list at click time, so position must index
                // that list.
                final CourseStudyBean.TaskSubCourseListBean bean = taskAdapter.getDataList().get(position);
                if (bean.getLockStatus() == 0) {
                    new AlertDialog.Builder(getActivity())
                            .setTitle("提示")
                            .setMessage("未到解锁时间！")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .show();
                } else {
                    // Type 1 fetches task detail by id, 2 opens the live link, 3 fetches exam
                    // detail by refId rather than id, 4 opens the report URL, and any other type
                    // only shows an "error" toast.
                    if (bean.getType() == 1) {
                        taskDetail(taskAdapter.getDataList().get(position).getId());
                    } else if (bean.getType() == 2) {
                        dealLiveVideo(bean);
                    } else if (bean.getType() == 3) {
                        examDetail(taskAdapter.getDataList().get(position).getRefId());
                    } else if (bean.getType() == 4) {
                        go2Report(taskAdapter.getDataList().get(position).getReportUrl());
                    } else {
                        ToastUtils.showShort(getActivity(), "error");
                    }
                }


            }
        });
        recyclerView.setAdapter(taskAdapter);
    }

    @Override
    public void onDestroyView() {
        // Subscriptions are disposed first so that no response can arrive and touch popups or
        // views while the view is being torn down.
        mDisposables.clear();
        if (taskWordDetailDialog != null && taskWordDetailDialog.isShow()) {
            taskWordDetailDialog.dismiss();
        }
        if (taskDetailDialog != null && taskDetailDialog.isShow()) {
            taskDetailDialog.dismiss();
        }
        if (examDetailDialog != null && examDetailDialog.isShow()) {
            examDetailDialog.dismiss();
        }
        // The base class teardown runs last, after this fragment's popups are closed.
        super.onDestroyView();
    }

    private void taskWordDetail(String id, final String wordContent) {
        // The request carries the device id from SpUtils and the item id. It runs on the io
        // scheduler and delivers on the main thread, so the popup and activity work below stays on
        // the UI thread.
        getOneApi().taskWordDetail(SpUtils.getPrDeviceId(), id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription is registered before the loading popup appears, so a
                        // teardown during loading can still cancel it.
                        mDisposables.add(d);
                        // Shadowless loading popup that a touch outside cannot close, so it stays
                        // until onNext or onError dismisses it.
                        taskWordDetailDialog = new XPopup.Builder(getActivity()).hasShadowBg(false).dismissOnTouchOutside(false)
                                .asLoading().show();
                    }

                    @Override
                    public void onNext(final HttpResult result) {
                        // The response is acted on only while the loading popup is still showing;
                        // otherwise it is dropped with no feedback.
                        if (taskWordDetailDialog != null && taskWordDetailDialog.isShow()) {
                            // dismissWith runs the Runnable after the popup has finished closing,
                            // so the next screen or toast appears only once the loader is gone.
                            taskWordDetailDialog.dismissWith(new Runnable() {
                                @Override
                                public void run() {
                                    // Only the status code is checked and the response body is
                                    // never read. On 200 the wordContent text is passed under
                                    // web_url tagged type_html, unlike the type_url used for live
                                    // links and reports.
                                    if (result.getStatus() == 200) {

                                        Intent intent = new Intent(getActivity(), WebViewActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("web_url", wordContent);
                                        bundle.putString("web_type", "type_html");
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    } else {
                                        ToastUtils.showShort(getActivity(), "暂无数据");
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error toast is shown even when the loading popup had already gone
                        // away.
                        if (taskWordDetailDialog != null && taskWordDetailDialog.isShow()) {
                            taskWordDetailDialog.dismiss();
                        }
                        ToastUtils.showShort(getActivity(), "请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * 任务详情
     */
    public void taskDetail(String id) {

        // Unlike the word request this uses Schedulers.newThread, which starts a fresh thread for
        // each subscription.
        getOneApi().taskDetail(SpUtils.getPrDeviceId(), id)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<TaskDetailBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                        taskDetailDialog = new XPopup.Builder(getActivity()).hasShadowBg(false).dismissOnTouchOutside(false)
                                .asLoading().show();
                    }

                    @Override
                    public void onNext(final HttpResult<TaskDetailBean> result) {
                        if (taskDetailDialog != null && taskDetailDialog.isShow()) {
                            taskDetailDialog.dismissWith(new Runnable() {
                                @Override
                                public void run() {
                                    // A popup needs both status 200 and a non-null result;
                                    // otherwise a "no data" toast is shown.
                                    if (result.getStatus() == 200 && result.getResult() != null) {

                                        final TaskDetailBean taskBean = result.getResult();
                                        new XPopup.Builder(getActivity())
                                                .asCustom(new CenterPopupView(getActivity()) {
                                                    @Override
                                                    protected void onCreate() {
                                                        super.onCreate();

                                                        // Without an exam record the score and duration fall
                                                        // back to 0 and are only displayed in the status-1
                                                        // branch.
                                                        float examTotalScore = taskBean.getTotalScore();
                                                        float examScore = taskBean.getExamRecord() != null ? taskBean.getExamRecord().getScore() : 0.0F;
                                                        int examDuration = taskBean.getExamRecord() != null ? taskBean.getExamRecord().getDuration() : 0;
                                                        // Built as newline, start, newline, "至", newline,
                                                        // end, with a missing time becoming an empty string.
                                                        // For example, a record with only a start time
                                                        // yields "\n<start>\n至\n".
                                                        String timeRange = "\n" + ((taskBean.getExamRecord() != null && taskBean.getExamRecord().getStartTime() != null) ? FormatUtils.dateFormat(taskBean.getExamRecord().getStartTime()) : "") + "\n至\n" +
                                                                ((taskBean.getExamRecord() != null && taskBean.getExamRecord().getEndTime() != null) ? FormatUtils.dateFormat(taskBean.getExamRecord().getEndTime()) : "");

                                                        // With no record the button starts the test. Status
                                                        // 0 continues an in-progress attempt. Status 1 shows
                                                        // the result and offers the analysis. Any other
                                                        // status leaves the layout's default texts and
                                                        // visibility.
                                                        if (taskBean.getExamRecord() == null) {
                                                            findViewById(R.id.tv_desc).setVisibility(View.VISIBLE);
                                                            findViewById(R.id.tv_duration).setVisibility(View.GONE);
                                                            ((TextView) findViewById(R.id.tv_desc)).setText(taskBean.getTitle());
                                                            ((TextView) findViewById(R.id.tv_go)).setText("开始答题");
                                                        } else if (taskBean.getExamRecord() != null && taskBean.getExamRecord().getStatus() == 0) {
                                                            findViewById(R.id.tv_desc).setVisibility(View.VISIBLE);
                                                            findViewById(R.id.tv_duration).setVisibility(View.GONE);
                                                            ((TextView) findViewById(R.id.tv_desc)).setText(taskBean.getTitle());
                                                            ((TextView) findViewById(R.id.tv_go)).setText("继续答题");
                                                        } else if (taskBean.getExamRecord() != null && taskBean.getExamRecord().getStatus() == 1) {
                                                            // Floats print with a decimal point, so a total of
                                                            // 100 and a score of 85.5 show as "总分:100.0
                                                            // 得分:85.5", followed by the duration formatted by
                                                            // FormatUtils.hmsFormat.
                                                            findViewById(R.id.tv_desc).setVisibility(View.VISIBLE);
                                                            findViewById(R.id.tv_duration).setVisibility(View.VISIBLE);
                                                            ((TextView) findViewById(R.id.tv_desc)).setText("总分:" + examTotalScore + "  得分:" + examScore + "\n用时:" + FormatUtils.hmsFormat(examDuration));
                                                            ((TextView) findViewById(R.id.tv_duration)).setText("起止时间:" + timeRange);
                                                            ((TextView) findViewById(R.id.tv_go)).setText("查看解析");
                                                        }

                                                        // In every branch the button opens the same test
                                                        // activity with the task id, so the screen reached
                                                        // does not depend on the record state shown here.
                                                        findViewById(R.id.tv_go).setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                // The popup is dismissed before navigating so it is
                                                                // not left open behind the new activity.
                                                                dismiss();
                                                                // The outer fragment's activity is named explicitly
                                                                // because this code runs inside the anonymous popup
                                                                // view.
                                                                Intent intent = new Intent(CourseStudyTaskFragment.this.getActivity(), CourseStudyTaskTestActivity.class);
                                                                Bundle bundle = new Bundle();
                                                                // The task id is stored as a String under key_id,
                                                                // the key the test activity receives.
                                                                bundle.putString("key_id", taskBean.getId());
                                                                intent.putExtras(bundle);
                                                                startActivity(intent);
                                                            }
                                                        });
                                                    }

                                                    @Override
                                                    protected int getImplLayoutId() {
                                                        // Both detail popups inflate this layout, which must
                                                        // provide the tv_desc, tv_duration and tv_go views
                                                        // looked up in onCreate.
                                                        return R.layout.layout_task_info;
                                                    }
                                                }).show();
                                    } else {
                                        ToastUtils.showShort(getActivity(), "暂无数据");
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (taskDetailDialog != null && taskDetailDialog.isShow()) {
                            taskDetailDialog.dismiss();
                        }
                        ToastUtils.showShort(getActivity(), "请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    public void dealLiveVideo(CourseStudyBean.TaskSubCourseListBean bean) {
        // The live link opens only when the DTO exists and the link is neither null nor empty, as
        // TextUtils.isEmpty treats both as empty; otherwise a "no live link" toast is shown.
        if (bean.getLiveSubCourseDto() != null && !TextUtils.isEmpty(bean.getLiveSubCourseDto().getLink())) {

            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("web_url", bean.getLiveSubCourseDto().getLink());
            // Marked type_url so the link is passed to WebViewActivity as an address, not as HTML
            // content.
            bundle.putString("web_type", "type_url");
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            ToastUtils.showShort(getActivity(), "暂无直播链接");
        }
    }

    /**
     * 题库详情
     */
    public void examDetail(String id) {

        // Follows the same request, loading and popup flow as taskDetail, but takes the item's
        // refId and opens the exam test activity.
        getOneApi().examDetail(SpUtils.getPrDeviceId(), id)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<ExamDetailBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                        examDetailDialog = new XPopup.Builder(getActivity()).hasShadowBg(false).dismissOnTouchOutside(false)
                                .asLoading().show();
                    }

                    @Override
                    public void onNext(final HttpResult<ExamDetailBean> result) {
                        if (examDetailDialog != null && examDetailDialog.isShow()) {
                            examDetailDialog.dismissWith(new Runnable() {
                                @Override
                                public void run() {
                                    // The same checks as the task branch apply here: status 200
                                    // and a non-null result are both required.
                                    if (result.getStatus() == 200 && result.getResult() != null) {
                                        final ExamDetailBean examBean = result.getResult();
                                        new XPopup.Builder(getActivity())
                                                .asCustom(new CenterPopupView(getActivity()) {
                                                    @Override
                                                    protected void onCreate() {
                                                        super.onCreate();

                                                        float examTotalScore = examBean.getTotalScore();
                                                        float examScore = examBean.getExamRecord() != null ? examBean.getExamRecord().getScore() : 0.0F;
                                                        int examDuration = examBean.getExamRecord() != null ? examBean.getExamRecord().getDuration() : 0;
                                                        // Same time-range format as the task popup, with an
                                                        // empty string standing in for any missing start or
                                                        // end time.
                                                        String timeRange = "\n" + ((examBean.getExamRecord() != null && examBean.getExamRecord().getStartTime() != null) ? FormatUtils.dateFormat(examBean.getExamRecord().getStartTime()) : "") + "\n至\n" +
                                                                ((examBean.getExamRecord() != null && examBean.getExamRecord().getEndTime() != null) ? FormatUtils.dateFormat(examBean.getExamRecord().getEndTime()) : "");

                                                        // The same three record cases as the task popup
                                                        // choose the texts and visibility, again keyed on
                                                        // record presence and status 0 or 1.
                                                        if (examBean.getExamRecord() == null) {
                                                            findViewById(R.id.tv_desc).setVisibility(View.VISIBLE);
                                                            findViewById(R.id.tv_duration).setVisibility(View.GONE);
                                                            ((TextView) findViewById(R.id.tv_desc)).setText(examBean.getTitle());
                                                            ((TextView) findViewById(R.id.tv_go)).setText("开始答题");
                                                        } else if (examBean.getExamRecord() != null && examBean.getExamRecord().getStatus() == 0) {
                                                            findViewById(R.id.tv_desc).setVisibility(View.VISIBLE);
                                                            findViewById(R.id.tv_duration).setVisibility(View.GONE);
                                                            ((TextView) findViewById(R.id.tv_desc)).setText(examBean.getTitle());
                                                            ((TextView) findViewById(R.id.tv_go)).setText("继续答题");
                                                        } else if (examBean.getExamRecord() != null && examBean.getExamRecord().getStatus() == 1) {
                                                            findViewById(R.id.tv_desc).setVisibility(View.VISIBLE);
                                                            findViewById(R.id.tv_duration).setVisibility(View.VISIBLE);
                                                            ((TextView) findViewById(R.id.tv_desc)).setText("总分:" + examTotalScore + "  得分:" + examScore + "\n用时:" + FormatUtils.hmsFormat(examDuration));
                                                            ((TextView) findViewById(R.id.tv_duration)).setText("起止时间:" + timeRange);
                                                            ((TextView) findViewById(R.id.tv_go)).setText("查看解析");
                                                        }

                                                        findViewById(R.id.tv_go).setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                dismiss();
                                                                Intent intent = new Intent(CourseStudyTaskFragment.this.getActivity(), CourseStudyExamTestActivity.class);
                                                                Bundle bundle = new Bundle();
                                                                // The exam id is stored with putSerializable under
                                                                // key_id, unlike the putString used in the task
                                                                // branch, so the receiving activity reads the value
                                                                // of that key.
                                                                bundle.putSerializable("key_id", examBean.getId());
                                                                intent.putExtras(bundle);
                                                                startActivity(intent);
                                                            }
                                                        });
                                                    }

                                                    @Override
                                                    protected int getImplLayoutId() {
                                                        return R.layout.layout_task_info;
                                                    }
                                                }).show();
                                    } else {
                                        ToastUtils.showShort(getActivity(), "暂无数据");
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (examDetailDialog != null && examDetailDialog.isShow()) {
                            examDetailDialog.dismiss();
                        }
                        ToastUtils.showShort(getActivity(), "请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * reportUrl is passed to WebViewActivity as given, marked type_url, with no request and no
     * loading popup.
     */
    private void go2Report(String reportUrl) {

        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("web_url", reportUrl);
        bundle.putString("web_type", "type_url");
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
