/*
 * Shows the answer-sheet tab for a test hosted by CourseStudyTaskTestActivity. It lists the
 * activity's PaperPraxisBean content as always-expanded groups, and tapping a group or a grid cell
 * switches the activity's pager to page 0 and scrolls the test fragment to that question. The bean
 * is read from the host activity in onCreate, and initViewConfig then builds the adapter and sets
 * the button visibility from the activity's isSubmitted flag. Submitting goes through the
 * activity's recordSubmit callback, which flips the buttons, turns on analysis for every question
 * in both adapters, posts RefreshCourseStudyEvent, and then shows a score popup built from
 * taskDetail.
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
import rzx.com.adultenglish.activity.CourseStudyTaskTestActivity;
import rzx.com.adultenglish.adapter.TestSheetExpandableListViewAdapter;
import rzx.com.adultenglish.base.BaseFragment;
import rzx.com.adultenglish.bean.PaperPraxisBean;
import rzx.com.adultenglish.eventBus.RefreshCourseStudyEvent;
import rzx.com.adultenglish.utils.FormatUtils;

public class CourseStudyTaskSheetFragment extends BaseFragment {

    /**
     * Taken from the host activity in onCreate; when it is null, initViewConfig builds nothing.
     */
    PaperPraxisBean mPaperPraxisBean;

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
    TestSheetExpandableListViewAdapter adapter;

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_sheet;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host to be CourseStudyTaskTestActivity; any other host throws
        // ClassCastException here and in every click handler below.
        mPaperPraxisBean = ((CourseStudyTaskTestActivity) getActivity()).getmPaperPraxisBean();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Redraws the sheet from the bean each time this page becomes visible; adapter stays null
        // until initViewConfig has run with a non-null paper, so the refresh is skipped before
        // that.
        if (isVisibleToUser) {
            if(adapter != null)
                adapter.notifyDataSetChanged();;
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    protected void initViewConfig() {
        // With no paper, the list gets no adapter and the buttons keep whatever visibility the
        // layout gives them.
        if (mPaperPraxisBean == null)
            return;


        adapter = new TestSheetExpandableListViewAdapter(getActivity(), mPaperPraxisBean);
        // A grid cell tap jumps to the test page (page 0) and scrolls the test fragment to the
        // group, then to the child inside it.
        adapter.setGridViewListener(new TestSheetExpandableListViewAdapter.GridViewListener() {
            @Override
            public void onItemGridChildClick(int groupPosition, int childPosition) {
                ((CourseStudyTaskTestActivity) getActivity()).getViewPager().setCurrentItem(0);
                ((CourseStudyTaskTestActivity) getActivity()).getTestFragment().setRecyclerViewPosition(groupPosition, childPosition);
            }
        });
        listView.setAdapter(adapter);
        // Expands one group per content entry so every question cell is visible at once; the group
        // count equals getContent().size().
        for (int i = 0; i < mPaperPraxisBean.getContent().size(); i++) {
            listView.expandGroup(i);
        }
        // Returning true consumes the click, so the group never collapses; the one-argument
        // setRecyclerViewPosition scrolls only to the group (child -1).
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                ((CourseStudyTaskTestActivity) getActivity()).getViewPager().setCurrentItem(0);
                ((CourseStudyTaskTestActivity) getActivity()).getTestFragment().setRecyclerViewPosition(groupPosition);
                return true;
            }
        });


        //提交按钮
        if (((CourseStudyTaskTestActivity) getActivity()).isSubmitted) {//已经提交过
            tvSubmit.setVisibility(View.GONE);
            llOperate.setVisibility(View.VISIBLE);
            tvViewAnalysis.setVisibility(View.VISIBLE);
            tvAgain.setVisibility(View.GONE);
            tvShu.setVisibility(View.GONE);
        } else {//未提交
            tvSubmit.setVisibility(View.VISIBLE);
            llOperate.setVisibility(View.GONE);
            tvViewAnalysis.setVisibility(View.VISIBLE);
            tvAgain.setVisibility(View.VISIBLE);
            tvShu.setVisibility(View.VISIBLE);
        }
    }



    @Override
    protected void loadNetData() {

    }

    @OnClick({R.id.tv_submit, R.id.tv_view_analysis})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_submit:
                // Reads the content list from the activity again rather than using
                // mPaperPraxisBean, so the flags set later go onto whatever list the activity
                // holds now.
                submitAnswer(((CourseStudyTaskTestActivity) getActivity()).getmPaperPraxisBean().getContent());
                break;
            case R.id.tv_view_analysis:
                changeToTestFragment();
                break;
        }
    }

    /**
     * Sets analysis visible on each top-level question and on each of its sub-questions; entries
     * whose sub list is null or empty skip the inner loop. Both adapters are then notified so the
     * test pages and this sheet redraw.
     */
    private void setAnalysisVisible(List<PaperPraxisBean.ContentBean> list) {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setAnalysisVisible(true);
            if (list.get(i).getSubTestPaperContent() == null || list.get(i).getSubTestPaperContent().isEmpty()) {
                continue;
            }
            for (int j = 0; j < list.get(i).getSubTestPaperContent().size(); j++) {
                list.get(i).getSubTestPaperContent().get(j).setAnalysisVisible(true);
            }
        }

        if (((CourseStudyTaskTestActivity) getActivity()).getTestFragment() != null && ((CourseStudyTaskTestActivity) getActivity()).getTestFragment().getAdapter() != null) {
            ((CourseStudyTaskTestActivity) getActivity()).getTestFragment().getAdapter().notifyDataSetChanged();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns to the test page at the first question and its first child; each step is skipped if
     * the pager or test fragment is null.
     */
    private void changeToTestFragment() {
        if (((CourseStudyTaskTestActivity) getActivity()).getViewPager() != null)
            ((CourseStudyTaskTestActivity) getActivity()).getViewPager().setCurrentItem(0);
        if (((CourseStudyTaskTestActivity) getActivity()).getTestFragment() != null) {
            ((CourseStudyTaskTestActivity) getActivity()).getTestFragment().setRecyclerViewPosition(0, 0);
        }
    }

    /**
     * Nothing changes on screen unless the activity invokes the callback given to recordSubmit.
     * Inside it, the order is: swap the buttons to the submitted layout, reveal analyses, mark the
     * activity submitted, notify the course page, then fetch task details for the popup.
     */
    private void submitAnswer(List<PaperPraxisBean.ContentBean> mList) {
        ((CourseStudyTaskTestActivity) getActivity()).recordSubmit(() -> {
            tvSubmit.setVisibility(View.GONE);
            llOperate.setVisibility(View.VISIBLE);
            tvViewAnalysis.setVisibility(View.VISIBLE);
            tvAgain.setVisibility(View.GONE);
            tvShu.setVisibility(View.GONE);
            setAnalysisVisible(mList);
            ((CourseStudyTaskTestActivity) getActivity()).setSubmitted(true);

            //通知课程学习页面刷新
            EventBus.getDefault().post(new RefreshCourseStudyEvent());

            //弹出窗口
            ((CourseStudyTaskTestActivity) getActivity()).taskDetail(bean -> {
                // The popup ignores back presses and outside taps, so its button is the only way
                // out.
                new XPopup.Builder(getActivity())
                        .dismissOnBackPressed(false)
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
                                // A missing exam record gives score 0.0 and duration 0, and
                                // missing start or end times leave blanks around "至". For example,
                                // total 100 and score 85 render as "总分:100.0  得分:85.0".
                                float score = bean.getExamRecord()!=null?bean.getExamRecord().getScore():0.0f;
                                int duration = bean.getExamRecord()!=null?bean.getExamRecord().getDuration():0;
                                String timeStr = "\n"+(bean.getExamRecord()!=null&&bean.getExamRecord().getStartTime()!=null?FormatUtils.dateFormat(bean.getExamRecord().getStartTime()):"")+
                                        "\n至\n"+(bean.getExamRecord()!=null&&bean.getExamRecord().getEndTime()!=null?FormatUtils.dateFormat(bean.getExamRecord().getEndTime()):"");
                                ((TextView)findViewById(R.id.tv_desc)).setVisibility(View.VISIBLE);
                                ((TextView)findViewById(R.id.tv_duration)).setVisibility(View.VISIBLE);
                                ((TextView) findViewById(R.id.tv_desc)).setText("总分:"+totalScore+"  得分:"+score+"\n用时:"+ FormatUtils.hmsFormat(duration));
                                ((TextView) findViewById(R.id.tv_duration)).setText("起止时间:"+timeStr);
                                ((TextView) findViewById(R.id.tv_go)).setText("查看解析");
                                // Starts a fresh CourseStudyTaskTestActivity with the same id
                                // under "key_id" and finishes the current one, so the current
                                // instance no longer stays on the back stack.
                                findViewById(R.id.tv_go).setOnClickListener(v->{
                                    Intent intent = new Intent(CourseStudyTaskSheetFragment.this.getActivity(), CourseStudyTaskTestActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("key_id", ((CourseStudyTaskTestActivity) CourseStudyTaskSheetFragment.this.getActivity()).getId());
                                    intent.putExtras(bundle);
                                    CourseStudyTaskSheetFragment.this.startActivity(intent);
                                    CourseStudyTaskSheetFragment.this.getActivity().finish();
                                });
                            }
                        }).show();
            });
        });
    }

}
