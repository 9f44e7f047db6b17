package rzx.com.adultenglish.eventBus;

/**
 * 刷新首页内容
 */
public class RefreshMainDataEvent {
}
