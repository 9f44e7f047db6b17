/*
 * Marker class with no payload; an empty public constructor creates it.
 */
package rzx.com.adultenglish.eventBus;

/**
 * 刷新消息数量
 */

public class RefreshMessageCountEvent {

	public RefreshMessageCountEvent() {

	}
}
