/*
 * Drives a two-level VIP list. Group 0 uses the own-membership row layout and every other group
 * uses the purchase row layout, each with its own holder type. mGroupList and mChildList run in
 * parallel, so the children of group i are mChildList.get(i). Both lists are shared with the
 * caller and edited in place by resetDataList and addDataList. Group headers show an empty-state
 * tip when group 0 or 1 has no children. Taps on rows and buttons go, with their group and child
 * positions, to a VipBuyListener, and the children themselves are never selectable.
 */
package rzx.com.adultenglish.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.bean.VipBean;
import rzx.com.adultenglish.utils.FormatUtils;

public class VipCenterExpandableListViewAdapter extends BaseExpandableListAdapter {

    //子项的类型
    private final int childMineType = 0;
    /**
     * The two child view types. getChildType gives the first to group 0 and the second to any
     * other group. getChildTypeCount reports both, so the list keeps a separate recycling pool for
     * each layout.
     */
    private final int childMoreType = 1;

    private Context mContext;
    private List<GroupBean> mGroupList = new ArrayList<>();
    /**
     * Indexed in step with mGroupList: entry i is the child list of group i.
     */
    private List<List<VipBean>> mChildList = new ArrayList<>();

    /**
     * Optional; every click handler checks it for null before calling it.
     */
    private VipBuyListener mVipBuyListener;

    public VipCenterExpandableListViewAdapter(Context mContext, List<GroupBean> mGroupList, List<List<VipBean>> mChildList) {
        this.mContext = mContext;
        this.mGroupList = mGroupList;
        this.mChildList = mChildList;
    }

    /**
     * Clears and refills the lists in place. These are the same objects the constructor received,
     * so the caller's lists change too. The given items are copied before the clear, so passing
     * the lists from getGroupDataList or getChildListData keeps them. Nothing here notifies the
     * view, so the caller must call notifyDataSetChanged.
     */
    public void resetDataList(List<GroupBean> newGroupList, List<List<VipBean>> newChildList) {
        List<GroupBean> groupCopy = new ArrayList<>(newGroupList);
        List<List<VipBean>> childCopy = new ArrayList<>(newChildList);
        if (!mGroupList.isEmpty()) {
            mGroupList.clear();
        }
        if (!mChildList.isEmpty()) {
            mChildList.clear();
        }
        mGroupList.addAll(groupCopy);
        mChildList.addAll(childCopy);
    }

    /**
     * Appends without clearing. Groups and child lists must be passed in matching order and count,
     * and the caller must call notifyDataSetChanged.
     */
    public void addDataList(List<GroupBean> groupList, List<List<VipBean>> childList) {
        mGroupList.addAll(groupList);
        mChildList.addAll(childList);
    }

    /**
     * Returns the live list, not a copy, so edits made through it change what the adapter shows.
     */
    public List<GroupBean> getGroupDataList() {
        return mGroupList;
    }

    public List<List<VipBean>> getChildListData() {
        return mChildList;
    }

    public void setVipBuyListener(VipBuyListener vipBuyListener) {
        mVipBuyListener = vipBuyListener;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        if (groupPosition == 0) {
            //我的会员状态
            return childMineType;
        } else {
            //购买更多
            return childMoreType;
        }
    }

    @Override
    public int getChildTypeCount() {
        return 2;
    }

    @Override
    public int getGroupCount() {
        return mGroupList.size();
    }

