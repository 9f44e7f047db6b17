/*
 * Connects AdaptiveTestAnalysisAdaptActivity to its layout. The constructor finds the required
 * views, fills the four @BindView fields and attaches click listeners on three ids that forward to
 * the activity's onClick. unbind clears those fields and listeners, and a second call throws. Of
 * the three clicked views only tv_next is also stored in a field; the activity looks up the other
 * two itself.
 */
package rzx.com.adultenglish.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rzx.com.adultenglish.R;

public class AdaptiveTestAnalysisAdaptActivity_ViewBinding implements Unbinder {
  private AdaptiveTestAnalysisAdaptActivity target;

  private View tvNextView;

  private View donePraxisNumView;

  private View knowPointView;

  /**
   * Uses the window's decor view as the root for every lookup.
   */
  public AdaptiveTestAnalysisAdaptActivity_ViewBinding(AdaptiveTestAnalysisAdaptActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AdaptiveTestAnalysisAdaptActivity_ViewBinding(final AdaptiveTestAnalysisAdaptActivity target,
      View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.ll_taskBar = Utils.findRequiredViewAsType(source, R.id.ll_task_bar, "field 'll_taskBar'", LinearLayout.class);
    // findRequiredView throws if the id is missing from the layout; the listener filters rapid
    // repeated clicks before calling onClick.
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onClick'");
    target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
    tvNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_donepraxisnum, "method 'onClick'");
    donePraxisNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_know_point, "method 'onClick'");
    knowPointView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AdaptiveTestAnalysisAdaptActivity target = this.target;
    // A null target marks bindings that were already cleared, so a second unbind fails instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.viewPager = null;
    target.ll_taskBar = null;
    target.tvNext = null;

    // Removing the listeners releases their references to the activity held by the views.
    tvNextView.setOnClickListener(null);
    tvNextView = null;
    donePraxisNumView.setOnClickListener(null);
    donePraxisNumView = null;
    knowPointView.setOnClickListener(null);
    knowPointView = null;
  }
}
