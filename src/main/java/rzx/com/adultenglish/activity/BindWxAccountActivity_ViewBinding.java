/*
 * Connects the activity's annotated view fields to views found under a root view. Clicks on the
 * bind row and the save button are sent to the activity's onClick through debouncing listeners.
 * unbind reverses this: it clears the fields and listeners and rejects a second call.
 */
package rzx.com.adultenglish.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rzx.com.adultenglish.R;

public class BindWxAccountActivity_ViewBinding implements Unbinder {
  private BindWxAccountActivity target;

  private View layoutBindWxView;

  private View tvSaveInfoView;

  public BindWxAccountActivity_ViewBinding(BindWxAccountActivity target) {
    // Uses the activity window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  public BindWxAccountActivity_ViewBinding(final BindWxAccountActivity target, View source) {
    this.target = target;

    // The lookup throws when the id is absent or the view has another type. The quoted text names
    // the field in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.etRealName = Utils.findRequiredViewAsType(source, R.id.et_real_name, "field 'etRealName'", EditText.class);
    View view;
    // This view serves both a field and a click method, so it is looked up once, cast separately,
    // and kept so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.layout_bind_wx, "field 'layoutBindWx' and method 'onClick'");
    target.layoutBindWx = Utils.castView(view, R.id.layout_bind_wx, "field 'layoutBindWx'", LinearLayout.class);
    layoutBindWxView = view;
    // The debouncing listener drops rapid repeated clicks before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvBindStatus = Utils.findRequiredViewAsType(source, R.id.tv_bind_status, "field 'tvBindStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_save_info, "field 'tvSaveInfo' and method 'onClick'");
    target.tvSaveInfo = Utils.castView(view, R.id.tv_save_info, "field 'tvSaveInfo'", TextView.class);
    tvSaveInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    BindWxAccountActivity target = this.target;
    // target is nulled first, so a second unbind call fails here instead of clearing things twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.etRealName = null;
    target.layoutBindWx = null;
    target.tvBindStatus = null;
    target.tvSaveInfo = null;

    // Removing the listeners means the retained views no longer hold a reference back to the
    // activity.
    layoutBindWxView.setOnClickListener(null);
    layoutBindWxView = null;
    tvSaveInfoView.setOnClickListener(null);
    tvSaveInfoView = null;
  }
}
