/*
 * Declares the app's backend calls as a Retrofit service interface, where each method maps to one
 * HTTP endpoint and returns an RxJava Observable of HttpResult carrying a typed payload. Almost
 * every call is a form-encoded POST whose fields are sent as key=value pairs in the body. Every
 * method sends an "imei" value, as a form field or as a URL query parameter. Some methods instead
 * use a GET or multipart upload, or take the full address as a @Url argument. No state is shared
 * between methods, and the annotations alone decide each request's shape.
 */
package rzx.com.adultenglish.api;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rzx.com.adultenglish.bean.AiGuessPractiseModeListBean;
import rzx.com.adultenglish.bean.AppVersionBean;
import rzx.com.adultenglish.bean.ApplyOrgUserDetailBean;
import rzx.com.adultenglish.bean.AreaTikuBean;
import rzx.com.adultenglish.bean.AreaTikuSavedBean;
import rzx.com.adultenglish.bean.BindWxAccountBean;
import rzx.com.adultenglish.bean.BonusDetailBean;
import rzx.com.adultenglish.bean.CashApplyLimitInfoBean;
import rzx.com.adultenglish.bean.CashApplyRecordListBean;
import rzx.com.adultenglish.bean.CourseAdBean;
import rzx.com.adultenglish.bean.CourseBean;
import rzx.com.adultenglish.bean.CourseInfoBean;
import rzx.com.adultenglish.bean.CourseStudyBean;
import rzx.com.adultenglish.bean.CourseTikuListBean;
import rzx.com.adultenglish.bean.DictBean;
import rzx.com.adultenglish.bean.ExamDetailBean;
import rzx.com.adultenglish.bean.FeedbackDetailBean;
import rzx.com.adultenglish.bean.FeedbackListBean;
import rzx.com.adultenglish.bean.HomeClassifyBean;
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.bean.LoginBackBean;
import rzx.com.adultenglish.bean.MyCommentQAListBackBean;
import rzx.com.adultenglish.bean.MyCommentQAListDetailBean;
import rzx.com.adultenglish.bean.MyIntegralListBean;
import rzx.com.adultenglish.bean.MyMessageDetailBean;
import rzx.com.adultenglish.bean.MyMessageListBean;
import rzx.com.adultenglish.bean.MyOrderListBean;
import rzx.com.adultenglish.bean.MyResBean;
import rzx.com.adultenglish.bean.PaperPraxisBean;
import rzx.com.adultenglish.bean.PayInfoBean;
import rzx.com.adultenglish.bean.PayIntegralBean;
import rzx.com.adultenglish.bean.PersonalInfoBean;
import rzx.com.adultenglish.bean.PublishBackBean;
import rzx.com.adultenglish.bean.RegisterBackBean;
import rzx.com.adultenglish.bean.SetPasswordBackBean;
import rzx.com.adultenglish.bean.TaskDetailBean;
import rzx.com.adultenglish.bean.TypesBean;
import rzx.com.adultenglish.bean.VipBean;
import rzx.com.adultenglish.bean.VipCenterBackBean;
import rzx.com.adultenglish.bean.WordBean;
import rzx.com.adultenglish.bean.WxInfoBean;

public interface OneApi {

    /**
     * Posts two form fields, imei and phonenum, and expects a Boolean payload. The parameter is
     * spelled phoneNun, but the key sent is still "phonenum" because only the annotation value is
     * used.
     */
    @FormUrlEncoded
    @POST("na/user/needSetPassword")
    Observable<HttpResult<Boolean>> booleanNeedSetPassword(@Field("imei") String imei,@Field("phonenum") String phoneNun);

    /**
     * Sends the same two-field body as booleanNeedSetPassword to a different path, and the payload
     * comes back as a plain String.
     */
    @FormUrlEncoded
    @POST("na/user/regcode")
    Observable<HttpResult<String>> postSmsCode(@Field("imei") String imei,@Field("phonenum") String phoneNun);

