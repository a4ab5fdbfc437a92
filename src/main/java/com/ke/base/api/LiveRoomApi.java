package com.ke.base.api;

import com.ke.base.entity.LiveCustommsg;
import com.ke.base.entity.LiveRoomInfo;
import com.ke.base.entity.LiveUserlistInfo;
import com.ke.negotiate.entity.LiveToken;
import com.ke.negotiate.network.model.Result;
import com.ke.trade.entity.UploadActionBean;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Requests of the trade (online signing) room: the live token, the room's info and users, custom
 * messages to the room, pictures shown on the board and the screen-recording state.
 */
public interface LiveRoomApi {

    @GET("/trade/live/getToken")
    HttpCall<Result<LiveToken>> getLiveToken(@Query("bcsource") String bcsource);

    @GET("/trade/live/roomInfo")
    HttpCall<Result<LiveRoomInfo>> getRoomInfo(@Query("bcsource") String bcsource, @Query("roomId") int roomId);

    @GET("/trade/live/userList")
    HttpCall<Result<LiveUserlistInfo>> getUserListInfo(@Query("bcsource") String bcsource, @Query("roomId") int roomId);

    @FormUrlEncoded
    @POST("/trade/live/sendCustomMsg")
    HttpCall<Result<LiveCustommsg>> sendCustomMsg(@Field("bcsource") String bcsource, @Field("roomId") String roomId,
                                                 @Field("userId") String userId, @Field("msgType") String msgType,
                                                 @Field("command") String command, @Field("data") String data);

    @Multipart
    @POST("/trade/live/uploadFile")
    HttpCall<Result<UploadActionBean>> upLoadFile(@Part("bcsource") RequestBody bcsource, @Part MultipartBody.Part file,
                                                  @Part("roomId") RequestBody roomId, @Part("object") RequestBody object);

    /**
     * The user starts (1) or stops (0) recording the screen; the room hears it as a screen-status
     * control message.
     */
    @FormUrlEncoded
    @POST("/trade/live/screenRecord")
    HttpCall<Result> screenRecord(@Field("bcsource") String bcsource, @Field("roomId") int roomId,
                                  @Field("userId") String userId, @Field("recordStatus") int recordStatus);
}
