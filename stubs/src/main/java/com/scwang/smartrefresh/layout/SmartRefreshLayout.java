// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): the 1.x name of the
// pull-to-refresh layout, handing all of its work on to the served 2.x kernel
// (com.scwang.smart.refresh.layout.SmartRefreshLayout). The kernel comes without any header or
// footer, so this gives it a plain one of each: a spinner while refreshing or loading more, and a
// line of text once there is no more data.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class SmartRefreshLayout extends com.scwang.smart.refresh.layout.SmartRefreshLayout
        implements RefreshLayout {

    static {
        if (sHeaderCreator == null) {
            setDefaultRefreshHeaderCreator((context, layout) -> new SpinnerHeader(context));
        }
        if (sFooterCreator == null) {
            setDefaultRefreshFooterCreator((context, layout) -> new SpinnerFooter(context));
        }
    }

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A spinner, centred, shown while the header or footer is out. */
    private static class SpinnerComponent extends SimpleComponent {
        final ProgressBar spinner;
        final TextView text;

        SpinnerComponent(Context context) {
            super(context, null, 0);
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                    context.getResources().getDisplayMetrics());
            setMinimumHeight(height);
            setGravity(Gravity.CENTER);
            spinner = new ProgressBar(context);
            addView(spinner, new LayoutParams(height / 2, height / 2));
            text = new TextView(context);
            text.setVisibility(View.GONE);
            addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private static class SpinnerHeader extends SpinnerComponent implements RefreshHeader {
        SpinnerHeader(Context context) {
            super(context);
        }
    }

    private static class SpinnerFooter extends SpinnerComponent implements RefreshFooter {
        SpinnerFooter(Context context) {
            super(context);
            text.setText("没有更多数据了");
        }

        @Override
        public boolean setNoMoreData(boolean noMoreData) {
            spinner.setVisibility(noMoreData ? View.GONE : View.VISIBLE);
            text.setVisibility(noMoreData ? View.VISIBLE : View.GONE);
            return true;
        }
    }
}
