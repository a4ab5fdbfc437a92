/*
 * Requests the banner list for a search string and reports the outcome to a
 * HouseSourceAsyncCallback. On good data the callback gets result.data. Otherwise an error text is
 * built, uploaded through CustomerErrorUtil and passed to onFailed.
 */
package com.cydetec.link.house.list.model;

import android.content.Context;

import com.cydetec.alliance.common.util.CustomerErrorUtil;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.list.callback.HouseSourceAsyncCallback;
import com.cydetec.link.house.list.model.bean.HouseSourceBannerListVo;

import retrofit2.Response;

/**
 * 获取banner 配置接口
 */
public class HouseSourceBannerModel {
    /**
     * One shared service instance, created when the class loads.
     */
    private static HouseSourceApi houseSourceApi = ServiceGenerator.createService(HouseSourceApi.class);

    public static void getHouseBannerList(Context context, String search, final HouseSourceAsyncCallback<HouseSourceBannerListVo> asCall) {
        houseSourceApi.getHouseBannerList(search).enqueue(new LinkCallbackAdapter<Result<HouseSourceBannerListVo>>(context) {
            @Override
            public void onResponse(Result<HouseSourceBannerListVo> result, Response<?> raw, Throwable throwable) {
                super.onResponse(result, raw, throwable);
                // super.onResponse runs before dataCorrect is read.
                if (dataCorrect) {
                    asCall.onSuccess(result.data);
                } else {
                    // The message grows from whatever is present. For example, errno 500, error
                    // "busy", no throwable and HTTP code 200 give "getHouseBannerList response
                    // error 500 busy; code= 200".
                    String msg;
                    if (result != null) {
                        msg = "getHouseBannerList response error " + result.errno + " " + result.error;
                    } else {
                        msg = "getHouseBannerList response error";
                    }
                    if (throwable != null) {
                        msg += "; throwable = " + throwable.toString();
                    }

                    if (raw != null) {
                        msg += "; code= " + raw.code();
                    }
                    CustomerErrorUtil.simpleUpload("getHouseBannerList",
                            "AlliancePlugin/m_house/getHouseBannerList", msg, throwable);
                    // With no result body, the error code passed on is 0.
                    if (result != null) {
                        asCall.onFailed(msg, result.errno);
                    } else {
                        asCall.onFailed(msg, 0);
                    }
                }
            }
        });
    }
}
