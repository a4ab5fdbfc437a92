/*
 * Contract for a showing live screen: loading indicator control and access to its hosting
 * activity.
 */
package com.ke.live.showing.view;

import com.ke.live.showing.activity.BaseShowingLiveActivity;

public interface IBaseShowingLiveView {

    void showLoading();
    void closeLoading();
    boolean isLoading();
    BaseShowingLiveActivity getActivity();
}
