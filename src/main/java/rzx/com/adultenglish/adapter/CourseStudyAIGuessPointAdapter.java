/*
 * Lists the AI exam-point sub-courses of a course as title rows and reports a tapped row's
 * position to an RvListener. The list is held by reference, so the caller can change it and call
 * notifyDataSetChanged. getDataList hands back that same list, so a position from the listener can
 * be resolved to its sub-course.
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

/**
 * AI exam-point sub-courses of a course, one row per title. A tap reports the row. The list is used as passed in and may be null.
 */
public class CourseStudyAIGuessPointAdapter extends RecyclerView.Adapter<CourseStudyAIGuessPointAdapter.ViewHolder> {

    Context mContext;
    /**
     * This is the caller's list, not a copy, and it may be null. When it is null, getItemCount is
     * 0, so binding never reads it.
     */
    List<CourseStudyBean.AiYatiSubCourseListBean> mList;
    /**
     * May stay null; taps are then ignored.
     */
    RvListener mListener;

    public CourseStudyAIGuessPointAdapter(Context ctx, List<CourseStudyBean.AiYatiSubCourseListBean> list) {
        this.mContext = ctx;
        this.mList = list;
    }

    public void setRvListener(RvListener listener) {
        this.mListener = listener;
    }

    /**
     * Returns the same object that was passed to the constructor, null included.
     */
    public List<CourseStudyBean.AiYatiSubCourseListBean> getDataList() {
        return mList;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout root;
        TextView title;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.root);
            title = itemView.findViewById(R.id.title);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_course_study_ai_guess_point, viewGroup, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        viewHolder.title.setText(mList.get(i).getTitle());
        viewHolder.root.setOnClickListener(view -> {
            if (mListener != null) {
                // Reports the position captured at bind time.
                mListener.onRvItemClick(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Both null and empty give 0 rows; otherwise the count is the list size.
        return (mList == null || mList.isEmpty()) ? 0 : mList.size();
    }
}
