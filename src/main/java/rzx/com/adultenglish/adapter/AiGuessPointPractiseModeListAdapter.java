/*
 * Drives an expandable list of practice groups where each header shows an exercise name and each
 * group has exactly one child row holding a two-column grid of that group's entries. Group beans
 * live in mGroupList, and each group's entry list sits at the same index in mChildList, so the two
 * are always rebuilt together. Taps on a header's image and on a grid cell both go to the single
 * ExListListener, as onGroupClick(group) and onChildClick(group, cell).
 */
package rzx.com.adultenglish.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import java.util.ArrayList;
import java.util.List;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.bean.AiGuessPractiseModeListBean;
import rzx.com.adultenglish.widget.FitHeightRecyclerView;

public class AiGuessPointPractiseModeListAdapter extends BaseExpandableListAdapter {

    private List<AiGuessPractiseModeListBean> mGroupList = new ArrayList<>();
    /**
     * Parallel to mGroupList: index i holds whatever getList() returned for group i, which may be
     * null or empty.
     */
    private List<List<AiGuessPractiseModeListBean.ListBean>> mChildList = new ArrayList<>();

    private Context mContext;

    private ExListListener mListener;

    public AiGuessPointPractiseModeListAdapter(Context context, List<AiGuessPractiseModeListBean> groupList) {
        mContext = context;

        // Copying into the adapter's own list means later adds or removes on the caller's list are
        // not seen here.
        mGroupList.addAll(groupList);

        // add(i, ...) on a list that starts empty appends in order, so mChildList stays aligned
        // one-to-one with mGroupList.
        for (int i = 0; i < mGroupList.size(); i++) {
            mChildList.add(i, mGroupList.get(i).getList());
        }
    }

    //重置两个列表数据
    public void resetDataList(List<AiGuessPractiseModeListBean> dataList) {
        if (!mGroupList.isEmpty()) {
            mGroupList.clear();
        }
        mGroupList.addAll(dataList);

        // Cleared every time and refilled by index, so the child lists never mix with those of the
        // previous groups.
        mChildList.clear();
        for (int i = 0; i < mGroupList.size(); i++) {
            mChildList.add(i, mGroupList.get(i).getList());
        }
    }

    //获取Group列表数据
    public List<AiGuessPractiseModeListBean> getGroupDataList() {
        return mGroupList;
    }

    public void setListener(ExListListener listener) {
        mListener = listener;
    }

    @Override
    public int getGroupCount() {
        return mGroupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Always one child per group, because that single row holds the whole grid of the group's
        // entries, however many there are.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mGroupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Because the list asks for one child per group, childPosition is 0 here, and this yields
        // the group's first entry.
        return mChildList.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // IDs are just positions and hasStableIds() is false, so rows are not tracked across data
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
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_ai_guess_practise_mode_exercise_type_group, parent, false);
            holder = new GroupViewHolder();
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_type);
            holder.iv2Practise = (ImageView) convertView.findViewById(R.id.iv_2practise);
            convertView.setTag(holder);

        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        holder.tvTitle.setText(mGroupList.get(groupPosition).getExerciseName());

        // The listener is reattached on every bind so a recycled header reports its current
        // groupPosition. Only the image, not the whole header, fires onGroupClick.
        holder.iv2Practise.setOnClickListener(view -> {
            if (null != mListener) {
                mListener.onGroupClick(groupPosition);
            }
        });

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_ai_guess_practise_mode_exercise_type_child, parent, false);
            holder = new ChildViewHolder();
            holder.recyclerView = (FitHeightRecyclerView) convertView.findViewById(R.id.recyclerView);
            convertView.setTag(holder);

        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        // A null or empty entry list hides the grid (GONE) instead of building an adapter for it.
        if (mChildList.get(groupPosition) != null && !mChildList.get(groupPosition).isEmpty()) {
            holder.recyclerView.setVisibility(View.VISIBLE);
            // A new two-column layout manager and adapter are made on every bind, so a recycled
            // child row never keeps another group's entries.
            holder.recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
            holder.recyclerView.setNestedScrollingEnabled(false);

            AiGuessPractiseModeExerciseTypeRvAdapter contentAdapter = new AiGuessPractiseModeExerciseTypeRvAdapter(mContext, mChildList.get(groupPosition));

            // Turns a cell position inside the grid into onChildClick(groupPosition,
            // cellPosition). For example, tapping the third cell of group 1 reports (1, 2).
            contentAdapter.setRvListener(position -> {
                if (null != mListener) {
                    mListener.onChildClick(groupPosition, position);
                }
            });

            holder.recyclerView.setAdapter(contentAdapter);

        } else {
            holder.recyclerView.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    class GroupViewHolder {
        TextView tvTitle;
        ImageView iv2Practise;
    }

    class ChildViewHolder {
        FitHeightRecyclerView recyclerView;
    }

    /**
     * Callback set through setListener. It may stay null, and then both kinds of click are
     * ignored.
     */
    public interface ExListListener {
        void onGroupClick(int groupPosition);

        void onChildClick(int groupPosition, int childPosition);
    }
}
