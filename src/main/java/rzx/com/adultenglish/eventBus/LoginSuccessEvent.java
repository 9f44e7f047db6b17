/*
 * Empty marker type; an instance holds no data beyond its class.
 */
package rzx.com.adultenglish.eventBus;

/**
 * 登陆成功事件
 */

public class LoginSuccessEvent {

	public LoginSuccessEvent(){

	}
}