    /**
     * Sends five form fields. Retrofit omits any field whose argument is null rather than sending
     * it empty, so passing a null brand drops "brand" from the body entirely.
     */
    @FormUrlEncoded
    @POST("na/user/registerWithImei4MultiTK")
    Observable<HttpResult<LoginBackBean>> postRegisterWithImei4MultiTK(@Field("imei") String imei,@Field("brand") String brand,@Field("os") String os,
                                                                       @Field("model") String model,@Field("phonenum") String phoneNum);

    /**
     * Unlike postRegisterWithImei4MultiTK, this call sends no phonenum field and parses the
     * payload as RegisterBackBean instead of LoginBackBean.
     */
    @FormUrlEncoded
    @POST("na/user/anonyLogin4MultiTK")
    Observable<HttpResult<RegisterBackBean>> postAnonyMousRegisterWithoutImei(@Field("imei") String imei, @Field("brand") String brand, @Field("os") String os,
                                                                              @Field("model") String model);

    /**
     * The four fields are independent, so a null school leaves only imei, phonenum and password in
     * the body.
     */
    @FormUrlEncoded
    @POST("na/user/setPassword")
    Observable<HttpResult<SetPasswordBackBean>> postSetPassword(@Field("imei") String imei,@Field("phonenum") String phoneNum,
                                                                @Field("password") String password,@Field("school") String school);

    /**
     * The payload is parsed as a list of CourseBean, the same element type that
     * postObtainMyCourseList returns from a different path.
     */
    @FormUrlEncoded
    @POST("na/course/list")
    Observable<HttpResult<List<CourseBean>>> postObtainCourseList(@Field("imei") String imei,@Field("type") String type);

    @FormUrlEncoded
    @POST("na/dict/viewtrans")
    Observable<HttpResult<WordBean>> postQueryWord(@Field("imei") String imei, @Field("word") String word);



    /**
     * Takes the same imei and id pair as postObtainCourseInfo, but hits a different path and
     * parses into CourseStudyBean.
     */
    @FormUrlEncoded
    @POST("na/course/study")
    Observable<HttpResult<CourseStudyBean>> postObtainCourseStudyDetail(@Field("imei") String imei,@Field("id") String id);

    @FormUrlEncoded
    @POST("na/course/detail")
    Observable<HttpResult<CourseInfoBean>> postObtainCourseInfo(@Field("imei") String imei, @Field("id") String id);

    /**
     * Sends only imei; the list returned shares its element type with postObtainCourseList.
     */
    @FormUrlEncoded
    @POST("na/course/mycourse")
    Observable<HttpResult<List<CourseBean>>> postObtainMyCourseList(@Field("imei") String imei);

    @FormUrlEncoded
    @POST("na/user/getPersonalInfo")
    Observable<HttpResult<PersonalInfoBean>> getPersonalInfo(@Field("imei") String imei);

    /**
     * The course key is sent as "tkCourseId", not "courseId" as in most other course calls.
     */
    @FormUrlEncoded
    @POST("na/tk/list")
    Observable<HttpResult<List<CourseTikuListBean>>> postObtainCourseTikuList(@Field("imei") String imei,
                                                                              @Field("tkCourseId") String tkCourseId);

    /**
     * Sends three separate course keys plus title, and parses the payload as PaperPraxisBean, the
     * same type the two AI-guess paper calls use.
     */
    @FormUrlEncoded
    @POST("na/tk/getTestPaperWithHistory")
    Observable<HttpResult<PaperPraxisBean>> postObtainCourseTikuTestPager(@Field("imei") String imei,
                                                                          @Field("tkCourseId") String tkCourseId,
                                                                          @Field("courseId") String courseId,
                                                                          @Field("subCourseId") String subCourseId,
                                                                          @Field("title") String title);

    /**
     * answers is one String field, so any structure must already be serialized by the caller; form
     * encoding then percent-escapes it.
     */
    @FormUrlEncoded
    @POST("na/tk/submitTest")
    Observable<HttpResult<Boolean>> submitTikuTest(@Field("imei") String imei,
                                                   @Field("status") String status,
                                                   @Field("paperId") String paperId,
                                                   @Field("courseId") String courseId,
                                                   @Field("subCourseId") String subCourseId,
                                                   @Field("answers") String answers);

