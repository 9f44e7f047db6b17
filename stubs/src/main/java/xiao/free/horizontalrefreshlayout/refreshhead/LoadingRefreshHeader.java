// Stand-in for the HorizontalRefreshLayout library (xiao.free.horizontalrefreshlayout): the view
// shown at the pulled end while a horizontal refresh runs - a spinner.
package xiao.free.horizontalrefreshlayout.refreshhead;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class LoadingRefreshHeader extends FrameLayout {

    public LoadingRefreshHeader(Context context) {
        super(context);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32,
                context.getResources().getDisplayMetrics());
        addView(new ProgressBar(context), new LayoutParams(size, size, Gravity.CENTER));
    }
}
