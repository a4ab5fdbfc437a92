/*
 * Callbacks a PDF page load reports: start, finish, progress and error.
 */
package com.cydetec.alliance.common.pdf;

public interface OnPdfLoadListener {

    void onLoadStart();

    void onLoadFinished();

    void onLoadProcess(int progress);

    void onLoadError(String error);
}
