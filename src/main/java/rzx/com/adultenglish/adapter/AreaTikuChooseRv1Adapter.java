package rzx.com.adultenglish.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.bean.AreaTikuSavedBean;
import rzx.com.adultenglish.listener.SimpleRvListener;

/**
 * The user's target exams. Rows report two actions through SimpleRvListener: a tap on the name
 * and a tap on the delete icon. The host's list is kept by reference, since the host removes,
 * inserts and reorders it and then notifies.
 */
public class AreaTikuChooseRv1Adapter extends RecyclerView.Adapter<AreaTikuChooseRv1Adapter.ViewHolder> {

    private List<AreaTikuSavedBean> mList;
    private Context mContext;
    private SimpleRvListener mListener;

    public AreaTikuChooseRv1Adapter(Context context, List<AreaTikuSavedBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_area_tiku_choose_rv1, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Listeners are reattached on every bind. Both report the adapter position at click time,
     * since drags and removals move rows without rebinding them.
     */
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        holder.tvArea.setText(mList.get(position).getCourseName());
        holder.tvArea.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onRvItemClick(holder.getAdapterPosition());
            }
        });
        holder.ivDelete.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onDeleteClick(holder.getAdapterPosition(), holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return (mList != null && !mList.isEmpty()) ? mList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvArea;
        ImageView ivDelete;

        public ViewHolder(View itemView) {
            super(itemView);
            tvArea = itemView.findViewById(R.id.tv_area);
            ivDelete = itemView.findViewById(R.id.iv_delete);
        }
    }

    /**
     * Until a listener is set, taps on both views are ignored.
     */
    public void setSimpleRvListener(SimpleRvListener listener) {
        this.mListener = listener;
    }
}
