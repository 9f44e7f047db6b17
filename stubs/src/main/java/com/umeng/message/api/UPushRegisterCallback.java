// Stand-in for the Umeng push SDK (com.umeng.message): told how registering the device for push
// ended.
package com.umeng.message.api;

public interface UPushRegisterCallback {

    void onSuccess(String deviceToken);

    void onFailure(String errCode, String errDesc);
}
