/*
 * Shows a vertical list of live sub-courses held in the base class's mList. setListData replaces
 * that reference, so it must run before loadNetData builds the adapter for the adapter to receive
 * that list. Tapping a row opens WebViewActivity with the row's link as "web_url" and "type_url"
 * as "web_type".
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
import rzx.com.adultenglish.adapter.CourseStudyLiveAdapter;
import rzx.com.adultenglish.base.CourseStudyBaseFragment;
import rzx.com.adultenglish.bean.CourseStudyBean;
import rzx.com.adultenglish.listener.RvListener;

/**
 * @des 直播
 */
public class CourseStudyLiveFragment extends CourseStudyBaseFragment<CourseStudyBean.LiveSubCourseListBean> {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_course_study_live;
    }

    @Override
    protected void loadNetData() {
        // The adapter is built from the mList reference current at this moment; a later
        // setListData does not reach it.
        CourseStudyLiveAdapter adapter = new CourseStudyLiveAdapter(getActivity(), mList);
        adapter.setRvListener(new RvListener() {
            @Override
            public void onRvItemClick(int position) {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                Bundle bundle = new Bundle();
                // The clicked position indexes mList directly, so it has to match the adapter's
                // rows.
                bundle.putString("web_url", mList.get(position).getLink());
                bundle.putString("web_type", "type_url");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initViewConfig() {
        // The base class setup runs before the vertical layout manager is attached.
        super.initViewConfig();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void setListData(List<CourseStudyBean.LiveSubCourseListBean> mList) {
        // Only stores the reference; no adapter is created or refreshed here.
        this.mList = mList;
    }
}
