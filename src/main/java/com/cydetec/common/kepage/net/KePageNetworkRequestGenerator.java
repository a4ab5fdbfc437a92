/*
 * Sends page requests through one lazily built Retrofit API whose callbacks are posted to the main
 * thread. generatorRequestor makes a Requestor per URL. The Requestor's doRequest makes the URL
 * absolute, enqueues a GET and maps the answer to onSuccess, onFail or onThrowable. cancelRequest
 * cancels the call it made last.
 */
package com.cydetec.common.kepage.net;

import android.os.Handler;
import android.os.Looper;

import com.cydetec.httpservice.HttpService;
import com.cydetec.httpservice.RetrofitClient;
import com.cydetec.httpservice.config.SpecialRetrofitConfig;
import com.google.gson.JsonObject;

import java.util.concurrent.Executor;

import okhttp3.HttpUrl;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * The page requests of KePage (the host sets it with KePageCoreInit.setNetworkRequestGenerator):
 * a GET of the page's URL on the server setting (a named host is moved onto it), whose answer is
 * {errno, error, data}; errno 0 is success. Answers reach the callback on the main thread.
 */
public class KePageNetworkRequestGenerator implements INetworkRequestGenerator {

    private static PageApi sApi;

    interface PageApi {
        @GET
        Call<KePageResult<JsonObject>> get(@Url String url);
    }

    /**
     * Synchronized so concurrent first calls build a single instance; later calls reuse it.
     */
    private static synchronized PageApi api() {
        if (sApi == null) {
            // The executor posts every Retrofit callback to the main looper, so the request
            // callbacks run on the main thread.
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            sApi = RetrofitClient.createRetrofit("kepage", new SpecialRetrofitConfig())
                    .newBuilder()
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            mainHandler.post(command);
                        }
                    })
                    .build()
                    .create(PageApi.class);
        }
        return sApi;
    }

    @Override
    public IKePageNetworkRequestor generatorRequestor(String url) {
        return new Requestor(url);
    }

    static class Requestor extends IKePageNetworkRequestor<KePageResult<JsonObject>> {

        /**
         * The most recent call; each doRequest replaces it, and cancelRequest does nothing before
         * the first request.
         */
        private Call<KePageResult<JsonObject>> mCall;

        Requestor(String url) {
            super(url);
        }

        @Override
        public void cancelRequest() {
            if (mCall != null) {
                mCall.cancel();
            }
        }

        /**
         * A relative mUrl is resolved by standard URL rules: a path starting with / replaces the
         * base path, and one without it replaces the base's last segment.
         */
        @Override
        public void doRequest(final RequestCallBack callBack) {
            // a page path is taken on the current server setting (the client keeps the one it was made with)
            String url = mUrl != null && mUrl.startsWith("http") ? HttpService.localize(mUrl) : HttpUrl.get(HttpService.getBaseUrl()).resolve(mUrl).toString();
            mCall = api().get(url);
            mCall.enqueue(new Callback<KePageResult<JsonObject>>() {
                @Override
                public void onResponse(Call<KePageResult<JsonObject>> call, Response<KePageResult<JsonObject>> response) {
                    KePageResult<JsonObject> result = response.body();
                    // A non-2xx status or an empty body reports the HTTP code and message; a
                    // parsed body with a nonzero errno reports the server's errno and error text
                    // instead.
                    if (!response.isSuccessful() || result == null) {
                        callBack.onFail(response.code(), response.message());
                    } else if (result.errno != 0) {
                        callBack.onFail(result.errno, result.error);
                    } else {
                        callBack.onSuccess(convert(result));
                    }
                }

                @Override
                public void onFailure(Call<KePageResult<JsonObject>> call, Throwable t) {
                    // A cancelled call also ends here and is dropped, so cancelRequest produces no
                    // callback.
                    if (!call.isCanceled()) {
                        callBack.onThrowable(t);
                    }
                }
            });
        }

        @Override
        protected KePageResult<JsonObject> convert(KePageResult<JsonObject> result) {
            return result;
        }
    }
}
