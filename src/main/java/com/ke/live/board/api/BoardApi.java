package com.ke.live.board.api;

import com.ke.live.network.model.Result;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Whiteboard requests of a negotiation room.
 */
public interface BoardApi {
    /**
     * Starts (1) or stops sharing the board; the body is a WhiteBoardRequestBody as JSON.
     */
    @Headers("Content-type:application/json")
    @POST("/whiteboard/share")
    HttpCall<Result> shareWhiteBoard(@Body RequestBody body);
}
