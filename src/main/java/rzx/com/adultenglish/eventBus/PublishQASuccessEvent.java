/*
 * Carries no payload; receivers can only distinguish it by its type.
 */
package rzx.com.adultenglish.eventBus;

/**
 * 添加问答成功
 */

public class PublishQASuccessEvent {

	public PublishQASuccessEvent() {

	}
}
