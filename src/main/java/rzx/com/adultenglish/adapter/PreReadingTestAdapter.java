/*
 * Shows the sub-questions of one reading test paper as a list, one row per entry in mBean's
 * sub-test content. Each row has a numbered topic, tappable lettered options and a right or wrong
 * result. The chosen option lives in each sub-question as a 1-based string in currentAnsIndex; it
 * is written on tap and read back on every bind, so a recycled row shows the saved choice. When a
 * sub-question's analysis flag is set, its options stop taking taps and the result compares
 * answerIndex with currentAnsIndex. An optional TestInfoListener hears each option tap.
 */
package rzx.com.adultenglish.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.bean.PrePraxisBean;
import rzx.com.adultenglish.listener.TestInfoListener;
import rzx.com.adultenglish.utils.HtmlUtil;
import rzx.com.adultenglish.utils.OptionsUtil;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.widget.FitHeightRecyclerView;
import rzx.com.adultenglish.widget.GetWordTextView;

public class PreReadingTestAdapter extends RecyclerView.Adapter<PreReadingTestAdapter.ViewHolder> {
    private Context mContext;
    /**
     * The paper whose getSubTestPaperContent list supplies every row; its sub-questions are
     * changed in place when options are tapped.
     */
    private PrePraxisBean.ContentBean mBean;

    /**
     * Optional; when it is null, taps still save the choice and just skip the callback.
     */
    private TestInfoListener mListener;

    public PreReadingTestAdapter(Context context, PrePraxisBean.ContentBean list) {
        mContext = context;
        mBean = list;
    }

