/*
 * Lifecycle observer that collects HTTP calls registered by subclasses and cancels those still
 * running when onDestroy fires; all other callbacks do nothing.
 */
package com.cydetec.link.platform.lifecycle;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;

import java.util.ArrayList;
import java.util.List;

public class SimpleLifeCycleObserver implements ILifecycleObserver {
    private final List<HttpCall> mCalls = new ArrayList<>();

    @Override
    public void onCreate() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
        // Null entries and calls already canceled are skipped, so each live call gets cancel
        // exactly once.
        for (HttpCall call : mCalls) {
            if (call != null && !call.isCanceled()) {
                call.cancel();
            }
        }

        // Clearing lets a repeated onDestroy pass over an empty list and drops references to the
        // finished calls.
        mCalls.clear();
    }

    /**
     * Null and duplicate calls are ignored; contains uses equals, so one call is added at most
     * once.
     */
    protected void addCall(HttpCall call) {
        if (call != null && !mCalls.contains(call)) {
            mCalls.add(call);
        }
    }
}
