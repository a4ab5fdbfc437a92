package com.ke.non_fatal_error;

/**
 * Receives the web address under which the error server shows an uploaded report.
 */
public interface IDTransUrlCallBack {
    void onUrlResponse(String url);
}
