/*
 * Declares the user-service endpoints as Retrofit methods whose relative paths resolve against the
 * base URL chosen in RetrofitClient.getUserApi, so each call also passes through
 * LoginOutIntercept. Each method sends the device's imei plus its own fields and yields an RxJava
 * Observable of HttpResult wrapping the typed payload that Gson fills in. All methods except
 * getMainIndexNew are form-encoded POSTs in which each @Field becomes a body parameter;
 * getMainIndexNew is a GET sending its two values as query parameters. Nothing is sent until the
 * returned Observable is subscribed.
 */
package rzx.com.adultenglish.api;

import com.alibaba.fastjson.JSONObject;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rzx.com.adultenglish.bean.AdaptivePraxisSubmitBackBean;
import rzx.com.adultenglish.bean.FavoriteTypeBean;
import rzx.com.adultenglish.bean.HotWordBean;
import rzx.com.adultenglish.bean.HotWordNextPageBackBean;
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.bean.KnowAnalysisDetailBean;
import rzx.com.adultenglish.bean.KnowStudyBean;
import rzx.com.adultenglish.bean.LinianListBean;
import rzx.com.adultenglish.bean.MainIndexBean;
import rzx.com.adultenglish.bean.PaperPraxisAdaptBean;
import rzx.com.adultenglish.bean.PaperPraxisBean;
import rzx.com.adultenglish.bean.PaperPraxisWrongBookBean;
import rzx.com.adultenglish.bean.PrePraxisStatusBean;
import rzx.com.adultenglish.bean.PrePraxisSubmitBackBean;
import rzx.com.adultenglish.bean.ResetByKnowBackBean;
import rzx.com.adultenglish.bean.SubTypesBean;
import rzx.com.adultenglish.bean.UserReportBean;
import rzx.com.adultenglish.bean.VideoInfoBean;
import rzx.com.adultenglish.bean.WordBean;
import rzx.com.adultenglish.bean.WordPraxisBean;
import rzx.com.adultenglish.bean.WrongWordBean;

public interface UserApi {

    //获取今日推荐试卷
    @FormUrlEncoded
    @POST("na/pretest/getOnePraxis")
    Observable<HttpResult<PaperPraxisBean>> obtainPrePraxisBean(@Field("imei") String imei, @Field("exerciseType") String exerciseType);

    //提交今日试卷
    @FormUrlEncoded
    @POST("na/pretest/submitOnePraxis")
    Observable<HttpResult<PrePraxisSubmitBackBean>> submitPrePraxis(@Field("imei") String imei, @Field("exerciseType") String exerciseType, @Field("answers") String answers);

    //获取今日AI试卷
    @FormUrlEncoded
    @POST("na/studyReport/getPaper")
    Observable<HttpResult<String>> obtainAiPushPager(@Field("imei") String imei);

    //修改AI试卷
    @FormUrlEncoded
    @POST("na/studyReport/updatePaper")
    Observable<HttpResult<String>> updatePager(@Field("imei") String imei, @Field("paperId") String paperId);

    //新词
    @FormUrlEncoded
    @POST("na/hotword/listforscrollbyfreq")
    Observable<HttpResult<HotWordBean>> postHotWordList(@Field("imei") String imei, @Field("freq") int freq);

    //收藏列表
    @FormUrlEncoded
    @POST("na/collect/listCollect")
    Observable<HttpResult<PaperPraxisBean>> postCollectList(@Field("imei") String imei, @Field("type") String type, @Field("praxisType") String praxisType, @Field("pageIndex") String pageIndex, @Field("pageSize") String pageSize);

    //收藏列表(ket)
    @FormUrlEncoded
    @POST("na/collect/listCollect4Ket")
    Observable<HttpResult<PaperPraxisBean>> postCollectList4Ket(@Field("imei") String imei, @Field("type") String type, @Field("praxisType") String praxisType, @Field("pageIndex") String pageIndex, @Field("pageSize") String pageSize);

    //下一页新词
    @FormUrlEncoded
    @POST("na/hotword/nextpagebyfreq")
    Observable<HttpResult<HotWordNextPageBackBean>> postNextPageData(@Field("imei") String imei, @Field("ids") String ids, @Field("freq") int freq);

    //生成报表
    @FormUrlEncoded
    @POST("na/pretest/generateReport")
    Observable<HttpResult<String>> generateReport(@Field("imei") String imei);

    //收藏试卷列表
    @FormUrlEncoded
    @POST("na/collect/indexCollectNew")
    Observable<HttpResult<List<FavoriteTypeBean>>> postCollectType(@Field("imei") String imei);

