/*
 * Bridges calls from an H5 page in the guide-room web view to native code. Static data comes from
 * the live web dependency registered with LiveInitializer. Recognized lianjialive URLs turn into
 * toasts or a local change-house broadcast, and a close request is forwarded to the window
 * listener. The owning fragment must set that listener, since closeWebInNative does nothing
 * without it.
 */
package com.ke.live.showing.widget.webview;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.ke.live.basic.neteork.LiveInitializer;
import com.ke.live.basic.utils.LogUtil;
import com.ke.live.controller.utils.toast.ToastWrapperUtil;
import com.cydetec.common.browser.AuthorityJsBridgeCallBack;
import com.cydetec.common.browser.AuthorityWebViewFragment;
import com.cydetec.common.browser.model.BaseShareEntity;
import com.cydetec.guideroom.utils.EventSender;
import com.cydetec.guideroom.utils.UIUtils;
import com.cydetec.guideroom.utils.Utils;

public class ShowingJsBridgeCallback implements AuthorityJsBridgeCallBack {

    private static final String TAG = ShowingJsBridgeCallback.class.getSimpleName();
    private WebView mWebView;
    private ShowingWebFragment.IWindowListener mWindowListener;

    public ShowingJsBridgeCallback(WebView webView) {
        mWebView = webView;
    }

    @Override
    public String getStaticData() {
        // Stays null when no web dependency is registered, and that null is what
        // onUserInfoObtained sends to the page.
        String result = null;
        LiveInitializer.ILiveWebDependency liveWebDependency = LiveInitializer.getInstance().getLiveWebDependency();
        if (liveWebDependency != null) {
            result = liveWebDependency.getStaticData();
        }
        return result;
    }

    @Override
    public void actionWithUrlInNative(String url) {
        LogUtil.d(TAG, "actionWithUrlInNative:  " + url);
        // The query string is stripped so the switch can match on the bare scheme and path.
        String scheme = Utils.getSchemeWithoutParams(url);
        if (TextUtils.isEmpty(scheme)) {
            return;
        }
        switch (scheme) {
            case "lianjialive://guideroom/invite_success":
                //webView里邀请经纪人成功
                ToastWrapperUtil.toastInCenter(UIUtils.getContext(), "已向陪看人发起邀请");
                // Besides the local centered toast, a second notice text is passed to
                // EventSender.sendToastMsg.
                EventSender.getInstance().sendToastMsg("为提供更好的服务，对方正在邀请其他经纪人为您一同讲房");
                break;
            case "lianjialive://guideroom/changeHouse":
                //请求更换房源
                String houseCode = Uri.parse(url).getQueryParameter("houseCode");
                String sourceType = Uri.parse(url).getQueryParameter("sourceType");
                // Only a non-empty houseCode triggers the broadcast; sourceType is forwarded even
                // when it is absent.
                if (!TextUtils.isEmpty(houseCode)) {
                    Intent intent = new Intent("com.cydetec.guideroom.change_house");
                    intent.putExtra("houseCode", houseCode);
                    intent.putExtra("sourceType", sourceType);
                    // LocalBroadcastManager keeps the intent inside this app process.
                    LocalBroadcastManager.getInstance(UIUtils.getContext()).sendBroadcast(intent);
                }
                break;
            default:
        }
    }

    @Override
    public void actionShareInNative(BaseShareEntity baseShareEntity) {
        LogUtil.d(TAG, "actionShareInNative:  " + baseShareEntity.toString());
    }

    @Override
    public void closeWebInNative(String url) {
        if (mWindowListener != null) {
            mWindowListener.close();
        }
    }

    @Override
    public void callAndBackInNative(String methodStr, String callbackStr) {
        LogUtil.d(TAG, "callAndBackInNative:  " + methodStr);
    }

    public void setWindowListener(ShowingWebFragment.IWindowListener windowListener) {
        mWindowListener = windowListener;
    }

    @Override
    public void onUserInfoObtained(String methodStr, String callbackStr) {
        // Wraps the static data in a ResultForH5 with code 0 and the method name, then serializes
        // it with Gson.
        AuthorityWebViewFragment.ResultForH5 result = new AuthorityWebViewFragment.ResultForH5(0, getStaticData(), methodStr);
        Gson parser = new Gson();
        String params = parser.toJson(result);
        // For example, a callbackStr of onInfo yields javascript:onInfo({...}), which loadUrl
        // evaluates in the page instead of navigating.
        String trigger = "javascript:" + callbackStr + "(" + params + ")";
        mWebView.loadUrl(trigger);
    }
}
