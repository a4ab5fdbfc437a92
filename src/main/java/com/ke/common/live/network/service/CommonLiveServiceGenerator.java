/*
 * Builds Retrofit service proxies for the live API over one shared OkHttp configuration. init runs
 * once and picks the debug or release host from LiveInitializer. It sets HttpService logging and
 * configures the shared client builder with timeouts, the header, signing and logging
 * interceptors, and a dispatcher on the shared parallel executor. createService reuses a cached
 * Retrofit while the localized base URL stays the same. createProgressService builds a new
 * Retrofit each time, with longer timeouts, a capped dispatcher and an optional network
 * interceptor. Each factory calls init first, so callers need no setup step.
 */
package com.ke.common.live.network.service;

import android.text.TextUtils;

import com.ke.common.live.network.callback.CommonLiveInterceptor;
import com.ke.common.live.network.callback.INetProtocolData;
import com.ke.live.basic.neteork.LiveInitializer;
import com.ke.live.controller.network.ParallelExecutorFactory;
import com.cydetec.httpservice.HttpService;
import com.cydetec.httpservice.adapter.callAdapter.HttpCallAdapterFactory;
import com.cydetec.httpservice.adapter.rxadapter.RxJavaCallAdapterFactory;
import com.cydetec.httpservice.converter.GsonConverterFactory;
import com.cydetec.httpservice.interceptor.HeaderInterceptor;
import com.cydetec.httpservice.interceptor.HttpLoggingInterceptor;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class CommonLiveServiceGenerator {


    /**
     * Timeouts in seconds for the shared client; createProgressService overrides all three with
     * 45.
     */
    private static final int TIMEOUT_CONNECT = 10;
    private static final int TIMEOUT_READ = 20;
    private static final int TIMEOUT_WRITE = 10;

    /**
     * Header name and value added to the map returned by the host header callback.
     */
    private static final String LIVE_API_VERSION = "live-api-version";
    private static final String LIVE_API_VERSION_CODE = "1.4.0";

    /**
     * Cached by createService and rebuilt when the localized host no longer parses to its base
     * URL.
     */
    private static Retrofit linkRetrofit;
    private static Retrofit.Builder linkRetrofitBuilder;
    /**
     * Shared configuration that init fills; createProgressService copies a built client instead of
     * changing it.
     */
    private static OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();

    private static String HOST_RELEASE = "https://live-api.example";
    private static String HOST_DEBUG = "http://test-live-api.example";


    private static String HOST = HOST_RELEASE;


    /**
     * Checked and set inside the synchronized init, so the interceptors are added to the shared
     * builder only once.
     */
    private static boolean isInitializered = false;


    private static final INetProtocolData mNetProtocol = new INetProtocolData() {
        @Override
        public HeaderInterceptor getHeaders() {
            return new HeaderInterceptor() {
                // Entries with empty or null values are dropped. With no callback the map is
                // empty, so even the version header is absent. The version header is put into the
                // callback's own map before copying.
                public HashMap<String, String> headers() {
                    LiveInitializer.HeaderCallBack callBack = LiveInitializer.getInstance().getHeaderCallback();
                    HashMap<String, String> headers = new HashMap<>();
                    if (callBack != null) {
                        HashMap<String, String> ret = callBack.headers();
                        ret.put(LIVE_API_VERSION, LIVE_API_VERSION_CODE);
                        Set<Map.Entry<String, String>> data = ret.entrySet();
                        Iterator<Map.Entry<String, String>> dataIterator = data.iterator();

                        while (dataIterator.hasNext()) {
                            Map.Entry<String, String> next = dataIterator.next();

                            if (!TextUtils.isEmpty(next.getValue())) {
                                headers.put(next.getKey(), next.getValue());
                            }
                        }
                    }
                    return headers;
                }
            };
        }

    };

    public static synchronized void init() {
        if (isInitializered) {
            return;
        }
        isInitializered = true;
        boolean debug = LiveInitializer.getInstance().isDebug();
        HOST = debug ? HOST_DEBUG : HOST_RELEASE;
        if (debug) {
            HttpService.loggable(true);
        } else {
            HttpService.loggable(false);
        }

        // Application interceptors run in the order added, so headers are set first, then signing
        // rewrites the body or URL, and logging sees the signed request.
        httpClientBuilder.connectTimeout(TIMEOUT_CONNECT, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_READ, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_WRITE, TimeUnit.SECONDS)
                .addInterceptor(mNetProtocol.getHeaders())
                .addInterceptor(new CommonLiveInterceptor())
                .addInterceptor(HttpLoggingInterceptor.createLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY))
                .dispatcher(new Dispatcher(ParallelExecutorFactory.parallelExecutor));

        // No base URL is set here; createService sets it on each call from the localized host.
        linkRetrofitBuilder = new Retrofit.Builder()
                .addCallAdapterFactory(HttpCallAdapterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClientBuilder.build());

    }

    public static <S> S createService(Class<S> serviceClass) {

        ensureInitializer();
        // The host named here is served by the machine of the base-URL setting.
        String baseUrl = HttpService.localize(HOST);
        // The comparison uses parsed HttpUrl values, so the cached Retrofit is reused whenever the
        // host localizes to the same URL.
        if (linkRetrofit == null || !linkRetrofit.baseUrl().equals(HttpUrl.parse(baseUrl))) {
            linkRetrofit = linkRetrofitBuilder.baseUrl(baseUrl).build();
        }
        return linkRetrofit.create(serviceClass);
    }


    public static <S> S createProgressService(Class<S> serviceClass, Interceptor interceptor) {
        ensureInitializer();
        // With a cap of one request, calls through this service run one at a time.
        return createProgressService(serviceClass, interceptor, 1);
    }

    public static <S> S createProgressService(Class<S> serviceClass, Interceptor interceptor, int maxRequse) {
        ensureInitializer();
        // A separate dispatcher keeps the request cap off the shared client.
        Dispatcher dispatcher = new Dispatcher(ParallelExecutorFactory.parallelExecutor);
        dispatcher.setMaxRequests(maxRequse);
        // Building and then calling newBuilder copies the shared interceptors, so the 45-second
        // timeouts and the dispatcher here leave the shared builder untouched.
        OkHttpClient.Builder builder = httpClientBuilder.build().newBuilder().connectTimeout(45, TimeUnit.SECONDS)
                .readTimeout(45, TimeUnit.SECONDS)
                .writeTimeout(45, TimeUnit.SECONDS)
                .dispatcher(dispatcher);
        if (interceptor != null) {
            // As a network interceptor, it runs after the header, signing and logging
            // interceptors, on the request sent over the connection.
            builder.addNetworkInterceptor(interceptor);
        }
        Retrofit retrofit = new Retrofit.Builder()
                .addCallAdapterFactory(HttpCallAdapterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(builder.build()).baseUrl(HttpService.localize(HOST)).build();
        // Nothing is cached: each call builds a new OkHttpClient and Retrofit.
        return retrofit.create(serviceClass);
    }

    private static void ensureInitializer() {
        init();
    }

    public static HeaderInterceptor getHeaderInterceptor() {
        // Returns a new HeaderInterceptor on each call, which reads the header callback when its
        // map is built.
        return mNetProtocol.getHeaders();
    }

}
