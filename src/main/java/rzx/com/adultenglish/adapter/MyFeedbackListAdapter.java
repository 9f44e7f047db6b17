/*
 * Binds feedback entries to rows with their text and formatted creation time, and passes a row tap
 * to an RvListener with the row index. Entries are copied into the adapter's list: addData appends
 * a page, and resetDataList clears then appends for a full refresh.
 */
package rzx.com.adultenglish.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.bean.FeedbackListBean;
import rzx.com.adultenglish.listener.RvListener;
import rzx.com.adultenglish.utils.FormatUtils;

/**
 * My feedback: the text of each feedback and when it was sent. It owns its own list, so callers change the shown data only through the methods below;
 * none of them notify the view, so the caller must trigger a redraw.
 */
public class MyFeedbackListAdapter extends RecyclerView.Adapter<MyFeedbackListAdapter.ViewHolder> {

    RvListener mRvlistener;
    Context mContext;
    /**
     * Package-private and live; getDataList returns this same list, not a copy.
     */
    List<FeedbackListBean> mList = new ArrayList<>();

    public MyFeedbackListAdapter(Context ctx, List<FeedbackListBean> list) {
        this.mContext = ctx;
        // list must not be null, because addAll reads it.
        this.mList.addAll(list);
    }

    public List<FeedbackListBean> getDataList() {
        return mList;
    }

    public void addData(List<FeedbackListBean> list) {
        mList.addAll(list);
    }

    public void clearData() {
        // The isEmpty check only skips a clear that would change nothing.
        if (!mList.isEmpty())
            mList.clear();
    }

    public void resetDataList(List<FeedbackListBean> list) {
        // Clearing first leaves exactly the new entries: with 20 shown and 10 passed in, the list
        // holds 10, not 30.
        clearData();
        addData(list);
    }

    public void setRvListener(RvListener listener) {
        this.mRvlistener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout root;
        TextView tvContent;
        TextView tvTime;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.root);
            tvContent = itemView.findViewById(R.id.tv_content);
            tvTime = itemView.findViewById(R.id.tv_time);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_my_feedback_list, viewGroup, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // Null or empty content is set as an empty string, so a recycled row never keeps the
        // previous row's text.
        viewHolder.tvContent.setText(!TextUtils.isEmpty(mList.get(i).getContent()) ? mList.get(i).getContent() : "");
        // A null time also blanks the field; otherwise FormatUtils.dateFormat turns the time into
        // display text.
        viewHolder.tvTime.setText(mList.get(i).getCreateTime() != null ? FormatUtils.dateFormat(mList.get(i).getCreateTime()) : "");
        // i is captured when the row is bound, so the listener gets the index as of the last bind.
        viewHolder.root.setOnClickListener(view -> {
            if (mRvlistener != null)
                mRvlistener.onRvItemClick(i);
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
