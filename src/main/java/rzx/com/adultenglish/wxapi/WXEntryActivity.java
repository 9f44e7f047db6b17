/*
 * Receives WeChat SDK callbacks in an activity that closes itself afterwards. On creation or on a
 * new intent it passes the intent to the IWXAPI, which calls onResp with the result. A successful
 * login posts the auth code on the default EventBus, and a successful share shows a toast. The
 * wxapi field is set only in onCreate, so onNewIntent relies on onCreate having run first.
 */
package rzx.com.adultenglish.wxapi;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.eventBus.WXSendAouthCodeEvent;
import rzx.com.adultenglish.utils.StatusBarUtils;
import rzx.com.adultenglish.utils.ToastUtils;

public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    private IWXAPI wxapi;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see this callback rather than the
        // one that first launched the activity.
        setIntent(intent);
        try {
            // handleIntent returns false when the intent is not a WeChat callback, so the activity
            // closes instead of staying open.
            if (!wxapi.handleIntent(intent, this)) {
                finish();
            }
        } catch (Exception e) {
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置状态栏
        StatusBarUtils.setStatusBar(this, false, false);
        setContentView(R.layout.activity_wxentry);
        wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        try {
            if (!wxapi.handleIntent(getIntent(), this)) {
                finish();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        switch (baseResp.getType()) {
            case 1: {
                // Type 1 is cast to SendAuth.Resp, and errCode 0 means success. A cancelled or
                // denied login posts no event, but the activity still closes below.
                if (baseResp.errCode == 0) {
                    //发送授权code的eventbus
                    EventBus.getDefault().post(new WXSendAouthCodeEvent(((SendAuth.Resp) baseResp).code));
                }
                break;
            }
            case 2: {
                //微信分享的消息回调
                if (baseResp.errCode == 0) {
                    ToastUtils.showShort(this, "分享完成");
                }
                break;
            }
            case ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM: {
                String extraData = "";
                if (baseResp.errCode == 0) {
                    WXLaunchMiniProgram.Resp launchMiniProgramResp = (WXLaunchMiniProgram.Resp) baseResp;
                    extraData = launchMiniProgramResp.extMsg;
                }
                break;
            }
        }
        // Runs for every response type, including unmatched ones and failures, so the activity
        // never stays on screen after a callback.
        finish();
    }
}
