/*
 * Lists LinianListBean items as cards, each with a title and a status text, and reports card taps
 * by position to an optional RvListener. Items are copied into the adapter's own list, and
 * clearDataList, addDataList and resetDataList change only that copy, leaving the redraw to the
 * caller. Whether any status shows depends on a preference read through SpUtils each time a row is
 * bound.
 */
package rzx.com.adultenglish.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.bean.LinianListBean;
import rzx.com.adultenglish.listener.RvListener;
import rzx.com.adultenglish.utils.SpUtils;

public class LinianListAdapter extends RecyclerView.Adapter<LinianListAdapter.ViewHolder> {

    private Context mContext;
    private List<LinianListBean> mList = new ArrayList<>();
    private RvListener mListener;

    public LinianListAdapter(Context mContext, List<LinianListBean> list) {
        this.mContext = mContext;
        this.mList.addAll(list);
    }

    public List<LinianListBean> getDataList() {
        return mList;
    }

    public void clearDataList() {
        if (!mList.isEmpty())
            mList.clear();
    }

    public void addDataList(List<LinianListBean> list) {
        mList.addAll(list);
    }

    /**
     * Clears the list and then refills it from the argument, so passing getDataList() itself would
     * leave the list empty.
     */
    public void resetDataList(List<LinianListBean> list) {
        clearDataList();
        addDataList(list);
    }

    public void setRvListener(RvListener listener) {
        this.mListener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        CardView root;
        TextView status;
        TextView title;

        public ViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.root);
            status = itemView.findViewById(R.id.tv_status);
            title = itemView.findViewById(R.id.tv_title);
        }
    }

    @NonNull
    @Override
    public LinianListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_linian, viewGroup, false);
        ViewHolder vh = new ViewHolder(itemView);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull LinianListAdapter.ViewHolder viewHolder, int position) {
        viewHolder.title.setText(mList.get(position).getTitle());
        // Status text appears only while the SpUtils preference is true: status 0 shows the
        // stored-draft label, and status 1 shows the score as text, so a score of 85 shows "85".
        if (SpUtils.getRecordHistoryAnswerBoolean() && mList.get(position).getStatus() == 0) {//是否记录理念交互的答题记录
            viewHolder.status.setText("已暂存");
        } else if (SpUtils.getRecordHistoryAnswerBoolean() && mList.get(position).getStatus() == 1) {
            viewHolder.status.setText(mList.get(position).getScore() + "");
        } else {
            // Any other status, or a false preference, clears the text so a recycled card shows
            // nothing stale.
            viewHolder.status.setText("");
        }
        // Set again on every bind so the tap reports the position this card now shows.
        viewHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null)
                    mListener.onRvItemClick(position);
            }
        });
    }


    @Override
    public int getItemCount() {
        // An empty list gives zero cards.
        return mList == null || mList.isEmpty() ? 0 : mList.size();
    }
}
