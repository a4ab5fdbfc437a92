package com.ke.httpserver.s3file;

/**
 * Outcome of {@link LJS3Api#preUpload}; called on the network thread.
 */
public interface LJS3PreUploadCallback {
    void onSuccess(LJS3PreUploadRespBean bean);

    void onFailure(Throwable t);
}
