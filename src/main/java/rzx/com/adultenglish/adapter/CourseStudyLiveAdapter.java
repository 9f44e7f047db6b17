/*
 * Lists a course's live sessions as rows showing a title, a date range and a status label, and
 * passes row taps to an RvListener by position. The list is held by reference and may be null,
 * which counts as zero rows. The listener can be set at any time, because each tap checks it when
 * it happens.
 */
package rzx.com.adultenglish.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.bean.CourseStudyBean;
import rzx.com.adultenglish.listener.RvListener;

public class CourseStudyLiveAdapter extends RecyclerView.Adapter<CourseStudyLiveAdapter.ViewHolder> {

    Context mContext;
    List<CourseStudyBean.LiveSubCourseListBean> mList;
    /**
     * Optional; taps are ignored while it is null.
     */
    RvListener mListener;

    public void setRvListener(RvListener listener) {
        this.mListener = listener;
    }

    public CourseStudyLiveAdapter(Context ctx, List<CourseStudyBean.LiveSubCourseListBean> list) {
        this.mContext = ctx;
        this.mList = list;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout root;
        TextView title;
        TextView date;
        TextView status;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.root);
            title = itemView.findViewById(R.id.title);
            date = itemView.findViewById(R.id.date);
            status = itemView.findViewById(R.id.status);
        }
    }

    @NonNull
    @Override
    public CourseStudyLiveAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_course_study_live, viewGroup, false);
        ViewHolder vh = new ViewHolder(itemView);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        viewHolder.title.setText(mList.get(i).getTitle());
        // Keeps the first ten characters of the start and end times and turns dashes into dots, so
        // "YYYY-MM-DD hh:mm" and a second time in that form show as "YYYY.MM.DD-YYYY.MM.DD"; both
        // times must be non-null and at least ten characters long.
        viewHolder.date.setText(mList.get(i).getStartTime().substring(0, 10).replaceAll("-", ".") + "-" + mList.get(i).getEndTime().substring(0, 10).replaceAll("-", "."));
        //直播状态：1、正在直播 2、未开始 3、已结束 4、已下架
        if (1 == mList.get(i).getLiveStatus()) {
            //正在直播
            viewHolder.status.setVisibility(View.VISIBLE);
            // Each known status both sets its label and makes the view visible again, because a
            // recycled row may have been hidden by the final branch for an unknown status.
            viewHolder.status.setText("正在直播");
        } else if (2 == mList.get(i).getLiveStatus()) {
            //未开始
            viewHolder.status.setVisibility(View.VISIBLE);
            viewHolder.status.setText("未开始");
        } else if (3 == mList.get(i).getLiveStatus()) {
            //已结束
            viewHolder.status.setVisibility(View.VISIBLE);
            viewHolder.status.setText("已结束");
        } else if (4 == mList.get(i).getLiveStatus()) {
            //已下架
            viewHolder.status.setVisibility(View.VISIBLE);
            viewHolder.status.setText("已下架");
        } else {
            //其他情况，这里是除直播状态外，均不显示
            viewHolder.status.setVisibility(View.GONE);
        }
        // A new listener is set on every bind, so a tap reports the position this row was last
        // bound to.
        viewHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onRvItemClick(i);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Null and empty both give zero rows, so onBindViewHolder is never reached while the list
        // is null.
        return (mList == null || mList.isEmpty()) ? 0 : mList.size();
    }
}
