/*
 * Lists the answer options of a word exercise, showing each option's content in a row and
 * reporting taps through OptionListener. The adapter keeps the very list passed to its
 * constructor, so resetDataList and addDataList change that same list object. Callers refresh the
 * RecyclerView themselves after changing the data.
 */
package rzx.com.adultenglish.adapter;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.bean.WordPraxisBean;

public class WordPraxisOptionRvAdapter extends RecyclerView.Adapter<WordPraxisOptionRvAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Replaced by the caller's own list in the constructor, so edits made through this adapter are
     * seen by anyone else holding that list.
     */
    private List<WordPraxisBean.OptionsBean> mOptionsList = new ArrayList<>();
    private OptionListener mOptionListener = null;

    public WordPraxisOptionRvAdapter(Context context, List<WordPraxisBean.OptionsBean> optionsBeanList) {
        mContext = context;
        mOptionsList = optionsBeanList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_word_praxis_option_rv, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, int i) {

        viewHolder.tvTitle.setText(mOptionsList.get(i).getContent());

        // The position is read at tap time instead of capturing i, so it stays right if rows shift
        // without a rebind; it can be RecyclerView.NO_POSITION (-1) while the row is being
        // removed.
        viewHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOptionListener != null) {
                    mOptionListener.onOptionClick(viewHolder.getAdapterPosition());
                }
            }
        });


    }


    /**
     * optionsBeans may be the list this adapter holds, since it is copied before that list is
     * cleared. Neither method notifies the adapter, so the caller must.
     */
    public void resetDataList(List<WordPraxisBean.OptionsBean> optionsBeans) {
        List<WordPraxisBean.OptionsBean> newList = new ArrayList<>(optionsBeans);
        if (!mOptionsList.isEmpty()) {
            mOptionsList.clear();
        }
        mOptionsList.addAll(newList);
    }

    public void addDataList(List<WordPraxisBean.OptionsBean> optionsBeans) {
        // Appends after the existing options; duplicates are kept.
        mOptionsList.addAll(optionsBeans);
    }


    @Override
    public int getItemCount() {
        return mOptionsList.size();
    }

    public void setOptionListener(OptionListener optionListener) {
        mOptionListener = optionListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Looked up here but never set by onBindViewHolder, so any change to the status image is
         * left to code outside this adapter.
         */
        public ImageView ivStatus;

        RelativeLayout root;
        TextView tvTitle;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivStatus = (ImageView) itemView.findViewById(R.id.iv_status);
            root = (RelativeLayout) itemView.findViewById(R.id.root);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }


    /**
     * pos is the adapter position of the tapped row at the moment of the tap.
     */
    public interface OptionListener {
        void onOptionClick(int pos);
    }
}
