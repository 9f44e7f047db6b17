/*
 * Finds the activity's widgets under a root view by resource id, casts each to its expected type
 * and stores it in the activity's matching field. Six of these widgets also get a click listener,
 * and every listener forwards the click to the activity's single onClick method. The binding keeps
 * its own reference to each clickable view so that unbind can detach the listeners after the
 * activity's fields are cleared. unbind may run only once, because it nulls target and a second
 * call throws.
 */
package rzx.com.adultenglish.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rzx.com.adultenglish.R;

public class AdaptiveTestn21Activity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind, so a null value means the bindings are already
   * cleared.
   */
  private AdaptiveTestn21Activity target;

  /**
   * Kept apart from target.ivFav so unbind can still reach the view after that field is nulled.
   * The other five View fields work the same way.
   */
  private View ivFavView;

  private View ivConfigView;

  private View ivArrowView;

  private View tvKnowPointView;

  private View tvNextView;

  private View tvSubmitView;

  public AdaptiveTestn21Activity_ViewBinding(AdaptiveTestn21Activity target) {
    // Searches the window's decor view, so the activity's content view must be set before this
    // runs or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public AdaptiveTestn21Activity_ViewBinding(final AdaptiveTestn21Activity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // The view is looked up once and used for both the field and the listener. The description
    // string appears in the error raised if the id is absent or the view has the wrong type.
    view = Utils.findRequiredView(source, R.id.iv_fav, "field 'ivFav' and method 'onClick'");
    target.ivFav = Utils.castView(view, R.id.iv_fav, "field 'ivFav'", ImageView.class);
    ivFavView = view;
    // The debouncing listener ignores a click that arrives before the previous one is handled, so
    // rapid taps do not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All six listeners call the same method, so the activity must tell the widgets apart by
        // v's id.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_config, "field 'ivConfig' and method 'onClick'");
    target.ivConfig = Utils.castView(view, R.id.iv_config, "field 'ivConfig'", ImageView.class);
    ivConfigView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_arrow, "field 'ivArrow' and method 'onClick'");
    target.ivArrow = Utils.castView(view, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
    ivArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views without a click handler use findRequiredViewAsType, which does the lookup and the cast
    // in one call.
    target.ll_taskBar = Utils.findRequiredViewAsType(source, R.id.ll_task_bar, "field 'll_taskBar'", LinearLayout.class);
    target.ll_knowPoint = Utils.findRequiredViewAsType(source, R.id.ll_know_point, "field 'll_knowPoint'", LinearLayout.class);
    target.ll_masterProgress = Utils.findRequiredViewAsType(source, R.id.ll_master_progress, "field 'll_masterProgress'", LinearLayout.class);
    target.ll_workload = Utils.findRequiredViewAsType(source, R.id.ll_workload, "field 'll_workload'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_know_point, "field 'tv_knowPoint' and method 'onClick'");
    target.tv_knowPoint = Utils.castView(view, R.id.tv_know_point, "field 'tv_knowPoint'", TextView.class);
    tvKnowPointView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_masterProgress = Utils.findRequiredViewAsType(source, R.id.tv_master_progress, "field 'tv_masterProgress'", TextView.class);
    target.tv_workload = Utils.findRequiredViewAsType(source, R.id.tv_workload, "field 'tv_workload'", TextView.class);
    target.pb_masterProgress = Utils.findRequiredViewAsType(source, R.id.pb_master_progress, "field 'pb_masterProgress'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tv_next' and method 'onClick'");
    target.tv_next = Utils.castView(view, R.id.tv_next, "field 'tv_next'", TextView.class);
    tvNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tv_submit' and method 'onClick'");
    target.tv_submit = Utils.castView(view, R.id.tv_submit, "field 'tv_submit'", TextView.class);
    tvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    AdaptiveTestn21Activity target = this.target;
    // The guard makes a repeated unbind fail with a clear message.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the binding no longer refers to the activity even
    // while the rest of this method runs.
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
    target.ivFav = null;
    target.ivConfig = null;
    target.ivArrow = null;
    target.ll_taskBar = null;
    target.ll_knowPoint = null;
    target.ll_masterProgress = null;
    target.ll_workload = null;
    target.tv_knowPoint = null;
    target.tv_masterProgress = null;
    target.tv_workload = null;
    target.pb_masterProgress = null;
    target.tv_next = null;
    target.tv_submit = null;

    // Removing each listener drops the anonymous class that holds target, and then the binding's
    // own view reference is released.
    ivFavView.setOnClickListener(null);
    ivFavView = null;
    ivConfigView.setOnClickListener(null);
    ivConfigView = null;
    ivArrowView.setOnClickListener(null);
    ivArrowView = null;
    tvKnowPointView.setOnClickListener(null);
    tvKnowPointView = null;
    tvNextView.setOnClickListener(null);
    tvNextView = null;
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
  }
}
