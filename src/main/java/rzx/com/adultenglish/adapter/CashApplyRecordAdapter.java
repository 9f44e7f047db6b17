/*
 * Shows cash withdrawal application records in a RecyclerView: a title with the amount, a status
 * label, the apply time, and a detail block that can be opened or closed. The adapter uses the
 * caller's list itself as its backing store, so getDataList, clearDataList, addDataList and
 * resetDataList all change that same list. None of them notify the RecyclerView, so the caller
 * must call a notify method afterwards. onBindViewHolder reads each record's detail flag to show
 * or hide the block, and a click on the header row flips both the flag and the visibility.
 */
package rzx.com.adultenglish.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.bean.CashApplyRecordListBean;
import rzx.com.adultenglish.utils.FormatUtils;

public class CashApplyRecordAdapter extends RecyclerView.Adapter<CashApplyRecordAdapter.ViewHolder> {
    private Context mContext;
    /**
     * The constructor replaces this empty list with the caller's list, so that list must not be
     * null: getItemCount and every mutator call it directly.
     */
    private List<CashApplyRecordListBean> mList = new ArrayList<>();

    public CashApplyRecordAdapter(Context context, List<CashApplyRecordListBean> list) {
        mContext = context;
        mList = list;
    }

    public List<CashApplyRecordListBean> getDataList() {
        return mList;
    }

    /**
     * Clears the shared list in place, so anyone holding the same reference sees it emptied too.
     */
    public void clearDataList() {
        if (!mList.isEmpty()) {
            mList.clear();
        }
    }

    /**
     * Appends at the end, so positions of rows already shown stay the same.
     */
    public void addDataList(List<CashApplyRecordListBean> list) {
        mList.addAll(list);
    }

    /**
     * Clears before adding. The given items are copied first, so passing getDataList() itself
     * keeps them.
     */
    public void resetDataList(List<CashApplyRecordListBean> list) {
        List<CashApplyRecordListBean> newList = new ArrayList<>(list);
        clearDataList();
        addDataList(newList);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_cash_apply_record_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // The open or closed state lives on the record, not on the holder, so a recycled holder
        // shows each record's own state when it is bound again.
        if(mList.get(position).isShowDetail()){
            holder.layout2.setVisibility(View.VISIBLE);
        }else{
            holder.layout2.setVisibility(View.GONE);
        }
        // The lambda uses the position captured at bind time, so the list must be rebound through
        // a notify after items move for a click to toggle the matching record.
        holder.layout1.setOnClickListener(v->{
            // Visibility is changed directly, without a notify, so the row opens at once; the flag
            // keeps that state for later binds.
            if(mList.get(position).isShowDetail()){
                holder.layout2.setVisibility(View.GONE);
                mList.get(position).setShowDetail(false);
            }else{
                holder.layout2.setVisibility(View.VISIBLE);
                mList.get(position).setShowDetail(true);
            }
        });

        /*交易状态 0待审核/1审核通过待支付/2审核不通过/3已支付/4支付失败*/
        //待审核
        if (mList.get(position).getStatus() == 0) {
            holder.tvStatus.setText("待审核");
        } else if (mList.get(position).getStatus() == 1) {
            holder.tvStatus.setText("审核通过待支付");
        } else if (mList.get(position).getStatus() == 2) {
            holder.tvStatus.setText("审核不通过");
        } else if (mList.get(position).getStatus() == 3) {
            holder.tvStatus.setText("已支付");
        } else if (mList.get(position).getStatus() == 4) {
            holder.tvStatus.setText("支付失败");
        } else {
            // Any status code outside 0 to 4 falls through to a dash, and setText runs in every
            // branch, so a recycled holder never keeps the previous record's label.
            holder.tvStatus.setText("-");
        }

        // The amount goes through FormatUtils.priceFormat and is wrapped between the withdrawal
        // prefix and the yuan suffix.
        String sTitle = "提现" + FormatUtils.priceFormat(mList.get(position).getMoney()) + "元";
        // Each time is formatted only when it is non-null; otherwise it shows "-", so old text is
        // always overwritten.
        String sApplyTime = mList.get(position).getCreateTime() != null ? FormatUtils.dateFormat(mList.get(position).getCreateTime()) : "-";
        String sAuditTime = mList.get(position).getAuditTime() != null ? FormatUtils.dateFormat(mList.get(position).getAuditTime()) : "-";
        String sPayTime = mList.get(position).getPayTime() != null ? FormatUtils.dateFormat(mList.get(position).getPayTime()) : "-";
        // TextUtils.isEmpty treats both null and "" as missing, so the order number, payment
        // number and remark all fall back to "-" in either case.
        String orderNo = !TextUtils.isEmpty(mList.get(position).getSerialNo()) ? mList.get(position).getSerialNo() : "-";
        String sPostPayCode = !TextUtils.isEmpty(mList.get(position).getPaymentNo()) ? mList.get(position).getPaymentNo() : "-";
        String sRemark = !TextUtils.isEmpty(mList.get(position).getRemark()) ? mList.get(position).getRemark() : "-";
        holder.tvTitle.setText(sTitle);
        holder.tvApplyTime.setText("申请时间：" + sApplyTime);

        // The detail lines are filled even while the block is hidden, so opening it shows current
        // values without a rebind.
        holder.tv1.setText("提现订单号：" + orderNo);
        holder.tv2.setText("审核时间：" + sAuditTime);

        holder.tv3.setText("微信付款单号：" + sPostPayCode);
        holder.tv4.setText("微信付款时间：" + sPayTime);

        holder.tv5.setText("批注：" + sRemark);


    }

    @Override
    public int getItemCount() {
        // Must match the list the RecyclerView was last notified about, because the mutators above
        // send no notify.
        return mList.size();
    }

    /**
     * Looks up the row's views once per inflated layout, so binding only sets text and visibility.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle,tvStatus, tvApplyTime,tv1,tv2,tv3,tv4,tv5;
        LinearLayout layout1,layout2;

        public ViewHolder(View itemView) {
            super(itemView);
            layout1 = (LinearLayout) itemView.findViewById(R.id.layout1);
            layout2 = (LinearLayout) itemView.findViewById(R.id.layout2);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvApplyTime = (TextView) itemView.findViewById(R.id.tv_apply_time);
            tvStatus = (TextView) itemView.findViewById(R.id.tv_status);
            tv1 = (TextView) itemView.findViewById(R.id.tv1);
            tv2 = (TextView) itemView.findViewById(R.id.tv2);
            tv3 = (TextView) itemView.findViewById(R.id.tv3);
            tv4 = (TextView) itemView.findViewById(R.id.tv4);
            tv5 = (TextView) itemView.findViewById(R.id.tv5);
        }
    }
}