    /**
     * Looks up a single item by id and parses it into MyCommentQAListDetailBean.
     */
    @FormUrlEncoded
    @POST("na/course/commentqa/detail")
    Observable<HttpResult<MyCommentQAListDetailBean>> postCommentQADetail(@Field("imei") String imei,
                                                                          @Field("id") String id);

    @GET("na/order/getOrders")
    Observable<HttpResult<List<MyOrderListBean>>> getObtainMyOrderList(@Query("imei") String imei,
                                                                       @Query("type") String type);
    /**
     * Multipart upload: imei and cid go in the query string, and each list element becomes one
     * body part as built. Each part must therefore carry its own form-data name. The list needs at
     * least one part, because OkHttp will not build a multipart body with none.
     */
    @Multipart
    @POST("na/course/commentqa/upload")
    Observable<HttpResult<String>> uploadFilesWithParts(@Query("imei") String imei,
                                                        @Query("cid") String cid,
                                         @Part List<MultipartBody.Part> partList);

    /**
     * Nine form fields, including score and pics as Strings. A caller that passes null for a
     * field, such as score, omits that key instead of sending an empty value.
     */
    @FormUrlEncoded
    @POST("na/course/commentqa/reply")
    Observable<HttpResult<PublishBackBean>> publishCommentOrReplyQA(@Field("imei") String imei,
                                                   @Field("orderId") String orderId,
                                                   @Field("serviceType") String serviceType,
                                                   @Field("type") String type,
                                                   @Field("cid") String cid,
                                                   @Field("id") String id,
                                                   @Field("score") String score,
                                                   @Field("content") String content,
                                                   @Field("pics")  String pics);

    /**
     * Same imei and phonenum body as booleanNeedSetPassword, posted to a different path; the
     * payload is a Boolean.
     */
    @FormUrlEncoded
    @POST("na/user/canReset")
    Observable<HttpResult<Boolean>> postCanResetPassWord(@Field("imei") String imei,@Field("phonenum") String phoneNum);

    /**
     * Sends phonenum and password together with imei in one form body and returns the same
     * LoginBackBean type as postRegisterWithImei4MultiTK.
     */
    @FormUrlEncoded
    @POST("na/user/login")
    Observable<HttpResult<LoginBackBean>> postLoginWithPassword(@Field("imei") String imei,
                                                  @Field("phonenum") String phoneNum,
                                                  @Field("password") String password);

    // 获取课程分类列表
    @FormUrlEncoded
    @POST("na/user/getExerciseTypes")
    Observable<HttpResult<List<TypesBean>>> postObtainExerciseTypes(@Field("imei") String imei,
                                                                    @Field("courseId") String courseId);

    /**
     * Sends only imei and returns a list of FeedbackListBean.
     */
    @FormUrlEncoded
    @POST("na/feedback/getFeedbacks")
    Observable<HttpResult<List<FeedbackListBean>>> getFeedbacksList(@Field("imei") String imei);

    /**
     * The payload is a boxed Integer, so a missing value in the response can reach the caller as
     * null rather than 0.
     */
    @FormUrlEncoded
    @POST("na/feedback/getUnreadFeedbackReplyCount")
    Observable<HttpResult<Integer>>  getUnreadFeedbackReplyCount(@Field("imei") String imei);

    /**
     * The key sent is "feedbackId", and the response is parsed into FeedbackDetailBean.
     */
    @FormUrlEncoded
    @POST("na/feedback/getFeedbackContent")
    Observable<HttpResult<FeedbackDetailBean>> getFeedbackContent(@Field("imei") String imei,
                                                                    @Field("feedbackId") String feedbackId);
    // 积分列表
    @FormUrlEncoded
    @POST("na/integrate/records")
    Observable<HttpResult<List<MyIntegralListBean>>> postMyIntegralList(@Field("imei") String imei);

    /**
     * serviceType is sent as a String field alongside imei.
     */
    @FormUrlEncoded
    @POST("na/course/commentqa/mycommentqa")
    Observable<HttpResult<MyCommentQAListBackBean>> postMyCommentQAList(@Field("imei") String imei,
                                                                        @Field("serviceType") String serviceType);

