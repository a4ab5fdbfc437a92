/*
 * Joins the loading-view contract and an IView bound to HouseNewDetailActivity with a single
 * onPreventionStrategyPassed callback.
 */
package com.cydetec.link.house.detail.iview;

import com.cydetec.alliance.common.mvp.ILoadingView;
import com.cydetec.alliance.common.mvp.IView;
import com.cydetec.link.house.detail.activity.HouseNewDetailActivity;

public interface IPreventionControlStrategyView extends ILoadingView, IView<HouseNewDetailActivity> {

    void onPreventionStrategyPassed();

}
