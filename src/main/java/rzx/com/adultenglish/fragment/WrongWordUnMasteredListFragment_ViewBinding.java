/*
 * Finds the three views of WrongWordUnMasteredListFragment in its root view, stores them in the
 * fragment's fields and sets them back to null on unbind.
 */
package rzx.com.adultenglish.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import rzx.com.adultenglish.R;

public class WrongWordUnMasteredListFragment_ViewBinding implements Unbinder {
    private WrongWordUnMasteredListFragment target;

    /**
     * Each lookup requires the id to exist and the view to have the given type; the quoted field
     * name is used in the failure message.
     */
    public WrongWordUnMasteredListFragment_ViewBinding(WrongWordUnMasteredListFragment target, View source) {
        this.target = target;

        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
        target.noDataTip = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'noDataTip'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        WrongWordUnMasteredListFragment target = this.target;
        // Target is nulled before the fields are cleared, so a second unbind call throws; after
        // unbind the fragment's view fields are null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.smartRefreshLayout = null;
        target.noDataTip = null;
        target.recyclerView = null;
    }
}
