/*
 * Shows the replies to one feedback entry, each as its content over a formatted creation time. The
 * replies are copied into the adapter's own list at construction, and no method changes that list
 * afterwards.
 */
package rzx.com.adultenglish.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.bean.FeedbackDetailBean;
import rzx.com.adultenglish.utils.FormatUtils;

public class FeedbackReplyListAdapter extends RecyclerView.Adapter<FeedbackReplyListAdapter.ViewHolder> {

    private Context mContext;
    private List<FeedbackDetailBean.ReplyListBean> mList = new ArrayList<>();

    public FeedbackReplyListAdapter(Context mContext, List<FeedbackDetailBean.ReplyListBean> list) {
        this.mContext = mContext;
        // The given list must not be null; only its items are kept.
        this.mList.addAll(list);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv1;
        TextView tv2;

        public ViewHolder(View itemView) {
            super(itemView);

            tv1 = itemView.findViewById(R.id.tv_1);
            tv2 = itemView.findViewById(R.id.tv_2);
        }
    }

    @NonNull
    @Override
    public FeedbackReplyListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_simple_tv, viewGroup, false);
        ViewHolder vh = new ViewHolder(itemView);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        viewHolder.tv1.setText(mList.get(i).getContent());
        // A missing creation time shows as empty text rather than being passed to
        // FormatUtils.dateFormat.
        viewHolder.tv2.setText((mList.get(i).getCreateTime() != null) ? FormatUtils.dateFormat(mList.get(i).getCreateTime()) : "");
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
