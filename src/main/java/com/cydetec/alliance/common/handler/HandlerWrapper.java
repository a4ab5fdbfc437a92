/*
 * Provides a Handler on the constructing thread's looper that holds its view only through a weak
 * reference, so getView returns null once the view is gone.
 */
package com.cydetec.alliance.common.handler;

import android.os.Handler;

import java.lang.ref.WeakReference;

/**
 *
 * @warning <strong>使用此类避免因为内部类持有外部类的强引用，导致内存泄露的问题</strong>
 * <p>
 *Handler为什么会有内存泄露，内部类拥有外部类的引用
 */
public class HandlerWrapper<V> extends Handler {

    private WeakReference<V> mView;

    public HandlerWrapper(V view) {
        super();
        mView = new WeakReference<>(view);
    }

    public V getView() {
        return mView != null ? mView.get() : null;
    }
}
