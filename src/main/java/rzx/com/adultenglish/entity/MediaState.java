/*
 * Plain int codes 0 to 2; no type keeps callers within them.
 */
package rzx.com.adultenglish.entity;

public class MediaState {
    /**
     * 缓冲中
     */
    public static final int BUFFERING = 0;
    /**
     * 准备就绪
     */
    public static final int PREPARED = 1;
    /**
     * 播放错误
     */
    public static final int ERROR = 2;
}
