/*
 * Builds one Retrofit instance in the static initializer from a named configuration with a fixed
 * base URL, and creates API interfaces from it, so every service made here shares that instance.
 */
package com.cydetec.common.browser.service;

import com.cydetec.httpservice.RetrofitClient;
import com.cydetec.httpservice.config.SpecialRetrofitConfig;

import retrofit2.Retrofit;

/**
 * 网络请求的封装
 */
public class WebServiceGenerator {

    private static Retrofit mRetrofit;

    static {
        SpecialRetrofitConfig config = new SpecialRetrofitConfig();
        config.baseUrl("http://mock.service.example");
        mRetrofit = RetrofitClient.createRetrofit("base_net_webvie_service_retrofit", config);
    }

    public static <S> S createService(Class<S> serviceClass) {
        return mRetrofit.create(serviceClass);
    }
}
