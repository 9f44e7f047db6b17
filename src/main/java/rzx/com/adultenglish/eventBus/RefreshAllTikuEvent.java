/*
 * Stateless marker; the empty constructor builds an instance with no data.
 */
package rzx.com.adultenglish.eventBus;

/**
 * 刷新所有题库数据的事件
 */

public class RefreshAllTikuEvent {

	public RefreshAllTikuEvent() {

	}


}
