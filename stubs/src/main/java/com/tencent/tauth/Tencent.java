// Stand-in for the Tencent QQ SDK (com.tencent.tauth): there is no QQ app on this device, so a
// share is never done; the listener is told so through onError.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Tencent {

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public String getAppId() {
        return appId;
    }

    /** False: no QQ app is installed here. */
    public boolean isQQInstalled(Context context) {
        return false;
    }

    /** Reports to the listener that the share was not done: there is no QQ app. */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(-1, "QQ is not installed", null));
        }
    }
}
