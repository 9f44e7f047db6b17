/*
 * Lists a course's study tasks, each showing a title, a date, a status label, a lock icon and an
 * optional view-word link. Taps go to one ItemClickListener: onRvItemClick receives row taps and
 * onWordViewClick receives the position and the word text. The list is held by reference, and
 * getDataList returns that same list, so callers can change it and then notify the adapter.
 */
package rzx.com.adultenglish.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.bean.CourseStudyBean;
import rzx.com.adultenglish.listener.RvListener;

public class CourseStudyTaskAdapter extends RecyclerView.Adapter<CourseStudyTaskAdapter.ViewHolder> {

    Context mContext;
    List<CourseStudyBean.TaskSubCourseListBean> mList;
    ItemClickListener mListener;

    public List<CourseStudyBean.TaskSubCourseListBean> getDataList() {
        return mList;
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.mListener = listener;
    }


    /**
     * Adds a word-link callback to RvListener's row-tap callback, so one listener object handles
     * both kinds of tap.
     */
    public interface ItemClickListener extends RvListener {
        void onWordViewClick(int pos, String wordContent);
    }

    public CourseStudyTaskAdapter(Context ctx, List<CourseStudyBean.TaskSubCourseListBean> list) {
        this.mContext = ctx;
        this.mList = list;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout root;
        TextView title;
        TextView date;
        TextView tvViewWord;
        TextView tvTaskStatus;//任务：1、未开始 2、未完成 3、已完成
        ImageView ivLock;//锁的图标：可以用level来控制状态    锁的状态：0是解锁，1是上锁

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.root);
            title = itemView.findViewById(R.id.title);
            date = itemView.findViewById(R.id.date);
            tvViewWord = itemView.findViewById(R.id.tv_view_word);
            tvTaskStatus = itemView.findViewById(R.id.tv_taskstatus);
            ivLock = itemView.findViewById(R.id.iv_lock);
        }
    }

    @NonNull
    @Override
    public CourseStudyTaskAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_course_study_task, viewGroup, false);
        ViewHolder vh = new ViewHolder(itemView);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int pos) {
        viewHolder.title.setText(mList.get(pos).getTitle());
        // Shows only the first ten characters of the task date with dashes turned to dots, so
        // "YYYY-MM-DD hh:mm" becomes "YYYY.MM.DD"; the date must be non-null and at least ten
        // characters long.
        viewHolder.date.setText(mList.get(pos).getTaskDate().substring(0, 10).replaceAll("-", "."));
        //状态:1未开始，2未完成，3已完成
        if (mList.get(pos).getType() == 1) {
            // Only tasks of type 1 get a status label, and task status codes 1, 2 and 3 map to the
            // three labels listed above.
            if (mList.get(pos).getTaskStatus() == 1)
                viewHolder.tvTaskStatus.setText("未开始");
            else if (mList.get(pos).getTaskStatus() == 2)
                viewHolder.tvTaskStatus.setText("未完成");
            else if (mList.get(pos).getTaskStatus() == 3)
                viewHolder.tvTaskStatus.setText("已完成");
            else
                viewHolder.tvTaskStatus.setText("");
        } else {
            // Any other type, like any other status code, sets empty text so a recycled row shows
            // no leftover label.
            viewHolder.tvTaskStatus.setText("");
        }
        if (mList.get(pos).getLockStatus() == 0) {
            // The lock drawable picks its picture by level: a lock status of 0 gives level 0, and
            // every other value gives level 1.
            viewHolder.ivLock.setImageLevel(0);//解锁
        } else
            viewHolder.ivLock.setImageLevel(1);//上锁

        // Set again on every bind so the tap reports the position this row now shows.
        viewHolder.root.setOnClickListener(view -> {
            if (null != mListener)
                mListener.onRvItemClick(pos);
        });
        // The view-word link appears only when the task has word content and is hidden otherwise,
        // so a recycled row never shows a link for a task without words.
        if (!TextUtils.isEmpty(mList.get(pos).getWordContent())) {
            viewHolder.tvViewWord.setVisibility(View.VISIBLE);
            viewHolder.tvViewWord.setOnClickListener(view -> {//单词查看
                if (null != mListener)
                    mListener.onWordViewClick(pos, mList.get(pos).getWordContent());
            });
        } else {
            viewHolder.tvViewWord.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Null and empty both give zero rows.
        return (mList == null || mList.isEmpty()) ? 0 : mList.size();
    }
}
