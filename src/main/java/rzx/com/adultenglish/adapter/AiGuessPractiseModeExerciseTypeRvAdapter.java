/*
 * Binds a group's practice entries into grid cells and reports a tapped cell by its position
 * through the RvListener. Each cell shows the entry's name and a probability formatted with the
 * probability string resource.
 */
package rzx.com.adultenglish.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.bean.AiGuessPractiseModeListBean;
import rzx.com.adultenglish.listener.RvListener;

public class AiGuessPractiseModeExerciseTypeRvAdapter extends RecyclerView.Adapter<AiGuessPractiseModeExerciseTypeRvAdapter.ViewHolder> {

    private Context mContext;
    private List<AiGuessPractiseModeListBean.ListBean> mList = new ArrayList<>();

    private RvListener mListener = null;

    public AiGuessPractiseModeExerciseTypeRvAdapter(Context context, List<AiGuessPractiseModeListBean.ListBean> list) {
        this.mContext = context;
        // Entries are copied into the adapter's own list, so later adds or removes on the caller's
        // list do not change the grid.
        this.mList.addAll(list);
    }

    public void setRvListener(RvListener listener) {
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_ai_guess_practise_mode_exercise_type_rv, parent, false);
        return new ViewHolder(v);

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The click handler captures the position at bind time and is rebound on every bind. With
        // a null listener a tap does nothing.
        holder.root.setOnClickListener(view -> {
            if (null != mListener) {
                mListener.onRvItemClick(position);
            }
        });

        holder.tvTitle.setText(mList.get(position).getKnowName());
        // The probability value goes through String.format into the R.string.probability pattern
        // from the current resources, so the pattern has to accept that value's type.
        holder.tvProbability.setText(String.format(mContext.getResources().getString(R.string.probability), mList.get(position).getProbability()));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvProbability;
        LinearLayout root;

        public ViewHolder(View itemView) {
            super(itemView);
            root = (LinearLayout) itemView.findViewById(R.id.root);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvProbability = (TextView) itemView.findViewById(R.id.tv_probability);
        }
    }
}
