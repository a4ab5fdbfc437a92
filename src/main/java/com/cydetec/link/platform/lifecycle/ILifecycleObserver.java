package com.cydetec.link.platform.lifecycle;

/**
 * Follows the lifecycle of the page that holds it.
 */
public interface ILifecycleObserver {
    void onCreate();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
