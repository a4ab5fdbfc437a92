/*
 * Retrofit interface for the app version check: a GET to common/grayversion.json with client_info
 * and os_version query parameters, returned as an HttpCall.
 */
package com.cydetec.link.login.update;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.link.login.model.VersionInfoVo;

import retrofit2.http.GET;
import retrofit2.http.Query;

interface UpgradeApi {

    //是否有app更新
    @GET("common/grayversion.json")
    HttpCall<Result<VersionInfoVo>> getAppUpdateResult(@Query("client_info") String clientInfo,
                                                       @Query("os_version") String sysVersion);
}
