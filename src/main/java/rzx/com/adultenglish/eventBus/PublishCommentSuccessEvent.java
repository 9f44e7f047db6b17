package rzx.com.adultenglish.eventBus;

/**
 * 发布评论成功事件
 */

public class PublishCommentSuccessEvent {
}
