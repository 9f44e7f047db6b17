/*
 * Shows one row per KnowAnalysisDetailBean in a RecyclerView. Each row's title is built from the
 * option code turned into a letter, plus the knowledge name. The play icon's image level comes
 * from resType. Tapping the icon opens the video activity or the HTML activity, depending on that
 * same resType. The adapter keeps the caller's list reference, and every bind and click reads the
 * item again by position.
 */
package rzx.com.adultenglish.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.activity.HtmlAnalysisActivity;
import rzx.com.adultenglish.activity.VideoAnalysisActivity;
import rzx.com.adultenglish.bean.KnowAnalysisDetailBean;
import rzx.com.adultenglish.utils.SpUtils;

public class AdaptiveOtherAnalysisRvAdapter extends RecyclerView.Adapter<AdaptiveOtherAnalysisRvAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Assigned directly from the constructor argument, so later changes the caller makes to this
     * list appear here after the adapter is notified.
     */
    private List<KnowAnalysisDetailBean> mList;

    public AdaptiveOtherAnalysisRvAdapter(Context context, List<KnowAnalysisDetailBean> list) {
        mContext = context;
        mList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_knowanalysis_detail, viewGroup,
                false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {

        // Option codes "1" to "5" map to letters A to E, so "3" gives "C". Any other code, or a
        // null one, leaves an empty string and the title shows no letter. The codes are mutually
        // exclusive, so at most one of these independent ifs matches.
        String optionStr = "";
        if ("1".equals(mList.get(position).getOption())) {
            optionStr = "A";
        }
        if ("2".equals(mList.get(position).getOption())) {
            optionStr = "B";
        }
        if ("3".equals(mList.get(position).getOption())) {
            optionStr = "C";
        }
        if ("4".equals(mList.get(position).getOption())) {
            optionStr = "D";
        }
        if ("5".equals(mList.get(position).getOption())) {
            optionStr = "E";
        }

        // Text size is read from SpUtils on every bind rather than once, so rebinding picks up
        // whatever value it returns at that moment.
        viewHolder.tvTitle.setTextSize(SpUtils.getTextSize());
        viewHolder.tvTitle.setText("选项" + optionStr + "知识点(" + mList.get(position).getKnowName() + ")解析");
        // The "more" view is hidden for every row in this adapter.
        viewHolder.toDoMore.setVisibility(View.GONE);

        // Level 0 is used only for resType "1". Every other value, including null, gets level 1,
        // the same split the click handler uses to choose the video activity.
        if (mList.get(position).getResType() != null && mList.get(position).getResType().equals("1")) {
            viewHolder.ivPlay.setImageLevel(0);
        } else {
            viewHolder.ivPlay.setImageLevel(1);
        }
        // The listener reads mList at the position fixed when the row was bound. If the list
        // changes, the adapter must be notified so rows rebind with current positions.
        viewHolder.ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dispatch by resType. "1" starts the video screen with resUrl, "2" starts the
                // HTML screen with resUrl, and "6" starts the HTML screen with picTextContent. Any
                // other or null type makes the tap do nothing.
                if (mList.get(position).getResType() != null && mList.get(position).getResType().equals("1")) {
                    Intent intent = new Intent(mContext, VideoAnalysisActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("flag_video_URL", mList.get(position).getResUrl());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                } else if (mList.get(position).getResType() != null && mList.get(position).getResType().equals("2")) {
                    Intent intent = new Intent(mContext, HtmlAnalysisActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("res_title", mList.get(position).getKnowName());//标题
                    bundle.putString("res_type", mList.get(position).getResType());
                    bundle.putString("web_url", mList.get(position).getResUrl());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                } else if (mList.get(position).getResType() != null && mList.get(position).getResType().equals("6")) {
                    Intent intent = new Intent(mContext, HtmlAnalysisActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("res_title", mList.get(position).getKnowName());//标题
                    bundle.putString("res_type", mList.get(position).getResType());
                    // For type "6" the web_url extra carries the picTextContent field instead of
                    // resUrl, so HtmlAnalysisActivity receives content under the same key it uses
                    // for URLs.
                    bundle.putString("web_url", mList.get(position).getPicTextContent());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both report zero rows, so onBindViewHolder is never
        // reached without data.
        return (mList != null && !mList.isEmpty()) ? mList.size() : 0;
    }

    /**
     * Looks up the play icon, the "more" text and the title once per inflated row, so binds do not
     * repeat findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivPlay;
        TextView toDoMore;
        TextView tvTitle;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivPlay = (ImageView) itemView.findViewById(R.id.iv_play);
            toDoMore = (TextView) itemView.findViewById(R.id.tv_todomore);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }
}
