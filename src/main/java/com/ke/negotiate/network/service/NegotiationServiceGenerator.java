package com.ke.negotiate.network.service;

import com.ke.negotiate.NegotiationInitializer;
import com.cydetec.httpservice.HttpService;
import com.cydetec.httpservice.adapter.callAdapter.HttpCallAdapterFactory;
import com.cydetec.httpservice.converter.GsonConverterFactory;
import com.cydetec.httpservice.interceptor.HttpLoggingInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * Services of the negotiation room API (entering a room, its token, invitations). The host of the
 * debug or release service is served by the machine of the base-URL setting.
 */
public class NegotiationServiceGenerator {
    private static final int TIMEOUT_CONNECT = 10; //秒
    private static final int TIMEOUT_READ = 20; //秒
    private static final int TIMEOUT_WRITE = 10; //秒

    private static final String HOST_RELEASE = "https://negotiation-api.example";
    private static final String HOST_DEBUG = "http://test-negotiation-api.example";

    private static final OkHttpClient sClient = new OkHttpClient.Builder()
            .connectTimeout(TIMEOUT_CONNECT, TimeUnit.SECONDS)
            .readTimeout(TIMEOUT_READ, TimeUnit.SECONDS)
            .writeTimeout(TIMEOUT_WRITE, TimeUnit.SECONDS)
            .addInterceptor(HttpLoggingInterceptor.createLoggingInterceptor()
                    .setLevel(HttpLoggingInterceptor.Level.BODY))
            .build();

    private static Retrofit sRetrofit;

    private NegotiationServiceGenerator() {
    }

    public static <S> S createService(Class<S> serviceClass) {
        return retrofit().create(serviceClass);
    }

    /**
     * Rebuilt when the base URL changes (debug flag or setting).
     */
    private static synchronized Retrofit retrofit() {
        HttpUrl baseUrl = HttpUrl.get(HttpService.localize(NegotiationInitializer.mIsDebug ? HOST_DEBUG : HOST_RELEASE));
        if (sRetrofit == null || !sRetrofit.baseUrl().equals(baseUrl)) {
            sRetrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(sClient)
                    .addCallAdapterFactory(HttpCallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return sRetrofit;
    }
}
