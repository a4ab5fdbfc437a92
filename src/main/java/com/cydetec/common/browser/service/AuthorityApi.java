/*
 * Retrofit service with no fixed endpoint: each method takes the full target URL through @Url, so
 * one instance reaches any host a page names, and each returns a Call of a Gson JsonObject.
 */
package com.cydetec.common.browser.service;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Requests that a page has the app make for it (BKBridgeV3.requestData) and its file uploads; the
 * page gives the full URL and headers.
 */
public interface AuthorityApi {

    /**
     * Params are sent form-encoded, as key=value fields of the body.
     */
    @FormUrlEncoded
    @POST
    Call<JsonObject> sendPostRequestBody(@Url String url, @HeaderMap Map<String, String> headers,
                                         @FieldMap Map<String, String> params);

    /**
     * The body goes out as given, so its content type comes from the RequestBody.
     */
    @POST
    Call<JsonObject> sendPostRequestBodyV2(@Url String url, @HeaderMap Map<String, String> headers,
                                           @Body RequestBody body);

    /**
     * Params become the query string.
     */
    @GET
    Call<JsonObject> sendGetRequest(@Url String url, @QueryMap Map<String, String> params,
                                    @HeaderMap Map<String, String> headers);

    /**
     * Multipart post: the file part, then each extra part.
     */
    @Multipart
    @POST
    Call<JsonObject> uploadFile(@Url String url, @HeaderMap Map<String, String> headers,
                                @Part MultipartBody.Part file, @Part List<MultipartBody.Part> extraParts);
}
