/*
 * Declares the HTTP endpoints for tenant demands, the demand square, house recommendation and
 * favor settings, for use with Retrofit. Each method maps to one relative path and returns an
 * HttpCall wrapping a Result of the response model. GET methods send their arguments as query
 * parameters, and list endpoints page with offset and limit. POST methods are form-encoded and
 * send their arguments as form fields. Two names are overloaded with different parameter lists and
 * paths. getRecommendHouseDemandList is a v2 list by status and type, or a v1 list for one
 * houseDelCode. toRecommendSelectHouse is either a batch call taking a single recommendMap string
 * or a call for one demand and one house.
 */
package com.cydetec.alliance.tenant.api

import com.cydetec.alliance.common.model.ListVo
import com.cydetec.alliance.common.model.house.ConfigListVo
import com.cydetec.alliance.common.model.house.DialogVo
import com.cydetec.alliance.common.model.login.ConfigVo
import com.cydetec.alliance.tenant.model.CustomerDemandDetailVo
import com.cydetec.alliance.tenant.model.CustomerDemandListItem
import com.cydetec.alliance.tenant.model.CustomerRecommendSuccessVo
import com.cydetec.alliance.tenant.model.DemandCardListVo
import com.cydetec.alliance.tenant.model.DemandHouseInfo
import com.cydetec.alliance.tenant.model.DemandInfoVo
import com.cydetec.alliance.tenant.model.DemandPublishResultVo
import com.cydetec.alliance.tenant.model.HouseDemandDetail
import com.cydetec.alliance.tenant.model.HouseItemCardViewVo
import com.cydetec.alliance.tenant.model.IsVisibleSquareHelpVo
import com.cydetec.alliance.tenant.model.LastRecReasonVo
import com.cydetec.alliance.tenant.model.LocationFavorInfoVo
import com.cydetec.alliance.tenant.model.NumberInfoVo
import com.cydetec.alliance.tenant.model.RecommendHouseDemandListVo
import com.cydetec.alliance.tenant.model.RecommendHouseNumVO
import com.cydetec.alliance.tenant.model.RecommendHouseSelectListVo
import com.cydetec.alliance.tenant.model.RecommendOvertimeNumVo
import com.cydetec.alliance.tenant.model.SquareDemandDetailInfoVo
import com.cydetec.alliance.tenant.model.TenantEditRecommendReasonVo
import com.cydetec.alliance.tenant.model.TenantSearchConfigVo
import com.cydetec.httpservice.adapter.callAdapter.HttpCall
import com.cydetec.lib.network.model.Result

