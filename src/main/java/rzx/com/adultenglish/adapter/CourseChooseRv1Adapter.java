/*
 * Shows course names from a CourseBean list as rows of item_area_recycler1, each with a name and a
 * delete icon. Taps are forwarded to the SimpleRvListener given through setSimpleRvListener. A tap
 * on the name reports the row's current adapter position. A tap on the delete icon reports both
 * the position the row was bound at and its current adapter position. A null or empty list shows
 * no rows.
 */
package rzx.com.adultenglish.adapter;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.bean.CourseBean;
import rzx.com.adultenglish.listener.SimpleRvListener;

public class CourseChooseRv1Adapter extends RecyclerView.Adapter<CourseChooseRv1Adapter.ViewHolder> {

    private List<CourseBean> mList;
    private Context mContext;
    private SimpleRvListener mListener;

    public CourseChooseRv1Adapter(Context context, List<CourseBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @NonNull
    @Override
    public CourseChooseRv1Adapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_area_recycler1, parent, false);
        return new CourseChooseRv1Adapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final CourseChooseRv1Adapter.ViewHolder holder, final int position) {
        // Click listeners are replaced on each bind, so a recycled row always reports its newest
        // item.
        holder.tvArea.setText(mList.get(position).getCourseName());
        holder.tvArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mListener != null) {
                    // getAdapterPosition is the row's live position and can be
                    // RecyclerView.NO_POSITION (-1) while an update is pending.
                    mListener.onRvItemClick(holder.getAdapterPosition());
                }
            }
        });
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mListener != null){
                    // The two numbers differ when items shift without this row being rebound. For
                    // example, a row bound at 3 reports 3 and 2 after item 0 is removed with
                    // notifyItemRemoved.
                    mListener.onDeleteClick(position,  holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {

        // A null or empty list counts as zero rows, so onBindViewHolder never touches a null list.
        return (mList != null && !mList.isEmpty())? mList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvArea;
        ImageView ivDelete;

        public ViewHolder(View itemView) {
            super(itemView);
            tvArea = (TextView) itemView.findViewById(R.id.tv_area);
            ivDelete = (ImageView)itemView.findViewById(R.id.iv_delete);
        }
    }

    /**
     * The listener is checked at tap time, so it may be set after the adapter is attached.
     */
    public void setSimpleRvListener(SimpleRvListener listener) {
        this.mListener = listener;
    }
}
