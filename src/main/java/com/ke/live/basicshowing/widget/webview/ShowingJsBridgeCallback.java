/*
 * Bridge between web page JavaScript and native code for the in-room web view. Most callbacks only
 * log their input. Of the rest, getStaticData asks the live web dependency, actionWithUrlInNative
 * reacts to one invite-success URL, and closeWebInNative forwards to the window listener.
 */
package com.ke.live.basicshowing.widget.webview;

import android.text.TextUtils;

import com.ke.live.basic.neteork.LiveInitializer;
import com.ke.live.basic.utils.LogUtil;
import com.ke.live.controller.utils.toast.ToastWrapperUtil;
import com.cydetec.common.browser.UsedJsBridgeCallBack;
import com.cydetec.common.browser.model.BaseRightButtonBean;
import com.cydetec.common.browser.model.BaseShareEntity;
import com.cydetec.guideroom.basiclib.util.EventSender;
import com.cydetec.guideroom.basiclib.util.UIUtils;

public class ShowingJsBridgeCallback implements UsedJsBridgeCallBack {
    private static final String TAG = ShowingJsBridgeCallback.class.getSimpleName();

    /**
     * Set by ShowingWebFragment when the callback is created; stays null if no listener was given,
     * and close requests are then dropped.
     */
    private ShowingWebFragment.IWindowListener mWindowListener;

    @Override
    public void setShareConfigInNative(String shareConfig) {
        LogUtil.d(TAG, "setShareConfigInNative:  " + shareConfig);
    }

    @Override
    public BaseRightButtonBean createRightButtonBean(String rightConfig) {
        LogUtil.d(TAG, "createRightButtonBean:  " + rightConfig);
        // No right button bean is built; the config is only logged and the caller gets null.
        return null;
    }

    @Override
    public String getStaticData() {
        LiveInitializer.ILiveWebDependency liveWebDependency = LiveInitializer.getInstance().getLiveWebDependency();
        if (liveWebDependency != null) {
            return liveWebDependency.getStaticData();
        }
        // Null when LiveInitializer has no web dependency registered.
        return null;
    }

    @Override
    public void actionWithUrlInNative(String url) {
        LogUtil.d(TAG, "actionWithUrlInNative:  " + url);
        // Covers both null and empty strings, since switching on a null String would throw.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        switch (url) {
            // An exact string match is needed; URLs with extra query text fall to the default
            // branch and do nothing.
            case "lianjialive://guideroom/invite_success":
                String content = "已向陪看人发起邀请";
                ToastWrapperUtil.toastInCenter(UIUtils.getContext(), content);
                String toastMsg = "为提供更好的服务，对方正在邀请其他经纪人为您一同讲房";
                // Besides the local toast, a second message goes through EventSender for other
                // listeners.
                EventSender.getInstance().sendToastMsg(toastMsg);
                break;
            default:
                break;
        }
    }

    @Override
    public void actionShareInNative(BaseShareEntity baseShareEntity) {
        LogUtil.d(TAG, "actionShareInNative:  " + baseShareEntity.toString());
    }

    @Override
    public void closeWebInNative(String closeStatus) {
        if (mWindowListener != null) {
            mWindowListener.close();
        }
    }

    @Override
    public void callAndBackInNative(String callType, String callData) {
        LogUtil.d(TAG, "callAndBackInNative:  " + callType);
    }


    public void setWindowListener(ShowingWebFragment.IWindowListener windowListener) {
        mWindowListener = windowListener;
    }
}
