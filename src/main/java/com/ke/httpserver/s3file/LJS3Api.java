package com.ke.httpserver.s3file;

import android.util.Log;

import com.cydetec.httpservice.HttpService;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * The file (S3) server: a pre-upload names an object, an upload stores a file under it. The server
 * is reached at the base URL of the setting ({@link HttpService#getBaseUrl()}), under "s3/" and
 * the config's project.
 */
public class LJS3Api {
    private static final String TAG = "LJS3Api";

    private final LJS3ConfigApi mConfig;
    private final OkHttpClient mClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build();
    private final Gson mGson = new Gson();

    public LJS3Api(LJS3ConfigApi config) {
        mConfig = config;
    }

    /**
     * Asks the server, off the calling thread, where fileKey will be stored.
     */
    public void preUpload(String fileKey, String nodeName, String mimeType, final LJS3PreUploadCallback callback) {
        mClient.newCall(preUploadRequest(fileKey, nodeName, mimeType)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onFailure(e);
                }
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                Response<LJS3PreUploadRespBean> result = toPreUploadResponse(response);
                response.close();
                if (callback == null) {
                    return;
                }
                if (result.isSuccessful() && result.body() != null) {
                    callback.onSuccess(result.body());
                } else {
                    callback.onFailure(new IOException("pre-upload answered " + result.code()));
                }
            }
        });
    }

    /**
     * Asks the server on the calling thread where fileKey will be stored; null when no answer
     * came.
     */
    public Response<LJS3PreUploadRespBean> syncPreUpload(String fileKey, String nodeName, String mimeType) {
        try {
            return toPreUploadResponse(mClient.newCall(preUploadRequest(fileKey, nodeName, mimeType)).execute());
        } catch (IOException e) {
            Log.e(TAG, "syncPreUpload failed", e);
            return null;
        }
    }

    /**
     * Stores the file at filePath as objectUrl, on the calling thread. Answers the stored object's
     * URL, or null when the file is missing or the server refused it.
     */
    public String syncUploadFileWithFile(MediaType mediaType, String objectUrl, String filePath) {
        File file = filePath == null ? null : new File(filePath);
        if (file == null || !file.isFile() || objectUrl == null) {
            return null;
        }
        HttpUrl url = projectUrl().newBuilder().addPathSegment(objectUrl).build();
        Request request = new Request.Builder().url(url).put(RequestBody.create(mediaType, file)).build();
        try (okhttp3.Response response = mClient.newCall(request).execute()) {
            return response.isSuccessful() ? url.toString() : null;
        } catch (IOException e) {
            Log.e(TAG, "syncUploadFileWithFile failed", e);
            return null;
        }
    }

    private HttpUrl projectUrl() {
        HttpUrl.Builder builder = HttpUrl.get(HttpService.getBaseUrl()).newBuilder().addPathSegment("s3");
        String project = mConfig == null ? null : mConfig.getProject();
        if (project != null && !project.isEmpty()) {
            builder.addPathSegment(project);
        }
        return builder.build();
    }

    private Request preUploadRequest(String fileKey, String nodeName, String mimeType) {
        FormBody body = new FormBody.Builder()
                .add("fileKey", String.valueOf(fileKey))
                .add("nodeName", String.valueOf(nodeName))
                .add("mimeType", String.valueOf(mimeType))
                .build();
        HttpUrl url = projectUrl().newBuilder().addPathSegment("preUpload").build();
        return new Request.Builder().url(url).post(body).build();
    }

    private Response<LJS3PreUploadRespBean> toPreUploadResponse(okhttp3.Response response) throws IOException {
        ResponseBody body = response.body();
        if (!response.isSuccessful()) {
            return Response.error(body != null ? body : ResponseBody.create(null, ""), response);
        }
        String text = body != null ? body.string() : null;
        return Response.success(text == null ? null : mGson.fromJson(text, LJS3PreUploadRespBean.class), response);
    }
}
