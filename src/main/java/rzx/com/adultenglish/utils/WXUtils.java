/*
 * Wraps the WeChat open SDK for sharing web pages and images, for payment and for login
 * authorization, plus helpers for sharing an image as a file. Each public entry creates an IWXAPI,
 * stops with a toast when WeChat is not installed, builds an SDK request and sends it with
 * sendReq. Image sharing takes one of two routes. On Android 11 or later with a new enough WeChat,
 * the bitmap is written to a JPEG by bitmapSaveFile on the io scheduler and then shared on the
 * main thread through a FileProvider content URI from getFileUri. Otherwise the bitmap travels
 * inside the request itself.
 */
package rzx.com.adultenglish.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class WXUtils {


    /**
     * 微信分享链接
     * <WXSceneSession  WXSceneTimeline>
     */
    public static void shareWeb(String shareType, Context context, String WX_APP_ID, String webpageUrl
            , String title, String description, Bitmap bitmapImg) {
        // shareType must be exactly "WXSceneSession" (chat) or "WXSceneTimeline" (moments). Any
        // other value, including null, shows an error toast and sends nothing, although the
        // message has already been built.
        final IWXAPI wxapi = WXAPIFactory.createWXAPI(context, WX_APP_ID);
        if (!wxapi.isWXAppInstalled()) {
            Toast.makeText(context, "未安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webpageUrl;
        //用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;

        // The bitmap goes to setThumbImage at its given size, whereas sharePic first scales its
        // thumbnail to 80x80.
        msg.setThumbImage(bitmapImg);  //设置缩略图
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage";
        req.message = msg;
        if ("WXSceneSession".equals(shareType)) {
            req.scene = SendMessageToWX.Req.WXSceneSession;   //分享到对话
        } else if ("WXSceneTimeline".equals(shareType)) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;    //分享到朋友圈
        } else {
            Toast.makeText(context, "分享出现异常，请稍后再试！", Toast.LENGTH_SHORT).show();
            return;
        }
        wxapi.sendReq(req);
    }

    /**
     * 微信分享图片
     *
     * @param share_type  微信分享到的渠道 WXSceneSession 会话   WXSceneTimeline 朋友圈
     * @param WX_APP_ID   APP_ID
     * @param bitmap_shot 图片
     */
    public static void sharePic(String share_type, Activity activity, String WX_APP_ID, Bitmap bitmap_shot) {

        final IWXAPI wxapi = WXAPIFactory.createWXAPI(activity, WX_APP_ID);
        if (!wxapi.isWXAppInstalled()) {
            ToastUtils.showShort(activity, "未安装微信");
            return;
        }


        // The file route needs both checks to pass: WeChat's supported API level must reach the
        // threshold in checkVersionValid, and the device must run Android 11 or later. That route
        // is asynchronous, so this method returns before anything is sent.
        if (checkVersionValid(wxapi) && checkAndroidNotBelowN()){
            sendImageToWeiXinOs11(bitmap_shot,share_type,activity,wxapi);
        } else {
            WXImageObject wxImageObject = new WXImageObject(bitmap_shot);
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = wxImageObject;

            // The thumbnail is forced to 80x80 whatever the aspect ratio, so a 1080x1920
            // screenshot becomes a squashed 80x80 image. The full-size bitmap_shot is still what
            // gets shared.
            Bitmap bmp_destination_take = Bitmap.createScaledBitmap(bitmap_shot, 80, 80, true);
            msg.thumbData = BitmapUtils.Bitmap2Bytes(bmp_destination_take);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = "pic";
            req.message = msg;
            if ("WXSceneSession".equals(share_type)) {
                req.scene = SendMessageToWX.Req.WXSceneSession;   //分享到对话
            } else if ("WXSceneTimeline".equals(share_type)) {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;    //分享到朋友圈
            } else {
                Toast.makeText(activity, "分享出现异常，请稍后再试！", Toast.LENGTH_SHORT).show();
                return;
            }
            wxapi.sendReq(req);
        }

    }

    /*** 微信支付 ***/
    public static void wxPay(Context context, String appId, String partnerId, String prepayId, String packageValue, String nonceStr, String timeStamp, String sign) {
        // Each PayReq field is copied unchanged from the arguments. Nothing here computes or
        // checks sign, so the caller supplies it ready-made.
        final IWXAPI wxapi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
        if (!wxapi.isWXAppInstalled()) {
            ToastUtils.showShort(context, "未安装微信");
            return;
        }
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = partnerId ;
        req.prepayId = prepayId;
        req.packageValue = packageValue;
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.sign = sign;
        wxapi.sendReq(req);
    }

    public static void getWXUserOauth(Context context, String appId) {
        final IWXAPI wxapi = WXAPIFactory.createWXAPI(context, appId);
        if (!wxapi.isWXAppInstalled()) {
            ToastUtils.showShort(context, "未安装微信");
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        // The state is a fixed literal, so every authorization request carries the same value.
        // sendReq only dispatches the request and returns no result here.
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        wxapi.sendReq(req);
    }

    /**
     * Returns a cold Observable: nothing is written until something subscribes, and
     * subscribeOn(Schedulers.io()) keeps the disk work off the caller's thread. It emits one File
     * and completes, or calls onError on an IOException.
     */
    @SuppressLint("CheckResult")
    public static Observable<File> bitmapSaveFile(Context context, Bitmap bitmap){
        return Observable.create(new ObservableOnSubscribe<File>() {
            @Override
            public void subscribe(ObservableEmitter<File> emitter) throws Exception {
                OutputStream fOut = null;
                try {

                    //图片文件名称
                    String fileName = "img_"+ System.currentTimeMillis()+".jpg";

                    //创建保存目录
                    File fileDir = new File(context.getExternalFilesDir(null), "shareData");

                    // Plain files already in shareData are deleted before the new one is written,
                    // so only the latest saved image remains; subdirectories are left alone.
                    if (!fileDir.exists()) {
                        fileDir.mkdirs();
                    } else {
                        // 删除旧文件
                        File[] files = fileDir.listFiles();
                        for (File rf : files) {
                            if (rf.isFile()) {
                                rf.delete();
                            }
                        }
                    }
                    File saveFile = new File(fileDir, fileName);

                    fOut = new BufferedOutputStream(new FileOutputStream(saveFile));
                    // The image is written as a JPEG at quality 90. flush pushes the buffered
                    // bytes into the file before the File is emitted, so the subscriber sees
                    // complete contents.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fOut);
                    fOut.flush();

                    emitter.onNext(saveFile);
                    emitter.onComplete();
                } catch (IOException exception){
                    emitter.onError(exception);
                } finally {
                    // The stream is closed on every path, including after onError; a failure to
                    // close is ignored and does not change what was emitted.
                    if(fOut != null){
                        try {
                            fOut.close();
                        } catch (IOException exception) {

                        }
                    }
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * A null bitmap returns with no toast. Otherwise the save runs on io and the first Consumer
     * runs on the main thread, where the request is built and sent; a save error reaches the
     * second Consumer and shows a toast.
     */
    @SuppressLint("CheckResult")
    public static void sendImageToWeiXinOs11(Bitmap bitmap,String share_type, Context context, IWXAPI wxapi) {

        if(bitmap == null){
            return;
        }
        bitmapSaveFile(context,bitmap)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File imgFile) throws Exception {
                        String path = getFileUri(context,imgFile);
                        WXImageObject wxImageObject = new WXImageObject();
                        wxImageObject.setImagePath(path);
                        WXMediaMessage msg = new WXMediaMessage(wxImageObject);
                        // The thumbnail must be made before recycle(). Because the source bitmap
                        // is recycled right after, callers must not reuse the bitmap they passed
                        // once the save succeeds.
                        Bitmap bmp_destination_take = Bitmap.createScaledBitmap(bitmap, 80, 80, true);
                        bitmap.recycle();
                        msg.thumbData = BitmapUtils.Bitmap2Bytes(bmp_destination_take);
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = "supplier";
                        req.message = msg;
                        // The scene is chosen only after the file is written and the bitmap
                        // recycled, so an unknown share_type still leaves both of those effects
                        // behind.
                        if ("WXSceneSession".equals(share_type)) {
                            req.scene = SendMessageToWX.Req.WXSceneSession;   //分享到对话
                        } else if ("WXSceneTimeline".equals(share_type)) {
                            req.scene = SendMessageToWX.Req.WXSceneTimeline;    //分享到朋友圈
                        } else {
                            Toast.makeText(context, "分享出现异常，请稍后再试！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        wxapi.sendReq(req);


                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Toast.makeText(context, "分享出现异常，请稍后再试！", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 获取分享图片uri
     * @param context
     * @param fileFile
     * @return
     */
    public static String getFileUri(Context context, File fileFile) {
        String path = null;
        if(fileFile != null && fileFile.exists()){
            // The authority is the package name plus ".wechatShare". FileProvider.getUriForFile
            // throws IllegalArgumentException if no provider is declared with that authority or if
            // the file lies outside its configured paths. A null or missing file skips all of this
            // and returns null.
            Uri uri = FileProvider.getUriForFile(context,context.getPackageName() + ".wechatShare", fileFile);
            path = uri.toString();
            //授予微信读取该文件的权限
            context.grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        return  path;
    }

    // 检查微信版本（是否支持通过 FileProvider 分享文件，0x27000D00）
    public static boolean checkVersionValid(IWXAPI iwxapi){
        boolean valid = true;
        int supportApi = iwxapi.getWXAppSupportAPI();
        // Returns false only when getWXAppSupportAPI() reports a level below 654314752; a level
        // equal to or above it counts as valid.
        if(supportApi < 654314752){
            valid = false;
        }
        return  valid;
    }

    // 手机系统是否不低于11
    public static boolean checkAndroidNotBelowN(){
        boolean valid = true;
        // True when SDK_INT is API 30 (Build.VERSION_CODES.R) or higher. For example, API 29 gives
        // false, and sharePic then embeds the bitmap in the request.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.R){
            valid = false;
        }
        return  valid;
    }
}
