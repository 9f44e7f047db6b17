/*
 * Binds identification sub-points to item_userreport_word_recycler rows, the same way as the other
 * report adapters. Each row shows the point name, a formatted score and a progress bar from one
 * ability value. Points with a non-empty video id get a visible video icon and a click handler
 * that passes the row position to an optional RvListener. Points without one get an invisible icon
 * and an unclickable row.
 */
package rzx.com.adultenglish.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.bean.UserReportBean;
import rzx.com.adultenglish.listener.RvListener;

public class UserReportWordRvAdapter3 extends RecyclerView.Adapter<UserReportWordRvAdapter3.ViewHolder> {
    private Context mContext;
    private List<UserReportBean.IdentificationBean.SubKnowPonitsBean> mList;
    /**
     * Null until setRvListener is called; taps are ignored while it is null.
     */
    private RvListener mListener;

    public UserReportWordRvAdapter3(Context context, List<UserReportBean.IdentificationBean.SubKnowPonitsBean> list) {
        mContext = context;
        mList = list;
    }

    public void setRvListener(RvListener listener) {
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_userreport_word_recycler, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A null or empty point name shows as an empty string.
        holder.tvTitle.setText(TextUtils.isEmpty(mList.get(position).getPointName()) ? "" : mList.get(position).getPointName());
        // The score string comes from the user_report_score format resource filled with the
        // ability value.
        holder.tvScore.setText(String.format(mContext.getResources().getString(R.string.user_report_score), mList.get(position).getAbilityProgress()));
        // intValue() unboxes the ability value into the int that ProgressBar.setProgress expects.
        // The same value drives the score text above.
        holder.pb.setProgress(mList.get(position).getAbilityProgress().intValue());
        // A non-empty video id turns on the icon and the click handling. Otherwise both are turned
        // off below.
        if (!TextUtils.isEmpty(mList.get(position).getVideoId())) {
            holder.ivVideo.setVisibility(View.VISIBLE);
            holder.root.setClickable(true);
            // Captures this bind's position and reads mListener only when tapped, so the listener
            // may be set at any time.
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onRvItemClick(position);
                    }
                }
            });
        } else {
            // INVISIBLE rather than GONE keeps the layout width, so rows line up whether or not
            // they have a video.
            holder.ivVideo.setVisibility(View.INVISIBLE);
            holder.root.setClickable(false);
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null or empty list.
        return mList != null && !mList.isEmpty() ? mList.size() : 0;
    }

    /**
     * Looks up the row's views once, at creation, for use by every later bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout root;
        private TextView tvTitle;
        private ProgressBar pb;
        private TextView tvScore;
        private ImageView ivVideo;

        public ViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.root);
            tvTitle = itemView.findViewById(R.id.tv_title);
            pb = itemView.findViewById(R.id.pb);
            tvScore = itemView.findViewById(R.id.tv_score);
            ivVideo = itemView.findViewById(R.id.iv_video);
        }
    }
}
