/*
 * Shows bought courses, each row with its name, a start-end date range and a nested horizontal
 * list of its lecturers, and reports a row tap to an RvListener by position. The adapter keeps its
 * own copy of the entries: the constructor and resetDataList copy entries in, and getDataList
 * hands out that same list.
 */
package rzx.com.adultenglish.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.bean.CourseBean;
import rzx.com.adultenglish.listener.RvListener;

/**
 * My bought courses: name, date range and a horizontal row of lecturers. A tap on the row opens
 * the course's study page through the listener.
 */
public class MyCourseListAdapter extends RecyclerView.Adapter<MyCourseListAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Owned by the adapter and filled by copying, so later changes to the caller's list do not
     * reach the rows until resetDataList is called.
     */
    private List<CourseBean> mList = new ArrayList<>();
    private RvListener mRvListener;

    public MyCourseListAdapter(Context context, List<CourseBean> list) {
        mContext = context;
        // list must not be null, because addAll reads it.
        mList.addAll(list);
    }

    public List<CourseBean> getDataList() {
        // Returns the live internal list, not a copy; edits made through it change what rows bind,
        // but they only show after a notify call.
        return mList;
    }

    /**
     * Clears and then appends; the caller notifies the view.
     */
    public void resetDataList(List<CourseBean> list) {
        if (!mList.isEmpty()) {
            mList.clear();
        }
        mList.addAll(list);
    }

    public void setRvListener(RvListener rvListener) {
        mRvListener = rvListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_my_course_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.title.setText(mList.get(position).getCname());

        // "yyyy-MM-dd HH:mm:ss" becomes "yyyy.MM.dd", and the two are joined as "start-end".
        String sStartDate = mList.get(position).getStartTime().substring(0, 10).replaceAll("-", ".");
        // Like the start time, the end time must be at least 10 characters long, or substring
        // throws StringIndexOutOfBoundsException.
        String sEndDate = mList.get(position).getEndTime().substring(0, 10).replaceAll("-", ".");
        holder.date.setText(sStartDate + "-" + sEndDate);

        // A new nested adapter and layout manager are built on every bind, so a recycled row never
        // shows the lecturers of the course it held before.
        CourseListTeacherRvAdapter teacherRvAdapter = new CourseListTeacherRvAdapter(mContext, mList.get(position).getLecturerList());
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.recyclerView.setLayoutManager(layoutManager);
        holder.recyclerView.setAdapter(teacherRvAdapter);

        // position is captured when the row is bound, so the listener gets the index as of the
        // last bind.
        holder.root.setOnClickListener(v -> {
            if (mRvListener != null) {
                mRvListener.onRvItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Looks up the row's four views once per inflated row so each bind can reuse them; the item
     * layout must contain all four ids.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout root;
        TextView title, date;
        RecyclerView recyclerView;

        public ViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.root);
            title = itemView.findViewById(R.id.title);
            date = itemView.findViewById(R.id.date);
            recyclerView = itemView.findViewById(R.id.recyclerView);
        }
    }
}
