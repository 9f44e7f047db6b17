/*
 * Lists the parts of a word, one item_word_parts_rv row per part, with the part text in the first
 * view and its meaning in the second. The list is kept by reference and nothing is clickable.
 */
package rzx.com.adultenglish.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.bean.WordBean;

/**
 * 词汇部件
 */
public class WordPartsAdapter extends RecyclerView.Adapter<WordPartsAdapter.ViewHolder> {
    private Context mContext;
    private List<WordBean.PartsBean> mList;

    public WordPartsAdapter(Context context, List<WordBean.PartsBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_word_parts_rv, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // TextUtils.isEmpty treats null and "" alike, so a missing part or meaning shows as blank
        // text instead of "null".
        holder.tv1.setText(TextUtils.isEmpty(mList.get(position).getPart()) ? "" : mList.get(position).getPart());
        holder.tv2.setText(!TextUtils.isEmpty(mList.get(position).getMean()) ? mList.get(position).getMean() : "");
    }

    @Override
    public int getItemCount() {
        // Null-safe: a null or empty list gives 0 rows.
        return mList != null && !mList.isEmpty() ? mList.size() : 0;
    }

    /**
     * Keeps the two text views, found once when the row is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv1;
        TextView tv2;

        public ViewHolder(View itemView) {
            super(itemView);
            tv1 = itemView.findViewById(R.id.text1);
            tv2 = itemView.findViewById(R.id.text2);
        }
    }
}
