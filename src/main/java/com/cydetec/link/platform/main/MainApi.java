/*
 * Declares the HTTP endpoints used by the main page and workbench as a Retrofit interface; the
 * other files turn it into a service through ServiceGenerator.createService. Most methods return
 * HttpCall, which callers enqueue with a callback and can cancel, while getDetail returns an rx
 * Observable instead. Methods with a fixed path request that path relative to the service's base
 * address. Methods taking an @Url argument request whatever address the caller passes, which is
 * how the home-page cards are fetched from addresses decided outside this interface. Form posts
 * send each @Field as a form-encoded pair, and GET arguments go into the query string.
 */
package com.cydetec.link.platform.main;

import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.model.MainpageConfigVo;
import com.cydetec.alliance.common.model.TabDialogsVo;
import com.cydetec.alliance.common.model.house.ConfigListVo;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.model.platform.BannerCardBean;
import com.cydetec.alliance.common.model.platform.HomeAdInfo;
import com.cydetec.link.platform.identity.model.IdentityStateVo;
import com.cydetec.link.platform.main.model.Box;
import com.cydetec.link.platform.main.model.HideBoxs;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.link.platform.contract.model.PayResultVo;
import com.cydetec.link.platform.contract.model.SaleReportListVo;
import com.cydetec.link.platform.exam.model.ExamStatusVo;
import com.cydetec.link.platform.main.model.AllFunctionConfigVo;
import com.cydetec.link.platform.main.model.BookShowNoticeVo;
import com.cydetec.link.platform.main.model.BookshowCardBean;
import com.cydetec.link.platform.main.model.BroadcastCardBean;
import com.cydetec.link.platform.main.model.ContentCardListVo;
import com.cydetec.link.platform.main.model.ContentCardTabListVo;
import com.cydetec.link.platform.main.model.ContentCardTabVo;
import com.cydetec.link.platform.main.model.ContentCardVo;
import com.cydetec.link.platform.main.model.DailyTaskCardBean;
import com.cydetec.link.platform.main.model.DailyTaskCardUpdateBean;
import com.cydetec.link.platform.main.model.DataBoardCardBean;
import com.cydetec.link.platform.main.model.FocusHouseCard;
import com.cydetec.link.platform.main.model.MainCardItem;
import com.cydetec.link.platform.main.model.MobileNumberInfo;
import com.cydetec.link.platform.main.model.NewNoticeCardBean;
import com.cydetec.link.platform.main.model.NewhouseFocusResblockCardBean;
import com.cydetec.link.platform.main.model.NoticeFeedCardBean;
import com.cydetec.link.platform.main.model.ProtocalVo;
import com.cydetec.link.platform.main.model.RankListCardBean;
import com.cydetec.link.platform.main.model.ReadingCardBean;
import com.cydetec.link.platform.main.model.RecentCallCardBean;
import com.cydetec.link.platform.main.model.RecommendCardBean;
import com.cydetec.link.platform.main.model.TenantDemandCardBean;
import com.cydetec.link.platform.main.model.TodoCardBean;
import com.cydetec.link.platform.main.model.TuringWeeklyCardBean;
import com.cydetec.link.platform.main.model.WeekDataCardBean;
import com.cydetec.link.platform.self.model.MiniCodeBean;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import rx.Observable;

public interface MainApi {

    /**
     * 检查登录状态
     */
    @GET("common/ping.json")
    HttpCall<Result> checkLoginStatus();

    /**
     * Every entry of params is sent as a query parameter, so the caller decides both the names and
     * the values.
     */
    @GET("faceid/api/certification/queryIdentifyState")
    HttpCall<Result<IdentityStateVo>> getIdentityState(@QueryMap Map<String, String> params);

    /**
     * 个人中心
     */
    @GET("user/detail.json")
    Observable<Result<AgentInfoVo>> getDetail(@Query("ucId") String ucId);

    // 工作台个性化发
    @GET("saasframework/api/resource/manage/search.json")
    HttpCall<Result<AllFunctionConfigVo>> getAllFunction();

    /**
     * codes goes out as one form field named customResources; joining several codes into that one
     * string is left to the caller.
     */
    @FormUrlEncoded
    @POST("saasframework/api/record/custom/resource.json")
    HttpCall<Result> saveSelectedResource(@Field("customResources") String codes);

