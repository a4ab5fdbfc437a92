/*
 * Declares the HTTP calls made by the house screens. Each path is relative, with no leading slash,
 * so Retrofit resolves it under alliancehouse/api/app/housedel against the base URL of the
 * instance that builds this interface. Arguments become query parameters in declaration order.
 * Retrofit turns each argument into a string, leaves out a @Query argument that is null, and
 * inserts a @QueryMap's entries at its own position. Several audit flows pair a list call with an
 * update call whose parameters match fields of the listed item.
 */
package com.cydetec.link.house.common.api;

import com.cydetec.link.house.other.bean.AgentMainMiniCodeVo;
import com.cydetec.link.house.search.bean.BuildingSugItemVo;
import com.cydetec.link.house.business.bean.BusinessConvertVo;
import com.cydetec.link.house.business.bean.BusinessDetailVo;
import com.cydetec.link.house.business.bean.BusinessListVo;
import com.cydetec.link.house.business.bean.BusinessValidateVo;
import com.cydetec.link.house.add.bean.CheckResultBean;
import com.cydetec.link.house.detail.bean.CommentHistoryVo;
import com.cydetec.alliance.common.model.house.DialogVo;
import com.cydetec.link.house.communitydynamic.bean.DynamicImageUrlVo;
import com.cydetec.link.house.communitydynamic.bean.DynamicListVo;
import com.cydetec.link.house.search.bean.FollowCommunityVo;
import com.cydetec.link.house.maintainer.bean.HolderCheckVo;
import com.cydetec.link.house.hostcertificate.bean.HostCertificateVo;
import com.cydetec.link.house.common.bean.HouseAICustomerNumVo;
import com.cydetec.link.house.common.bean.HouseAddressVo;
import com.cydetec.link.house.audit.bean.check.HouseAuditVo;
import com.cydetec.link.house.common.bean.HouseBaseDetailVo;
import com.cydetec.link.house.audit.bean.check.HouseBeyondAuditDetailVo;
import com.cydetec.link.house.detail.bean.HouseBookVo;
import com.cydetec.link.house.selected.bean.HouseBrowsingHistoryVo;
import com.cydetec.link.house.audit.bean.check.HouseBeyondAuditVo;
import com.cydetec.link.house.audit.bean.check.HouseCertificateAuditVo;
import com.cydetec.link.house.audit.bean.check.HouseInvalidateAuditVo;
import com.cydetec.link.house.audit.bean.check.HouseSpecialCheckVo;
import com.cydetec.link.house.communitydynamic.bean.DynamicTopicVo;
import com.cydetec.link.house.communitydynamic.bean.DynamicVo;
import com.cydetec.link.house.communitydynamic.bean.HouseCommunityDynamicConfigVo;
import com.cydetec.link.house.detail.bean.HouseCommentEditVo;
import com.cydetec.link.house.detail.bean.HouseContactInfoVo;
import com.cydetec.link.house.audit.bean.check.HouseCredentialCompareResultVo;
import com.cydetec.link.house.hostcertificate.bean.HouseCredentialQuestionListVo;
import com.cydetec.link.house.hostcertificate.bean.HouseCredentialQuestionVo;
import com.cydetec.link.house.hostcertificate.bean.HouseCredentialRoleVo;
import com.cydetec.alliance.common.model.house.HouseDelegationInfoVo;
import com.cydetec.link.house.detail.bean.HouseDetailMoreAction;
import com.cydetec.link.house.detail.bean.HouseDetailMoreVo;
import com.cydetec.link.house.detail.bean.newdetail.HouseDetailRiskInfoVo;
import com.cydetec.link.house.detail.bean.HouseDetailVo;
import com.cydetec.link.house.detail.bean.HouseFloorInfoVo;
import com.cydetec.alliance.common.model.house.HouseFollowCommunityVo;
import com.cydetec.link.house.detail.bean.HouseFollowInfoVo;
import com.cydetec.link.house.common.bean.HouseFollowTypeVo;
import com.cydetec.link.house.detail.bean.HouseHistoryDelegationVo;
import com.cydetec.link.house.detail.bean.newdetail.HouseKeyDetailInfoVo;
import com.cydetec.link.house.list.model.bean.HouseKingPromotionVo;
import com.cydetec.link.house.detail.bean.HouseMoreLevelListVo;
import com.cydetec.link.house.common.bean.HouseMsgVo;
import com.cydetec.link.house.detail.bean.newdetail.HouseNewDetailBottomVo;
import com.cydetec.link.house.detail.bean.newdetail.HouseNewDetailExtData;
import com.cydetec.link.house.detail.bean.newdetail.HouseNewDetailVo;
import com.cydetec.link.house.detail.bean.HouseOperateJournalModifyVo;
import com.cydetec.link.house.detail.bean.HouseOperateJournalVo;
import com.cydetec.link.house.publish.bean.HousePriceValidateVo;
import com.cydetec.link.house.detail.bean.HousePublishCondition;
import com.cydetec.link.house.publish.bean.HousePublishItemVo;
import com.cydetec.link.house.detail.bean.HousePublishVo;
import com.cydetec.link.house.quantityshare.model.HouseQuantityShareAddResultVo;
import com.cydetec.link.house.quantityshare.model.HouseQuantityShareResultVo;
import com.cydetec.link.house.quantityshare.model.HouseQuantityShareVo;
import com.cydetec.link.house.detail.bean.newdetail.HouseReceiveTaskVo;
import com.cydetec.link.house.search.bean.HouseSearchCityVo;
import com.cydetec.link.house.search.bean.HouseSearchStoreVo;
import com.cydetec.alliance.common.model.house.HouseSelectListVo;
import com.cydetec.link.house.detail.bean.HouseShowVo;
import com.cydetec.link.house.smartLock.bean.HouseSmartLockInfoVo;
import com.cydetec.link.house.list.model.bean.HouseSourceBannerListVo;
import com.cydetec.alliance.common.model.house.HouseSourceListVo;
import com.cydetec.link.house.common.bean.HouseSourceQuickTagsVo;
import com.cydetec.link.house.detail.bean.HouseSurveyCheckVo;
import com.cydetec.link.house.task.bean.HouseTaskListVo;
import com.cydetec.link.house.task.bean.HouseTaskVo;
import com.cydetec.link.house.search.bean.HouseTitleIconListVo;
import com.cydetec.link.house.verify.bean.HouseVerifyResultVo;
import com.cydetec.link.house.verify.bean.HouseVerifySmsCodeVo;
import com.cydetec.link.house.key.bean.KeyHolderVo;
import com.cydetec.alliance.common.model.KeyVal;
import com.cydetec.alliance.common.dialog.ListOrderDialogVo;
import com.cydetec.link.house.detail.bean.ModifyHouseGradeVo;
import com.cydetec.alliance.common.model.MsgFeedBean;
import com.cydetec.link.house.detail.bean.newdetail.OutsideShowItemVo;
import com.cydetec.link.house.detail.bean.PriceChangeVo;
import com.cydetec.link.house.detail.bean.ProprietorDetail;
import com.cydetec.link.house.detail.bean.ProprietorSpeakVo;
import com.cydetec.link.house.detail.bean.RealPhoneInfoVo;
import com.cydetec.link.house.maintainer.bean.RecommendHolderVo;
import com.cydetec.link.house.maintainer.bean.RecommendPoolVo;
import com.cydetec.link.house.maintainer.bean.RecommendSelectVo;
import com.cydetec.link.house.detail.bean.RiskInfoVoNew;
import com.cydetec.link.house.onlineCommission.bean.SelectStaffInfoVo;
import com.cydetec.link.house.detail.bean.newdetail.SendMsgCodeVo;
import com.cydetec.link.house.common.bean.ShotShareVo;
import com.cydetec.link.house.detail.bean.SpareTaskDetailVo;
import com.cydetec.link.house.common.bean.StoreVo;
import com.cydetec.link.house.maintainer.bean.SubmitResultVo;
import com.cydetec.link.house.search.bean.SugItem;
import com.cydetec.link.house.common.bean.SwitchRentOrErshou;
import com.cydetec.alliance.common.template.TemplateInputVo;
import com.cydetec.link.house.detail.bean.newdetail.TenantDemandItemVo;
import com.cydetec.link.house.detail.bean.newdetail.VerifyMsgCodeVo;
import com.cydetec.link.house.niceHouse.bean.VoteCoinInfo;
import com.cydetec.link.house.niceHouse.bean.VoteResult;
import com.cydetec.link.house.detail.bean.WeeklyReportVo;
import com.cydetec.link.house.detail.bean.WhiteListCheckListVo;
import com.cydetec.link.house.business.bean.ZRListVo;
import com.cydetec.link.house.search.bean.HouseNiceHouseListVo;
import com.cydetec.link.house.search.bean.HouseSearchConfigVo;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Retrofit endpoints of the house part (list, detail, follow-up, audit, keys, sharing...). As in
 * HouseKeyApi, every call is a GET returning a Result wrapper; the one upload is a multipart POST.
 */
