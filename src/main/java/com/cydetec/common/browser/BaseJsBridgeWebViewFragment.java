package com.cydetec.common.browser;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.cydetec.common.browser.model.BaseRightButtonBean;
import com.cydetec.common.browser.model.BaseShareEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * A web page with the app's JavaScript bridges: the subclass gives the host's callback
 * ({@link #initCommonJsCallback()}); the bridges are registered on the {@link BridgeWebView} of the
 * layout before each load, for the URL being loaded (with the domain check when
 * {@link #shouldCheckDomain()}).
 */
public abstract class BaseJsBridgeWebViewFragment extends BaseWebViewFragment {

    /**
     * Shown as a floating layer: no scroll effects on the title bar.
     */
    protected boolean mIsFloating;

    /**
     * True until the first page has loaded.
     */
    protected boolean firstIn = true;

    protected BaseJsBridgeCallBack mJsBridgeCallBack;

    protected BaseShareEntity mShareEntity;

    private InnerJsCallback mInnerJsCallback;

    /**
     * The host's answers to the page's HybridBridgeLJ calls.
     */
    protected abstract BaseJsBridgeCallBack initCommonJsCallback();

    /**
     * Whether the main bridges are given only to pages of the white-listed domains.
     */
    protected boolean shouldCheckDomain() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view != null && mWebView != null) {
            afterInitView(view);
        }
        return view;
    }

    /**
     * Called once the view, the URL and the WebView are set up.
     */
    protected void afterInitView(View view) {
    }

    @Override
    protected void onRegisterJS() {
        super.onRegisterJS();
        if (!(mWebView instanceof BridgeWebView)) {
            return;
        }
        BridgeWebView bridgeWebView = (BridgeWebView) mWebView;
        if (mJsBridgeCallBack == null) {
            mJsBridgeCallBack = initCommonJsCallback();
        }
        bridgeWebView.initCommonJsCallback(mJsBridgeCallBack);
        if (mInnerJsCallback == null) {
            mInnerJsCallback = new InnerJsCallbackImpl();
        }
        bridgeWebView.initInnerJsCallback(mInnerJsCallback);
    }

    @Override
    protected void load(String url) {
        bindBridge(url);
        super.load(url);
    }

    @Override
    protected void loadWithHeader(String url, Map<String, String> headers) {
        bindBridge(url);
        super.loadWithHeader(url, headers);
    }

    @Override
    protected void postUrl(String url, HashMap<String, String> params) {
        bindBridge(url);
        super.postUrl(url, params);
    }

    /**
     * Registers the bridges (with the callbacks set in onRegisterJS) and the cookies for the URL
     * about to load.
     */
    private void bindBridge(String url) {
        if (!(mWebView instanceof BridgeWebView)) {
            return;
        }
        BridgeWebView bridgeWebView = (BridgeWebView) mWebView;
        bridgeWebView.mWebViewLoadingUrl = url;
        bridgeWebView.setShouldCheckDomain(shouldCheckDomain());
        bridgeWebView.initBridge();
        bridgeWebView.setCookie();
    }

    @Override
    protected void onPageFinished(WebView view, String url, boolean isSuccess) {
        super.onPageFinished(view, url, isSuccess);
        firstIn = false;
    }

    /**
     * What the page set to share (setShareConfigInNative), null when nothing.
     */
    public BaseShareEntity getShareData() {
        return mShareEntity;
    }

    /**
     * Puts a button on the title bar; a container without a title bar has none to show.
     *
     * @param isLocal a button of the app, which the page's own buttons do not replace
     * @return the button's view, null when not shown
     */
    protected View addRightButton(BaseRightButtonBean bean, boolean isLocal) {
        return null;
    }

    private class InnerJsCallbackImpl implements InnerJsCallback {
        @Override
        public void setShareConfig(BaseShareEntity shareEntity) {
            mShareEntity = shareEntity;
        }

        @Override
        public void addRightButton(BaseRightButtonBean rightButtonBean) {
            BaseJsBridgeWebViewFragment.this.addRightButton(rightButtonBean, false);
        }
    }
}