    public void setTestListener(TestInfoListener listener) {
        this.mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_test_choose, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Adds over-scroll to the row's ScrollView on each bind.
        OverScrollDecoratorHelper.setUpOverScroll(holder.scrollView);

        // Text size is read from SpUtils on every bind, so a new size shows once rows are rebound.
        holder.choose_title.setTextSize(SpUtils.getTextSize());
        // The topic HTML is parsed and joined as plain text after the 1-based number, so position
        // 2 gives "3." followed by the topic; an empty topic shows just the number.
        if (!TextUtils.isEmpty(mBean.getSubTestPaperContent().get(position).getTopic())) {
            holder.choose_title.setText((position + 1) + "." + Html.fromHtml(mBean.getSubTestPaperContent().get(position).getTopic()));
        } else {
            holder.choose_title.setText((position + 1) + "");
        }

        holder.choose_content.setTextSize(SpUtils.getTextSize());
        // The content view is always hidden by this adapter.
        holder.choose_content.setVisibility(View.GONE);
        final List<LinearLayout> optionLayoutList = new ArrayList<>();

        // A null or empty options list hides the options area; otherwise the option rows are
        // rebuilt from scratch.
        if (mBean.getSubTestPaperContent().get(position).getOptions() == null || mBean.getSubTestPaperContent().get(position).getOptions().isEmpty()) {
            holder.ll_options.setVisibility(View.GONE);
        } else {
            holder.ll_options.setVisibility(View.VISIBLE);
            if (!optionLayoutList.isEmpty()) {
                optionLayoutList.clear();
            }
            if (holder.ll_options.getChildCount() >= 0) {
                // Clears option rows left by an earlier bind of this recycled holder, so options
                // don't pile up.
                holder.ll_options.removeAllViews();
            }
            for (int i = 0; i < mBean.getSubTestPaperContent().get(position).getOptions().size(); i++) {
                LinearLayout optionsLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_choose_option, holder.ll_options, false);
                // The tag keeps the 0-based option index, which the click handler reads back to
                // know which option was tapped.
                optionsLayout.setTag(i);
                holder.ll_options.addView(optionsLayout);
                optionLayoutList.add(optionsLayout);
            }
            // Every option starts unselected: normal background, letter from
            // OptionsUtil.Num2Letter(j) and text from the option HTML converted by
            // HtmlUtil.Html2Text.
            for (int j = 0; j < optionLayoutList.size(); j++) {
                optionLayoutList.get(j).findViewById(R.id.tv_option_letter).setBackground(mContext.getResources().getDrawable(R.drawable.option_normal));
                ((TextView) optionLayoutList.get(j).findViewById(R.id.tv_option_letter)).setText(OptionsUtil.Num2Letter(j));
                ((TextView) optionLayoutList.get(j).findViewById(R.id.tv_option_letter)).setTextColor(mContext.getResources().getColor(R.color.options_unselected_color));
                ((TextView) optionLayoutList.get(j).findViewById(R.id.tv_option_title)).setTextSize(SpUtils.getTextSize());
                ((TextView) optionLayoutList.get(j).findViewById(R.id.tv_option_title)).setText(HtmlUtil.Html2Text(mBean.getSubTestPaperContent().get(position).getOptions().get(j).getContent()));
                ((TextView) optionLayoutList.get(j).findViewById(R.id.tv_option_title)).setTextColor(mContext.getResources().getColor(R.color.options_unselected_color));

                optionLayoutList.get(j).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stores the tag plus one as a string, so the third option (tag 2) saves
                        // "3", then highlights only that option. The listener is told after the
                        // choice is saved, so it can read the new value.
                        mBean.getSubTestPaperContent().get(position).setCurrentAnsIndex((((int) v.getTag()) + 1) + "");
                        for (int k = 0; k < optionLayoutList.size(); k++) {
                            if (k == (int) v.getTag()) {
                                optionLayoutList.get(k).findViewById(R.id.tv_option_letter).setBackground(mContext.getResources().getDrawable(R.drawable.option_selected));
                                ((TextView) optionLayoutList.get(k).findViewById(R.id.tv_option_letter)).setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                            } else {
                                optionLayoutList.get(k).findViewById(R.id.tv_option_letter).setBackground(mContext.getResources().getDrawable(R.drawable.option_normal));
                                ((TextView) optionLayoutList.get(k).findViewById(R.id.tv_option_letter)).setTextColor(mContext.getResources().getColor(R.color.options_unselected_color));
                            }
                        }
                        if (mListener != null) {
                            mListener.onOptionsClick(position);
                        }

                    }
                });
            }
            // Restores a saved choice: currentAnsIndex "3" parses to 3, and minus one selects
            // index 2. A value that is not a number makes Integer.valueOf throw here.
            if (!TextUtils.isEmpty(mBean.getSubTestPaperContent().get(position).getCurrentAnsIndex())) {
                for (int o = 0; o < optionLayoutList.size(); o++) {
                    if (o == (Integer.valueOf(mBean.getSubTestPaperContent().get(position).getCurrentAnsIndex()) - 1)) {
                        optionLayoutList.get(o).findViewById(R.id.tv_option_letter).setBackground(mContext.getResources().getDrawable(R.drawable.option_selected));
                        ((TextView) optionLayoutList.get(o).findViewById(R.id.tv_option_letter)).setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                    } else {
                        optionLayoutList.get(o).findViewById(R.id.tv_option_letter).setBackground(mContext.getResources().getDrawable(R.drawable.option_normal));
                        ((TextView) optionLayoutList.get(o).findViewById(R.id.tv_option_letter)).setTextColor(mContext.getResources().getColor(R.color.options_unselected_color));
                    }
                }
            }
        }

        // When analysis is shown, options are made unclickable; this runs after
        // setOnClickListener, which would otherwise have set them clickable again.
        if (mBean.getSubTestPaperContent().get(position).isAnalysisVisible()) {
            if (!optionLayoutList.isEmpty()){
                for (int p = 0; p < optionLayoutList.size(); p++) {
                    optionLayoutList.get(p).setClickable(false);
                }
            }

            // The answer counts as correct only when answerIndex is non-null and equals the saved
            // string exactly. For example, answerIndex "2" with the second option chosen (saved
            // "2") gives level 0 and 正确; no choice or a different one gives level 1 and 错误.
            holder.ll_analysis.setVisibility(View.VISIBLE);
            // 显示答案准确与否的状态：AnswerIndex
            if (null != mBean.getSubTestPaperContent().get(position).getAnswerIndex() && mBean.getSubTestPaperContent().get(position).getAnswerIndex().equals(mBean.getSubTestPaperContent().get(position).getCurrentAnsIndex())) {
                holder.iv_result.setImageLevel(0);
                holder.tv_result.setTextSize(SpUtils.getTextSize());
                holder.tv_result.setText("正确");
                holder.tv_result.setTextColor(mContext.getResources().getColor(R.color.colorGreen));
            } else {
                holder.iv_result.setImageLevel(1);
                holder.tv_result.setTextSize(SpUtils.getTextSize());
                holder.tv_result.setText("错误");
                holder.tv_result.setTextColor(mContext.getResources().getColor(R.color.colorRed));
            }
        } else {
            // Rows without analysis hide the result panel, which a recycled holder may still show.
            holder.ll_analysis.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty sub-question list gives zero rows; mBean itself must be non-null.
        return (mBean.getSubTestPaperContent() != null && !mBean.getSubTestPaperContent().isEmpty()) ?
                mBean.getSubTestPaperContent().size() : 0;
    }

    /**
     * Looks up the row's views from recycler_item_test_choose once when the holder is made;
     * binding reads them from these fields.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ScrollView scrollView;
        TextView choose_title;
        GetWordTextView choose_content;
        LinearLayout ll_options;
        LinearLayout ll_analysis;
        TextView tv_analysis;
        TextView tv_result;
        ImageView iv_result;


        LinearLayout layout_video;
        RelativeLayout layout1;
        RelativeLayout layout2;
        RelativeLayout layout3;
        TextView viewMoreTv1;
        TextView viewMoreTv2;
        TextView viewMoreTv3;
        LinearLayout content1;
        LinearLayout content2;
        LinearLayout content3;
        ImageView ivPlay1;
        ImageView ivPlay2;
        FitHeightRecyclerView recyclerView3;
        TextView tv_toDoMore1;
        TextView tv_toDoMore2;
        TextView tv_title1;
        TextView tv_title2;

        public ViewHolder(View itemView) {
            super(itemView);
            scrollView = itemView.findViewById(R.id.scrollView);
            choose_title = itemView.findViewById(R.id.title);
            choose_content = itemView.findViewById(R.id.content);
            ll_options = itemView.findViewById(R.id.ll_options);
            ll_analysis = itemView.findViewById(R.id.ll_analysis);
            tv_analysis = itemView.findViewById(R.id.tv_analysis);
            tv_result = itemView.findViewById(R.id.tv_result);
            iv_result = itemView.findViewById(R.id.iv_result);

            layout_video = itemView.findViewById(R.id.layout_video);

            layout1 = itemView.findViewById(R.id.layout_1);
            layout2 = itemView.findViewById(R.id.layout_2);
            layout3 = itemView.findViewById(R.id.layout_3);
            viewMoreTv1 = itemView.findViewById(R.id.viewMoreTv_1);
            viewMoreTv2 = itemView.findViewById(R.id.viewMoreTv_2);
            viewMoreTv3 = itemView.findViewById(R.id.viewMoreTv_3);
            content1 = itemView.findViewById(R.id.content_1);
            content2 = itemView.findViewById(R.id.content_2);
            content3 = itemView.findViewById(R.id.content_3);
            ivPlay1 = itemView.findViewById(R.id.iv_play_1);
            ivPlay2 = itemView.findViewById(R.id.iv_play_2);
            recyclerView3 = itemView.findViewById(R.id.recyclerView3);
            tv_toDoMore1 = itemView.findViewById(R.id.tv_todomore_1);
            tv_toDoMore2 = itemView.findViewById(R.id.tv_todomore_2);
            tv_title1 = itemView.findViewById(R.id.tv_title_1);
            tv_title2 = itemView.findViewById(R.id.tv_title_2);

        }
    }


}
