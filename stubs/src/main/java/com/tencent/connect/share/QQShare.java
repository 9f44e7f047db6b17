// Stand-in for the Tencent QQ SDK (com.tencent.connect.share): the keys and values of a QQ share
// request's Bundle (read by nobody here: shares are never done, see com.tencent.tauth.Tencent).
package com.tencent.connect.share;

public class QQShare {

    public static final String SHARE_TO_QQ_KEY_TYPE = "share_to_qq_key_type";
    public static final int SHARE_TO_QQ_TYPE_IMAGE = 1;
    public static final String SHARE_TO_QQ_IMAGE_LOCAL_URL = "share_to_qq_image_local_url";
    public static final String SHARE_TO_QQ_APP_NAME = "share_to_qq_app_name";

    private QQShare() {
    }
}
