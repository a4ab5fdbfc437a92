/*
 * Declares the Retrofit endpoints for the live session: starting, heartbeat and stopping a
 * broadcast, the mic link request, audit, cancel and end steps, leaving or dismissing a room,
 * stream mixing, entering a room, switching a linked user's camera or microphone, replay info,
 * likes, the ring bell and robot users. Every reply is wrapped in Result, whose data field
 * handleRespose hands to the callback, and the returned HttpCall can be registered with addCall so
 * onRelease cancels it.
 */
package com.ke.live.controller.api;

import com.ke.live.controller.im.entity.LianMai;
import com.ke.live.controller.im.entity.LikeCountsInfo;
import com.ke.live.controller.im.entity.SubmitMicInfo;
import com.ke.live.controller.network.Result;
import com.ke.live.controller.video.entity.BreakConnectMicBody;
import com.ke.live.controller.video.entity.ConnectMicUserList;
import com.ke.live.controller.video.entity.EnterRoomRequestBody;
import com.ke.live.controller.video.entity.LiveInfo;
import com.ke.live.controller.video.entity.MixStreamRequestBody;
import com.ke.live.controller.video.entity.OperateAudioBody;
import com.ke.live.controller.video.entity.OperateVideoBody;
import com.ke.live.controller.video.entity.ReplayLiveInfo;
import com.ke.live.controller.video.entity.RoomConfig;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface LiveApi {

    /**
     * 开播
     *
     * @return LiveInfo
     */
    @GET("/live/startLive")
    HttpCall<Result<LiveInfo>> startLive(
            @Query("userId") String userId,
            @Query("roomId") int liveId,
            @Query("orientation") int orientation
    );

    /**
     * 心跳接口
     */
    @GET("/live/heartbeat")
    HttpCall<Result> heartBeat(@Query("userId") String userId, @Query("roomId") int roomId);

    /**
     * stopLive decodes a LiveInfo payload like startLive, while heartBeat and linkMic use a raw
     * Result with no typed data.
     */
    @GET("/live/stopLive")
    HttpCall<Result<LiveInfo>> stopLive(@Query("userId") String userId, @Query("roomId") int roomId);

    @GET("/live/microphoneIn")
    HttpCall<Result> linkMic(@Query("userId") String userId, @Query("roomId") int roomId);

    /**
     * connectMic takes roomId before userId, the reverse of stopLive and linkMic, so positional
     * arguments must follow each method's own order.
     */
    @GET("/microphone/submit")
    HttpCall<Result<SubmitMicInfo>> connectMic(@Query("roomId") int roomId, @Query("userId") String userId, @Query("microphoneType") int type);

    /**
     * auditMic sends two user ids, userId and replyUserId, plus an int auditState, all as query
     * parameters.
     */
    @GET("/microphone/audit")
    HttpCall<Result> auditMic(@Query("roomId") int roomId, @Query("userId") String userId, @Query("replyUserId") String replyUserId,
                              @Query("auditState") int auditState);

    /**
     * Without a leading slash this path, like the like and robot paths, is resolved relative to
     * the base URL's path, whereas slash-prefixed paths resolve from the host root; the two agree
     * only when the base URL has no path.
     */
    @GET("microphone/cancel")
    HttpCall<Result> cancelConnectMic(@Query("roomId") int roomId, @Query("userId") String userId, @Query("operateUserId") String cancelUserId);

    /**
     * 下麦
     */
    @POST("/microphone/end")
    HttpCall<Result> breakConnectMic(@Body BreakConnectMicBody body);

    /**
     * 暂时离开
     */
    @GET("/live/leaveForWhile")
    HttpCall<Result> leaveForWhile(@Query("roomId") int roomId, @Query("userId") String userId);

    /**
     * 连麦用户列表
     */
    @GET("/microphone/list")
    HttpCall<Result<ConnectMicUserList>> getMicUserList(@Query("roomId") int roomId, @Query("userId") String userId);

    /**
     * 离开房间
     */
    @GET("/live/leaveRoom")
    HttpCall<Result> leaveRoom(@Query("userId") String userId, @Query("roomId") int roomId);

    /**
     * 解散房间
     */
    @GET("/live/delRoom")
    HttpCall<Result> dismissRoom(@Query("roomId") int roomId, @Query("userId") String userId);

    @POST("/stream/mixStream")
    HttpCall<Result> mixStream(@Body MixStreamRequestBody mixStreamRequestBody);

    /**
     * enterRoom returns RoomConfig, the type AbstractController keeps through
     * onFetchRoomConfigSuccess and reads the anchor id from.
     */
    @Headers("Content-type:application/json")
    @POST("/room/enterRoom")
    HttpCall<Result<RoomConfig>> enterRoom(@Body EnterRoomRequestBody body);

    /**
     * Both switch endpoints set a JSON Content-type header on their posted body.
     */
    @Headers("Content-type:application/json")
    @POST("/microphone/camera/switch")
    HttpCall<Result> operateVideo(@Body OperateVideoBody body);

    @Headers("Content-type:application/json")
    @POST("/microphone/voice/switch")
    HttpCall<Result> operateAudio(@Body OperateAudioBody body);

    /**
     * getReplayInfo is keyed by liveId, not roomId.
     */
    @GET("/live/getLiveInfo")
    HttpCall<Result<ReplayLiveInfo>> getReplayInfo(@Query("liveId") int liveId);

    /**
     * 获取喜欢数
     */
    @GET("live/like/count")
    HttpCall<Result<LikeCountsInfo>> getLikeCounts(@Query("roomId") int liveId );

    /**
     * 用户点赞
     */
    @GET("live/like/user")
    HttpCall<Result> addLikeCounts(@Query("roomId") int liveId, @Query("userId") String userId, @Query("likeCount") int likeCount);

    /**
     * getTalkingList takes only roomId, with no userId.
     */
    @GET("/microphone/talking/query")
    HttpCall<Result<LianMai>> getTalkingList(@Query("roomId") int roomId);

    /**
     * sendRingBell alone takes roomId as long, so an int room id widens without a cast; sendTime
     * is passed as given.
     */
    @GET("/ring/bell/send")
    HttpCall<Result<Object>> sendRingBell(@Query("roomId") long roomId, @Query("sendTime") long sendTime,
                                          @Query("userId") String userId);

    /**
     * 添加虚拟用户
     *
     * @param liveId 直播间Id
     * @param robId  虚拟用户Id
     */
    @GET("live/robot/addUser")
    HttpCall<Result> addRobotUser(@Query("roomId") int liveId, @Query("robotId") String robId, @Query("userCount") int userCount);

    /**
     * 虚拟用户点赞
     *
     * @param liveId   直播间Id
     * @param robId    虚拟用户Id
     * @param likCount 喜欢数量
     */
    @GET("live/like/robot")
    HttpCall<Result> addRobotLikeCount(@Query("roomId") int liveId, @Query("robotId") String robId, @Query("likeCount") int likCount);
}
