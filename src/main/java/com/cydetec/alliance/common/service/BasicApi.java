/*
 * Declares the Retrofit endpoints for the module's shared HTTP calls: agent location reports,
 * house key scan info with borrow and return, smart lock name lookup, knowledge detail lists, and
 * file upload and download. Each method returns an HttpCall, the call type built by the registered
 * call adapter. Most responses are wrapped in the server's Result envelope, raw uploads return
 * HttpCall<Void>, and the download hands back the raw ResponseBody. Relative paths resolve against
 * the base URL the Retrofit instance was built with, while @Url methods take their target at call
 * time.
 */
package com.cydetec.alliance.common.service;

import com.cydetec.alliance.common.fileupload.FileUploadEntity;
import com.cydetec.alliance.common.model.KnowledgeDetail;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.model.UploadResultVo;
import com.cydetec.alliance.common.model.house.HouseOcrBean;
import com.cydetec.alliance.common.model.platform.HouseScanKeyInfoVo;
import com.cydetec.alliance.common.model.platform.SmartLockQueryBean;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface BasicApi {
    /**
     * Reports where the agent is (the fields of an AppLoginRequest with its location).
     */
    @FormUrlEncoded
    @POST("app/agent/location/report")
    HttpCall<Result> logGPS(@FieldMap Map<String, String> params);

    @GET
    HttpCall<Result> requestUrl(@Url String url);
    //额外锁操作
    @GET("secondhand/house/key/richscan.json")
    HttpCall<Result<HouseScanKeyInfoVo>> getHouseScanKeyInfo(@Query("houseId") String houseId);

    /**
     * Borrow and return both send a single form field, houseId, and only the Result envelope comes
     * back.
     */
    @FormUrlEncoded
    @POST("secondhand/house/key/borrow.json")
    HttpCall<Result> borrowHouseKey(@Field("houseId") String houseId);

    @FormUrlEncoded
    @POST("secondhand/house/key/return.json")
    HttpCall<Result> returnHouseKey(@Field("houseId") String houseId);

    @GET("tiesuo/lock/name/query")
    HttpCall<Result<SmartLockQueryBean>> getSmartLockNameQuery(@Query("snCode") String snCode);

    /**
     * Each map entry becomes one query parameter, and Retrofit rejects a null key or value with an
     * exception when the call is built.
     */
    @GET("sinan/fe/an/knowledge/knowledgeApiServiceImpl/getDetails")
    HttpCall<Result<ListVo<KnowledgeDetail>>> getKnowledgeList(@QueryMap Map<String, String> options);

    /**
     * encoded = true keeps slashes in the substituted path, so "a/b/list" becomes three path
     * segments instead of being percent-encoded into one.
     */
    @GET("{businessUrl}")
    HttpCall<Result<ListVo<FileUploadEntity>>> getPreUploadEntitys(
            @Path(value = "businessUrl", encoded = true) String path,
            @Query("fileSuffix") String fileSuffix,
            @Query("fileName") String fileName,
            @Query("contentType") String contentType);

    /**
     * The body is sent as given, with its content type taken from the RequestBody, and any
     * response body is dropped because the call type is Void.
     */
    @POST
    HttpCall<Void> uploadFile(@Url String url, @Body RequestBody body);


    @POST
    HttpCall<Void> uploadFileWithHeader(@Url String url, @Body RequestBody body,
            @Header("Content-Type") String headValue);

    @GET
    @Streaming
    HttpCall<ResponseBody> downloadFile(@Url String url);

    /**
     * Multipart overload of uploadFile: the file part goes first and every part in partList
     * follows it in list order.
     */
    @Multipart
    @POST
    HttpCall<Result<UploadResultVo>> uploadFile(@Url String url,
            @Part MultipartBody.Part file,
            @Part List<MultipartBody.Part> partList);

    /**
     * 扫图识房: recognises the house in a photo; the parts are the request id, the image and the
     * channel's app key.
     */
    @Multipart
    @POST("house/scan/recognize")
    HttpCall<Result<HouseOcrBean>> getScanHouse(@Part MultipartBody.Part requestId,
            @Part MultipartBody.Part img,
            @Part MultipartBody.Part appKey);
}
