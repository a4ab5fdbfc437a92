/*
 * Declares the Retrofit endpoints for the book-show feature: listing and filtering, detail and
 * house lists, scheduling and editing, sign-in, clash checks, VR showing data, grab and rob
 * actions, and guide-room links. Every method returns an HttpCall wrapping a Result whose type
 * argument is the payload model, and a raw Result carries no typed payload. GET methods send their
 * arguments as query parameters. POST methods are form-encoded and send @Field values, several of
 * them a single string such as formData or scheduleInfo that the caller builds. Relative paths
 * resolve against the base URL of the Retrofit instance that creates this interface.
 */
package com.cydetec.link.customer.bookshow.config;

import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.link.customer.bookshow.model.BookShowCheckInfo;
import com.cydetec.link.customer.bookshow.model.BookShowDataVo;
import com.cydetec.link.customer.bookshow.model.BookShowDetailV2Vo;
import com.cydetec.link.customer.bookshow.model.BookShowDetailVo;
import com.cydetec.link.customer.bookshow.model.BookShowLocationCorrectResult;
import com.cydetec.link.customer.bookshow.model.CheckResultVo;
import com.cydetec.link.customer.bookshow.model.CheckVo;
import com.cydetec.link.customer.bookshow.model.BookShowHouseListVo;
import com.cydetec.link.customer.bookshow.model.BookShowInformBarInfo;
import com.cydetec.link.customer.bookshow.model.BookShowInputForm;
import com.cydetec.link.customer.bookshow.model.BookShowInputTypeOptionsVo;
import com.cydetec.link.customer.bookshow.model.BookShowInvalidFlag;
import com.cydetec.link.customer.bookshow.model.BookShowListItemVo;
import com.cydetec.link.customer.bookshow.model.BookShowListVo;
import com.cydetec.link.customer.bookshow.model.BookShowNewVRDetailVo;
import com.cydetec.link.customer.bookshow.model.BookShowNewVrDetailListVo;
import com.cydetec.link.customer.bookshow.model.BookShowOfflineSwitch;
import com.cydetec.link.customer.bookshow.model.BookShowRealTimeTabVo;
import com.cydetec.link.customer.bookshow.model.BookShowVo;
import com.cydetec.link.customer.bookshow.model.BoothScoreVo;
import com.cydetec.link.customer.bookshow.model.CooperateHolderInfoList;
import com.cydetec.link.customer.bookshow.model.GuideRobInfo;
import com.cydetec.link.customer.bookshow.model.GuideRobResult;
import com.cydetec.link.customer.bookshow.model.GuideRoomUrl;
import com.cydetec.link.customer.bookshow.model.HeaderAreaInfo;
import com.cydetec.link.customer.bookshow.model.HouseHolderInfoList;
import com.cydetec.link.customer.bookshow.model.HouseShowTimeListVo;
import com.cydetec.link.customer.bookshow.model.HouseVoteSelectListVo;
import com.cydetec.link.customer.bookshow.model.RecommendReasonVo;
import com.cydetec.link.customer.bookshow.model.SigninCardVo;
import com.cydetec.link.customer.bookshow.model.SigninCreateVo;
import com.cydetec.link.customer.bookshow.model.VRHouseInfo;
import com.cydetec.link.customer.bookshow.model.VrWindowInfo;
import com.cydetec.link.customer.bookshow.model.old.BookShowOpRtnVo;
import com.cydetec.link.customer.bookshow.model.old.OldBookShowVo;
import com.cydetec.link.customer.common.model.CustomerListFilterVo;
import com.cydetec.link.customer.common.model.ID;
import com.cydetec.link.customer.common.model.MobileNumberInfo;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Retrofit builds the implementation from these annotations, so renaming a path, query name or
 * field name here changes the request the server receives.
 */
public interface BookShowApi {

    //--------------------------- 个人带看 start ---------------------------

    @GET("customer/bookshow/list")
    HttpCall<Result<BookShowListVo<BookShowListItemVo>>> getBookShowList(@QueryMap Map<String, String> filterMap,
                                                                         @Query("brokerActionStatus") int brokerActionStatus,
                                                                         @Query("brokerUid") String brokerUid,
                                                                         @Query("offset") int offset,
                                                                         @Query("limit") int limit);

    /**
     * Filter options are requested only by brokerActionStatus, the same int the list request sends
     * as its own query parameter.
     */
    @GET("customer/bookshow/condition")
    HttpCall<Result<ListVo<CustomerListFilterVo>>> getBookShowListFilter(@Query("brokerActionStatus") int brokerActionStatus);


    /**
     * This path sits under customer/customer/showing rather than customer/bookshow, as do the
     * create, choice and cooperate-holder calls below.
     */
    @GET("customer/customer/showing/checkBrokerStatus")
    HttpCall<Result<BookShowCheckInfo>> bookShowCheck(@Query("ucid") String ucid);