    /**
     * The payload is parsed as a raw String, whatever content the type field selects.
     */
    @FormUrlEncoded
    @POST("na/explain/getContent")
    Observable<HttpResult<String>> postMainRules(@Field("imei") String imei,
                                                @Field("type") String type);
    // 总积分
    @FormUrlEncoded
    @POST("na/integrate/totalIntegrate")
    Observable<HttpResult<Integer>> postMyTotalIntegral(@Field("imei") String imei);

    /**
     * examDetail and examStart both identify the exam by the "id" field.
     */
    @FormUrlEncoded
    @POST("na/course/exam/detail")
    Observable<HttpResult<ExamDetailBean>> examDetail(@Field("imei") String imei, @Field("id") String id);
    /**
     * type is an int, which Retrofit sends as its decimal text; for example, type 1 adds "type=1"
     * to the body. The String payload is returned unparsed.
     */
    @FormUrlEncoded
    @POST("na/course/exam/start")
    Observable<HttpResult<String>> examStart(@Field("imei") String imei, @Field("id") String id,@Field("type") int type);
    /**
     * Identifies the attempt by examRecordId rather than the exam id used by examDetail and
     * examStart. status and channel are ints, so they are always sent, including when they are 0.
     */
    @FormUrlEncoded
    @POST("na/course/exam/submit")
    Observable<HttpResult<Boolean>> examSubmit(@Field("imei") String imei,@Field("examRecordId") String examRecordId,
                                               @Field("status") int status,@Field("answers") String answers,@Field("channel") int channel);

    /**
     * Parses the payload as TaskDetailBean; taskWordDetail takes the same fields for a different
     * path.
     */
    @FormUrlEncoded
    @POST("na/course/task/detail")
    Observable<HttpResult<TaskDetailBean>> taskDetail(@Field("imei") String imei, @Field("id") String id);

    /**
     * The return type is a raw HttpResult, so its payload is left untyped and the caller must
     * interpret it.
     */
    @FormUrlEncoded
    @POST("na/course/task/word/detail")
    Observable<HttpResult> taskWordDetail(@Field("imei") String imei, @Field("id") String id);

    /**
     * Looks up by "wordId" and shares WordBean with postQueryWord, which looks up by the word text
     * instead.
     */
    @FormUrlEncoded
    @POST("na/dict/detail")
    Observable<HttpResult<WordBean>> dictDetail(@Field("imei") String imei, @Field("wordId") String wordId);

    /**
     * page and pageSize are ints sent as text; for example, page 2 with pageSize 20 sends
     * page=2&pageSize=20.
     */
    @FormUrlEncoded
    @POST("na/dict/list")
    Observable<HttpResult<DictBean>> dictList(@Field("imei") String imei, @Field("word") String word,
                                              @Field("page") int page, @Field("pageSize") int pageSize);


    /**
     * Only imei is sent, and the payload is a String.
     */
    @FormUrlEncoded
    @POST("na/invite/getPoster")
    Observable<HttpResult<String>> postObtainPoster(@Field("imei") String imei);

    /**
     * The payload is a list of plain Strings.
     */
    @FormUrlEncoded
    @POST("na/user/schoolSearch")
    Observable<HttpResult<List<String>>> postSchoolList(@Field("imei") String imei, @Field("keyword") String keyword);

    /**
     * Paging is by offset plus size rather than by page number. For example, fromPosition 20 with
     * pageSize 10 sends fromPosition=20&pageSize=10.
     */
    @FormUrlEncoded
    @POST("na/msg/getMessages")
    Observable<HttpResult<List<MyMessageListBean>>> getMessageList(@Field("imei") String imei,
                                                                     @Field("fromPosition") int fromPosition,
                                                                     @Field("pageSize") int pageSize);

    /**
     * Returns a boxed Integer payload, like getUnreadFeedbackReplyCount.
     */
    @FormUrlEncoded
    @POST("na/msg/getUnreadMessageCount")
    Observable<HttpResult<Integer>>  getUnreadMessageCount(@Field("imei") String imei);

