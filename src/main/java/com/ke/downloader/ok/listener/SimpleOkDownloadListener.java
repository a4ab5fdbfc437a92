package com.ke.downloader.ok.listener;

import com.ke.downloader.ok.OkDownloadItem;

/**
 * Receives the course of a download on the main thread; override what is needed.
 */
public class SimpleOkDownloadListener {
    public void onError(OkDownloadItem item, int errorCode, String errorMsg) {
    }

    /**
     * @param progress 0 to 100
     */
    public void onProgressChanged(OkDownloadItem item, String fileName, String fileNameObj, int progress) {
    }

    public void onCompleted(OkDownloadItem item) {
    }
}
