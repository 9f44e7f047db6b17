/*
 * Presents one KnowStudyBean through a BaseExpandableListAdapter with at most one group. The group
 * row shows the bean's name, and each child row shows the name of one entry in
 * getContainConcepts(). groupPosition is never used to select data, since the only group is 0.
 * Both view methods reuse convertView by keeping a holder in its tag, so a layout is inflated only
 * when no recycled row is offered.
 */
package rzx.com.adultenglish.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.bean.KnowStudyBean;

/**
 * One knowledge point as a two-level list: the single group is the point itself, its children
 * are the concepts it contains. Clicks are handled by the host's ExpandableListView listeners.
 */
public class KnowStudyExpandableListViewAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private KnowStudyBean mBean;

    public KnowStudyExpandableListViewAdapter(Context context, KnowStudyBean bean) {
        this.mContext = context;
        this.mBean = bean;
    }

    @Override
    public int getGroupCount() {
        // Zero groups when no bean is given, otherwise exactly one. This keeps the list view from
        // asking for any group or child view of a null bean.
        return mBean == null ? 0 : 1;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null concepts list counts as no children; otherwise each concept is one child, indexed
        // by childPosition.
        return mBean.getContainConcepts() == null ? 0 : mBean.getContainConcepts().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mBean;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the concept object itself, so a click handler can read it by childPosition.
        return mBean.getContainConcepts().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions. hasStableIds is false, so the list view does not rely on them
        // surviving data changes.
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
        GroupViewHolder holder;
        // Inflate only when no recycled row is given. The holder is stored in the tag so later
        // calls skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_know_study_group, parent, false);
            holder = new GroupViewHolder();
            holder.tvName = convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        holder.tvName.setText(mBean.getName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_know_study_child, parent, false);
            holder = new ChildViewHolder();
            holder.tvName = convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        // Reads the concept at childPosition in the bean's list.
        holder.tvName.setText(mBean.getContainConcepts().get(childPosition).getName());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // true, so the host's OnChildClickListener receives the taps.
        return true;
    }

    class GroupViewHolder {
        TextView tvName;
    }

    class ChildViewHolder {
        TextView tvName;
    }
}
