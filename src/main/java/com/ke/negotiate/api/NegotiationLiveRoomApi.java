/*
 * Declares the Retrofit requests of the negotiation room service. Each returns an HttpCall
 * wrapping a Result envelope. Create and invite send form-encoded POST fields, and the other
 * requests put roomId in the query.
 */
package com.ke.negotiate.api;

import com.ke.attendees.bean.InvitedItemVo;
import com.ke.negotiate.entity.LiveToken;
import com.ke.negotiate.entity.RoomConfig;
import com.ke.negotiate.network.model.Result;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Requests of the negotiation room API: creating and entering a room, the user's live token, and
 * the people invited to a room.
 */
public interface NegotiationLiveRoomApi {

    /**
     * The answer is the new room's config, which includes the creator's permission.
     */
    @FormUrlEncoded
    @POST("/negotiation/room/create")
    HttpCall<Result<RoomConfig>> createNegotiation(@Field("roomName") String roomName);

    @GET("/negotiation/room/enter")
    HttpCall<Result<RoomConfig>> enterNegotiation(@Query("roomId") int roomId);

    @GET("/negotiation/live/token")
    HttpCall<Result<LiveToken>> getLiveToken();

    @GET("/negotiation/room/invitedList")
    HttpCall<Result<InvitedItemVo>> getRoomInvitedList(@Query("roomId") int roomId);

    /**
     * The Result has no type parameter, so only its errno and error are usable.
     */
    @FormUrlEncoded
    @POST("/negotiation/room/invite")
    HttpCall<Result> inviteMember(@Field("roomId") int roomId, @Field("userId") String userId,
                                  @Field("userPhone") String userPhone, @Field("userType") int userType);
}
