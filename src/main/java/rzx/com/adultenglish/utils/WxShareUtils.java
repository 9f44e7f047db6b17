/*
 * Shares content to WeChat through the Tencent open SDK, either as a web page link with title,
 * description and thumbnail, or as a full image with an 80 by 80 thumbnail. Each method builds its
 * own IWXAPI for the given app id and stops with a toast if WeChat is not installed. Otherwise it
 * wraps the payload in a WXMediaMessage, picks the target scene from the share_type string and
 * sends the request. Only "WXSceneSession" and "WXSceneTimeline" are accepted; any other value
 * shows an error toast and nothing is sent.
 */
package rzx.com.adultenglish.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxShareUtils {

    /**
     * 分享连接（新闻类型）
     * @param share_type
     * @param context
     * @param appId
     * @param webUrl
     * @param title
     * @param content
     * @param bitmap
     */
    public static void shareWeb(String share_type, Context context, String appId,String webUrl,String title,String content, Bitmap bitmap) {

        final IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, "未安装微信", Toast.LENGTH_SHORT).show();
        } else {
            WXWebpageObject webpage = new WXWebpageObject();
            //你的网页地址
            webpage.webpageUrl =webUrl;
            //创建wxmediamessage对象，该对象有title，description，thumbdata,mediaobject 四个字段，其中thumbdata是小图数组，mediaobject是WXMediaObject的实例指针，
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title=title;
            msg.description=content;
            msg.setThumbImage(bitmap);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The transaction string is a fixed tag, so it does not tell separate web page shares
            // apart.
            req.transaction = "webpage";//识别码
            req.message = msg;

            // The comparison is exact and case sensitive, and a null share_type falls through to
            // the error branch because equals is called on the literal.
            if("WXSceneSession".equals(share_type)){
                req.scene=SendMessageToWX.Req.WXSceneSession;
            }else if("WXSceneTimeline".equals(share_type)){
                req.scene=SendMessageToWX.Req.WXSceneTimeline;
            }else{
                Toast.makeText(context, "分享出现异常，请稍后再试！", Toast.LENGTH_SHORT).show();
                return;
            }

            // The boolean returned by sendReq is ignored, so a failed hand-off to WeChat gives the
            // user no feedback.
            api.sendReq(req);

        }
    }

    /**
     * 分享图片
     * @param share_type
     * @param context
     * @param appId
     * @param bitmap
     */
    public static void sharePic(String share_type, Activity context, String appId, Bitmap bitmap){
        final IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, "未安装微信", Toast.LENGTH_SHORT).show();
        } else {

            WXImageObject imageObject = new WXImageObject(bitmap);

            WXMediaMessage mediaMessage = new WXMediaMessage();
            mediaMessage.mediaObject = imageObject;
            // 设置缩略图
            Bitmap thumbBitmap = Bitmap.createScaledBitmap(bitmap, 80, 80, true);
            mediaMessage.thumbData = BitmapUtils.Bitmap2Bytes(thumbBitmap);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = "pic";//识别码
            req.message = mediaMessage;

            if("WXSceneSession".equals(share_type)){
                req.scene=SendMessageToWX.Req.WXSceneSession;
            }else if("WXSceneTimeline".equals(share_type)){
                req.scene=SendMessageToWX.Req.WXSceneTimeline;
            }else{
                Toast.makeText(context, "分享出现异常，请稍后再试！", Toast.LENGTH_SHORT).show();
                return;
            }

            api.sendReq(req);
        }
    }
}
