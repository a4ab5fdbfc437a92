package com.cydetec.lib.network.progress;

/**
 * Progress of a request body being sent or a response body being read.
 */
public interface ProgressListener {
    /**
     * @param tag           the tag that the request named (see {@link UploadService#PROGRESS_TAG})
     * @param currentBytes  bytes transferred so far
     * @param contentLength total bytes, -1 if unknown
     * @param done          whether the transfer has finished
     */
    void onProgress(String tag, long currentBytes, long contentLength, boolean done);
}