    //点击新功能红点后上报
    @FormUrlEncoded
    @POST("saasframework/api/record/pressNew.json")
    HttpCall<Result> pressNew(@Field("resourceCode") String resourceCode);

    /**
     * Posts every entry of map as a form field, plus moduleType, to the address the caller gives,
     * so one declaration can reach different report paths.
     */
    @FormUrlEncoded
    @POST
    HttpCall<Result> report(@Url String url, @FieldMap Map<String, String> map, @Field("moduleType") int moduleType);

    // 宝箱需求
    @POST("common/boxes/order.json")
    HttpCall<Result> saveBoxesOrder(@Query("ids") String ids);

    /**
     * bookShowId is passed in the query string, and the reply wraps a MobileNumberInfo.
     */
    @GET("secondhand/bookshow/mobile.json")
    HttpCall<Result<MobileNumberInfo>> getMobileNumber(@Query("bookShowId") String bookShowId);

    /**
     * The whole address comes from the argument, and the reply is a list wrapper of banner cards.
     */
    @GET
    HttpCall<Result<ListVo<BannerCardBean>>> getBanner(@Url String url);

    // vms模块一屏闪开屏广告
    @GET("haofang/app/activity/window")
    HttpCall<Result<HomeAdInfo>> getHomeAdInfo(@Query("ucId") String ucId,
                                          @Query("cityCode") String cityCode,
                                          @Query("workCityCode") String workCityCode);

    //[基地]获取新人引导考试信息
    @GET("sa/saas/exam/detail.json")
    HttpCall<Result<ExamStatusVo>> getExamStatus();

    @GET
    HttpCall<Result<TodoCardBean>> getTodoList(@Url String url);

    @GET
    HttpCall<Result<RecentCallCardBean>> getRecentCall(@Url String recent_call_url);

    @GET
    HttpCall<Result<FocusHouseCard>> getFocusHouse(@Url String focus_houses_url);

    @GET
    HttpCall<Result<WeekDataCardBean>> getWeekData(@Url String week_data_url);

    /**
     * orderCode is sent as a form field; getPopUps, next, fetches the pop-up list and takes no
     * parameters.
     */
    @FormUrlEncoded
    @POST("broadcast/app/popUp/report")
    HttpCall<Result> confirmPopUp(@Field("orderCode") String code);

    @GET("broadcast/app/popUp/search")
    HttpCall<Result<ListVo<TabDialogsVo>>> getPopUps();

    @GET
    HttpCall<Result<BookshowCardBean>> getBookshowCard(@Url String bookshow_card_url);

    @GET
    HttpCall<Result<RecommendCardBean>> getRecommend(@Url String recommend_url);

    @GET("secondhand/broadcast/list.json")
    HttpCall<Result<SaleReportListVo>> getSaleReportList();

    @GET
    HttpCall<Result<NewhouseFocusResblockCardBean>> getNewResblockFocus(@Url String url);

    @GET
    HttpCall<Result<BroadcastCardBean>> getDealNews(@Url String url);

    @GET
    HttpCall<Result<TenantDemandCardBean>> getTenantDemands(@Url String url);

    /**
     * Returns the same card type as getTenantDemands, but from a fixed path with no arguments, so
     * no address has to be supplied.
     */
    @GET("fangketong/api/app/v1/index")
    HttpCall<Result<TenantDemandCardBean>> updateTenantCard();

    @GET
    HttpCall<Result<BroadcastCardBean>> getBattleReport(@Url String url);

    @GET
    HttpCall<Result<TuringWeeklyCardBean>> getTuringWeekly(@Url String url);

    @GET("customer/bookshow/queryBookShowing")
    HttpCall<Result<BookShowNoticeVo>> requestBookshowNotify();

    @GET("common/protocol.json")
    HttpCall<Result<ProtocalVo>> getMoralProtocal();

    @GET("sa/saas/agreement/result.json")
    HttpCall<Result<ProtocalVo>> getPlatformRuleProtocal();

    @GET
    HttpCall<Result<DailyTaskCardBean>> getDailyTask(@Url String dailyTasksUrl);

    /**
     * The long job id becomes the query parameter assignJobId.
     */
    @GET("redstar/api/v1/native/assignJob/getJobStatus")
    HttpCall<Result<DailyTaskCardUpdateBean>> updateDailyTask(@Query("assignJobId") long id);

