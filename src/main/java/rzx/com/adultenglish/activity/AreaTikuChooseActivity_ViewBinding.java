/*
 * Connects AreaTikuChooseActivity to its layout: the constructor looks up each annotated view by
 * id, stores it in the activity's field, and sends clicks on the back icon and the save button to
 * the activity's onClick. unbind reverses this, clearing the fields and click listeners, and may
 * be called only once.
 */
package rzx.com.adultenglish.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.widget.FitHeightExpandableListView;
import rzx.com.adultenglish.widget.FitHeightRecyclerView;
import rzx.com.adultenglish.widget.ListenerScrollerView;

public class AreaTikuChooseActivity_ViewBinding implements Unbinder {
    private AreaTikuChooseActivity target;

    private View view1;
    private View view2;

    public AreaTikuChooseActivity_ViewBinding(AreaTikuChooseActivity target) {
        // Uses the window's decor view as the root for all lookups.
        this(target, target.getWindow().getDecorView());
    }

    public AreaTikuChooseActivity_ViewBinding(final AreaTikuChooseActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup is required, so a missing view or a view of the wrong type fails binding at
        // once instead of leaving a null field.
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ListenerScrollerView.class);
        target.layoutTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'layoutTop'", LinearLayout.class);
        target.rv1 = Utils.findRequiredViewAsType(source, R.id.rv1, "field 'rv1'", FitHeightRecyclerView.class);
        target.pb1 = Utils.findRequiredViewAsType(source, R.id.pb1, "field 'pb1'", ProgressBar.class);
        target.rv2 = Utils.findRequiredViewAsType(source, R.id.rv2, "field 'rv2'", FitHeightExpandableListView.class);
        target.pb2 = Utils.findRequiredViewAsType(source, R.id.pb2, "field 'pb2'", ProgressBar.class);
        view = Utils.findRequiredView(source, R.id.iv_actionbar_back, "method 'onClick'");
        // Kept so unbind can remove the listener later.
        view1 = view;
        // The debouncing listener drops rapid repeat clicks before they reach onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_save, "method 'onClick'");
        view2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        AreaTikuChooseActivity target = this.target;
        // Clearing target first makes a second unbind throw instead of silently repeating the
        // cleanup.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.scrollView = null;
        target.layoutTop = null;
        target.rv1 = null;
        target.pb1 = null;
        target.rv2 = null;
        target.pb2 = null;

        view1.setOnClickListener(null);
        view1 = null;
        view2.setOnClickListener(null);
        view2 = null;
    }
}
