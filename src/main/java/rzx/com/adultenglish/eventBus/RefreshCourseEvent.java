package rzx.com.adultenglish.eventBus;

/**
 * 刷新课程类表
 */
public class RefreshCourseEvent {
}
