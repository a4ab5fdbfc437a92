/*
 * Live-room presenter for the trade screen that adds only cleanup to LivePresenterImpl: on destroy
 * it runs the base teardown, then cancels its Timer and drops it if one exists.
 */
package com.ke.trade.presenter.impl;

import com.ke.base.presenter.impl.LivePresenterImpl;
import com.ke.trade.activity.TradeLiveRoomActivity;
import com.ke.trade.presenter.ITradeLivePresenter;
import com.ke.trade.view.ITradeLiveView;

import java.util.Timer;

public class TradeLivePresenterImpl extends LivePresenterImpl<ITradeLiveView, TradeLiveRoomActivity> implements ITradeLivePresenter {
    private Timer mTimer;

    public TradeLivePresenterImpl(ITradeLiveView view) {
        super(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }


}
