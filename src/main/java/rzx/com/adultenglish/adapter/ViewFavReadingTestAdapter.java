/*
 * Pages through the sub-questions of a single TestPaperBean.ContentBean, one RecyclerView item per
 * sub-question, in a multiple-choice layout. Each bind rebuilds the option rows from the
 * sub-question's options, wires taps that write the chosen option into the bean as a 1-based index
 * string, and restores the highlight from that stored value. When the sub-question's analysis flag
 * is set, the options stop taking taps and the analysis text is shown. Text sizes are read from
 * SpUtils on each bind, so a changed size applies to items as they are rebound.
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
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.bean.TestPaperBean;
import rzx.com.adultenglish.utils.HtmlUtil;
import rzx.com.adultenglish.utils.OptionsUtil;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.widget.GetWordTextView;

public class ViewFavReadingTestAdapter extends RecyclerView.Adapter<ViewFavReadingTestAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Sub-questions are read and written directly in this bean, so answers picked here persist
     * across rebinds.
     */
    private TestPaperBean.ContentBean mBean;


    public ViewFavReadingTestAdapter(Context context, TestPaperBean.ContentBean list) {
        mContext = context;
        mBean = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_test_choose, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // The over-scroll effect is attached to the item's ScrollView on every bind, recycled
        // holders included.
        OverScrollDecoratorHelper.setUpOverScroll(holder.scrollView);


        holder.choose_title.setTextSize(SpUtils.getTextSize());
        // The title is the 1-based position, a dot, and the topic rendered from HTML; string
        // concatenation keeps only the rendered text, so markup styling is dropped. Without a
        // topic only the number shows, e.g. position 0 gives "1".
        if (!TextUtils.isEmpty(mBean.getSubTestPaperContent().get(position).getTopic())) {
            holder.choose_title.setText((position + 1) + "." + Html.fromHtml(mBean.getSubTestPaperContent().get(position).getTopic()));
        } else {
            holder.choose_title.setText((position + 1) + "");
        }


        holder.choose_content.setTextSize(SpUtils.getTextSize());
        // The content area is hidden for every item in this adapter.
        holder.choose_content.setVisibility(View.GONE);

        // A fresh list per bind; the click listeners below capture it, so each listener only
        // touches the option rows created in this bind.
        final List<LinearLayout> optionLayoutList = new ArrayList<>();
        if (mBean.getSubTestPaperContent().get(position).getOptions() != null && !mBean.getSubTestPaperContent().get(position).getOptions().isEmpty()) {
            holder.ll_options.setVisibility(View.VISIBLE);
            if (!optionLayoutList.isEmpty()) {
                optionLayoutList.clear();
            }
            if (holder.ll_options.getChildCount() >= 0) {
                // Rows from a recycled holder are removed first so options of another question
                // never remain.
                holder.ll_options.removeAllViews();
            }
            for (int i = 0; i < mBean.getSubTestPaperContent().get(position).getOptions().size(); i++) {
                LinearLayout layout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_choose_option, holder.ll_options, false);
                // The tag holds the 0-based option index, which the click listener reads back.
                layout.setTag(i);
                holder.ll_options.addView(layout);
                optionLayoutList.add(layout);
            }

            for (int i = 0; i < optionLayoutList.size(); i++) {
                // Every option starts unselected; the letter comes from OptionsUtil.Num2Letter for
                // index i and the option text is HTML converted to plain text.
                optionLayoutList.get(i).findViewById(R.id.tv_option_letter).setBackground(mContext.getResources().getDrawable(R.drawable.option_normal));

                ((TextView) optionLayoutList.get(i).findViewById(R.id.tv_option_letter)).setText(OptionsUtil.Num2Letter(i));
                ((TextView) optionLayoutList.get(i).findViewById(R.id.tv_option_letter)).setTextColor(mContext.getResources().getColor(R.color.options_unselected_color));
                ((TextView) optionLayoutList.get(i).findViewById(R.id.tv_option_title)).setTextSize(SpUtils.getTextSize());
                ((TextView) optionLayoutList.get(i).findViewById(R.id.tv_option_title)).setText(HtmlUtil.Html2Text(mBean.getSubTestPaperContent().get(position).getOptions().get(i).getContent()));
                ((TextView) optionLayoutList.get(i).findViewById(R.id.tv_option_title)).setTextColor(mContext.getResources().getColor(R.color.options_unselected_color));

                optionLayoutList.get(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stores the answer 1-based: tapping the row tagged 0 saves "1". Only the
                        // tapped row then gets the selected style; rows are restyled in place,
                        // without notifying the RecyclerView.
                        mBean.getSubTestPaperContent().get(position).setCurrentAnsIndex(String.valueOf((Integer) v.getTag() + 1));
                        for (int j = 0; j < optionLayoutList.size(); j++) {
                            if (j == (Integer) v.getTag()) {
                                optionLayoutList.get(j).findViewById(R.id.tv_option_letter).setBackground(mContext.getResources().getDrawable(R.drawable.option_selected));
                                ((TextView) optionLayoutList.get(j).findViewById(R.id.tv_option_letter)).setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                            } else {
                                optionLayoutList.get(j).findViewById(R.id.tv_option_letter).setBackground(mContext.getResources().getDrawable(R.drawable.option_normal));
                                ((TextView) optionLayoutList.get(j).findViewById(R.id.tv_option_letter)).setTextColor(mContext.getResources().getColor(R.color.options_unselected_color));
                            }
                        }

                    }
                });
            }


            // Restores the saved choice by turning the 1-based string back into an index, e.g. "3"
            // highlights index 2. The value must be a decimal integer string or Integer.valueOf
            // throws NumberFormatException, and a value outside 1 to the option count highlights
            // nothing.
            if (!TextUtils.isEmpty(mBean.getSubTestPaperContent().get(position).getCurrentAnsIndex())) {
                for (int i = 0; i < optionLayoutList.size(); i++) {
                    if (i == Integer.valueOf(mBean.getSubTestPaperContent().get(position).getCurrentAnsIndex()) - 1) {
                        optionLayoutList.get(i).findViewById(R.id.tv_option_letter).setBackground(mContext.getResources().getDrawable(R.drawable.option_selected));
                        ((TextView) optionLayoutList.get(i).findViewById(R.id.tv_option_letter)).setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                    } else {
                        optionLayoutList.get(i).findViewById(R.id.tv_option_letter).setBackground(mContext.getResources().getDrawable(R.drawable.option_normal));
                        ((TextView) optionLayoutList.get(i).findViewById(R.id.tv_option_letter)).setTextColor(mContext.getResources().getColor(R.color.options_unselected_color));
                    }
                }


            }

        } else {
            holder.ll_options.setVisibility(View.GONE);
        }


        // This runs after the listeners are set, which matters because setOnClickListener makes a
        // view clickable again; disabling afterwards keeps the options locked while analysis is
        // shown.
        if (mBean.getSubTestPaperContent().get(position).isAnalysisVisible()) {
            if (!optionLayoutList.isEmpty()) {
                for (int i = 0; i < optionLayoutList.size(); i++) {
                    optionLayoutList.get(i).setClickable(false);
                }
            }

            holder.ll_analysis.setVisibility(View.VISIBLE);
            // The result image and text stay hidden here; only the analysis text is shown, so
            // getAnalysis() must be non-null whenever the flag is set.
            holder.iv_result.setVisibility(View.GONE);
            holder.tv_result.setVisibility(View.GONE);

            holder.tv_analysis.setTextSize(SpUtils.getTextSize());
            holder.tv_analysis.setText(mBean.getSubTestPaperContent().get(position).getAnalysis().getAnalysisContent());

        } else {
            holder.ll_analysis.setVisibility(View.GONE);
        }


    }

    @Override
    public int getItemCount() {
        // A null or empty sub-question list yields no items.
        return (mBean.getSubTestPaperContent() != null && !mBean.getSubTestPaperContent().isEmpty()) ? mBean.getSubTestPaperContent().size() : 0;
    }

    /**
     * Views are looked up once per created holder; choose_content is a GetWordTextView, but this
     * adapter always hides it.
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


        public ViewHolder(View itemView) {
            super(itemView);
            scrollView = (ScrollView) itemView.findViewById(R.id.scrollView);
            choose_title = (TextView) itemView.findViewById(R.id.title);
            choose_content = (GetWordTextView) itemView.findViewById(R.id.content);
            ll_options = (LinearLayout) itemView.findViewById(R.id.ll_options);
            ll_analysis = (LinearLayout) itemView.findViewById(R.id.ll_analysis);
            tv_analysis = (TextView) itemView.findViewById(R.id.tv_analysis);
            tv_result = (TextView) itemView.findViewById(R.id.tv_result);
            iv_result = (ImageView) itemView.findViewById(R.id.iv_result);
        }
    }
}
