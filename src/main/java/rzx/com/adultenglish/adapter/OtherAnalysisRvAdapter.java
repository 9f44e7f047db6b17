/*
 * Binds each KnowAnalysisDetailBean in the supplied list to a row with an option-letter title, a
 * "do more" link and a play icon. Tapping the play icon opens VideoAnalysisActivity or
 * HtmlAnalysisActivity, chosen by the item's resource type, and passes its URL or picture-text
 * content in a Bundle. The "do more" link appears only when the item's praxis flag is "1".
 * Clicking it hands the row position to whatever DoMoreClickListener is registered at click time.
 */
package rzx.com.adultenglish.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.activity.HtmlAnalysisActivity;
import rzx.com.adultenglish.activity.VideoAnalysisActivity;
import rzx.com.adultenglish.bean.KnowAnalysisDetailBean;
import rzx.com.adultenglish.utils.SpUtils;

public class OtherAnalysisRvAdapter extends RecyclerView.Adapter<OtherAnalysisRvAdapter.ViewHolder> {

    private Context mContext;
    /**
     * The constructor stores the caller's list as given, and every bind and count reads it
     * directly; a null list counts as zero rows.
     */
    private List<KnowAnalysisDetailBean> mList;

    public void setDoMoreClickListener(DoMoreClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Optional, and read only when the link is clicked. While it is null, clicks on "do more" do
     * nothing.
     */
    private DoMoreClickListener mListener;

    public OtherAnalysisRvAdapter(Context context, List<KnowAnalysisDetailBean> otherAnalysisBeanList) {
        this.mContext = context;
        this.mList = otherAnalysisBeanList;
    }

    @Override
    public OtherAnalysisRvAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_knowanalysis_detail, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(OtherAnalysisRvAdapter.ViewHolder holder, final int position) {
        // Option codes "1" to "5" map to letters A to E, so option "3" gives "C". Any other value,
        // including null, leaves the letter empty, because each check calls equals on the literal.
        String optionNumString = "";
        if ("1".equals(mList.get(position).getOption())) {
            optionNumString = "A";
        }
        if ("2".equals(mList.get(position).getOption())) {
            optionNumString = "B";
        }
        if ("3".equals(mList.get(position).getOption())) {
            optionNumString = "C";
        }
        if ("4".equals(mList.get(position).getOption())) {
            optionNumString = "D";
        }
        if ("5".equals(mList.get(position).getOption())) {
            optionNumString = "E";
        }
        // The size from SpUtils is applied again on every bind, so a recycled row takes the
        // current value.
        holder.tvTitle.setTextSize(SpUtils.getTextSize());
        holder.tvTitle.setText("选项" + optionNumString + "知识点(" + mList.get(position).getKnowName() + ")解析");
        // Visibility is set in both branches because rows are recycled; otherwise a hidden link
        // could reappear on a row that has no praxis.
        if ("1".equals(mList.get(position).getHasPraxis())) {
            holder.toDoMore.setVisibility(View.VISIBLE);
            holder.toDoMore.setTextSize(SpUtils.getTextSize());
            holder.toDoMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onDoMoreClick(position);
                    }
                }
            });
        } else {
            holder.toDoMore.setVisibility(View.GONE);
        }
        // Video items (resType "1") show image level 0; every other type, including a null
        // resType, shows level 1.
        if (mList.get(position).getResType() != null && mList.get(position).getResType().equals("1")) {
            holder.ivPlay.setImageLevel(0);
        } else {
            holder.ivPlay.setImageLevel(1);
        }

        // resType is read again when the icon is clicked. Types other than "1", "2" and "6" start
        // no activity.
        holder.ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 如果选项类型为视频，则点击播放按钮后跳转到视频播放页面
                if (mList.get(position).getResType() != null && mList.get(position).getResType().equals("1")) {
                    Intent intent = new Intent(mContext, VideoAnalysisActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("flag_video_URL", mList.get(position).getResUrl());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                } else
                    // 如果选项类型为文章，则点击播放按钮后跳转到播放H5页面
                    if (mList.get(position).getResType() != null && mList.get(position).getResType().equals("2")) {
                        Intent intent = new Intent(mContext, HtmlAnalysisActivity.class);
                        Bundle bundle = new Bundle();
                        // Article items (type "2") send resUrl under "web_url".
                        bundle.putString("res_title", mList.get(position).getKnowName());
                        bundle.putString("res_type", mList.get(position).getResType());
                        bundle.putString("web_url", mList.get(position).getResUrl());
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    } else
                        // 如果选项类型为单独的图文，则点击播放按钮后跳转到播放H5页面
                        if (mList.get(position).getResType() != null && mList.get(position).getResType().equals("6")) {
                            Intent intent = new Intent(mContext, HtmlAnalysisActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("res_title", mList.get(position).getKnowName());
                            bundle.putString("res_type", mList.get(position).getResType());
                            // Picture-text items (type "6") send their content under the same
                            // "web_url" key, so HtmlAnalysisActivity receives it in the same place
                            // as a URL.
                            bundle.putString("web_url", mList.get(position).getPicTextContent());
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                        }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null or empty list, so an adapter built before data arrives shows no
        // rows.
        if (mList != null && !mList.isEmpty()) {
            return mList.size();
        } else return 0;

    }

    /**
     * Looks up the three child views once per inflated row, so rebinding skips findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivPlay;
        TextView tvTitle;
        TextView toDoMore;

        public ViewHolder(View itemView) {
            super(itemView);
            ivPlay = itemView.findViewById(R.id.iv_play);
            toDoMore = itemView.findViewById(R.id.tv_todomore);
            tvTitle = itemView.findViewById(R.id.tv_title);
        }
    }

    public interface DoMoreClickListener {
        void onDoMoreClick(int position);
    }
}
