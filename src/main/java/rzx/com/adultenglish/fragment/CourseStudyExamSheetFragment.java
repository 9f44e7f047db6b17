/*
 * Answer-sheet page of the exam screen: it takes the paper from the hosting
 * CourseStudyExamTestActivity and shows its questions as an expandable list with every group open.
 * Tapping a group or a grid cell switches the activity's ViewPager to page 0 and asks the
 * activity's test fragment to scroll to that question. Submitting calls the activity's
 * recordSubmit. Its callback sets the buttons to the after-submission layout and flags every
 * question and sub-question to show its analysis. It then marks the activity submitted, cancels
 * its timer and posts RefreshCourseStudyEvent. Last, it asks examDetail for results and shows a
 * score popup whose button reopens the activity for the same id. Every method casts getActivity()
 * to CourseStudyExamTestActivity, so the fragment only works inside that activity.
 */
package rzx.com.adultenglish.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.activity.CourseStudyExamTestActivity;
import rzx.com.adultenglish.adapter.TestSheetExpandableListViewAdapter;
import rzx.com.adultenglish.base.BaseFragment;
import rzx.com.adultenglish.bean.PaperPraxisBean;
import rzx.com.adultenglish.eventBus.RefreshCourseStudyEvent;
import rzx.com.adultenglish.utils.FormatUtils;

public class CourseStudyExamSheetFragment extends BaseFragment {


