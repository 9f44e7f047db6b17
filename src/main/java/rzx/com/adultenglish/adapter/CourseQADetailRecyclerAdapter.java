/*
 * Shows the answers under one question, each with an avatar, nickname, date and URL-decoded text.
 * The constructor copies the given answers into the adapter's own list, and no method changes that
 * list afterwards. Showing a different set of answers therefore needs a new adapter.
 */
package rzx.com.adultenglish.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.bean.CourseInfoBean;

public class CourseQADetailRecyclerAdapter extends RecyclerView.Adapter<CourseQADetailRecyclerAdapter.ViewHolder> {
    private Context mContext;
    private List<CourseInfoBean.QaListBean.ChildListBean> mList = new ArrayList<>();

    public CourseQADetailRecyclerAdapter(Context context, List<CourseInfoBean.QaListBean.ChildListBean> list) {
        mContext = context;
        // Copies the entries, so later changes to the caller's list do not reach this adapter.
        mList.addAll(list);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_course_qa_detail_answer_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Glide receives either the avatar URL or the default drawable's resource id, and uses the
        // same drawable as a placeholder; both are cropped to a circle.
        Glide.with(mContext).load(!TextUtils.isEmpty(mList.get(position).getAccount().getHeadPic()) ? mList.get(position).getAccount().getHeadPic() : R.drawable.icon_default_headpic).apply(RequestOptions.circleCropTransform().placeholder(R.drawable.icon_default_headpic)).into(holder.icon);
        // An empty or null nickname shows "", so a recycled holder never keeps another answer's
        // name.
        holder.tvName.setText(!TextUtils.isEmpty(mList.get(position).getAccount().getNickName()) ? mList.get(position).getAccount().getNickName() : "");
        // Only non-empty times are cut to their first ten characters, and such a value must have
        // at least ten, or substring throws.
        holder.tvDate.setText(!TextUtils.isEmpty(mList.get(position).getCreateDateTime()) ? mList.get(position).getCreateDateTime().substring(0, 10) : "");
        try {
            // Content is stored URL-encoded; decoding turns "+" into spaces and %XX escapes into
            // UTF-8 characters.
            holder.tvAnswerContent.setText(URLDecoder.decode(mList.get(position).getContent(),"utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView tvName, tvDate, tvAnswerContent;

        public ViewHolder(View itemView) {
            super(itemView);

            icon = (ImageView) itemView.findViewById(R.id.icon);
            tvName = (TextView) itemView.findViewById(R.id.name);
            tvDate = (TextView) itemView.findViewById(R.id.date);
            tvAnswerContent = (TextView) itemView.findViewById(R.id.answer);
        }
    }
}
