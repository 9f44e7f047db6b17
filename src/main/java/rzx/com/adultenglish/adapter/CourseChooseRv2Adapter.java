/*
 * Shows course names from a CourseBean list as single-text rows of item_area_recycler2. A tap on a
 * name reports that row's position to the RvListener given through setRvListener. A null or empty
 * list shows no rows.
 */
package rzx.com.adultenglish.adapter;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.bean.CourseBean;
import rzx.com.adultenglish.listener.RvListener;

public class CourseChooseRv2Adapter extends RecyclerView.Adapter<CourseChooseRv2Adapter.ViewHolder> {

    private List<CourseBean> mList;
    private Context mContext;
    private RvListener mListener;

    public CourseChooseRv2Adapter(Context context, List<CourseBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @NonNull
    @Override
    public CourseChooseRv2Adapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_area_recycler2, parent, false);
        return new CourseChooseRv2Adapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CourseChooseRv2Adapter.ViewHolder holder, final int position) {
        // The listener is rebuilt on each bind, so a recycled row reports the item it was last
        // bound to.
        holder.tvArea.setText(mList.get(position).getCourseName());
        holder.tvArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Reports the position captured at bind time, not getAdapterPosition. It stays
                    // as bound until the row is rebound, so a row bound at 3 still reports 3 after
                    // item 0 is removed with notifyItemRemoved.
                    mListener.onRvItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null or empty list counts as zero rows, so binding never reads a null list.
        return (mList != null && !mList.isEmpty())? mList.size() : 0;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvArea;

        public ViewHolder(View itemView) {
            super(itemView);
            tvArea = (TextView) itemView.findViewById(R.id.tv_area);
        }
    }

    /**
     * The listener is read when a row is tapped, so setting it late still takes effect for rows
     * already on screen.
     */
    public void setRvListener(RvListener listener) {
        this.mListener = listener;
    }

}
