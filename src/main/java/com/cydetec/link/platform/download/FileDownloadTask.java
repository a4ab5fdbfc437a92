/*
 * Wraps a single FileDownloader task that fetches one URL into the app's cache directory and
 * reports the result through a DownloadCallback. The constructor builds the target path from the
 * cache directory plus the URL's last path segment, sets up the downloader and creates the task
 * with its listener, but nothing is fetched until start() is called. start() records the id the
 * downloader returns, and cancel() later passes that id to pause(). On success the listener takes
 * the path from the task, calls back and then asks the downloader to unbind its service; on error
 * it only calls back.
 */
package com.cydetec.link.platform.download;

import android.content.Context;
import android.text.TextUtils;

import com.cydetec.alliance.common.storage.StorageUtil;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;

public class FileDownloadTask {

    private Context mContext;
    /**
     * Id returned by start(); cancel() pauses the task by this id.
     */
    private int mDownloadId;
    private String mDownloadUrl;
    private String mFilePath;
    private BaseDownloadTask mBaseDownloadTask;

    private DownloadCallback mDownloadCallback;

    public FileDownloadTask(Context context, String url, DownloadCallback downloadCallback) {
        mContext = context;
        mDownloadUrl = url;
        mDownloadCallback = downloadCallback;
        mFilePath = StorageUtil.getCacheDirectory(mContext).getAbsolutePath() + File.separator + getFileName();
        // The downloader works only once it holds the application context.
        FileDownloader.setup(mContext);
        mBaseDownloadTask = FileDownloader.getImpl().create(mDownloadUrl).setPath(mFilePath)
                .setListener(new FileDownloadSampleListener() {

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        // The path reported by the task replaces the one computed in the
                        // constructor, so the callback gets the location the downloader used.
                        mFilePath = task.getPath();
                        if (mDownloadCallback != null) {
                            mDownloadCallback.onCompleted(task, mFilePath);
                        }
                        closeService();
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        if (mDownloadCallback != null) {
                            mDownloadCallback.onError(task, e);
                        }
                    }
                });
    }

    private String getFileName() {
        if (TextUtils.isEmpty(mDownloadUrl)) {
            return null;
        }
        // lastIndexOf gives -1 when there is no slash, so index becomes 0 and the whole URL is
        // kept; for a/b/report.pdf the index points past the last slash and the result is
        // report.pdf.
        int index = mDownloadUrl.lastIndexOf("/") + 1;
        return mDownloadUrl.substring(index);
    }

    public void start() {
        if (mBaseDownloadTask != null) {
            mDownloadId = mBaseDownloadTask.start();
        }
    }

    public void cancel() {
        FileDownloader.getImpl().pause(mDownloadId);
        closeService();
    }

    private void closeService() {
        // Checked first so an unbind is requested only while a service connection exists.
        if (FileDownloader.getImpl().isServiceConnected()) {
            FileDownloader.getImpl().unBindServiceIfIdle();
        }
    }

    public interface DownloadCallback {
        void onCompleted(BaseDownloadTask task, String path);
        void onError(BaseDownloadTask task, Throwable e);
    }
}