    /**
     * 带看详情 - 基本信息
     */
    @GET("customer/bookshow/baseDetail")
    HttpCall<Result<BookShowDetailVo>> getBookShowDetail(@Query("dkId") String dkId);

    /**
     * Uses the same baseDetail path as getBookShowDetail but sends ucid instead of dkId; since the
     * path is shared, only the parameter name separates the two requests, and both parse a
     * BookShowDetailVo.
     */
    @GET("customer/bookshow/baseDetail")
    HttpCall<Result<BookShowDetailVo>> getVrBookShowDetail(@Query("ucid") String ucid);

    /**
     * 带看详情 - 房源列表
     */
    @GET("customer/bookshow/houseDetail")
    HttpCall<Result<BookShowHouseListVo>> getBookShowDetailList(@Query("dkId") String dkId, @Query("type") String type,
                                                                @Query("scheduleStartTime") long startTime, @Query("scheduleEndTime") long endTime);

    /**
     * 带看详情 - 带看计划地图（按楼盘分组的房源与集合点）
     */
    @GET("customer/bookshow/houseDetailV2")
    HttpCall<Result<BookShowDetailV2Vo>> getBookShowDetailListV2(@Query("dkId") String dkId);

    /**
     * 扫码带看 - 位置纠错前查询
     */
    @GET("customer/customer/daikanScanCode/locationCorrect")
    HttpCall<Result<BookShowLocationCorrectResult>> getLocationCorrect(@Query("dkId") long dkId, @Query("houseCode") long houseCode,
                                                                       @Query("scanUserId") long scanUserId);

    /**
     * 带看中 - 上报经纪人位置
     */
    @FormUrlEncoded
    @POST("customer/bookshow/uploadLocation")
    HttpCall<Result> uploadLocation(@Field("latitude") double latitude, @Field("longitude") double longitude);

    /**
     * 撞单校验 - 房源维护人信息
     */
    @GET("customer/bookshow/checkClash")
    HttpCall<Result<CheckVo>> getClashCustomerInfo(@Query("houseCode") String houseCode);

    /**
     * 撞单校验 - 校验结果
     */
    @GET("customer/bookshow/checkClashResult")
    HttpCall<Result<CheckResultVo>> getClashCustomerResult(@Query("customerId") String customerId, @Query("houseCode") String houseCode);

    // 取消预约
    @GET("customer/bookshow/cancel")
    HttpCall<Result> cancelBookShowSchedule(@Query("dkId") String dkId);

    // 叫VR预约
    @FormUrlEncoded
    @POST("customer/customer/showing/create")
    HttpCall<Result<BookShowDataVo>> createBookShowSchedule(@Field("showInfo") BookShowInputForm form);

    //修改带看
    @FormUrlEncoded
    @POST("customer/bookshow/updateDaikanDetail")
    HttpCall<Result<ID>> modifyBookShow(@Field("scheduleInfo")String scheduleInfo);

    // 叫VR预约 - 客户输入框参数列表
    @GET("customer/customer/showing/choice")
    HttpCall<Result<BookShowInputTypeOptionsVo>> getBookShowInputTypeOptions(@Query("customerId") String customerId,
                                                                             @Query("requestType") int requestType);


    /**
     * 签到列表
     */
    @GET("bookshow/signin/search.json")
    HttpCall<Result<ListVo<SigninCardVo>>> getSignInfo(@Query("id") String id, @Query("houseId") String houseId);


    /**
     * 签到保存
     */
    @FormUrlEncoded
    @POST("bookshow/signin/create.json")
    HttpCall<Result<SigninCreateVo>> createSign(@Field("id") String id, @Field("houseId") String houseId,
                                                @Field("longitude") Double longitude, @Field("latitude") Double latitude,
                                                @Field("houseType") int houseType, @Field("isShow") int isShow, @Field("forceSign") int forceSign);

    /**
     * 获取手机号
     */
    @GET("bookshow/mobile.json")
    HttpCall<Result<MobileNumberInfo>> getMobileNumber(@Query("id") String id);

    /**
     * 添加带看房源
     */
    @FormUrlEncoded
    @POST("secondhand/bookshow/house/create.json")
    HttpCall<Result> addBookShowHouse(@Field("dkId") String id, @Field("houseIds") String houseIds);

    /**
     * The customer id goes out under the name customerUcid, unlike getVrBookShowDetail, which
     * sends it as ucid, so the two parameter names are not interchangeable.
     */
    @GET("customer/bookshow/getVrBaseInfo")
    HttpCall<Result<BookShowNewVRDetailVo>> getNewVrBookShowDetail(@Query("customerUcid") String customerUcid);

