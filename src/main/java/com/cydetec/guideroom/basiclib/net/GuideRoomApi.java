/*
 * Declares the guide room's HTTP calls as a Retrofit interface; each method answers an HttpCall of
 * a Result. The GET calls put their arguments into the query string, and the two POST calls send
 * theirs as form-encoded fields, which is why each carries @FormUrlEncoded. The room id goes under
 * the name dkId for the token and daikanId elsewhere, while the user list is keyed by a numeric
 * roomId.
 */
package com.cydetec.guideroom.basiclib.net;

import com.ke.live.basicshowing.entity.GuideRoomDetail;
import com.ke.live.basicshowing.entity.Token;
import com.ke.live.basicshowing.network.entity.Result;
import com.cydetec.guideroom.basiclib.bean.RoomUserList;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 导览间接口 (the calls the basic showing room makes). The two reports answer a Result without
 * data.
 */
public interface GuideRoomApi {

    /**
     * 获取带看人视频和IM的Token
     */
    @GET("/api/v1/daikan/token")
    HttpCall<Result<Token>> getLiveToken(@Query("dkId") String daikanId);

    @GET("/api/v1/daikan/detail")
    HttpCall<Result<GuideRoomDetail>> getRoomDetail(@Query("daikanId") String daikanId);

    @FormUrlEncoded
    @POST("/api/v1/daikan/destory")
    HttpCall<Result> destoryRoom(@Field("daikanId") String daikanId);

    /**
     * 上报带看人用户时长
     */
    @FormUrlEncoded
    @POST("/api/v1/daikan/reportDuration")
    HttpCall<Result> uploadSessionDuration(@Field("daikanId") String daikanId, @Field("duration") long duration);

    /**
     * Pages through the room's online users; pageNum and pageSize go into the query exactly as
     * given, with no defaults applied here.
     */
    @GET("/live/queryRoomUsers")
    HttpCall<Result<RoomUserList>> getRoomOnlineUsers(@Query("roomId") int roomId,
                                                      @Query("pageNum") int pageNum,
                                                      @Query("pageSize") int pageSize);
}
