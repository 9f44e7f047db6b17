/*
 * Empty type; instances carry no details, only their class.
 */
package rzx.com.adultenglish.eventBus;

/**
 * 微信支付失败
 */

public class WXPayFailEvent {

	public WXPayFailEvent(){

	}
}
