package rzx.com.adultenglish.listener;

/**
 * 做题界面列表翻页监听：测试 Fragment 的 RecyclerView 滑到另一题时通知宿主 Activity
 */
public interface TestFragmentRvScrollListener {
    /**
     * Called when the question shown changes from previousPosition to latestPosition.
     */
    void onTestPositionChange(int previousPosition, int latestPosition);
}
