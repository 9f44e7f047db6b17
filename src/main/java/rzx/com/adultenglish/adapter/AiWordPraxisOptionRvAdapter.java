/*
 * Lists the answer options of a word exercise, one row per option, and reports a tapped row's
 * current adapter position through OptionListener. The list passed to the constructor is kept by
 * reference, so resetDataList and addDataList change that same list.
 */
package rzx.com.adultenglish.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.bean.WordPraxisBean;

public class AiWordPraxisOptionRvAdapter extends RecyclerView.Adapter<AiWordPraxisOptionRvAdapter.ViewHolder> {
    private Context mContext;
    private List<WordPraxisBean.OptionsBean> mOptionsList = new ArrayList<>();

    private OptionListener mOptionListener = null;

    public AiWordPraxisOptionRvAdapter(Context context, List<WordPraxisBean.OptionsBean> list) {
        mContext = context;
        mOptionsList = list;
    }

    public void resetDataList(List<WordPraxisBean.OptionsBean> dataList) {
        List<WordPraxisBean.OptionsBean> newList = new ArrayList<>(dataList);
        // Copying dataList first matters when the caller passes the adapter's own list. Without
        // the copy, clearing would empty the source before addAll runs.
        if (!mOptionsList.isEmpty()) {
            mOptionsList.clear();
        }

        mOptionsList.addAll(newList);
    }

    /**
     * add选项
     *
     * @param dataList dataList
     */
    public void addDataList(List<WordPraxisBean.OptionsBean> dataList) {
        // Appends after the existing options instead of replacing them.
        mOptionsList.addAll(dataList);
    }

    public void setOptionListener(OptionListener listener) {
        mOptionListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_ai_word_praxis_option, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        String des = mOptionsList.get(position).getContent();
        // Each '|' in the content becomes a line break, so "a|b" shows a and b on separate lines.
        viewHolder.tvTitle.setText(des.replace("|", "\r\n"));

        viewHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mOptionListener) {
                    // getAdapterPosition is read at tap time, so it follows moves made after
                    // binding. It can be RecyclerView.NO_POSITION (-1) when the row's position is
                    // not currently known.
                    mOptionListener.onOptionClick(viewHolder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mOptionsList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        public ImageView ivStatus;

        RelativeLayout root;

        public ViewHolder(View itemView) {
            super(itemView);
            ivStatus = (ImageView) itemView.findViewById(R.id.iv_status);
            root = (RelativeLayout) itemView.findViewById(R.id.root);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }

    public interface OptionListener {
        void onOptionClick(int position);
    }
}
