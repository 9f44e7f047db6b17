package rzx.com.adultenglish.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that takes the full height of its items, for use inside a ScrollView or a list.
 */
public class FitHeightGridView extends GridView {

    public FitHeightGridView(Context context) {
        super(context);
    }

    public FitHeightGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FitHeightGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
