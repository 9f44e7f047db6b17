// Stand-in for the Umeng push SDK (com.umeng.message): there is no push service here, so the
// device never gets a registration id and no message arrives.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.api.UPushRegisterCallback;

public class PushAgent {

    private static PushAgent instance;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    /** Marks the app as started for push statistics; nothing is sent. */
    public void onAppStart() {
    }

    /** Registering fails at once: there is no push service to register with. */
    public void register(UPushRegisterCallback callback) {
        if (callback != null) {
            callback.onFailure("-1", "no push service");
        }
    }

    /** Empty: no device is registered with a push service here. */
    public String getRegistrationId() {
        return "";
    }
}
