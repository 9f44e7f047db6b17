/*
 * Lazily builds and caches three Retrofit service proxies, each with its own OkHttp client, base
 * URL and timeouts, behind static getters that also record the caller's Context in one shared weak
 * reference. The user and English-practice clients route each request through LoginOutIntercept.
 * That interceptor appends a login id and a derived token to the URL, then peeks at the JSON
 * reply; for status 401 or 402 it shows a blocking dialog on whichever Activity last called a
 * getter. ChangeUserApiBaseUrl stores a new user base URL and drops the cached user objects, so
 * the next getUserApi call rebuilds them against it.
 */
package rzx.com.adultenglish.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import rzx.com.adultenglish.activity.LoginActivity;
import rzx.com.adultenglish.activity.MainActivity;
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.utils.AESEncrypt;
import rzx.com.adultenglish.utils.MD5Encrypt;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.TextReplaceUtil;

public class RetrofitClient {
    private static Retrofit userRetrofit;
    private static UserApi userApi;

    private static Retrofit oneRetrofit;
    private static OneApi oneApi;

    private static Retrofit wxRetrofit;
    private static WxApi wxApi;

    /**
     * Shared by all three getters and read by the interceptor when a response arrives, so a dialog
     * appears on the Context of the most recent getter call, not necessarily the one that issued
     * the request; once that Context is collected, get() yields null and the dialogs are skipped.
     */
    private static WeakReference<Context> mContext;

    //私有构造函数
    private RetrofitClient() {
    }

    public static UserApi getUserApi(Context context) {
        if (mContext != null) {
            mContext = null;
        }
        // Replaced on every call even when the API object is already cached, so the stored Context
        // follows the latest caller.
        mContext = new WeakReference<>(context);
        if (userApi == null) {
            // Uses the base URL saved by ChangeUserApiBaseUrl when it is non-empty, otherwise the
            // built-in default; the choice is made only while userApi is null, so a later change
            // applies only after ChangeUserApiBaseUrl clears the cache.
            userApi = createUserApi(!TextUtils.isEmpty(SpUtils.getUserApiBaseUrl()) ? SpUtils.getUserApiBaseUrl() : "http://api.service.example/");
        }
        return userApi;
    }

    public static OneApi getOneApi(Context context) {
        if (mContext != null) {
            mContext = null;
        }
        mContext = new WeakReference<>(context);
        if (oneApi == null) {
            oneApi = createOneApi("http://api.service.example/oenglish/");
        }
        return oneApi;
    }

    public static WxApi getWxApi(Context context) {
        if (mContext != null) {
            mContext = null;
        }
        mContext = new WeakReference<>(context);
        if (wxApi == null) {
            wxApi = createWxApi("https://api.weixin.qq.com/sns/");
        }
        return wxApi;
    }

