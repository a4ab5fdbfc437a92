/*
 * Sets up a shared OkHttp client builder and Retrofit builder once, then hands out Retrofit
 * service proxies bound to the current host. Setup is lazy: every create method calls init, whose
 * guard flag makes later calls return at once. Every client adds a header interceptor fed by the
 * LiveInitializer header callback, and its dispatcher runs calls on ParallelExecutorFactory's
 * shared pool. createService caches one Retrofit and rebuilds it when the host changes, while
 * createProgressService builds a separate client with longer timeouts, a request limit and an
 * optional network interceptor.
 */
package com.ke.live.basicshowing.network.service;

import android.text.TextUtils;

import com.ke.live.basic.neteork.LiveInitializer;
import com.ke.live.basicshowing.network.callback.IShowingNetProtocolData;
import com.ke.live.basicshowing.network.callback.ShowingHeaderInterceptor;
import com.ke.live.basicshowing.network.callback.ShowingInterceptor;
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

public class ShowingServiceGenerator {
    private static final int TIMEOUT_CONNECT = 10;
    private static final int TIMEOUT_READ = 20;
    private static final int TIMEOUT_WRITE = 10;
    /**
     * Mutated only inside init, so its interceptors are added exactly once; the progress clients
     * copy its configuration.
     */
    private static OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
    private static Retrofit.Builder linkRetrofitBuilder;
    /**
     * Cached by createService and replaced whenever the current host no longer matches its base
     * URL.
     */
    private static Retrofit linkRetrofit;

    //HOST
    public static String HOST_RELEASE = "https://release.showing.example";
    public static String HOST_PREVIEW = "http://preview.showing.example";
    public static String HOST_DEBUG = "http://test.showing.example";

    /**
     * Starts as the release host and may be replaced by init or setHost.
     */
    private static String HOST = HOST_RELEASE;

    //初始化标志
    private static boolean isInitialized = false;

    /**
     * Lets a host chosen through setHost before init survive the debug/release choice in init.
     */
    private static boolean isHostSet = false;

    private static final String GUIDEROOM_VERSION = "guideroom-version";

    //网络协议接口
    private static IShowingNetProtocolData mNetProtocolData = new IShowingNetProtocolData() {
        @Override
        public ShowingHeaderInterceptor getHeaders() {
            return new ShowingHeaderInterceptor() {
                @Override
                public HashMap<String, String> headers() {
                    LiveInitializer.HeaderCallBack headerCallBack = LiveInitializer.getInstance().getHeaderCallback();

                    HashMap<String, String> headers = new HashMap<>();
                    // With no callback registered, only the version header is sent.
                    if (headerCallBack != null) {
                        for (Map.Entry<String, String> header : headerCallBack.headers().entrySet()) {
                            String value = header.getValue();
                            // Null and empty values are dropped: the callback map {a=x, b=""}
                            // yields {a=x, guideroom-version=1}.
                            if (!TextUtils.isEmpty(value)) {
                                headers.put(header.getKey(), header.getValue());
                            }
                        }
                    }

                    //添加server版本号
                    headers.put(GUIDEROOM_VERSION, "1");

                    return headers;
                }
            };
        }
    };

