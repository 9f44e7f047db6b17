/*
 * Binds points records to rows showing a remark, a formatted time and a signed amount whose colour
 * depends on its sign. Rows take no taps. Entries are copied into the adapter's own list; addData
 * appends a page and resetDataList replaces everything.
 */
package rzx.com.adultenglish.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.graphics.Color;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.bean.MyIntegralListBean;
import rzx.com.adultenglish.utils.FormatUtils;

/**
 * Points records: what the points were for, when, and the signed amount. It owns its own list, so callers change the shown data only through the methods below;
 * none of them notify the view, so the caller must trigger a redraw.
 */
public class MyIntegralListAdapter extends RecyclerView.Adapter<MyIntegralListAdapter.ViewHolder> {

    Context mContext;
    List<MyIntegralListBean> mList = new ArrayList<>();

    public MyIntegralListAdapter(Context ctx, List<MyIntegralListBean> list) {
        this.mContext = ctx;
        // list must not be null, because addAll reads it.
        this.mList.addAll(list);
    }

    public List<MyIntegralListBean> getDataList() {
        return mList;
    }

    public void addData(List<MyIntegralListBean> list) {
        mList.addAll(list);
    }

    public void clearData() {
        if (!mList.isEmpty())
            mList.clear();
    }

    public void resetDataList(List<MyIntegralListBean> list) {
        clearData();
        // Clear then add leaves only the new entries, so a refresh does not stack on top of old
        // pages.
        addData(list);
    }

    /**
     * Holds the three text views of a record row; the item layout must define each of these ids.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvRemark;
        TextView tvTime;
        TextView tvIntegral;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvRemark = itemView.findViewById(R.id.tv_remark);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvIntegral = itemView.findViewById(R.id.tv_integral);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_my_integral_list, viewGroup, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // A missing remark or time shows "-" instead of a blank, so every row keeps its shape.
        viewHolder.tvRemark.setText(!TextUtils.isEmpty(mList.get(i).getRemark()) ? mList.get(i).getRemark() : "-");
        viewHolder.tvTime.setText(mList.get(i).getCreateTime() != null ? FormatUtils.dateFormat(mList.get(i).getCreateTime()) : "-");
        // Earned points show as "+10", spent ones as "-10".
        int integral = mList.get(i).getIntegral();
        // Only positive values get a "+" added; negatives already carry "-" from String.valueOf,
        // and 0 shows as plain "0".
        viewHolder.tvIntegral.setText(integral > 0 ? "+" + integral : String.valueOf(integral));
        // The colour split is at >= 0, so a zero record takes the same colour as +10, while -5
        // takes the other one.
        viewHolder.tvIntegral.setTextColor(integral >= 0 ? Color.parseColor("#FF6A00") : Color.parseColor("#333333"));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
