/*
 * Declares the Retrofit endpoints for chat: message history, sending messages as a user or as a
 * robot, kicking and muting users, and reading a user's mute state. Each method returns an
 * HttpCall around Result, which controllers can register with addCall and unpack with
 * handleRespose.
 */
package com.ke.live.controller.api;

import com.ke.live.controller.im.entity.ForbiddenState;
import com.ke.live.controller.im.entity.MessageHistorys;
import com.ke.live.controller.network.Result;
import com.ke.live.controller.video.entity.KickUsersRequestBody;
import com.ke.live.controller.video.entity.RoomConfig;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface IMApi {

    /**
     * Every entry of the map becomes its own query parameter, so callers choose the filter keys.
     */
    @GET("/im/queryChatLogs/v1")
    HttpCall<Result<MessageHistorys>> getMessageHistory(@QueryMap Map<String, String> params);

    @Headers("Content-type:application/json")
    @POST("/live/kickUsers")
    HttpCall<Result<RoomConfig>> kickUsers(@Body KickUsersRequestBody requestBody);

    /**
     * 发送弹幕
     */
    @Headers("Content-type:application/json")
    @POST("/im/sendMessage")
    HttpCall<Result<String>> sendMessage(@Body RequestBody body);

    /**
     * Returns a raw Result with no typed data, so success is all a caller can read.
     */
    @Headers("Content-type:application/json")
    @POST("/im/forbidUsers")
    HttpCall<Result> postForbidUsers(@Body RequestBody body);

    /**
     * Sends roomId and userId as query parameters; a ForbiddenState comes back as data.
     */
    @GET("/room/user/state")
    HttpCall<Result<ForbiddenState>> getForbiddenState(@Query("roomId") int roomId, @Query("userId") String userId);

    @Headers("Content-type:application/json")
    @POST("/im/robot/sendMessage")
    HttpCall<Result> robotSendMessage(@Body RequestBody body);
}
