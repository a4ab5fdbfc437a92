package com.cydetec.lib.network.service;

import com.cydetec.httpservice.HttpService;
import com.cydetec.httpservice.adapter.callAdapter.HttpCallAdapterFactory;
import com.cydetec.httpservice.adapter.rxadapter.RxJavaCallAdapterFactory;
import com.cydetec.httpservice.converter.GsonConverterFactory;
import com.cydetec.httpservice.interceptor.HeaderInterceptor;
import com.cydetec.httpservice.interceptor.HttpLoggingInterceptor;
import com.cydetec.lib.network.progress.ProgressInterceptor;
import com.cydetec.lib.network.progress.ProgressListener;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * Creates the Retrofit services of the backend. Every service talks to the base URL of the
 * setting ({@link HttpService#getBaseUrl()}), read again whenever it has changed.
 */
public class ServiceGenerator {
    private static final int TIMEOUT_CONNECT = 10;
    private static final int TIMEOUT_READ = 20;
    private static final int TIMEOUT_WRITE = 10;
    private static final int TIMEOUT_PROGRESS = 45;

    /**
     * The common headers of the backend's requests. No caller of this build supplies any, so none
     * are added.
     */
    private static final HeaderInterceptor sHeaderInterceptor = new HeaderInterceptor() {
        @Override
        public HashMap<String, String> headers() {
            return new HashMap<>();
        }
    };

    private static final OkHttpClient sClient = new OkHttpClient.Builder()
            .connectTimeout(TIMEOUT_CONNECT, TimeUnit.SECONDS)
            .readTimeout(TIMEOUT_READ, TimeUnit.SECONDS)
            .writeTimeout(TIMEOUT_WRITE, TimeUnit.SECONDS)
            .addInterceptor(sHeaderInterceptor)
            .addInterceptor(HttpLoggingInterceptor.createLoggingInterceptor()
                    .setLevel(HttpLoggingInterceptor.Level.BODY))
            .build();

    private static Retrofit sRetrofit;

    private ServiceGenerator() {
    }

    public static <S> S createService(Class<S> serviceClass) {
        return retrofit().create(serviceClass);
    }

    /**
     * A service for long transfers: longer timeouts, one request at a time, and the given
     * interceptor (may be null) as a network interceptor of its own client.
     */
    public static <S> S createProgressService(Class<S> serviceClass, Interceptor interceptor) {
        Dispatcher dispatcher = new Dispatcher();
        dispatcher.setMaxRequests(1);
        OkHttpClient.Builder builder = sClient.newBuilder()
                .connectTimeout(TIMEOUT_PROGRESS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_PROGRESS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_PROGRESS, TimeUnit.SECONDS)
                .dispatcher(dispatcher);
        if (interceptor != null) {
            builder.addNetworkInterceptor(interceptor);
        }
        return retrofit().newBuilder().client(builder.build()).build().create(serviceClass);
    }

    /**
     * A progress service whose uploads report to listener, by the tag that each request names.
     */
    public static <S> S createUpProgressService(Class<S> serviceClass, ProgressListener listener) {
        return createProgressService(serviceClass, new ProgressInterceptor(listener));
    }

    public static HeaderInterceptor getHeaderInterceptor() {
        return sHeaderInterceptor;
    }

    private static synchronized Retrofit retrofit() {
        HttpUrl baseUrl = HttpUrl.get(HttpService.getBaseUrl());
        if (sRetrofit == null || !sRetrofit.baseUrl().equals(baseUrl)) {
            sRetrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(sClient)
                    .callbackExecutor(HttpService.MAIN_THREAD)
                    .addCallAdapterFactory(HttpCallAdapterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return sRetrofit;
    }
}
