/*
 * Holds no state, so every instance carries the same information.
 */
package rzx.com.adultenglish.eventBus;

/**
 * 回答成功
 */

public class ReplyQAASuccessEvent {

	public ReplyQAASuccessEvent() {

	}
}
