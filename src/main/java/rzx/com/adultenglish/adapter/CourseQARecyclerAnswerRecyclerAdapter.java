/*
 * Shows the answers to one course question as a list of URL-decoded text rows, with at most two
 * rows shown. The caller's list is held by reference, so resetData, addData and any change the
 * caller makes all act on one list. notifyDataChanged must follow these changes before rows
 * redraw.
 */
package rzx.com.adultenglish.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.bean.CourseInfoBean;

public class CourseQARecyclerAnswerRecyclerAdapter extends RecyclerView.Adapter<CourseQARecyclerAnswerRecyclerAdapter.ViewHolder> {

    private Context mContext;
    private List<CourseInfoBean.QaListBean.ChildListBean> mList = new ArrayList<>();

    /**
     * Keeps the caller's list itself, not a copy; data must not be null, since getItemCount and
     * addData use it directly.
     */
    public CourseQARecyclerAnswerRecyclerAdapter(Context mContext, List<CourseInfoBean.QaListBean.ChildListBean> data) {
        this.mContext = mContext;
        this.mList = data;
    }

    /**
     * The list held so far, unless it is the new one, is emptied before the new reference is
     * taken, so any other holder of the old list also sees it empty. Nothing is redrawn until
     * notifyDataChanged is called.
     */
    public void resetData(List<CourseInfoBean.QaListBean.ChildListBean> data) {
        if (mList != data && !mList.isEmpty())
            mList.clear();
        mList = data;
    }

    /**
     * Appends to whichever list is held now, which after the constructor or resetData is a
     * caller's own list.
     */
    public void addData(List<CourseInfoBean.QaListBean.ChildListBean> data) {
        mList.addAll(data);
    }

    public List getDataList() {
        return mList;
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvAnswer;

        public ViewHolder(View itemView) {
            super(itemView);

            tvAnswer = itemView.findViewById(R.id.tv_answer);
        }
    }

    @NonNull
    @Override
    public CourseQARecyclerAnswerRecyclerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_qa_list_answer_list, viewGroup, false);
        ViewHolder vh = new ViewHolder(itemView);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull CourseQARecyclerAnswerRecyclerAdapter.ViewHolder viewHolder, int i) {
        try {
            // Content is stored URL-encoded as UTF-8, so "Good%20job+now" shows as "Good job now";
            // if the charset were refused, the row keeps the text it last showed.
            viewHolder.tvAnswer.setText(URLDecoder.decode(mList.get(i).getContent(), "utf-8").toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Caps the row count at two whatever the data size: five answers give 2, one gives 1, none
        // gives 0.
        return mList.size()<2?mList.size():2;
    }
}
