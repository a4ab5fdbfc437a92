/*
 * Retrofit interface with one GET request to fjh/agent/agent/info that fetches agent details for
 * the given ucId query parameter.
 */
package com.cydetec.link.platform.api;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.link.platform.model.FjhAgentInfoVo;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface FjhApi {

    /**
     * 获取 用户详情
     */

    @GET("fjh/agent/agent/info")
    HttpCall<Result<FjhAgentInfoVo>> getUserDetail(@Query("ucId") String ucId);

}
