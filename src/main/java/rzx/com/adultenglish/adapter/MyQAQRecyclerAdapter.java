/*
 * Binds the user's own questions to a RecyclerView. Each row shows the course name, the
 * URL-decoded question text and the first ten characters of the creation time. The adapter keeps
 * the caller's list as its backing list and edits it in place through resetData and addData. Every
 * row is clickable and reports its bind-time position to the RvListener. The listener is checked
 * for null at click time, so it can be set after binding.
 */
package rzx.com.adultenglish.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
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
 * 我的答疑 列表适配器
 * */
public class MyQAQRecyclerAdapter extends RecyclerView.Adapter<MyQAQRecyclerAdapter.ViewHolder> {

    private List<MyCommentQAListBackBean.MyquestionBean> mList = new ArrayList<>();
    private Context mContext;
    private RvListener mListener;

    /**
     * Keeps the given list itself, not a copy, so the caller and the adapter share it.
     */
    public MyQAQRecyclerAdapter(Context context, List<MyCommentQAListBackBean.MyquestionBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    //重置数据
    public void resetData(List<MyCommentQAListBackBean.MyquestionBean> list) {
        // The copy keeps the data when the argument is the backing list itself, which the clear
        // would otherwise empty.
        List<MyCommentQAListBackBean.MyquestionBean> newList = new ArrayList<>(list);
        if (!mList.isEmpty()) {
            mList.clear();
        }
        mList.addAll(newList);
    }

    //增加数据
    public void addData(List<MyCommentQAListBackBean.MyquestionBean> list) {
        mList.addAll(list);
    }

    //获取数据
    public List<MyCommentQAListBackBean.MyquestionBean> getDataList() {
        return mList;
    }

    public void setRvListener(RvListener listener) {
        this.mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.recycler_item_my_qaq_list, parent, false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A new listener is attached on every bind, so a recycled holder always reports the
        // position of the row it now shows.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onRvItemClick(position);
                }
            }
        });
        //课程名称
        holder.tvTitle.setText(mList.get(position).getCourse().getCname());
        //问题
        try {
            // Only the decoding sits in the try, so a failure leaves the question text unchanged
            // but still sets the date below. As an example, "a%2Bb" decodes to "a+b".
            holder.tvQuestion.setText(URLDecoder.decode(mList.get(position).getContent(), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        //日期
        holder.tvDate.setText(mList.get(position).getCreateDateTime().substring(0, 10));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout root;
        TextView tvTitle;
        TextView tvQuestion;
        TextView tvDate;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.root);
            tvTitle = itemView.findViewById(R.id.title);
            tvQuestion = itemView.findViewById(R.id.question);
            tvDate = itemView.findViewById(R.id.date);

        }
    }
}
