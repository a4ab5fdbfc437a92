/*
 * Declares the Retrofit endpoints for house verification. They cover the task list, owner contact,
 * task detail, SMS code send, resend and check, the completion record, list-page tips and
 * entrances, and the AI call and voice steps. ServiceGenerator.createService builds an
 * implementation, as the fragment does for getHouseVerifyTruthList. Each method returns an
 * HttpCall wrapping a Result typed with the declared model. Every GET puts its arguments in the
 * query string, and every POST is form-encoded and sends its @Field values in the request body.
 */
package com.cydetec.link.house.verify;

import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.link.house.common.bean.HouseVerifyEntranceVo;
import com.cydetec.link.house.verify.bean.HousePhoneVerfifyVo;
import com.cydetec.link.house.verify.bean.HouseVerifyCompletedResultVo;
import com.cydetec.link.house.verify.bean.HouseVerifyResultVo;
import com.cydetec.link.house.verify.bean.HouseVerifySmsCodeVo;
import com.cydetec.link.house.verify.bean.HouseVerifyTaskResultVo;
import com.cydetec.link.house.verify.bean.HouseVerifyTruthCardVo;
import com.cydetec.link.house.verify.bean.HouseVoiceRecordVo;
import com.cydetec.link.house.verify.bean.HouseVoiceResultVo;
import com.cydetec.link.house.verify.bean.VerifyTruthAICallExampleVo;
import com.cydetec.link.house.verify.bean.VerifyTruthAICallHistoryVo;
import com.cydetec.link.house.verify.bean.VerifyTruthAICallVo;
import com.cydetec.link.house.verify.bean.VerifyTruthDetailVo;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The task list is paged with offset and limit. Owner contact, detail and completion-record calls
 * each identify a task by userId, housedelCode and taskId. The SMS send and resend forms carry
 * only the house code and task id, while the code check adds userId and replyCode.
 */
public interface VerifyTruthApi {

    /**
     * Relative path, so Retrofit resolves every endpoint against the base URL of the instance that
     * ServiceGenerator builds.
     */
    String BASE_PATH = "alliancehouse/app/alliance/trueHouse";

    /**
     * 核验任务列表
     */
    @GET(BASE_PATH + "/trueHouseList")
    HttpCall<Result<ListVo<HouseVerifyTruthCardVo>>> getHouseVerifyTruthList(@Query("userId") String userId,
                                                                             @Query("taskStatus") int taskStatus,
                                                                             @Query("offset") int offset,
                                                                             @Query("limit") int limit);

    /**
     * 业主信息安全保护
     */
    @GET(BASE_PATH + "/trueHouseGetOwnerContact")
    HttpCall<Result<HousePhoneVerfifyVo>> getOwnerContact(@Query("userId") String userId,
                                                          @Query("housedelCode") String houseDelCode,
                                                          @Query("taskId") String taskId);


    /**
     * 获取真实核验信息
     * <p>
     * 房源真实核验详情新接口
     */
    @GET(BASE_PATH + "/trueHouseDetailNew")
    HttpCall<Result<VerifyTruthDetailVo>> getHouseVerifyTruthDetail(@Query("userId") String userId,
                                                                    @Query("housedelCode") String houseDelCode,
                                                                    @Query("taskId") String taskId);

    /**
     * 发送验证码
     */
    @FormUrlEncoded
    @POST(BASE_PATH + "/trueHouseSendMsg")
    HttpCall<Result<HouseVerifySmsCodeVo>> getHouseVerifySendSMS(@Field("housedelCode") String houseDelCode,
                                                                 @Field("taskId") String taskId);

    /**
     * 重新发送验证码
     */
    @FormUrlEncoded
    @POST(BASE_PATH + "/trueHouseSendMsgRetry")
    HttpCall<Result<HouseVerifySmsCodeVo>> getHouseVerifySendSMSRetry(@Field("housedelCode") String houseDelCode,
                                                                      @Field("taskId") String taskId);

    /**
     * 真实核验验证码校验接口
     */
    @FormUrlEncoded
    @POST(BASE_PATH + "/trueHouseReplyCode")
    HttpCall<Result<HouseVerifyResultVo>> checkVerificationCode(@Field("userId") String userId,
                                                                @Field("housedelCode") String houseDelCode,
                                                                @Field("taskId") String taskId,
                                                                @Field("replyCode") String code);

