/*
 * Builds an expandable answer sheet from a PaperPraxisBean. Each content entry becomes a group row
 * with its 1-based number and a question-type label, and each group has one child: a grid of its
 * sub-questions. Some item types show an answered, right or wrong marker on the group row itself;
 * the others hide that marker. The grid gets a fresh RGAdapter on each getChildView, and a tap on
 * a cell is reported to the GridViewListener as a group index plus a cell index. All marker states
 * are read from the beans during binding, so changes appear only when the rows are redrawn.
 */
package rzx.com.adultenglish.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.bean.PaperPraxisBean;
import rzx.com.adultenglish.widget.FitHeightGridView;

public class TestSheetExpandableListViewAdapter extends BaseExpandableListAdapter {

    /**
     * Used to inflate every layout and to resolve the colors.
     */
    private Context mCOntext;
    /**
     * getContent() must be non-null: its size is the group count, and every bind indexes into it.
     */
    private PaperPraxisBean mBean;
    /**
     * Optional; grid cell taps are ignored while it is null.
     */
    private GridViewListener mListener;

    public TestSheetExpandableListViewAdapter(Context context, PaperPraxisBean bean) {
        this.mCOntext = context;
        this.mBean = bean;
    }

    public void setGridViewListener(GridViewListener listener) {
        this.mListener = listener;
    }

    public interface GridViewListener {
        /**
         * groupPosition indexes the bean's content list; selectedPosition indexes that group's
         * sub-question list.
         */
        void onItemGridChildClick(int groupPosition, int selectedPosition);
    }

    @Override
    public int getGroupCount() {
        return mBean.getContent().size();
    }

    // Each group has a single child: the grid of its sub-questions
    @Override
    public int getChildrenCount(int i) {
        return 1;
    }

    @Override
    public Object getGroup(int i) {
        return mBean.getContent().get(i);
    }

