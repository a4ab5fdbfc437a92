/*
 * Declares the Retrofit endpoints for business opportunity cards: card detail, paged card lists
 * and their filter options, keyword subscriptions, a red-dot poll, and contact logging and
 * feedback. Every method returns an HttpCall that wraps a Result. A caller gets an implementation
 * from a service generator and then enqueues or cancels each call. The configuration screen reads
 * keywords through getBusinessKeywords and saves them through addBusinessKeywords. GET methods put
 * their arguments in the query string, and FormUrlEncoded POST methods send them as form fields in
 * the body.
 */
package com.cydetec.alliance.business;

import com.cydetec.alliance.business.bean.BusinessDetailBean;
import com.cydetec.alliance.business.bean.BusinessKeywordBean;
import com.cydetec.alliance.business.bean.BusinessListBean;
import com.cydetec.alliance.business.bean.BusinessRedPointBean;
import com.cydetec.alliance.business.bean.BusinessSuggestionBean;
import com.cydetec.alliance.business.bean.HouseSearchConfigVo;
import com.cydetec.alliance.common.model.ConnectFeedback;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * getBusinessList sends offset and limit together with every entry of searchMap in one query
 * string, so the filter keys sit beside the paging values. addBusinessKeywords takes all keywords
 * as one form field; the configuration screen builds it by joining its list with commas, so "a"
 * and "b" are sent as "a,b". Endpoints declared with a raw Result carry no typed payload. Callers
 * use only the status and error of that Result.
 */
public interface BusinessApi {

    /**
     * 卡片详情
     */
    @GET("/home/shangji/saas/browse")
    HttpCall<Result<BusinessDetailBean>> getBusinessDetail(@Query("shangjiTypeCode") String shangjiTypeCode,
            @Query("shangjiId") String shangjiId);

    /**
     * 设置关键字
     */
    @FormUrlEncoded
    @POST("/api/shangji/keywords/add")
    HttpCall<Result> addBusinessKeywords(@Field("keywords") String keywords);

    /**
     * 获取关键字
     */
    @GET("/api/shangji/keywords")
    HttpCall<Result<BusinessKeywordBean>> getBusinessKeywords();

    /**
     * 商机列表
     *
     * @param offset 从第几个开始
     * @param limit  每页有几条
     */
    @GET("/home/shangji/saas/listCards")
    HttpCall<Result<ListVo<BusinessListBean>>> getBusinessList(@Query("offset") int offset, @Query("limit") int limit,
            @QueryMap Map<String, String> searchMap);

    /**
     * 商机列表筛选配置数据
     *
     * @param shangjiTypeCode 商机卡片类型
     */
    @GET("/home/shangji/saas/selections")
    HttpCall<Result<HouseSearchConfigVo>> getSelectionConfig(@Query("shangjiTypeCode") int shangjiTypeCode);

    /**
     * 商机列表更多筛选配置数据
     *
     * @param shangjiTypeCode 商机卡片类型
     */
    @GET("/home/shangji/saas/selectionsMore")
    HttpCall<Result<HouseSearchConfigVo>> getSelectionMoreConfig(@Query("shangjiTypeCode") int shangjiTypeCode);

    /**
     * 工作台小红点接口
     */
    @GET("/api/shangji/xiaohongdian")
    HttpCall<Result<BusinessRedPointBean>> loopRedPoint(@Query("lastRefreshTime") long lastRefreshTime);

    /**
     * 查询该商机卡片是否可以委托该用户
     */
    @GET("home/shangji/saas/check/transfer")
    HttpCall<Result> checkTransformDelegateFromBusiness(@Query("clueId") String clueId);

    /**
     * 联系方式：获取反馈问题二级选项
     */
    @GET("/home/shangji/saas/contact/feedback/selections")
    HttpCall<Result<ConnectFeedback>> getFeedbackList();

    /**
     * 联系方式：提交反馈信息
     */
    @POST("/home/shangji/saas/contact/feedback")
    @FormUrlEncoded
    HttpCall<Result> postFeedback(@Field("shangjiTypeCode") String shangjiTypeCode,
                                  @Field("shangjiId") String shangjiId,
                                  @Field("feedbackId") String feedbackId);

    /**
     * 联系方式：记录联系行为
     */
    @POST("/home/shangji/saas/contact")
    @FormUrlEncoded
    HttpCall<Result> recordContact(@Field("shangjiTypeCode") String shangjiTypeCode,
                                   @Field("shangjiId") String shangjiId);

    /**
     * 获取商机搜索建议列表
     */
    HttpCall<Result<ListVo<BusinessSuggestionBean>>> getBusinessSearchSuggestion();
}
