package com.cydetec.alliance.common.itf;

/**
 * Hands back the result that the user picked.
 */
public interface OnPostResultListener<T> {

    void onPostResult(T result);
}