    //收藏试卷列表(ket)
    @FormUrlEncoded
    @POST("na/collect/indexCollectNew4Ket")
    Observable<HttpResult<List<FavoriteTypeBean>>> postCollectType4Ket(@Field("imei") String imei);

    //获取lianian列表
    @FormUrlEncoded
    @POST("na/linian/list")
    Observable<HttpResult<List<LinianListBean>>> postLinianList(@Field("imei") String imei);

    //获取历年试卷
    @FormUrlEncoded
    @POST("na/linian/getTestPaper")
    Observable<HttpResult<PaperPraxisBean>> postLinianTestPager(@Field("imei") String imei, @Field("paperId") String paperId);

    //新词查询
    @FormUrlEncoded
    @POST("na/hotword/viewtrans")
    Observable<HttpResult<WordBean>> postQueryWord(@Field("imei") String imei, @Field("word") String word);

    //新词学习
    @FormUrlEncoded
    @POST("na/hotword/viewbyfreq")
    Observable<HttpResult<Object>> postViewWord(@Field("imei") String imei, @Field("wordId") String wordId, @Field("freq") int freq);

    //视频列表
    @FormUrlEncoded
    @POST("na/video/list")
    Observable<HttpResult<List<VideoInfoBean>>> postVideoList(@Field("imei") String imei);

    //视频详情
    @FormUrlEncoded
    @POST("na/video/get")
    Observable<HttpResult<VideoInfoBean>> postVideoUrl(@Field("imei") String imei, @Field("videoId") String videoId);

    //用户信息报告
    @FormUrlEncoded
    @POST("na/user/report")
    Observable<HttpResult<UserReportBean>> postUserReport(@Field("imei") String imei);

    //获取知识点学习所需视频列表
    @FormUrlEncoded
    @POST("na/exercise/getKnowStudyList")
    Observable<HttpResult<KnowStudyBean>> postKnowStudyList(@Field("imei") String imei, @Field("knowId") String knowId);

    //获取知识点解析
    @FormUrlEncoded
    @POST("na/exercise/getKnowAnalysisDetail")
    Observable<HttpResult<List<KnowAnalysisDetailBean>>> postObtainKnowAnalysisDetail(@Field("imei") String imei, @Field("knowIds") String knowIds);

    //报存解析时间
    @FormUrlEncoded
    @POST("na/exercise/saveViewAnalysisTime")
    Observable<HttpResult<Object>> saveViewAnalysisTime(@Field("imei") String imei, @Field("analysisTime") String analysisTime);

    //获取单个知识点试卷
    @FormUrlEncoded
    @POST("na/exercise/getOnePraxis")
    Observable<HttpResult<PaperPraxisBean>> postObtainOnePraxis(@Field("imei") String imei, @Field("knowId") String knowId);

    //获取知识点自适应试卷
    @FormUrlEncoded
    @POST("na/exercise/getAdaptivePraxis")
    Observable<HttpResult<PaperPraxisBean>> obtainAdaptivePraxis(@Field("imei") String imei, @Field("knowId") String knowId);

    //提交单个知识点自适应试卷
    @FormUrlEncoded
    @POST("na/exercise/submitTest4OnePraxis")
    Observable<HttpResult<AdaptivePraxisSubmitBackBean>> submitTest4OnePraxis(@Field("imei") String imei, @Field("paperId") String paperId,
                                                                              @Field("status") String status, @Field("exerciseType") String exerciseType,
                                                                              @Field("answers") String answers);

    //重置考点能力值
    @FormUrlEncoded
    @POST("na/exercise/resetUserAbilityByKnow")
    Observable<HttpResult<ResetByKnowBackBean>> resetUserAbilityByKnow(@Field("imei") String imei,
                                                                       @Field("knowId") String knowId);

    //按题型重置能力值
    @FormUrlEncoded
    @POST("na/exercise/resetUserAbilityByItemType")
    Observable<HttpResult<Object>> resetUserAbilityByItemType(@Field("imei") String imei,
                                                              @Field("itemType") String itemType);

    //获取学习分析
    @FormUrlEncoded
    @POST("na/exercise/getStudyPath")
    Observable<HttpResult<SubTypesBean>> obtainStudyPath(@Field("imei") String imei, @Field("itemType") String itemType);

    //获取考试(模拟考试)
    @FormUrlEncoded
    @POST("na/exercise/getTestPaper")
    Observable<HttpResult<PaperPraxisBean>> postTestPaper(@Field("imei") String imei, @Field("itemType") String imeiitemType);

