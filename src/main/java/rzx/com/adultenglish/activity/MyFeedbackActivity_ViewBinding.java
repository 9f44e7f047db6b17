/*
 * Connects MyFeedbackActivity's four view fields to the views in its layout and clears them again
 * on unbind.
 */
package rzx.com.adultenglish.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import rzx.com.adultenglish.R;

public class MyFeedbackActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity between binding and unbind. A null value means unbind already ran.
   */
  private MyFeedbackActivity target;

  @UiThread
  public MyFeedbackActivity_ViewBinding(MyFeedbackActivity target) {
    // With no root given, the window's decor view is searched, so the content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyFeedbackActivity_ViewBinding(MyFeedbackActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id, or a view of another type, throws, and the quoted
    // field name appears in the message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tvNoDataTip = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoDataTip'", TextView.class);
  }

  @Override
  public void unbind() {
    MyFeedbackActivity target = this.target;
    // A second unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the views be released with the activity.
    target.toolbar = null;
    target.smartRefreshLayout = null;
    target.recyclerView = null;
    target.tvNoDataTip = null;
  }
}
