/*
 * Reports the device location to the backend once per presenter. onLocation starts a location
 * client when the user is logged in and no request was made within the last minute; the listener
 * then sends the first fix through BasicApi.logGPS and stops and detaches the client. The activity
 * is held weakly, and both onLocation and the listener return early once it has been collected.
 * onDestroy releases a client still waiting for a fix.
 */
package com.cydetec.alliance.common.base;

import android.app.Activity;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.model.login.AppLoginRequest;
import com.cydetec.alliance.common.service.BasicApi;
import com.cydetec.alliance.common.util.BDLocationUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.service.ServiceGenerator;

import java.lang.ref.WeakReference;

public class GPSPresenter {

    /**
     * Set on the first fix, so later callbacks and later onLocation calls do nothing for this
     * presenter.
     */
    private boolean isLocationed;
    /**
     * Starts at 0, so the first call always passes the one-minute check; a second call 30 seconds
     * later gives 30000 > 60000, which is false, and is skipped.
     */
    private long lastMilli;

    private WeakReference<Activity> activity;
    private LocationClient locClient;

    private final BDAbstractLocationListener listener = new BDAbstractLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            Activity act = GPSPresenter.this.getActivity();

            if (act == null) {
                return;
            }

            if (GPSPresenter.this.isLocationed) {
                return;
            }

            // Flagged before the request is sent, so any further fix delivered to this listener
            // returns at the check above.
            GPSPresenter.this.isLocationed = true;

            String userCode = CommonMethodRouterUtil.getUserCode();
            AppLoginRequest request = new AppLoginRequest(act, userCode, null, null);
            request.bindLocation(bdLocation);

            ServiceGenerator.createService(BasicApi.class).logGPS(CollectionUtil.parseBean2Map(request)).enqueue(new LinkCallbackAdapter(act));

            GPSPresenter.this.locClient.stop();
            GPSPresenter.this.locClient.unRegisterLocationListener(this);
        }
    };

    public GPSPresenter(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public void onLocation() {
        long currentMilli = System.currentTimeMillis();
        Activity act = getActivity();

        if (act == null) {
            return;
        }

        if (!isLocationed && currentMilli - lastMilli > 60 * 1000 && CommonMethodRouterUtil.isLogin()) {
            lastMilli = currentMilli;
            locClient = new LocationClient(act);
            BDLocationUtil.getBDLocation(locClient, listener);
        }
    }

    /**
     * Safe to call before any request: with no client created, nothing happens.
     */
    public void onDestroy() {
        if (locClient != null) {
            locClient.stop();
            locClient.unRegisterLocationListener(listener);
        }
    }

    private Activity getActivity() {
        if (activity == null) {
            return null;
        }
        return activity.get();
    }
}
