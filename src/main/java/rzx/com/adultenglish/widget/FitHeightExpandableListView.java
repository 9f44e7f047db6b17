/*
 * Measures the list as tall as all its groups and children, so an enclosing scroll view does the
 * scrolling.
 */
package rzx.com.adultenglish.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * ExpandableListView that takes the full height of its groups and children, for use inside a
 * ScrollView.
 */
public class FitHeightExpandableListView extends ExpandableListView {

    public FitHeightExpandableListView(Context context) {
        super(context);
    }

    public FitHeightExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FitHeightExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps the mode in the top two bits, so the size is shifted down to fit.
        // AT_MOST makes the list measure its rows and report their total height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