    //用户端
    private static UserApi createUserApi(String baseUrl) {
        // The baseUrl argument matters only while userRetrofit is still null; once built, the
        // client keeps its base URL until ChangeUserApiBaseUrl clears userRetrofit.
        if (userRetrofit == null) {
            synchronized (RetrofitClient.class) {
                if (userRetrofit == null) {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    // Ten-minute connect and read timeouts for user-service calls.
                    builder.connectTimeout(600, TimeUnit.SECONDS);
                    builder.readTimeout(600, TimeUnit.SECONDS);
                    // Adds the token parameters and the 401/402 dialogs to every user-service
                    // request.
                    builder.addInterceptor(new LoginOutIntercept());
                    userRetrofit = new Retrofit.Builder()
                            .baseUrl(baseUrl)
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())   // 内置RxjavaAdapter 当返回RxjavaObservable时使用
                            .addConverterFactory(GsonConverterFactory.create())         // 内置GsonConverterFactory  使用Gson解析json串
                            .client(builder.build())
                            .build();
                }
            }
        }
        if (userApi == null) {
            userApi = userRetrofit.create(UserApi.class);
        }
        return userApi;
    }

    //eNGLISH
    private static OneApi createOneApi(String baseUrl) {
        if (oneRetrofit == null) {
            synchronized (RetrofitClient.class) {
                if (oneRetrofit == null) {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    // Five-minute timeouts, half those of the user client.
                    builder.connectTimeout(300, TimeUnit.SECONDS);
                    builder.readTimeout(300, TimeUnit.SECONDS);
                    builder.addInterceptor(new LoginOutIntercept());
                    oneRetrofit = new Retrofit.Builder()
                            .baseUrl(baseUrl)
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())   // 内置RxjavaAdapter 当返回RxjavaObservable时使用
                            .addConverterFactory(GsonConverterFactory.create())         // 内置GsonConverterFactory  使用Gson解析json串
                            .client(builder.build())
                            .build();
                }
            }
        }
        if (oneApi == null) {
            oneApi = oneRetrofit.create(OneApi.class);
        }
        return oneApi;
    }

    //wechat
    private static WxApi createWxApi(String baseUrl) {
        if (wxRetrofit == null) {
            synchronized (RetrofitClient.class) {
                if (wxRetrofit == null) {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    // Thirty-second timeouts and no LoginOutIntercept, so these requests carry no
                    // loginId or token and their replies never trigger the login dialogs.
                    builder.connectTimeout(30, TimeUnit.SECONDS);
                    builder.readTimeout(30, TimeUnit.SECONDS);
                    wxRetrofit = new Retrofit.Builder()
                            .baseUrl(baseUrl)
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())   // 内置RxjavaAdapter 当返回RxjavaObservable时使用
                            .addConverterFactory(GsonConverterFactory.create())         // 内置GsonConverterFactory  使用Gson解析json串
                            .client(builder.build())
                            .build();
                }
            }
        }
        if (wxApi == null) {
            wxApi = wxRetrofit.create(WxApi.class);
        }
        return wxApi;
    }

    /**
     * Application interceptor that rewrites each outgoing URL and inspects the decoded JSON reply;
     * on every path it returns the network response it received, adding only UI side effects.
     */
    public static class LoginOutIntercept implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Response response;

            // The token is the MD5 of the AES encryption of the original URL's tail, starting at
            // the index TextReplaceUtil.getCharacterPosition gives for "/" and 3. The stored
            // device id, or "default" when none is stored, is the second argument; it is computed
            // from the request before loginId and token are appended.
            String token = MD5Encrypt.MD5Encode(AESEncrypt.encrypt(request.url().toString().substring(TextReplaceUtil.getCharacterPosition(request.url().toString(), "/", 3)), !TextUtils.isEmpty(SpUtils.getPrDeviceId()) ? SpUtils.getPrDeviceId() : "default"));
            // Keeps scheme, host, path and existing query, then appends loginId and token as extra
            // query parameters.
            HttpUrl.Builder httpUrlBuilder = request.url().newBuilder()
                    .scheme(request.url().scheme()).host(request.url().host())
                    .addQueryParameter("loginId", SpUtils.getLoginId()).addQueryParameter("token", token);
            // Method and body are carried over unchanged; only the URL differs from the original
            // request.
            response = chain.proceed(request.newBuilder()
                    .method(request.method(), request.body())
                    .url(httpUrlBuilder.build()).build());
            ResponseBody responseBody = response.body();
            BufferedSource source = responseBody.source();
            // Buffer the entire body.
            source.request(Long.MAX_VALUE);
            // The request(Long.MAX_VALUE) call above has pulled the whole body into this buffer.
            Buffer buffer = source.buffer();
            Charset charset = Charset.forName("UTF-8");
            // Reads a clone so the buffered bytes stay in place and the body can still be consumed
            // downstream by the Gson converter; the text is decoded as UTF-8 whatever charset the
            // response declares.
            String responseBodyString = buffer.clone().readString(charset);
            HttpResult httpResult;
            try {
                // A body that is not valid JSON for HttpResult, such as an HTML error page, makes
                // the interceptor hand the response back untouched.
                httpResult = new Gson().fromJson(responseBodyString, HttpResult.class);
            } catch (JsonSyntaxException e) {
                return response;
            }
            // Gson returns null for an empty body, so that case also passes through unchanged.
            if (httpResult == null) {
                return response;
            }
            Context context = mContext != null ? mContext.get() : null;
            // Covers a never-set or collected reference as well as a non-Activity Context, since
            // runOnUiThread and the dialogs need an Activity.
            if (!(context instanceof Activity)) {
                return response;
            }
            //登陆出现异常
            if (httpResult.getStatus() == 401) {
                ((Activity) context).runOnUiThread(() -> new AlertDialog.Builder(context)
                        .setTitle("提示")
                        .setMessage(!TextUtils.isEmpty(httpResult.getMessage()) ? httpResult.getMessage() : "登陆已失效,请重新登录!")
                        .setCancelable(false)
                        .setPositiveButton("好的", (di, i) -> {
                            // Runs when the user taps the only button, as the dialog cannot be
                            // cancelled otherwise; it marks the app anonymous and clears the login
                            // id before opening LoginActivity.
                            SpUtils.setAnonyMousBoolean(true);
                            SpUtils.setLoginId("");
                            context.startActivity(new Intent(context, LoginActivity.class));
                            // MainActivity stays open; any other Activity is finished after
                            // LoginActivity starts.
                            if (!(context instanceof MainActivity)) {
                                ((Activity) context).finish();
                            }
                        })
                        .show());
                // The dialog is only posted to the UI thread, so the response returns to the
                // caller at once, before the user answers.
                return response;
            } else if (httpResult.getStatus() == 402) {
                ((Activity) context).runOnUiThread(() -> new AlertDialog.Builder(context)
                        .setTitle("提示")
                        .setMessage(httpResult.getMessage())
                        .setCancelable(false)
                        .setPositiveButton("好的", (di, i) -> {

                        })
                        .show());
                // Status 402 only shows the server message; its button just closes the dialog.
                return response;
            }
            return response;
        }
    }

    public static void ChangeUserApiBaseUrl(String baseUrl) {
        // Nothing to do when there is neither an argument nor a stored URL.
        if (TextUtils.isEmpty(baseUrl) && TextUtils.isEmpty(SpUtils.getUserApiBaseUrl())) {
            return;
        }
        if (!TextUtils.isEmpty(baseUrl)) {
            if (!baseUrl.endsWith("/")) {
                baseUrl += "/";
            }
            if (baseUrl.equals(SpUtils.getUserApiBaseUrl())) {
                return;
            }
        }
        // An empty argument reaches here only when a URL was stored, and storing it makes
        // getUserApi fall back to the default again.
        SpUtils.setUserApiBaseUrl(baseUrl);
        if (userApi != null) {
            userApi = null;
        }
        // Clearing both cached objects forces the next getUserApi call through createUserApi with
        // the newly stored URL; proxies already handed out keep their old base URL.
        if (userRetrofit != null) {
            userRetrofit = null;
        }
    }
}
