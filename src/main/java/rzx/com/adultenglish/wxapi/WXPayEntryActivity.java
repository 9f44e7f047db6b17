/*
 * Acts as the screen the payment SDK comes back to. onCreate and onNewIntent pass the launching
 * intent to IWXAPI.handleIntent, which calls onResp with the result. onResp turns that result into
 * an EventBus event for whichever screen subscribes. The activity has no work of its own: it
 * closes when the intent can't be handled, when handling throws, and after a response.
 */
package rzx.com.adultenglish.wxapi;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.eventBus.WXPayFailEvent;
import rzx.com.adultenglish.eventBus.WXPaySuccessEvent;
import rzx.com.adultenglish.eventBus.WXPayUserCancelEvent;
import rzx.com.adultenglish.utils.StatusBarUtils;

/**
 * Receives the WeChat Pay result started by WXUtils.wxPay and posts it: errCode 0
 * WXPaySuccessEvent, -2 WXPayUserCancelEvent, any other WXPayFailEvent. Every path ends in
 * finish().
 */
public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    private IWXAPI wxapi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBar(this, false, false);
        setContentView(R.layout.activity_wxpay_entry);
        // onNewIntent reuses this handler, so the activity must have gone through onCreate before
        // a later intent arrives.
        wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        try {
            if (!wxapi.handleIntent(getIntent(), this)) {
                finish();
            }
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the newest result when the running activity is
        // reused.
        setIntent(intent);
        try {
            if (!wxapi.handleIntent(intent, this)) {
                finish();
            }
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Responses of any other type post nothing but still close the screen.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (baseResp.errCode == 0) {
                EventBus.getDefault().post(new WXPaySuccessEvent());
            } else if (baseResp.errCode == -2) {
                EventBus.getDefault().post(new WXPayUserCancelEvent());
            } else {
                EventBus.getDefault().post(new WXPayFailEvent());
            }
        }
        finish();
    }
}
