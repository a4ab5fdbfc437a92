package com.cydetec.link.platform.authenticator;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.link.platform.authenticator.model.SecretVerifyVo;
import com.cydetec.link.platform.authenticator.model.SecretVo;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * 动态密钥API
 */
public interface AuthenticatorApi {

    /**
     * 获取服务器时间
     */
    @GET("shield/server/info.json")
    HttpCall<Result<SecretVo>> getServerTime();

    /**
     * 发送短信验证码
     */
    @POST("shield/sms/send.json")
    HttpCall<Result> sendSmsRequest();

    /**
     * 检验短信验证码
     */
    @FormUrlEncoded
    @POST("shield/sms/verify.json")
    HttpCall<Result> verifyCode(@Field("code") String code);

    /**
     * 获取动态密钥
     */
    @FormUrlEncoded
    @POST("shield/secret/create.json")
    HttpCall<Result<SecretVo>> createSecret(@Field("pin") String pin);

    /**
     * 校验密钥有效性
     */
    @FormUrlEncoded
    @POST("shield/secret/verify.json")
    HttpCall<Result<SecretVerifyVo>> verifySecret(@Field("secret") String secret);
}
