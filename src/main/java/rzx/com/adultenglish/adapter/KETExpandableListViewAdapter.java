/*
 * Feeds an ExpandableListView with groups and their children, each row showing a title and a count
 * pair formatted through the forecast_score string. Groups and children are kept in two parallel
 * lists, where the child list at index g belongs to the group at index g, so both lists must keep
 * the same order. Group counts are looked up in the MainIndexBean by each group's item type, while
 * child counts come from each child's own SubTypesBean. setMainIndexBean must therefore be called
 * before the list first draws a group. Taps on a group's test button go to an optional
 * GroupComponentListener along with the group position.
 */
package rzx.com.adultenglish.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.bean.MainIndexBean;
import rzx.com.adultenglish.bean.SubTypesBean;

public class KETExpandableListViewAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private MainIndexBean mMainIndexBean;

    public void setGroupComponentListener(GroupComponentListener listener) {
        this.mGroupComponentListener = listener;
    }

    public interface GroupComponentListener {
        void onGo2TestClick(int groupPosition);
    }

    /**
     * Optional; while it is null, the test button does nothing.
     */
    private GroupComponentListener mGroupComponentListener;

    /**
     * One group row: the title shown, the type key used to look up its counts, and whether the
     * expand arrow is shown.
     */
    public static class GroupBean {

        private String groupTitle; //一级item的标题
        private String groupItemType; //一级item的type
        private boolean hasSubItem; //组元素是否有二级节点

        public String getGroupTitle() {
            return groupTitle;
        }

        public void setGroupTitle(String groupTitle) {
            this.groupTitle = groupTitle;
        }

        public String getGroupItemType() {
            return groupItemType;
        }

        public void setGroupItemType(String groupItemType) {
            this.groupItemType = groupItemType;
        }

        public boolean isHasSubItem() {
            return hasSubItem;
        }

        public void setHasSubItem(boolean hasSubItem) {
            this.hasSubItem = hasSubItem;
        }
    }

    /**
     * One child row; its SubTypesBean must be non-null because getChildView reads its stats
     * without a check.
     */
    public static class ChildBean {

        private String childTitle; //二级item的标题
        private SubTypesBean subTypesBean;

        public SubTypesBean getSubTypesBean() {
            return subTypesBean;
        }

        public void setSubTypesBean(SubTypesBean subTypesBean) {
            this.subTypesBean = subTypesBean;
        }

        public String getChildTitle() {
            return childTitle;
        }

        public void setChildTitle(String childTitle) {
            this.childTitle = childTitle;
        }
    }

    /*
     * 二级列表  并排管理(分为组元素list  以及组元素list的子元素list)
     * */
    private List<GroupBean> mGroupBeanList;
    /**
     * Entry g holds the children of group g and may be null or empty when that group has none.
     */
    private List<List<ChildBean>> mChildBeanList;

    public KETExpandableListViewAdapter(Context context, List<GroupBean> groupBeanList, List<List<ChildBean>> childBeanList) {
        this.mContext = context;
        this.mGroupBeanList = groupBeanList;
        this.mChildBeanList = childBeanList;
    }

    public void setMainIndexBean(MainIndexBean mainIndexBean) {
        this.mMainIndexBean = mainIndexBean;
    }

    @Override
    public int getGroupCount() {
        return mGroupBeanList.isEmpty() ? 0 : mGroupBeanList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // An empty outer list, a null entry or an empty entry all give zero children; a non-empty
        // outer list must still have an entry for every group position, or the get call throws.
        return (mChildBeanList.isEmpty() || mChildBeanList.get(groupPosition) == null || mChildBeanList.get(groupPosition).isEmpty()) ? 0 : mChildBeanList.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mGroupBeanList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mChildBeanList.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions serve as ids, and since hasStableIds returns false, the list does not expect
        // them to stay the same across data changes.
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
        // A view is inflated only when none is offered for reuse, and its holder is stored in the
        // view's tag so a reused view skips the findViewById calls.
        GroupViewHolder groupViewHolder = null;
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_ket_module_exp_listview_group, parent, false);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.ivArrow = convertView.findViewById(R.id.iv_arrow);
            groupViewHolder.groupTitle = convertView.findViewById(R.id.tv_group_title);
            groupViewHolder.tvNum = convertView.findViewById(R.id.tv_no);
            groupViewHolder.ivGo2Test = convertView.findViewById(R.id.iv_go2test);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        // For a group without children, the arrow is made invisible but keeps its space; otherwise
        // level 1 marks an expanded group and level 0 a collapsed one.
        if (mGroupBeanList.get(groupPosition).isHasSubItem()) {
            groupViewHolder.ivArrow.setVisibility(View.VISIBLE);
            if (isExpanded) {
                groupViewHolder.ivArrow.setImageLevel(1);
            } else {
                groupViewHolder.ivArrow.setImageLevel(0);
            }
        } else {
            groupViewHolder.ivArrow.setVisibility(View.INVISIBLE);
        }
        groupViewHolder.groupTitle.setText(mGroupBeanList.get(groupPosition).getGroupTitle());
        // Both counts stay 0 when the stats hold no entry for this group's type, or hold no
        // entries at all, in which case the loop body never runs.
        int mineStat = 0;
        int totalStat = 0;
        for (int i = 0; i < mMainIndexBean.getStatData().size(); i++) {
            // The counts are the mine and total amounts of the stat entry keyed by this group's
            // item type.
            if (mMainIndexBean.getStatData().get(mGroupBeanList.get(groupPosition).getGroupItemType()) != null) {
                mineStat = mMainIndexBean.getStatData().get(mGroupBeanList.get(groupPosition).getGroupItemType()).getMineAmount();
                totalStat = mMainIndexBean.getStatData().get(mGroupBeanList.get(groupPosition).getGroupItemType()).getTotalAmount();
            }
        }
        // forecast_score is formatted with the mine count first and the total second.
        groupViewHolder.tvNum.setText(String.format(mContext.getResources().getString(R.string.forecast_score), mineStat, totalStat));

        // A fresh listener is set on each call, so a reused view reports the group it shows now.
        groupViewHolder.ivGo2Test.setOnClickListener(view -> {
            if (mGroupComponentListener != null) {
                mGroupComponentListener.onGo2TestClick(groupPosition);
            }
        });

        return convertView;
    }

    class GroupViewHolder {
        ImageView ivArrow;
        TextView groupTitle;
        TextView tvNum;
        ImageView ivGo2Test;
    }

    class ChildViewHolder {
        TextView childTitle;
        TextView tvNum;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder = null;
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_ket_module_exp_listview_child, parent, false);
            childViewHolder = new ChildViewHolder();
            childViewHolder.childTitle = convertView.findViewById(R.id.tv_child_title);
            childViewHolder.tvNum = convertView.findViewById(R.id.tv_no);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        childViewHolder.childTitle.setText(mChildBeanList.get(groupPosition).get(childPosition).getChildTitle());
        // A child whose SubTypesBean has no stats shows 0 for both counts.
        int mineStat = mChildBeanList.get(groupPosition).get(childPosition).getSubTypesBean().getStatData() != null ? mChildBeanList.get(groupPosition).get(childPosition).getSubTypesBean().getStatData().getMineAmount() : 0;
        int totalStat = mChildBeanList.get(groupPosition).get(childPosition).getSubTypesBean().getStatData() != null ? mChildBeanList.get(groupPosition).get(childPosition).getSubTypesBean().getStatData().getTotalAmount() : 0;
        childViewHolder.tvNum.setText(String.format(mContext.getResources().getString(R.string.forecast_score), mineStat, totalStat));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child is selectable, so child taps reach the list's child-click listener.
        return true;
    }
}
