/*
 * Shows the history of organisation authorisation applications as expandable rows. Each row has a
 * header with the applicant phone, apply time and status text, and a detail block with the reason,
 * audit time and audit opinion. Each bean's showDetail flag records whether its detail block is
 * open, so the state survives scrolling and holder reuse. Empty or null fields are shown as "-".
 * The caller's list is kept by reference and edited in place by the clear, add and reset methods.
 */
package rzx.com.adultenglish.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.bean.ApplyOrgUserDetailBean;
import rzx.com.adultenglish.utils.FormatUtils;

/**
 * 申请机构授权的记录详情适配器
 */
public class OrgApplyRecordAdapter extends RecyclerView.Adapter<OrgApplyRecordAdapter.ViewHolder> {

    private List<ApplyOrgUserDetailBean.RecordListBean> mList = new ArrayList<>();
    private Context mContext;

    /**
     * Keeps the given list itself, so clearDataList and addDataList also change the caller's list.
     */
    public OrgApplyRecordAdapter(Context context, List<ApplyOrgUserDetailBean.RecordListBean> list) {
        mContext = context;
        mList = list;
    }

    public List<ApplyOrgUserDetailBean.RecordListBean> getDataList() {
        return mList;
    }

    public void clearDataList() {
        if (!mList.isEmpty()) {
            mList.clear();
        }
    }

    public void addDataList(List<ApplyOrgUserDetailBean.RecordListBean> list) {
        mList.addAll(list);
    }

    public void resetDataList(List<ApplyOrgUserDetailBean.RecordListBean> list) {
        // Copying first keeps the new rows when the argument is the backing list itself, which
        // clearDataList would otherwise empty.
        List<ApplyOrgUserDetailBean.RecordListBean> newList = new ArrayList<>(list);
        clearDataList();
        addDataList(newList);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.recycler_item_org_apply_record_list, parent, false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Visibility is restored from the bean on every bind, because holders are reused across
        // rows.
        if (mList.get(position).isShowDetail()) {
            holder.layout2.setVisibility(View.VISIBLE);
        } else {
            holder.layout2.setVisibility(View.GONE);
        }
        // Toggling updates the view directly and stores the new state in the bean. No notify call
        // is needed, and the choice is kept when the row is bound again.
        holder.layout1.setOnClickListener(v -> {
            if (mList.get(position).isShowDetail()) {
                holder.layout2.setVisibility(View.GONE);
                mList.get(position).setShowDetail(false);
            } else {
                holder.layout2.setVisibility(View.VISIBLE);
                mList.get(position).setShowDetail(true);
            }
        });

        // Each of these takes the bean's value, or "-" when that value is empty or null.
        String phone, applyTime, applyReason, auditTime, auditReason;

        // Status 0 means pending review, 1 approved and 2 rejected; any other value shows "-".
        if (mList.get(position).getStatus() == 0) {
            holder.tvStatus.setText("待审核");
        } else if (mList.get(position).getStatus() == 1) {
            holder.tvStatus.setText("审核通过");
        } else if (mList.get(position).getStatus() == 2) {
            holder.tvStatus.setText("审核不通过");
        } else {
            holder.tvStatus.setText("-");
        }

        if (!TextUtils.isEmpty(mList.get(position).getPhone())) {
            phone = mList.get(position).getPhone();
        } else {
            phone = "-";
        }

        // Times are formatted only when present; a null time shows "-" instead.
        if (mList.get(position).getCreateTime() != null) {
            applyTime = FormatUtils.dateFormat(mList.get(position).getCreateTime());
        } else {
            applyTime = "-";
        }

        if (!TextUtils.isEmpty(mList.get(position).getApplyReason())) {
            applyReason = mList.get(position).getApplyReason();
        } else {
            applyReason = "-";
        }

        if (mList.get(position).getAuditTime() != null) {
            auditTime = FormatUtils.dateFormat(mList.get(position).getAuditTime());
        } else {
            auditTime = "-";
        }

        if (!TextUtils.isEmpty(mList.get(position).getAuditReason())) {
            auditReason = mList.get(position).getAuditReason();
        } else {
            auditReason = "-";
        }

        // For example, a row with phone "123" and no apply reason shows "申请手机：123" and "申请理由：-".
        holder.tvTitle.setText("申请手机：" + phone);
        holder.tvApplyTime.setText("申请时间：" + applyTime);
        holder.tv1.setText("申请理由：" + applyReason);
        holder.tv2.setText("审核时间：" + auditTime);
        holder.tv3.setText("审核意见：" + auditReason);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Holds the row's views: layout1 is the tappable header, and layout2 is the collapsible detail
     * holding tv1, tv2 and tv3.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layout1;
        LinearLayout layout2;
        TextView tvTitle;
        //申请时间
        TextView tvApplyTime;
        //状态
        TextView tvStatus;
        //收起的详情
        TextView tv1;
        TextView tv2;
        TextView tv3;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            layout1 = itemView.findViewById(R.id.layout1);
            layout2 = itemView.findViewById(R.id.layout2);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvApplyTime = itemView.findViewById(R.id.tv_apply_time);
            tvStatus = itemView.findViewById(R.id.tv_status);
            tv1 = itemView.findViewById(R.id.tv1);
            tv2 = itemView.findViewById(R.id.tv2);
            tv3 = itemView.findViewById(R.id.tv3);
        }
    }
}
