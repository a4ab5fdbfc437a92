package com.cydetec.alliance.common.pdf;

/**
 * Follows the loading of a PDF page: loading, done, failed.
 */
public interface OnPdfLoadingStateListener {

    void onPdfIsLoading();

    void onPdfLoadingComplete();

    void onPdfLoadingError();
}
