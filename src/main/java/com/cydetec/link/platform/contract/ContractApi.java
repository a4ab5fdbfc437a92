/*
 * Declares the contract, finance, secondhand broadcast and attachment endpoints as a Retrofit
 * service interface. Paths are relative to the base URL of whatever Retrofit instance creates the
 * service. Every method except getAccessory returns an HttpCall; getAccessory returns an rx
 * Observable, so that request starts only when it is subscribed. GET methods take @Query or
 * @QueryMap parameters, form POSTs take @Field or @FieldMap values, and the upload methods send
 * multipart bodies.
 */
package com.cydetec.link.platform.contract;

import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.model.login.ConfigVo;
import com.cydetec.alliance.common.template.TemplateInputVo;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.link.platform.contract.model.AccessoryDelVo;
import com.cydetec.link.platform.contract.model.AccessoryDetailVo;
import com.cydetec.link.platform.contract.model.AccessoryItemVo;
import com.cydetec.link.platform.contract.model.AuditContractVo;
import com.cydetec.link.platform.contract.model.SecondhandAuditVo;
import com.cydetec.link.platform.contract.model.AuditStatusVo;
import com.cydetec.link.platform.contract.model.CollectRefundItem;
import com.cydetec.link.platform.contract.model.ContractDetailVo;
import com.cydetec.link.platform.contract.model.ContractVo;
import com.cydetec.link.platform.contract.model.DelegateVo;
import com.cydetec.link.platform.contract.model.PaidUpImgVo;
import com.cydetec.link.platform.contract.model.PaidUpImgsVo;
import com.cydetec.link.platform.contract.model.PaidUpVo;
import com.cydetec.link.platform.contract.model.PayCodeVo;
import com.cydetec.link.platform.contract.model.PayWayVo;
import com.cydetec.link.platform.contract.model.ReceiptVo;
import com.cydetec.link.platform.contract.model.RefundListVo;
import com.cydetec.link.platform.contract.model.RefundRequestItem;
import com.cydetec.link.platform.contract.model.RefundVo;
import com.cydetec.link.platform.contract.model.SaleReportDetail;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface ContractApi {

    /**
     * Passed as the tab query value of getAuditContractList to request the finished audits.
     */
    String TYPE_AUDIT_FINISH = "finish";  //终审完成
    /**
     * Passed as the tab query value of getAuditContractList to request the audits still waiting.
     */
    String TYPE_AUDIT_WAIT = "wait";      //待终审

    /**
     * 合同配置项
     */
    @GET("contract/config.json")
    HttpCall<Result<ListVo<ConfigVo>>> getContractCondition();

    /**
     * 合同库
     */
    @GET("contract/search.json")
    HttpCall<Result<ListVo<ContractVo>>> getContractList(
            @QueryMap Map<String, String> params,
            @Query("keyword") String keyword,
            @Query("offset") int offset,
            @Query("limit") int limit
    );

    /**
     * 新版合同 待审批 已审批 列表
     *
     * @param tab     状态 对应TYPE_AUDIT_WAIT，TYPE_AUDIT_FINISH
     * @param params  公共参数
     * @param keyword 搜索词
     * @param offset  分页参数偏移量
     * @param limit   分页参数每页数量
     */
    @GET("contract/audit/search.json")
    HttpCall<Result<ListVo<AuditContractVo>>> getAuditContractList(
            @Query("tab") String tab,
            @QueryMap Map<String, String> params,
            @Query("keyword") String keyword,
            @Query("offset") int offset,
            @Query("limit") int limit
    );


    /***
     * 合同详情
     * @param contractId  合同Id 必传
     */
    @GET("contract/detail.json")
    HttpCall<Result<ContractDetailVo>> getContractDetail(
            @Query("contractId") String contractId
    );

    /***
     * 获得主合同模版
     * @param contractId   主合同Id 必传
     */
    @GET("contract/subject/detail.json")
    HttpCall<Result<TemplateInputVo>> getMainContractDetail(
            @Query("contractId") String contractId
    );

    /**
     * 添加收款
     */
    @FormUrlEncoded
    @POST("finance/collect/create.json")
    HttpCall<Result<PayCodeVo>> receiptEntry(
            @FieldMap Map<String, String> params
    );

    /**
     * 添加退款
     */
    @FormUrlEncoded
    @POST("finance/refund/create.json")
    HttpCall<Result> refundEntry(
            @FieldMap Map<String, String> params
    );


    /**
     * 收款记录
     */
    @GET("finance/collect/detail.json")
    HttpCall<Result<ReceiptVo<PayWayVo>>> getReceiptDeatil(
            @Query("contractId") String contractId
    );

    /**
     * 退款记录
     */
    @GET("finance/refund/detail.json")
    HttpCall<Result<RefundVo<RefundListVo>>> getRefundDeail(
            @Query("contractId") String contractId
    );

    /**
     * 代理信息
     */
    @Deprecated
    @GET("secondhand/customer/common/delegate.json")
    HttpCall<Result<ListVo<DelegateVo>>> getDelegateAll(

    );

    /**
     * 收退款列表
     */
    @GET("finance/paidup/search.json")
    HttpCall<Result<ListVo<CollectRefundItem>>> getCollectRefundList(
            @Query("contractId") String contractId
    );

    /**
     * 代办信息
     */
    @GET("secondhand/broadcast/detail.json")
    HttpCall<Result<SaleReportDetail>> getSaleDetail(
            @Query("contractId") String contractId
    );

    /**
     * 同步到代办广播
     */
    @POST("secondhand/broadcast/update.json")
    @FormUrlEncoded
    HttpCall<Result> postSaleInfo(
            @FieldMap Map<String, String> params
    );

    /**
     * 获取合同对应的附件信息
     */
    @GET("contract/accessory/all.json")
    Observable<Result<AccessoryDetailVo>> getAccessory(@Query("contractId") String contractId);

    /**
     * 删除附件
     *
     * @param contractId  合同Id
     * @param accessoryId 附件Id
     */
    @FormUrlEncoded
    @POST("contract/accessory/delete.json")
    HttpCall<Result<AccessoryDelVo>> delAccessory(@Field("contractId") String contractId,
                                                  @Field("accessoryId") String accessoryId);

    /**
     * 上传附件
     *
     * @param progressListenerTag 进度监听标记
     */
    @Multipart
    @POST("contract/accessory/upload.json")
    HttpCall<Result<AccessoryItemVo>> uploadAccessory(@Query("progress-listener-tag") String progressListenerTag,
                                                      @Part MultipartBody.Part part,
                                                      @Part MultipartBody.Part fileLength);

    /**
     * 提交审核
     */
    @FormUrlEncoded
    @POST("hetong/api/contract/rent/attachmentAudit/create.json")
    HttpCall<Result<AuditStatusVo>> commitAudit(@Field("contractId") String contractId,
                                                @Field("userId") String userId);

    /**
     * 撤销审核
     */
    @FormUrlEncoded
    @POST("hetong/api/contract/rent/attachmentAudit/remove.json")
    HttpCall<Result<AuditStatusVo>> revokeAudit(@Field("contractId") String contractId,
                                                @Field("userId") String userId);


    /**
     * Fetches the paid-up entries recorded against one contract. Each entry's id is what
     * getPaidVoImg and uploadPaidUpImg take as paidUpId.
     */
    @GET("contract/paidup.json")
    HttpCall<Result<ListVo<PaidUpVo>>> getContractReceivesRefundMoneyList(
            @Query("contractId") String contractId
    );

    /**
     * Lists the image files attached to one paid-up entry. The file ids it returns are what
     * deletePaidUpImg expects.
     */
    @GET("contract/paidup-file/all.json")
    HttpCall<Result<PaidUpImgsVo>> getPaidVoImg(
            @Query("paidUpId") String paidUpId
    );

    /**
     * Form POST that sends only the fileId field. The result carries no typed payload, so callers
     * can check only the generic Result.
     */
    @FormUrlEncoded
    @POST("contract/paidup-file/delete.json")
    HttpCall<Result> deletePaidUpImg(
            @Field("fileId") String fileId
    );

    @Multipart
    @POST("contract/paidup-file/upload.json")
    HttpCall<Result<PaidUpImgVo>> uploadPaidUpImg(
            @Part(value = "paidUpId") RequestBody paidUpId,
            @Part MultipartBody.Part fileBody);

    /***
     * 退款申请 列表
     */
    @GET("finance/refund/search.json")
    HttpCall<Result<ListVo<RefundRequestItem>>> getRefundRequestList(
            @Query("contractId") String contractId
    );

    /**
     * 二手审核签约 menu: the second-level menus with their filters.
     */
    @GET("contract/secondhand/audit/config.json")
    HttpCall<Result<ListVo<ConfigVo>>> getSecondhandAuditConfig();

    /**
     * 二手审核签约 list of one second-level menu, by contract number, audit time range and status
     * (empty: any).
     */
    @GET("contract/secondhand/audit/search.json")
    HttpCall<Result<ListVo<SecondhandAuditVo>>> getSecondhandAuditList(@Query("contractNo") String contractNo,
                                                                       @Query("menuCode") String menuCode,
                                                                       @Query("auditTime") String auditTime,
                                                                       @Query("auditStatus") String auditStatus,
                                                                       @Query("offset") int offset,
                                                                       @Query("limit") int limit);
}
