/*
 * OAuth 2.0 calls against WeChat: exchange an authorization code for an access token, then fetch
 * the user profile with that token.
 */
package rzx.com.adultenglish.api;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WxApi {
    /**
     * Replies stay untyped Gson JsonObjects rather than HttpResult.
     */
    @GET("oauth2/access_token")
    Observable<JsonObject> wxCode2Token(@Query("appid") String appid,
                                        @Query("secret") String secret,
                                        @Query("code") String code,
                                        @Query("grant_type") String grant_type);

    @GET("userinfo")
    Observable<JsonObject> wxToken2UserInfo(@Query("access_token") String access_token,
                                            @Query("openid") String openid);
}
