/*
 * Lists the user's VIP purchase orders. Each row shows the serial number and an amount prefixed by
 * a currency mark chosen from the order's osType. It also shows the VIP name when present, and a
 * status block that decides which of the paid, refunded or pay markers appears. The adapter holds
 * the caller's list by reference, and resetDataList and addDataList swap in new list objects
 * rather than copying rows. Only pending orders get a pay button, whose click reports the row
 * position to the RvListener.
 */
package rzx.com.adultenglish.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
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
import rzx.com.adultenglish.bean.MyOrderListBean;
import rzx.com.adultenglish.listener.RvListener;
import rzx.com.adultenglish.utils.FormatUtils;

/**
 * 我的vip订单 适配器
 */
public class MyVipOrderListAdapter extends RecyclerView.Adapter<MyVipOrderListAdapter.ViewHolder> {

    private List<MyOrderListBean> mList = new ArrayList<>();
    private Context mContext;
    private RvListener mListener;

    /**
     * Keeps the given list itself; a null argument leaves mList null, which getItemCount
     * tolerates.
     */
    public MyVipOrderListAdapter(Context context, List<MyOrderListBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    /**
     * Empties the current backing list, which may be the caller's list, unless it is the given list,
     * then adopts the given list as the new backing list.
     */
    public void resetDataList(List<MyOrderListBean> list) {
        // Clearing is skipped when both are the same object, because it would also empty the
        // incoming data.
        if (this.mList != list && !this.mList.isEmpty()) {
            this.mList.clear();
        }
        this.mList = list;
    }

    public void addDataList(List<MyOrderListBean> list) {
        // Replaces rather than appends, so after this call the adapter shows only the rows in the
        // argument.
        this.mList = list;
    }

    public List<MyOrderListBean> getDataList() {
        return mList;
    }

    public void setRvListener(RvListener listener) {
        this.mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.recycler_item_my_vip_order_list, parent, false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        //订单编号
        holder.orderId.setText("订单编号：" + mList.get(position).getSerialNo());
        //订单金额
        if (mList.get(position).getOsType() == 1 || mList.get(position).getOsType() == 3) {
            // An osType of 1 or 3 gets the "¥" prefix, 2 gets "币", and any other value shows the
            // formatted amount alone.
            holder.orderPrice.setText("¥" + FormatUtils.priceFormat(mList.get(position).getMoney()));
        } else if (mList.get(position).getOsType() == 2) {
            holder.orderPrice.setText("币" + FormatUtils.priceFormat(mList.get(position).getMoney()));
        } else {
            holder.orderPrice.setText(FormatUtils.priceFormat(mList.get(position).getMoney()));
        }

        //获取vip信息
        if (mList.get(position).getVipDto() == null) {
            // Without VIP details the whole detail block is hidden, so any title text left from an
            // earlier bind is hidden rather than cleared.
            holder.courseOrderInfo.setVisibility(View.GONE);
        } else {
            holder.courseOrderInfo.setVisibility(View.VISIBLE);
            //vip名称
            holder.title.setText(mList.get(position).getVipDto().getName());
        }
        //订单状态：0、2.待付款；1.已付款；3.已退款；
        if (mList.get(position).getStatus() == 0 || mList.get(position).getStatus() == 2) {
            // Status 0 and status 2 are both treated as awaiting payment.
            holder.tvPayed.setVisibility(View.GONE);
            holder.tvPayBack.setVisibility(View.GONE);
            holder.toPay.setVisibility(View.VISIBLE);
            // The pay listener is set only in this branch. The other branches hide the button, so
            // a listener left from an earlier bind cannot be tapped.
            holder.toPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onRvItemClick(position);
                    }
                }
            });
            holder.moneyType.setText("待付金额：");
        } else if (mList.get(position).getStatus() == 1) {
            holder.tvPayed.setVisibility(View.VISIBLE);
            holder.tvPayBack.setVisibility(View.GONE);
            holder.toPay.setVisibility(View.GONE);
            holder.moneyType.setText("实付金额：");
        } else if (mList.get(position).getStatus() == 3) {
            holder.tvPayed.setVisibility(View.GONE);
            holder.toPay.setVisibility(View.GONE);
            holder.tvPayBack.setVisibility(View.VISIBLE);
            holder.moneyType.setText("已退款：");
        } else {
            // Any status other than 0, 1, 2 or 3 hides all three markers and shows the plain
            // amount label.
            holder.tvPayed.setVisibility(View.GONE);
            holder.toPay.setVisibility(View.GONE);
            holder.tvPayBack.setVisibility(View.GONE);
            holder.moneyType.setText("金额：");
        }
    }

    @Override
    public int getItemCount() {
        // Guards against a null backing list, which the constructor or the setters leave if they
        // receive null.
        return mList != null && !mList.isEmpty() ? mList.size() : 0;
    }

    /**
     * Holds the order row's views, each looked up once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        //订单编号
        private TextView orderId;
        //订单金额
        private TextView orderPrice;
        private TextView moneyType;
        private LinearLayout courseOrderInfo;
        //vip名称
        private TextView title;
        //已支付
        private TextView tvPayed;
        //去支付
        private TextView toPay;
        //已退款
        private TextView tvPayBack;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            orderId = itemView.findViewById(R.id.tv_order_id);
            orderPrice = itemView.findViewById(R.id.tv_order_price);
            moneyType = itemView.findViewById(R.id.tv_money_type);
            courseOrderInfo = itemView.findViewById(R.id.layout_order_detail);
            title = itemView.findViewById(R.id.tv_title);
            tvPayed = itemView.findViewById(R.id.tv_payed);
            toPay = itemView.findViewById(R.id.tv_pay);
            tvPayBack = itemView.findViewById(R.id.tv_payBack);
        }
    }
}
