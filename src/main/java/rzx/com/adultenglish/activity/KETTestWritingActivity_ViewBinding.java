/*
 * Binds the views of a KETTestWritingActivity layout to that activity's fields and routes taps on
 * six of them to the activity's single onClick method. The constructor does every lookup and
 * listener hookup in one pass, and ButterKnife's Utils helpers throw if a required id is missing
 * or has the wrong view type. unbind reverses this: it nulls the activity's fields and detaches
 * the listeners, and it may run only once per binding. The six View fields keep the clickable
 * views so unbind can still reach them after the activity's own fields are cleared.
 */
package rzx.com.adultenglish.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rzx.com.adultenglish.R;

public class KETTestWritingActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in. unbind sets this to null, and that null is how a
   * second unbind call is detected.
   */
  private KETTestWritingActivity target;

  /**
   * This and the five View fields below hold the clickable views separately from the activity's
   * fields, so unbind can remove their listeners even after target.ivFav and the others have been
   * set to null.
   */
  private View ivFavView;

  private View ivConfigView;

  private View ivArrowView;

  private View tvKnowPointView;

  private View tvSubmitView;

  private View tvNextView;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be in place. Otherwise the required lookups below find nothing and throw.
   */
  public KETTestWritingActivity_ViewBinding(KETTestWritingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public KETTestWritingActivity_ViewBinding(final KETTestWritingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType both finds and casts the view. The quoted description names the field
    // in the exception that is thrown when the id is absent or the view has another type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // Clickable views are first fetched as a plain View and then cast. The same reference fills
    // the field, is kept in ivFavView and receives the listener, and the description names both
    // the field and the onClick method for error messages.
    view = Utils.findRequiredView(source, R.id.iv_fav, "field 'ivFav' and method 'onClick'");
    target.ivFav = Utils.castView(view, R.id.iv_fav, "field 'ivFav'", ImageView.class);
    ivFavView = view;
    // ButterKnife's debouncing listener ignores further clicks on bound views until it re-enables
    // itself on the main thread, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six listeners call the same target.onClick, so the activity has to tell the taps
        // apart by the view p0 it receives, for example by its id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_config, "field 'ivConfig' and method 'onClick'");
    target.ivConfig = Utils.castView(view, R.id.iv_config, "field 'ivConfig'", ImageView.class);
    ivConfigView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_arrow, "field 'ivArrow' and method 'onClick'");
    target.ivArrow = Utils.castView(view, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
    ivArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Containers and display-only views get only a field binding and no listener, so unbind only
    // has to null them.
    target.ll_taskBar = Utils.findRequiredViewAsType(source, R.id.ll_task_bar, "field 'll_taskBar'", LinearLayout.class);
    target.ll_knowPoint = Utils.findRequiredViewAsType(source, R.id.ll_know_point, "field 'll_knowPoint'", LinearLayout.class);
    target.ll_masterProgress = Utils.findRequiredViewAsType(source, R.id.ll_master_progress, "field 'll_masterProgress'", LinearLayout.class);
    target.ll_workload = Utils.findRequiredViewAsType(source, R.id.ll_workload, "field 'll_workload'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_know_point, "field 'tv_knowPoint' and method 'onClick'");
    target.tv_knowPoint = Utils.castView(view, R.id.tv_know_point, "field 'tv_knowPoint'", TextView.class);
    tvKnowPointView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_masterProgress = Utils.findRequiredViewAsType(source, R.id.tv_master_progress, "field 'tv_masterProgress'", TextView.class);
    target.tv_workload = Utils.findRequiredViewAsType(source, R.id.tv_workload, "field 'tv_workload'", TextView.class);
    target.pb_masterProgress = Utils.findRequiredViewAsType(source, R.id.pb_master_progress, "field 'pb_masterProgress'", ProgressBar.class);
    // ll_operate is bound to R.id.layout_operate and cast to RelativeLayout, so the view with that
    // id must be a RelativeLayout or the cast throws.
    target.ll_operate = Utils.findRequiredViewAsType(source, R.id.layout_operate, "field 'll_operate'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onClick'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    tvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onClick'");
    target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
    tvNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Reads the target into a local before clearing this.target, so the rest of the method can
    // still write the activity's fields.
    KETTestWritingActivity target = this.target;
    // A second unbind fails loudly instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the activity's references to its views.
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
    target.ll_operate = null;
    target.tvSubmit = null;
    target.tvNext = null;

    // Each kept view loses its listener, which captured target, and then the kept reference is
    // dropped. This loop of listener removal relies on the constructor having set all six fields.
    ivFavView.setOnClickListener(null);
    ivFavView = null;
    ivConfigView.setOnClickListener(null);
    ivConfigView = null;
    ivArrowView.setOnClickListener(null);
    ivArrowView = null;
    tvKnowPointView.setOnClickListener(null);
    tvKnowPointView = null;
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
    tvNextView.setOnClickListener(null);
    tvNextView = null;
  }
}
