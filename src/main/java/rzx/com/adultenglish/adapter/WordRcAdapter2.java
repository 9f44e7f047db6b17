/*
 * Same row binding as the VocabularyBean adapter, but fed by
 * UserReportBean.SocialBean.SubKnowPonitsBeanX entries. Each entry fills the title, score text and
 * progress bar. When its video id is non-empty, the row shows the icon and forwards taps to the
 * optional RvListener with the bound position. Otherwise the row hides the icon and turns clicks
 * off.
 */
package rzx.com.adultenglish.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.bean.UserReportBean;
import rzx.com.adultenglish.listener.RvListener;

public class WordRcAdapter2 extends RecyclerView.Adapter<WordRcAdapter2.ViewHolder> {

    private Context mContext;
    private List<UserReportBean.SocialBean.SubKnowPonitsBeanX> mList;

    /**
     * Optional. It may be set before or after binding, because the click handler reads the field
     * when the tap happens.
     */
    private RvListener mListener;

    public WordRcAdapter2(Context context, List<UserReportBean.SocialBean.SubKnowPonitsBeanX> list){
        mContext = context;
        mList = list;
    }

    public void setRvListener(RvListener listener){
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_userreport_word_recycler, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // A null or empty point name becomes "", so the title always gets a non-null string.
        holder.tvTitle.setText(TextUtils.isEmpty(mList.get(position).getPointName())? "":mList.get(position).getPointName());
        holder.tvScore.setText(String.format(mContext.getResources().getString(R.string.user_report_score), mList.get(position).getAbilityProgress()));
        // The ability progress goes straight to setProgress, which takes an int, so no conversion
        // is done here.
        holder.pb.setProgress(mList.get(position).getAbilityProgress());

        if (!TextUtils.isEmpty(mList.get(position).getVideoId())){
            holder.ivVideo.setVisibility(View.VISIBLE);
            holder.root.setClickable(true);
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null){
                        mListener.onRvItemClick(position);
                    }
                }
            });
        }else {
            // Needed because a recycled holder may still carry the clickable state from an entry
            // that had a video.
            holder.ivVideo.setVisibility(View.INVISIBLE);
            holder.root.setClickable(false);
        }

    }

    @Override
    public int getItemCount() {
        // Null and empty lists both give 0 rows, so no bind call ever indexes a null list.
        return mList != null && !mList.isEmpty() ? mList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        LinearLayout root;
        TextView tvTitle;
        ProgressBar pb;
        TextView tvScore;
        ImageView ivVideo;

        public ViewHolder(View itemView){
            super(itemView);

            // The casts assume item_userreport_word_recycler declares these ids with these view
            // classes. Otherwise creating the holder throws ClassCastException.
            root = (LinearLayout) itemView.findViewById(R.id.root);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            pb = (ProgressBar) itemView.findViewById(R.id.pb);
            tvScore = (TextView) itemView.findViewById(R.id.tv_score);
            ivVideo = (ImageView) itemView.findViewById(R.id.iv_video);
        }
    }
}