    /**
     * 删除带看房源
     */
    @GET("secondhand/bookshow/house/delete.json")
    HttpCall<Result> deleteBookShow(@Query("dkId") String id, @Query("houseIds") String houseIds);


    /**
     * 查询房源带看时间段
     */
    @GET("secondhand/bookshow/house/schedules.json")
    HttpCall<Result<ListVo<BookShowVo>>> getHouseBookInfo(@Query("customerId") String id, @Query("houseId")String houseId, @Query("type") int type);


    /**
     * Fetches the real-time tab data for one broker, identified by brokerUid as in the list
     * queries above.
     */
    @GET("customer/bookshow/baseList")
    HttpCall<Result<BookShowRealTimeTabVo>> getRealTimeBookShow(@Query("brokerUid") String brokerUid);


    /**
     * Accept shares the bookShowId field and the BookShowOpRtnVo result with the grab call below,
     * so both responses share one model.
     */
    @FormUrlEncoded
    @POST("secondhand/bookshow/accept.json")
    HttpCall<Result<BookShowOpRtnVo>> postBookShowAccept(@Field("bookShowId") long bookShowId);

    // 抢单
    @FormUrlEncoded
    @POST("secondhand/bookshow/grab.json")
    HttpCall<Result<BookShowOpRtnVo>> postBookShowGrab(@Field("bookShowId") long bookShowId);

    /**
     * 新VR带看详情 - 房源列表
     */
    @GET("customer/bookshow/getVrHouseList")
    HttpCall<Result<BookShowHouseListVo>> getBookShowVrDetailList(@Query("ucid") String ucid, @Query("type")String type,@Query("offset")int offset,@Query("limit")int limit);

    /**
     * 新VR带看详情 - VR带看列表
     */
    @GET("customer/bookshow/getVrHouseInfo")
    HttpCall<Result<BookShowNewVrDetailListVo>> getBookShowNewVrDetailList(@Query("customerUcid") String ucid, @Query("type")String type, @Query("offset")int offset, @Query("limit")int limit);


    /**
     * 获取房源带看时间
     */
    @FormUrlEncoded
    @POST("customer/bookshow/getHouseShowTime")
    HttpCall<Result<HouseShowTimeListVo>> getHouseShowTime(@Field("formData")String formData);

    /**
     * 获取合作人列表
     */
    @FormUrlEncoded
    @POST("customer/customer/showing/getCooperateHolderList")
    HttpCall<Result<CooperateHolderInfoList>> getCooperateHolderList(@Field("formData")String formData);


    // 获取推荐标签
    @GET("customer/bookshow/labelList")
    HttpCall<Result<ListVo<RecommendReasonVo>>> getRecommendLabels();

    // 获取推荐房源列表
    @GET("bookshow/house/recommendation/search.json")
    HttpCall<Result<ListVo<HouseVoteSelectListVo>>> getRecommendHouseList(@Query("customerId") String customerId);

    /**
     * Takes no arguments, so nothing sent from here decides the returned BookShowOfflineSwitch.
     */
    @GET("customer/customer/daikanScanCode/graySwitch")
    HttpCall<Result<BookShowOfflineSwitch>> getBookShowOfflineSwitch();

    /**
     * Parameterless like the switch above; the response is parsed as VrWindowInfo.
     */
    @GET("customer/bookshow/getVrWindowInfo")
    HttpCall<Result<VrWindowInfo>> getVrWindowInfo();

    // * * * * * * * * * * * * * * * * * * * * 带看助手转介绍 * * * * * * * * * * * * * * * * * * * *

    @GET("customer/bookshow/checkCreateRoomParam")
    HttpCall<Result> checkCreateRoomParam(@Query("houseCode") String houseCode, @Query("brokerUcid") String brokerUcid, @Query("customerUcid") String customerUcid);

    /**
     * 获取引导链接
     */
    @GET("customer/bookshow/createRoomPath")
    HttpCall<Result<GuideRoomUrl>> createGuideRoom(@Query("platformType") String platformType, @Query("houseCode") String houseCode, @Query("brokerUcid") String brokerUcid, @Query("customerUcid") String customerUcid);

    /**
     * Marked deprecated, so the compiler warns at each caller; it takes the id as a String while
     * the accept and grab calls send a long.
     */
    @Deprecated
    @GET("secondhand/bookshow/detail.json")
    HttpCall<Result<OldBookShowVo>> getOldBookShowDetail(@Query("bookShowId") String bookShowId);

    /**
     * Paged with offset and limit; if offset counts skipped items, offset 20 with limit 20 asks
     * for the second page of twenty.
     */
    @GET("secondhand/bookshow/list/pool.json")
    HttpCall<Result<ListVo<OldBookShowVo>>> getBookPool(@Query("offset") int offset, @Query("limit") int limit);

