/*
 * Lists dictionary words with their explanations and reports row taps by position to an optional
 * RvListener. The adapter copies the items into a list of its own at construction, and clearData,
 * addData and resetDataList all change that copy. None of these methods redraws rows, so the
 * caller must notify the adapter afterwards.
 */
package rzx.com.adultenglish.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.bean.DictBean;
import rzx.com.adultenglish.listener.RvListener;

public class DictListAdapter extends RecyclerView.Adapter<DictListAdapter.ViewHolder> {

    RvListener mRvlistener;
    Context mContext;
    /**
     * The adapter's own list, so clearing it never empties a list a caller passed in.
     */
    List<DictBean.WordListBean> mList = new ArrayList<>();

    public DictListAdapter(Context ctx, List<DictBean.WordListBean> list) {
        this.mContext = ctx;
        // The given list must not be null; its items are copied in.
        this.mList.addAll(list);
    }

    public List<DictBean.WordListBean> getDataList() {
        return mList;
    }

    public void addData(List<DictBean.WordListBean> list) {
        mList.addAll(list);
    }

    public void clearData() {
        if (!mList.isEmpty())
            mList.clear();
    }

    /**
     * Clears the list and then refills it from the argument, so passing getDataList() itself would
     * leave the list empty.
     */
    public void resetDataList(List<DictBean.WordListBean> list) {
        clearData();
        addData(list);
    }


    public void setRvListener(RvListener listener) {
        this.mRvlistener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout root;
        TextView tvWord;
        TextView tvAnalysis;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.root);
            tvWord = itemView.findViewById(R.id.tv_word);
            tvAnalysis = itemView.findViewById(R.id.tv_analysis);
        }
    }

    @NonNull
    @Override
    public DictListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_dict_list, viewGroup, false);
        ViewHolder vh = new ViewHolder(itemView);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // A null or empty word or explanation shows as empty text, which also clears what a
        // recycled row showed before.
        viewHolder.tvWord.setText(!TextUtils.isEmpty(mList.get(i).getWord()) ? mList.get(i).getWord() : "");
        viewHolder.tvAnalysis.setText(!TextUtils.isEmpty(mList.get(i).getExplain()) ? mList.get(i).getExplain() : "");
        viewHolder.root.setOnClickListener(view -> {
            if (mRvlistener != null)
                mRvlistener.onRvItemClick(i);
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
