/*
 * Retrofit declarations for credential OCR and for saving house papers and contracts, each
 * returning an HttpCall of a Result. The OCR calls all take a house code and a credential type.
 * The session id from createOCRSession is then passed to the scan, result and delete calls. Paths
 * that start with a slash resolve from the host root, while the two ".json" paths resolve relative
 * to the base URL's path.
 */
package com.cydetec.alliance.common.template;

import com.cydetec.alliance.common.model.house.HouseOCRSession;
import com.cydetec.alliance.common.model.house.OCRExampleVo;
import com.cydetec.alliance.common.model.house.OCRResultVo;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface TemplateApi {

    /**
     * There is no fixed path, so the caller passes the full URL, and each map entry is added as a
     * query parameter.
     */
    @GET
    HttpCall<Result<TemplateInputItemVo.SelectVo>> getHousePapersSelect(@Url String url, @QueryMap Map<String, String> params);

    @GET("/alliancehouse/api/app/credential/ocr/session")
    HttpCall<Result<HouseOCRSession>> createOCRSession(@Query("housedelCode") String house_code, @Query("credentialType") String classify);

    /**
     * The image travels as a string form field alongside the session id.
     */
    @FormUrlEncoded
    @POST("/alliancehouse/api/app/credential/ocr/scan")
    HttpCall<Result> postImageOCR(@Field("housedelCode") String house_code, @Field("credentialType") String classify, @Field("ocrSessionId") String session_id, @Field("img") String bitmap);

    @GET("/alliancehouse/api/app/credential/ocr/result")
    HttpCall<Result<OCRResultVo>> getOCRResult(@Query("housedelCode") String house_code, @Query("credentialType") String classify, @Query("ocrSessionId") String session_id);

    @FormUrlEncoded
    @POST("/alliancehouse/api/app/credential/ocr/delete")
    HttpCall<Result> delOCRPic(@Field("housedelCode") String house_code, @Field("credentialType") String classify, @Field("ocrSessionId") String session_id, @Field("img") String img_ids);

    @GET("/alliancehouse/api/app/credential/ocr/example")
    HttpCall<Result<OCRExampleVo>> getOCRExample(@Query("credentialType") String classify);

    @FormUrlEncoded
    @POST("secondhand/house/papers/create.json")
    HttpCall<Result> saveHousePapers(@Field("formData") String formData, @Field("houseCode") String houseCode, @Field("type") String type, @Field("id") String id, @Field("version") String version);

    /**
     * Each customer map entry is sent as its own form field next to formData.
     */
    @FormUrlEncoded
    @POST("contract/subject/create.json")
    HttpCall<Result> uploadMainContract(@Field("formData") String formData, @FieldMap Map<String, String> customer);

}
