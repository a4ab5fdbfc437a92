/*
 * Contract for a live-showing screen: exposes its activity, a loading indicator and a release
 * hook.
 */
package com.ke.live.basicshowing.view;

import com.ke.live.basicshowing.activity.BaseShowingLiveActivity;

public interface IBaseShowingLiveView {
    BaseShowingLiveActivity getActivity();

    void showLoading();

    void closeLoading();

    boolean isLoading();

    void onRelease();
}
