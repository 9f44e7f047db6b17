/*
 * Binds messages to rows with a title, a formatted time and an unread marker, and passes a row tap
 * to an RvListener with the row index. Entries are copied into the adapter's own list; addData
 * appends a page and resetDataList replaces everything. getDataList exposes that same list, so the
 * host can change an entry's status in place before redrawing its row.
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

import java.util.ArrayList;
import java.util.List;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.bean.MyMessageListBean;
import rzx.com.adultenglish.listener.RvListener;
import rzx.com.adultenglish.utils.FormatUtils;

/**
 * My messages: title, time and an unread dot while the status is 0. It owns its own list, so callers change the shown data only through the methods below;
 * none of them notify the view, so the caller must trigger a redraw.
 */
public class MyMessageListAdapter extends RecyclerView.Adapter<MyMessageListAdapter.ViewHolder> {

    RvListener mRvlistener;
    Context mContext;
    /**
     * Live list; getDataList returns it, not a copy.
     */
    List<MyMessageListBean> mList = new ArrayList<>();

    public MyMessageListAdapter(Context ctx, List<MyMessageListBean> list) {
        this.mContext = ctx;
        // list must not be null, because addAll reads it.
        this.mList.addAll(list);
    }

    public List<MyMessageListBean> getDataList() {
        return mList;
    }

    public void addData(List<MyMessageListBean> list) {
        mList.addAll(list);
    }

    public void clearData() {
        if (!mList.isEmpty())
            mList.clear();
    }

    public void resetDataList(List<MyMessageListBean> list) {
        clearData();
        // Clear then add leaves only the new entries, e.g. 15 shown plus 5 passed in gives 5.
        addData(list);
    }

    public void setRvListener(RvListener listener) {
        this.mRvlistener = listener;
    }

    /**
     * Caches the row's four views; the message item layout must define each id.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout root;
        ImageView ivUnread;
        TextView tvTitle;
        TextView tvTime;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.root);
            ivUnread = itemView.findViewById(R.id.iv_unread);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvTime = itemView.findViewById(R.id.tv_time);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_my_message_list, viewGroup, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // A null or empty title is set as an empty string, so a recycled row never shows the
        // previous message's title.
        viewHolder.tvTitle.setText(!TextUtils.isEmpty(mList.get(i).getTitle()) ? mList.get(i).getTitle() : "");
        // A null time blanks the field in the same way; otherwise FormatUtils.dateFormat formats
        // it.
        viewHolder.tvTime.setText(mList.get(i).getCreateTime() != null ? FormatUtils.dateFormat(mList.get(i).getCreateTime()) : "");
        // 0 = unread. The host sets 1 and calls notifyItemChanged once the message is opened.
        viewHolder.ivUnread.setVisibility(mList.get(i).getStatus() == 0 ? View.VISIBLE : View.INVISIBLE);
        // The unread marker above uses INVISIBLE rather than GONE, so it keeps its space and
        // titles stay aligned whether read or not. i is captured when the row is bound.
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
