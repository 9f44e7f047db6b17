/*
 * Builds group and child rows for an expandable list. A group row shows the group's name, and a
 * child row shows the course name of one entry in that group's course-server list. Rows are
 * recycled through holders kept in the view tag. Positions serve as the only ids, and the child
 * row itself is disabled, so the text view's listener is the sole way a choice reaches the host.
 */
package rzx.com.adultenglish.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.List;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.bean.AreaTikuBean;

/**
 * All exams that can be chosen, grouped: each group is an AreaTikuBean, its children its course
 * servers. A tap on a child reports (groupPosition, childPosition) through AreaTikuSelectListener.
 * The host's list is kept by reference.
 */
public class AllAreaTikuExpandableListViewAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private List<AreaTikuBean> mList;
    private AreaTikuSelectListener mListener;

    public AllAreaTikuExpandableListViewAdapter(Context context, List<AreaTikuBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    public void setAreaTikuSelectListener(AreaTikuSelectListener listener) {
        this.mListener = listener;
    }

    @Override
    public int getGroupCount() {
        // A null list shows nothing; the other lookups are only asked for groups that exist, so
        // they index the list without a null check.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose course-server list is null has no children rather than failing.
        return mList.get(groupPosition).getCourseServerList() == null ? 0 : mList.get(groupPosition).getCourseServerList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mList.get(groupPosition).getCourseServerList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups (each group's first child is 0), which fits hasStableIds
        // returning false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        // The first use inflates the row and stores its holder in the tag; a recycled row reuses
        // that holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_all_area_tiku_group, parent, false);
            holder = new GroupViewHolder();
            holder.tvTitle = convertView.findViewById(R.id.tv_title);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        holder.tvTitle.setText(mList.get(groupPosition).getName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_all_area_tiku_child, parent, false);
            holder = new ChildViewHolder();
            holder.tvArea = convertView.findViewById(R.id.tv_area);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        holder.tvArea.setText(mList.get(groupPosition).getCourseServerList().get(childPosition).getCourseName());
        // Set on every bind so the captured positions match the row now shown.
        holder.tvArea.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onAreaTikuSelect(groupPosition, childPosition);
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning false disables the child rows, so a child-click listener on the list itself
        // would not fire; selection comes only from the text view's listener.
        return false;
    }

    class GroupViewHolder {
        TextView tvTitle;
    }

    class ChildViewHolder {
        TextView tvArea;
    }

    /**
     * Optional callback; without it, taps on a course do nothing.
     */
    public interface AreaTikuSelectListener {
        void onAreaTikuSelect(int groupPosition, int childPosition);
    }
}
