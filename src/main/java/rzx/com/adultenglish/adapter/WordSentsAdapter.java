/*
 * Binds a word's example sentences, one row each, with the original sentence in a GetWordTextView
 * and its translation in a plain TextView. When a non-empty word is given, every row highlights
 * that word in red and turns off word clicks.
 */
package rzx.com.adultenglish.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.bean.WordBean;
import rzx.com.adultenglish.widget.GetWordTextView;

public class WordSentsAdapter extends RecyclerView.Adapter<WordSentsAdapter.ViewHolder> {
    private List<WordBean.SentsBean> mList; //数据列表
    private Context mContext;
    private String word;

    public WordSentsAdapter(Context context,String word, List<WordBean.SentsBean> list) {
        this.mContext = context;
        this.word = word;
        this.mList = list;
    }

    @NonNull
    @Override
    public WordSentsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_word_sents_rv, parent, false);
        return new WordSentsAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull WordSentsAdapter.ViewHolder holder, int position) {
        // The highlight word is set on every bind, and null when there is no word, because
        // RecyclerView reuses holders and a row could otherwise keep settings from an earlier
        // bind.
        if (!TextUtils.isEmpty(word)) {
            holder.tv1.setHighLightText(word);
            holder.tv1.setHighlightColor(mContext.getResources().getColor(R.color.colorRed));
            holder.tv1.setWordClickEnable(false);
        } else {
            holder.tv1.setHighLightText(null);
        }

        // A null or empty sentence or translation is shown as an empty string, so a sentence with
        // no translation still gets a row.
        holder.tv1.setText(TextUtils.isEmpty(mList.get(position).getOrig()) ? "" : mList.get(position).getOrig());
        holder.tv2.setText(TextUtils.isEmpty(mList.get(position).getTrans()) ? "" : mList.get(position).getTrans());
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be built before the data arrives.
        return mList == null || mList.isEmpty() ? 0 : mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public GetWordTextView tv1;
        public TextView tv2;

        public ViewHolder(@NonNull View view) {
            super(view);

            tv1 = view.findViewById(R.id.text1);
            tv2 = view.findViewById(R.id.text2);
        }
    }
}
