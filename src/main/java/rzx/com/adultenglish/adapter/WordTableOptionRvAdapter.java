/*
 * Shows the words of one group as selectable options and marks at most one of them as selected. A
 * tap does not change the selection itself: it only passes the tapped position to the RvListener.
 * The owner then has to call setSelectedPosition and notifyDataSetChanged, which is what
 * WordTableRvAdapter.dealDetail does. Each bind then picks the selected or normal background and
 * text colour by comparing the row's position with the stored selection.
 */
package rzx.com.adultenglish.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.bean.WordBean;
import rzx.com.adultenglish.listener.RvListener;

/**
 * 单词选项列表
 */
public class WordTableOptionRvAdapter extends RecyclerView.Adapter<WordTableOptionRvAdapter.ViewHolder> {
    private List<WordBean> mList; //数据列表
    private Context mContext;
    /**
     * -1 matches no row, so no option is highlighted until a position is set.
     */
    private int selectedPosition = -1;
    private RvListener mListener;

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Only stores the index and does not refresh anything, so the caller must notify the adapter
     * before the highlight moves.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setRvListener(RvListener rvListener) {
        this.mListener = rvListener;
    }

    public WordTableOptionRvAdapter(Context context, List<WordBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @NonNull
    @Override
    public WordTableOptionRvAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_wordtable_option, parent, false);
        WordTableOptionRvAdapter.ViewHolder holder = new WordTableOptionRvAdapter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull WordTableOptionRvAdapter.ViewHolder holder, final int position) {
        holder.title.setText(mList.get(position).getWord());
        // The listener captures the position given to this bind and reports it to the owner
        // instead of acting on the click here.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onRvItemClick(position);
                }
            }
        });

        // Both branches set the background and the text colour, because a reused holder may still
        // show the selected style from an earlier row.
        if (getSelectedPosition() == position) {
            holder.root.setBackground(mContext.getResources().getDrawable(R.drawable.bg_hotword_selected));
            holder.title.setTextColor(mContext.getResources().getColor(R.color.colorBlue));

        } else {
            holder.root.setBackground(mContext.getResources().getDrawable(R.drawable.bg_hotword_normal));
            holder.title.setTextColor(mContext.getResources().getColor(R.color.options_unselected_color));
        }
    }

    @Override
    public int getItemCount() {
        return mList == null || mList.isEmpty() ? 0 : mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public RelativeLayout root;

        public ViewHolder(View view) {
            super(view);
            root = view.findViewById(R.id.root);
            title = view.findViewById(R.id.tv_title);
        }
    }
}
