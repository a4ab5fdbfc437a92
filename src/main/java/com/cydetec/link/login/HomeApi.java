/*
 * Declares the Retrofit endpoints for home-screen setup: configuration, account and index
 * settings, the open-screen ad list, box read marks and a token request. Each method returns an
 * HttpCall, and a caller gets an instance of the interface from a service generator before
 * enqueuing the call.
 */
package com.cydetec.link.login;

import com.cydetec.alliance.common.model.AdvertisementVo;
import com.cydetec.alliance.common.model.IndexConfigVo;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.model.MainpageConfigVo;
import com.cydetec.alliance.common.model.login.ConfigInfoV2;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.link.login.model.OfficialAccountConfigVo;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface HomeApi {

    @GET("common/index/configv2.json")
    HttpCall<Result<ConfigInfoV2>> getConfigInfo();

    @GET("im/account/config.json")
    HttpCall<Result<OfficialAccountConfigVo>> getAccountConfig();

    @GET
    HttpCall<ResponseBody> getTemplateZip(@Url String url);


    /**
     * The ids string goes out as a query parameter even though this is a POST.
     */
    @POST("common/boxes/read.json")
    HttpCall<Result> newBoxClick(@Query("ids") String ids);

    @GET("broadcast/app/open-screen/search")
    HttpCall<Result<ListVo<AdvertisementVo>>> requestOpenAd();

    @GET("saasframework/api/index/resource/search.json")
    HttpCall<Result<MainpageConfigVo>> getMainPageResourceConfig();

    @GET("saasframework/api/index/config/search.json")
    HttpCall<Result<IndexConfigVo>> getIndexConfigInfo(@Query("sign") String sign);

    @GET("saas/token/apply.json")
    HttpCall<Result> applySaasToken();
}
