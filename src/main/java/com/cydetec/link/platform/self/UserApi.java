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

import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

/**
 * Retrofit endpoint definitions for the "my page" user features; every call returns an HttpCall
 * wrapping a Result, so callers get the envelope and must check its data themselves.
 */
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
     * Takes no parameters; the server decides whose task count to return.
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
     * Takes no parameters, unlike getIndexConfigInfo, which needs a sign to pick the
     * configuration.
     */
    @GET("saasframework/api/index/resource/search.json")
    HttpCall<Result<MainpageConfigVo>> getMainPageResourceConfig();


    /**
     * 查询战队信息
     */
    @GET("user/battle/team/detail.json")
    HttpCall<Result<ListVo<BattleTeamVo>>> loadBattleTeamDetail(@Query("ucId") String ucid);


}