    //提交考试
    @FormUrlEncoded
    @POST("na/exercise/submitTest")
    Observable<HttpResult<Object>> postSubmitTest(@Field("imei") String imei, @Field("paperId") String paperId,
                                                  @Field("status") String status, @Field("exerciseType") String exerciseType,
                                                  @Field("answers") String answers);

    //添加收藏
    @FormUrlEncoded
    @POST("na/collect/addCollect")
    Observable<HttpResult<Object>> addFavorite(@Field("imei") String imei, @Field("type") String type, @Field("word") String word, @Field("praxisId") String praxisId);

    //删除收藏
    @FormUrlEncoded
    @POST("na/collect/delCollect")
    Observable<HttpResult<Object>> delFavorite(@Field("imei") String imei, @Field("type") String type, @Field("word") String word, @Field("praxisId") String praxisId);

    //获取考试历史记录
    @FormUrlEncoded
    @POST("na/trash/getTestPaper")
    Observable<HttpResult<PaperPraxisBean>> postErrorHistory(@Field("imei") String imei);

    //获取考试内容
    @FormUrlEncoded
    @POST("na/trash/getTestContent")
    Observable<HttpResult<JSONObject>> getTestContent(@Field("imei") String imei);

    //备考首页获取主要分类
    @FormUrlEncoded
    @POST("na/main/getKnowsNew")
    Observable<HttpResult<List<SubTypesBean>>> obtainPartNew(@Field("imei") String imei, @Field("exerciseType") String imeiItemType);

    //新词下一组
    @FormUrlEncoded
    @POST("na/wordpraxis/next")
    Observable<HttpResult<WordPraxisBean>> postWordPraxisGo(@Field("imei") String imei, @Field("pos") int pos, @Field("freq") int freq);

    //新词闯关记录
    @FormUrlEncoded
    @POST("na/wordpraxis/record")
    Observable<HttpResult<Object>> postWordPraxisRecord(@Field("imei") String imei, @Field("pos") int pos, @Field("freq") int freq, @Field("word") String word, @Field("status") int status, @Field("userAnswer") String userAnswer, @Field("userAnswerIndex") String userAnswerIndex, @Field("answerIndex") String answerIndex);

    //保存视频看完分数
    @FormUrlEncoded
    @POST("na/exercise/setVideoScore")
    Observable<HttpResult<String>> setVideoScore(@Field("imei") String imei, @Field("videoId") String videoId, @Field("score") String score);

    //错词本
    @FormUrlEncoded
    @POST("na/wrongword/list")
    Observable<HttpResult<WrongWordBean>> wrongWordList(@Field("imei") String imei);

    //掌握了
    @FormUrlEncoded
    @POST("na/wrongword/correct")
    Observable<HttpResult<Object>> correctWrongWord(@Field("imei") String imei, @Field("word") String word);

    //生成分享图
    @FormUrlEncoded
    @POST("na/wordpraxis/shareWords")
    Observable<HttpResult<String>> obtainWordSharePic(@Field("imei") String imei);

    //删除个人题库错题
    @FormUrlEncoded
    @POST("na/exercise/submitTestDktPraxis")
    Observable<HttpResult<JSONObject>> submitTestDktPraxis(@Field("imei") String imei, @Field("answers") String answers);

    //获取删除个人题库的试卷
    @FormUrlEncoded
    @POST("na/exercise/getDktPraxis")
    Observable<HttpResult<JSONObject>> getDktPraxis(@Field("imei") String imei);

    //获取历史删除试卷列表
    @FormUrlEncoded
    @POST("na/exercise/getHisDktPraxis")
    Observable<HttpResult<PaperPraxisAdaptBean>> getHisDktPraxis(@Field("imei") String imei, @Field("page") Integer page, @Field("pageSize") Integer pageSize);

    //删除进度
    @FormUrlEncoded
    @POST("na/exercise/getDktProgress")
    Observable<HttpResult<JSONObject>> getDktProgress(@Field("imei") String imei);

    //查询用户是否需要做诊断题
    @FormUrlEncoded
    @POST("na/pretest/doPreTest")
    Observable<HttpResult<PrePraxisStatusBean>> booleanIsNeedDoPreTest(@Field("imei") String imei);

    //正确率记录
    @FormUrlEncoded
    @POST("na/trash/getRightHistory")
    Observable<HttpResult<PaperPraxisWrongBookBean>> getRightHistory(@Field("imei") String imei, @Field("currentPage") Integer currentPage, @Field("pageSize") Integer pageSize);

    //新版main
    @GET("na/main/indexNew")
    Observable<HttpResult<MainIndexBean>> getMainIndexNew(@Query("imei") String imei, @Query("deviceToken") String deviceToken);
}
