/*
 * Lists favourite questions with a 1-based number and the question's text stripped of its HTML,
 * and reports a tapped row's position to an RvListener. The list is shared with the host and read
 * on every bind.
 */
package rzx.com.adultenglish.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.bean.PaperPraxisBean;
import rzx.com.adultenglish.listener.RvListener;

/**
 * Favourite questions of one type: the number and the question text without its HTML markup. The
 * host's list is kept by reference, so appended pages show after notifyDataSetChanged.
 */
public class FavDetailRecAdapter extends RecyclerView.Adapter<FavDetailRecAdapter.ViewHolder> {

    private Context mContext;
    private List<PaperPraxisBean.ContentBean> mList;
    /**
     * Nullable; when unset, taps are ignored.
     */
    private RvListener mListener;

    public FavDetailRecAdapter(Context context, List<PaperPraxisBean.ContentBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    public void setRvListener(RvListener listener) {
        this.mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_fav_detail, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The number comes from the position and not from the data: position 0 shows "1." and
        // position 9 shows "10.", so the numbering follows list order.
        holder.tvNum.setText((position + 1) + ".");
        String topic = mList.get(position).getTopic();
        // The topic is HTML; only its text is shown in the list row.
        holder.tvContent.setText(TextUtils.isEmpty(topic) ? "" : Html.fromHtml(topic).toString().trim());
        // The reported position indexes the host's list, which is the same list this adapter
        // reads.
        holder.root.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onRvItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list means no rows.
        return mList == null ? 0 : mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout root;
        TextView tvNum;
        TextView tvContent;

        public ViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.root);
            tvNum = itemView.findViewById(R.id.tv_num);
            tvContent = itemView.findViewById(R.id.tv_content);
        }
    }
}
