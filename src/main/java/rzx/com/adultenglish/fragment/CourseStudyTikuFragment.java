/*
 * Lists question-bank sub-courses in a vertical RecyclerView. The list arrives through setListData
 * into the base class's mList, initViewConfig gives the RecyclerView its layout manager, and
 * loadNetData builds the adapter from mList and attaches it. A tap opens CourseTikuListActivity
 * with the tapped item's course, sub-course and question-bank course ids. recyclerView must be
 * bound before loadNetData, which sets the adapter on it.
 */
package rzx.com.adultenglish.fragment;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import java.util.List;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.activity.CourseTikuListActivity;
import rzx.com.adultenglish.adapter.CourseStudyTikuAdapter;
import rzx.com.adultenglish.base.CourseStudyBaseFragment;
import rzx.com.adultenglish.bean.CourseStudyBean;
import rzx.com.adultenglish.listener.RvListener;

public class CourseStudyTikuFragment extends CourseStudyBaseFragment<CourseStudyBean.TkSubCourseListBean> {


    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_course_study_tiku;
    }

    @Override
    protected void initViewConfig() {
        super.initViewConfig();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void setListData(List<CourseStudyBean.TkSubCourseListBean> mList) {
        // Only stores the reference; nothing is redrawn until loadNetData builds a new adapter
        // from it.
        this.mList = mList;
    }

    @Override
    protected void loadNetData() {
        // A new adapter is created on each call, wrapping whatever mList holds at that moment.
        CourseStudyTikuAdapter adapter = new CourseStudyTikuAdapter(getActivity(), mList);
        adapter.setRvListener(new RvListener() {
            @Override
            public void onRvItemClick(int position) {
                Intent intent = new Intent(getActivity(), CourseTikuListActivity.class);
                Bundle bundle = new Bundle();
                // The tapped position indexes mList directly, so the list must still match what
                // the adapter shows.
                bundle.putString("key_CourseId", mList.get(position).getCid());
                bundle.putString("key_SubCourseId", mList.get(position).getId());
                bundle.putString("key_tkCourseId", mList.get(position).getTkCourseId());
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);
    }

}
