/*
 * Binds course orders into rows showing the serial number, an amount with a prefix picked by
 * osType, the course name when course detail is attached, and action labels chosen by order
 * status. Unpaid orders show a pay button and paid ones a review button; both report the row
 * position through a ComponentListener. The list is held by reference, so after the host notifies,
 * the rows show whatever the host has put into that list.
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
import rzx.com.adultenglish.utils.FormatUtils;

/**
 * 我的课程订单 适配器
 */
public class MyCourseOrderListAdapter extends RecyclerView.Adapter<MyCourseOrderListAdapter.ViewHolder> {

    /**
     * The caller's list; the host refills it in place and then notifies.
     */
    private List<MyOrderListBean> mList = new ArrayList<>();
    private Context mContext;
    /**
     * Optional; while it is null, taps on pay and review do nothing.
     */
    private ComponentListener mListener;

    public MyCourseOrderListAdapter(Context context, List<MyOrderListBean> list) {
        this.mContext = context;
        // Keeps the caller's list itself instead of a copy, replacing the empty list the field
        // started with; a null list makes getItemCount return 0.
        this.mList = list;
    }

    public List<MyOrderListBean> getDataList() {
        // The same list object the host passed in.
        return mList;
    }

    public void setComponentListener(ComponentListener listener) {
        this.mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.recycler_item_my_course_order_list, parent, false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        //订单编号
        holder.orderId.setText("订单编号：" + mList.get(position).getSerialNo());
        //订单金额
        if (mList.get(position).getOsType() == 1 || mList.get(position).getOsType() == 3) {
            // osType 1 or 3 gets the ¥ prefix, 2 gets the 币 prefix, and any other value shows the
            // formatted amount with no prefix.
            holder.orderPrice.setText("¥" + FormatUtils.priceFormat(mList.get(position).getMoney()));
        } else if (mList.get(position).getOsType() == 2) {
            holder.orderPrice.setText("币" + FormatUtils.priceFormat(mList.get(position).getMoney()));
        } else {
            holder.orderPrice.setText(FormatUtils.priceFormat(mList.get(position).getMoney()));
        }

        //获取课程信息
        if (mList.get(position).getDto() == null) {
            // With no course detail the whole info block is hidden; title keeps the text it had
            // before, but that text is out of sight.
            holder.courseOrderInfo.setVisibility(View.GONE);
        } else {
            holder.courseOrderInfo.setVisibility(View.VISIBLE);
            //课程名称
            holder.title.setText(mList.get(position).getDto().getCname());
        }
        //订单状态：0、2.待付款；1.已付款；3.已退款；
        if (mList.get(position).getStatus() == 0 || mList.get(position).getStatus() == 2) {
            // Every status branch sets all four action views, so a recycled row never keeps the
            // buttons of the order it showed before.
            holder.tvPayed.setVisibility(View.GONE);
            holder.tvPayBack.setVisibility(View.GONE);
            holder.tvComment.setVisibility(View.GONE);
            holder.toPay.setVisibility(View.VISIBLE);
            // A listener is attached only in the branch that shows its view; a hidden button may
            // keep an older listener, but a GONE view cannot be tapped.
            holder.toPay.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onItemClick(position);
                }
            });
            holder.moneyType.setText("待付金额：");
        } else if (mList.get(position).getStatus() == 1) {
            holder.tvPayed.setVisibility(View.VISIBLE);
            holder.tvPayBack.setVisibility(View.GONE);
            holder.toPay.setVisibility(View.GONE);
            // A paid course order can be reviewed.
            holder.tvComment.setVisibility(View.VISIBLE);
            holder.tvComment.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onPublishCommentClick(position);
                }
            });
            // Each branch also sets the amount label, so the label always matches the status being
            // shown.
            holder.moneyType.setText("实付金额：");
        } else if (mList.get(position).getStatus() == 3) {
            holder.tvPayed.setVisibility(View.GONE);
            holder.toPay.setVisibility(View.GONE);
            holder.tvComment.setVisibility(View.GONE);
            holder.tvPayBack.setVisibility(View.VISIBLE);
            // Refunded orders show only the refunded marker, with no button to tap.
            holder.moneyType.setText("已退款：");
        } else {
            holder.tvPayed.setVisibility(View.GONE);
            holder.toPay.setVisibility(View.GONE);
            holder.tvPayBack.setVisibility(View.GONE);
            holder.tvComment.setVisibility(View.GONE);
            // A status outside 0 to 3 hides every marker and button and shows only a neutral
            // amount label.
            holder.moneyType.setText("金额：");
        }
    }

    @Override
    public int getItemCount() {
        // Guards the null list the constructor accepts, returning 0 so no row is bound.
        return mList != null && !mList.isEmpty() ? mList.size() : 0;
    }

    /**
     * Caches the row's views; the order item layout must define every id looked up below.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        //订单编号
        private TextView orderId;
        //订单金额
        private TextView orderPrice;
        private TextView moneyType;
        private LinearLayout courseOrderInfo;
        //课程名称
        private TextView title;
        //已支付
        private TextView tvPayed;
        //去支付
        private TextView toPay;
        //已退款
        private TextView tvPayBack;
        //去评价
        private TextView tvComment;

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
            tvComment = itemView.findViewById(R.id.tv_comment);
        }
    }

    /**
     * onItemClick: the pay button of an unpaid order. onPublishCommentClick: the review button of a
     * paid one.
     */
    public interface ComponentListener {
        void onItemClick(int position);

        void onPublishCommentClick(int position);
    }
}