    /**
     * 获取核验完成页面信息
     */
    @GET(BASE_PATH + "/trueHouseRecordDetail")
    HttpCall<Result<HouseVerifyCompletedResultVo>> getHouseVerifyCompleteResult(@Query("userId") String userId,
                                                                           @Query("housedelCode") String houseDelCode,
                                                                           @Query("taskId") String taskId);


    /**
     * 房源列表页顶部提示
     */
    @GET(BASE_PATH + "/houseListTrueHouseTips")
    HttpCall<Result<HouseVerifyTaskResultVo>> getHouseListTrueHouseTips(@Query("userId") String userId);


    /**
     * 房源列表页核验入口信息
     */
    @GET(BASE_PATH + "/houseListEnter")
    HttpCall<Result<HouseVerifyEntranceVo>> getHouseListVerifyInfo(@Query("userId") String userId,
                                                                   @Query("companyCode")String companyCode);

    /**
     * 添加房源真实核验入口信息
     */
    @GET(BASE_PATH + "/showEnter")
    HttpCall<Result<ListVo<HouseVerifyEntranceVo>>> getAddHouseVerifyInfo(@Query("userId") String userId,
                                                                                @Query("housedelCodes") String housedelCode);

    // AI phone and voice verification of a verify-truth task (house id and task id).

    @GET(BASE_PATH + "/trueHouseToAiCall")
    HttpCall<Result<VerifyTruthAICallVo>> getVerifyTruthToAICall(@Query("housedelCode") String houseDelCode, @Query("taskId") String taskId);

    /**
     * Returns a raw Result with no declared body model; it takes the same house code and task id
     * pair as the call above.
     */
    @GET(BASE_PATH + "/trueHouseAiCall")
    HttpCall<Result> getVerifyTruthAICall(@Query("housedelCode") String houseDelCode, @Query("taskId") String taskId);

    /**
     * Same key pair as the neighbouring AI calls, with the history parsed into its own model.
     */
    @GET(BASE_PATH + "/trueHouseAiCallHistory")
    HttpCall<Result<VerifyTruthAICallHistoryVo>> getVerifyTruthAICallHistory(@Query("housedelCode") String houseDelCode, @Query("taskId") String taskId);

    /**
     * Raw Result again; the pair travels as query parameters on a GET.
     */
    @GET(BASE_PATH + "/trueHouseProofCommit")
    HttpCall<Result> getVerifyTruthProofCommit(@Query("housedelCode") String houseDelCode, @Query("taskId") String taskId);

    /**
     * Keyed by house code alone, without a task id, unlike the calls around it.
     */
    @GET(BASE_PATH + "/trueHouseAiCallExample")
    HttpCall<Result<VerifyTruthAICallExampleVo>> getVerifyTruthAICallExample(@Query("housedelCode") String houseDelCode);

    /**
     * Fetches the voice record model for the house code and task id pair.
     */
    @GET(BASE_PATH + "/trueHouseVoiceRecord")
    HttpCall<Result<HouseVoiceRecordVo>> getVerifyTruthVoiceRecord(@Query("housedelCode") String houseDelCode, @Query("taskId") String taskId);

    /**
     * Fetches the voice result model for the same pair.
     */
    @GET(BASE_PATH + "/trueHouseVoiceResult")
    HttpCall<Result<HouseVoiceResultVo>> getVerifyTruthVoiceResult(@Query("housedelCode") String houseDelCode, @Query("taskId") String taskId);

    /**
     * voiceIds is a single String field, so any set of ids travels as one value built by the
     * caller.
     */
    @FormUrlEncoded
    @POST(BASE_PATH + "/trueHouseVoiceSubmit")
    HttpCall<Result> normalSubmitVerifyTruthVoice(@Field("housedelCode") String houseDelCode, @Field("taskId") String taskId, @Field("voiceIds") String voiceIds);

    /**
     * Same path prefix and key pair as the normal voice submit, but it sends no voiceIds field and
     * returns a raw Result.
     */
    @FormUrlEncoded
    @POST(BASE_PATH + "/trueHouseVoiceForceSubmit")
    HttpCall<Result> forceSubmitVerifyTruthVoice(@Field("housedelCode") String houseDelCode, @Field("taskId") String taskId);
}
