/*
 * A single process-wide downloader that saves the update apk under a fixed name and passes
 * progress, completion and failure to one listener. getInstance keeps only the application
 * context, so a passed activity is never held. Callers set the listener before startDownload. Each
 * event goes to whichever listener is set when that event arrives.
 */
package com.cydetec.link.login.update;

import android.content.Context;

import com.ke.downloader.ok.OkDownloadItem;
import com.ke.downloader.ok.OkDownloadManager;
import com.ke.downloader.ok.listener.SimpleOkDownloadListener;

import java.io.File;

/**
 * Downloads the new apk into the app's external files folder (cache when there is none) and
 * reports progress in percent and the finished file's path.
 */
public class ApkDownloader {

    /**
     * Every download writes to this same name in the chosen folder.
     */
    private static final String APK_NAME = "link_update.apk";
    private static ApkDownloader sInstance;
    private final Context mContext;
    private DownloadListener mListener;

    private ApkDownloader(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized ApkDownloader getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ApkDownloader(context);
        }
        return sInstance;
    }

    /**
     * Replaces any earlier listener; null silences every callback.
     */
    public void setOnDownloadListener(DownloadListener listener) {
        mListener = listener;
    }

    public void startDownload(String url) {
        // getExternalFilesDir returns null when shared storage is unavailable, hence the fallback
        // to the cache folder.
        File dir = mContext.getExternalFilesDir(null);
        if (dir == null) {
            dir = mContext.getCacheDir();
        }
        OkDownloadManager.Companion.getInstance().startDownload(url, dir, APK_NAME, new SimpleOkDownloadListener() {
            @Override
            public void onProgressChanged(OkDownloadItem item, String fileName, String fileNameObj, int progress) {
                if (mListener != null) {
                    mListener.onProgress(progress);
                }
            }

            @Override
            public void onCompleted(OkDownloadItem item) {
                if (mListener != null) {
                    // Joins the item's folder and file name into the path that is handed on for
                    // installing.
                    mListener.onCompleted(new File(item.getPathFile(), item.getFileName()).getPath());
                }
            }

            @Override
            public void onError(OkDownloadItem item, int errorCode, String errorMsg) {
                if (mListener != null) {
                    mListener.onError();
                }
            }
        });
    }

    public interface DownloadListener {
        void onProgress(int progress);

        void onCompleted(String filePath);

        void onError();
    }
}
