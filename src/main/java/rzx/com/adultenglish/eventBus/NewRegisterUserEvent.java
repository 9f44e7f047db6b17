package rzx.com.adultenglish.eventBus;

/**
 * 新注册用户事件
 */

public class NewRegisterUserEvent {
}
