package com.ke.base.view;

import com.ke.base.activity.BaseLiveActivity;

/**
 * What every view of a negotiation (trade) live room offers its presenters: the screen itself, its
 * loading state, the floating-window permission, and the release after logging in or leaving.
 */
public interface IBaseLiveView {
    BaseLiveActivity getActivity();

    void showLoading();

    void closeLoading();

    boolean isLoading();

    boolean requestFloatPermission();

    void onLogined();

    void onRelease();
}
