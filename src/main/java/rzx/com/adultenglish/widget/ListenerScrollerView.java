/*
 * Extends ScrollView so any number of listeners can follow its scroll position. Each listener
 * added through addOnScrollChangedListener is called from the framework's onScrollChanged hook, in
 * the order it was added, with the new and previous offsets.
 */
package rzx.com.adultenglish.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * ScrollView that reports every scroll change to its listeners (the scroll-driven toolbar fade).
 */
public class ListenerScrollerView extends ScrollView {

    public interface OnScrollChangedListener {
        void onScrollChanged(ListenerScrollerView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }

    private final List<OnScrollChangedListener> mListeners = new ArrayList<>();

    public ListenerScrollerView(Context context) {
        super(context);
    }

    public ListenerScrollerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListenerScrollerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addOnScrollChangedListener(OnScrollChangedListener listener) {
        // Null and an already registered listener are ignored, so no listener is called twice for
        // one change.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Loops over a copy, so a listener that adds another during its callback raises no
        // ConcurrentModificationException; the new one is first called on the next change.
        for (OnScrollChangedListener listener : new ArrayList<>(mListeners)) {
            listener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }
}