    /**
     * 网络库初始化
     */
    public static synchronized void init() {
        // Synchronized, so concurrent first calls wait until setup has finished.
        if (isInitialized) {
            return;
        }
        // Because the method is synchronized, setting the flag here still keeps other callers out
        // until setup below has finished.
        isInitialized = true;

        // Debug builds switch to the test host, unless a host was set earlier through setHost.
        boolean isDebug = LiveInitializer.getInstance().isDebug();
        if (!isHostSet) {
            HOST = isDebug ? HOST_DEBUG : HOST_RELEASE;
        }

        // Logging follows the same debug flag as the host choice.
        HttpService.loggable(isDebug);

        // okhttp初始化
        httpClientBuilder
                .connectTimeout(TIMEOUT_CONNECT, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_READ, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_WRITE, TimeUnit.SECONDS)
                .addInterceptor(mNetProtocolData.getHeaders())
                .addInterceptor(new ShowingInterceptor())
                .addInterceptor(HttpLoggingInterceptor.createLoggingInterceptor()
                                                      .setLevel(HttpLoggingInterceptor.Level.BODY))
                .dispatcher(new Dispatcher(ParallelExecutorFactory.parallelExecutor));

        // retrofit初始化
        linkRetrofitBuilder = new Retrofit.Builder()
                //callAdapter
                .addCallAdapterFactory(HttpCallAdapterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                //gson解析器
                .addConverterFactory(GsonConverterFactory.create())
                //okhttpclient
                .client(httpClientBuilder.build());
    }

    /**
     * 设置域名，业务中直接调用createService即可
     */
    public static void setHost(String host) {
        // Not synchronized; after init it still takes effect, because createService compares hosts
        // on every call and progress services read HOST when built.
        HOST = host;
        isHostSet = true;
    }

    /**
     * 创建业务接口
     */
    public static <S> S createService(Class<S> serviceClass) {
        ensureInitializer();
        // The localized host is parsed and compared with the cached base URL, so a host change
        // made through setHost leads to one rebuild from the shared builder, which keeps the same
        // client and converters.
        if (linkRetrofit == null || !linkRetrofit.baseUrl().equals(HttpUrl.parse(HttpService.localize(HOST)))) {
            linkRetrofit = linkRetrofitBuilder
                    // baseurl
                    .baseUrl(HttpService.localize(HOST))
                    .build();
        }
        return linkRetrofit.create(serviceClass);
    }

    public static <S> S createProgressService(Class<S> serviceClass, Interceptor progressInterceptor) {
        ensureInitializer();
        // Defaults the limit to one request at a time; calling ensureInitializer again here is
        // harmless since init returns early.
        return createProgressService(serviceClass, progressInterceptor, 1);
    }

    public static <S> S createProgressService(Class<S> serviceClass, Interceptor progressInterceptor, int maxRequest) {
        ensureInitializer();

        // A dispatcher of its own shares the thread pool but caps concurrent calls: with
        // maxRequest 1, a second upload waits in the dispatcher until the first finishes.
        Dispatcher mDispatcher = new Dispatcher(ParallelExecutorFactory.parallelExecutor);
        mDispatcher.setMaxRequests(maxRequest);

        // Building and then calling newBuilder copies the shared configuration, interceptors
        // included, so the timeout and dispatcher changes stay off the shared builder.
        OkHttpClient.Builder builder = httpClientBuilder.build().newBuilder()
                //timeout
                .connectTimeout(45L, TimeUnit.SECONDS)
                .readTimeout(45L, TimeUnit.SECONDS)
                .writeTimeout(45L, TimeUnit.SECONDS)
                //dispatcher
                .dispatcher(mDispatcher);

        if (progressInterceptor != null) {
            // As a network interceptor it sees the bytes actually sent and received, after the
            // application interceptors.
            builder.addNetworkInterceptor(progressInterceptor);
        }

        // A Retrofit builder of its own, so the shared one keeps the client that createService
        // uses.
        Retrofit retrofit = new Retrofit.Builder()
                //callAdapter
                .addCallAdapterFactory(HttpCallAdapterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                //gson解析器
                .addConverterFactory(GsonConverterFactory.create())
                //okhttpclient
                .client(builder.build())
                //baseurl
                .baseUrl(HttpService.localize(HOST))
                .build();

        // Nothing is cached here; each call creates a new client and Retrofit.
        return retrofit.create(serviceClass);
    }

    private static void ensureInitializer() {
        init();
    }

    public static HeaderInterceptor getHeaderInterceptor() {
        // Returns a new interceptor on each call.
        return mNetProtocolData.getHeaders();
    }
}