    /**
     * The message is identified by "msgId".
     */
    @FormUrlEncoded
    @POST("na/msg/getMessageContent")
    Observable<HttpResult<MyMessageDetailBean>> getMessageDetail(
                                                                    @Field("imei") String imei,
                                                                    @Field("msgId") String msgId);

    /**
     * The path ends in updateMessagesStatus under the msg prefix, and updateFeedbackStatus uses
     * the same ending under feedback. The payload type is Object, so no specific shape is parsed.
     */
    @FormUrlEncoded
    @POST("na/msg/updateMessagesStatus")
    Observable<HttpResult<Object>>  updateMessageStatus(@Field("imei") String imei,
                                                        @Field("msgId") String msgId);

    /**
     * The parameter is named id, but the key sent is "feedbackId". A raw HttpResult leaves the
     * payload untyped.
     */
    @FormUrlEncoded
    @POST("na/feedback/updateMessagesStatus")
    Observable<HttpResult>  updateFeedbackStatus(@Field("imei") String imei,
                                                  @Field("feedbackId") String id);

    /**
     * Three String fields; a null feedType or content is left out of the body.
     */
    @FormUrlEncoded
    @POST("na/user/feedback")
    Observable<HttpResult<Object>> postFeedback(@Field("imei") String imei,
                                                @Field("feedType") String feedType,
                                                @Field("content") String content);

    /**
     * Uses the same fromPosition and pageSize offset paging as getMessageList.
     */
    @FormUrlEncoded
    @POST("na/shareresource/myfiles")
    Observable<HttpResult<List<MyResBean>>>  obtainMyResFile(@Field("imei") String imei,
                                                             @Field("fromPosition") int fromPosition,
                                                             @Field("pageSize") int pageSize);
    /**
     * Only imei is sent, and a Boolean is parsed.
     */
    @FormUrlEncoded
    @POST("na/shareresource/isAllowed")
    Observable<HttpResult<Boolean>>  isAllowUploadResFile(@Field("imei") String imei);

    /**
     * fileId is a boxed Long, so a null argument omits the field altogether, while any number is
     * sent as its decimal text.
     */
    @FormUrlEncoded
    @POST("na/shareresource/delete")
    Observable<HttpResult<Boolean>>  delResFile(@Field("imei") String imei,@Field("fileId")  Long fileId);

    /**
     * Unlike uploadFilesWithParts, this takes exactly one part. imei and tkid ride in the query
     * string.
     */
    @Multipart
    @POST("na/shareresource/upload")
    Observable<HttpResult<Boolean>> uploadResFile(@Query("imei") String imei, @Query("tkid") String tkid,
                                            @Part MultipartBody.Part file);

    /**
     * Sends imei and tkid as form fields and parses CourseAdBean.
     */
    @FormUrlEncoded
    @POST("na/adv/getRecommendCourseInfo")
    Observable<HttpResult<CourseAdBean>> getCourseAd(@Field("imei") String imei, @Field("tkid") String tkid);

    /**
     * The os value is sent as given, with no mapping in this interface.
     */
    @FormUrlEncoded
    @POST("na/user/app/versions")
    Observable<HttpResult<AppVersionBean>> postCheckVersion(@Field("imei") String imei
                                                            ,@Field("os") String os);

    /**
     * Posts imei and phonenum to the unregister path; the result is a Boolean.
     */
    @FormUrlEncoded
    @POST("na/user/unregister")
    Observable<HttpResult<Boolean>> unRegisterUser(@Field("imei") String imei,@Field("phonenum") String phonenum);

    /**
     * Sends a second identifier, refImei, beside imei; the payload type is Object.
     */
    @FormUrlEncoded
    @POST("na/invite/scanQRCodeNew")
    Observable<HttpResult<Object>> uploadQRCodeInfo(@Field("imei") String imei
                                                    , @Field("refImei") String refImei);

    /**
     * Only imei is sent, with a Boolean payload.
     */
    @FormUrlEncoded
    @POST("na/user/isVipTrail")
    Observable<HttpResult<Boolean>> queryIsVipTrail(@Field("imei") String imei);

