/*
 * Lazy-loading fragment base that adds one abstract hook, refreshData, which every subclass must
 * implement.
 */
package rzx.com.adultenglish.base;

public abstract class MyOrderLazyBaseFragment extends LazyBaseFragment {


    public abstract void refreshData();
}
