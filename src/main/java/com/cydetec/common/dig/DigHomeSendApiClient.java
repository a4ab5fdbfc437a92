/*
 * Builds one OkHttp client at construction from the given interceptors and reuses it for every
 * upload. Each postMethod call serializes the whole event list with Gson into one JSON array and
 * joins HttpService's base URL with the DigConfig path. It adds only the header values that are
 * not null and enqueues the request without blocking. The callback runs on OkHttp's background
 * thread: a 2xx status calls success, and any other status or an I/O failure calls error.
 */
package com.cydetec.common.dig;

import android.content.Context;

import com.cydetec.httpservice.HttpService;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads analytics events as one JSON array by POST to the configured path under the base URL of
 * the setting, with the device and session values as headers.
 */
public class DigHomeSendApiClient implements DigApiClient {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final OkHttpClient client;
    private final DigConfig config;

    public DigHomeSendApiClient(Context context, List<? extends Interceptor> interceptors, DigConfig config) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // A null list or null entries are skipped; the rest are added in list order, which is the
        // order they run in.
        if (interceptors != null) {
            for (Interceptor interceptor : interceptors) {
                if (interceptor != null) {
                    builder.addInterceptor(interceptor);
                }
            }
        }
        this.client = builder.build();
        this.config = config;
    }

    @Override
    public void postMethod(List<DigPostItemData> items, final DigCallBack callBack, DigParams params) {
        String path = config.getUploadPath();
        // A leading slash is cut so the path joins the base URL without doubling it, e.g.
        // /event/upload becomes the base URL plus event/upload.
        Request.Builder request = new Request.Builder()
                .url(HttpService.getBaseUrl() + (path.startsWith("/") ? path.substring(1) : path))
                .post(RequestBody.create(JSON, new Gson().toJson(items)));
        if (params != null) {
            header(request, "udid", params.getUdid());
            header(request, "uuid", params.getUuid());
            header(request, "ssid", params.getSsid());
            header(request, "token", params.getToken());
            header(request, "User-Agent", params.getUserAgent());
            header(request, "pkg-name", params.getPkgName());
        }
        client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callBack != null) {
                    callBack.error(e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                boolean ok = response.isSuccessful();
                // The body is never read, so the response is closed at once to free the
                // connection; the status code stays readable afterwards.
                response.close();
                if (callBack == null) {
                    return;
                }
                if (ok) {
                    callBack.success();
                } else {
                    callBack.error(new IOException("HTTP " + response.code()));
                }
            }
        });
    }

    /**
     * A null value adds no header at all rather than an empty one.
     */
    private static void header(Request.Builder request, String name, String value) {
        if (value != null) {
            request.header(name, value);
        }
    }
}
