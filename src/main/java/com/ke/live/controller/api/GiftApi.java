/*
 * Declares a room's two gift requests as Retrofit GET calls: the gift list for a user, and sending
 * one gift by its code. Both answer with the server's Result wrapper.
 */
package com.ke.live.controller.api;

import com.ke.live.controller.im.entity.GiftInfo;
import com.ke.live.controller.network.ListResult;
import com.ke.live.controller.network.Result;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Gifts of a live room (GiftController).
 */
public interface GiftApi {
    @GET("/gift/list")
    HttpCall<Result<ListResult<GiftInfo>>> getGiftList(@Query("roomId") int roomId, @Query("userId") String userId);

    @GET("/gift/send")
    HttpCall<Result> sendGift(@Query("roomId") int roomId, @Query("userId") String userId, @Query("giftCode") String giftCode);
}
