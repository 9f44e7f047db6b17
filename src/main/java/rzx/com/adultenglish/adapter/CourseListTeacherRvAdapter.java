/*
 * Binds each lecturer to a row that shows the name and a head picture, loaded with Glide and
 * cropped to a circle. The list is held by reference and not copied. A null list yields no rows,
 * and rows have no click handling.
 */
package rzx.com.adultenglish.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.bean.CourseBean;

/**
 * Horizontal row of a course's lecturers: round head picture and name. The list may be null.
 */
public class CourseListTeacherRvAdapter extends RecyclerView.Adapter<CourseListTeacherRvAdapter.ViewHolder> {

    private Context mContext;
    /**
     * This is the caller's list, not a copy, and it may be null. When it is null, getItemCount
     * returns 0, so onBindViewHolder is never called and never dereferences it.
     */
    private List<CourseBean.LecturerListBean> mList;

    public CourseListTeacherRvAdapter(Context context, List<CourseBean.LecturerListBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_course_list_teacher, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CourseBean.LecturerListBean bean = mList.get(position);
        // A null or empty name shows as blank text.
        holder.name.setText(TextUtils.isEmpty(bean.getName()) ? "" : bean.getName());
        // Glide ties the request to mContext. Loading into a recycled ImageView replaces the
        // request that was pending on it, so a fast scroll does not show an earlier lecturer's
        // picture. circleCropTransform crops the head picture to a circle.
        Glide.with(mContext).load(bean.getHeadPic()).apply(RequestOptions.circleCropTransform()).into(holder.icon);
    }

    @Override
    public int getItemCount() {
        // Null counts as zero lecturers.
        return mList == null ? 0 : mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            name = itemView.findViewById(R.id.name);
        }
    }
}
