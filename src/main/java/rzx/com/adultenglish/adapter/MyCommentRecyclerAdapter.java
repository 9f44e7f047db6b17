/*
 * Lists the user's own course reviews, each row showing the course name, a star rating, the
 * URL-decoded review text and the first ten characters of the creation time. Row taps are reported
 * to an RvListener by position. resetData replaces all rows and addData appends a page. Neither
 * method notifies the RecyclerView, so the host refreshes it after calling them.
 */
package rzx.com.adultenglish.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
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
 * 我的评价 列表适配器
 * */
public class MyCommentRecyclerAdapter extends RecyclerView.Adapter<MyCommentRecyclerAdapter.ViewHolder> {

    /**
     * Replaced by the constructor, so this list is the caller's own list and resetData/addData
     * change it too.
     */
    private List<MyCommentQAListBackBean.MycommentBean> mList = new ArrayList<>();
    private Context mContext;
    private RvListener mListener;

    public MyCommentRecyclerAdapter(Context context, List<MyCommentQAListBackBean.MycommentBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    //重置数据
    public void resetData(List<MyCommentQAListBackBean.MycommentBean> list) {
        // The copy is taken before clearing, so passing getDataList() itself still works. Without
        // it, the clear would empty that same object and nothing would be added back.
        List<MyCommentQAListBackBean.MycommentBean> newList = new ArrayList<>(list);
        if (!mList.isEmpty()) {
            mList.clear();
        }
        mList.addAll(newList);
    }

    //增加数据
    public void addData(List<MyCommentQAListBackBean.MycommentBean> list) {
        // Appends after the current rows: 10 existing rows plus a page of 10 fill positions 0 to
        // 19.
        mList.addAll(list);
    }

    //获取数据
    public List<MyCommentQAListBackBean.MycommentBean> getDataList() {
        // Returns the same list object the adapter reads, which is also the one given to the
        // constructor.
        return mList;
    }

    public void setRvListener(RvListener listener) {
        this.mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.recycler_item_my_comment, parent, false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The listener gets the position from bind time, which indexes getDataList().
        holder.root.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onRvItemClick(position);
            }
        });
        //课程名称
        holder.tvTitle.setText(mList.get(position).getCourse() != null ? mList.get(position).getCourse().getCname() : "");
        //评分
        holder.ratingBar.setRating(mList.get(position).getScore());
        //评价内容
        try {
            // The content is stored URL-encoded. decode turns '+' into a space and %XX escapes
            // into UTF-8 bytes. The catch exists only because this decode overload declares the
            // checked exception.
            holder.tvContent.setText(URLDecoder.decode(mList.get(position).getContent(), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        //日期
        holder.tvDate.setText(mList.get(position).getCreateDateTime().substring(0, 10));
    }

    @Override
    public int getItemCount() {
        // Counts mList directly, so the list given to the constructor must not be null.
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout root;
        TextView tvTitle;
        RatingBar ratingBar;
        TextView tvContent;
        TextView tvDate;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.root);
            tvTitle = itemView.findViewById(R.id.title);
            ratingBar = itemView.findViewById(R.id.ratingbar);
            tvContent = itemView.findViewById(R.id.content);
            tvDate = itemView.findViewById(R.id.date);
        }
    }
}
