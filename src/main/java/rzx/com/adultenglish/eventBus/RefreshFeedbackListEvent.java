package rzx.com.adultenglish.eventBus;

/**
 * 刷新反馈列表事件
 */

public class RefreshFeedbackListEvent {
}
