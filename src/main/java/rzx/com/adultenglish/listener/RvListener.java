package rzx.com.adultenglish.listener;

/**
 * RecyclerView 条目点击监听
 */
public interface RvListener {
    /**
     * Called with the adapter position of the tapped item.
     */
    void onRvItemClick(int position);
}
