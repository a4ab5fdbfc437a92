package com.cydetec.alliance.negotiation.api;

import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.negotiation.model.BrokerInfoVo;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 线上带看 api
 */

public interface NegotiationApi {

    /**
     * 搜索转介经纪人
     */
    @GET("cooperation/bapi/negotiation/brokerList/sug")
    HttpCall<Result<ListVo<BrokerInfoVo>>> getBrokerSelectList(@Query("size") int size, @Query("keyWord") String keyWord);

    /**
     * 发送带看邀约
     */
    @FormUrlEncoded
    @POST("cooperation/bapi/negotiation/invite")
    HttpCall<Result> inviteNegotiationMember(@Field("roomId") String roomId, @Field("inviteeUcid") String inviteeUcid,
                                             @Field("inviteePhone") String inviteePhone, @Field("inviteeType") int inviteeType);

}
