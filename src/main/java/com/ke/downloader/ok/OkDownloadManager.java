/*
 * One shared OkHttp client runs each download as an enqueued call. startDownload builds the
 * request, and the response callback streams the body through save into a ".tmp" file that is
 * renamed to the final name at the end. Every listener callback (progress, completion, error) is
 * posted through one main-looper Handler, and a null listener is allowed. Any failing step ends in
 * onError with ERROR_NETWORK or ERROR_HTTP.
 */
package com.ke.downloader.ok;

import android.os.Handler;
import android.os.Looper;

import com.cydetec.httpservice.HttpService;
import com.ke.downloader.ok.listener.SimpleOkDownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads files with OkHttp into a folder. The file is written under a temporary name and
 * renamed when complete. Addresses are moved onto the base URL of the setting
 * ({@link HttpService#localize}), so no named host is contacted.
 * <p>
 * Reached as {@code OkDownloadManager.Companion.getInstance()}.
 */
public class OkDownloadManager {
    /** Error code of a failed request or a failed write. */
    private static final int ERROR_NETWORK = 1;
    /** Error code of an answer other than 2xx. */
    private static final int ERROR_HTTP = 2;

    /**
     * Created eagerly when the class loads; the Companion only hands out this one instance.
     */
    private static final OkDownloadManager sInstance = new OkDownloadManager();
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public OkDownloadManager getInstance() {
            return sInstance;
        }
    }

    /**
     * All downloads share this client and with it OkHttp's connection pool and dispatcher.
     */
    private final OkHttpClient mClient = new OkHttpClient();
    /**
     * Bound to the main looper, so listener callbacks run on the UI thread whichever OkHttp thread
     * read the body.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private OkDownloadManager() {
    }

    public void startDownload(String url, File dir, String fileName, final SimpleOkDownloadListener listener) {
        final OkDownloadItem item = new OkDownloadItem(dir, fileName);
        Request request;
        try {
            // Request.Builder.url throws IllegalArgumentException for an address it cannot parse.
            // That case is reported as ERROR_NETWORK through a posted callback, so the listener is
            // never called from inside startDownload itself.
            request = new Request.Builder().url(HttpService.localize(url)).build();
        } catch (IllegalArgumentException e) {
            postError(listener, item, ERROR_NETWORK, "bad url: " + url);
            return;
        }
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postError(listener, item, ERROR_NETWORK, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The try-with-resources closes the body on every path: the HTTP-error return, a
                // failing save and a normal finish.
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        postError(listener, item, ERROR_HTTP, "http " + response.code());
                        return;
                    }
                    save(body, item, listener);
                } catch (IOException e) {
                    postError(listener, item, ERROR_NETWORK, String.valueOf(e.getMessage()));
                }
            }
        });
    }

    private void save(ResponseBody body, final OkDownloadItem item, final SimpleOkDownloadListener listener)
            throws IOException {
        File dir = item.getPathFile();
        // If the folder is missing and mkdirs cannot create it, an IOException is thrown, and
        // onResponse reports it as ERROR_NETWORK.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File temp = new File(dir, item.getFileName() + ".tmp");
        long total = body.contentLength();
        long read = 0;
        int lastProgress = -1;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(temp)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                read += n;
                // A body of unknown length has a contentLength of -1. In that case no progress is
                // posted, only completion.
                if (total > 0) {
                    // Long arithmetic keeps read * 100 from overflowing on large files. For
                    // example, total 2,000 bytes and read 1,000 gives 1,000 * 100 / 2,000 = 50.
                    final int progress = (int) (read * 100 / total);
                    // Posts only when the whole percentage changes, so at most 101 progress
                    // callbacks (0 to 100) are sent, however many 8 KB chunks the body has.
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onProgressChanged(item, item.getFileName(), item.getFileName(), progress);
                                }
                            }
                        });
                    }
                }
            }
        }
        File target = new File(dir, item.getFileName());
        // Completion is posted only after the rename succeeds. If the rename fails, the temp file
        // is deleted and the failure reaches onError as ERROR_NETWORK.
        if (!temp.renameTo(target)) {
            temp.delete();
            throw new IOException("cannot rename to " + target);
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onCompleted(item);
                }
            }
        });
    }

    private void postError(final SimpleOkDownloadListener listener, final OkDownloadItem item,
                           final int code, final String message) {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(item, code, message);
                }
            }
        });
    }

    private void post(Runnable runnable) {
        mMainHandler.post(runnable);
    }
}
