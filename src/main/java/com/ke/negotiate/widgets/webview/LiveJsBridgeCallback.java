/*
 * Handles the native side of the live web page's JS bridge. Most callbacks only log their
 * argument, and createRightButtonBean returns null. getStaticData forwards to the dependency
 * registered on NegotiationInitializer, and closeWebInNative passes the request to the window
 * listener given through setWindowListener.
 */
package com.ke.negotiate.widgets.webview;

import com.ke.live.basic.utils.LogUtil;
import com.ke.negotiate.NegotiationInitializer;
import com.cydetec.common.browser.UsedJsBridgeCallBack;
import com.cydetec.common.browser.model.BaseRightButtonBean;
import com.cydetec.common.browser.model.BaseShareEntity;

public class LiveJsBridgeCallback implements UsedJsBridgeCallBack {
    private static final String TAG = LiveJsBridgeCallback.class.getSimpleName();

    @Override
    public void setShareConfigInNative(String s) {
        LogUtil.d(TAG, "setShareConfigInNative:  " + s);
    }

    @Override
    public BaseRightButtonBean createRightButtonBean(String s) {
        LogUtil.d(TAG, "createRightButtonBean:  " + s);
        // No button bean is built here; the argument is only logged.
        return null;
    }

    @Override
    public String getStaticData() {
        // The dependency is read again on each call, so one registered after this callback was
        // created is still used; with none registered the result is null.
        INegoLiveWebDependency dependency = NegotiationInitializer.mLiveWebDependency;
        if (dependency != null) {
            return dependency.getStaticData();
        }
        return null;
    }

    @Override
    public void actionWithUrlInNative(String s) {
        LogUtil.d(TAG, "actionWithUrlInNative:  " + s);
    }

    @Override
    public void actionShareInNative(BaseShareEntity baseShareEntity) {
        LogUtil.d(TAG, "actionShareInNative:  " + baseShareEntity.toString());
    }

    @Override
    public void closeWebInNative(String s) {
        // The string argument is ignored; without a listener the page's close request does
        // nothing.
        if (mWindowListener != null) {
            mWindowListener.close();
        }
    }

    @Override
    public void callAndBackInNative(String s, String s1) {
        LogUtil.d(TAG, "callAndBackInNative:  " + s);
    }

    /**
     * Filled by LiveWebFragment when it creates this callback.
     */
    private LiveWebFragment.IWindowListener mWindowListener;

    public void setWindowListener(LiveWebFragment.IWindowListener listener) {
        this.mWindowListener = listener;
    }
}
