/*
 * Declares the Retrofit contract that the customer module uses for every backend call it makes.
 * The calls cover customer lists and their filters, entry and edit forms, customer detail,
 * follow-up remarks, showings, call records, groups and recommendations. They also cover clues in
 * the public sea, privatized and pre-follow-up pools. Each method maps to one independent HTTP
 * request and the interface keeps no state, so calls need no set order. Most writes send one
 * string the caller has already serialized, under a form field such as formData, so the caller
 * fixes that payload's format. Paged lists take offset and limit, and some also take a
 * snapshotTime.
 */
package com.cydetec.link.customer.common;

import com.cydetec.alliance.common.detailmore.CommonDetailMoreAuthVo;
import com.cydetec.alliance.common.dialog.ListOrderDialogVo;
import com.cydetec.alliance.common.model.ConnectFeedback;
import com.cydetec.alliance.common.model.DistrictVo;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.model.MsgFeedBean;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.model.login.ConfigVo;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.link.customer.analysis.model.CustomerAnalysisDetailVo;
import com.cydetec.link.customer.analysis.model.CustomerSeniorityOption;
import com.cydetec.link.customer.bookshow.model.CustomerTagsResponse;
import com.cydetec.link.customer.bookshow.model.old.CustomerConditionListVo;
import com.cydetec.link.customer.bookshow.model.old.CustomerDetailGuideVo;
import com.cydetec.link.customer.business.model.BusinessHomeVo;
import com.cydetec.link.customer.business.model.CalllCustomerSharedItem;
import com.cydetec.link.customer.business.model.CustomerSharedItem;
import com.cydetec.link.customer.business.model.NewhouseRecommendPoolInfo;
import com.cydetec.link.customer.business.model.OperationResult;
import com.cydetec.link.customer.business.model.OpportunityCallsDetailVo;
import com.cydetec.link.customer.business.model.PotentialCustomerSharedItem;
import com.cydetec.link.customer.business.model.PotentialShareCallVo;
import com.cydetec.link.customer.business.model.PotentialSharePoolDetailVo;
import com.cydetec.link.customer.clue.model.CallDetailListVo;
import com.cydetec.link.customer.clue.model.CallInfoVo;
import com.cydetec.link.customer.clue.model.CallsDataVo;
import com.cydetec.link.customer.clue.model.ClueConfigCommitResponse;
import com.cydetec.link.customer.clue.model.ClueConfigVo;
import com.cydetec.link.customer.clue.model.ClueContactVo;
import com.cydetec.link.customer.clue.model.ClueGrabResultVo;
import com.cydetec.link.customer.clue.model.ClueHomeVo;
import com.cydetec.link.customer.clue.model.ClueItemVo;
import com.cydetec.link.customer.clue.model.ClueWindowVo;
import com.cydetec.link.customer.clue.model.IMClueVo;
import com.cydetec.link.customer.clue.model.PlatformClueDetailVo;
import com.cydetec.link.customer.clue.model.PlatformClueRuleVo;
import com.cydetec.link.customer.clue.model.PlatformClueVo;
import com.cydetec.link.customer.clue.model.PotentialDetailVo;
import com.cydetec.link.customer.clue.model.PotentialPhoneVo;
import com.cydetec.link.customer.common.model.CustomerListFilterVo;
import com.cydetec.link.customer.common.model.CustomerOptions;
import com.cydetec.link.customer.common.model.CustomerSavePhoneVo;
import com.cydetec.link.customer.common.model.CustomerSearchVo;
import com.cydetec.link.customer.common.model.CustomerVo;
import com.cydetec.link.customer.common.model.ID;
import com.cydetec.link.customer.common.model.PhoneForm;
import com.cydetec.link.customer.demand.model.DemandDetailVo;
import com.cydetec.link.customer.demand.model.DemandListVo;
import com.cydetec.link.customer.detail.model.CheckIMToChat;
import com.cydetec.link.customer.detail.model.CheckPhoneVo;
import com.cydetec.link.customer.detail.model.CustomerContactInfoVo;
import com.cydetec.link.customer.detail.model.CustomerFollowUpOptionVo;
import com.cydetec.link.customer.detail.model.CustomerFollowUpVo;
import com.cydetec.link.customer.detail.model.CustomerInfoVo;
import com.cydetec.link.customer.detail.model.CustomerNewHouseConvertResult;
import com.cydetec.link.customer.detail.model.CustomerTrackConfigVo;
import com.cydetec.link.customer.detail.model.CustomerTrackInfoVo;
import com.cydetec.link.customer.detail.model.DecorationMaterialsItemVo;
import com.cydetec.link.customer.detail.model.DemandInfoVo;
import com.cydetec.link.customer.detail.model.RecommendOverseaVo;
import com.cydetec.link.customer.detail.model.RecommendationVo;
import com.cydetec.link.customer.detail.model.RemarkInfoVo;
import com.cydetec.link.customer.detail.model.ReportDecorationResVo;
import com.cydetec.link.customer.getcustomer.bean.ClueTodoItemVo;
import com.cydetec.link.customer.getcustomer.bean.GetCustomerVo;
import com.cydetec.link.customer.im.model.HouseVRInfo;
import com.cydetec.link.customer.im.model.IMAdvisoryData;
import com.cydetec.link.customer.input.model.CustomerContactVo;
import com.cydetec.link.customer.input.model.CustomerInputCheckPhoneVo;
import com.cydetec.link.customer.input.model.CustomerInputOptionsVo;
import com.cydetec.link.customer.input.model.CustomerInputResVo;
import com.cydetec.link.customer.input.model.CustomerUpdatePreInfo;
import com.cydetec.link.customer.input.model.DemandEditResVo;
import com.cydetec.link.customer.input.model.DemandInputOptionsVo;
import com.cydetec.link.customer.input.model.DemandUpdateResVo;
import com.cydetec.link.customer.input.model.InputGraySwitchVo;
import com.cydetec.link.customer.input.model.LocationOptionVo;
import com.cydetec.link.customer.input.model.SysBrokerInfoVo;
import com.cydetec.link.customer.matchhouse.model.MatchHouseInfo;
import com.cydetec.link.customer.matchhouse.model.MatchHouseListVo;
import com.cydetec.link.customer.newdetail.entity.BaseInfoVo;
import com.cydetec.link.customer.newdetail.entity.CustomerCancelLocalGuideVo;
import com.cydetec.link.customer.newdetail.entity.CustomerDemandTypeListVo;
import com.cydetec.link.customer.newdetail.entity.CustomerDetailDemandVo;
import com.cydetec.link.customer.newdetail.entity.RecommendOperateVo;
import com.cydetec.link.customer.newlist.bean.CustomerCalendarVo;
import com.cydetec.link.customer.newlist.bean.CustomerFirstSearchVo;
import com.cydetec.link.customer.newlist.bean.CustomerGroupListItemVo;
import com.cydetec.link.customer.newlist.bean.CustomerJoinGroupVo;
import com.cydetec.link.customer.newlist.bean.CustomerListItemVo;
import com.cydetec.link.customer.newlist.bean.CustomerTagDetailVo;
import com.cydetec.link.customer.search.model.ManagerSugItem;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface CustomerApi {

    /**
     * 客户列表
     */
    @GET("customer/customer/list")
    HttpCall<Result<CustomerSearchVo>> getCustomerList(@QueryMap Map<String, String> params,
                                                       @Query("offset") int offset, @Query("limit") int limit,
                                                       @Query("positionCode") String positionCode);

    /**
     * 客户列表筛选项
     */
    @GET("customer/customer/search/getConditionType")
    HttpCall<Result<ListVo<CustomerListFilterVo>>> getCustomerListFilter();

    /**
     * 客户列表二级筛选项
     */
    @GET("customer/customer/second/search")
    HttpCall<Result<ListVo<CustomerListFilterVo>>> getNewCustomerListFilter(@Query("mainType") String mainType,
                                                                            @Query("delegateType") String delegateType);

    /**
     * 客户列表筛选项(更多)
     */
    @GET("customer/customer/search/more")
    HttpCall<Result<ListVo<CustomerListFilterVo>>> getCustomerListMoreFilter(@Query("mainType") String mainType,
                                                                             @Query("delegateType") String delegateType);

    /**
     * 客户列表筛选-标签
     */
    @GET("customer/customer/search/getLabelType")
    HttpCall<Result<ListVo<CustomerListFilterVo>>> getCustomerListTagFilter(@Query("delType") String delegateType,
                                                                            @Query("delegateBrand") String delegateBrand);

    /**
     * 客户列表排序项
     */
    @GET("/customer/customer/search/getOrderCollection")
    HttpCall<Result<ListOrderDialogVo>> getCustomerListOrder();

    /**
     * 客户列表一级筛选tab
     */
    @GET("customer/customer/first/search")
    HttpCall<Result<CustomerFirstSearchVo>> getCustomerListTabs(@Query("mainType") String mainType);

    /**
     * 选择客户列表
     */
    @GET("secondhand/customer/query/lj.json")
    HttpCall<Result<ListVo<CustomerVo>>> chooseCustomerListResult(@Query("delType") int delType);

    /**
     * 获取跟进记录灰度开关
     */
    @GET("customer/customer/remark/graySwitch")
    HttpCall<Result<InputGraySwitchVo>> checkFollowUpGraySwitch();

    /**
     * 获取灰度开关
     */
    @GET("customer/customer/graySwitch")
    HttpCall<Result<InputGraySwitchVo>> checkGraySwitch(@Query("brokerUid") String brokerUid, @Query("type") int type);

    /**
     * 录入-获取客户录入选项
     */
    @GET("customer/customer/getCollectionSelection")
    HttpCall<Result<CustomerInputOptionsVo>> getCustomerInputOptions(@Query("type") int type);

    /**
     * 录入-获取需求录入选项
     */
    @GET("customer/customer/choiseDemand")
    HttpCall<Result<DemandInputOptionsVo>> getDemandOpitons();

    /**
     * 录入-新增客户
     */
    @FormUrlEncoded
    @POST("customer/customer/insertCustomer")
    HttpCall<Result<CustomerInputResVo>> insertCustomer(@Field("formData") String formData);

    /**
     * 录入-验证客户电话
     */
    @FormUrlEncoded
    @POST("/customer/customer/checkPhones")
    HttpCall<Result<CustomerInputCheckPhoneVo>> checkCustomerMobile(@Field("customerPhoneVO") String customerPhoneVO);

    /**
     * 录入-保存并推荐经纪人
     */
    @FormUrlEncoded
    @POST("/customer/customer/saveAndRecommendBroker")
    HttpCall<Result> saveAndRecommendBroker(@Field("formData") String formData);

    /**
     * 录入-编辑客户信息
     */
    @FormUrlEncoded
    @POST("customer/customer/updateCustomerInfo")
    HttpCall<Result> updateCustomerInfo(@Field("formData") String formData);

    /**
     * 修改客户基本信息
     */
    @FormUrlEncoded
    @POST("/customer/customer/updateCustomerBaseInfo")
    HttpCall<Result> modifyCustomer(@Field("customerVO") String customerVO);

    /**
     * 获取客户录入数据(老详情页)
     */
    @GET("/customer/customer/getCustomerBaseInfo")
    HttpCall<Result<CustomerUpdatePreInfo>> getOldCustomerDetailInfo(@Query("customerId") long customerId);

    /*----------------------------------------------detail-----------------------------------------*/
    /**
     * 获取客户详情
     */
    @GET("customer/customer/detail")
    HttpCall<Result<CustomerInfoVo>> getCustomerDetail(@Query("customerId") String customerId);

    /**
     * 获取客户关联的群
     */
    @GET("/customer/customer/group/getCustomerGroup")
    HttpCall<Result<CustomerJoinGroupVo>> getCustomerGroup(@Query("customerId") String customerId);

    /**
     * 获取获客首页信息
     */
    @GET("home/api/app/v5/clue/home/info")
    HttpCall<Result<GetCustomerVo>> getCustomerInfo();

    /**
     * 获取客户详情更多信息
     */
    @GET("customer/customer/detail/more")
    HttpCall<Result<ListVo<CommonDetailMoreAuthVo>>> getMoreInfos(@Query("customerId") String customerId);

    /**
     * 添加客户标签
     */
    @FormUrlEncoded
    @POST("/customer/customer/addLabel")
    HttpCall<Result<CustomerOptions>> addTag(@Field("customerLabelVO") String customerLabelVO);

    /**
     * 删除客户标签
     */
    @GET("customer/customer/deleteLabel")
    HttpCall<Result> deleteTag(@Query("labelName") String labelName);

    /**
     * 获取录入更新页所需要的base信息
     */
    @GET("customer/customer/detail/baseInfo")
    HttpCall<Result<BaseInfoVo>> getBaseInfos(@Query("customerId") String customerId, @Query("customerUid") String customerUid);

    /**
     * 获取客户需求信息
     */
    @GET("customer/customer/detail/demand")
    HttpCall<Result<CustomerDetailDemandVo>> getDemandInfos(@QueryMap Map<String, String> params);

    /**
     * 二手客户转新房客户
     */
    @FormUrlEncoded
    @POST("secondhand/customer/convert.json")
    HttpCall<Result<CustomerNewHouseConvertResult>> getSecondCustomerConvertNew(@Field("customerId") String customerId, @Field("type") int type, @Field("isRetain") boolean isRetain);

    /**
     * Takes no arguments, so the option set it returns does not depend on any one customer. It
     * shares the customer/customer/detail prefix with postSeniorityTime, which posts the chosen
     * value as a form-encoded formData string to detail/insertSeniorityTime. The path has no
     * leading slash, so it resolves against the base URL's path. The CustomerSeniorityOption
     * payload arrives inside the shared Result wrapper, and the HttpCall adapter decides how it
     * reaches the caller.
     */
    @GET("customer/customer/detail/getSeniorityOption")
    HttpCall<Result<CustomerSeniorityOption>> getSeniorityOption();

    /**
     * 获取客户分析详情
     */
    @GET("customer/customer/analysis/detail")
    HttpCall<Result<CustomerAnalysisDetailVo>> getCustomerAnalysisDetail(@Query("customerUid") String customerUid,
                                                                         @Query("customerId") String customerId,
                                                                         @Query("bizType") String bizType);

    /**
     * 查询客户简要信息
     */
    @GET("secondhand/customer/simple.json")
    HttpCall<Result<CustomerInfoVo>> getSimpleCustomerInfo(@Query("customerId") String customerId);

    /**
     * 获取客户需求列表
     */

    @GET("/customer/customer/demand/detailInfo")
    HttpCall<Result<DemandDetailVo<DemandListVo>>> getDemandList(@Query("customerId")String customerId);

    /**
     * 获取需求详情
     */
    @GET("secondhand/customer/demand/detail.json")
    HttpCall<Result<DemandInfoVo>> getDemandDetail(@Query("customerId") String customerId, @Query("demandId") String demandId);

    /**
     * 更新客户的需求
     */
    @FormUrlEncoded
    @POST("customer/customer/demand/updateCustomerDemandInfo")
    HttpCall<Result<DemandUpdateResVo>> updateDemand(@Field("formData") String formData);

    /**
     * 创建客户需求
     */

    @FormUrlEncoded
    @POST("customer/customer/addDemand")
    HttpCall<Result<DemandEditResVo>> getEditDemands(@Field("formData")String formData);
    /**
     * 查询合作人
     */
    @FormUrlEncoded
    @POST("/customer/customer/getSysBrokerList")
    HttpCall<Result<ListVo<SysBrokerInfoVo>>> getRecommendBroker(@Field("formData")String formData);


    /**
     *<------------------跟进记录部分------start-------->>>>>>>>>>>>>>>>>>>>>>>
     */
    /**
     * 跟进记录列表
     */

    @GET("customer/customer/remark/list")
    HttpCall<Result<ListVo<CustomerFollowUpVo>>> getFollowUpList(@Query("customerId") String customerId);

    /**
     * 获取跟进记录选项
     */
    @GET("customer/customer/remark/getOptions")
    HttpCall<Result<CustomerFollowUpOptionVo>> getFollowUpOptions();



    /**
     * 获取无效原因接口
     */
    @GET("customer/customer/detail/invalidReason")
    HttpCall<Result<ConnectFeedback>> getInvalidReason();

    /**
     * 提交写跟进
     */
    @FormUrlEncoded
    @POST("customer/customer/remark/addRemark")
    HttpCall<Result> submitWriteFollowUp(@Field("formData") String formData);

    /**
     *<------------------跟进记录部分------end-------->>>>>>>>>>>>>>>>>>>>>>>
     */

    /**
     * 上报客户资历时间
     */

    @FormUrlEncoded
    @POST("customer/customer/detail/insertSeniorityTime")
    HttpCall<Result> postSeniorityTime(@Field("formData") String formData);


    /**
     * 带看列表
     */
    @GET("customer/customer/showing/list")
    HttpCall<Result<CustomerDetailGuideVo>> getGuideList(@Query("customerId") String customerId,
                                                         @Query("type") int type,
                                                         @Query("startTime") Long startTime,
                                                         @Query("agentId") String switchBrokerUid,
                                                         @Query("delegateType") String delegateType,
                                                         @Query("offset") int offset,
                                                         @Query("limit") int limit);
    /**
     * 上报装修
     */
    @FormUrlEncoded
    @POST("customer/customer/decorate/repeatDecorateConfirm")
    HttpCall<Result<ReportDecorationResVo>> reportDecoration(@Field("formData") String formData);

    /**
     * 获取带看筛选条件
     */
    @GET("customer/customer/showing/condition")
    HttpCall<Result<CustomerConditionListVo>> getCustomeCondition(@Query("customerId") String customerId,
                                                                  @Query("type") int type);

    /**
     * 获取是否可以看电话的数据
     */

    @GET("customer/customer/showing/check")
    HttpCall<Result<CheckPhoneVo>> getCheckPhoneResult(@Query("customerId") String customerId);
    /**
     * 获取是否可以IM聊天
     */
    @GET("customer/customer/checkChatEntry")
    HttpCall<Result<CheckIMToChat>> checkIMToChat(@Query("customerId") String customerId);

    /**
     * 更新客户手机号
     */
    @FormUrlEncoded
    @POST("customer/customer/updateCustomerPhone")
    HttpCall<Result<CustomerSavePhoneVo>> editCustomerPhone(@Field("formData") String formData);
    /**
     * 获取看房日程
     */
    @GET("customer/customer/scheduleEntry")
    HttpCall<Result<CustomerCalendarVo>> getCalendarVo();

    /**
     * 获取消息列表
     */
    @GET("user/feed/msg.json")
    HttpCall<Result<ListVo<MsgFeedBean>>> getMsgFeedResult(@QueryMap Map<String, String> params);

    /**
     * 获取装修材料清单
     */
    @GET("/customer/customer/decorate/getDecorateMaterialList")
    HttpCall<Result<ListVo<DecorationMaterialsItemVo>>> getDecorationMaterialsList(@Query("customerId") String customerId);

    /**
     * 获取海外推荐详情
     */


    @GET("customer/customer/oversea/detail")
    HttpCall<Result<RecommendOverseaVo>> getRecommendOversea(@Query("customerId") String customerId);

    /**
     * 获取IM咨询客户卡片
     */
    @GET("/customer/customer/imgrab/pull")
    HttpCall<Result<IMAdvisoryData>> getPushIMAdvisoryDetail(@Query("convId") String convId);

    /**
     * 回复IM咨询消息
     */
    @GET("/customer/customer/imgrab/reply")
    HttpCall<Result> sendPushIMAdvisoryMessage(@Query("convId") String convId,
                                               @Query("brokerId") String brokerId,
                                               @Query("userId") String userId,
                                               @Query("replyContent") String replyContent);

    /**
     * 获取房源VR分享链接
     */
    @GET("secondhand/house/share/vr.json")
    HttpCall<Result<HouseVRInfo>> getVRHouseUrl(@Query("houseId") String houseId,
                                                @Query("houseDelCode") String houseDelCode,
                                                @Query("invitedUserId") String invitedUserId);
    /**
     * 上报客户本地导购订单取消信息
     */
    @GET("customer/customer/cancelLocalGuideOrder")
    HttpCall <Result<CustomerCancelLocalGuideVo>> cancelLocalGuideOrder(@Query("orderId") String orderId, @Query("cancelReason") String cancelReason);

    /**
     * 获取客户轨迹列表
     */
    @GET("customer/customer/api/customerAction")
    HttpCall<Result<ListVo<CustomerTrackInfoVo>>> getCustomerTrackList(@Query("customerId") String customerId,
                                                                        @Query("actionType") int actionType,
                                                                        @Query("offset") int offset,
                                                                        @Query("limit") int limit);

    /**
     * 获取客户轨迹房源配置
     */
    @GET("secondhand/customer/trace/config.json")
    HttpCall<Result<CustomerTrackConfigVo>> getCustomerTrackHouseConfig();

    /**
     * 获取带看反馈标签
     */
    @GET("customer/customer/showing/getShowingLabel")
    HttpCall<Result<CustomerTagsResponse>> getFeedBackLabels();

    /**
     * 获取首页待办线索列表
     */
    @GET("home/api/app/v4/clue/homePage/myTodo")
    HttpCall<Result<ListVo<PlatformClueVo>>> getHomePlatformClueList(@Query("snapshotTime")long snapshotTime, @Query("offset") int offset, @Query("limit") int limit);

    /**
     * 获取线索首页信息
     */
    @GET("home/api/app/v3/clue/homePage")
    HttpCall<Result<ClueHomeVo>> getClueHomeInfo();

    /**
     * 客户用户标签
     */
    @GET("secondhand/customer/tag/search.json")
    HttpCall<Result<ListVo<CustomerOptions>>> getCustomerTags();



    /****************************************************************************************************
     * 自有客户第一部分
     ****************************************************************************************************/

    /**
     * 获取自有客户列表
     */
    @GET("secondhand/customer/api/privateSeaPool")
    HttpCall<Result<ListVo<IMClueVo>>> getCustomerClueList(@QueryMap Map<String, String> params,
                                                           @Query("offset") int offset, @Query("limit") int limit);

    /**
     * 获取自有客户列表筛选项
     */
    @GET("secondhand/customer/opportunity/config.json")
    HttpCall<Result<ListVo<CustomerListFilterVo>>> getCustomerClueFilter();

    /**
     * 获取自有客户信息
     */
    @GET("secondhand/customer/opportunity/customer/detail.json")
    HttpCall<Result<CustomerInfoVo>> getCustomerSharePoolDetail(@Query("customerId") String customerId);

    /**
     * 获取自有客户跟进记录
     */
    @GET("secondhand/customer/remark/search.json")
    HttpCall<Result<ListVo<RemarkInfoVo>>> getCustomerRemark(@Query("customerId") String customerId,
                                                             @Query("offset") int offset, @Query("limit") int limit);

    /**
     * 添加自有客户跟进记录
     */
    @FormUrlEncoded
    @POST("secondhand/customer/remark/create.json")
    HttpCall<Result> addCustomerRemark(@Field("customerId") String customerId, @Field("remark") String remark);
    //*******************************第一部分end******************************************

    /****************************************************************************************************
     *
     *自有客户第二部分(带看相关接口)
     *
     ****************************************************************************************************/

    /**
     * 获取匹配房源
     */
    @GET("secondhand/customer/matching/search.json")
    HttpCall<Result<MatchHouseListVo<MatchHouseInfo>>> getMatchHouseCall(@Query("type") int type,
                                                                         @Query("customerId") String customerId,
                                                                         @Query("limit") int limit,
                                                                         @Query("offset") int offset);

    /**
     * 匹配不准确原因配置
     */
    @GET("secondhand/customer/matching/inaccuracy/config.json")
    HttpCall<Result<ListVo<CustomerListFilterVo>>> getMatchingInaccuracyConfig();

    /**
     * 标记匹配不准确
     */
    @FormUrlEncoded
    @POST("secondhand/customer/matching/inaccuracy/create.json")
    HttpCall<Result> setMatchingInaccuracy(@Field("customerId") String customerId,
                                           @Field("houseId") String houseId,
                                           @Field("reason") String reason,
                                           @Field("otherReason") String otherReason);

    /**
     * 查询收藏房源
     */
    @GET("secondhand/customer/favorites/house/search.json")
    HttpCall<Result<ListVo<MatchHouseInfo>>> getFavoriteHouseList(@Query("type") int type,
                                                                  @Query("customerId") String customerId,
                                                                  @Query("limit") int limit,
                                                                  @Query("offset") int offset);


    /**
     * 添加收藏房源
     */
    @FormUrlEncoded
    @POST("secondhand/customer/favorites/house/create.json")
    HttpCall<Result> addFavoriteHouse(@Field("houseIds") String houseIds, @Field("reason") String reason, @Field("customerId") String customerId);

    /**
     * 删除收藏房源
     */
    @FormUrlEncoded
    @POST("secondhand/customer/favorites/house/remove.json")
    HttpCall<Result> removeFavoriteHouse(@Field("houseId") String houseId, @Field("customerId") String customerId);
    //*******************************第二部分end******************************************

    /****************************************************************************************************
     *
     *自有客户第三部分（盘客户资源相关）
     *
     ****************************************************************************************************/
    /**
     * 客户上报无效
     */
    @FormUrlEncoded
    @POST("secondhand/customer/invalid.json")
    HttpCall<Result> setCustomerInvalid(@Field("customerId") String customerId,
                                        @Field("key") String key);

    /**
     * 设置客户暂不维护
     */
    @FormUrlEncoded
    @POST("secondhand/customer/indifference/create.json")
    HttpCall<Result> setCustomerNomaintain(@Field("customerId") String customerId,
                                           @Field("days") int days,
                                           @Field("remark") String remark);

    /**
     * 取消客户暂不维护
     */
    @FormUrlEncoded
    @POST("secondhand/customer/indifference/remove.json")
    HttpCall<Result> cancelCustomerNomaintain(@Field("customerId") String customerId);

    /**
     * 获取自有客户搜索下拉列表
     */
    @GET("secondhand/customer/sug.json")
    HttpCall<Result<ListVo<ManagerSugItem>>> getBrokersSugList(@Query("delType") int delType, @Query("keyWord") String keyWord);

    /**
     * 楼盘联想
     */
    @GET("secondhand/house/resblock/sug.json")
    HttpCall<Result<ListVo<DistrictVo>>> getResblockSug(@Query("keyWord") String keyWord);

    /**
     * 获取偏好配置问题列表
     */
    @GET("home/api/app/v1/prefer/config/questions")
    HttpCall<Result<ClueConfigVo>> getConfigQuestionList();

    /**
     * 获取商圈选项
     */
    @GET("customer/customer/getBizCircles")
    HttpCall<Result<ListVo<LocationOptionVo>>> getPositionOptions(@Query("cityCode")String cityCode);

    @FormUrlEncoded
    @POST("home/api/app/v1/prefer/config/commit")
    HttpCall<Result<ClueConfigCommitResponse>> clueConfigCommit(@Field("answer") String answers);

    /**
     * 获取区域配置
     */
    @GET("home/api/app/v1/prefer/config/question/district")
    HttpCall<Result<ConfigVo>> getClueDistrictConfig();
    /**
     * Mirrors getClueDistrictConfig just above it. It uses the same prefer/config/question prefix,
     * takes no parameters and returns the same ConfigVo model, with only the final path segment
     * differing. Because both return one type, a screen can bind district and subway option lists
     * with the same code.
     */
    @GET("home/api/app/v1/prefer/config/question/subway")
    HttpCall<Result<ConfigVo>> getClueSubWayConfig();
    /**
     * 获取通话后弹窗
     */
    @GET("home/api/app/v1/clue/aggregate/after/call/window")
    HttpCall<Result<ClueWindowVo>> getClueWindow(@Query("typeCode") int typeCode, @Query("pageType") String pageType, @Query("clueId") String clueId);
    /**
     * 获取待办线索列表
     */
    @GET("home/api/app/v1/clue/aggregate/list")
    HttpCall<Result<ListVo<ClueTodoItemVo>>> getClueTodoList(@QueryMap Map<String, String> params, @Query("snapshotTime") long snapshotTime,
                                                             @Query("offset") int offset, @Query("limit") int limit);
    /**
     * 待办线索无效原因选项
     */
    @GET("home/api/app/v1/clue/aggregate/invalid/selections")
    HttpCall<Result<ConnectFeedback>> getClueInvalidSelections(@Query("pageType") String pageType);
    /**
     * 私有化中间态客户列表
     */
    @GET("home/api/app/v2/clue/privacy/listCards")
    HttpCall<Result<ListVo<PlatformClueVo>>> getPlatformClueList(@QueryMap Map<String, String> params, @Query("snapshotTime")long snapshotTime, @Query("offset") int offset, @Query("limit") int limit);

    /**
     * 获取私有化客户的操作标签
     */
    @GET("home/api/app/v2/clue/privacy/selections")
    HttpCall<Result<ListVo<CustomerListFilterVo>>> getPlatformClueFilter();

    /**
     * 私有化客户规则弹窗
     */
    @GET("home/api/app/v1/clue/privacy/regulations")
    HttpCall<Result<PlatformClueRuleVo>> getPlatformClueRule();

    /**
     * 私有化中间态客户反馈选项
     */
    @GET("home/api/app/v1/clue/privacy/feedback/selections")
    HttpCall<Result<ConnectFeedback>> getPlatformClueFeedback();

    /**
     * 私有化中间态客户详情
     */
    @GET("home/api/app/v2/clue/privacy/detail")
    HttpCall<Result<PlatformClueDetailVo>> getPlatformClueDetail(@Query("clueId") String clueId);

    /**
     * 私有化中间态客户电话
     */
    @GET("home/api/app/v1/clue/aggregate/contact")
    HttpCall<Result<ClueContactVo>> getPlatformClueContact(@Query("clueId") String clueId, @Query("pageType") String pageType);

    /**
     * 私有化中间态客户添加跟进记录
     */
    @FormUrlEncoded
    @POST("home/api/app/v1/clue/privacy/write/remark")
    HttpCall<Result> addPlatformClueRemark(@Field("clueId") String clueId, @Field("remark") String remark);

    /**
     * 私有化中间态客户标记无效
     */
    @FormUrlEncoded
    @POST("home/api/app/v1/clue/aggregate/invalid")
    HttpCall<Result> postPlatformClueFeedback(@Field("pageType") String pageType, @Field("clueId") String clueId, @Field("invalidCode") String feedbackCode);

    /**
     * 校验中间态客户操作
     */
    @GET("home/api/app/v1/clue/aggregate/check")
    HttpCall<Result> checkPlatformClue(@Query("pageType") String pageType, @Query("clueId") String clueId, @Query("operateType") int operate);

    /**
     * 抢单
     */
    @GET("home/api/app/v1/clue/privacy/grab")
    HttpCall<Result<ClueGrabResultVo>> toGrabOrder(@Query("clueId") String clueId);
    //**************************第三部分end********************************************************

    /**
     * 学区-区域联想
     */
    @GET("secondhand/customer/demand/school/sug/district.json")
    HttpCall<Result<ListVo<CustomerOptions>>> getDreamDistrict(@Query("keyWord") String keyWord);

    /**
     * 学区-初中联想
     */
    @GET("secondhand/customer/demand/school/sug/middle.json")
    HttpCall<Result<ListVo<CustomerOptions>>> getDreamMiddleSchools(@Query("keyWord") String keyWord);

    /**
     * 学区-小学联想
     */
    @GET("secondhand/customer/demand/school/sug/primary.json")
    HttpCall<Result<ListVo<CustomerOptions>>> getDreamPrimarySchools(@Query("keyWord") String keyWord);

    /****************************************************************************************************
     * ************************************************* 客户群相关接口 **********************************
     ****************************************************************************************************/
    /**
     * 创建群
     */
    @FormUrlEncoded
    @POST("/customer/customer/group/addGroup")
    HttpCall<Result> addCustomerGroup(@Field("formdata") String formData);


    /**
     * 获取群组列表
     */
    @GET("/customer/customer/group/list")
    HttpCall<Result<ListVo<CustomerGroupListItemVo>>> getGroupList();

    /**
     * 加入群组
     */
    @FormUrlEncoded
    @POST("/customer/customer/group/addCustomerToGroup")
    HttpCall<Result> addCustomerToGroup(@Field("formdata") String formData);

    /****************************************************************************************************
     * ***************************- -********************* 预跟进相关接口 **********************************
     ****************************************************************************************************/

    /**
     * 预跟进到预跟进池
     */
    @FormUrlEncoded
    @POST("secondhand/potential/create.json")
    HttpCall<Result<ID>> addPotential(@Field("formData") String formData, @Field("callRecordId") String callRecordId, @Field("sharedPoolId") String sharedPoolId);

    /**
     * 编辑跟进预客户信息
     */
    @FormUrlEncoded
    @POST("secondhand/potential/modify.json")
    HttpCall<Result<ID>> modifyPotential(@Field("formData") String formData);

    /**
     * 获取预跟进客户电话
     */
    @GET("/customer/customer/potential/getPhoneByCustomerId")
    HttpCall<Result<PotentialPhoneVo>> getPotentialPhone(@Query("id")String id);
    /**
     * 获取预跟进客户跟进记录
     */
    @GET("/customer/customer/potential/getCustomerRemarks")
    HttpCall<Result<ListVo<RemarkInfoVo>>> getPotentialRemark(@Query("id")String id,@Query("offset") int offset,@Query("limit")int limit);

    /**
     * 预跟进添加跟进记录
     */
    @GET("/customer/customer/potential/insertRemark")
    HttpCall<Result> addPotentialRemark(@Query("id") String id,@Query("remark") String remark);
    /**
     * 预跟进获取预客户详情
     */
    @GET("/customer/customer/potential/getCustomerDetails")
    HttpCall<Result<PotentialDetailVo>> getPotentialDetail(@Query("id")String id, @Query("customerType")int customerType);

    /**
     * 记录预客户点击电话
     */
    @GET("customer/customer/potential/recordClickPhone")
    HttpCall<Result> recordRotentialClickPhone(@Query("id")String callId,@Query("customerType")String customerType);

    /****************************************************************************************************
     * ***************************- -********************* 400通话相关接口 **********************************
     ****************************************************************************************************/
    /**
     * 标记为其他通话
     */
    @FormUrlEncoded
    @POST("secondhand/call/other/create.json")
    HttpCall<Result> markCallOther(@Field("phone") String phone);

    /**
     * 获取商机首页
     */
    @GET("secondhand/customer/opportunity/home.json")
    HttpCall<Result<BusinessHomeVo>> getBusinessHome();

    /**
     * 抢单到自有客户(包括预跟进)
     */
    @FormUrlEncoded
    @POST("secondhand/customer/opportunity/customer/grab.json")
    HttpCall<Result<OperationResult>> transToMyCustomer(@Field("sharedPoolId")String sharedPoolId);
    /**
     * 根据公海池ID查询自有客户相关400通话数据（包括预跟进）
     */
    @GET("secondhand/customer/opportunity/call/detail.json")
    HttpCall<Result<OpportunityCallsDetailVo>> getOpportunityCallsDetail(@Query("callingNumber") String callingNumber,@Query("sharedPoolId")String sharedPoolId);

    /**
     * 预跟进公海抢单到自有预客户
     */
    @FormUrlEncoded
    @POST("secondhand/customer/opportunity/potential/grab.json")
    HttpCall<Result<OperationResult>> transToMyPotentialCall(@Field("sharedPoolId")String sharedPoolId,@Field("potentialId")String potentialId);
    /**
     * 检验无效被接操作是否合法
     */
    @FormUrlEncoded
    @POST("secondhand/customer/opportunity/call/check.json")
    HttpCall<Result<OperationResult>> isOpportunityCallValid(@Field("callRecordId") String callId,@Field("sharedPoolId") String sharedPoolId);

    /**
     * 预跟进公海获取预客户详情
     */
    @GET("secondhand/customer/opportunity/potential/detail.json")
    HttpCall<Result<PotentialSharePoolDetailVo>> getPotentialSharePoolDetail(@Query("sharedPoolId")String sharedPoolId,@Query("potentialId")String potentialId);

    /**
     * 获取预跟进预客户公海被接记录
     */
    @GET("secondhand/customer/opportunity/potential/call/detail.json")
    HttpCall<Result<ListVo<PotentialShareCallVo>>> getPotentialShareCalls(@Query("potentialId")String potentialId);

    /**
     * 获取通话列表
     */
    @GET("secondhand/call/search.json")
    HttpCall<Result<ListVo<CallsDataVo>> > getCallsList(@Query("type") int typeId, @Query("offset") int offset, @Query("limit") int limit);


    /**
     * 带看服务人
     */
    @GET("secondhand/customer/common/accompany.json")
    HttpCall<Result<ListVo<AgentInfoVo>>>getAccompany(@Query("keyWord")String keyWord);
    //**************************第四部分end********************************************************

    @GET("secondhand/potential/call/search.json")
    HttpCall<Result<ListVo<CallInfoVo>>> getPotentialCalls(@Query("id")String id);

    /****************************************************************************************************
     * ***************************** 通话相关接口 **********************************
     ****************************************************************************************************/
    @GET("secondhand/call/detail.json")
    HttpCall<Result<CallDetailListVo<CallInfoVo>> > getCallDetailList(@Query("phone") String phone,
                                                                      @Query("customerType") Integer customerType, @Query("offset") int offset, @Query("limit") int limit);

    /**
     * Takes a single id as a query value; a null id is left out of the URL rather than sent empty.
     * It returns a PhoneForm and shares the secondhand/call prefix with getCallDetailList above.
     * That method instead keys its records by phone and passes customerType as a boxed Integer. A
     * null customerType is therefore left out of the URL, while offset and limit, being primitive
     * ints, are always sent.
     */
    @GET("secondhand/call/contact.json")
    HttpCall<Result<PhoneForm>> getCallDetaiPhone(@Query("id") String id);

    /***************************** 客户 *****************************/
    @Deprecated
    @GET("secondhand/customer/contact.json")
    HttpCall<Result<CustomerContactInfoVo>> getCustomerContact(@Query("customerId") String customerId);

    @GET("customer/customer/getPhones")
    HttpCall<Result<CustomerContactVo>> getCustomerContactInfos(@Query("customerId") String customerId);
    /***************************** 线索 *****************************/

    @FormUrlEncoded
    @POST("home/api/app/v1/clue/sea/public/contact")
    HttpCall<Result<ClueContactVo>> getClueContact(@Field("clueId") String clueId);
    /***************************** 公海 *****************************/
    @FormUrlEncoded
    @POST("home/api/app/v1/clue/sea/public/write/remark")
    HttpCall<Result> addPublicClueRemark(@Field("clueId") String clueId, @Field("remark") String remark);

    /**
     * Sends only the clue id and is typed as a raw Result with no generic payload. A caller can
     * therefore read only the shared response envelope, with no typed body. It sits with the other
     * public-sea endpoints under home/api/app/v1/clue/sea/public. The detail fetch beside it uses
     * a v2 segment, so the two calls resolve to different versioned paths.
     */
    @GET("home/api/app/v1/clue/sea/public/check")
    HttpCall <Result> checkPublicDetail(@Query("clueId") String clueId);

    /**
     * Returns the same PlatformClueDetailVo as getPlatformClueDetail, which reads the
     * privatized-clue detail from clue/privacy/detail. Both the public-sea and the privatized clue
     * detail screens therefore bind to one model, and a change to that class affects both
     * responses. Like the privatized call, it uses the v2 path segment and takes the clue id as a
     * query value.
     */
    @GET("home/api/app/v2/clue/sea/public/detail")
    HttpCall<Result<PlatformClueDetailVo>> getPublicClueDetail(@Query("clueId") String clueId);

    /**
     * Takes only clueId as a query value and returns a raw Result, so no typed body is parsed. It
     * lives under the public-sea check path, beside checkPublicDetail. A caller has nothing but
     * the response envelope to act on.
     */
    @GET("home/api/app/v1/clue/sea/public/check/transfer")
    HttpCall<Result> checkTransformDelegateFromPublic(@Query("clueId") String clueId);

    /**
     * Posts the chosen code under the form field feedbackCode together with clueId. The codes
     * offered to the user come from getPublicClueFeedback, which returns a ConnectFeedback. The
     * privatized counterpart, postPlatformClueFeedback, sends its code under a different field
     * name, invalidCode, and also sends pageType. A form built for one endpoint will not map
     * one-to-one onto the other.
     */
    @FormUrlEncoded
    @POST("home/api/app/v1/clue/sea/public/feedback")
    HttpCall<Result> postFeedback(@Field("clueId") String clueId, @Field("feedbackCode") String feedbackCode);

    /**
     * This path is also used by get400CallsSharePoolLists and getPotentialSharePoolLists below,
     * and all three send the same type, limit and offset queries. Retrofit treats each method as a
     * separate request and parses the body into that method's declared item type. The type value
     * the caller passes and the method it picks must belong together, because Retrofit performs no
     * such check. Paging is by offset, so with limit 20 the second page passes offset 20.
     */
    @GET("secondhand/customer/opportunity/sharedpool/search.json")
    HttpCall<Result<ListVo<CustomerSharedItem>>> getCustomerSharePoolLists(@Query("type") int type,
                                                                           @Query("limit") int limit,
                                                                           @Query("offset") int offset);

    // 同一公海接口，按type返回400通话客户
    @GET("secondhand/customer/opportunity/sharedpool/search.json")
    HttpCall<Result<ListVo<CalllCustomerSharedItem>>> get400CallsSharePoolLists(@Query("type") int type,
                                                                                @Query("limit") int limit,
                                                                                @Query("offset") int offset);

    // 同一公海接口，按type返回预跟进客户
    @GET("secondhand/customer/opportunity/sharedpool/search.json")
    HttpCall<Result<ListVo<PotentialCustomerSharedItem>>> getPotentialSharePoolLists(@Query("type") int type,
                                                                                     @Query("limit") int limit,
                                                                                     @Query("offset") int offset);

    /**
     * Returns ConnectFeedback, the same type used by getInvalidReason, getClueInvalidSelections
     * and getPlatformClueFeedback. Any feedback or invalid-reason picker built on that model can
     * therefore show any of these lists. This call takes no parameters, so the public-sea options
     * do not vary by clue or page type. The codes chosen from it are sent back through
     * postFeedback.
     */
    @GET("home/api/app/v1/clue/sea/public/feedback/selections")
    HttpCall<Result<ConnectFeedback>> getPublicClueFeedback();

    //公海列表(新)
    @GET("home/api/app/v1/clue/sea/public/listCards")
    HttpCall<Result<ListVo<ClueItemVo>>> getPublicClueList(@QueryMap Map<String, String> parms,
                                                               @Query("snapshotTime") long snapshotTime,
                                                               @Query("offset") int offset,
                                                               @Query("limit")int limit);

    //获取公海列表过滤条件(新)
    @GET("home/api/app/v2/clue/sea/public/selections")
    HttpCall<Result<ListVo<ConfigVo>>> getPublicClueListFilter();


    /***************************** Recommendation *****************************/
    @GET("secondhand/customer/recommendation.json")
    HttpCall<Result<RecommendationVo>> getRecommendationCall(@Query("customerId") String customerId);

    /***************************** 处理推荐 *****************************/
    @FormUrlEncoded
    @POST("fangketong/api/app/customer/recommend/deal")
    HttpCall<Result> dealRecommend(@Field("brokerUcid") String brokerUcid,
                                   @Field("recommendBrokerUcid") String recommendBrokerUcid,
                                   @Field("customerId") String customerId,
                                   @Field("demandId") long demandId,
                                   @Field("cityCode") String cityCode,
                                   @Field("houseDelCode") String type,
                                   @Field("action") int action);

    /***************************** 处理需求状态 *****************************/
    @FormUrlEncoded
    @POST("fangketong/api/app/customer/demand/status/operate")
    HttpCall<Result<RecommendOperateVo>> dealDemand(@Field("brokerUcid") String brokerUcid,
                                                @Field("customerId") String customerId,
                                                @Field("demandId") String demandId,
                                                @Field("cityCode") String cityCode,
                                                @Field("operateType") String type);

    /***************************** 新版客户列表 *****************************/
    @GET("customer/customer/page/list")
    HttpCall<Result<ListVo<CustomerListItemVo>>> getNewCustomerList(@QueryMap Map<String, String> params,
                                                                    @Query("offset") int offset,
                                                                    @Query("limit") int limit);

    /***************************** 系统分组客户列表 *****************************/
    @GET("customer/customer/sysGroup/list")
    HttpCall<Result<ListVo<CustomerListItemVo>>> getSysGroupCustomerList(@Query("sysGroupId") String sysGroupId,
                                                                         @Query("offset") int offset,
                                                                         @Query("limit") int limit);

    /***************************** 系统分组评价 *****************************/
    @FormUrlEncoded
    @POST("customer/customer/sysGroup/addEvaluation")
    HttpCall<Result> addEvaluation(@Field("formData") String formData);

    /***************************** 客户标签释义 *****************************/
    @GET("customer/customer/page/tagDetail")
    HttpCall<Result<CustomerTagDetailVo>> getTagDialogInfo(@Query("customerId") String customerId,
                                                           @Query("tagName") String tagName);

    /***************************** 新房意向池信息 *****************************/
    @POST("newhouse/customer/recommendPoolInfo")
    HttpCall<Result<NewhouseRecommendPoolInfo>> getNewhouseRecommendPoolInfo();

    /***************************** 带看需求类型 *****************************/
    @GET("customer/customer/detail/getShowingDemandType")
    HttpCall<Result<CustomerDemandTypeListVo>> getCustomerDemandType(@Query("customerId") String customerId);


}
