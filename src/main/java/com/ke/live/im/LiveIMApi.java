package com.ke.live.im;

import com.ke.live.im.entity.RoomUser;
import com.ke.live.network.model.ListVo;
import com.ke.live.network.model.Result;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;

import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * IM requests of a negotiation room: its members, forbidding users to speak, and sending a
 * message to the room.
 */
public interface LiveIMApi {
    @GET("/room/users")
    HttpCall<Result<ListVo<RoomUser>>> queryRoomUsers(@QueryMap Map<String, String> params);

    @Headers("Content-type:application/json")
    @POST("/im/forbidUsers")
    HttpCall<Result> postForbidUsers(@Body RequestBody body);

    @Headers("Content-type:application/json")
    @POST("/im/sendMessage")
    HttpCall<Result<String>> sendMessage(@Body RequestBody body);
}
