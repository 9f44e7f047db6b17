package rzx.com.adultenglish.eventBus;

/**
 * 刷新历年真题试卷列表的事件
 */

public class RefreshLinianListEvent {
}
