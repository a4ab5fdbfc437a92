/*
 * Declares the photographer's requests as Retrofit methods. Each returns an HttpCall of a Result,
 * which the caller runs, and each path is relative to the base URL of the service this interface
 * is created from.
 */
package com.cydetec.link.platform.rushi;

import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.link.platform.rushi.model.CameramanOrderVo;
import com.cydetec.link.platform.rushi.model.RuShiOrderMyOrdersVo;
import com.cydetec.link.platform.rushi.model.RuShiRestSwitchStatus;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit service of 如实 (the photographer's jobs, orders and settings).
 */
public interface RuShiApi {

    /**
     * The jobs offered to the photographer.
     */
    @GET("rushi/cameraman/order/push/list.json")
    HttpCall<Result<ListVo<CameramanOrderVo>>> loadPushSetting();

    /**
     * The photographer's orders of one day (date in milliseconds); status -1 means all.
     */
    @GET("rushi/cameraman/order/list.json")
    HttpCall<Result<RuShiOrderMyOrdersVo>> getMyOrderList(@Query("date") long date, @Query("status") int status);

    @FormUrlEncoded
    @POST("rushi/cameraman/order/complete.json")
    HttpCall<Result> setOrderComlete(@Field("orderNo") String orderNo);

    /**
     * Reads the rest setting in the same RuShiRestSwitchStatus shape that toggleRestSwitch sends
     * back.
     */
    @GET("rushi/cameraman/rest/info.json")
    HttpCall<Result<RuShiRestSwitchStatus>> getRestSwitch();

    /**
     * Unlike the form posts around it, the whole status object goes as the request body, written
     * by the service's converter.
     */
    @POST("rushi/cameraman/rest/update.json")
    HttpCall<Result> toggleRestSwitch(@Body RuShiRestSwitchStatus status);

    /**
     * The boolean becomes the form field status, written as the text true or false.
     */
    @FormUrlEncoded
    @POST("rushi/cameraman/push/update.json")
    HttpCall<Result> setPushSwitch(@Field("status") boolean status);
}
