/*
 * Drives an answer-sheet ExpandableListView from one AdaptivePraxisBean. Each content item becomes
 * a group whose header shows a 1-based number, a type label and, for some item types, an answered
 * or correct status icon. Each group has one child row holding a grid built by the inner
 * RGAdapter, which shows one numbered cell per sub-item with the same status rules. Taps on grid
 * cells go to the GridViewListener registered through setGridViewListener, with the group and cell
 * positions. Status is read from the bean on every getView call, so the adapter must be notified
 * after answers or analysis visibility change.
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
import rzx.com.adultenglish.bean.AdaptivePraxisBean;
import rzx.com.adultenglish.widget.FitHeightGridView;

public class AdaptiveTestSheetExpandableListViewAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    private AdaptivePraxisBean mBean;
    /**
     * Optional callback; while it is null, grid cell taps are ignored.
     */
    private GridViewListener mListener;

    public AdaptiveTestSheetExpandableListViewAdapter(Context context, AdaptivePraxisBean bean) {
        mContext = context;
        mBean = bean;
    }

    public void setGridViewListener(GridViewListener listener) {
        mListener = listener;
    }

    @Override
    public int getGroupCount() {
        // Requires getContent() to be non-null; an empty list yields no groups.
        return mBean.getContent().size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group has exactly one child, the grid row, whatever the number of sub-items, even
        // when that list is empty.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mBean.getContent().get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // childPosition is the expandable-list child index, and only 0 exists. It is not a grid
        // cell index, so this returns the first sub-item of the group.
        return mBean.getContent().get(groupPosition).getSubTestPaperContent().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds is false, so the list does not rely on them to
        // track rows across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final GroupViewHolder groupViewHolder;
        // Inflates and caches the views only for a new row; a recycled row reuses its holder from
        // the tag, so every field below must be set on each call.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sheet_group, parent, false);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.noLayout = (RelativeLayout) convertView.findViewById(R.id.no_layout);
            groupViewHolder.tvType = (TextView) convertView.findViewById(R.id.tv_type);
            groupViewHolder.groupNo = (TextView) convertView.findViewById(R.id.tv_group_no);
            groupViewHolder.ivResult = (ImageView) convertView.findViewById(R.id.iv_result);

            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        // Display number is 1-based: groupPosition 0 shows "1".
        groupViewHolder.groupNo.setText((groupPosition + 1) + "");

        //itemType 问题类型：1=单项选择题，2=阅读理解题，3=完形填空题，4=挑错题，5=翻译题，8=交际用语，9=写作，10=完成对话
        if ("1".equals(mBean.getContent().get(groupPosition).getItemType())) {
            // Only the listed codes set a label. Any other code leaves tvType unchanged, which on
            // a recycled row is the label of the group it last showed.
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
        }

        // Types 1, 4 and 8 show answered state and, once analysis is visible, correctness. Types 5
        // and 9 show only answered state. All other types hide the status area.
        if ("1".equals(mBean.getContent().get(groupPosition).getItemType())
                || "4".equals(mBean.getContent().get(groupPosition).getItemType())
                || "8".equals(mBean.getContent().get(groupPosition).getItemType())) {
            groupViewHolder.noLayout.setVisibility(View.VISIBLE);
            //单选、挑错，交际用语
            if (!TextUtils.isEmpty(mBean.getContent().get(groupPosition).getCurrentAnsIndex())) {
                // Level 1 with white number when an answer index is recorded; level 0 with blue
                // number when it is null or empty.
                groupViewHolder.ivResult.setImageLevel(1);
                groupViewHolder.groupNo.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
            } else {
                groupViewHolder.ivResult.setImageLevel(0);
                groupViewHolder.groupNo.setTextColor(mContext.getResources().getColor(R.color.colorBlue));
            }
            // When analysis is visible and answerIndex is non-null, this overrides the answered
            // level. For example, answerIndex "2" with currentAnsIndex "2" gives level 2, and with
            // an empty currentAnsIndex gives level 3. A null answerIndex leaves level 0 or 1 in
            // place.
            if (mBean.getContent().get(groupPosition).isAnalysisVisible()) {
                if (mBean.getContent().get(groupPosition).getAnswerIndex() != null) {
                    if (mBean.getContent().get(groupPosition).getAnswerIndex().equals(
                            mBean.getContent().get(groupPosition).getCurrentAnsIndex())) {
                        groupViewHolder.ivResult.setImageLevel(2);
                        groupViewHolder.groupNo.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                    } else {
                        groupViewHolder.ivResult.setImageLevel(3);
                        groupViewHolder.groupNo.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                    }
                }
            }
        } else if ("5".equals(mBean.getContent().get(groupPosition).getItemType())
                || "9".equals(mBean.getContent().get(groupPosition).getItemType())) {
            //翻译题，写作题
            groupViewHolder.noLayout.setVisibility(View.VISIBLE);
            // These types never reach levels 2 or 3; only empty versus non-empty currentAnsIndex
            // is shown.
            if (!TextUtils.isEmpty(mBean.getContent().get(groupPosition).getCurrentAnsIndex())) {
                groupViewHolder.ivResult.setImageLevel(1);
                groupViewHolder.groupNo.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
            } else {
                groupViewHolder.ivResult.setImageLevel(0);
                groupViewHolder.groupNo.setTextColor(mContext.getResources().getColor(R.color.colorBlue));
            }

        } else {
            // Hidden for types without a status icon, including codes 2, 3 and 10.
            groupViewHolder.noLayout.setVisibility(View.GONE);
        }


        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sheet_child, parent, false);
            childViewHolder = new ChildViewHolder();
            childViewHolder.gridView = (FitHeightGridView) convertView.findViewById(R.id.customGridView);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }

        // A new RGAdapter and a new click listener are set on each call. A recycled grid row
        // therefore always shows this group's sub-items and reports this groupPosition.
        RGAdapter adapter = new RGAdapter(mBean.getContent().get(groupPosition).getSubTestPaperContent());
        childViewHolder.gridView.setAdapter(adapter);
        childViewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListener != null) {
                    // position is the 0-based grid cell index within the group, matching the index
                    // into subTestPaperContent.
                    mListener.onItemGridChildClick(groupPosition, position);
                }
            }
        });

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returns true for every child.
        return true;
    }

    public interface GridViewListener {
        void onItemGridChildClick(int groupPosition, int childPosition);
    }

    class GroupViewHolder {
        TextView groupNo;
        ImageView ivResult;
        TextView tvType;
        RelativeLayout noLayout;
    }

    class ChildViewHolder {
        FitHeightGridView gridView;
    }

    /**
     * Inner adapter for one group's grid; it uses the outer mContext for inflation and colours and
     * keeps the sub-item list it was given without copying it.
     */
    class RGAdapter extends BaseAdapter {
        public List<AdaptivePraxisBean.ContentBean.SubTestPaperContentBean> pList;

        public RGAdapter(List<AdaptivePraxisBean.ContentBean.SubTestPaperContentBean> list) {
            pList = list;
        }

        @Override
        public int getCount() {
            // pList must be non-null; an empty list gives zero cells.
            return !pList.isEmpty() ? pList.size() : 0;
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
            ChildGridViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.grid_item_test_sheet, parent, false);
                holder = new ChildGridViewHolder();
                holder.ivResult = (ImageView) convertView.findViewById(R.id.iv_result);
                holder.childNo = (TextView) convertView.findViewById(R.id.tv_position);

                convertView.setTag(holder);
            } else {
                holder = (ChildGridViewHolder) convertView.getTag();
            }
            // Cell numbers restart at 1 within each group: cell 0 shows "1".
            holder.childNo.setText((position + 1) + "");
            if (!TextUtils.isEmpty(pList.get(position).getCurrentAnsIndex())) {
                holder.ivResult.setImageLevel(1);
                holder.childNo.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
            } else {
                holder.ivResult.setImageLevel(0);
                holder.childNo.setTextColor(mContext.getResources().getColor(R.color.colorBlue));
            }
            // Same override as the group header. Levels 2 (match) or 3 (mismatch) apply only when
            // analysis is visible and answerIndex is non-null.
            if (pList.get(position).isAnalysisVisible()) {
                if (pList.get(position).getAnswerIndex() != null) {
                    if (pList.get(position).getAnswerIndex().equals(pList.get(position).getCurrentAnsIndex())) {
                        holder.ivResult.setImageLevel(2);
                        holder.childNo.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                    } else {
                        holder.ivResult.setImageLevel(3);
                        holder.childNo.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                    }
                }

            }

            return convertView;
        }
    }

    /**
     * Caches the number text and status icon of one grid cell; it is stored in the cell view's
     * tag.
     */
    class ChildGridViewHolder {
        TextView childNo;
        ImageView ivResult;
    }
}
