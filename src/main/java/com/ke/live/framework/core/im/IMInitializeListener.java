package com.ke.live.framework.core.im;

/**
 * Result of IMManager.init (and of a login tried before init succeeded).
 */
public interface IMInitializeListener {
    void onSuccess();

    void onError(int code, String msg);
}
