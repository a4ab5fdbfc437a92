/*
 * Builds a JSON body from the device fields, the optional event name and the caller's params, then
 * posts it asynchronously with OkHttp to the address returned by HttpService.localize. There is
 * one instance per process, created lazily and holding the application context, a single client
 * and a single Gson. Failures are only logged, and responses are closed without being read.
 */
package com.ke.base.deviceinfo.manager;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.google.gson.Gson;
import com.cydetec.httpservice.HttpService;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Reports the device (brand, model, system and app version) together with an action of the user
 * (login, showing QR code, a web page's click...) to the device-info service. The report is sent
 * in the background and its answer is not used.
 */
public class DeviceInfoManager {
    private static final String TAG = "DeviceInfoManager";
    private static final String UPLOAD_URL = "https://device-info.example/deviceinfo/upload";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * The field is volatile so that the double-checked locking below publishes a fully built
     * instance to other threads.
     */
    private static volatile DeviceInfoManager sInstance;

    private final Context mContext;
    private final OkHttpClient mClient = new OkHttpClient();
    private final Gson mGson = new Gson();

    private DeviceInfoManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static DeviceInfoManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (DeviceInfoManager.class) {
                if (sInstance == null) {
                    // Only the first caller's context is used; contexts passed on later calls are
                    // ignored.
                    sInstance = new DeviceInfoManager(context);
                }
            }
        }
        return sInstance;
    }

    public void upload(Map<String, ?> params) {
        upload(null, params);
    }

    /**
     * event names the kind of report (for example "clickEvent"); null for a plain device report.
     */
    public void upload(String event, Map<String, ?> params) {
        Map<String, Object> body = new HashMap<>();
        body.put("brand", Build.BRAND);
        body.put("model", Build.MODEL);
        body.put("osVersion", Build.VERSION.RELEASE);
        body.put("packageName", mContext.getPackageName());
        body.put("appVersion", appVersion());
        if (event != null) {
            body.put("event", event);
        }
        // Params are added after the device fields, so a caller key wins. For example, params
        // {"brand": "x"} send "x" in place of Build.BRAND, and a params key "event" overrides the
        // event argument.
        if (params != null) {
            body.putAll(params);
        }
        Request request = new Request.Builder()
                .url(HttpService.localize(UPLOAD_URL))
                .post(RequestBody.create(JSON, mGson.toJson(body)))
                .build();
        // enqueue returns at once; the callbacks run on OkHttp's background threads, not on the
        // caller's thread.
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.w(TAG, "upload failed", e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Closing the response releases its connection even though the body is never read.
                response.close();
            }
        });
    }

    private String appVersion() {
        try {
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package info is missing, appVersion is sent as an empty string.
            return "";
        }
    }
}