    /**
     * pageSize is appended to the query string of infoUrl; MainPageInitializer calls this with a
     * pageSize of 4.
     */
    @GET
    HttpCall<Result<NoticeFeedCardBean>> getNotice(@Url String infoUrl, @Query("pageSize") int pageSize);

    @GET
    HttpCall<Result<ReadingCardBean>> getReadingCardList(@Url String url);

    @GET
    HttpCall<Result<NewNoticeCardBean>> getNewNotice(@Url String url);

    /**
     * Has the same shape as getNotice: the caller gives the address, and pageSize is added as a
     * query parameter.
     */
    @GET
    HttpCall<Result<RankListCardBean>> getRankList(@Url String takeawayUrl, @Query("pageSize") int pageSize);

    @GET
    HttpCall<Result<DataBoardCardBean>> getDataBoardCardList(@Url String databoardUrl);

    @GET("feed/search.json")
    HttpCall<Result<ListVo<MainCardItem>>> getMainCardList();

    //[基地]获取主页资源配置
    @GET("saasframework/api/index/resource/search.json")
    HttpCall<Result<MainpageConfigVo>> getMainPageResourceConfig();

    /**
     * The address comes from the caller, and the other four arguments become the query parameters
     * city_code, first_page, offset and limit.
     */
    @GET
    HttpCall<Result<ContentCardTabListVo<ContentCardTabVo<ContentCardVo>>>> getNewContentList(@Url String contentUrl,
                                                                                              @Query("city_code") String cityCode,
                                                                                              @Query("first_page") int firstPage,
                                                                                              @Query("offset") int offset,
                                                                                              @Query("limit") int limit);
    //[基地]支付状态查询
    @GET("pay/appQueryScany/queryScanyStatus")
    HttpCall<Result<PayResultVo>> queryScanyStatus(@Query("orderId") String orderId);

    //[基地]信息流频道筛选数据
    @GET("newfeed/api/link/filter.json")
    HttpCall<Result<ConfigListVo>> getContentFilter(@Query("city_id") String cityId);

    //[基地]信息流列表
    @GET("newfeed/api/link/list.json")
    HttpCall<Result<ContentCardListVo<ContentCardVo>>> getContentList(@Query("city_code") String cityCode,
                                                                      @Query("offset") int offset,
                                                                      @Query("limit") int limit,
                                                                      @Query("beikefrom") String beikefrom,
                                                                      @QueryMap HashMap<String, String> param);

    //生成小程序码
    @POST("condense/miniprogram/createqrcodeurl")
    @FormUrlEncoded
    HttpCall<Result<MiniCodeBean>> getMiniCode(@Field("params")String params,@Field("page")String page,@Field("xcx_type")int xcx_type);

    /**
     * The apps of the role (roleKey): the user's own and all, grouped by tab; hide "1" also lists
     * the hidden ones.
     */
    @GET("saasframework/api/resource/box/search.json")
    HttpCall<Result<Box>> getBoxs(@Query("hide") String hide, @Query("roleKey") String roleKey);

    /**
     * Reads hidden pages for one roleKey; saveHidePage, next, posts hideCodes and hideType as form
     * fields to the matching record path.
     */
    @GET("saasframework/api/resource/hide/page.json")
    HttpCall<Result<HideBoxs>> getHidePage(@Query("roleKey") String roleKey);

    @FormUrlEncoded
    @POST("saasframework/api/record/hide/page.json")
    HttpCall<Result> saveHidePage(@Field("hideCodes") String hideCodes, @Field("hideType") String hideType);

    /**
     * codes is sent as one form field named codes, in whatever joined form the caller builds.
     */
    @FormUrlEncoded
    @POST("saasframework/api/record/hide/resource.json")
    HttpCall<Result> saveHideResource(@Field("codes") String codes);

    /**
     * The user's own apps, in order (codes joined by commas).
     */
    @FormUrlEncoded
    @POST("saasframework/api/record/custom/resource/new.json")
    HttpCall<Result> saveNewCustomResource(@Field("customResources") String codes);

    /**
     * Reports an incomplete Wi-Fi check of the safe-auth page (userCode, checkStep, remack parts).
     */
    @Multipart
    @POST("safeauth/api/env/error/report.json")
    HttpCall<Result<String>> postSafeWifiError(@PartMap Map<String, RequestBody> parts);
}
