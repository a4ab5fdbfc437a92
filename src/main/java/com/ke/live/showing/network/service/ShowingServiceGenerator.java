/*
 * Builds Retrofit service proxies for one host. The first call to init fixes that host from the
 * debug flag unless setHost has already given one. init configures a shared OkHttpClient builder
 * once, with the header, signing and logging interceptors and a dispatcher on the shared parallel
 * executor. createService caches a single Retrofit and rebuilds it when the host changes.
 * createProgressService builds a fresh client on every call, with 45-second timeouts, its own
 * request limit and an optional network interceptor.
 */
package com.ke.live.showing.network.service;

import android.text.TextUtils;

import com.ke.live.basic.neteork.LiveInitializer;
import com.ke.live.showing.network.callback.IShowingNetProtocolData;
import com.ke.live.showing.network.callback.ShowingHeaderInterceptor;
import com.ke.live.showing.network.callback.ShowingInterceptor;
import com.cydetec.httpservice.HttpService;
import com.cydetec.httpservice.adapter.callAdapter.HttpCallAdapterFactory;
import com.cydetec.httpservice.adapter.rxadapter.RxJavaCallAdapterFactory;
import com.cydetec.httpservice.converter.GsonConverterFactory;
import com.cydetec.httpservice.interceptor.HeaderInterceptor;
import com.cydetec.httpservice.interceptor.HttpLoggingInterceptor;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 *@Description:  请求 Service
 */
public class ShowingServiceGenerator  {

    /**
     * Replaced whenever its baseUrl no longer matches the localized HOST.
     */
    private static Retrofit linkRetrofit;
    private static Retrofit.Builder linkRetrofitBuilder;
    /**
     * Configured once in init; the clients for both kinds of service are built from it.
     */
    private static OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();

    private static final String GUIDEROOM_VERSION = "guideroom-version";

    public static String HOST_RELEASE = "https://api.example";
    public static String HOST_DEBUG = "http://test.api.example";
    private static String HOST = HOST_RELEASE;
    private static final int TIMEOUT_CONNECT = 10; // s
    private static final int TIMEOUT_READ = 20; // s
    private static final int TIMEOUT_WRITE = 10; // s

    private static boolean isInitialized = false;

    /**
     * True once setHost has run, which stops init from overriding HOST with the debug or release
     * default.
     */
    private static boolean isHostSet = false;

    /**
     * Synchronized, so concurrent first calls wait until initialization has completed. The host and client
     * are fixed from the debug flag on the first call only, the host only if setHost gave none.
     */
    public static synchronized void init() {
        if(isInitialized)
        {
            return;
        }

        // Set before configuring, so only the first caller adds interceptors; a second run would
        // add every interceptor again.
        isInitialized = true;

        boolean debuggable = LiveInitializer.getInstance().isDebug();

        if (!isHostSet) {
            ShowingServiceGenerator.HOST = debuggable ? HOST_DEBUG : HOST_RELEASE;
        }
        HttpService.loggable(debuggable);

        // Application interceptors run in the order they are added: headers, then signing, then
        // logging. The logger therefore shows the final signed request.
        httpClientBuilder
                .connectTimeout(TIMEOUT_CONNECT, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_READ, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_WRITE, TimeUnit.SECONDS)
                .addInterceptor(mNetProtocolData.getHeaders())
                .addInterceptor(new ShowingInterceptor())
                .addInterceptor(HttpLoggingInterceptor.createLoggingInterceptor()
                        .setLevel(HttpLoggingInterceptor.Level.BODY))
                .dispatcher(new Dispatcher(ParallelExecutorFactory.parallelExecutor))
        ;

        // Kept without a baseUrl; createService supplies one on each build.
        linkRetrofitBuilder = new Retrofit.Builder()
                .addCallAdapterFactory(HttpCallAdapterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClientBuilder.build());

    }

