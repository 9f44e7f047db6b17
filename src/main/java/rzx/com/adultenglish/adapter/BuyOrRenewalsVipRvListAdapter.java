/*
 * Shows VIP plans as list rows, each with the plan name, a price labelled by plan length and a buy
 * button. Taps go to one VipBuyListener, which gets the row position. The adapter keeps its own
 * copy of the plans: the constructor and resetDataList copy the elements into mList. Later changes
 * to the caller's list only show after another resetDataList call followed by
 * notifyDataSetChanged.
 */
package rzx.com.adultenglish.adapter;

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
import rzx.com.adultenglish.bean.VipBean;
import rzx.com.adultenglish.utils.FormatUtils;

/**
 * VIP plans of a course to buy or renew: name, price per period and a buy button. The row reports
 * onVipInfoClick and the button onBuyClick.
 */
public class BuyOrRenewalsVipRvListAdapter extends RecyclerView.Adapter<BuyOrRenewalsVipRvListAdapter.ViewHolder> {

    private Context mContext;
    /**
     * This adapter owns the list and fills it only by copying elements, so getDataList returns
     * this list, not the caller's. The positions sent to VipBuyListener index into it.
     */
    private List<VipBean> mList = new ArrayList<>();
    private VipBuyListener mVipBuyListener;

    public BuyOrRenewalsVipRvListAdapter(Context context, List<VipBean> list) {
        this.mContext = context;
        this.mList.addAll(list);
    }

    /**
     * Clears and refills without notifying; the caller calls notifyDataSetChanged.
     */
    public void resetDataList(List<VipBean> list) {
        if (!mList.isEmpty()) {
            mList.clear();
        }
        // Pass a list other than getDataList() itself: the clear above would empty that same
        // object first, and nothing would be added back.
        mList.addAll(list);
    }

    public List<VipBean> getDataList() {
        return mList;
    }

    public void setVipBuyListener(VipBuyListener vipBuyListener) {
        mVipBuyListener = vipBuyListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_buy_or_renewals_vip, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        VipBean bean = mList.get(position);
        // The lambda captures the position from bind time, so a tap reports the index the row had
        // when it was last bound.
        holder.root.setOnClickListener(view -> {
            if (mVipBuyListener != null) {
                mVipBuyListener.onVipInfoClick(position);
            }
        });
        holder.tvName.setText(bean.getName());
        String timeStr;
        // Periods 1, 3, 6 and 12 get named card labels, as in the VIP centre. Any other count
        // shows as months.
        switch (bean.getPeriod()) {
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
                // For example, a period of 24 gives the label "24个月", so the price line ends in
                // "元/24个月".
                timeStr = bean.getPeriod() + "个月";
                break;
        }
        // The Android discount price is used when set, otherwise the regular Android price.
        holder.tvPrice.setText(FormatUtils.priceFormat((bean.getAndroidDiscountPrice() != null
                ? bean.getAndroidDiscountPrice() : bean.getAndroidPrice()).doubleValue()) + "元/" + timeStr);
        // The buy button has its own click listener, so a tap on it reports onBuyClick and does
        // not also fire the row's onVipInfoClick.
        holder.tvBuy.setOnClickListener(v -> {
            if (mVipBuyListener != null) {
                mVipBuyListener.onBuyClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Finds the four views once per inflated row, so binding only sets text and listeners.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout root;
        TextView tvName;
        TextView tvPrice;
        TextView tvBuy;

        public ViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.root);
            tvName = itemView.findViewById(R.id.tv_name);
            tvPrice = itemView.findViewById(R.id.tv_price);
            tvBuy = itemView.findViewById(R.id.tv_buy);
        }
    }

    /**
     * Both callbacks receive the adapter position of the tapped row, which is an index into
     * getDataList().
     */
    public interface VipBuyListener {
        void onBuyClick(int position);

        void onVipInfoClick(int position);
    }
}