public interface HouseSourceApi {

    /**
     * customers goes out as one string next to houseCode, so several customers have to be packed
     * into that single value before the call.
     */
    @GET("alliancehouse/api/app/housedel/addFocusHouseCustomer.json")
    HttpCall<Result> addFocusHouseCustomer(@Query("houseCode") String houseCode, @Query("customers") String customers);

    /**
     * The query key is houseID with a capital ID, not the houseId most calls use; the server sees
     * the key exactly as spelled.
     */
    @GET("alliancehouse/api/app/housedel/addShareHouseList.json")
    HttpCall<Result<HouseQuantityShareAddResultVo>> addShareHouseList(@Query("houseID") String houseID);

    /**
     * The reason text goes under the key str, with the same houseID spelling as addShareHouseList.
     */
    @GET("alliancehouse/api/app/housedel/addShareReason.json")
    HttpCall<Result> addShareReason(@Query("houseID") String houseID, @Query("str") String str);

    /**
     * Targets one follow-up record through the houseId and followId pair, the same pair that
     * setFollowTop, unsetFollowTop, setPublicVoice and unsetPublicVoice take.
     */
    @GET("alliancehouse/api/app/housedel/addVoiceRemark.json")
    HttpCall<Result> addVoiceRemark(@Query("houseId") String houseId, @Query("followId") String followId, @Query("text") String text);

    /**
     * Takes the same userId, code and housedelCode triple as getRiskInfoNew.
     */
    @GET("alliancehouse/api/app/housedel/applyCapacity.json")
    HttpCall<Result> applyCapacity(@Query("userId") String userId, @Query("code") String code, @Query("housedelCode") String housedelCode);

    /**
     * For a List query parameter Retrofit repeats the key once per element, so codes A and B
     * produce housedelCodes=A&housedelCodes=B. A null element is skipped, and an empty list adds
     * no parameter.
     */
    @GET("alliancehouse/api/app/housedel/batchDelHouseFocus.json")
    HttpCall<Result> batchDelHouseFocus(@Query("housedelCodes") List<String> housedelCodes);

    /**
     * Mirror of followCommunity, with the same resblockId and userId pair. Both return
     * HouseFollowCommunityVo, and so does getCommunityFollowStatus, which is keyed by uuid
     * instead.
     */
    @GET("alliancehouse/api/app/housedel/cancelFollowCommunity.json")
    HttpCall<Result<HouseFollowCommunityVo>> cancelFollowCommunity(@Query("resblockId") String resblockId, @Query("userId") String userId);

    /**
     * Identifies a certificate by houseCode and certificateId and sends a version string, like
     * saveHousePapers and submitCertificateForm.
     */
    @GET("alliancehouse/api/app/housedel/cancelHousePapers.json")
    HttpCall<Result> cancelHousePapers(@Query("houseCode") String houseCode, @Query("certificateId") String certificateId, @Query("version") String version);

    /**
     * All chosen follow types are packed into one followTypes string rather than sent as a
     * repeated key.
     */
    @GET("alliancehouse/api/app/housedel/changeFollowType.json")
    HttpCall<Result> changeFollowType(@Query("followTypes") String followTypes);

    /**
     * The data is a boxed Boolean; assigning a missing value to a primitive boolean would throw
     * NullPointerException on unboxing.
     */
    @GET("alliancehouse/api/app/housedel/checkCityExist.json")
    HttpCall<Result<Boolean>> checkCityExist(@Query("switchKey") String switchKey, @Query("code") String code);

    /**
     * Takes the same houseId and userId as claimHouse and returns the same CheckResultBean type;
     * only the path differs.
     */
    @GET("alliancehouse/api/app/housedel/checkClaimHouse.json")
    HttpCall<Result<CheckResultBean>> checkClaimHouse(@Query("houseId") String houseId, @Query("userId") String userId);

    /**
     * delType is an int here. getBuildingSug, getHousePriceChangeList, getSpareTaskDetail,
     * submitBrowseRecords and applyInvalidHouse declare it as a String, so each call needs the
     * Java type its signature asks for.
     */
    @GET("alliancehouse/api/app/housedel/checkHolder.json")
    HttpCall<Result<HolderCheckVo>> checkHolder(@Query("ucid") String ucid, @Query("houseId") String houseId, @Query("delType") int delType);

    /**
     * Uses the houseID spelling together with userId, like addShareHouseList.
     */
    @GET("alliancehouse/api/app/housedel/checkHouseSurvey.json")
    HttpCall<Result<HouseSurveyCheckVo>> checkHouseSurvey(@Query("houseID") String houseID, @Query("userId") String userId);

    @GET("alliancehouse/api/app/housedel/checkNoClaimPermission.json")
    HttpCall<Result<DialogVo>> checkNoClaimPermission(@Query("houseId") String houseId, @Query("userId") String userId);

    /**
     * taskId is a primitive long and is always sent; 42L becomes taskId=42. submitReturnBackReason
     * takes the same long taskId.
     */
    @GET("alliancehouse/api/app/housedel/claimHaozanTask.json")
    HttpCall<Result<HouseReceiveTaskVo>> claimHaozanTask(@Query("taskId") long taskId);

    @GET("alliancehouse/api/app/housedel/claimHouse.json")
    HttpCall<Result<CheckResultBean>> claimHouse(@Query("houseId") String houseId, @Query("userId") String userId);

    @GET("alliancehouse/api/app/housedel/convertZiroom.json")
    HttpCall<Result<BusinessConvertVo>> convertZiroom(@Query("houseId") String houseId);

    /**
     * Creates a record from free text for the house, whereas setFollowTop and unsetFollowTop act
     * on an existing followId.
     */
    @GET("alliancehouse/api/app/housedel/createFollowTop.json")
    HttpCall<Result> createFollowTop(@Query("houseId") String houseId, @Query("text") String text);

    /**
     * All fields come from the map, whose keys become query names verbatim. A null map, key or
     * value makes Retrofit throw IllegalArgumentException when the request is created.
     */
    @GET("alliancehouse/api/app/housedel/createKeyInfo.json")
    HttpCall<Result> createKeyInfo(@QueryMap Map<String, String> params);

    /**
     * params is a single string value that Retrofit percent-encodes once, so any nested parameters
     * must already be serialized into it.
     */
    @GET("alliancehouse/api/app/housedel/createMiniAgentCode.json")
    HttpCall<Result<AgentMainMiniCodeVo>> createMiniAgentCode(@Query("type") int type, @Query("path") String path, @Query("params") String params);

    /**
     * cards, like the houses string of deleteQuantityShareHouse, carries several items in one
     * value; getQuantityShareList reads the list back without arguments.
     */
    @GET("alliancehouse/api/app/housedel/createQuantityShare.json")
    HttpCall<Result<HouseQuantityShareResultVo>> createQuantityShare(@Query("cards") String cards);

    @GET("alliancehouse/api/app/housedel/deleteQuantityShareHouse.json")
    HttpCall<Result> deleteQuantityShareHouse(@Query("houses") String houses);

