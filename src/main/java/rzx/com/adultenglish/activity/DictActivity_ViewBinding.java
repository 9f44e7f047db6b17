/*
 * Wires a DictActivity to its views: each view field is looked up by id in a source view and cast
 * to its field type, and the back and delete views get debounced click listeners that both call
 * the activity's onClick. The one-argument constructor uses the window's decor view as the source.
 * unbind nulls the activity's fields and removes both listeners.
 */
package rzx.com.adultenglish.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import rzx.com.adultenglish.R;

public class DictActivity_ViewBinding implements Unbinder {
  private DictActivity target;

  /**
   * Kept only so unbind can remove the click listener from the delete view.
   */
  private View view2131362119;

  private View view2131362112;

  public DictActivity_ViewBinding(DictActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DictActivity_ViewBinding(final DictActivity target, View source) {
    this.target = target;

    View view;
    target.et = Utils.findRequiredViewAsType(source, R.id.et, "field 'et'", EditText.class);
    // Looked up once and used both as the ivDelete field and as the click target.
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onClick'");
    target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    view2131362119 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tvNoDataTip = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoDataTip'", TextView.class);
    // The back view is not stored on the activity; it only gets a click listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view2131362112 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DictActivity target = this.target;
    // A second unbind fails because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et = null;
    target.ivDelete = null;
    target.smartRefreshLayout = null;
    target.recyclerView = null;
    target.tvNoDataTip = null;

    view2131362119.setOnClickListener(null);
    view2131362119 = null;
    view2131362112.setOnClickListener(null);
    view2131362112 = null;
  }
}
