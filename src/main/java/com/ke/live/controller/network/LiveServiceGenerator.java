/*
 * Builds Retrofit service proxies for the live API on one shared OkHttp setup. init must run
 * first: it picks the debug or release host, sets timeouts, the header and body-logging
 * interceptors and a dispatcher on the shared parallel executor, and creates the Retrofit builder.
 * createService reuses one cached Retrofit as long as the base URL stays the same.
 * createProgressService builds a separate client each time, with longer timeouts and a limit on
 * concurrent requests.
 */
package com.ke.live.controller.network;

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

    private static final int TIMEOUT_CONNECT = 10;
    private static final int TIMEOUT_READ = 20;
    private static final int TIMEOUT_WRITE = 10;
    /**
     * Shared builder; createProgressService copies the client built from it, so it inherits
     * everything init added here.
     */
    private static OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
    private static Retrofit.Builder linkRetrofitBuilder;
    private static Retrofit linkRetrofit;

    private static String HOST_RELEASE = "https://live-api.example";
    private static String HOST_DEBUG = "http://test-live-api.example";
    /**
     * Holds the release host until init chooses otherwise.
     */
    private static String HOST ;
    private static ILiveNetProtocolData mNetProtocolData;
    static {
        HOST = HOST_RELEASE;
    }

    /**
     * A null netProtocolData throws after it is stored, before HOST or the builders change.
     */
    public static void init(ILiveNetProtocolData netProtocolData, boolean isDebug) {
        mNetProtocolData = netProtocolData;
        if(mNetProtocolData == null) {
            throw new IllegalStateException("have no protocol data");
        }
        HOST = isDebug ? HOST_DEBUG : HOST_RELEASE;
        HttpService.loggable(isDebug);
        // These interceptors run on every request of both client kinds;
        // LiveServiceGeneratorManager guards its call so that this setup runs once.
        httpClientBuilder.connectTimeout(TIMEOUT_CONNECT, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_READ, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_WRITE, TimeUnit.SECONDS)
                .addInterceptor(mNetProtocolData.getHeaders())
                .addInterceptor(HttpLoggingInterceptor.createLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY))
                .dispatcher(new Dispatcher(ParallelExecutorFactory.parallelExecutor));
        // Both call adapters are registered, so service methods may return the library's HttpCall
        // or Rx types; Gson converts the bodies.
        linkRetrofitBuilder = new Retrofit.Builder()
                .addCallAdapterFactory(HttpCallAdapterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClientBuilder.build());
    }

    //create generator service
    public static <S> S createService(Class<S> serviceClass) {
        // Throws NullPointerException if init has not run, because linkRetrofitBuilder is still
        // null when no Retrofit is cached.
        Retrofit host = linkRetrofit;
        // The host named here is served by the machine of the base-URL setting.
        String baseUrl = HttpService.localize(HOST);
        // Rebuilds the cached Retrofit only when the base URL has changed since the last build, for
        // example after init switches to debug or the setting changes.
        if (host == null || !host.baseUrl().equals(HttpUrl.parse(baseUrl))) {
            // The builder keeps its earlier settings, so only the base URL differs from the
            // previous build.
            linkRetrofit = linkRetrofitBuilder.baseUrl(baseUrl).build();
        }
        // Retrofit makes a new proxy on each call; only the Retrofit instance is cached.
        return linkRetrofit.create(serviceClass);
    }

    /**
     * customer generator service
     *
     * @param serviceClass
     * @param customInterceptor
     * @param <S>
     * @return
     */
    public static <S> S createProgressService(Class<S> serviceClass, Interceptor customInterceptor) {
        // Defaults to one request at a time on this client.
        return createProgressService(serviceClass, customInterceptor, 1);
    }

    /**
     * customer generator service
     *
     * @param serviceClass
     * @param customInterceptor
     * @param maxRequest
     * @param <S>
     * @return
     */
    public static <S> S createProgressService(Class<S> serviceClass, Interceptor customInterceptor, int maxRequest) {
        // A new dispatcher on the same thread pool; setMaxRequests caps concurrent requests for
        // this client only, and OkHttp rejects values below 1.
        Dispatcher dispatcher = new Dispatcher(ParallelExecutorFactory.parallelExecutor);
        dispatcher.setMaxRequests(maxRequest);
        // This works on a copy of the shared builder, so the 45 s timeouts and this dispatcher
        // stay on this client only.
        OkHttpClient.Builder builder = httpClientBuilder.build().newBuilder()
                .connectTimeout(45, TimeUnit.SECONDS)
                .readTimeout(45, TimeUnit.SECONDS)
                .writeTimeout(45, TimeUnit.SECONDS)
                .dispatcher(dispatcher);
        // Added as a network interceptor, so it sees each request after the application
        // interceptors from init have run.
        if (customInterceptor != null) {
            builder.addNetworkInterceptor(customInterceptor);
        }
        // Nothing is cached here: every call builds a new client and Retrofit, using HOST as it is
        // now.
        Retrofit retrofit = new Retrofit.Builder()
                .addCallAdapterFactory(HttpCallAdapterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(builder.build())
                .baseUrl(HttpService.localize(HOST)).build();
        return retrofit.create(serviceClass);
    }

    /**
     * Null before init; otherwise it asks the protocol data again rather than returning the
     * instance that init added.
     */
    public static HeaderInterceptor getHeaderInterceptor() {
        return mNetProtocolData != null ? mNetProtocolData.getHeaders() : null;
    }
}
