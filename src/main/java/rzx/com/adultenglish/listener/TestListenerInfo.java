/*
 * Callback contract that receives the position of a clicked option.
 */
package rzx.com.adultenglish.listener;

/**
 * 测试界面接口
 */
public interface TestListenerInfo {
    public void onOptionsClickListener(int position);
}