    // * * * * * * * * * * * * * * * * * * * * 新VR看房 * * * * * * * * * * * * * * * * * * * *


    @FormUrlEncoded
    @POST("customer/bookshow/brokerRobDaikan")
    HttpCall<Result<GuideRobResult>> brokerRobDaikan(@Field("formData") String formData);

    /**
     * All identifiers go out as query strings except robNum, which is sent as an int.
     */
    @GET("customer/bookshow/getRobCardInfo")
    HttpCall<Result<GuideRobInfo>> getRobCardInfo(@Query("houseCode") String houseCode, @Query("customerUcid")String customerUcid, @Query("showingId")String showingId, @Query("robNum")int robNum);

    /**
     * Returns the same BookShowListVo<BookShowListItemVo> as getBookShowList, so both results
     * share one model, but it selects by a String type instead of a filter map and status.
     */
    @GET("customer/bookshow/itemList")
    HttpCall<Result<BookShowListVo<BookShowListItemVo>>> getBookShowTabList(@Query("type") String type, @Query("brokerUid") String brokerUid, @Query("offset") int offset, @Query("limit") int limit);

    /**
     * Same four parameters and GuideRoomUrl result as createGuideRoom, but the path is
     * getCreateRoomPath rather than createRoomPath, so picking the wrong method sends the request
     * to the other path.
     */
    @GET("customer/bookshow/getCreateRoomPath")
    HttpCall<Result<GuideRoomUrl>> getCreateRoomPath(@Query("platformType") String platformType, @Query("houseCode") String houseCode, @Query("brokerUcid") String brokerUcid, @Query("customerUcid") String customerUcid);

    /**
     * Although it links a customer to a book show, it is sent as a GET, so dkId and customerId
     * appear in the URL query.
     */
    @GET("customer/bookshow/connectionDkCustomer")
    HttpCall<Result> bindCustomerToBookShow(@Query("dkId") String dkId,@Query("customerId") String customerId);

    /**
     * Looks up VR house info by house code alone; no customer or broker id is sent.
     */
    @GET("customer/bookshow/getDaikanHelperHouseInfo")
    HttpCall<Result<VRHouseInfo>> getDaikanHelperHouseInfo(@Query("houseCode") String houseCode);

    /**
     * This path differs from signInvalidHouse only by letter case, invalidVrDaikan against
     * invalidVRDaikan; each method sends its own spelling, and only this one parses a
     * BookShowInvalidFlag.
     */
    @FormUrlEncoded
    @POST("customer/bookshow/invalidVrDaikan")
    HttpCall<Result<BookShowInvalidFlag>> signInvalidDaikan(@Field("formData") String formData);

    /**
     * The whole remark travels in one formData field, so the caller decides its format and the
     * server receives it as a single value.
     */
    @FormUrlEncoded
    @POST("customer/bookshow/saveHouseRemark")
    HttpCall<Result> saveHouseRemark(@Field("formData") String formData);

    /**
     * Parameterless; the getBallAreaInfo response is parsed as HeaderAreaInfo.
     */
    @GET("customer/bookshow/getBallAreaInfo")
    HttpCall<Result<HeaderAreaInfo>> getHeaderAreaInfo();

    /**
     * The tab is sent as an int tabType, whereas getBookShowTabList selects its tab with a String
     * type.
     */
    @GET("customer/bookshow/getInformBar")
    HttpCall<Result<BookShowInformBarInfo>> getInformBar(@Query("tabType")int tabType);

    //作废房源
    @FormUrlEncoded
    @POST("customer/bookshow/invalidVRDaikan")
    HttpCall<Result> signInvalidHouse(@Field("formData") String formData);

    /**
     * Creates a book show from a serialized scheduleInfo string and returns its ID; modifyBookShow
     * sends the same field name to the update path.
     */
    @FormUrlEncoded
    @POST("customer/bookshow/create")
    HttpCall<Result<ID>>createBookShow(@Field("scheduleInfo")String scheduleInfo);

    /**
     * Form-encoded POST whose only field is formData; the result is parsed as HouseHolderInfoList.
     */
    @FormUrlEncoded
    @POST("customer/bookshow/getHouseHolderInfo")
    HttpCall<Result<HouseHolderInfoList>>getHouseHolderInfo(@Field("formData") String formData);
    /**
     * Reads the booth score of one book show, keyed by dkId.
     */
    @GET("customer/bookshow/boothScoreShow")
    HttpCall<Result<BoothScoreVo>>getBoothScoreInfo(@Query("dkId") String dkId);

    /**
     * One endpoint serves both actions, chosen by inspectType; which int means start and which
     * means finish is set by callers, not here.
     */
    @GET("customer/bookshow/inspectHouse")
    HttpCall<Result> startLookOrFinishBook(@Query("dkId") String dkId, @Query("inspectType") int inspectType);
}
