/*
 * Connects ApplyOrgUserActivity's view fields and its onClick handler to the views under a root
 * view, and undoes that in unbind. Each id is looked up under the given source and must be present
 * with the expected type, or an exception names the field. The apply button gets a listener that
 * forwards to target.onClick. unbind clears every field and the listener, and a second call
 * throws.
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
import rzx.com.adultenglish.widget.FitHeightRecyclerView;

public class ApplyOrgUserActivity_ViewBinding implements Unbinder {
  private ApplyOrgUserActivity target;

  /**
   * Keeps the apply button so unbind can remove its listener.
   */
  private View view7f0a02f1;

  public ApplyOrgUserActivity_ViewBinding(ApplyOrgUserActivity target) {
    // Uses the activity window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public ApplyOrgUserActivity_ViewBinding(final ApplyOrgUserActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", LinearLayout.class);
    target.layout1 = Utils.findRequiredViewAsType(source, R.id.layout1, "field 'layout1'", LinearLayout.class);
    target.etMobileNum = Utils.findRequiredViewAsType(source, R.id.et_mobile_num, "field 'etMobileNum'", EditText.class);
    target.etApplyContent = Utils.findRequiredViewAsType(source, R.id.et_apply_content, "field 'etApplyContent'", EditText.class);
    target.layout2 = Utils.findRequiredViewAsType(source, R.id.layout2, "field 'layout2'", LinearLayout.class);
    target.layoutLjwwx = Utils.findRequiredViewAsType(source, R.id.layout_ljwwx, "field 'layoutLjwwx'", LinearLayout.class);
    target.tvApplyStatus = Utils.findRequiredViewAsType(source, R.id.tv_apply_status, "field 'tvApplyStatus'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", FitHeightRecyclerView.class);
    target.tvNoDataTip = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoDataTip'", TextView.class);
    // The text is only used in the error message if the apply button is missing.
    view = Utils.findRequiredView(source, R.id.tv_apply, "method 'onClick'");
    view7f0a02f1 = view;
    // The debouncing listener filters rapid repeated clicks, so a quick double tap on apply calls
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ApplyOrgUserActivity target = this.target;
    // Calling unbind a second time throws here, since target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.root = null;
    target.layout1 = null;
    target.etMobileNum = null;
    target.etApplyContent = null;
    target.layout2 = null;
    target.layoutLjwwx = null;
    target.tvApplyStatus = null;
    target.recyclerView = null;
    target.tvNoDataTip = null;

    // Clearing the listener drops the reference the anonymous listener holds to the activity.
    view7f0a02f1.setOnClickListener(null);
    view7f0a02f1 = null;
  }
}
