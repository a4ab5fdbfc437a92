/*
 * Holds shared static state for fetching A/B test flags: a Retrofit service over an OkHttp client,
 * the config, the context and an optional callback. init must run first because it builds the
 * service; setHeaderInterceptor later rebuilds it with one more interceptor. Fetched flags are
 * stored as JSON in shared preferences along with an absolute expiry time in milliseconds. Each
 * read path compares the current time with that expiry to choose between the cache, an empty map
 * and a new request. An AtomicBoolean allows only one request in flight at a time.
 */
package com.cydetec.common.abtest.internal;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.cydetec.common.abtest.ABTestCallback;
import com.cydetec.common.abtest.ABTestConfig;
import com.cydetec.common.abtest.interceptor.GzipRequestInterceptor;
import com.cydetec.common.abtest.interceptor.HeaderInteceptor;
import com.cydetec.httpservice.HttpService;
import com.cydetec.httpservice.adapter.callAdapter.HttpCallAdapterFactory;
import com.cydetec.httpservice.adapter.rxadapter.RxJavaCallAdapterFactory;
import com.cydetec.httpservice.converter.GsonConverterFactory;
import com.cydetec.httpservice.interceptor.HttpLoggingInterceptor;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import rx.Observable;
import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * ABTest API.
 */

public class ABTestApi {
    private static final String TAG = "ABTestApi";

    private static final String API_STATICS_ABTEST_DEBUG = "http://preview-ab.service.example/";
    private static final String API_STATICS_ABTEST_RELEASE = "https://ab.service.example/";

    private static final String PREFERENCE_FILE = "abtest_preferences";
    private static final String KEY_EXPIRE = "expire";
    private static final String KEY_FLAGS = "flags";

    private static final String QUERY_EXTEND = "extend";
    private static final String QUERY_LATITUDE = "latitude";
    private static final String QUERY_LONGITUDE = "longitude";

    /**
     * Written by init, setABTestCallback and setHeaderInterceptor, and read by every fetch and
     * read path, so calls made before init have no context, config or service to work with.
     */
    private static ABTestConfig sABTestConfig;
    private static Context sContext;
    private static ABTestCallback sABTestCallback;
    private static ABTestApiServices sCurrentApi;

    /**
     * Kept for the life of the class so that interceptors accumulate: each client built from it
     * includes every interceptor added so far.
     */
    private static OkHttpClient.Builder sABTestHttpClientBuilder
            = new OkHttpClient.Builder();

    /**
     * Guards fetchABTestFlagsDirectly so that a second call made while a request is pending
     * returns at once. Every completion path resets it to false.
     */
    private static AtomicBoolean isRequesting = new AtomicBoolean(false);

    /**
     * Gson instance，全量序列化map的key，序列化空，格式化输出.
     */
    private static Gson sGson = new GsonBuilder()
            .enableComplexMapKeySerialization()
            .serializeNulls()
            .setPrettyPrinting()
            .create();

    private static Retrofit.Builder sABTestRetrofitBuilder = new Retrofit.Builder()
            .addCallAdapterFactory(HttpCallAdapterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(sGson));

