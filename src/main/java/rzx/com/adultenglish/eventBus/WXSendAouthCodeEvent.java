/*
 * Carries one code string, fixed at construction and read back unchanged through getCode.
 */
package rzx.com.adultenglish.eventBus;

/**
 * 微信授权成功事件，携带授权返回的 code（用于换取 access_token）
 */
public class WXSendAouthCodeEvent {

    private String code;

    public WXSendAouthCodeEvent(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
