/*
 * Declares the Retrofit endpoints for the user's "my page" area: profile detail and avatar upload,
 * role lists and switching, the block list, remarks and marks, index and resource configuration,
 * and account, asset, wallet and store queries. Each method only describes a request. A caller
 * such as UserAvatorActivity gets an implementation through
 * ServiceGenerator.createService(UserApi.class) and enqueues the HttpCall it returns. Every reply
 * comes wrapped in Result, whose type argument names the payload model, while a bare Result asks
 * for no payload model. Paths are relative to the service's base URL, except in getAppVersion and
 * getOpenStar, which take the whole address through @Url.
 */
package com.cydetec.link.platform.self;

import com.cydetec.alliance.common.model.IndexConfigVo;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.model.MainpageConfigVo;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.model.login.ConfigInfoV2;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.link.platform.self.model.AgentBlockInfoVo;
import com.cydetec.link.platform.self.model.AgentPageJumpVo;
import com.cydetec.link.platform.self.model.AgentTaskInfo;
import com.cydetec.link.platform.self.model.BattleTeamVo;
import com.cydetec.link.platform.self.model.CommonResultVo;
import com.cydetec.link.platform.self.model.IntroduceItem;
import com.cydetec.link.platform.self.model.RoleListVo;

import java.util.Map;
import com.cydetec.alliance.common.model.bankmanager.BankManagerBean;
import com.cydetec.alliance.common.model.daike.ExitDaikeVo;
import com.cydetec.alliance.common.model.daike.QueryDaikeStatusVo;
import com.cydetec.link.platform.self.auth.FjhStoreAuthVo;
import com.cydetec.link.platform.self.entity.Assets;
import com.cydetec.link.platform.self.entity.BusinessConfig;
import com.cydetec.link.platform.self.entity.CityRole;
import com.cydetec.link.platform.self.entity.CoinsInfo;
import com.cydetec.link.platform.self.entity.CompanyRole;
import com.cydetec.link.platform.self.entity.OpenStarBean;
import com.cydetec.link.platform.self.entity.PersonalRoleOptions;
import com.cydetec.link.platform.self.entity.RecentSwitch;
import com.cydetec.link.platform.self.entity.RedStar;
import com.cydetec.link.platform.self.entity.RentEquityBean;
import com.cydetec.link.platform.self.entity.RoleOpenMedal;
import com.cydetec.link.platform.self.entity.StoreLevel;
import com.cydetec.link.platform.self.entity.WalletInfo;
import com.cydetec.link.platform.self.model.AppDownLoadBean;
import com.cydetec.link.platform.self.model.AuthWorkBean;
import com.cydetec.link.platform.self.model.EditNameBean;
import java.util.List;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

public interface UserApi {

    /**
     * 我的页面用户信息
     *
     * @param hashId HashId
     */
    @GET("user/detail.json")
    HttpCall<Result<AgentInfoVo>> getDetail(@Query("ucId") String hashId);

    /**
     * 上传头像
     *
     * @param map File的Map
     */
    @Multipart
    @POST("user/avatar/modify.json")
    HttpCall<Result> setAvatar(@PartMap Map<String, RequestBody> map);

    /**
     * 我的页面 角色切换
     *
     * @param key key
     */
    @FormUrlEncoded
    @POST("saas/role/change.json")
    HttpCall<Result> changeRole(@Field("optionKey") String key);

    /**
     * 我的页面 角色列表
     */
    @GET("saas/role/list.json")
    HttpCall<Result<RoleListVo>> getRoleList();

    /**
     * 消息推送设置
     *
     * @param sound        开启声音提醒
     * @param shake        开启震动提醒
     * @param autoReply    开启自动回复
     * @param replyContent 自动回复消息内容
     * @param replyWait    自动回复等待时间
     */
    @FormUrlEncoded
    @POST("user/push/setting.json")
    HttpCall<Result> setPushSetting(@Field("sound") boolean sound, @Field("shake") boolean shake,
                                    @Field("autoReply") boolean autoReply, @Field("replyContent") String replyContent,
                                    @Field("replyWait") int replyWait);

    /**
     * 设置用户拉黑
     *
     * @param ucId       要设置黑名单的userId
     * @param blockStatus true为加入黑名单 false为取消加入黑名单
     */
    @FormUrlEncoded
    @POST("user/block.json")
    HttpCall<Result<CommonResultVo>> setBlock(@Field("ucId") String ucId, @Field("blockStatus") boolean blockStatus);

