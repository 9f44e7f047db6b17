/*
 * Butter Knife binding for WordTableFragment: the constructor looks up the refresh layout and the
 * list in the fragment's view by id and stores them in its fields, and unbind sets them back to
 * null.
 */
package rzx.com.adultenglish.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rzx.com.adultenglish.R;

import xiao.free.horizontalrefreshlayout.HorizontalRefreshLayout;

public class WordTableFragment_ViewBinding implements Unbinder {
  private WordTableFragment target;

  @UiThread
  public WordTableFragment_ViewBinding(WordTableFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has a different type.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", HorizontalRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    WordTableFragment target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
  }
}
