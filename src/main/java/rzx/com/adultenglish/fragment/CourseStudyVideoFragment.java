/*
 * Lists video sub-courses in a vertical RecyclerView. The data is stored by setListData, and
 * loadNetData wraps it in an adapter once recyclerView has been bound by initViewConfig. A tap
 * opens WebViewActivity on the item's details string as HTML content.
 */
package rzx.com.adultenglish.fragment;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import java.util.List;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.activity.WebViewActivity;
import rzx.com.adultenglish.adapter.CourseStudyVideoAdapter;
import rzx.com.adultenglish.base.CourseStudyBaseFragment;
import rzx.com.adultenglish.bean.CourseStudyBean;
import rzx.com.adultenglish.listener.RvListener;

public class CourseStudyVideoFragment extends CourseStudyBaseFragment<CourseStudyBean.VodSubCourseListBean> {


    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_course_study_video;
    }

    @Override
    protected void initViewConfig() {
        super.initViewConfig();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void setListData(List<CourseStudyBean.VodSubCourseListBean> mList) {
        // Stores the reference only; the screen changes only when loadNetData runs again.
        this.mList = mList;
    }

    @Override
    protected void loadNetData() {
        CourseStudyVideoAdapter adapter = new CourseStudyVideoAdapter(getActivity(), mList);
        adapter.setRvListener(new RvListener() {
            @Override
            public void onRvItemClick(int position) {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                Bundle bundle = new Bundle();
                // The item's details value goes in as "web_url", and "type_html" tells
                // WebViewActivity how to treat it.
                bundle.putString("web_url", mList.get(position).getDetails());
                bundle.putString("web_type", "type_html");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);
    }

}