    /**
     * 黑名单列表
     *
     * @param offset  页码
     * @param limit 单页条数
     */
    @GET("user/block/list.json")
    HttpCall<Result<ListVo<AgentBlockInfoVo>>> getBlockList(@Query("offset") int offset,
                                                                       @Query("limit") int limit);

    /**
     * 设置用户备注
     *
     * @param ucId     HashId
     * @param remark 用户备注
     */
    @FormUrlEncoded
    @POST("im/remark/create.json")
    HttpCall<Result> setUserRemark(@Field("ucId") String ucId, @Field("remark") String remark);


    /**
     * 添加标记
     */
    @POST("user/mark/add.json")
    HttpCall<Result> addMark(@Query("ucId") String client_id, @Query("phone") String mobile, @Query
            ("type") int type, @Query("name") String identification, @Query("company") Integer source, @Query
                                     ("content") String describe, @Query("blockStatus") int blockStatus);

    /**
     * 取消标记
     */
    @POST("user/mark/cancel.json")
    HttpCall<Result> cancelMark(@Query("ucId") String client_id);

    /**
     * 经纪人首页配置
     */
    @GET("common/index/configv2.json")
    HttpCall<Result<ConfigInfoV2>> getConfigInfo();

    /***
     * 建筑云信息补充
     *
     * @param buyOrRent 1：买房 2：租房
     * @param addInfo 补充内容
     * @param ucId HashId
     */
    @FormUrlEncoded
    @POST("user/addinfo.json")
    HttpCall<Result<CommonResultVo>> addInfo(@Field("buyOrRent") int buyOrRent, @Field("ucId") String ucId, @Field
            ("addInfo") String addInfo);


    /**
     * 获取经纪人默认一级页面信息
     */
    @GET("agentmiddle/agent/homePageJump/query")
    HttpCall<Result<AgentPageJumpVo>> agentPageJump(@Query("ucId") String ucId);

    /***
     * 获取经纪人首页配置
     */
    @GET("saasframework/api/index/config/search.json")
    HttpCall<Result<IndexConfigVo>> getIndexConfigInfo(@Query("sign") String configType);

    /**
     * Sends no parameters, and the reply is parsed as AgentTaskInfo. It shares the
     * redstar/api/v1/native path prefix with getRedStar.
     */
    @GET("redstar/api/v1/native/assignJob/countBrokerJob")
    HttpCall<Result<AgentTaskInfo>> getAgentTaskInfo();

    /**
     * 查询新增介绍信息内容
     *
     * @param type 介绍信息类型标识
     */
    @GET("common/introduce/search.json")
    HttpCall<Result<ListVo<IntroduceItem>>> getIntroduceList(@Query("type") String type);

    /**
     * 根据用户id查看客户信息
     */
    @GET("vip/agent/getCustomerByUserId")
    HttpCall<Result<IntroduceItem>> getCustomerByUserId(@Query("agent_id") String agentId, @Query("user_id") String userId);
    /**
     * Shares the saasframework/api/index prefix with getIndexConfigInfo but sends no sign
     * parameter, and the reply is parsed as MainpageConfigVo.
     */
    @GET("saasframework/api/index/resource/search.json")
    HttpCall<Result<MainpageConfigVo>> getMainPageResourceConfig();


    /**
     * 查询战队信息
     */
    @GET("user/battle/team/detail.json")
    HttpCall<Result<ListVo<BattleTeamVo>>> loadBattleTeamDetail(@Query("ucId") String ucid);

    /**
     * 注销账号 (the agent leaves): the date, the user code as account and operator, the name, the
     * reason, the type and the state of the request.
     */
    @FormUrlEncoded
    @POST("user/account/delete.json")
    HttpCall<Result> deleteAccount(@Field("date") String date, @Field("userCode") String userCode,
                                   @Field("operator") String operator, @Field("name") String name,
                                   @Field("reason") String reason, @Field("type") String type,
                                   @Field("status") String status);

    /**
     * Sends the new name as a form field, and the reply is parsed as EditNameBean rather than left
     * as a bare Result.
     */
    @FormUrlEncoded
    @POST("user/name/modify.json")
    HttpCall<Result<EditNameBean>> editAgentName(@Field("name") String name);

    /**
     * The newest app downloads of one app and platform, from the release service at url.
     */
    @GET
    HttpCall<Result<AppDownLoadBean>> getAppVersion(@Url String url, @Query("appName") String appName,
                                                    @Query("platform") String platform);

