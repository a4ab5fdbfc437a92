/*
 * Declares a Retrofit form POST to passport/getst.json that sends devId, tgt and service as fields
 * and returns an HttpCall wrapping a Result whose payload is a string-keyed map.
 */
package com.cydetec.link.platform.web.jsapi.api;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface RequestAPI {

    @POST("passport/getst.json")
    @FormUrlEncoded
    HttpCall<Result<Map<String, Object>>> getH5LoginSt(@Field("devId") String devId,
                                                       @Field("tgt") String tgt,
                                                       @Field("service") String service);
}