    public static void init(@NonNull Context context, @NonNull ABTestConfig config) {
        sContext = context;
        sABTestConfig = config;

        // Interceptors run in the order they are added: logging (debug only), then headers, then
        // gzip.
        if (config.isDebug()) {
            sABTestHttpClientBuilder.addInterceptor(HttpLoggingInterceptor.createLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.HEADERS));
        }
        sABTestHttpClientBuilder.addInterceptor(new HeaderInteceptor()).addInterceptor(new GzipRequestInterceptor());
        // validateEagerly makes Retrofit check the service interface when create is called rather
        // than on first use.
        sCurrentApi = sABTestRetrofitBuilder.client(sABTestHttpClientBuilder.build())
                .baseUrl(getABTestBaseUri(config.isDebug()))
                .validateEagerly(true)
                .build()
                .create(ABTestApiServices.class);
    }

    // api --> 添加拦截器
    public static void setHeaderInterceptor(@NonNull Interceptor interceptor) {
        // Adds to the same builder and rebuilds both the client and the service, so the new
        // interceptor runs after those added by init and by earlier calls.
        if (interceptor != null) {
            sABTestHttpClientBuilder.addInterceptor(interceptor);
            sCurrentApi = sABTestRetrofitBuilder.client(sABTestHttpClientBuilder.build())
                    .baseUrl(getABTestBaseUri(sABTestConfig.isDebug()))
                    .validateEagerly(true)
                    .build()
                    .create(ABTestApiServices.class);
        }
    }

    /**
     * 设置 AB 测试回调.
     *
     * @param callback AB 测试回调接口
     */
    public static void setABTestCallback(@Nullable ABTestCallback callback) {
        sABTestCallback = callback;
    }

    /**
     * 拉取 AB 测试开关映射接口.
     *
     * @param ignoreCache true 忽略时长，直接拉取； false 需要满足时长
     */
    public static void fetchABTestFlags(boolean ignoreCache) {
        Log.i(TAG, "fetchABTestFlags>>force:" + ignoreCache);
        // Forcing writes an expiry of 0, so the check below always treats it as expired, and
        // getCacheABTestFlags reads the store as expired until a new response is saved.
        if (ignoreCache) {
            PreferencesUtil.putLong(sContext, KEY_EXPIRE, 0L, PREFERENCE_FILE);
        }
        long expire = PreferencesUtil.getLong(sContext, KEY_EXPIRE, 0L, PREFERENCE_FILE);
        long now = System.currentTimeMillis();

        // When now equals expire this branch is skipped and a request is made. While the cache is
        // unexpired, the callback gets the stored flags with no network call.
        if (now < expire) { // 未过期
            if (sABTestCallback != null) {
                sABTestCallback.onResult(getCacheABTestFlags());
            }
        } else {
            fetchABTestFlagsDirectly();
        }
    }

    // 需要直接拉取 AB 测试开关映射
    private static void fetchABTestFlagsDirectly() {
        // If a request is already in flight this returns without calling the callback; that
        // request's completion delivers the result, unless its response body is null.
        if (!isRequesting.compareAndSet(false, true)) {
            Log.d(TAG, "fetchABTestFlagsDirectly>>is requesting ,please wait!");
            return;
        }
        Map<String, String> queryOptions = new HashMap<>();
        if (sABTestConfig != null) {
            String extend = sABTestConfig.getExtend();
            // Each query value is sent only when present. Latitude and longitude must also parse
            // as a double, so "31.2" is sent and "n/a" is dropped.
            if (!TextUtils.isEmpty(extend)) {
                queryOptions.put(QUERY_EXTEND, extend);
            }
            String lat = sABTestConfig.getLatitude();
            if (!TextUtils.isEmpty(lat) && isDouble(lat)) {
                queryOptions.put(QUERY_LATITUDE, lat);
            }
            String lng = sABTestConfig.getLongitude();
            if (!TextUtils.isEmpty(lng) && isDouble(lng)) {
                queryOptions.put(QUERY_LONGITUDE, lng);
            }
        }
        try {
            // The request runs on the io scheduler, and the success and error callbacks run on the
            // Android main thread.
            sCurrentApi.getFlags(queryOptions).toSingle()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleSubscriber<FlagsBean>() {
                        @Override
                        public void onSuccess(FlagsBean value) {
                            // A null body only clears the flag: the cache and expiry stay as they
                            // were and the callback is not called.
                            if (value == null) {
                                isRequesting.set(false);
                                return;
                            }
                            try {
                                if (value.code == 0) {
                                    String strValue = sGson.toJson(value.flags);
                                    Log.d(TAG, "value code=" + value.code + " flag=" + strValue);
                                    long currentTime = System.currentTimeMillis();
                                    // expire is a duration in seconds. For example, 3600 at
                                    // currentTime 1,000,000 gives 1,000,000 + 3,600,000 =
                                    // 4,600,000 ms. Multiplying by 1000L widens to long first,
                                    // which avoids int overflow.
                                    long expireTime =currentTime + value.expire * 1000L;

                                    // Both values are stored before the callback runs, so the
                                    // getCacheABTestFlags call below returns the new flags.
                                    PreferencesUtil.putString(sContext, KEY_FLAGS, strValue, PREFERENCE_FILE);
                                    PreferencesUtil.putLong(sContext, KEY_EXPIRE, expireTime, PREFERENCE_FILE);
                                    if (sABTestCallback != null) {
                                        sABTestCallback.onResult(getCacheABTestFlags());
                                    }
                                } else {
                                    // A non-zero code keeps the old cache and expiry, and reports
                                    // whatever getCacheABTestFlags still treats as unexpired.
                                    Log.d(TAG, "value code=" + value.code + " message=" + value.message);
                                    if (sABTestCallback != null) {
                                        sABTestCallback.onResult(getCacheABTestFlags());
                                    }
                                }
                            } finally {
                                isRequesting.set(false);
                            }
                        }

                        @Override
                        public void onError(Throwable error) {
                            isRequesting.set(false);
                            Log.d(TAG, "onError: " + error.getMessage());
                            if (sABTestCallback != null) {
                                sABTestCallback.onResult(getCacheABTestFlags());
                            }
                        }
                    });
        } catch (Throwable e) {
            // Catches failures thrown while creating or subscribing to the request; in this case
            // the callback runs on the calling thread.
            isRequesting.set(false);
            Log.w(TAG, "exception: " + e.getMessage());
            if (sABTestCallback != null) {
                sABTestCallback.onResult(getCacheABTestFlags());
            }
        }
    }

    /**
     * 获取 AB 测试开关.
     *
     * @return AB 测试开关以及映射表
     */
    @NonNull
    public static Map<String, String> getABTestFlags() {
        // Unlike getCacheABTestFlags, this returns the stored flags even when they have expired
        // and only starts a background refresh. The refreshed values show up in a later call, not
        // in this one.
        long expire = PreferencesUtil.getLong(sContext, KEY_EXPIRE, 0L, PREFERENCE_FILE);
        long now = System.currentTimeMillis();
        Log.i(TAG, "getABTestFlags>>now:" + now + ";expire:" + expire + ";expired:" + (now > expire));
        if (now > expire) {
            fetchABTestFlagsDirectly();
        }
        // When nothing is stored, the default "{}" parses to an empty map.
        String json = PreferencesUtil.getString(sContext, KEY_FLAGS, "{}", PREFERENCE_FILE);
        if (TextUtils.isEmpty(json)) {
            return Collections.emptyMap();
        }
        try {
            Type type = new TypeToken<Map<String, String>>(){}.getType();
            Map<String, String> map = sGson.fromJson(json, type);
            return map;
        } catch (Throwable e) {
            e.printStackTrace();
            return Collections.emptyMap();
        }
    }

    /**
     * 获取缓存中 AB 测试开关.
     *
     * @return 缓存中 AB 测试开关以及映射表
     */
    @NonNull
    public static Map<String, String> getCacheABTestFlags() {
        // Returns an empty map once the expiry has passed, so after a forced fetch or a lapsed
        // expiry, callers see no flags until a successful response is stored.
        long expire = PreferencesUtil.getLong(sContext, KEY_EXPIRE, 0L, PREFERENCE_FILE);
        long now = System.currentTimeMillis();
        Log.i(TAG, "getCacheABTestFlags>>now:" + now + ";expire:" + expire + ";expired:" + (now > expire));
        if (now > expire) {
            return Collections.emptyMap();
        }
        String json = PreferencesUtil.getString(sContext, KEY_FLAGS, "{}", PREFERENCE_FILE);
        if (TextUtils.isEmpty(json)) {
            return Collections.emptyMap();
        }
        try {
            Type type = new TypeToken<Map<String, String>>(){}.getType();
            Map<String, String> map = sGson.fromJson(json, type);
            return map;
        } catch (Throwable e) {
            e.printStackTrace();
            return Collections.emptyMap();
        }
    }

    @NonNull
    public static ABTestConfig getABTestConfig() {
        return sABTestConfig;
    }

    /**
     * Accepts anything Double.parseDouble accepts, including forms such as "1e3" and "NaN".
     */
    private static boolean isDouble(String doubleStr) {
        try {
            Double.parseDouble(doubleStr);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Retrofit service. encoded = true sends query keys and values without further
     * percent-encoding, so they must already be URL-safe.
     */
    interface ABTestApiServices {
        /**
         * 获取完整映射表
         *
         * @param queryOptions （选填） 扩展字段/纬度/经度
         * @return flags 映射表
         */
        @GET("sample/client/flags")
        Observable<FlagsBean> getFlags(@QueryMap(encoded = true) Map<String, String> queryOptions);
    }

    /**
     * 返回ABTest服务对应的域名地址.
     *
     * @param debug 是否是开发版本
     * @return ABTest服务baseurl
     */
    private static String getABTestBaseUri(boolean debug) {
        // Picks the preview host in debug builds and the release host otherwise, then passes it
        // through HttpService.localize.
        return HttpService.localize(debug ? API_STATICS_ABTEST_DEBUG : API_STATICS_ABTEST_RELEASE);
    }
}