import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface TenantApi {

    /**
     * 获取专属需求配置项
     */
    @GET("fangketong/api/app/v1/my/demand/selections")
    fun getCustomerDemandConfig(): HttpCall<Result<TenantSearchConfigVo>>

    /**
     * 专属需求、车队需求-获取详情
     */
    @GET("fangketong/api/app/v2/my/demand/detail")
    fun getCustomerDemandDetail(
        @Query("demandId") demandId: String
    ): HttpCall<Result<CustomerDemandDetailVo>>

    /**
     * 专属需求列表
     */
    @GET("fangketong/api/app/v1/my/demand/list")
    fun getCustomerDemandList(
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
        @QueryMap params: HashMap<String, String>
    ): HttpCall<Result<ListVo<CustomerDemandListItem>>>

    /**
     * 获取我要找房需求广场配置
     */
    @GET("fangketong/api/app/v1/demand/square/selections/customer")
    fun getCustomerFindHouseConfig(): HttpCall<Result<ConfigListVo>>

    /**
     * 获取我要找房需求广场
     */
    @GET("fangketong/api/app/v1/demand/square/list/customer")
    fun getCustomerFindHouseDemandList(
            @Query("offset") offset: Int,
            @Query("limit") limit: Int,
            @QueryMap queryMap: HashMap<String, String>
    ): HttpCall<Result<DemandCardListVo<SquareDemandDetailInfoVo>>>

    /**
     * 专属需求推荐房源列表
     */
    @GET("fangketong/api/app/v1/my/demand/detail/recommend/house/list")
    fun getCustomerRecommendHouseList(
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
        @QueryMap params: Map<String, String>
    ): HttpCall<Result<ListVo<DemandHouseInfo>>>

    /**
     * 接入评价的中间页数据
     */
    @GET("fangketong/api/app/v1/my/recommend/house/result/page")
    fun getCustomerRecommendSuccessResult(
        @Query("demandId") demandId: String?
    ): HttpCall<Result<CustomerRecommendSuccessVo>>

    /**
     * 获取需求广场滑动tab
     */
    @GET("fangketong/api/app/v1/demand/square/selections/zone")
    fun getDemandSquareScrollTab(): HttpCall<Result<TenantSearchConfigVo>>

    /**
     * 获取上一次的推荐理由
     */
    @GET("fangketong/api/app/v1/my/role/house/last/recommend/reason")
    fun getLastRecommendReason(@Query("houseDelCode") houseCode: String,
                               @Query("demandType") demandType: Int)
            : HttpCall<Result<LastRecReasonVo>>

    /**
     * 修改优选标签配置
     */
    @GET("fangketong/api/app/v1/my/demand/modify/favor/selections")
    fun getModifyFavorTagConfig(
        @Query("demandId") demandId: String
    ): HttpCall<Result<TenantSearchConfigVo>>

    /**
     * 获取需求超时信息
     */
    @GET("fangketong/api/app/v1/my/demand/timeout/info")
    fun getOverTimeInfo(): HttpCall<Result<RecommendOvertimeNumVo>>

    /**
    * 专属需求-地点偏好查询
    */
    @GET("fangketong/api/app/v1/my/demand/position/favor")
    fun getPositionFavor(
        @Query("demandId") demandId: String?
    ): HttpCall<Result<LocationFavorInfoVo>>

    /**
     * 地点偏好查询选项(区域/商圈)
     */
    @GET("fangketong/api/app/v1/my/demand/position/favor/selections")
    fun getPositionFavorSelection(@Query("demandId") demandId: String?,
                                  @Query("locationIds") locationIds: String?)
        : HttpCall<Result<ListVo<ConfigVo>>>

    /**
     * 我的推荐, 新版本一个列表分两种类型
     */
    @GET("fangketong/api/app/v2/my/recommend/demand/list")
    fun getRecommendHouseDemandList(
            @Query("offset") offset: Int,
            @Query("limit") limit: Int,
            @Query("relationStatus") status: String,
            @Query("demandType") demandType: Int
    ): HttpCall<Result<ListVo<HouseDemandDetail>>>

    /**
     * 我的推荐, of one house: the demands it was recommended to, with the counts per status
     */
    @GET("fangketong/api/app/v1/my/recommend/demand/list")
    fun getRecommendHouseDemandList(
            @Query("offset") offset: Int,
            @Query("limit") limit: Int,
            @Query("houseDelCode") houseDelCode: String,
            @Query("relationStatus") status: String,
            @Query("demandType") demandType: Int
    ): HttpCall<Result<RecommendHouseDemandListVo<HouseDemandDetail>>>

    /**
     * 我的推荐统计, 新版本一个列表分两种类型
     */
    @GET("fangketong/api/app/v2/my/recommend/demand/statistics")
    fun getRecommendHouseDemandStatistics(
            @Query("demandType") demandType: Int
    ): HttpCall<Result<RecommendHouseNumVO>>

    /**
     * 推荐房源详情
     */
    @GET("fangketong/api/app/v1/my/recommend/house/detail")
    fun getRecommendHouseDetail(@Query("houseDelCode") houseCode: String): HttpCall<Result<HouseItemCardViewVo>>

    /**
     * 推荐列表房源列表
     */
    @GET("fangketong/api/app/v1/my/recommend/house/list")
    fun getRecommendHouseList(
            @Query("offset") offset: Int,
            @Query("limit") limit: Int,
            @QueryMap params: HashMap<String, String>
    ): HttpCall<Result<ListVo<HouseItemCardViewVo>>>

    /**
     * 推荐列表房源搜索配置
     */
    @GET("fangketong/api/app/v1/my/recommend/house/selections")
    fun getRecommendHouseSearchConfig(): HttpCall<Result<TenantSearchConfigVo>>

    /**
     * 从全部开始选择香房, 滑动tab
     */
    @GET("fangketong/api/app/v1/my/role/house/selections/secondary")
    fun getRecommendScrollTab(): HttpCall<Result<TenantSearchConfigVo>>

    /**
     * 管理员 --> 校验推荐团队校验接口
     */
    @POST("fangketong/api/app/v1/action/recommend/check")
    @FormUrlEncoded
    fun toCheckRecommendHouse(
        @FieldMap params: HashMap<String, String>
    ): HttpCall<Result<Any>>

    /**
     * 确认推荐接口
     */
    @FormUrlEncoded
    @POST("fangketong/api/app/v1/action/multiple/recommend")
    fun toRecommendSelectHouse(@Field("recommendMap")  recommendMap: String,
    ): HttpCall<Result<Any>>

    /**
     * 推荐一套房源给一个需求: the remark, the reasons picked and the tags
     */
    @FormUrlEncoded
    @POST("fangketong/api/app/v1/action/recommend")
    fun toRecommendSelectHouse(@Field("demandId") demandId: String,
                               @Field("houseDelCode") houseDelCode: String,
                               @Field("remark") remark: String?,
                               @Field("qualityReasonCode") qualityReasonCode: String?,
                               @Field("resblockId") resblockId: String?,
                               @Field("sellReasonCode") sellReasonCode: String?,
                               @FieldMap params: HashMap<String, String>
    ): HttpCall<Result<Any?>?>


    /**
    * 从全部开始选择香房接口
    */
    @GET("fangketong/api/app/v1/my/role/house/selections")
    fun getRecommendSelectConfig(): HttpCall<Result<TenantSearchConfigVo>>

    /**
     * 从全部开始选择香房列表接口
     */
    @GET("fangketong/api/app/v1/my/role/house/list")
    fun getRecommendSelectList(
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
        @QueryMap queryMap: HashMap<String, String>
    ): HttpCall<Result<RecommendHouseSelectListVo<HouseItemCardViewVo>>>

    /**
     * 选房手写标签
     */
    @GET("fangketong/api/app/v1/my/role/house/recommend/agg/page")
    fun getRecommendTagAggPage(
        @Query("houseDelCode") houseCode: String?,
        @Query("demandId") demandId: String?
    ): HttpCall<Result<TenantEditRecommendReasonVo>>

    /**
     * 推荐列表房源不合适标签接口
     */
    @GET("fangketong/api/app/v1/my/role/house/recommend/selections")
    fun getRecommendTagConfig(): HttpCall<Result<TenantSearchConfigVo>>

    /**
     * 不合适标签配置接口
     */
    @GET("fangketong/api/app/v1/my/demand/refuse/selections")
    fun getRefuseTagConfig(): HttpCall<Result<TenantSearchConfigVo>>

    /**
     * 获取需求广场搜索tab
     */
    @GET("fangketong/api/app/v1/demand/square/selections")
    fun getTenantDemandSquareSelections(): HttpCall<Result<ConfigListVo>>

    /**
     * 接口描述: 展示真实经纪人姓名
     */
    @POST("fangketong/api/app/v1/demand/square/display/brokerName")
    @FormUrlEncoded
    fun displayName(@Field("demandId") demandId: String,
                    @Field("displayType") displayType: Boolean
    ): HttpCall<Result<Any>>

    /**
     * 我要找房点击我要抢单弹窗上是否需要展示‘问问人人’手册小红点
     */
    @GET("fangketong/api/app/v1/help")
    fun isVisibleSquareHelp(): HttpCall<Result<IsVisibleSquareHelpVo>>

    /**
     * 暂缓和拒绝需求
     */
    @FormUrlEncoded
    @POST("fangketong/api/app/v1/action/deal/demand")
    fun dealDemand(@Field("demandId") demandId: String,
                   @Field("action") action: Int
    ): HttpCall<Result<DemandPublishResultVo>>


    /**
     *选房 推荐、不合适
     */
    @FormUrlEncoded
    @POST("fangketong/api/app/v1/action/deal/recommend")
    fun dealRecommend(@Field("demandId") demandId: String?,
                      @Field("houseDelCode") houseDelCode: String?,
                      @Field("action") recommendAction: String,
                      @Field("remark") remark: String?,
                      @FieldMap params: HashMap<String, String>): HttpCall<Result<NumberInfoVo>>

    /**
     * 专属需求详情-需求广场详情
     */
    @GET("fangketong/api/app/v1/demand/square/detail")
    fun getSquareDemandDetail(@Query("demandId") demandId: String): HttpCall<Result<SquareDemandDetailInfoVo>>

    /**
     *需求广场-推荐房源列表查询
     */
    @GET("fangketong/api/app/v1/demand/square/detail/house")
    fun getSquareDemandDetailHouseList(@Query("demandId" ) demandId: String,
            @Query("offset") offset: Int,
            @Query("limit") limit: Int): HttpCall<Result<ListVo<DemandHouseInfo>>>

    /**
     * 需求广场列表
     */
    @GET("fangketong/api/app/v1/demand/square/listNew")
    fun getTenantDemandSquareList(@Query("offset") offset: Int,
                                  @Query("limit") limit: Int,
                                  @Query("type") type: Int,
                                  @QueryMap params: Map<String, String>): HttpCall<Result<DemandCardListVo<DemandInfoVo>>>

    /**
     * 专属需求-保存优选标签
     */
    @POST("fangketong/api/app/v1/action/modify/favor")
    @FormUrlEncoded
    fun sendModifyFavorResult(
        @Field("demandId") demandId: String?, @Field("remark") remark: String?, @FieldMap params: Map<String, String>
    ): HttpCall<Result<Any>>

    /**
     * 推荐列表经纪人拨打电话, 展示拨打电话以及拨打400
     */
    @GET("fangketong/api/app/v1/my/recommend/house/call/button")
    fun showPhoneInfo(@Query("phone") phone: String?): HttpCall<Result<DialogVo>>

    /**
     * 专属需求-地点偏好修改
     */
    @POST("fangketong/api/app/v1/action/modify/favor/location")
    @FormUrlEncoded
    fun modifyLocationFavor(@Field("demandId") demandId: String?, @Field("locationIds") locationIds: String?, @Field("resblockIds") resblockIds: String?): HttpCall<Result<Any>>

}
