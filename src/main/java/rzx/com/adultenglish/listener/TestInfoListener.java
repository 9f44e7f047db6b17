package rzx.com.adultenglish.listener;

/**
 * 做题界面选项点击监听
 */
public interface TestInfoListener {
    /**
     * Called with the position of the question whose option was tapped.
     */
    void onOptionsClick(int position);
}