    /**
     * Reads the child list at the same index as the group, so every group needs a matching entry
     * in mChildList.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return mChildList.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mGroupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mChildList.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Ids are positions, which shift when the data changes; that is why hasStableIds returns
     * false.
     */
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
        GroupViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_vip_center_group, parent, false);
            holder = new GroupViewHolder();
            holder.tvMineNoneTip = (TextView) convertView.findViewById(R.id.tv_mine_none_tip);
            holder.tvMoreNoneTip = (TextView) convertView.findViewById(R.id.tv_more_none_tip);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        holder.tvTitle.setText(mGroupList.get(groupPosition).getTitle());
        // Group 0 shows the mine tip when its child list is null or empty. Group 1 shows the more
        // tip in the same case. Both tips are hidden otherwise, and always hidden for groups past
        // 1.
        if (groupPosition == 0) {
            if (mChildList.get(groupPosition) == null || mChildList.get(groupPosition).isEmpty()) {
                holder.tvMineNoneTip.setVisibility(View.VISIBLE);
                holder.tvMoreNoneTip.setVisibility(View.GONE);
            } else {
                holder.tvMineNoneTip.setVisibility(View.GONE);
                holder.tvMoreNoneTip.setVisibility(View.GONE);
            }
        } else if (groupPosition == 1) {
            if (mChildList.get(groupPosition) == null || mChildList.get(groupPosition).isEmpty()) {
                holder.tvMineNoneTip.setVisibility(View.GONE);
                holder.tvMoreNoneTip.setVisibility(View.VISIBLE);
            } else {
                holder.tvMineNoneTip.setVisibility(View.GONE);
                holder.tvMoreNoneTip.setVisibility(View.GONE);
            }
        } else {
            holder.tvMineNoneTip.setVisibility(View.GONE);
            holder.tvMoreNoneTip.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Group 0 gets the mine layout and holder; every other group gets the more layout.
        int childType = getChildType(groupPosition, childPosition);
        if (childType == childMineType) {
            ChildMineViewHolder mHolder;
            // The instanceof check on the tag reuses a view only if it was built for this layout.
            // Any other view is replaced by a fresh inflation.
            if (convertView != null && convertView.getTag() instanceof ChildMineViewHolder) {
                mHolder = (ChildMineViewHolder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_vip_center_mine, parent, false);
                mHolder = new ChildMineViewHolder();
                mHolder.root = (LinearLayout) convertView.findViewById(R.id.root);
                mHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
                mHolder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
                mHolder.tvRenewals = (TextView) convertView.findViewById(R.id.tv_renewals);
                convertView.setTag(mHolder);
            }
            // Listeners are set again on every bind, so the captured positions match the row now
            // shown, not the row the view was first built for.
            mHolder.root.setOnClickListener((view) -> {
                if (mVipBuyListener != null) {
                    mVipBuyListener.onItemVipInfoClick(groupPosition, childPosition);
                }
            });

            mHolder.tvName.setText(mChildList.get(groupPosition).get(childPosition).getName());
            // 到期 is appended right after the deadline value, with no separator.
            mHolder.tvDate.setText(mChildList.get(groupPosition).get(childPosition).getDeadline() + "到期");

            mHolder.tvRenewals.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mVipBuyListener != null) {
                        mVipBuyListener.onItemVipRenewalsClick(groupPosition, childPosition);
                    }
                }
            });
        } else if (childType == childMoreType) {
            ChildMoreViewHolder holder;
            // Same guard as the mine branch: a recycled view is reused only if its tag is a
            // ChildMoreViewHolder.
            if (convertView != null && convertView.getTag() instanceof ChildMoreViewHolder) {
                holder = (ChildMoreViewHolder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_vip_center_more, parent, false);
                holder = new ChildMoreViewHolder();
                holder.root = (LinearLayout) convertView.findViewById(R.id.root);
                holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
                holder.tvBUY = (TextView) convertView.findViewById(R.id.tv_buy);
                convertView.setTag(holder);
            }
            holder.root.setOnClickListener((view) -> {
                if (mVipBuyListener != null) {
                    mVipBuyListener.onItemVipInfoClick(groupPosition, childPosition);
                }
            });

            holder.tvName.setText(mChildList.get(groupPosition).get(childPosition).getName());
            String timeStr;
            // Periods 1, 3, 6 and 12 get the fixed labels 月卡, 季卡, 半年卡 and 年卡. Any other value
            // falls to the default.
            switch (mChildList.get(groupPosition).get(childPosition).getPeriod()) {
                case 1:
                    timeStr = "月卡";
                    break;
                case 3:
                    timeStr = "季卡";
                    break;
                case 6:
                    timeStr = "半年卡";
                    break;
                case 12:
                    timeStr = "年卡";
                    break;
                default:
                    // For example, a period of 2 gives "2个月".
                    timeStr = mChildList.get(groupPosition).get(childPosition).getPeriod() + "个月";
                    break;
            }

            // Uses the Android discount price when it is non-null, otherwise the regular Android
            // price. The chosen value is formatted by FormatUtils.priceFormat and followed by 元/
            // and the period label, so a period of 3 ends in "元/季卡".
            holder.tvPrice.setText(FormatUtils.priceFormat((mChildList.get(groupPosition).get(childPosition).getAndroidDiscountPrice() != null
                    ? mChildList.get(groupPosition).get(childPosition).getAndroidDiscountPrice() : mChildList.get(groupPosition).get(childPosition).getAndroidPrice()).doubleValue()) + "元/" + timeStr);

            holder.tvBUY.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mVipBuyListener != null) {
                        mVipBuyListener.onItemVipBuyClick(groupPosition, childPosition);
                    }
                }
            });
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are never selectable, so taps reach the host only through the root and button
        // listeners set in getChildView.
        return false;
    }

    //我的vip
    class ChildMineViewHolder {
        private LinearLayout root;
        private TextView tvName;
        private TextView tvDate;
        private TextView tvRenewals;
    }

    //更多vip
    class ChildMoreViewHolder {
        private LinearLayout root;
        private TextView tvName;
        private TextView tvPrice;
        private TextView tvBUY;
    }

    //group
    class GroupViewHolder {
        private TextView tvTitle;
        private TextView tvMineNoneTip;
        private TextView tvMoreNoneTip;
    }

    //父级
    public static class GroupBean {
        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Each callback gets the tapped row's group and child positions, which index mChildList the
     * same way getChild does.
     */
    public interface VipBuyListener {
        void onItemVipBuyClick(int groupPosition, int childPosition);
        void onItemVipRenewalsClick(int groupPosition, int childPosition);
        void onItemVipInfoClick(int groupPosition, int childPosition);
    }
}
