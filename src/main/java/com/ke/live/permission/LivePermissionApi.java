/*
 * Retrofit declaration of a single GET request that asks the live service for one user's
 * permission in one room, wrapped in the Result envelope.
 */
package com.ke.live.permission;

import com.ke.live.controller.permission.UserPermission;
import com.ke.live.network.model.Result;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The current user's permission in a negotiation room.
 */
public interface LivePermissionApi {
    @GET("/room/user/permission")
    HttpCall<Result<UserPermission>> getUserPermission(@Query("roomId") String roomId, @Query("userId") String userId);
}
