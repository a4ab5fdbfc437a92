package com.cydetec.httpservice;

import com.cydetec.httpservice.adapter.callAdapter.HttpCallAdapterFactory;
import com.cydetec.httpservice.adapter.rxadapter.RxJavaCallAdapterFactory;
import com.cydetec.httpservice.config.SpecialRetrofitConfig;
import com.cydetec.httpservice.converter.GsonConverterFactory;
import com.cydetec.httpservice.interceptor.HttpLoggingInterceptor;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * Builds Retrofit clients with their own settings, one per name. The configured base URL keeps
 * only its path: scheme, host and port come from the setting ({@link HttpService#localize}).
 */
public class RetrofitClient {
    private static final Map<String, Retrofit> sRetrofits = new HashMap<>();

    private RetrofitClient() {
    }

    /**
     * The client registered under this name, built from config the first time.
     */
    public static synchronized Retrofit createRetrofit(String name, SpecialRetrofitConfig config) {
        Retrofit retrofit = sRetrofits.get(name);
        if (retrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .addInterceptor(HttpLoggingInterceptor.createLoggingInterceptor()
                            .setLevel(HttpLoggingInterceptor.Level.BODY))
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(HttpService.localize(config == null ? null : config.getBaseUrl()))
                    .client(client)
                    .callbackExecutor(HttpService.MAIN_THREAD)
                    .addCallAdapterFactory(HttpCallAdapterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            sRetrofits.put(name, retrofit);
        }
        return retrofit;
    }
}
