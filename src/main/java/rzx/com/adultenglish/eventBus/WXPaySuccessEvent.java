/*
 * Data-free marker; only its class tells it apart from others.
 */
package rzx.com.adultenglish.eventBus;

/**
 * 微信支付成功事件
 */

public class WXPaySuccessEvent {

	public WXPaySuccessEvent() {

	}
}