    @Override
    public Object getChild(int i, int i1) {
        // With one child per group, i1 is 0 here, which gives the group's first sub-question.
        return mBean.getContent().get(i).getSubTestPaperContent().get(i1);
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, which change whenever the content list shifts, so they are
        // reported as unstable.
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean b, View view, ViewGroup viewGroup) {
        GroupViewHolder groupViewHolder;
        if (view == null) {
            view = LayoutInflater.from(mCOntext).inflate(R.layout.item_sheet_group, viewGroup, false);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.noLayout = (RelativeLayout) view.findViewById(R.id.no_layout);
            groupViewHolder.tvType = (TextView) view.findViewById(R.id.tv_type);
            groupViewHolder.groupNo = (TextView) view.findViewById(R.id.tv_group_no);
            groupViewHolder.ivResult = (ImageView) view.findViewById(R.id.iv_result);
            view.setTag(groupViewHolder);

        } else {
            groupViewHolder = (GroupViewHolder) view.getTag();
        }
        // Group numbers are 1-based, so groupPosition 0 shows "1".
        groupViewHolder.groupNo.setText((groupPosition + 1) + "");
        // Maps the item type code to a label; for example "2" gives the reading-comprehension
        // label. Codes with no branch, such as "6", "7" or null, set no text here.
        if ("1".equals(mBean.getContent().get(groupPosition).getItemType())) {
            groupViewHolder.tvType.setText("单项选择题");
        } else if ("2".equals(mBean.getContent().get(groupPosition).getItemType())) {
            groupViewHolder.tvType.setText("阅读理解题");
        } else if ("3".equals(mBean.getContent().get(groupPosition).getItemType())) {
            groupViewHolder.tvType.setText("完形填空题");
        } else if ("4".equals(mBean.getContent().get(groupPosition).getItemType())) {
            groupViewHolder.tvType.setText("挑错题");
        } else if ("5".equals(mBean.getContent().get(groupPosition).getItemType())) {
            groupViewHolder.tvType.setText("翻译题");
        } else if ("8".equals(mBean.getContent().get(groupPosition).getItemType())) {
            groupViewHolder.tvType.setText("交际用语");
        } else if ("9".equals(mBean.getContent().get(groupPosition).getItemType())) {
            groupViewHolder.tvType.setText("写作");
        } else if ("10".equals(mBean.getContent().get(groupPosition).getItemType())) {
            groupViewHolder.tvType.setText("完成对话");
        } else if ("11".equals(mBean.getContent().get(groupPosition).getItemType())) {
            groupViewHolder.tvType.setText("填空题");
        } else if ("12".equals(mBean.getContent().get(groupPosition).getItemType())) {
            groupViewHolder.tvType.setText("听力单选");
        } else if ("13".equals(mBean.getContent().get(groupPosition).getItemType())) {
            groupViewHolder.tvType.setText("听力文章");
        } else if ("14".equals(mBean.getContent().get(groupPosition).getItemType())) {
            groupViewHolder.tvType.setText("听力填空");
        } else if ("15".equals(mBean.getContent().get(groupPosition).getItemType())) {
            groupViewHolder.tvType.setText("简答题");
        } else if ("16".equals(mBean.getContent().get(groupPosition).getItemType())) {
            groupViewHolder.tvType.setText("短篇新闻");
        } else if ("17".equals(mBean.getContent().get(groupPosition).getItemType())) {
            groupViewHolder.tvType.setText("长对话");
        } else if ("18".equals(mBean.getContent().get(groupPosition).getItemType())) {
            groupViewHolder.tvType.setText("听力篇章");
        } else if ("19".equals(mBean.getContent().get(groupPosition).getItemType())) {
            groupViewHolder.tvType.setText("选词填空");
        } else if ("20".equals(mBean.getContent().get(groupPosition).getItemType())) {
            groupViewHolder.tvType.setText("长篇阅读");
        } else if ("21".equals(mBean.getContent().get(groupPosition).getItemType())) {
            groupViewHolder.tvType.setText("仔细阅读");
        } else if ("22".equals(mBean.getContent().get(groupPosition).getItemType())) {
            groupViewHolder.tvType.setText("讲话讲座");
        } else if ("23".equals(mBean.getContent().get(groupPosition).getItemType())) {
            groupViewHolder.tvType.setText("排序题");
        } else if ("24".equals(mBean.getContent().get(groupPosition).getItemType())) {
            groupViewHolder.tvType.setText("七选五填空题");
        } else if ("25".equals(mBean.getContent().get(groupPosition).getItemType())) {
            groupViewHolder.tvType.setText("小标题对应");
        } else if ("26".equals(mBean.getContent().get(groupPosition).getItemType())) {
            groupViewHolder.tvType.setText("多相对应");
        } else if ("27".equals(mBean.getContent().get(groupPosition).getItemType())) {
            groupViewHolder.tvType.setText("判断正误");
        }
        // The nested tests split item types three ways. Types "1", "4", "8" and "12" reach the
        // outer else, which shows the marker and can show right or wrong. Types "5", "9", "11",
        // "14" and "15" pass the first test but fail the second, so they show only answered or
        // unanswered. Every other type, for example "2", hides the marker layout.
        if (!"1".equals(mBean.getContent().get(groupPosition).getItemType()) &&
                !"4".equals(mBean.getContent().get(groupPosition).getItemType()) &&
                !"8".equals(mBean.getContent().get(groupPosition).getItemType()) &&
                !"12".equals(mBean.getContent().get(groupPosition).getItemType())) {
            if (!"5".equals(mBean.getContent().get(groupPosition).getItemType()) &&
                    !"9".equals(mBean.getContent().get(groupPosition).getItemType()) &&
                    !"11".equals(mBean.getContent().get(groupPosition).getItemType()) &&
                    !"14".equals(mBean.getContent().get(groupPosition).getItemType()) &&
                    !"15".equals(mBean.getContent().get(groupPosition).getItemType())) {
                groupViewHolder.noLayout.setVisibility(View.GONE);
            } else {
                groupViewHolder.noLayout.setVisibility(View.VISIBLE);
                // A non-empty currentAnsIndex means answered: level 1 with white text. A null or
                // empty value gives level 0 with blue text.
                if (!TextUtils.isEmpty(mBean.getContent().get(groupPosition).getCurrentAnsIndex())) {
                    groupViewHolder.ivResult.setImageLevel(1);
                    groupViewHolder.groupNo.setTextColor(mCOntext.getResources().getColor(R.color.colorWhite));
                } else {
                    groupViewHolder.ivResult.setImageLevel(0);
                    groupViewHolder.groupNo.setTextColor(mCOntext.getResources().getColor(R.color.colorBlue));
                }
            }
        } else {
            groupViewHolder.noLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(mBean.getContent().get(groupPosition).getCurrentAnsIndex())) {
                groupViewHolder.ivResult.setImageLevel(1);
                groupViewHolder.groupNo.setTextColor(mCOntext.getResources().getColor(R.color.colorWhite));
            } else {
                groupViewHolder.ivResult.setImageLevel(0);
                groupViewHolder.groupNo.setTextColor(mCOntext.getResources().getColor(R.color.colorBlue));
            }
            // Applies only when the analysis is visible and an answer key exists; it then
            // overrides the answered state just set. For example, key "B" with current "B" gives
            // level 2. Current "C" or null gives level 3, because equals fails. Both cases use
            // white text.
            if (mBean.getContent().get(groupPosition).isAnalysisVisible() && mBean.getContent().get(groupPosition).getAnswerIndex() != null) {
                if (mBean.getContent().get(groupPosition).getAnswerIndex().equals(mBean.getContent().get(groupPosition).getCurrentAnsIndex())) {
                    groupViewHolder.ivResult.setImageLevel(2);
                    groupViewHolder.groupNo.setTextColor(mCOntext.getResources().getColor(R.color.colorWhite));
                } else {
                    groupViewHolder.ivResult.setImageLevel(3);
                    groupViewHolder.groupNo.setTextColor(mCOntext.getResources().getColor(R.color.colorWhite));
                }
            }
        }
        return view;
    }

    /**
     * Caches the group row's views as the view tag, so recycled group rows skip findViewById.
     */
    class GroupViewHolder {

        TextView tvType;
        TextView groupNo;
        ImageView ivResult;
        RelativeLayout noLayout;
    }

    @Override
    public View getChildView(final int groupPosition, int i, boolean b, View view, ViewGroup viewGroup) {
        ChildViewHolder childViewHolder;
        if (view == null) {
            view = LayoutInflater.from(mCOntext).inflate(R.layout.item_sheet_child, viewGroup, false);
            childViewHolder = new ChildViewHolder();
            childViewHolder.gridView = (FitHeightGridView) view.findViewById(R.id.customGridView);
            view.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) view.getTag();
        }

        // A new RGAdapter is built on every call over this group's sub-question list, so the grid
        // always reflects the current beans even in a recycled child view.
        RGAdapter adapter = new RGAdapter(mBean.getContent().get(groupPosition).getSubTestPaperContent());
        childViewHolder.gridView.setAdapter(adapter);
        // The listener is attached again on each bind so the captured groupPosition matches the
        // group this recycled view now shows.
        childViewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListener != null) {
                    mListener.onItemGridChildClick(groupPosition, position);
                }
            }
        });
        return view;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }

    /**
     * An inner, non-static class, so it can use the outer adapter's context for inflating and
     * colors.
     */
    class RGAdapter extends BaseAdapter {

        public List<PaperPraxisBean.ContentBean.SubTestPaperContentBean> pList;

        public RGAdapter(List<PaperPraxisBean.ContentBean.SubTestPaperContentBean> mlist) {
            this.pList = mlist;
        }

        @Override
        public int getCount() {
            // pList must be non-null, because isEmpty is called on it directly.
            if (!pList.isEmpty()) {
                return pList.size();
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            return pList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ChildGridViewHolder childGridViewHolder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(mCOntext).inflate(R.layout.grid_item_test_sheet, parent, false);
                childGridViewHolder = new ChildGridViewHolder();
                childGridViewHolder.ivResult = (ImageView) convertView.findViewById(R.id.iv_result);
                childGridViewHolder.childNo = (TextView) convertView.findViewById(R.id.tv_position);
                convertView.setTag(childGridViewHolder);
            } else {
                childGridViewHolder = (ChildGridViewHolder) convertView.getTag();
            }
            childGridViewHolder.childNo.setText((position + 1) + "");
            // Uses the same answered rule as the group rows: a non-empty currentAnsIndex gives
            // level 1 with white text, otherwise level 0 with blue text.
            if (!TextUtils.isEmpty(pList.get(position).getCurrentAnsIndex())) {
                childGridViewHolder.ivResult.setImageLevel(1);
                childGridViewHolder.childNo.setTextColor(mCOntext.getResources().getColor(R.color.colorWhite));
            } else {
                childGridViewHolder.ivResult.setImageLevel(0);
                childGridViewHolder.childNo.setTextColor(mCOntext.getResources().getColor(R.color.colorBlue));
            }
            // Once the analysis is visible and a key exists, level 2 marks a match and level 3 a
            // mismatch or no answer, which replaces the answered state.
            if (pList.get(position).isAnalysisVisible() && pList.get(position).getAnswerIndex() != null) {
                if (pList.get(position).getAnswerIndex().equals(pList.get(position).getCurrentAnsIndex())) {
                    childGridViewHolder.ivResult.setImageLevel(2);
                    childGridViewHolder.childNo.setTextColor(mCOntext.getResources().getColor(R.color.colorWhite));
                } else {
                    childGridViewHolder.ivResult.setImageLevel(3);
                    childGridViewHolder.childNo.setTextColor(mCOntext.getResources().getColor(R.color.colorWhite));
                }
            }
            return convertView;
        }
    }

    static class ChildViewHolder {
        FitHeightGridView gridView;
    }

    /**
     * Static and package-visible, so TestSheetAdaptAdapter can use it with the same
     * grid_item_test_sheet layout.
     */
    static class ChildGridViewHolder {
        TextView childNo;
        ImageView ivResult;
    }

}
