package rzx.com.adultenglish.listener;

/**
 * 带删除按钮的 RecyclerView 条目监听
 */
public interface SimpleRvListener {
    /**
     * Called when the delete button of an item is tapped.
     *
     * @param row      the row the button belongs to, as the adapter reports it
     * @param position the item's position in the adapter's list
     */
    void onDeleteClick(int row, int position);

    /**
     * Called with the adapter position of the tapped item.
     */
    void onRvItemClick(int position);
}
