/*
 * Builds Retrofit service proxies for the live API on a shared OkHttp setup. init must run first:
 * it picks the debug or release host and gives the shared client builder its timeouts, the header
 * and logging interceptors, and a dispatcher on ParallelExecutorFactory's pool. It also prepares a
 * Retrofit builder that has no base URL yet. createService works from one cached Retrofit, while
 * createProgressService builds a separate client with 45 second timeouts and a request limit.
 * changeHost only sets the host that later service creations read.
 */
package com.ke.live.network.service;

import android.text.TextUtils;

import com.ke.live.controller.network.ILiveNetProtocolData;
import com.cydetec.httpservice.HttpService;
import com.cydetec.httpservice.adapter.callAdapter.HttpCallAdapterFactory;
import com.cydetec.httpservice.adapter.rxadapter.RxJavaCallAdapterFactory;
import com.cydetec.httpservice.converter.GsonConverterFactory;
import com.cydetec.httpservice.interceptor.HeaderInterceptor;
import com.cydetec.httpservice.interceptor.HttpLoggingInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class LiveServiceGenerator {

    private static final int TIMEOUT_CONNECT = 10; //秒
    private static final int TIMEOUT_READ = 20; //秒
    private static final int TIMEOUT_WRITE = 10;  //秒
    /**
     * Shared base for every client. init adds to it, and createProgressService copies it before
     * changing anything.
     */
    private static OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
    /**
     * Null until init runs, so calling createService before init fails on it.
     */
    private static Retrofit.Builder linkRetrofitBuilder;
    private static Retrofit linkRetrofit;
    private static boolean isDebug;

    private static String HOST_RELEASE = "https://live-api.example";
    private static String HOST_DEBUG = "http://test-live-api.example";
    private static String HOST = HOST_RELEASE;

    private static ILiveNetProtocolData mNetProtocolData;

    /**
     * mNetProtocolData is assigned before the null check, so a failed call leaves it null and
     * getHeaderInterceptor then returns null.
     */
    public static void init(ILiveNetProtocolData protocolData, boolean isDebugMode) {
        mNetProtocolData = protocolData;
        if (protocolData == null) {
            throw new IllegalStateException("have no protocol data");
        }
        isDebug = isDebugMode;
        HOST = isDebugMode ? HOST_DEBUG : HOST_RELEASE;
        HttpService.loggable(isDebug);
        httpClientBuilder.connectTimeout(TIMEOUT_CONNECT, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_READ, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_WRITE, TimeUnit.SECONDS)
                .addInterceptor(protocolData.getHeaders())
                .addInterceptor(HttpLoggingInterceptor.createLoggingInterceptor()
                        .setLevel(HttpLoggingInterceptor.Level.BODY))
                .dispatcher(new Dispatcher(ParallelExecutorFactory.parallelExecutor));
        // No base URL is set here: createService and createProgressService set it on each build
        // from the current host.
        linkRetrofitBuilder = new Retrofit.Builder()
                .addCallAdapterFactory(HttpCallAdapterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClientBuilder.build());
    }

    /**
     * Falls back to the default host when the input is empty, when debug mode is on, or when the
     * input equals the current host. So in release mode, calling it twice with the same custom
     * host sets that host the first time and resets HOST to HOST_RELEASE the second time.
     */
    public static void changeHost(String host) {
        if (TextUtils.isEmpty(host) || TextUtils.equals(HOST, host) || isDebug) {
            HOST = isDebug ? HOST_DEBUG : HOST_RELEASE;
        } else {
            HOST = host;
        }
    }

    public static <S> S createService(Class<S> serviceClass) {
        // The host named here is served by the machine of the base-URL setting.
        String baseUrl = HttpService.localize(HOST);
        // Rebuilds Retrofit only when the base URL has changed since the last build, e.g. after
        // changeHost or a new setting, so services made earlier keep their old base URL.
        if (linkRetrofit == null || !linkRetrofit.baseUrl().equals(HttpUrl.parse(baseUrl))) {
            linkRetrofit = linkRetrofitBuilder
                    .baseUrl(baseUrl)
                    .build();
        }
        return linkRetrofit.create(serviceClass);
    }

    public static <S> S createProgressService(Class<S> serviceClass, Interceptor interceptor) {
        // A limit of one makes this client send its requests one at a time.
        return createProgressService(serviceClass, interceptor, 1);
    }

    public static <S> S createProgressService(Class<S> serviceClass, Interceptor interceptor, int maxRequests) {
        // A dispatcher of its own on the shared pool, so the maxRequests limit counts only this
        // client's calls.
        final Dispatcher dispatcher = new Dispatcher(ParallelExecutorFactory.parallelExecutor);
        dispatcher.setMaxRequests(maxRequests);
        // These setters work on a copy of the shared httpClientBuilder, so the 45 second timeouts
        // and this dispatcher stay on this client only.
        OkHttpClient.Builder builder = httpClientBuilder.build().newBuilder()
                .connectTimeout(45, TimeUnit.SECONDS)
                .readTimeout(45, TimeUnit.SECONDS)
                .writeTimeout(45, TimeUnit.SECONDS)
                .dispatcher(dispatcher);
        // Added as a network interceptor, so it runs after the application interceptors this
        // client inherits from init.
        if (interceptor != null) {
            builder.addNetworkInterceptor(interceptor);
        }
        // Uses its own Retrofit builder, so a later rebuild in createService keeps the client from
        // init.
        Retrofit retrofit = new Retrofit.Builder()
                .addCallAdapterFactory(HttpCallAdapterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(builder.build())
                .baseUrl(HttpService.localize(HOST))
                .build();
        return retrofit.create(serviceClass);
    }

    /**
     * Null before init; otherwise it asks the protocol data for its headers again on every call.
     */
    public static HeaderInterceptor getHeaderInterceptor() {
        return mNetProtocolData != null ? mNetProtocolData.getHeaders() : null;
    }
}