    /**
     * getAssets and getScores both parse their replies into Assets, so a change to that model
     * affects both calls.
     */
    @GET("user/assets.json")
    HttpCall<Result<Assets>> getAssets();

    /**
     * Uses the same payload type as getAssets, and only the path differs.
     */
    @GET("user/scores.json")
    HttpCall<Result<Assets>> getScores();

    /**
     * Takes no parameters, and the payload is parsed as BankManagerBean.
     */
    @GET("user/bank/manager.json")
    HttpCall<Result<BankManagerBean>> getBankName();

    /**
     * The token goes out as a URL query parameter, so it appears in the request line rather than
     * in a body; getRecentSwitch sends it the same way.
     */
    @GET("saas/role/business/config.json")
    HttpCall<Result<BusinessConfig>> getBusinessConfig(@Query("token") String token);

    /**
     * Each map entry becomes one query parameter, and Retrofit rejects a null key or value in the
     * map when the request is built.
     */
    @GET("saas/role/city/list.json")
    HttpCall<Result<List<CityRole>>> getCityRoles(@QueryMap Map<String, String> params);

    /**
     * Follows the same map-to-query rule as getCityRoles, and the payload is a list of
     * CompanyRole.
     */
    @GET("saas/role/company/list.json")
    HttpCall<Result<List<CompanyRole>>> getCompanyRoles(@QueryMap Map<String, String> params);

    /**
     * Follows the same map-to-query rule, but the payload is a single PersonalRoleOptions object
     * rather than a list.
     */
    @GET("saas/role/personal/options.json")
    HttpCall<Result<PersonalRoleOptions>> getPersonalRoleOptions(@QueryMap Map<String, String> params);

    /**
     * Sends the token as a query parameter, as getBusinessConfig does, and returns a list of
     * RecentSwitch.
     */
    @GET("saas/role/recent/list.json")
    HttpCall<Result<List<RecentSwitch>>> getRecentSwitch(@Query("token") String token);

    /**
     * orgCode is the only parameter, and getStoreLevel and getOpenStar send the same query name.
     */
    @GET("user/coins.json")
    HttpCall<Result<CoinsInfo>> getCoins(@Query("orgCode") String orgCode);

    /**
     * Takes no parameters and is paired with terminateDaike below.
     */
    @GET("daike/status.json")
    HttpCall<Result<QueryDaikeStatusVo>> getDaikeStatus();

    /**
     * A POST with no fields and no form encoding, so Retrofit sends an empty body; the outcome is
     * parsed as ExitDaikeVo.
     */
    @POST("daike/quit.json")
    HttpCall<Result<ExitDaikeVo>> terminateDaike();

    /**
     * Takes no parameters, and the reply is parsed as FjhStoreAuthVo.
     */
    @GET("fjh/store/auth/state.json")
    HttpCall<Result<FjhStoreAuthVo>> getFjhStoreAuthState();

    /**
     * The store star grade of the organisation, from url.
     */
    @GET
    HttpCall<Result<OpenStarBean>> getOpenStar(@Url String url, @Query("orgCode") String orgCode);

    /**
     * orgCode goes in the query string, and the reply is parsed as StoreLevel.
     */
    @GET("user/store/level.json")
    HttpCall<Result<StoreLevel>> getStoreLevel(@Query("orgCode") String orgCode);

    /**
     * Takes no parameters, and the reply is parsed as RedStar.
     */
    @GET("redstar/api/v1/native/agent/star.json")
    HttpCall<Result<RedStar>> getRedStar();

    /**
     * Takes no parameters, and the reply is parsed as RentEquityBean.
     */
    @GET("user/rent/equity.json")
    HttpCall<Result<RentEquityBean>> getRentEquityCard();

    /**
     * Takes no parameters, and the reply is parsed as RoleOpenMedal.
     */
    @GET("user/role/medal.json")
    HttpCall<Result<RoleOpenMedal>> getRoleOpenMedal();

    /**
     * Both values go in the query string; getDetail sends the user id as ucId alone, while this
     * call also names the client type.
     */
    @GET("user/wallet.json")
    HttpCall<Result<WalletInfo>> getWalletInfo(@Query("ucId") String ucId, @Query("clientType") String clientType);

    /**
     * Work state of the organisations or agents, signed with the time and the user's token.
     */
    @GET("user/work/status.json")
    HttpCall<Result<AuthWorkBean>> getWorkStatus(@Query("empIds") String empIds, @Query("sign") String sign,
                                                 @Query("time") String time, @Query("uToken") String uToken);
}
