/*
 * Renders income records in three columns, using position 0 as a fixed header row and every later
 * position as a record from the host's list. Header and record rows share one layout and are
 * recycled, so each bind sets both the text and the colours of all three cells.
 */
package rzx.com.adultenglish.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.bean.BonusDetailBean;
import rzx.com.adultenglish.utils.FormatUtils;

/**
 * Income records as a three-column table: time, description and amount. The host puts a blank
 * record at index 0, which is shown as the column header row.
 */
public class BonusRecordAdapter extends RecyclerView.Adapter<BonusRecordAdapter.ViewHolder> {

    private Context mContext;
    private List<BonusDetailBean.IncomeRecordListBean> mList;

    public BonusRecordAdapter(Context context, List<BonusDetailBean.IncomeRecordListBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_bonus_record, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The entry at index 0 is never read; the header always comes from these literals.
        if (position == 0) {
            //表头
            holder.tvTime.setText("时间");
            holder.tvRemark.setText("收益说明");
            holder.tvMoney.setText("金额(元)");
            holder.tvTime.setTextColor(Color.parseColor("#999999"));
            holder.tvRemark.setTextColor(Color.parseColor("#999999"));
            holder.tvMoney.setTextColor(Color.parseColor("#999999"));
            return;
        }
        // Record rows start at index 1, so a list of n entries shows n - 1 records.
        BonusDetailBean.IncomeRecordListBean bean = mList.get(position);
        // A missing time or remark becomes "-"; the amount has no such fallback and always gets a
        // "+" prefix.
        holder.tvTime.setText(bean.getCreateTime() != null ? FormatUtils.dateFormat(bean.getCreateTime()) : "-");
        holder.tvRemark.setText(!TextUtils.isEmpty(bean.getRemark()) ? bean.getRemark() : "-");
        holder.tvMoney.setText("+" + FormatUtils.priceFormat(bean.getMoney()));
        // Colours are reset here because a recycled holder may last have shown the grey header.
        holder.tvTime.setTextColor(Color.parseColor("#333333"));
        holder.tvRemark.setTextColor(Color.parseColor("#333333"));
        holder.tvMoney.setTextColor(Color.parseColor("#FF6A00"));
    }

    @Override
    public int getItemCount() {
        // A null list shows neither header nor records.
        return mList == null ? 0 : mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTime;
        TextView tvRemark;
        TextView tvMoney;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvRemark = itemView.findViewById(R.id.tv_remark);
            tvMoney = itemView.findViewById(R.id.tv_money);
        }
    }
}
