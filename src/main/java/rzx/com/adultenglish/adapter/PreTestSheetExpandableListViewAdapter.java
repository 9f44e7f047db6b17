/*
 * Shows a test answer sheet as an expandable list built from one PrePraxisBean. Each content entry
 * becomes a group header, and each group has exactly one child row that holds a grid of that
 * entry's sub-items. The group header shows the 1-based group number and a type label chosen by
 * the entry's item type. For some item types it also shows a status image whose level reflects
 * whether an answer is stored and, once analysis is visible, whether that answer matches the
 * expected one. The inner RGAdapter applies the same status rules to each grid cell, and taps on
 * cells are forwarded through GridViewListener; the bean is read on every bind, so changes to it
 * appear after the list is refreshed.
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
import rzx.com.adultenglish.bean.PrePraxisBean;
import rzx.com.adultenglish.widget.FitHeightGridView;

public class PreTestSheetExpandableListViewAdapter extends BaseExpandableListAdapter {
    private Context mCOntext;
    private PrePraxisBean mBean;
    /**
     * Optional; it is checked for null only at tap time, so it may be set before or after the list
     * is shown.
     */
    private GridViewListener mListener;

    public PreTestSheetExpandableListViewAdapter(Context context, PrePraxisBean prePraxisBean) {
        mCOntext = context;
        mBean = prePraxisBean;
    }

    public void setGridViewListener(GridViewListener gridViewListener) {
        mListener = gridViewListener;
    }

    @Override
    public int getGroupCount() {
        // One group per content entry; the content list must be non-null.
        return mBean.getContent().size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group has a single child row: the grid that lays out all of the group's sub-items,
        // not one row per sub-item.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mBean.getContent().get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Because each group reports one child, only child position 0 is requested, so this
        // returns the group's first sub-item.
        return mBean.getContent().get(groupPosition).getSubTestPaperContent().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds is false, so ids carry no identity across data
        // changes.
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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        // Holder pattern: views are looked up once per inflated row and cached in its tag, so
        // recycled rows skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(mCOntext).inflate(R.layout.item_sheet_group, parent,false);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.noLayout = (RelativeLayout) convertView.findViewById(R.id.no_layout);
            groupViewHolder.tvType = (TextView) convertView.findViewById(R.id.tv_type);
            groupViewHolder.groupNo = (TextView) convertView.findViewById(R.id.tv_group_no);
            groupViewHolder.ivResult = (ImageView) convertView.findViewById(R.id.iv_result);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }

        // The shown number is 1-based: group position 0 displays 1.
        groupViewHolder.groupNo.setText(groupPosition + 1 + "");
        // Each listed item type code maps to a fixed label; any other code, including null, gets
        // an empty label because the literal is the receiver of equals.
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
        } else {
            groupViewHolder.tvType.setText("");
        }

        // Item types 1, 4 and 8 show the badge with answer checking; image level 0 means no stored
        // answer and level 1 means one is stored.
        if ("1".equals(mBean.getContent().get(groupPosition).getItemType()) || "4".equals(mBean.getContent().get(groupPosition).getItemType()) || "8".equals(mBean.getContent().get(groupPosition).getItemType())) {
            groupViewHolder.noLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(mBean.getContent().get(groupPosition).getCurrentAnsIndex())) {
                groupViewHolder.ivResult.setImageLevel(1);
                groupViewHolder.groupNo.setTextColor(mCOntext.getResources().getColor(R.color.colorWhite));
            } else {
                groupViewHolder.ivResult.setImageLevel(0);
                groupViewHolder.groupNo.setTextColor(mCOntext.getResources().getColor(R.color.colorBlue));
            }
            // Once analysis is visible and an expected answer exists, the answered or unanswered
            // level is overridden: level 2 when the stored answer equals the expected one,
            // otherwise level 3, which includes an empty or null stored answer. Example: expected
            // "2" with stored "2" gives 2, stored "3" gives 3.
            if (mBean.getContent().get(groupPosition).isAnalysisVisible() && mBean.getContent().get(groupPosition).getAnswerIndex() != null) {
                if (mBean.getContent().get(groupPosition).getAnswerIndex().equals(mBean.getContent().get(groupPosition).getCurrentAnsIndex())) {
                    groupViewHolder.ivResult.setImageLevel(2);
                    groupViewHolder.groupNo.setTextColor(mCOntext.getResources().getColor(R.color.colorWhite));
                } else {
                    groupViewHolder.ivResult.setImageLevel(3);
                    groupViewHolder.groupNo.setTextColor(mCOntext.getResources().getColor(R.color.colorWhite));
                }
            }
        } else if ("5".equals(mBean.getContent().get(groupPosition).getItemType()) || "9".equals(mBean.getContent().get(groupPosition).getItemType())) {
            // Item types 5 and 9 only show whether an answer was stored; their stored answer is
            // never compared with an expected one.
            groupViewHolder.noLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(mBean.getContent().get(groupPosition).getCurrentAnsIndex())) {
                groupViewHolder.ivResult.setImageLevel(1);
                groupViewHolder.groupNo.setTextColor(mCOntext.getResources().getColor(R.color.colorWhite));
            } else {
                groupViewHolder.ivResult.setImageLevel(0);
                groupViewHolder.groupNo.setTextColor(mCOntext.getResources().getColor(R.color.colorBlue));
            }

        } else {
            // Every other item type hides the number badge.
            groupViewHolder.noLayout.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mCOntext).inflate(R.layout.item_sheet_child, parent, false);
            childViewHolder = new ChildViewHolder();
            childViewHolder.gridView = (FitHeightGridView) convertView.findViewById(R.id.customGridView);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        // A new grid adapter is built on every bind, so the grid reflects the group's current
        // sub-item list each time the list is refreshed.
        RGAdapter adapter = new RGAdapter(mBean.getContent().get(groupPosition).getSubTestPaperContent());
        childViewHolder.gridView.setAdapter(adapter);
        // groupPosition is final so this listener reports the group it was bound for; the grid
        // position passed on is the 0-based sub-item index.
        childViewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListener != null) {
                    mListener.onItemGridChildClick(groupPosition, position);
                }
            }
        });

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    /**
     * Cached views of one group header row, stored in the row's tag.
     */
    class GroupViewHolder {
        RelativeLayout noLayout;
        TextView tvType;
        TextView groupNo;
        ImageView ivResult;
    }

    class ChildViewHolder {
        FitHeightGridView gridView;
    }


    /**
     * Grid adapter for one group's sub-items; it holds the bean's own list and uses the outer
     * adapter's context, so answers written into the bean show on the next bind.
     */
    class RGAdapter extends BaseAdapter {
        public List<PrePraxisBean.ContentBean.SubTestPaperContentBean> pList;

        public RGAdapter(List<PrePraxisBean.ContentBean.SubTestPaperContentBean> list) {
            pList = list;
        }

        @Override
        public int getCount() {
            // An empty list yields zero cells; pList itself must be non-null.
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
                convertView = LayoutInflater.from(mCOntext).inflate(R.layout.grid_item_test_sheet, parent,false);
                holder = new ChildGridViewHolder();
                holder.ivResult = (ImageView) convertView.findViewById(R.id.iv_result);
                holder.childNo = (TextView) convertView.findViewById(R.id.tv_position);
                convertView.setTag(holder);
            } else {
                holder = (ChildGridViewHolder) convertView.getTag();
            }

            // Cell numbers restart at 1 within each group.
            holder.childNo.setText(position + 1 + "");

            // Same status rules as the group header for types 1, 4 and 8: level 0 or 1 for
            // unanswered or answered, overridden by 2 or 3 when analysis is visible and an
            // expected answer exists.
            if (!TextUtils.isEmpty(pList.get(position).getCurrentAnsIndex())) {
                holder.ivResult.setImageLevel(1);
                holder.childNo.setTextColor(mCOntext.getResources().getColor(R.color.colorWhite));
            } else {
                holder.ivResult.setImageLevel(0);
                holder.childNo.setTextColor(mCOntext.getResources().getColor(R.color.colorBlue));
            }
            if (pList.get(position).isAnalysisVisible() && pList.get(position).getAnswerIndex() != null) {
                if (pList.get(position).getAnswerIndex().equals(pList.get(position).getCurrentAnsIndex())) {
                    holder.ivResult.setImageLevel(2);
                    holder.childNo.setTextColor(mCOntext.getResources().getColor(R.color.colorWhite));
                } else {
                    holder.ivResult.setImageLevel(3);
                    holder.childNo.setTextColor(mCOntext.getResources().getColor(R.color.colorWhite));
                }
            }

            return convertView;
        }
    }

    class ChildGridViewHolder {
        TextView childNo;
        ImageView ivResult;
    }


    /**
     * Receives grid cell taps: group is the expandable-list group position and child the 0-based
     * cell position within that group's grid.
     */
    public interface GridViewListener {
        void onItemGridChildClick(int group, int child);
    }
}
