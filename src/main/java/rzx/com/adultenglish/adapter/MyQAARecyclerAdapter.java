/*
 * Binds the user's own answers to a RecyclerView, one row per answer. Each row shows the course
 * name and the URL-decoded question taken from the answer's parent, then either the decoded answer
 * text or a prompt to answer, and the first ten characters of the creation time. The adapter keeps
 * the caller's list as its backing list, and resetData and addData edit that list in place. Only
 * rows without an answer are clickable, and a click reports the row position to the RvListener set
 * through setRvListener.
 */
package rzx.com.adultenglish.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.bean.MyCommentQAListBackBean;
import rzx.com.adultenglish.listener.RvListener;

/*
 * 我的提问 列表适配器
 * */
public class MyQAARecyclerAdapter extends RecyclerView.Adapter<MyQAARecyclerAdapter.ViewHolder> {

    /**
     * The constructor replaces this with its argument, so the adapter and the caller share one
     * list object.
     */
    private List<MyCommentQAListBackBean.MyanswerBean> mList = new ArrayList<>();
    private Context mContext;
    private RvListener mListener;

    public MyQAARecyclerAdapter(Context context, List<MyCommentQAListBackBean.MyanswerBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    //重置数据
    public void resetData(List<MyCommentQAListBackBean.MyanswerBean> list) {
        // The copy comes first so that passing the backing list itself survives the clear below
        // instead of ending up empty.
        List<MyCommentQAListBackBean.MyanswerBean> newList = new ArrayList<>(list);
        if (!mList.isEmpty()) {
            mList.clear();
        }
        mList.addAll(newList);
    }

    //增加数据
    public void addData(List<MyCommentQAListBackBean.MyanswerBean> list) {
        // Appends in place; the RecyclerView shows the new rows only after the adapter is notified
        // of the change.
        mList.addAll(list);
    }

    //获取数据
    public List<MyCommentQAListBackBean.MyanswerBean> getDataList() {
        // Returns the live backing list, so edits to it change what the adapter shows.
        return mList;
    }

    public void setRvListener(RvListener listener) {
        this.mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.recycler_item_my_qaa_list, parent, false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // URLDecoder.decode turns "+" into a space and %xx escapes into UTF-8 bytes, so
        // "How%20are+you" becomes "How are you". An encoding failure jumps to the catch, and the
        // setters after it for this row do not run.
        try {
            //所属课程
            holder.tvResource.setText(mList.get(position).getParent().getCourse().getCname());
            //问题
            holder.tvQuestion.setText(URLDecoder.decode(mList.get(position).getParent().getContent(), "utf-8"));
            // Empty or null answer content means the question is still unanswered.
            if (!TextUtils.isEmpty(mList.get(position).getContent())) {
                holder.tvAnswer.setVisibility(View.VISIBLE);
                holder.tvToanswer.setVisibility(View.GONE);
                //答案
                holder.tvAnswer.setText(URLDecoder.decode(mList.get(position).getContent(), "utf-8"));
                // Holders are reused, so a listener left over from an unanswered row must be
                // removed here.
                holder.root.setOnClickListener(null);
            } else {
                holder.tvAnswer.setVisibility(View.GONE);
                holder.tvToanswer.setVisibility(View.VISIBLE);
                // The click reports the position as captured at bind time.
                holder.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onRvItemClick(position);
                        }
                    }
                });
            }
            //日期
            holder.tvDate.setText(mList.get(position).getCreateDateTime().substring(0,10));
        } catch (UnsupportedEncodingException e) {
            // Reached only if "utf-8" is not accepted as a charset name. The date setter is
            // skipped in that case.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout root;
        TextView tvResource;
        TextView tvQuestion;
        TextView tvAnswer;
        TextView tvToanswer;
        TextView tvDate;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.root);
            tvResource = itemView.findViewById(R.id.resource);
            tvQuestion = itemView.findViewById(R.id.question);
            tvAnswer = itemView.findViewById(R.id.answer);
            tvToanswer = itemView.findViewById(R.id.toAnswer);
            tvDate = itemView.findViewById(R.id.date);

        }
    }
}
