/*
 * Lists the exam sub-courses handed in through setListData. Tapping a row fetches that exam's
 * detail and shows it in a centered popup whose button opens the exam screen. loadNetData builds
 * the adapter over mList, and each click runs examDetail. examDetail shows a loading popup when
 * the request starts, dismisses it when the result arrives, and only then opens the detail popup.
 * The request handle and the loading popup are kept in fields so onDestroyView can cancel the
 * request and close the popup.
 */
package rzx.com.adultenglish.fragment;

import android.content.Intent;
import android.os.Bundle;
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
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.activity.CourseStudyExamTestActivity;
import rzx.com.adultenglish.adapter.CourseStudyExamAdapter;
import rzx.com.adultenglish.base.CourseStudyBaseFragment;
import rzx.com.adultenglish.bean.CourseStudyBean;
import rzx.com.adultenglish.bean.ExamDetailBean;
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.utils.FormatUtils;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.ToastUtils;

public class CourseStudyExamFragment extends CourseStudyBaseFragment<CourseStudyBean.ExamSubCourseListBean> {


    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Loading popup of the latest request, replaced on each new request.
     */
    BasePopupView examDetailDialog = null;
    /**
     * Handle of the latest request; only the newest one is kept.
     */
    private Disposable examDetailDisposable = null;

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_course_study_exam;
    }

    @Override
    protected void initViewConfig() {
        super.initViewConfig();
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
    }

    @Override
    public void setListData(List<CourseStudyBean.ExamSubCourseListBean> examSubCourseListBeans) {
        // Stored as given; the adapter is built from it in loadNetData.
        mList = examSubCourseListBeans;
    }

    @Override
    protected void loadNetData() {
        CourseStudyExamAdapter adapter = new CourseStudyExamAdapter(getActivity(),mList);
        adapter.setRvListener(pos -> {
            // The exam id is read from the adapter's list at click time.
            examDetail(adapter.getDataList().get(pos).getId());
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        // The request is cancelled first so no callback shows or dismisses popups after the view
        // is gone; then any loading popup still visible is closed.
        if (examDetailDisposable != null && !examDetailDisposable.isDisposed()) {
            examDetailDisposable.dispose();
        }
        if (examDetailDialog != null && examDetailDialog.isShow()) {
            examDetailDialog.dismiss();
        }
        super.onDestroyView();
    }

    public void examDetail(String examId) {
        // The request runs on a new thread, and the callbacks run on the main thread so popups can
        // be shown from them.
        getOneApi().examDetail(SpUtils.getPrDeviceId(),examId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<ExamDetailBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        examDetailDisposable = d;
                        // The loading popup appears as soon as the request starts and ignores
                        // outside touches, so it stays until the result or an error arrives.
                        examDetailDialog = new XPopup.Builder(getActivity()).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();
                    }

                    @Override
                    public void onNext(HttpResult<ExamDetailBean> examDetailBeanHttpResult) {
                        // The result is handled only while the loading popup is still showing; if
                        // the popup is already gone, the response is dropped.
                        if(examDetailDialog != null && examDetailDialog.isShow()) {
                            // The detail popup is opened from the dismiss callback, so it appears
                            // only after the loading popup has closed.
                            examDetailDialog.dismissWith(() -> {
                                // Status 200 with a non-null result shows the detail popup;
                                // anything else shows a toast.
                                if(examDetailBeanHttpResult.getStatus() == 200 && examDetailBeanHttpResult.getResult() != null) {
                                    ExamDetailBean result = examDetailBeanHttpResult.getResult();
                                    new XPopup.Builder(getActivity()).asCustom(new CenterPopupView(getActivity()) {
                                        @Override
                                        protected int getImplLayoutId() {
                                            return R.layout.layout_task_info;
                                        }

                                        @Override
                                        protected void onCreate() {
                                            super.onCreate();
                                            float totalScore = result.getTotalScore();
                                            // Without a record, score and duration fall back to 0
                                            // and both times to empty strings.
                                            float score = result.getExamRecord() != null? result.getExamRecord().getScore():0;
                                            int duration = result.getExamRecord() != null? result.getExamRecord().getDuration():0;
                                            // Start and end times each get their own line, with a
                                            // separator line between them; a missing time leaves
                                            // its line empty.
                                            String  timeShow = "\n"+(result.getExamRecord() != null && result.getExamRecord().getStartTime() != null?FormatUtils.dateFormat(result.getExamRecord().getStartTime()):"")+"\n"
                                                    +"至"
                                                    + "\n" + (result.getExamRecord() != null && result.getExamRecord().getEndTime() != null? FormatUtils.dateFormat(result.getExamRecord().getEndTime()):"");

                                            // Three cases, chosen by the record: none, status 0 or
                                            // status 1; any other status keeps the layout's
                                            // default texts and visibility.
                                            if(result.getExamRecord() == null) {// 未考过
                                                findViewById(R.id.tv_desc).setVisibility(View.VISIBLE);
                                                findViewById(R.id.tv_duration).setVisibility(View.GONE);
                                                ((TextView)findViewById(R.id.tv_desc)).setText(result.getTitle());
                                                ((TextView)findViewById(R.id.tv_go)).setText("开始答题");
                                            }else if(result.getExamRecord() != null && result.getExamRecord().getStatus() == 0) {// 未交卷
                                                findViewById(R.id.tv_desc).setVisibility(View.VISIBLE);
                                                findViewById(R.id.tv_duration).setVisibility(View.GONE);
                                                ((TextView)findViewById(R.id.tv_desc)).setText(result.getTitle());
                                                ((TextView)findViewById(R.id.tv_go)).setText("继续答题");
                                            }else if(result.getExamRecord() != null && result.getExamRecord().getStatus() == 1){// 已交卷
                                                // Only this case shows the scores, the duration and
                                                // the time range; for example, total 100.0 and score
                                                // 85.0, with the duration formatted by
                                                // FormatUtils.hmsFormat.
                                                findViewById(R.id.tv_desc).setVisibility(View.VISIBLE);
                                                findViewById(R.id.tv_duration).setVisibility(View.VISIBLE);
                                                ((TextView)findViewById(R.id.tv_desc)).setText("总分:"+totalScore + "  得分:" + score + "\n" + "用时:"+FormatUtils.hmsFormat(duration));
                                                ((TextView)findViewById(R.id.tv_duration)).setText("起止时间:" +timeShow);
                                                ((TextView) findViewById(R.id.tv_go)).setText("查看解析");
                                            }
                                            // In every case the button closes the popup and opens
                                            // the exam screen, passing the exam id under "key_id".
                                            findViewById(R.id.tv_go).setOnClickListener(view -> {
                                                dismiss();
                                                Intent intent = new Intent(CourseStudyExamFragment.this.getActivity(), CourseStudyExamTestActivity.class);
                                                Bundle bundle = new Bundle();//跳转搭载的数据
                                                bundle.putSerializable("key_id",result.getId());
                                                intent.putExtras(bundle);
                                                CourseStudyExamFragment.this.startActivity(intent);
                                            });
                                        }
                                    }).show();
                                }else {
                                    ToastUtils.showShort(getActivity(),"暂无数据");
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the loading popup is closed directly and a toast is shown; no
                        // detail popup opens.
                        if(examDetailDialog != null && examDetailDialog.isShow()) {
                            examDetailDialog.dismiss();
                        }
                        ToastUtils.showShort(getActivity(),"请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
