/*
 * Measures the list as tall as all its items, so an enclosing scroll view does the scrolling.
 */
package rzx.com.adultenglish.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView that takes the full height of its items, for use inside a ScrollView.
 */
public class FitHeightRecyclerView extends RecyclerView {

    public FitHeightRecyclerView(Context context) {
        super(context);
    }

    public FitHeightRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FitHeightRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // MeasureSpec keeps the mode in the top two bits, so the size is shifted down to fit.
        // Because the height is not EXACTLY, the layout manager lays out every item while
        // measuring, and the view takes their total height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, expandSpec);
    }
}
