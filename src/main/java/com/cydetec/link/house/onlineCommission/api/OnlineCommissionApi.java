package com.cydetec.link.house.onlineCommission.api;

import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.link.house.add.bean.CheckResultBean;
import com.cydetec.link.house.common.bean.form.CommonInputCardVo;
import com.cydetec.link.house.onlineCommission.bean.ConfirmFirmInfoVo;
import com.cydetec.link.house.onlineCommission.bean.FormPreviewVo;
import com.cydetec.link.house.onlineCommission.bean.FormSubmitTipVo;
import com.cydetec.link.house.onlineCommission.bean.FromShareVo;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * onlineCommission api
 *
 */
public interface OnlineCommissionApi {

    /**
     * 发起人信息
     */
    @GET("alliancehouse/form/credential/licence")
    HttpCall<Result<ConfirmFirmInfoVo>> getConfirmInfo(@Query("housedelCode") String housedelCode);

    /**
     * 获取电子委托单表单
     */
    @GET("alliancehouse/form/credential/template")
    HttpCall<Result<ListVo<CommonInputCardVo>>> getHouseFormInfo(@Query("housedelCode") String housedelCode);

    /**
     * 保存表单工单填写数据
     * @param formStr 表单数据
     */
    @FormUrlEncoded
    @POST("alliancehouse/form/credential/save")
    HttpCall<Result<CheckResultBean>> postHouseFormInfo(@Field("housedelCode") String housedelCode,
                                                        @Field("form") String formStr);

    /**
     * 提交表单（预览）
     */
    @FormUrlEncoded
    @POST("alliancehouse/form/credential/submit")
    HttpCall<Result<FormSubmitTipVo>> submitPdfView(@Field("housedelCode") String housedelCode);

    /**
     * 在线签，提交委托发起人信息
     * @param housedelCode 工单code
     * @param licenceUser 代理人信息
     */
    @FormUrlEncoded
    @POST("alliancehouse/form/credential/submitLicence")
    HttpCall<Result<FormPreviewVo>> submitLicence(@Field("housedelCode") String housedelCode,
                                                  @Field("licenceUser") String licenceUser);

    /**
     * 在线签分享信息
     */
    @GET("alliancehouse/form/credential/share")
    HttpCall<Result<FromShareVo>> getFromShareInfo(@Query("housedelCode") String housedelCode);

    /**
     * 提交纸质签下载
     */
    @FormUrlEncoded
    @POST("alliancehouse/form/credential/offlineprint")
    HttpCall<Result<FormSubmitTipVo>> submitPrintPdf(@Field("housedelCode") String housedelCode);

}
