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

/**
 * Exams of a course with their date range. A tap reports the row; the host then loads the exam detail. The list is used as passed in and may be null.
 */
public class CourseStudyExamAdapter extends RecyclerView.Adapter<CourseStudyExamAdapter.ViewHolder> {

    Context mContext;
    List<CourseStudyBean.ExamSubCourseListBean> mList;
    RvListener mListener;

    public CourseStudyExamAdapter(Context ctx, List<CourseStudyBean.ExamSubCourseListBean> list) {
        this.mContext = ctx;
        this.mList = list;
    }

    public void setRvListener(RvListener listener) {
        this.mListener = listener;
    }

    public List<CourseStudyBean.ExamSubCourseListBean> getDataList() {
        return mList;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout root;
        TextView title;
        TextView date;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.root);
            title = itemView.findViewById(R.id.title);
            date = itemView.findViewById(R.id.date);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_course_study_exam, viewGroup, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        viewHolder.title.setText(mList.get(i).getTitle());
        // Like the live list: the first ten characters (yyyy-MM-dd) of each time, dashes turned
        // into dots. A missing time hides the date line.
        if (mList.get(i).getStartTime() != null && mList.get(i).getStartTime().length() >= 10
                && mList.get(i).getEndTime() != null && mList.get(i).getEndTime().length() >= 10) {
            viewHolder.date.setVisibility(View.VISIBLE);
            viewHolder.date.setText(mList.get(i).getStartTime().substring(0, 10).replaceAll("-", ".") + "-" + mList.get(i).getEndTime().substring(0, 10).replaceAll("-", "."));
        } else {
            viewHolder.date.setVisibility(View.GONE);
        }
        viewHolder.root.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onRvItemClick(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return (mList == null || mList.isEmpty()) ? 0 : mList.size();
    }
}