    @BindView(R.id.expandableListView)
    ExpandableListView listView;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.ll_operate)
    LinearLayout llOperate;
    @BindView(R.id.tv_view_analysis)
    TextView tvViewAnalysis;
    @BindView(R.id.tv_again)
    TextView tvAgain;
    @BindView(R.id.tv_shu)
    View tvShu;
    /**
     * Stays null until initViewConfig runs with a non-null paper, which is why the visibility hint
     * and setAnalysisVisible check it before refreshing.
     */
    TestSheetExpandableListViewAdapter adapter;
    /**
     * Read once in onCreate; when it is null, initViewConfig returns early and no list, listeners
     * or button states are set up.
     */
    PaperPraxisBean mPaperPraxisBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws ClassCastException if the host activity is not CourseStudyExamTestActivity.
        mPaperPraxisBean = ((CourseStudyExamTestActivity) getActivity()).getmPaperPraxisBean();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Redraws the sheet each time the page becomes visible, so the grid reflects the current
        // state of the paper's question data.
        if (isVisibleToUser) {
            if (adapter != null)
                adapter.notifyDataSetChanged();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_sheet;
    }

    @Override
    protected void loadNetData() {

    }

    @Override
    protected void initViewConfig() {
        if (mPaperPraxisBean == null) {
            return;
        }
        adapter = new TestSheetExpandableListViewAdapter(getActivity(), mPaperPraxisBean);
        // A cell tap carries the group index and the sub-question index; both go to the
        // two-argument setRecyclerViewPosition so the test page can scroll its nested list as
        // well.
        adapter.setGridViewListener(new TestSheetExpandableListViewAdapter.GridViewListener() {
            @Override
            public void onItemGridChildClick(int parentPosition, int childPosition) {
                ((CourseStudyExamTestActivity) getActivity()).getViewPager().setCurrentItem(0);
                ((CourseStudyExamTestActivity) getActivity()).getTestFragment().setRecyclerViewPosition(parentPosition, childPosition);
            }
        });

        listView.setAdapter(adapter);
        // One group per content entry, each expanded, so all question numbers are visible without
        // tapping; for a paper of 5 entries, groups 0 to 4 are opened.
        for (int i = 0; i < mPaperPraxisBean.getContent().size(); i++) {
            listView.expandGroup(i);
        }
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                ((CourseStudyExamTestActivity) getActivity()).getViewPager().setCurrentItem(0);
                ((CourseStudyExamTestActivity) getActivity()).getTestFragment().setRecyclerViewPosition(groupPosition);
                // Returning true consumes the click, so the group never collapses; the tap jumps
                // to that question instead, passing no sub-question index.
                return true;
            }
        });
        // Uses the same five visibility settings as the submit callback below, so a sheet built
        // after submission looks the same as one that has just submitted.
        if (((CourseStudyExamTestActivity) getActivity()).isSubmitted) {
            tvSubmit.setVisibility(View.GONE);
            llOperate.setVisibility(View.VISIBLE);
            tvViewAnalysis.setVisibility(View.VISIBLE);
            tvAgain.setVisibility(View.GONE);
            tvShu.setVisibility(View.GONE);
        } else {
            tvSubmit.setVisibility(View.VISIBLE);
            llOperate.setVisibility(View.GONE);
            tvViewAnalysis.setVisibility(View.VISIBLE);
            tvAgain.setVisibility(View.VISIBLE);
            tvShu.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.tv_submit, R.id.tv_view_analysis})
    public void onClick(View view) {
        switch (view.getId()) {
            // Submits the content list fetched from the activity at click time, not the copy read
            // in onCreate.
            case R.id.tv_submit://提交试卷
                submitAnswer(((CourseStudyExamTestActivity) getActivity()).getmPaperPraxisBean().getContent());
                break;
            case R.id.tv_view_analysis:
                // The analysis button jumps back to the first question, sub-question 0.
                changeToTestFragment();
                break;
        }
    }

    /**
     * Sets the analysis flag on each top-level item and on each of its sub-questions, skipping
     * null or empty sub-lists; for 3 items where the second has 4 sub-questions, 7 flags are set.
     * Both the test page adapter and this sheet's adapter are then notified so both pages redraw.
     */
    private void setAnalysisVisible(List<PaperPraxisBean.ContentBean> list) {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setAnalysisVisible(true);
            if ((list.get(i).getSubTestPaperContent() != null && !list.get(i).getSubTestPaperContent().isEmpty())) {
                for (int j = 0; j < list.get(i).getSubTestPaperContent().size(); j++) {
                    list.get(i).getSubTestPaperContent().get(j).setAnalysisVisible(true);
                }
            }
        }
        // The test fragment or its adapter may not exist yet, so each is checked before notifying.
        if (((CourseStudyExamTestActivity) getActivity()).getTestFragment() != null && ((CourseStudyExamTestActivity) getActivity()).getTestFragment().getAdapter() != null) {
            ((CourseStudyExamTestActivity) getActivity()).getTestFragment().getAdapter().notifyDataSetChanged();
        }
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    private void changeToTestFragment() {
        // Both the pager and the test fragment are null-checked, so this is a no-op when either is
        // absent.
        if (((CourseStudyExamTestActivity) getActivity()).getViewPager() != null)
            ((CourseStudyExamTestActivity) getActivity()).getViewPager().setCurrentItem(0);
        if (((CourseStudyExamTestActivity) getActivity()).getTestFragment() != null)
            ((CourseStudyExamTestActivity) getActivity()).getTestFragment().setRecyclerViewPosition(0, 0);
    }

    //提交试卷
    public void submitAnswer(List<PaperPraxisBean.ContentBean> list) {
        ((CourseStudyExamTestActivity) getActivity()).recordSubmit(() -> {
            // Runs only inside the callback handed to recordSubmit; the button layout switches to
            // the after-submission state used in initViewConfig.
            tvSubmit.setVisibility(View.GONE);
            llOperate.setVisibility(View.VISIBLE);
            tvViewAnalysis.setVisibility(View.VISIBLE);
            tvAgain.setVisibility(View.GONE);
            tvShu.setVisibility(View.GONE);
            // Analysis flags are set before the activity is marked submitted and its timer
            // cancelled.
            setAnalysisVisible(list);
            ((CourseStudyExamTestActivity) getActivity()).setSubmitted(true);
            ((CourseStudyExamTestActivity) getActivity()).cancelTimer();
            // Tells any EventBus subscribers to reload course study data after the submission.
            EventBus.getDefault().post(new RefreshCourseStudyEvent());
            ((CourseStudyExamTestActivity) getActivity()).examDetail(bean -> {
                // The popup ignores back presses and outside touches, so its button is the only
                // way out.
                new XPopup.Builder(getActivity()).dismissOnBackPressed(false)
                        .dismissOnTouchOutside(false)
                        .asCustom(new CenterPopupView(getActivity()) {
                            @Override
                            protected int getImplLayoutId() {
                                return R.layout.layout_task_info;
                            }

                            @Override
                            protected void onCreate() {
                                super.onCreate();
                                float totalScore = bean.getTotalScore();
                                // A missing exam record gives a score of 0 and a duration of 0,
                                // rather than failing.
                                float score = bean.getExamRecord() != null ? bean.getExamRecord().getScore() : 0.0f;
                                int duration = bean.getExamRecord() != null ? bean.getExamRecord().getDuration() : 0;
                                String studyTime = "";
                                // A missing record or missing start or end time gives an empty
                                // string, so the range line still shows its separator with blanks
                                // around it.
                                String startTime = bean.getExamRecord() != null && bean.getExamRecord().getStartTime() != null ? FormatUtils.dateFormat(bean.getExamRecord().getStartTime()) : "";
                                String endTime = bean.getExamRecord() != null && bean.getExamRecord().getEndTime() != null ? FormatUtils.dateFormat(bean.getExamRecord().getEndTime()) : "";
                                // Produces four lines: an empty first line, the start time, the
                                // separator, then the end time.
                                studyTime = "\n" + startTime + "\n至\n" + endTime;
                                findViewById(R.id.tv_desc).setVisibility(View.VISIBLE);
                                findViewById(R.id.tv_duration).setVisibility(View.VISIBLE);
                                ((TextView)findViewById(R.id.tv_desc)).setText("总分:" + totalScore + "  得分:" + score + "\n用时:" + FormatUtils.hmsFormat(duration));
                                ((TextView)findViewById(R.id.tv_duration)).setText("起止时间:" + studyTime);
                                ((TextView) findViewById(R.id.tv_go)).setText("查看解析");
                                findViewById(R.id.tv_go).setOnClickListener(view -> {
                                    // Starts a fresh CourseStudyExamTestActivity with the same id
                                    // under "key_id", then finishes the current one so Back does
                                    // not return to this finished attempt.
                                    Intent intent = new Intent(CourseStudyExamSheetFragment.this.getActivity(), CourseStudyExamTestActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("key_id", ((CourseStudyExamTestActivity) CourseStudyExamSheetFragment.this.getActivity()).getId());
                                    intent.putExtras(bundle);
                                    CourseStudyExamSheetFragment.this.startActivity(intent);
                                    CourseStudyExamSheetFragment.this.getActivity().finish();
                                });
                            }
                        }).show();
            });
        });
    }

}
