/*
 * Declares the Retrofit endpoints for the passport flow: login setup and login, verification
 * codes, logout, password change and reset, user detail and the login agreement. Most POSTs are
 * form-encoded, so each @Field or @FieldMap entry becomes a form field. The JSON reply is wrapped
 * in Result, and callers must take an instance from a service generator and enqueue the returned
 * HttpCall. BaseLoginActivity calls loginInit first, then login with a map built from the request
 * bean.
 */
package com.cydetec.link.login;

import android.support.annotation.Nullable;

import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.model.login.LoginInitVo;
import com.cydetec.alliance.common.model.login.LoginResultVo;
import com.cydetec.alliance.common.model.login.PasswordInitVo;
import com.cydetec.alliance.common.model.login.PasswordResultVo;
import com.cydetec.alliance.common.model.login.UpdatePwdResultVo;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.link.login.model.LoginAgreementVo;
import com.cydetec.link.login.model.UserUpdatePasswordBaseInfo;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface LoginApi {

    @FormUrlEncoded
    @POST("passport/initialize.json")
    HttpCall<Result<LoginInitVo>> loginInit(@Field("sign") @Nullable String sign, @Field("devId") String devId);

    /**
     * The map is the flattened login request bean, so the names of its keys decide the form field
     * names.
     */
    @FormUrlEncoded
    @POST("passport/loginv2.json")
    HttpCall<Result<LoginResultVo>> login(@FieldMap Map<String, String> params);

    /**
     * The annotation names are what go on the wire: the Java parameter codeId is sent as userCode.
     */
    @FormUrlEncoded
    @POST("passport/login/captcha.json")
    HttpCall<Result<AuthCodeVo>> sendAuthCode(@Field("userCode") String codeId, @Field("loginTicketId") String ticket,
                                              @Field("captchaType") int captchaType, @Field("sceneType") int sceneType);

    @FormUrlEncoded
    @POST("passport/logoutv2")
    HttpCall<Result> logout(@Field("devId") String devId, @Field("tgt") String tgt);

    @GET("passport/password/mobile.json")
    HttpCall<Result<UserUpdatePasswordBaseInfo>> getMobileNumber(@Query("usercode") String usercode);

    @FormUrlEncoded
    @POST("passport/password/modifypwd.json")
    HttpCall<Result<UpdatePwdResultVo>> modifyPassword(@Field("devId") String devId, @Field("userCode") String userCode,
                                                       @Field("oldPassword") String oldPassword,
                                                       @Field("newPassword") String newPassword,
                                                       @Field("encodeVersion") String encodeVersion);

    @FormUrlEncoded
    @POST("passport/password/initialize.json")
    HttpCall<Result<PasswordInitVo>> passwordInit(@Field("devId") String devId);

    /**
     * The three reset calls post to the same path and share the fields in the map. Each one only
     * adds the extra fields for its own stage, first userCode, then idNumber with code, then the
     * new password with its encodeVersion.
     */
    @FormUrlEncoded
    @POST("passport/password/resetpwd.json")
    HttpCall<Result<PasswordResultVo>> resetPassword1(@FieldMap Map<String, String> params,
                                                      @Field("userCode") String userCode);

    @FormUrlEncoded
    @POST("passport/password/resetpwd.json")
    HttpCall<Result<PasswordResultVo>> resetPassword2(@FieldMap Map<String, String> params,
                                                      @Field("idNumber") String idNumber,
                                                      @Field("code") String code);

    @FormUrlEncoded
    @POST("passport/password/resetpwd.json")
    HttpCall<Result<PasswordResultVo>> resetPassword3(@FieldMap Map<String, String> params,
                                                      @Field("newPassword") String newPassword,
                                                      @Field("encodeVersion") String encodeVersion);


    @GET("user/detail.json")
    HttpCall<Result<AgentInfoVo>> getDetail(@Query("ucId") String ucId);

    /**
     * Despite the parameter name ucId, the value is sent as the userCode query parameter.
     */
    @GET("passport/protocol/show.json")
    HttpCall<Result<LoginAgreementVo>> getLoginAgreement(@Query("userCode") String ucId);

    @FormUrlEncoded
    @POST("passport/protocol/sign.json")
    HttpCall<Result> signLoginAgreement(@Field("userCode") String userCode, @Field("pwd") String pwd);
}
