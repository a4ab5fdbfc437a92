package com.cydetec.link.platform.message;

import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.model.MsgFeedBean;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.link.platform.message.model.FAQsQuestionVo;
import com.cydetec.link.platform.message.model.FAQsTabMenuVo;
import com.cydetec.link.platform.message.model.UserMarkDetailVo;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit service for system messages, the FAQ and user marks.
 */
public interface MessageApi {

    @GET("message/system/list.json")
    HttpCall<Result<ListVo<MsgFeedBean>>> getSystemMessageList(@Query("type") int type, @Query("pageNum") int pageNum,
                                                              @Query("pageSize") int pageSize);

    /**
     * The FAQ list of one tab, sorted and filtered by the ids of its menu (null: none).
     */
    @GET("faq/question/list.json")
    HttpCall<Result<ListVo<FAQsQuestionVo>>> getFAQsList(@Query("tab") int tab, @Query("orderId") String orderId,
                                                         @Query("filtrate1Id") String filtrate1Id,
                                                         @Query("filtrate2Id") String filtrate2Id,
                                                         @Query("page") int page, @Query("pageSize") int pageSize);

    @GET("faq/question/menu.json")
    HttpCall<Result<FAQsTabMenuVo>> getFAQsMenu(@Query("tab") int tab);

    @GET("user/mark/detail.json")
    HttpCall<Result<UserMarkDetailVo>> getUserMarkDetail(@Query("ucId") String ucId);

    @POST("user/mark/cancel.json")
    HttpCall<Result> cancelMark(@Query("ucId") String ucId);

    /**
     * Reports wrong information (type and id of what is wrong) with the user's description.
     */
    @FormUrlEncoded
    @POST("feedback/errorCorrection.json")
    HttpCall<Result> submitErrorCorrection(@Field("type") String type, @Field("id") String id,
                                           @Field("content") String content);
}
