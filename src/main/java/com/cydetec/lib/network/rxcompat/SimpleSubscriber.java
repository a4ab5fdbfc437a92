package com.cydetec.lib.network.rxcompat;

import android.util.Log;

import rx.Subscriber;

/**
 * A Subscriber whose callbacks do nothing unless overridden; errors are logged.
 */
public class SimpleSubscriber<T> extends Subscriber<T> {
    private static final String TAG = "SimpleSubscriber";

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        Log.e(TAG, "onError", e);
    }

    @Override
    public void onNext(T t) {
    }
}
