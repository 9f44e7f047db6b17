/*
 * Fills a grid of numbered answer-sheet cells, one per PaperPraxisAdaptBean.ContentBean. It reuses
 * the cell holder class and layout of TestSheetExpandableListViewAdapter. Every cell gets image
 * level 0 and blue text whatever its item holds, so cells differ only by their 1-based number.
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
import rzx.com.adultenglish.bean.PaperPraxisAdaptBean;

public class TestSheetAdaptAdapter extends BaseAdapter {

    public List<PaperPraxisAdaptBean.ContentBean> mList;
    private Context mContext;

    public TestSheetAdaptAdapter(Context mContext, List<PaperPraxisAdaptBean.ContentBean> mDatas) {
        this.mContext = mContext;
        this.mList = mDatas;
    }

    @Override
    public int getCount() {
        // The list must be non-null, since isEmpty is called on it directly; an empty list gives
        // zero cells.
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
        // A holder is made once per inflated cell and stored as the view's tag, so a recycled
        // convertView skips the view lookups.
        TestSheetExpandableListViewAdapter.ChildGridViewHolder childGridViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.grid_item_test_sheet, parent, false);
            childGridViewHolder = new TestSheetExpandableListViewAdapter.ChildGridViewHolder();
            childGridViewHolder.ivResult = (ImageView) convertView.findViewById(R.id.iv_result);
            childGridViewHolder.childNo = (TextView) convertView.findViewById(R.id.tv_position);
            convertView.setTag(childGridViewHolder);
        } else {
            childGridViewHolder = (TestSheetExpandableListViewAdapter.ChildGridViewHolder) convertView.getTag();
        }
        // Numbers are 1-based, so position 0 shows "1".
        childGridViewHolder.childNo.setText((position + 1) + "");
        childGridViewHolder.ivResult.setImageLevel(0);
        childGridViewHolder.childNo.setTextColor(mContext.getResources().getColor(R.color.colorBlue));
        return convertView;
    }
}
