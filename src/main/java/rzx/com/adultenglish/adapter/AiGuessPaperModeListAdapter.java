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
import rzx.com.adultenglish.listener.RvListener;

/**
 * Grid of paper-mode titles of the AI exam-point guess. The titles are copied into the adapter's
 * own list; a tap reports the position, and the host reads the title back with getDataList().
 */
public class AiGuessPaperModeListAdapter extends RecyclerView.Adapter<AiGuessPaperModeListAdapter.ViewHolder> {

    private Context mContext;
    private List<String> mList = new ArrayList<>();
    private RvListener mListener = null;

    public AiGuessPaperModeListAdapter(Context context, List<String> list) {
        this.mContext = context;
        this.mList.addAll(list);
    }

    public List<String> getDataList() {
        return mList;
    }

    /**
     * Clears and then appends. It does not notify the view, so the caller must trigger a redraw.
     */
    public void resetDataList(List<String> list) {
        if (!mList.isEmpty()) {
            mList.clear();
        }
        mList.addAll(list);
    }

    public void setRvListener(RvListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_ai_guess_paper_mode_list, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tvTitle.setText(mList.get(position));
        holder.tvTitle.setOnClickListener(view -> {
            if (null != mListener) {
                mListener.onRvItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
        }
    }
}
