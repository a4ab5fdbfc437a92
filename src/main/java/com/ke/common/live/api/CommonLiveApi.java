/*
 * Declares the Retrofit endpoints for common live-room features: host info, exhibitions, the next
 * room, tokens, subscriptions, sharing, lotteries, authorization, agent cards, member lists,
 * questions and the exclusive-service switch. Each method returns an HttpCall wrapping a Result,
 * typed with the payload where one is declared. GET methods send query parameters, while POST
 * methods send form-encoded fields. Room ids are int, long or String depending on the endpoint,
 * and getAgentCard has two overloads for the same path, one adding a position.
 */
package com.ke.common.live.api;

import com.ke.common.live.entity.Exhibition;
import com.ke.common.live.entity.LiveHostInfo;
import com.ke.common.live.entity.LiveMemberInfo;
import com.ke.common.live.entity.Lottery;
import com.ke.common.live.entity.NextLiveInfo;
import com.ke.common.live.entity.SignUpExclusiveEntity;
import com.ke.live.basicshowing.entity.Token;
import com.ke.live.controller.network.Result;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface CommonLiveApi {

    /**
     * Host and room details for a room; the sharing agent goes in sharedAgentUcid, a different
     * parameter name from the shareAgentUcid that getShareLiveInfo sends.
     */
    @GET("/api/v3/room/liveInfo")
    HttpCall<Result<LiveHostInfo>> getLiveHostInfo(@Query("bcsource") String bcsource, @Query("roomId") int roomId,
                                                   @Query("sharedAgentUcid") String shareAgent);

    //直播列表预约接口
    @FormUrlEncoded
    @POST("/api/uc/subscribe")
    HttpCall<Result<Boolean>> subscirbeLive(@Field("roomId") long roomId);

    //直播转分享
    @GET("/api/v1/share/live")
    HttpCall<Result> getShareLiveInfo(@Query("roomId") int roomId, @Query("liveId") int liveId,
                                      @Query("shareAgentUcid") String shareAgentUcid,
                                      @Query("width") int width, @Query("height") int height, @Query("dpr") int dpr,
                                      @Query("bcsource") String bcsource, @Query("shareType") int shareType);

    //获取当前会场信息
    @GET("/api/v3/room/exhibitionInfo")
    HttpCall<Result<Exhibition>> getExhibition(@Query("bcsource") String bcsource, @Query("roomId") int roomId);

    //获取下一场活动
    @GET("/api/v3/room/nextRoomInfo")
    HttpCall<Result<NextLiveInfo>> loadNextRoomInfo(@Query("roomId") long roomId);

    /**
     * Room-scoped token request that needs a business type in addition to bcsource and roomId.
     */
    @GET("/api/v1/room/token")
    HttpCall<Result<Token>> getLiveToken(@Query("bcsource") String bcsource, @Query("businesstype") int businesstype, @Query("roomId") int roomId);

    //抽奖接口
    @FormUrlEncoded
    @POST("/api/v3/lottery/draw")
    HttpCall<Result<Lottery>> lottery(@Field("roomId") String roomId, @Field("lotteryId") long lotteryId);

    //提交授权信息
    @FormUrlEncoded
    @POST("/api/user/userAuthorizeSubmit")
    HttpCall<Result> userAuthorizeSubmit(@Field("roomId") int roomId, @Field("submitData") String poseId);

    //获取员工名片
    @GET("/api/v3/room/agentCardInfo")
    HttpCall<Result> getAgentCard(@Query("bcsource") String bcsource, @Query("roomId") int roomId, @Query("sharedAgentUcid") String shareAgent);

    /**
     * Paged member list for a room; the caller picks the page, and no default is set here.
     */
    @GET("/api/v2/room/orderDetail")
    HttpCall<Result<LiveMemberInfo>> getMembersList(@Query("roomId") int roomId, @Query("bcsource") String bcsource, @Query("page") int page);

    //提问
    @FormUrlEncoded
    @POST("/api/v423/question")
    HttpCall<Result> sendQuestion(@Field("question") String question);

    // 报名专属服务
    @GET("/api/v3/room/signUpExclusive")
    HttpCall<Result<SignUpExclusiveEntity>> applyExclusiveService(@Query("roomId") int roomId);

    /**
     * 开启/关闭专属服务 状态
     *
     * @param roomId 房间id
     * @param open 打开参数；传入open时为打开专属服务，传入close或不传参数时为关闭专属服务
     */
    @GET("/api/v3/room/exclusiveOperate")
    HttpCall<Result> switchExclusive(@Query("roomId") int roomId, @Query("open") String open);

    /**
     * @param position LIVE_PC_LINK_GUIDE 代表扫码后PC上的链联接按钮；LIVE_PC_APPLY_BTN 代表PC上的预约按钮
     */
    @GET("/api/v3/room/agentCardInfo")
    HttpCall<Result> getAgentCard(@Query("bcsource") String bcsource, @Query("roomId") int roomId,
                                  @Query("sharedAgentUcid") String sharedAgentUcid,
                                  @Query("position") String position);
}
