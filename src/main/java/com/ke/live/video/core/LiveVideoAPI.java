package com.ke.live.video.core;

import com.ke.live.network.model.Result;
import com.ke.live.video.core.entity.EnterRoomRequestBody;
import com.ke.live.video.core.entity.KickUsersRequestBody;
import com.ke.live.video.core.entity.LiveInfo;
import com.ke.live.video.core.entity.QueryRecordUserListBody;
import com.ke.live.video.core.entity.QueryScreenVideoEncBody;
import com.ke.live.video.core.entity.ScreenRecordUserList;
import com.ke.live.video.core.entity.ScreenVideoEncParam;
import com.ke.live.video.core.entity.VideoRoomConfigBean;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Video requests of a live room on the live service (LiveServiceGenerator): entering the room,
 * starting and stopping the live, the heartbeat, leaving, dismissing, removing users and the
 * screen-capture settings and recorders.
 */
public interface LiveVideoAPI {

    @Headers("Content-type:application/json")
    @POST("/room/enterRoom")
    HttpCall<Result<VideoRoomConfigBean>> enterRoom(@Body EnterRoomRequestBody body);

    @GET("/live/startLive")
    HttpCall<Result<LiveInfo>> startLive(@Query("userId") String userId, @Query("roomId") int roomId,
                                         @Query("orientation") int orientation);

    @GET("/live/stopLive")
    HttpCall<Result<LiveInfo>> stopLive(@Query("userId") String userId, @Query("roomId") int roomId);

    @GET("/live/heartbeat")
    HttpCall<Result> heartBeat(@Query("userId") String userId, @Query("roomId") int roomId);

    @GET("/live/leaveRoom")
    HttpCall<Result> leaveRoom(@Query("userId") String userId, @Query("roomId") int roomId);

    @GET("/live/delRoom")
    HttpCall<Result> dismissRoom(@Query("roomId") int roomId, @Query("userId") String userId);

    /**
     * The user leaves the room for good (offline); the answer is the room config.
     */
    @GET("/live/offlineUser")
    HttpCall<Result<VideoRoomConfigBean>> offlineUser(@Query("roomId") int roomId, @Query("userId") String userId);

    @Headers("Content-type:application/json")
    @POST("/live/kickUsers")
    HttpCall<Result<VideoRoomConfigBean>> kickUsers(@Body KickUsersRequestBody body);

    /**
     * Tells the room that the user starts (1) or stops (0) sharing the screen; the room's members
     * hear it as a shareScreen control message.
     */
    @GET("/room/shareScreen")
    HttpCall<Result> shareScreen(@Query("roomId") int roomId, @Query("userId") String userId,
                                 @Query("shareStatus") int shareStatus);

    @Headers("Content-type:application/json")
    @POST("/live/queryScreenVideoEncParam")
    HttpCall<Result<ScreenVideoEncParam>> queryScreenVideoEncParam(@Body QueryScreenVideoEncBody body);

    @Headers("Content-type:application/json")
    @POST("/live/queryScreenRecordUserList")
    HttpCall<Result<ScreenRecordUserList>> queryScreenRecordUserList(@Body QueryRecordUserListBody body);
}
