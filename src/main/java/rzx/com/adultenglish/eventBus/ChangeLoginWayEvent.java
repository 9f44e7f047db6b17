/*
 * Has no fields or logic; only the class type carries meaning.
 */
package rzx.com.adultenglish.eventBus;

/**
 * 登陆方式改变的事件
 */

public class ChangeLoginWayEvent {

	public ChangeLoginWayEvent(){

	}
}