    /**
     * courseIds is a single String field, so several ids must be joined by the caller before the
     * call.
     */
    @FormUrlEncoded
    @POST("na/user/saveUserCourse")
    Observable<HttpResult<Object>> postSaveUserTiku(@Field("imei") String imei
                                                    ,@Field("courseIds") String courseIds);

    /**
     * Returns a list of AreaTikuBean.
     */
    @FormUrlEncoded
    @POST("na/user/coursesNew")
    Observable<HttpResult<List<AreaTikuBean>>> postObtainTikuList(@Field("imei") String imei);


    /**
     * Returns AreaTikuSavedBean items, a different element type from postObtainTikuList.
     */
    @FormUrlEncoded
    @POST("na/user/getUserCourses")
    Observable<HttpResult<List<AreaTikuSavedBean>>> postObtainUserTiku(@Field("imei") String imei);

    /**
     * The course is sent as "courseId" here, unlike the "tkid" key used by getCourseAd.
     */
    @FormUrlEncoded
    @POST("na/vip/getByCourse")
    Observable<HttpResult<List<VipBean>>> getVipListByCourseId(@Field("imei") String imei
            , @Field("courseId") String courseId);
    /**
     * Sends vipId, osType and orderId as Strings; a null orderId drops that key. The payload is
     * the same PayInfoBean type as obtainCoursePayInfo.
     */
    @FormUrlEncoded
    @POST("na/vip/buy")
    Observable<HttpResult<PayInfoBean>> obtainVipPayInfo(@Field("imei") String imei
            , @Field("vipId") String vipId, @Field("osType") String osType, @Field("orderId") String orderId);

    /**
     * Only imei is sent.
     */
    @FormUrlEncoded
    @POST("na/vip/vipCenter")
    Observable<HttpResult<VipCenterBackBean>> postVipCenter(@Field("imei") String imei);

    /**
     * The course key is "courseId", and the payload is a list of HomeClassifyBean.
     */
    @FormUrlEncoded
    @POST("na/user/getCourseModule")
    Observable<HttpResult<List<HomeClassifyBean>>> obtainHomeClassify(@Field("imei") String imei
            , @Field("courseId") String courseId);

    /**
     * integral is a primitive int, so it is always sent, as "integral=0" when zero. A String field
     * left null is omitted.
     */
    @FormUrlEncoded
    @POST("na/course/buy")
    Observable<HttpResult<PayInfoBean>> obtainCoursePayInfo(@Field("imei") String imei
            , @Field("id") String id, @Field("osType") String osType, @Field("orderId") String orderId,@Field("integral")  int integral);

    /**
     * Sends imei and courseId and expects a Boolean.
     */
    @FormUrlEncoded
    @POST("na/vip/isVip")
    Observable<HttpResult<Boolean>> booleanIsVip(@Field("imei") String imei,@Field("courseId") String courseId);

    @FormUrlEncoded
    @POST
    Observable<HttpResult<List<String>>> aiGuessPaperModeList(@Url String url, @Field("imei") String imei);

    @FormUrlEncoded
    @POST
    Observable<HttpResult<PaperPraxisBean>> obtainAiGuessPaperModeTestPaper(@Url String url, @Field("imei") String imei,
                                                                            @Field("title") String title,
                                                                            @Field("courseId") String courseId,
                                                                            @Field("subCourseId") String subCourseId,
                                                                            @Field("tkCourseId") String tkCourseId);

    @FormUrlEncoded
    @POST
    Observable<HttpResult<Boolean>> submitAiGuessPaperModeTest(@Url String url, @Field("imei") String imei,
                                                               @Field("status") String status,
                                                               @Field("paperId") String paperId,
                                                               @Field("courseId") String courseId,
                                                               @Field("subCourseId") String subCourseId,
                                                               @Field("answers") String answers);

    /**
     * exerciseTypes is one String field, so any list must already be joined by the caller.
     */
    @FormUrlEncoded
    @POST
    Observable<HttpResult<List<AiGuessPractiseModeListBean>>> aiGuessPractiseModeList(@Url String url,
                                                                                      @Field("imei") String imei,
                                                                                      @Field("exerciseTypes") String exerciseTypes);
    /**
     * Note the singular "exerciseType" key here, versus the plural used by
     * aiGuessPractiseModeList.
     */
    @FormUrlEncoded
    @POST
    Observable<HttpResult<PaperPraxisBean>> obtainAiGuessPractiseModeTestPaper(@Url String url,
                                                                               @Field("imei") String imei,
                                                                               @Field("exerciseType") String exerciseType);

