/*
 * No state or methods besides an empty public constructor.
 */
package rzx.com.adultenglish.eventBus;

/**
 * 微信支付取消 用户取消
 */

public class WXPayUserCancelEvent {


	public WXPayUserCancelEvent(){

	}
}