    /**
     * 设置host
     */
    public static void setHost(String _HOST) {
        // Not synchronized. Proxies already created keep their old base URL, and only later
        // createService calls pick up the new host.
        HOST = _HOST;
        isHostSet = true;
    }

    public static <S> S createService(Class<S> serviceClass) {

        ensureInitializer();

        // Comparing with the parsed, localized HOST means a setHost call leads to a new Retrofit
        // on the next call. An unparseable host yields null, which never matches, so a rebuild is
        // attempted.
        if (linkRetrofit == null || !linkRetrofit.baseUrl().equals(
                HttpUrl.parse(HttpService.localize(HOST)))) {
            linkRetrofit = linkRetrofitBuilder.baseUrl(HttpService.localize(HOST)).build();
        }
        return linkRetrofit.create(serviceClass);
    }

    /**
     * 创建service
     */
    public static <S> S createProgressService(Class<S> serviceClass, Interceptor flowInterceptor) {
        ensureInitializer();
        // A limit of 1 means calls through this client run one at a time, and later ones wait in
        // its dispatcher.
        return createProgressService(serviceClass, flowInterceptor, 1);
    }


    public static <S> S createProgressService(Class<S> serviceClass, Interceptor flowInterceptor, int maxRequest) {
        ensureInitializer();

        // A separate dispatcher on the shared thread pool, so maxRequests limits only this
        // client's calls.
        Dispatcher dispatcher = new Dispatcher(ParallelExecutorFactory.parallelExecutor);
        dispatcher.setMaxRequests(maxRequest);

        // This works on a copy of the shared builder, so the 45-second timeouts and the new
        // dispatcher stay on this client only.
        OkHttpClient.Builder builder = httpClientBuilder.build().newBuilder()
                .connectTimeout(45, TimeUnit.SECONDS) // 添加flow超时的时间
                .readTimeout(45, TimeUnit.SECONDS)
                .writeTimeout(45, TimeUnit.SECONDS).dispatcher(dispatcher);

        // A network interceptor runs after all application interceptors, so it sees the signed
        // request with its headers.
        if (null != flowInterceptor) {
            builder.addNetworkInterceptor(flowInterceptor);
        }
        // Uses a separate Retrofit builder, so the shared linkRetrofitBuilder used by createService
        // keeps its original client.
        Retrofit retrofit = new Retrofit.Builder()
                .addCallAdapterFactory(HttpCallAdapterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(builder.build()).baseUrl(HttpService.localize(HOST)).build();

        // Nothing is cached; each call creates a new client and Retrofit.
        return retrofit.create(serviceClass);
    }

    private static void ensureInitializer() {
            init();
    }

    /**
     * 用于接入业务组的设置header信息
     */
    private static IShowingNetProtocolData mNetProtocolData = new IShowingNetProtocolData() {
        @Override
        public ShowingHeaderInterceptor getHeaders() {
            return new ShowingHeaderInterceptor() {
                @Override
                public HashMap<String, String> headers() {
                    // Read on every call, so header changes in the callback take effect without
                    // rebuilding clients.
                    LiveInitializer.HeaderCallBack headerCallback = LiveInitializer.getInstance().getHeaderCallback();
                    HashMap<String, String> map = new HashMap<>();
                    if (headerCallback != null) {
                        for (Map.Entry<String, String> entry : headerCallback.headers().entrySet()) {
                            // Entries with an empty or null value are skipped rather than sent as
                            // blank headers.
                            if(!TextUtils.isEmpty(entry.getValue())) {
                                map.put(entry.getKey(), entry.getValue());
                            }
                        }
                    }
                    // Put last, so it replaces any same-named header coming from the callback.
                    map.put(GUIDEROOM_VERSION, String.valueOf(7));
                    return map;
                }
            };
        }
    };

    /**
     * Returns a new interceptor instance each time, separate from the one added in init.
     */
    public static HeaderInterceptor getHeaderInterceptor(){
        return mNetProtocolData.getHeaders();
    }
}
