/*
 * Default JS bridge callback for live web pages. Only getStaticData does real work, fetching data
 * from the web dependency registered with LiveInitializer. The share, URL action, close and
 * call-back hooks only log an error-level message, and the right-button factory yields null.
 */
package com.ke.live.compose.webview;

import com.ke.live.basic.neteork.LiveInitializer;
import com.ke.live.basic.utils.LogUtil;
import com.cydetec.common.browser.UsedJsBridgeCallBack;
import com.cydetec.common.browser.model.BaseRightButtonBean;
import com.cydetec.common.browser.model.BaseShareEntity;

public class LiveJsBridgeCallbackImpl implements UsedJsBridgeCallBack {

    @Override
    public void setShareConfigInNative(String s) {
        // The share config string from the page is ignored apart from this log line.
        LogUtil.e("LiveJsBridgeCallbackImpl", "setShareConfigInNative....");
    }

    @Override
    public String getStaticData() {
        LiveInitializer.ILiveWebDependency webDependency = LiveInitializer.getInstance().getLiveWebDependency();
        // With no web dependency registered, the page receives null static data.
        if(webDependency != null){
            return webDependency.getStaticData();
        }
        return null;
    }

    @Override
    public void actionWithUrlInNative(String s) {
        LogUtil.e("LiveJsBridgeCallbackImpl", "actionWithUrlInNative....");
    }

    @Override
    public void actionShareInNative(BaseShareEntity baseShareEntity) {
        LogUtil.e("LiveJsBridgeCallbackImpl", "actionShareInNative....");
    }

    @Override
    public void closeWebInNative(String s) {
        LogUtil.e("LiveJsBridgeCallbackImpl", "closeWebInNative....");
    }

    @Override
    public BaseRightButtonBean createRightButtonBean(String s) {
        // No right button is built, whatever string the page sends.
        return null;
    }

    @Override
    public void callAndBackInNative(String s, String s1) {
        LogUtil.e("LiveJsBridgeCallbackImpl", "callAndBackInNative....");
    }

}
