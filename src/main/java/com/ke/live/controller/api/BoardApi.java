package com.ke.live.controller.api;

import com.ke.live.controller.entity.Document;
import com.ke.live.controller.entity.ShareSandTableBody;
import com.ke.live.controller.network.Result;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Whiteboard requests of a live room: the room's documents and sharing the board or the sand
 * table.
 */
public interface BoardApi {
    /**
     * The documents uploaded for the room, a page at a time.
     */
    @GET("/whiteboard/document/list")
    HttpCall<Result<Document>> getDocument(@Query("roomId") int roomId, @Query("pageNum") int pageNum,
                                           @Query("pageSize") int pageSize);

    /**
     * The body is a WhiteBoardRequestBody as JSON.
     */
    @Headers("Content-type:application/json")
    @POST("/whiteboard/share")
    HttpCall<Result> shareWhiteBoard(@Body RequestBody body);

    @Headers("Content-type:application/json")
    @POST("/sandTable/share")
    HttpCall<Result> shareSandTable(@Body ShareSandTableBody body);
}
