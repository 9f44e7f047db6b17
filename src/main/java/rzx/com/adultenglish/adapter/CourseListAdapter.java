/*
 * Shows courses, each with a name, a dotted date range, a horizontal strip of lecturers, and a
 * button that reports its position to an RvListener. The adapter holds the caller's list without
 * copying it, and getItemCount treats a null list as empty. Each bind builds a fresh nested
 * adapter and layout manager for the lecturer strip.
 */
package rzx.com.adultenglish.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.bean.CourseBean;
import rzx.com.adultenglish.listener.RvListener;

public class CourseListAdapter extends RecyclerView.Adapter<CourseListAdapter.ViewHolder> {
    private Context mContext;
    private List<CourseBean> mList;
    private RvListener mRvListener;

    public CourseListAdapter(Context context, List<CourseBean> list) {
        mContext = context;
        // Stored as is, with no copy; null is allowed here because getItemCount checks for it.
        mList = list;
    }

    public void setRvListener(RvListener rvListener){
        mRvListener = rvListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_course_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.title.setText(mList.get(position).getCname());

        // Takes the first ten characters and swaps dashes for dots, so a value starting
        // "yyyy-MM-dd" becomes "yyyy.MM.dd"; both times need at least ten characters.
        String sStartDate = mList.get(position).getStartTime().substring(0, 10).replaceAll("-", ".");
        String sEndDate = mList.get(position).getEndTime().substring(0, 10).replaceAll("-", ".");

        // The start and end dates are joined with a single dash, which is why the dates themselves
        // use dots.
        holder.date.setText(sStartDate + "-" + sEndDate);

        // A new nested adapter is made on every bind, so a recycled holder shows this course's
        // lecturers rather than the previous row's.
        CourseListTeacherRvAdapter courseListTeacherRvAdapter = new CourseListTeacherRvAdapter(mContext, mList.get(position).getLecturerList());
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        // Horizontal orientation makes the lecturers scroll sideways inside the row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        holder.recyclerView.setLayoutManager(layoutManager);
        holder.recyclerView.setAdapter(courseListTeacherRvAdapter);

        // Passes the bind-time position; a tap is ignored if no listener is set.
        holder.go2Course.setOnClickListener(v->{
            if(mRvListener != null){
                mRvListener.onRvItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give zero; otherwise the list size is returned.
        return mList == null ? 0 : ((mList.isEmpty() ? 0 : mList.size()));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView title, date;
        TextView go2Course;
        RecyclerView recyclerView;

        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            date = (TextView) itemView.findViewById(R.id.date);
            go2Course = (TextView) itemView.findViewById(R.id.go2course);

            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
        }
    }
}
