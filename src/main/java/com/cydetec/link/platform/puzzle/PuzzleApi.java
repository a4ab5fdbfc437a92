/*
 * Retrofit declarations for two endpoints, each returning an HttpCall that wraps a Result. The
 * first is a form-encoded POST that asks the server for a mini-program QR code for a given
 * business-line type, page path and parameter string. The second is a GET that fetches the current
 * user's store detail.
 */
package com.cydetec.link.platform.puzzle;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.link.platform.puzzle.model.PuzzleQRcodeVo;
import com.cydetec.link.platform.puzzle.model.UserStoreVo;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface PuzzleApi {
    /**
     * 获取Url
     *
     * @param xcxType 小程序业务线参数
     * @param path    小程序路径
     * @param params  小程序参数
     */
    @FormUrlEncoded
    @POST("condense/miniprogram/createqrcodeurlsync")
    HttpCall<Result<PuzzleQRcodeVo>> getCreateQRcodeUrl(@Field("xcx_type") int xcxType,
                                                        @Field("page") String path,
                                                        @Field("params") String params);

    /**
     * Sends no query or form fields of its own.
     */
    @GET("user/store/detail.json")
    HttpCall<Result<UserStoreVo>> getStoreDetail();
}