    /**
     * adjustPrice and originSize are Strings, so the caller decides their formatting.
     * validateHouseArea returns the same HousePriceValidateVo type for an area check.
     */
    @GET("alliancehouse/api/app/housedel/evaluatePrice.json")
    HttpCall<Result<HousePriceValidateVo>> evaluatePrice(@Query("houseId") String houseId, @Query("adjustPrice") String adjustPrice, @Query("originSize") String originSize);

    @GET("alliancehouse/api/app/housedel/followCommunity.json")
    HttpCall<Result<HouseFollowCommunityVo>> followCommunity(@Query("resblockId") String resblockId, @Query("userId") String userId);

    /**
     * All four filters are Strings; a null communityId or key is left out of the URL rather than
     * sent empty.
     */
    @GET("alliancehouse/api/app/housedel/getBuildingSug.json")
    HttpCall<Result<ListVo<BuildingSugItemVo>>> getBuildingSug(@Query("cityId") String cityId, @Query("delType") String delType, @Query("communityId") String communityId, @Query("key") String key);

    /**
     * type is an int here, while getHouseInfoAuditHouseList and getHouseCommentAuditList pass it
     * as a String. All three page through pageNo and pageSize and return HouseCertificateAuditVo
     * rows.
     */
    @GET("alliancehouse/api/app/housedel/getCertificateAuditHouseList.json")
    HttpCall<Result<ListVo<HouseCertificateAuditVo>>> getCertificateAuditHouseList(@Query("type") int type, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * Uses the snake_case key house_id, not houseId.
     */
    @GET("alliancehouse/api/app/housedel/getCheckWhiteList.json")
    HttpCall<Result<WhiteListCheckListVo>> getCheckWhiteList(@Query("house_id") String house_id);

    /**
     * Checks one field, named by key, against its text and returns the nested ItemValidateVo, not
     * the full HouseCommentEditVo that getHouseCommentInfo returns.
     */
    @GET("alliancehouse/api/app/housedel/getCommentValidateInfo.json")
    HttpCall<Result<HouseCommentEditVo.ItemValidateVo>> getCommentValidateInfo(@Query("houseId") String houseId, @Query("key") String key, @Query("text") String text);

    /**
     * The map comes before pageIndex and pageSize. A map entry with either of those keys is sent
     * in addition to the explicit value, which leaves two parameters with the same name.
     */
    @GET("alliancehouse/api/app/housedel/getCommunityDynamicList.json")
    HttpCall<Result<ListVo<DynamicListVo>>> getCommunityDynamicList(@QueryMap Map<String, String> params, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    /**
     * Keyed by uuid and userId, unlike followCommunity and cancelFollowCommunity, which take
     * resblockId.
     */
    @GET("alliancehouse/api/app/housedel/getCommunityFollowStatus.json")
    HttpCall<Result<HouseFollowCommunityVo>> getCommunityFollowStatus(@Query("uuid") String uuid, @Query("userId") String userId);

    @GET("alliancehouse/api/app/housedel/getContactInfo.json")
    HttpCall<Result<HouseContactInfoVo>> getContactInfo(@Query("houseId") String houseId);

    /**
     * Keyed by houseId, papersType and a record id, which match the papersType and id fields of
     * HouseCertificateAuditVo.
     */
    @GET("alliancehouse/api/app/housedel/getCredentialCompareResult.json")
    HttpCall<Result<HouseCredentialCompareResultVo>> getCredentialCompareResult(@Query("houseId") String houseId, @Query("papersType") String papersType, @Query("id") String id);

    @GET("alliancehouse/api/app/housedel/getCredentialInfo.json")
    HttpCall<Result<ListVo<HouseCredentialRoleVo>>> getCredentialInfo(@Query("houseId") String houseId);

    /**
     * Takes no arguments; the nested generic fixes the items to HouseCredentialQuestionVo.
     */
    @GET("alliancehouse/api/app/housedel/getCredentialQuestion.json")
    HttpCall<Result<HouseCredentialQuestionListVo<HouseCredentialQuestionVo>>> getCredentialQuestion();

    /**
     * Takes no arguments and returns the same HouseSearchCityVo as getHouseCitySearchConfig; only
     * the path differs.
     */
    @GET("alliancehouse/api/app/housedel/getCuCitySearchConfig.json")
    HttpCall<Result<HouseSearchCityVo>> getCuCitySearchConfig();

    @GET("alliancehouse/api/app/housedel/getCustomerHouseAiNumber.json")
    HttpCall<Result<HouseAICustomerNumVo>> getCustomerHouseAiNumber(@Query("houseCode") String houseCode);

    @GET("alliancehouse/api/app/housedel/getDetailMoreLevelList.json")
    HttpCall<Result<HouseMoreLevelListVo>> getDetailMoreLevelList(@Query("houseId") String houseId);

    /**
     * appId and status are primitive ints and always appear in the URL; a caller passing zero
     * sends appId=0.
     */
    @GET("alliancehouse/api/app/housedel/getDisplayExplain.json")
    HttpCall<Result<OutsideShowItemVo.OutSideShow>> getDisplayExplain(@Query("housedelCode") String housedelCode, @Query("appId") int appId, @Query("status") int status);

    @GET("alliancehouse/api/app/housedel/getExtData.json")
    HttpCall<Result<HouseNewDetailExtData>> getExtData(@Query("houseId") String houseId);

    @GET("alliancehouse/api/app/housedel/getFollowCommunityType.json")
    HttpCall<Result<HouseFollowTypeVo>> getFollowCommunityType();

    @GET("alliancehouse/api/app/housedel/getFollowFocusCommunity.json")
    HttpCall<Result<ListVo<FollowCommunityVo>>> getFollowFocusCommunity();

    /**
     * followType filters the page, and the page number goes under pageNum. Other calls here spell
     * that key pageNo, pageIndex, page or pageNumber, so each call needs its own key.
     */
    @GET("alliancehouse/api/app/housedel/getFollowList.json")
    HttpCall<Result<ListVo<HouseFollowInfoVo>>> getFollowList(@Query("houseId") String houseId, @Query("followType") int followType, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * The certificate keys are named type and certificateId here; getHousePapersDetail names them
     * credentialType and credentialId, and saveHousePapers names them certificateType and
     * certificateId.
     */
    @GET("alliancehouse/api/app/housedel/getHostCertificateDetail.json")
    HttpCall<Result<HostCertificateVo>> getHostCertificateDetail(@Query("houseId") String houseId, @Query("type") String type, @Query("certificateId") String certificateId);

    @GET("alliancehouse/api/app/housedel/getHostingHouseOrderConfig.json")
    HttpCall<Result<ListOrderDialogVo>> getHostingHouseOrderConfig();

    /**
     * Same shape as getHouseSelectList: paging through pageIndex and perPageNum, followed in the
     * URL by the entries of the filter map.
     */
    @GET("alliancehouse/api/app/housedel/getHostingHouseSelectList.json")
    HttpCall<Result<ListVo<HouseSelectListVo>>> getHostingHouseSelectList(@Query("pageIndex") int pageIndex, @Query("perPageNum") int perPageNum, @QueryMap Map<String, String> parameters);

    /**
     * Sends only searchKey, while getHouseSourceSearchSug also needs an int delType and a
     * cityCode.
     */
    @GET("alliancehouse/api/app/housedel/getHostingHouseSourceSearchSug.json")
    HttpCall<Result<ListVo<SugItem>>> getHostingHouseSourceSearchSug(@Query("searchKey") String searchKey);

    @GET("alliancehouse/api/app/housedel/getHotRecommendHouse.json")
    HttpCall<Result<ListVo<HouseKingPromotionVo>>> getHotRecommendHouse();

    @GET("alliancehouse/api/app/housedel/getHouseAddress.json")
    HttpCall<Result<HouseAddressVo>> getHouseAddress(@Query("houseId") String houseId);

    /**
     * Like getHouseDetailBase, getHouseDetailMaintain and getSecondHandHouseDetailMaintain, takes
     * a requestId instead of a houseId and returns HouseDetailMoreVo items.
     */
    @GET("alliancehouse/api/app/housedel/getHouseAuditMoreInfo.json")
    HttpCall<Result<ListVo<HouseDetailMoreVo>>> getHouseAuditMoreInfo(@Query("requestId") String requestId);

    /**
     * The search string is the only input; a null one leaves the request with no parameters.
     */
    @GET("alliancehouse/api/app/housedel/getHouseBannerList.json")
    HttpCall<Result<HouseSourceBannerListVo>> getHouseBannerList(@Query("search") String search);

    @GET("alliancehouse/api/app/housedel/getHouseBaseDetail.json")
    HttpCall<Result<HouseBaseDetailVo>> getHouseBaseDetail(@Query("houseId") String houseId);

    /**
     * Returns the per-store counts; each item's orgCode feeds getBeyondAuditHouseList.
     */
    @GET("alliancehouse/api/app/housedel/getHouseBeyondReviewDetail.json")
    HttpCall<Result<HouseBeyondAuditDetailVo>> getHouseBeyondReviewDetail();

    /**
     * Pages through page and pageSize.
     */
    @GET("alliancehouse/api/app/housedel/getHouseBookHistory.json")
    HttpCall<Result<ListVo<HouseBookVo>>> getHouseBookHistory(@Query("houseId") String houseId, @Query("page") int page, @Query("pageSize") int pageSize);

    /**
     * All four ints are always sent, with days as an extra int filter next to delType.
     * submitBrowseRecords records a view with a String delType instead.
     */
    @GET("alliancehouse/api/app/housedel/getHouseBrowsingRecords.json")
    HttpCall<Result<ListVo<HouseBrowsingHistoryVo>>> getHouseBrowsingRecords(@Query("delType") int delType, @Query("page") int page, @Query("pageSize") int pageSize, @Query("days") int days);

    @GET("alliancehouse/api/app/housedel/getHouseCitySearchConfig.json")
    HttpCall<Result<HouseSearchCityVo>> getHouseCitySearchConfig();

    /**
     * Rows from this list carry commentId, which postHouseCommentAuditResult takes together with
     * houseId, a rejectReason and an int status.
     */
    @GET("alliancehouse/api/app/housedel/getHouseCommentAuditList.json")
    HttpCall<Result<ListVo<HouseCertificateAuditVo>>> getHouseCommentAuditList(@Query("type") String type, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * Returns the same CommentHistoryVo type as getHouseCommentHistory, narrowed by a commentId.
     */
    @GET("alliancehouse/api/app/housedel/getHouseCommentDetail.json")
    HttpCall<Result<CommentHistoryVo>> getHouseCommentDetail(@Query("houseId") String houseId, @Query("commentId") String commentId);

    @GET("alliancehouse/api/app/housedel/getHouseCommentHistory.json")
    HttpCall<Result<CommentHistoryVo>> getHouseCommentHistory(@Query("houseId") String houseId);

    @GET("alliancehouse/api/app/housedel/getHouseCommentInfo.json")
    HttpCall<Result<HouseCommentEditVo>> getHouseCommentInfo(@Query("houseId") String houseId);

    /**
     * delType is an int and is always sent.
     */
    @GET("alliancehouse/api/app/housedel/getHouseConfigExtInfo.json")
    HttpCall<Result<HouseSourceQuickTagsVo>> getHouseConfigExtInfo(@Query("delType") int delType);

    @GET("alliancehouse/api/app/housedel/getHouseDelegation.json")
    HttpCall<Result<HouseDelegationInfoVo>> getHouseDelegation(@Query("houseId") String houseId);

    @GET("alliancehouse/api/app/housedel/getHouseDetail.json")
    HttpCall<Result<HouseDetailVo>> getHouseDetail(@Query("houseId") String houseId);

    /**
     * Same requestId input and HouseDetailMoreVo list as getHouseAuditMoreInfo; only the path
     * differs.
     */
    @GET("alliancehouse/api/app/housedel/getHouseDetailBase.json")
    HttpCall<Result<ListVo<HouseDetailMoreVo>>> getHouseDetailBase(@Query("requestId") String requestId);

    @GET("alliancehouse/api/app/housedel/getHouseDetailMaintain.json")
    HttpCall<Result<ListVo<HouseDetailMoreVo>>> getHouseDetailMaintain(@Query("requestId") String requestId);

    /**
     * Takes houseId together with userId, unlike getRiskInfoNew, which takes userId, code and
     * housedelCode.
     */
    @GET("alliancehouse/api/app/housedel/getHouseDetailRiskInfo.json")
    HttpCall<Result<HouseDetailRiskInfoVo>> getHouseDetailRiskInfo(@Query("houseId") String houseId, @Query("userId") String userId);

    @GET("alliancehouse/api/app/housedel/getHouseFloorInfo.json")
    HttpCall<Result<HouseFloorInfoVo>> getHouseFloorInfo(@Query("houseId") String houseId);

    /**
     * Pages through pageNumber and pageSize.
     */
    @GET("alliancehouse/api/app/housedel/getHouseHistoryDelegation.json")
    HttpCall<Result<ListVo<HouseHistoryDelegationVo>>> getHouseHistoryDelegation(@Query("houseId") String houseId, @Query("pageNumber") int pageNumber, @Query("pageSize") int pageSize);

    @GET("alliancehouse/api/app/housedel/getHouseInfoAction.json")
    HttpCall<Result<HouseDetailMoreAction>> getHouseInfoAction(@Query("houseId") String houseId);

    /**
     * type is a String here, while getCertificateAuditHouseList takes an int.
     */
    @GET("alliancehouse/api/app/housedel/getHouseInfoAuditHouseList.json")
    HttpCall<Result<ListVo<HouseCertificateAuditVo>>> getHouseInfoAuditHouseList(@Query("type") String type, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    @GET("alliancehouse/api/app/housedel/getHouseKeyDetailInfo.json")
    HttpCall<Result<HouseKeyDetailInfoVo>> getHouseKeyDetailInfo(@Query("houseId") String houseId);

    @GET("alliancehouse/api/app/housedel/getHouseListIcon.json")
    HttpCall<Result<HouseTitleIconListVo>> getHouseListIcon();

    /**
     * Takes the same four filters as getHouseSearchConfigMore, which adds houseListTypeValue; both
     * return HouseSearchConfigVo.
     */
    @GET("alliancehouse/api/app/housedel/getHouseMoreFilter.json")
    HttpCall<Result<HouseSearchConfigVo>> getHouseMoreFilter(@Query("delType") int delType, @Query("vertical") String vertical, @Query("origin") String origin, @Query("cityCode") String cityCode);

    /**
     * The ForHosting config calls take no arguments, unlike the delType-based ones.
     */
    @GET("alliancehouse/api/app/housedel/getHouseMoreFilterForHosting.json")
    HttpCall<Result<HouseSearchConfigVo>> getHouseMoreFilterForHosting();

    @GET("alliancehouse/api/app/housedel/getHouseNewDetailBottomInfo.json")
    HttpCall<Result<HouseNewDetailBottomVo>> getHouseNewDetailBottomInfo(@Query("houseId") String houseId);

    /**
     * Returns the same HouseNewDetailVo type as getHouseNewDetailInfo, but keyed by houseId alone
     * instead of a map.
     */
    @GET("alliancehouse/api/app/housedel/getHouseNewDetailFirstPageInfo.json")
    HttpCall<Result<HouseNewDetailVo>> getHouseNewDetailFirstPageInfo(@Query("houseId") String houseId);

    /**
     * Every parameter comes from the map, so a null map, key or value makes Retrofit throw
     * IllegalArgumentException when the request is created.
     */
    @GET("alliancehouse/api/app/housedel/getHouseNewDetailInfo.json")
    HttpCall<Result<HouseNewDetailVo>> getHouseNewDetailInfo(@QueryMap Map<String, String> params);

    /**
     * Retrofit turns the double into text with String.valueOf, so a price of 3500 is sent as
     * price=3500.0. The int and long values are always sent, while cityCode and houseCode are
     * dropped when null.
     */
    @GET("alliancehouse/api/app/housedel/getHouseNewDetailTenantItemInfo.json")
    HttpCall<Result<ListVo<TenantDemandItemVo>>> getHouseNewDetailTenantItemInfo(@Query("brokerUcId") long brokerUcId, @Query("delegateType") int delegateType, @Query("bedroomNum") int bedroomNum, @Query("price") double price, @Query("cityCode") String cityCode, @Query("houseCode") String houseCode, @Query("standardHouseId") long standardHouseId);

    /**
     * Needs origin and an int delType; getHostingHouseOrderConfig takes no arguments and returns
     * the same ListOrderDialogVo type.
     */
    @GET("alliancehouse/api/app/housedel/getHouseOrderConfig.json")
    HttpCall<Result<ListOrderDialogVo>> getHouseOrderConfig(@Query("origin") String origin, @Query("delType") int delType);

    /**
     * The certificate keys are named credentialType and credentialId here, so values taken from
     * other certificate calls must be placed under these names.
     */
    @GET("alliancehouse/api/app/housedel/getHousePapersDetail.json")
    HttpCall<Result<TemplateInputVo>> getHousePapersDetail(@Query("houseId") String houseId, @Query("credentialType") String credentialType, @Query("credentialId") String credentialId);

    /**
     * delType is a String here.
     */
    @GET("alliancehouse/api/app/housedel/getHousePriceChangeList.json")
    HttpCall<Result<ListVo<PriceChangeVo>>> getHousePriceChangeList(@Query("houseId") String houseId, @Query("delType") String delType);

    @GET("alliancehouse/api/app/housedel/getHousePublishCondition.json")
    HttpCall<Result<HousePublishCondition>> getHousePublishCondition(@Query("houseId") String houseId);

    @GET("alliancehouse/api/app/housedel/getHousePublishItemList.json")
    HttpCall<Result<HousePublishItemVo>> getHousePublishItemList(@Query("houseId") String houseId);

    @GET("alliancehouse/api/app/housedel/getHouseReviewDetail.json")
    HttpCall<Result<HouseAuditVo>> getHouseReviewDetail();

    /**
     * Same four filters as getHouseMoreFilter, plus houseListTypeValue as a fifth String.
     */
    @GET("alliancehouse/api/app/housedel/getHouseSearchConfigMore.json")
    HttpCall<Result<HouseSearchConfigVo>> getHouseSearchConfigMore(@Query("delType") int delType, @Query("vertical") String vertical, @Query("origin") String origin, @Query("cityCode") String cityCode, @Query("houseListTypeValue") String houseListTypeValue);

    /**
     * perPageNum holds the page size, and the filter map's entries follow the two paging values in
     * the URL.
     */
    @GET("alliancehouse/api/app/housedel/getHouseSelectList.json")
    HttpCall<Result<ListVo<HouseSelectListVo>>> getHouseSelectList(@Query("pageIndex") int pageIndex, @Query("perPageNum") int perPageNum, @QueryMap Map<String, String> parameters);

    /**
     * Pages through offset and limit rather than a page number.
     */
    @GET("alliancehouse/api/app/housedel/getHouseShowHistory.json")
    HttpCall<Result<ListVo<HouseShowVo>>> getHouseShowHistory(@Query("houseId") String houseId, @Query("offset") int offset, @Query("limit") int limit);

    /**
     * This overload uses the same path as the next one but sends whatever the map holds; null
     * entries throw instead of being skipped.
     */
    @GET("alliancehouse/api/app/housedel/getHouseShowInform.json")
    HttpCall<Result<HouseMsgVo>> getHouseShowInform(@QueryMap Map<String, String> params);

    /**
     * Five named Strings go to the same path as the map overload; any of them that is null is left
     * out of the URL.
     */
    @GET("alliancehouse/api/app/housedel/getHouseShowInform.json")
    HttpCall<Result<HouseMsgVo>> getHouseShowInform(@Query("houseId") String houseId, @Query("showingId") String showingId, @Query("userId") String userId, @Query("isRead") String isRead, @Query("source") String source);

    /**
     * Paging goes through pageIndex and pageSize, and the map entries are appended after them.
     */
    @GET("alliancehouse/api/app/housedel/getHouseSourceList.json")
    HttpCall<Result<HouseNiceHouseListVo<HouseSourceListVo>>> getHouseSourceList(@Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize, @QueryMap Map<String, String> requestParams);

    @GET("alliancehouse/api/app/housedel/getHouseSourceListConfigSimple.json")
    HttpCall<Result<HouseSearchConfigVo>> getHouseSourceListConfigSimple(@Query("delType") int delType, @Query("origin") String origin);

    /**
     * Same paging, map and HouseNiceHouseListVo result type as getHouseSourceList; only the path
     * differs.
     */
    @GET("alliancehouse/api/app/housedel/getHouseSourceListCount.json")
    HttpCall<Result<HouseNiceHouseListVo<HouseSourceListVo>>> getHouseSourceListCount(@Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize, @QueryMap Map<String, String> params);

    /**
     * Same shape as getHouseSourceList under a different path.
     */
    @GET("alliancehouse/api/app/housedel/getHouseSourceListNew.json")
    HttpCall<Result<HouseNiceHouseListVo<HouseSourceListVo>>> getHouseSourceListNew(@Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize, @QueryMap Map<String, String> parameters);

    /**
     * Needs only an int delType and an origin, like getHouseSourceListConfigSimple.
     */
    @GET("alliancehouse/api/app/housedel/getHouseSourceSearchConfig.json")
    HttpCall<Result<HouseSearchConfigVo>> getHouseSourceSearchConfig(@Query("delType") int delType, @Query("origin") String origin);

    @GET("alliancehouse/api/app/housedel/getHouseSourceSearchConfigForHosting.json")
    HttpCall<Result<HouseSearchConfigVo>> getHouseSourceSearchConfigForHosting();

    /**
     * delType is an int and always sent; searchKey and cityCode are dropped when null.
     */
    @GET("alliancehouse/api/app/housedel/getHouseSourceSearchSug.json")
    HttpCall<Result<ListVo<SugItem>>> getHouseSourceSearchSug(@Query("delType") int delType, @Query("searchKey") String searchKey, @Query("cityCode") String cityCode);

    /**
     * The page number and size are ints, while the four filters are Strings, each left out when
     * null.
     */
    @GET("alliancehouse/api/app/housedel/getHouseTaskList.json")
    HttpCall<Result<HouseTaskListVo>> getHouseTaskList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("type") String type, @Query("taskType") String taskType, @Query("profitType") String profitType, @Query("adviserHouse") String adviserHouse);

    /**
     * Same offset and limit paging and HouseShowVo rows as getHouseShowHistory.
     */
    @GET("alliancehouse/api/app/housedel/getHouseVrShowHistory.json")
    HttpCall<Result<ListVo<HouseShowVo>>> getHouseVrShowHistory(@Query("houseId") String houseId, @Query("offset") int offset, @Query("limit") int limit);

    @GET("alliancehouse/api/app/housedel/getKeyHolderVo.json")
    HttpCall<Result<KeyHolderVo>> getKeyHolderVo(@Query("houseId") String houseId);

    /**
     * Returns KeyVal pairs and takes no arguments.
     */
    @GET("alliancehouse/api/app/housedel/getKeyType.json")
    HttpCall<Result<ListVo<KeyVal>>> getKeyType();

    @GET("alliancehouse/api/app/housedel/getLicenceUser.json")
    HttpCall<Result<SelectStaffInfoVo>> getLicenceUser(@Query("licenceNo") String licenceNo);

    /**
     * The search text goes under the key trim; delType is an int here.
     */
    @GET("alliancehouse/api/app/housedel/getMaintainerSearchHolder.json")
    HttpCall<Result<ListVo<RecommendHolderVo>>> getMaintainerSearchHolder(@Query("houseId") String houseId, @Query("delType") int delType, @Query("trim") String trim);

    /**
     * The houses go out as one JSON string under houseListJson.
     */
    @GET("alliancehouse/api/app/housedel/getMaintainerSelectHolder.json")
    HttpCall<Result<RecommendSelectVo>> getMaintainerSelectHolder(@Query("houseListJson") String houseListJson);

    /**
     * Keyed by housedelCode, like maintainerSelectToPools.
     */
    @GET("alliancehouse/api/app/housedel/getMaintainerSelectPool.json")
    HttpCall<Result<ListVo<RecommendPoolVo>>> getMaintainerSelectPool(@Query("housedelCode") String housedelCode);

    /**
     * The whole request is the map, so null keys or values throw when the request is created.
     */
    @GET("alliancehouse/api/app/housedel/getMsgFeedResult.json")
    HttpCall<Result<ListVo<MsgFeedBean>>> getMsgFeedResult(@QueryMap Map<String, String> request);

    /**
     * Takes the same id, houseCode, cityCode and workCityCode as submitVotCoinCount, which adds an
     * int coinNum.
     */
    @GET("alliancehouse/api/app/housedel/getNiceCoinInfo.json")
    HttpCall<Result<VoteCoinInfo>> getNiceCoinInfo(@Query("id") String id, @Query("houseCode") String houseCode, @Query("cityCode") String cityCode, @Query("workCityCode") String workCityCode);

    /**
     * pageSize comes before pageNumber, the reverse of most paging calls here. Both are ints, so
     * swapped arguments still compile and ask for the wrong page.
     */
    @GET("alliancehouse/api/app/housedel/getOperateJournalList.json")
    HttpCall<Result<ListVo<HouseOperateJournalVo>>> getOperateJournalList(@Query("houseId") String houseId, @Query("pageSize") int pageSize, @Query("pageNumber") int pageNumber);

    /**
     * Pages through page and pageSize, with requestId and type as String filters.
     */
    @GET("alliancehouse/api/app/housedel/getOperateJournalModifyList.json")
    HttpCall<Result<ListVo<HouseOperateJournalModifyVo>>> getOperateJournalModifyList(@Query("requestId") String requestId, @Query("type") String type, @Query("page") int page, @Query("pageSize") int pageSize);

    /**
     * Takes houseId, userId and a String type.
     */
    @GET("alliancehouse/api/app/housedel/getPoolMaintainStoreList.json")
    HttpCall<Result<ListVo<StoreVo>>> getPoolMaintainStoreList(@Query("houseId") String houseId, @Query("userId") String userId, @Query("type") String type);

    @GET("alliancehouse/api/app/housedel/getProprietorSpeakDetail.json")
    HttpCall<Result<ProprietorSpeakVo>> getProprietorSpeakDetail(@Query("houseId") String houseId);

    /**
     * Takes no arguments.
     */
    @GET("alliancehouse/api/app/housedel/getQuantityShareList.json")
    HttpCall<Result<ListVo<HouseQuantityShareVo>>> getQuantityShareList();

    @GET("alliancehouse/api/app/housedel/getRealPhoneInfo.json")
    HttpCall<Result<RealPhoneInfoVo>> getRealPhoneInfo(@Query("houseId") String houseId);

    /**
     * Keyed by one houseId with pageIndex and pageSize, while getSimilarHouseList takes only a
     * map.
     */
    @GET("alliancehouse/api/app/housedel/getRecommendHouseList.json")
    HttpCall<Result<ListVo<HouseSourceListVo>>> getRecommendHouseList(@Query("houseId") String houseId, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    /**
     * Takes the same userId, code and housedelCode triple as applyCapacity.
     */
    @GET("alliancehouse/api/app/housedel/getRiskInfoNew.json")
    HttpCall<Result<RiskInfoVoNew>> getRiskInfoNew(@Query("userId") String userId, @Query("code") String code, @Query("housedelCode") String housedelCode);

    @GET("alliancehouse/api/app/housedel/getSecondHandHouseDetailMaintain.json")
    HttpCall<Result<ListVo<HouseDetailMoreVo>>> getSecondHandHouseDetailMaintain(@Query("requestId") String requestId);

    /**
     * Of the nine parameters, only entityType is primitive and always sent. The Strings, including
     * the source and channel that captureShareReport also takes, vanish from the URL when null.
     */
    @GET("alliancehouse/api/app/housedel/getShotShare.json")
    HttpCall<Result<ShotShareVo>> getShotShare(@Query("agentId") String agentId, @Query("source") String source, @Query("bizBelong") String bizBelong, @Query("entityType") int entityType, @Query("channel") String channel, @Query("customerId") String customerId, @Query("extra") String extra, @Query("housedelCode") String housedelCode, @Query("entityId") String entityId);

    /**
     * Every parameter comes from the map and there is no paging argument.
     */
    @GET("alliancehouse/api/app/housedel/getSimilarHouseList.json")
    HttpCall<Result<ListVo<HouseSourceListVo>>> getSimilarHouseList(@QueryMap Map<String, String> params);

    @GET("alliancehouse/api/app/housedel/getSmartLockInfo.json")
    HttpCall<Result<HouseSmartLockInfoVo>> getSmartLockInfo(@Query("houseId") String houseId);

    /**
     * delType is a String here, next to houseCode.
     */
    @GET("alliancehouse/api/app/housedel/getSpareTaskDetail.json")
    HttpCall<Result<SpareTaskDetailVo>> getSpareTaskDetail(@Query("houseCode") String houseCode, @Query("delType") String delType);

    /**
     * The page size goes under the lowercase key pagesize and the page under page, so a map entry
     * named pageSize reaches the server as a separate parameter.
     */
    @GET("alliancehouse/api/app/housedel/getSpecialHouseList.json")
    HttpCall<Result<HouseNiceHouseListVo<HouseSourceListVo>>> getSpecialHouseList(@Query("page") int page, @Query("pagesize") int pagesize, @QueryMap Map<String, String> allParams);

    /**
     * source is the only input.
     */
    @GET("alliancehouse/api/app/housedel/getTaskNav.json")
    HttpCall<Result<HouseTaskVo>> getTaskNav(@Query("source") String source);

    @GET("alliancehouse/api/app/housedel/getTenantRecommendMoreFilter.json")
    HttpCall<Result<HouseSearchConfigVo>> getTenantRecommendMoreFilter();

    @GET("alliancehouse/api/app/housedel/getWeeklyReportList.json")
    HttpCall<Result<WeeklyReportVo>> getWeeklyReportList(@Query("houseId") String houseId);

    @GET("alliancehouse/api/app/housedel/getZRBusinessSearchConfig.json")
    HttpCall<Result<HouseSearchConfigVo>> getZRBusinessSearchConfig();

    /**
     * order is a separate String placed before the paging values, and the filter map comes last,
     * so its entries follow every fixed parameter in the URL.
     */
    @GET("alliancehouse/api/app/housedel/getZRBusinessSourceList.json")
    HttpCall<Result<ZRListVo<BusinessListVo>>> getZRBusinessSourceList(@Query("order") String order, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize, @QueryMap Map<String, String> filterParameters);

    @GET("alliancehouse/api/app/housedel/getZiroomDetail.json")
    HttpCall<Result<BusinessDetailVo>> getZiroomDetail(@Query("houseId") String houseId, @Query("businessId") String businessId);

    @GET("alliancehouse/api/app/housedel/isRentHouseDetail.json")
    HttpCall<Result<SwitchRentOrErshou>> isRentHouseDetail(@Query("houseId") String houseId);

    @GET("alliancehouse/api/app/housedel/isZiroomValidate.json")
    HttpCall<Result<BusinessValidateVo>> isZiroomValidate(@Query("houseId") String houseId);

    /**
     * The whole submission goes out as one request string, like the json of
     * submitRecommenderVerify.
     */
    @GET("alliancehouse/api/app/housedel/maintainerSelectSubmit.json")
    HttpCall<Result<SubmitResultVo>> maintainerSelectSubmit(@Query("request") String request);

    /**
     * Sends the chosen pool as the String selectedPool next to housedelCode and reason.
     */
    @GET("alliancehouse/api/app/housedel/maintainerSelectToPools.json")
    HttpCall<Result<SubmitResultVo>> maintainerSelectToPools(@Query("housedelCode") String housedelCode, @Query("reason") String reason, @Query("selectedPool") String selectedPool);

    /**
     * All six values, appId, appSecret and aid included, are plain String query parameters in the
     * URL; null ones are left out.
     */
    @GET("alliancehouse/api/app/housedel/modifyHouseGrade.json")
    HttpCall<Result<ModifyHouseGradeVo>> modifyHouseGrade(@Query("appId") String appId, @Query("appSecret") String appSecret, @Query("houseId") String houseId, @Query("level") String level, @Query("commission") String commission, @Query("aid") String aid);

    /**
     * isBigProprietor is a String; proprietorDetail reads with the same houseId and
     * standardHouseId pair.
     */
    @GET("alliancehouse/api/app/housedel/modifyProprietor.json")
    HttpCall<Result> modifyProprietor(@Query("houseId") String houseId, @Query("standardHouseId") String standardHouseId, @Query("isBigProprietor") String isBigProprietor);

    /**
     * Sends startTime and endTime plus startTime4 and endTime5 as separate keys. submitPublishLook
     * sends only the first pair together with comments.
     */
    @GET("alliancehouse/api/app/housedel/modifyPublishLook.json")
    HttpCall<Result> modifyPublishLook(@Query("houseId") String houseId, @Query("startTime") String startTime, @Query("endTime") String endTime, @Query("startTime4") String startTime4, @Query("endTime5") String endTime5, @Query("comments") String comments);

    /**
     * status is an int and always sent. The key is spelled approvalUcid, while the
     * HouseCertificateAuditVo field is named approvalUcId.
     */
    @GET("alliancehouse/api/app/housedel/postAuditResult.json")
    HttpCall<Result<HouseMsgVo>> postAuditResult(@Query("applyId") String applyId, @Query("houseId") String houseId, @Query("approvalUcid") String approvalUcid, @Query("status") int status);

    /**
     * The whole comment goes as one string under arg.
     */
    @GET("alliancehouse/api/app/housedel/postCommentInfo.json")
    HttpCall<Result> postCommentInfo(@Query("arg") String arg);

    /**
     * commentAuditStatus is an int and always sent; rejectReason is dropped when null.
     */
    @GET("alliancehouse/api/app/housedel/postHouseCommentAuditResult.json")
    HttpCall<Result<HouseMsgVo>> postHouseCommentAuditResult(@Query("commentId") String commentId, @Query("houseId") String houseId, @Query("rejectReason") String rejectReason, @Query("commentAuditStatus") int commentAuditStatus);

    @GET("alliancehouse/api/app/housedel/postPointHouse.json")
    HttpCall<Result> postPointHouse(@Query("houseId") String houseId);

    /**
     * Sends content as the reason text for houseId.
     */
    @GET("alliancehouse/api/app/housedel/postRejectReason.json")
    HttpCall<Result<HouseMsgVo>> postRejectReason(@Query("houseId") String houseId, @Query("content") String content);

    /**
     * Sends smsCode for the same houseCode and userId pair that sendSurveyVerifyCodeRetry takes.
     */
    @GET("alliancehouse/api/app/housedel/postSurveyVerifyCode.json")
    HttpCall<Result<HouseVerifyResultVo>> postSurveyVerifyCode(@Query("houseCode") String houseCode, @Query("userId") String userId, @Query("smsCode") String smsCode);

    /**
     * Same houseId and standardHouseId pair as modifyProprietor.
     */
    @GET("alliancehouse/api/app/housedel/proprietorDetail.json")
    HttpCall<Result<ProprietorDetail>> proprietorDetail(@Query("houseId") String houseId, @Query("standardHouseId") String standardHouseId);

    /**
     * Sends the user under userUcid together with houseId and reason.
     */
    @GET("alliancehouse/api/app/housedel/recommendMaintainer.json")
    HttpCall<Result> recommendMaintainer(@Query("userUcid") String userUcid, @Query("houseId") String houseId, @Query("reason") String reason);

    /**
     * Targets a visitTimeId and also sends a text.
     */
    @GET("alliancehouse/api/app/housedel/removeVisitTime.json")
    HttpCall<Result> removeVisitTime(@Query("houseId") String houseId, @Query("visitTimeId") String visitTimeId, @Query("text") String text);

    /**
     * operateType is an int and always sent next to id.
     */
    @GET("alliancehouse/api/app/housedel/requestLikeAction.json")
    HttpCall<Result> requestLikeAction(@Query("id") String id, @Query("operateType") int operateType);

    /**
     * Saves from a map and returns the same HouseBaseDetailVo type that getHouseBaseDetail loads.
     */
    @GET("alliancehouse/api/app/housedel/saveHouseBaseInfo.json")
    HttpCall<Result<HouseBaseDetailVo>> saveHouseBaseInfo(@QueryMap Map<String, String> params);

    /**
     * The form goes as one info string, with the houseID spelling and certificateType,
     * certificateId and version.
     */
    @GET("alliancehouse/api/app/housedel/saveHousePapers.json")
    HttpCall<Result> saveHousePapers(@Query("info") String info, @Query("houseID") String houseID, @Query("certificateType") String certificateType, @Query("certificateId") String certificateId, @Query("version") String version);

    /**
     * op and result are ints and always sent.
     */
    @GET("alliancehouse/api/app/housedel/saveSmartLockOperateRecord.json")
    HttpCall<Result> saveSmartLockOperateRecord(@Query("houseId") String houseId, @Query("op") int op, @Query("result") int result);

    @GET("alliancehouse/api/app/housedel/searchHouseStore.json")
    HttpCall<Result<HouseSearchStoreVo>> searchHouseStore(@Query("content") String content);

    /**
     * The float goes through Float.toString, so 1.5f is sent as price=1.5 but 12000000f as
     * price=1.2E7, because values from ten million up print in exponent form.
     */
    @GET("alliancehouse/api/app/housedel/sendModifyReason.json")
    HttpCall<Result> sendModifyReason(@Query("houseId") String houseId, @Query("price") float price, @Query("exceedUrl") String exceedUrl, @Query("modifyReason") String modifyReason);

    /**
     * The keys come from the caller's map; verifyMsgCode takes a map the same way.
     */
    @GET("alliancehouse/api/app/housedel/sendMsgCode.json")
    HttpCall<Result<SendMsgCodeVo>> sendMsgCode(@QueryMap Map<String, String> params);

    /**
     * type is a String next to houseCode and userId.
     */
    @GET("alliancehouse/api/app/housedel/sendSurveyVerifyCodeRetry.json")
    HttpCall<Result<HouseVerifySmsCodeVo>> sendSurveyVerifyCodeRetry(@Query("houseCode") String houseCode, @Query("userId") String userId, @Query("type") String type);

    @GET("alliancehouse/api/app/housedel/setFollowTop.json")
    HttpCall<Result> setFollowTop(@Query("houseId") String houseId, @Query("followId") String followId);

    /**
     * Takes a single houseCode; setHouseUnFocus takes the same key, while batchDelHouseFocus
     * repeats housedelCodes.
     */
    @GET("alliancehouse/api/app/housedel/setHouseFocus.json")
    HttpCall<Result> setHouseFocus(@Query("houseCode") String houseCode);

    @GET("alliancehouse/api/app/housedel/setHouseUnFocus.json")
    HttpCall<Result> setHouseUnFocus(@Query("houseCode") String houseCode);

    @GET("alliancehouse/api/app/housedel/setPublicVoice.json")
    HttpCall<Result> setPublicVoice(@Query("houseId") String houseId, @Query("followId") String followId);

    /**
     * images is a single String, so several images have to be combined into one value before the
     * call.
     */
    @GET("alliancehouse/api/app/housedel/shareBlockDynamicMomemts.json")
    HttpCall<Result> shareBlockDynamicMomemts(@Query("content") String content, @Query("type") String type, @Query("locationName") String locationName, @Query("topic") String topic, @Query("resblockId") String resblockId, @Query("images") String images);

    /**
     * delType is a String here, while getHouseBrowsingRecords takes an int.
     */
    @GET("alliancehouse/api/app/housedel/submitBrowseRecords.json")
    HttpCall<Result> submitBrowseRecords(@Query("houseId") String houseId, @Query("delType") String delType);

    /**
     * The form is one json string sent with houseId, type, certificateId and version.
     */
    @GET("alliancehouse/api/app/housedel/submitCertificateForm.json")
    HttpCall<Result> submitCertificateForm(@Query("json") String json, @Query("houseId") String houseId, @Query("type") String type, @Query("certificateId") String certificateId, @Query("version") String version);

    @GET("alliancehouse/api/app/housedel/submitPublishLook.json")
    HttpCall<Result> submitPublishLook(@Query("houseId") String houseId, @Query("startTime") String startTime, @Query("endTime") String endTime, @Query("comments") String comments);

    /**
     * The whole request is one json string.
     */
    @GET("alliancehouse/api/app/housedel/submitRecommenderVerify.json")
    HttpCall<Result<SubmitResultVo>> submitRecommenderVerify(@Query("json") String json);

    /**
     * Takes the same long taskId as claimHaozanTask, plus the content text.
     */
    @GET("alliancehouse/api/app/housedel/submitReturnBackReason.json")
    HttpCall<Result> submitReturnBackReason(@Query("taskId") long taskId, @Query("content") String content);

    /**
     * coinNum is an int and always sent, with the same four String keys as getNiceCoinInfo.
     */
    @GET("alliancehouse/api/app/housedel/submitVotCoinCount.json")
    HttpCall<Result<VoteResult>> submitVotCoinCount(@Query("id") String id, @Query("houseCode") String houseCode, @Query("coinNum") int coinNum, @Query("cityCode") String cityCode, @Query("workCityCode") String workCityCode);

    @GET("alliancehouse/api/app/housedel/switchCity.json")
    HttpCall<Result> switchCity(@Query("cityCode") String cityCode);

    @GET("alliancehouse/api/app/housedel/toSharedPool.json")
    HttpCall<Result> toSharedPool(@Query("id") String id);

    @GET("alliancehouse/api/app/housedel/unsetFollowTop.json")
    HttpCall<Result> unsetFollowTop(@Query("houseId") String houseId, @Query("followId") String followId);

    @GET("alliancehouse/api/app/housedel/unsetPublicVoice.json")
    HttpCall<Result> unsetPublicVoice(@Query("houseId") String houseId, @Query("followId") String followId);

    @Multipart
    @POST("alliancehouse/api/app/housedel/upLoadDynamicImage.json")
    HttpCall<Result<DynamicImageUrlVo>> upLoadDynamicImage(@Part MultipartBody.Part file);

    /**
     * Returns the same HousePriceValidateVo type as evaluatePrice.
     */
    @GET("alliancehouse/api/app/housedel/validateHouseArea.json")
    HttpCall<Result<HousePriceValidateVo>> validateHouseArea(@Query("houseId") String houseId, @Query("area") String area);

    /**
     * Sends only startTime, with no endTime.
     */
    @GET("alliancehouse/api/app/housedel/validatePublishTime.json")
    HttpCall<Result<HousePublishVo>> validatePublishTime(@Query("houseId") String houseId, @Query("startTime") String startTime);

    /**
     * All inputs come from the caller's map, as with sendMsgCode.
     */
    @GET("alliancehouse/api/app/housedel/verifyMsgCode.json")
    HttpCall<Result<VerifyMsgCodeVo>> verifyMsgCode(@QueryMap Map<String, String> params);

    // Endpoints of the invalid-apply, invalidate-audit and special-house-audit screens.

    @GET("alliancehouse/api/app/housedel/applyInvalidHouse.json")
    HttpCall<Result> applyInvalidHouse(@Query("houseId") String houseId, @Query("delType") String delType, @Query("reason") String reason);

    /**
     * type is a String here, while getSpecialHouseAuditList takes an int; both page through offset
     * and limit.
     */
    @GET("alliancehouse/api/app/housedel/getInvalidateAuditList.json")
    HttpCall<Result<ListVo<HouseInvalidateAuditVo>>> getInvalidateAuditList(@Query("type") String type, @Query("offset") int offset, @Query("limit") int limit);

    /**
     * action is an int and always sent; id matches the id field of HouseInvalidateAuditVo.
     */
    @GET("alliancehouse/api/app/housedel/updateInvalidateAudit.json")
    HttpCall<Result> updateInvalidateAudit(@Query("action") int action, @Query("id") String id);

    /**
     * type is an int and always sent, next to offset and limit.
     */
    @GET("alliancehouse/api/app/housedel/getSpecialHouseAuditList.json")
    HttpCall<Result<ListVo<HouseSpecialCheckVo>>> getSpecialHouseAuditList(@Query("type") int type, @Query("offset") int offset, @Query("limit") int limit);

    /**
     * Same int action and String id shape as updateInvalidateAudit.
     */
    @GET("alliancehouse/api/app/housedel/updateSpecialHouseAudit.json")
    HttpCall<Result> updateSpecialHouseAudit(@Query("action") int action, @Query("id") String id);

    @GET("alliancehouse/api/app/housedel/getCommunityDynamicConfig.json")
    HttpCall<Result<HouseCommunityDynamicConfigVo>> getCommunityDynamicConfig();

    /**
     * Pages through offset and limit.
     */
    @GET("alliancehouse/api/app/housedel/getDynamicRangeList.json")
    HttpCall<Result<ListVo<DynamicVo>>> getDynamicRangeList(@Query("offset") int offset, @Query("limit") int limit);

    /**
     * Takes no arguments.
     */
    @GET("alliancehouse/api/app/housedel/getDynamicTopicList.json")
    HttpCall<Result<ListVo<DynamicTopicVo>>> getDynamicTopicList();

    /**
     * type and entityType are ints and always sent; the other eight Strings are dropped when null.
     */
    @GET("alliancehouse/api/app/housedel/captureShareReport.json")
    HttpCall<Result> captureShareReport(@Query("type") int type, @Query("shareId") String shareId, @Query("userId") String userId, @Query("source") String source, @Query("channel") String channel, @Query("entityType") int entityType, @Query("eventId") String eventId, @Query("entitySubType") String entitySubType, @Query("entityName") String entityName, @Query("bizType") String bizType);

    /**
     * orgCode comes from an item of getHouseBeyondReviewDetail; a null orgCode leaves the key out
     * entirely.
     */
    @GET("alliancehouse/api/app/housedel/getBeyondAuditHouseList.json")
    HttpCall<Result<ListVo<HouseBeyondAuditVo>>> getBeyondAuditHouseList(@Query("orgCode") String orgCode, @Query("offset") int offset, @Query("limit") int limit);

    /**
     * action is an int. houseCode and applyId match the fields of HouseBeyondAuditVo.
     */
    @GET("alliancehouse/api/app/housedel/updateBeyondAuditHouse.json")
    HttpCall<Result> updateBeyondAuditHouse(@Query("action") int action, @Query("houseCode") String houseCode, @Query("applyId") String applyId);

    /**
     * After action come four Strings: papersType, updateTime, houseId and id. Strings passed in
     * the wrong order still compile. HouseCertificateAuditVo carries papersType, updateTime and
     * id.
     */
    @GET("alliancehouse/api/app/housedel/updateHouseCertificateAudit.json")
    HttpCall<Result> updateHouseCertificateAudit(@Query("action") int action, @Query("papersType") String papersType, @Query("updateTime") String updateTime, @Query("houseId") String houseId, @Query("id") String id);
}
