/*
 * Shows a numbered grid of cells, one per wrong-book item, inflating grid_item_test_sheet and
 * recycling each cell through a holder stored as the view tag. Each cell's look depends only on
 * its position: it shows the 1-based number in blue at image level 0. The item data is reached
 * only through getItem.
 */
package rzx.com.adultenglish.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.bean.PaperPraxisWrongBookBean;

public class TestSheetWrongBookAdapter extends BaseAdapter {

    private Context mContext;
    public List<PaperPraxisWrongBookBean.ContentBean> mList;

    public TestSheetWrongBookAdapter(Context mContext, List<PaperPraxisWrongBookBean.ContentBean> list) {
        this.mContext = mContext;
        this.mList = list;
    }

    @Override
    public int getCount() {
        // The list must be non-null. An empty list yields 0 cells.
        if (!mList.isEmpty()) {
            return mList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the holder type declared in TestSheetExpandableListViewAdapter, which has the
        // ivResult and childNo views this cell needs.
        TestSheetExpandableListViewAdapter.ChildGridViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.grid_item_test_sheet, parent, false);
            holder = new TestSheetExpandableListViewAdapter.ChildGridViewHolder();
            holder.ivResult = (ImageView) convertView.findViewById(R.id.iv_result);
            holder.childNo = (TextView) convertView.findViewById(R.id.tv_position);
            convertView.setTag(holder);
        } else {
            holder = (TestSheetExpandableListViewAdapter.ChildGridViewHolder) convertView.getTag();
        }
        // Cells count from 1, so position 0 shows "1" and position 4 shows "5".
        holder.childNo.setText(position + 1 + "");
        // The image level and the text colour are both set on every call, so a recycled cell does
        // not keep another cell's state.
        holder.ivResult.setImageLevel(0);
        holder.childNo.setTextColor(mContext.getResources().getColor(R.color.colorBlue));
        return convertView;
    }
}
