package rzx.com.adultenglish.base;

/**
 * Fragment for ViewPager pages: loadNetData runs the first time the page is both shown and has
 * its view, whichever of the two comes first (setUserVisibleHint from the pager adapter, or
 * show() on a hidden fragment). It runs again after the view has been destroyed and re-created.
 */
public abstract class LazyBaseFragment extends BaseFragment {

    private boolean isViewCreated = false;
    private boolean isDataLoaded = false;

    @Override
    void onViewReady() {
        isViewCreated = true;
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            lazyLoad();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            lazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        isViewCreated = false;
        isDataLoaded = false;
        super.onDestroyView();
    }

    private void lazyLoad() {
        if (isViewCreated && !isDataLoaded && getUserVisibleHint() && !isHidden()) {
            isDataLoaded = true;
            loadNetData();
        }
    }

    /**
     * True once the first load for the current view has run (and the view still exists), so
     * callers may reload without touching views that are not there.
     */
    public boolean isHaveData() {
        return isDataLoaded;
    }
}