    /**
     * Like submitAiGuessPaperModeTest, except that the attempt is keyed by exerciseType instead of
     * paperId and course ids.
     */
    @FormUrlEncoded
    @POST
    Observable<HttpResult<Boolean>> submitAiGuessPractiseModeTest(@Url String url,
                                                                  @Field("imei") String imei,
                                                                  @Field("status") String status,
                                                                  @Field("exerciseType") String exerciseType,
                                                                  @Field("answers") String answers);
    // 领取积分兑换vip
    @FormUrlEncoded
    @POST("na/vip/integralExchange")
    Observable<HttpResult<Boolean>> integralExchangeVip(@Field("imei") String imei
            , @Field("vipId") String vipId,
                                                        @Field("orderId") String orderId,
                                                        @Field("osType") String osType);

    /**
     * Sends imei and id and parses PayIntegralBean, a different type from the PayInfoBean that
     * obtainCoursePayInfo returns for the same id key.
     */
    @FormUrlEncoded
    @POST("na/course/beforeBuy")
    Observable<HttpResult<PayIntegralBean>> obtainIntegralPayInfo(@Field("imei") String imei,
                                                           @Field("id") String id);


    /**
     * The number goes under "phone", not the "phonenum" key used by the user calls. The raw
     * HttpResult return leaves the payload untyped.
     */
    @FormUrlEncoded
    @POST("na/bonus/apply/orgMember")
    Observable<HttpResult> applyOrgMember(@Field("imei") String imei,
                                          @Field("phone") String phone,
                                          @Field("applyReason") String applyReason);

    /**
     * Only imei is sent, and ApplyOrgUserDetailBean is parsed.
     */
    @FormUrlEncoded
    @POST("na/bonus/apply/orgMemberDetail")
    Observable<HttpResult<ApplyOrgUserDetailBean>> orgMemberDetail(@Field("imei") String imei);


    //绑定经纪人微信账号
    @FormUrlEncoded
    @POST("na/bonus/cash/wxaccount")
    Observable<HttpResult> bonusCashWxAccount(@Field("imei") String imei,
                                              @Field("appid") String appid,
                                              @Field("openid") String openid,
                                              @Field("unionId") String unionId,
                                              @Field("nickName") String nickName,
                                              @Field("realName") String realName);

    //我的经纪人数据
    @FormUrlEncoded
    @POST("na/bonus/detail")
    Observable<HttpResult<BonusDetailBean>> bonusDetail(@Field("imei") String imei);

    //获取经纪人提现规则
    @FormUrlEncoded
    @POST("na/bonus/cash/rule")
    Observable<HttpResult<String>> bonusCashRule(@Field("imei") String imei);

    //获取经纪人微信账户
    @FormUrlEncoded
    @POST("na/bonus/wxaccount/detail")
    Observable<HttpResult<BindWxAccountBean>> wxAccountDetail(@Field("imei")String imei);

    //获取提现异常信息
    @FormUrlEncoded
    @POST("na/bonus/cash/limit")
    Observable<HttpResult<CashApplyLimitInfoBean>> bonusCashLimit(@Field("imei")String imei);

    //申请提现
    @FormUrlEncoded
    @POST("na/bonus/cash/apply")
    Observable<HttpResult> bonusCashApply(@Field("imei") String imei,
                                          @Field("cashMoney") double cashMoney);

    //获取提现记录
    @FormUrlEncoded
    @POST("na/bonus/cash/record")
    Observable<HttpResult<List<CashApplyRecordListBean>>> bonusCashRecord(@Field("imei")String imei);

    /**
     * Only imei is sent, and the payload is parsed into WxInfoBean.
     */
    @FormUrlEncoded
    @POST("na/bonus/cash/appSecret")
    Observable<HttpResult<WxInfoBean>> bonusCashAppSecret(@Field("imei") String imei);
}
