package rzx.com.adultenglish.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.bean.VideoInfoBean;
import rzx.com.adultenglish.listener.RvListener;

/**
 * The video list of the player's side menu. The row at the current position is highlighted; the
 * host sets it with setCurrentPosition and then notifies. The host's list is kept by reference.
 */
public class VideoMenuAdapter extends RecyclerView.Adapter<VideoMenuAdapter.ViewHolder> {

    private Context mContext;
    private List<VideoInfoBean> mList;
    private RvListener mListener;
    /**
     * -1 marks no row.
     */
    private int currentPosition = -1;

    public VideoMenuAdapter(Context context, List<VideoInfoBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    public void setRvListener(RvListener listener) {
        this.mListener = listener;
    }

    public void setCurrentPosition(int position) {
        this.currentPosition = position;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_video_menu, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tvName.setText(mList.get(position).getVideoName());
        // Both colours are set every time, so a recycled row never keeps the highlight.
        holder.tvName.setTextColor(position == currentPosition ? Color.parseColor("#2A7FFF") : Color.WHITE);
        holder.tvName.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onRvItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
        }
    }
}
