/*
 * Lists the sub-courses that the host hands in through setListData, and opens the AI guess-point
 * screen for the tapped one. setListData only stores the list. loadNetData then builds a fresh
 * adapter over it each time it runs, so the list must be set before that call.
 */
package rzx.com.adultenglish.fragment;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import java.util.List;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.activity.AiGuessPointActivity;
import rzx.com.adultenglish.adapter.CourseStudyAIGuessPointAdapter;
import rzx.com.adultenglish.base.CourseStudyBaseFragment;
import rzx.com.adultenglish.bean.CourseStudyBean;

public class CourseStudyAiGuessPointFragment extends CourseStudyBaseFragment<CourseStudyBean.AiYatiSubCourseListBean> {


    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;


    @Override
    protected int initLayoutId() {
        return R.layout.fragment_course_study_ai_guess_point;
    }


    @Override
    protected void initViewConfig() {
        super.initViewConfig();
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
    }

    @Override
    public void setListData(List<CourseStudyBean.AiYatiSubCourseListBean> aiYatiSubCourseListBeans) {
        // Stored as given; nothing is drawn until loadNetData runs.
        mList = aiYatiSubCourseListBeans;
    }

    @Override
    protected void loadNetData() {
        CourseStudyAIGuessPointAdapter adapter = new CourseStudyAIGuessPointAdapter(getActivity(), mList);
        // The click reads four fields of the row at pos from mList and passes them in the Bundle.
        adapter.setRvListener(pos -> {
            Intent intent = new Intent(getActivity(), AiGuessPointActivity.class);
            Bundle bundle  = new Bundle();
            bundle.putString("key_CourseId",mList.get(pos).getCid());//所属课程id
            bundle.putString("key_SubCourseId",mList.get(pos).getId());//子科
            bundle.putString("key_tkCourseId",mList.get(pos).getTkCourseId());//所属题库课程ID
            bundle.putString("key_actionbar_title",mList.get(pos).getTitle());
            intent.putExtras(bundle);
            getActivity().startActivity(intent);
        });
        // A new adapter replaces any earlier one on each call.
        recyclerView.setAdapter(adapter);
    }
}
