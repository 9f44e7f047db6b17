/*
 * Lazy-loading fragment base that adds an abstract refreshData hook and three plain state values
 * read and written through accessors: a first-init flag starting true, a sub-item flag starting
 * false and trashNum starting at 0.
 */
package rzx.com.adultenglish.base;

public abstract class HomeLazyBaseFragment extends LazyBaseFragment {

    private boolean isFirstInit = true;
    private boolean isHaveSubItem = false;

    public int getTrashNum() {
        return trashNum;
    }

    public void setTrashNum(int trashNum) {
        this.trashNum = trashNum;
    }

    protected int trashNum = 0;

    public abstract void refreshData();

    public boolean isFirstInit() {
        return isFirstInit;
    }

    public void setFirstInit(boolean firstInit) {
        isFirstInit = firstInit;
    }

    public boolean isHaveSubItem() {
        return isHaveSubItem;
    }

    public void setHaveSubItem(boolean haveSubItem) {
        isHaveSubItem = haveSubItem;
    }
}
