/*
 * Connects MyFeedbackDetailActivity's six view fields, including the FitHeightRecyclerView that
 * holds the reply list, to its layout and clears them again on unbind.
 */
package rzx.com.adultenglish.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.widget.FitHeightRecyclerView;

public class MyFeedbackDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set until unbind and null afterwards, which makes a repeated unbind throw.
   */
  private MyFeedbackDetailActivity target;

  @UiThread
  public MyFeedbackDetailActivity_ViewBinding(MyFeedbackDetailActivity target) {
    // With no root given, the window's decor view is the search root, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyFeedbackDetailActivity_ViewBinding(MyFeedbackDetailActivity target, View source) {
    this.target = target;

    // Each view is required: a missing id, or a view that is not of the named type, throws with
    // the quoted field name in the message. The reply list must therefore be a
    // FitHeightRecyclerView in the layout.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", LinearLayout.class);
    target.tvFeedbackType = Utils.findRequiredViewAsType(source, R.id.tv_feedback_type, "field 'tvFeedbackType'", TextView.class);
    target.tvFeedbackContent = Utils.findRequiredViewAsType(source, R.id.tv_feedback_content, "field 'tvFeedbackContent'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", FitHeightRecyclerView.class);
    target.tvNoDataTip = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoDataTip'", TextView.class);
  }

  @Override
  public void unbind() {
    MyFeedbackDetailActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the views be released. The activity must not use them after this
    // point.
    target.toolbar = null;
    target.root = null;
    target.tvFeedbackType = null;
    target.tvFeedbackContent = null;
    target.recyclerView = null;
    target.tvNoDataTip = null;
  }
}
