/*
 * Retrofit requests for listing the gifts of a room and sending one, both keyed by userId and
 * roomId as query parameters.
 */
package com.ke.live.gift.api;

import com.ke.live.gift.entity.LiveGift;
import com.ke.live.network.model.ListVo;
import com.ke.live.network.model.Result;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Gifts of a negotiation room (GiftManager).
 */
public interface LiveGiftApi {
    @GET("/gift/list")
    HttpCall<Result<ListVo<LiveGift>>> getGifts(@Query("userId") String userId, @Query("roomId") int roomId);

    /**
     * The gift goes out as a GET with giftCode in the query. Result is used raw, so only its
     * status fields carry meaning.
     */
    @GET("/gift/send")
    HttpCall<Result> sendGift(@Query("userId") String userId, @Query("roomId") int roomId, @Query("giftCode") String giftCode);
}
