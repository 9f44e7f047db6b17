/*
 * Shows course comments: the avatar, nickname, star rating, URL-decoded text, date, and an
 * optional grid of pictures. Unlike adapters that keep the caller's list, this one copies the
 * given items into its own list in the constructor. Later changes reach it only through
 * clearDataList, addDataList or resetDataList, followed by a notify from the caller. The
 * comma-separated picture field of each comment is split into ImageInfo entries that feed a
 * NineGridViewClickAdapter.
 */
package rzx.com.adultenglish.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.bean.CourseInfoBean;

public class CourseCommentRvAdapter extends RecyclerView.Adapter<CourseCommentRvAdapter.ViewHolder> {
    private Context mContext;
    private List<CourseInfoBean.CommentListBean> mCommentBeanList = new ArrayList<>();

    public CourseCommentRvAdapter(Context context, List<CourseInfoBean.CommentListBean> list) {
        mContext = context;
        // Copies the list's entries, so the caller's list and this one can grow or shrink
        // independently; the comment beans themselves are shared.
        mCommentBeanList.addAll(list);
    }

    public void clearDataList() {
        if (!mCommentBeanList.isEmpty()) {
            mCommentBeanList.clear();
        }
    }

    public void addDataList(List<CourseInfoBean.CommentListBean> list) {
        mCommentBeanList.addAll(list);
    }

    /**
     * Clears then appends, with no notify; the given list is read after the clear, so it must be a
     * separate list from this adapter's own.
     */
    public void resetDataList(List<CourseInfoBean.CommentListBean> list) {
        clearDataList();
        addDataList(list);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_course_comment_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // header
        holder.name.setText(mCommentBeanList.get(position).getAccount().getNickName());
        // With no avatar URL, the default drawable loads directly; with one, the default serves as
        // a placeholder while the image loads, and both paths are cropped to a circle.
        if (!TextUtils.isEmpty(mCommentBeanList.get(position).getAccount().getHeadPic())) {
            Glide.with(mContext).load(mCommentBeanList.get(position).getAccount().getHeadPic()).apply(RequestOptions.circleCropTransform().placeholder(R.drawable.icon_default_headpic)).into(holder.icon);
        } else {
            Glide.with(mContext).load(R.drawable.icon_default_headpic).apply(RequestOptions.circleCropTransform()).into(holder.icon);
        }

        // content
        holder.ratingBar.setRating(mCommentBeanList.get(position).getScore());
        try {
            // Content is stored URL-encoded, so "+" becomes a space and %XX escapes become UTF-8
            // characters; for example, "hi%20there" shows as "hi there".
            holder.content.setText(URLDecoder.decode(mCommentBeanList.get(position).getContent(), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            holder.content.setText("暂无评价");
            e.printStackTrace();
        }
        // Keeps the first ten characters of the timestamp, which must have at least ten, or
        // substring throws.
        holder.date.setText(mCommentBeanList.get(position).getCreateDateTime().substring(0, 10));

        if (TextUtils.isEmpty(mCommentBeanList.get(position).getPics())) {
            holder.nineGridView.setVisibility(View.GONE);
        } else {
            List<ImageInfo> imageInfo = new ArrayList<>();
            // A limit of -1 keeps trailing empty pieces, and the loop skips every empty piece; for
            // example, "a,,b," yields two images, a and b.
            String[] str = mCommentBeanList.get(position).getPics().split(",", -1);
            for (int i = 0; i < str.length; i++) {
                if (TextUtils.isEmpty(str[i])) {
                    continue;
                }
                ImageInfo info = new ImageInfo();
                info.setBigImageUrl(str[i]);
                info.setThumbnailUrl(str[i]);
                imageInfo.add(info);
            }

            // Visibility is set in both branches, so a recycled holder never keeps the grid state
            // of the row it showed before.
            holder.nineGridView.setVisibility(View.VISIBLE);
            holder.nineGridView.setAdapter(new NineGridViewClickAdapter(mContext, imageInfo));
        }
    }

    @Override
    public int getItemCount() {
        // Both branches return the list size, so this equals mCommentBeanList.size().
        return mCommentBeanList.size() == 0 ? 0 : mCommentBeanList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;
        TextView date;
        RatingBar ratingBar;
        TextView content;
        NineGridView nineGridView;

        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            date = (TextView) itemView.findViewById(R.id.date);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            ratingBar = (RatingBar) itemView.findViewById(R.id.ratingbar);
            content = (TextView) itemView.findViewById(R.id.content);
            nineGridView = (NineGridView) itemView.findViewById(R.id.nineGridView);
        }
    }
}
