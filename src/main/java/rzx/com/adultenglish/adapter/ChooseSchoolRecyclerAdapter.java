/*
 * Lists school names as plain strings and reports taps by position through an RvListener. The
 * adapter keeps the caller's list as its backing store, and resetData and addData change that list
 * in place without notifying the RecyclerView. The listener can be set at any time; a tap made
 * while none is set is ignored.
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
import rzx.com.adultenglish.listener.RvListener;

public class ChooseSchoolRecyclerAdapter extends RecyclerView.Adapter<ChooseSchoolRecyclerAdapter.ViewHolder> {
    private Context mContext;
    private List<String> mList = new ArrayList<>();
    private RvListener mListener;

    public ChooseSchoolRecyclerAdapter(Context context, List<String> list) {
        mContext = context;
        // The caller's list becomes the backing store as is, with no copy.
        mList = list;
    }

    /**
     * The given items are copied before the clear, so passing getDataList() itself keeps them.
     */
    public void resetData(List<String> list) {
        List<String> newList = new ArrayList<>(list);
        if (!mList.isEmpty()) {
            mList.clear();
        }
        mList.addAll(newList);
    }

    /**
     * Appends in place; the caller must notify the RecyclerView.
     */
    public void addData(List<String> list) {
        mList.addAll(list);
    }

    public List<String> getDataList() {
        return mList;
    }

    /**
     * The listener is read when a tap happens, not at bind time, so setting it after rows are
     * bound still takes effect.
     */
    public void setRvListener(RvListener listener) {
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_school_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Reports the position captured at bind time; the listener can use it as an index into
        // getDataList.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onRvItemClick(position);
                }
            }
        });

        holder.schoolName.setText(mList.get(position));

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout root;
        TextView schoolName;

        public ViewHolder(View itemView) {
            super(itemView);
            root = (LinearLayout) itemView.findViewById(R.id.root);
            schoolName = (TextView) itemView.findViewById(R.id.schoolName);
        }
    }
}
