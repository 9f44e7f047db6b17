/*
 * Shows the user's uploaded files in a RecyclerView. Each row has the file name, the formatted
 * creation time or "无", an icon chosen from the file type, and a delete button. Unlike the other
 * list adapters in this package, it copies the given rows into a list of its own. A row click
 * passes the bean to a ResListener, and a confirmed delete passes the file id. The adapter itself
 * never removes a row.
 */
package rzx.com.adultenglish.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.bean.MyResBean;

public class MyResListAdapter extends RecyclerView.Adapter<MyResListAdapter.ViewHolder> {

    /**
     * Owned by the adapter: the constructor and addData copy elements in, so later changes to the
     * caller's list are not seen here.
     */
    private List<MyResBean> mList = new ArrayList<>();
    private Context mContext;
    private ResListener mResListener;
    /**
     * Formats creation times as a four-digit year, two-digit month and day, then hours on a
     * 24-hour clock, minutes and seconds.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public MyResListAdapter(Context context, List<MyResBean> list) {
        this.mContext = context;
        this.mList.addAll(list);
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<MyResBean> getDataList() {
        return mList;
    }

    public void addData(List<MyResBean> list) {
        this.mList.addAll(list);
    }

    public void clearData() {
        if (!mList.isEmpty()) {
            mList.clear();
        }
    }

    /**
     * The argument must be a different list from getDataList(), because the backing list is
     * cleared before the argument's elements are added.
     */
    public void resetDataList(List<MyResBean> list) {
        clearData();
        addData(list);
    }

    public void setResListener(ResListener resListener) {
        mResListener = resListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.recycler_item_my_res_list, parent, false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tvTitle.setText(mList.get(position).getFilename());     //文件标题
        // A null creation time shows "无" and never reaches sdf.format.
        holder.tvDate.setText((mList.get(position).getCreatetime() != null) ? sdf.format(mList.get(position).getCreatetime()) : "无");
        // Matching lowercases the type and compares it with the dot included. So ".DOCX" gets the
        // Word icon, while "docx" without a dot, or an unlisted type such as ".mp3", falls through
        // to the default icon.
        if (TextUtils.isEmpty(mList.get(position).getFiletype())) {
            holder.ivType.setImageResource(R.drawable.icon_file_default);
        } else if (".doc".equals(mList.get(position).getFiletype().toLowerCase())
                || ".docx".equals(mList.get(position).getFiletype().toLowerCase())) {
            holder.ivType.setImageResource(R.drawable.icon_file_word);
        } else if (".ppt".equals(mList.get(position).getFiletype().toLowerCase())
                || ".pptx".equals(mList.get(position).getFiletype().toLowerCase())) {
            holder.ivType.setImageResource(R.drawable.icon_file_ppt);
        } else if (".pdf".equals(mList.get(position).getFiletype().toLowerCase())) {
            holder.ivType.setImageResource(R.drawable.icon_file_pdf);
        } else if (".mp4".equals(mList.get(position).getFiletype().toLowerCase())) {
            holder.ivType.setImageResource(R.drawable.icon_file_video);
        } else if (".png".equals(mList.get(position).getFiletype().toLowerCase())) {
            holder.ivType.setImageResource(R.drawable.icon_file_png);
        } else if (".jpg".equals(mList.get(position).getFiletype().toLowerCase()) || ".jpeg".equals(mList.get(position).getFiletype().toLowerCase())) {
            holder.ivType.setImageResource(R.drawable.icon_file_jpg);
        } else {
            holder.ivType.setImageResource(R.drawable.icon_file_default);
        }

        // The bean is read when the click happens, using the position captured at bind time.
        holder.root.setOnClickListener(v -> {
            if (mResListener != null) {
                mResListener.onItemClick(mList.get(position));
            }
        });

        //删除按键
        holder.ivDel.setOnClickListener(v -> new AlertDialog.Builder(mContext).setTitle("提示").setMessage("确认删除文件" + mList.get(position).getFilename() + "吗？").setCancelable(false)
                .setNegativeButton("再想想", (dialog, which) -> dialog.dismiss())
                .setPositiveButton("确认删除", (dialog, which) -> {
                    // setCancelable(false) means a back press or an outside tap cannot close the
                    // dialog, so only these two buttons close it. Confirming only hands the file
                    // id to the listener and leaves mList unchanged.
                    dialog.dismiss();
                    if (mResListener != null) {
                        mResListener.onDelClick(mList.get(position).getId());
                    }

                }).show());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Callback for row actions: onDelClick receives the id of a file the user confirmed for
     * deletion, and onItemClick the whole bean of a tapped row.
     */
    public interface ResListener {
        void onDelClick(Long resID);

        void onItemClick(MyResBean bean);
    }

    /**
     * Caches the row's views, looking each one up by id once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout root;
        TextView tvTitle;
        TextView tvDate;
        ImageView ivType;
        ImageView ivDel;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.root);
            ivType = itemView.findViewById(R.id.iv_type);
            ivDel = itemView.findViewById(R.id.iv_del);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvDate = itemView.findViewById(R.id.tv_date);
        }
    }
}
