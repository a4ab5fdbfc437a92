/*
 * WebView that exposes native bridge objects to page JavaScript. Callers first store callbacks
 * through the init* methods. initBridge then builds HybridBridge, CommonHybridBridge and
 * BKBridgeV3 from those callbacks and registers them, together with a log bridge, under fixed
 * JavaScript names. When domain checking is on and the loading URL fails DomainCheckUtil, only the
 * log bridge is registered and the superclass cookies are skipped. setCookie also adds the
 * HybridBridge static data as a URL-encoded cookie.
 */
package com.cydetec.common.browser;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import androidx.lifecycle.LifecycleOwner;

import com.ke.non_fatal_error.CustomerError;
import com.cydetec.bridge.CommonHybridBridge;
import com.cydetec.bridge.CommonJsBridgeCallBack;
import com.cydetec.common.browser.bridge.BKBridgeV3;
import com.cydetec.common.browser.bridge.BKBridgeV3CallBack;
import com.cydetec.common.browser.bridge.BKNativeLogBridge;
import com.cydetec.common.browser.util.DomainCheckUtil;
import com.cydetec.common.browser.util.WebLogUtil;
import com.cydetec.common.browser.view.ImmersiveCallback;
import com.cydetec.common.utils.base.LogUtil;

import java.net.URLEncoder;

public class BridgeWebView extends BaseWebView {
    private static final String TAG = "BridgeWebView";

    /**
     * Built lazily in addJavascript from the AB callback, or from the base callback when no AB
     * callback is set.
     */
    protected HybridBridge mHybridBridge;

    protected BKNativeLogBridge bkNativeLogBridge;

    protected CommonHybridBridge mCommonHybridBridge;
    private BaseJsBridgeCallBack baseJsBridgeCallBack;

    private InnerJsCallback mInnerJsCallback;

    private CommonJsBridgeCallBack jsBridgeCallBackImpl;

    private AbBaseJsBridgeCallBack abBaseJsBridgeCallBack;

    private InnerAuthorityJsBridgeCallBack mBaseJsBridgeCallBack;

    private BKBridgeV3CallBack bkBridgeV3CallBack;

    private ImmersiveCallback immersiveCallback;

    /**
     * Off by default; when true, a URL that fails DomainCheckUtil gets only the BKNativeLog bridge
     * and no superclass cookies.
     */
    private boolean shouldCheckDomain = false;

    /**
     * Created once in addJavascript, and the fragment forwards its lifecycle calls to it.
     */
    protected BKBridgeV3 bkBridgeV3;

    public BridgeWebView(Context context) {
        super(context);
    }
    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public BridgeWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void initBridge() {
        super.initBridge();
        // Bridges are attached after the superclass set-up, so the init* callbacks must already be
        // stored when this runs.
        addJavascript();
    }



    public void setCookie() {
        if (mHybridBridge != null) {
            String staticData = mHybridBridge._getStaticData();
            // For example, static data "a b" becomes the cookie staticData=a+b; path=/, since
            // URLEncoder form-encodes a space as +; if encoding throws, the cookie is skipped.
            try {
                //noinspection deprecation
                addCookieStr("staticData=" + URLEncoder.encode(staticData, "UTF-8") + "; path=/");
            } catch (Exception e) {
            }
        }
        // Base cookies are set unless domain checking is on and the loading URL fails the check.
        if (!shouldCheckDomain() ||
                DomainCheckUtil.checkDomainEffective(mWebViewLoadingUrl)) {
            super.setCookie();
        }

    }

    protected void addJavascript() {
        // With neither callback set, nothing is built or registered on this call, not even the log
        // bridge, and a later call can try again.
        if (mHybridBridge == null) {
            if (abBaseJsBridgeCallBack == null && baseJsBridgeCallBack == null) {
                return;
            }
            if (abBaseJsBridgeCallBack != null) {
                this.mHybridBridge = new HybridBridge(abBaseJsBridgeCallBack, this);
            } else {
                this.mHybridBridge = new HybridBridge(baseJsBridgeCallBack, this);
            }
        }

        // The inner and authority callbacks are reapplied on every call, so the latest values
        // stored through init* take effect.
        if (null != mHybridBridge) {
            mHybridBridge.setInnerCallback(mInnerJsCallback);
            mHybridBridge.setBaseJsCallback(mBaseJsBridgeCallBack);
        }

        if (mCommonHybridBridge == null) {
            try {
                // Needs a LifecycleOwner host; otherwise the common bridge stays null and is tried
                // again on the next call, and a creation exception is uploaded as a non-fatal
                // error and logged.
                Activity activity = getActivityFromView();
                if (activity instanceof LifecycleOwner) {
                    mCommonHybridBridge = new CommonHybridBridge(this,
                            ((LifecycleOwner) activity).getLifecycle());
                }
            } catch (Exception e) {
                CustomerError.upload(3,
                        "CommonHybridBridge",
                        "createCommonHybridBridge",
                        "CommonHybridBridge 创建出错",
                        e);
                WebLogUtil.e("CommonHybridBridge 创建出错," + "CommonHybridBridge" +
                        e);
            }
        }

        // Built once with the callbacks stored at that moment; later calls to
        // initBKBridgeV3CallBack or initImmersiveCallback do not reach a bridge that already
        // exists.
        if (null == bkBridgeV3) {
            try {
                bkBridgeV3 = new BKBridgeV3(this, bkBridgeV3CallBack);
                bkBridgeV3.setInnerCallback(immersiveCallback);
            } catch (Exception e) {
                WebLogUtil.e("bkBridgeV3 创建出错," + e);
            }
        }

        if (null != mCommonHybridBridge) {
            mCommonHybridBridge.setCommonJsBridgeCallBack(jsBridgeCallBackImpl);
        }

        if (bkNativeLogBridge == null) {
            bkNativeLogBridge = new BKNativeLogBridge();
        }
        // The log bridge is registered even when the domain check below fails.
        addJavascriptInterface(bkNativeLogBridge, "BKNativeLog");

        if (shouldCheckDomain() &&
                !DomainCheckUtil.checkDomainEffective(mWebViewLoadingUrl)) {
            // 添加日志
            if (shouldCheckDomain()) {
                LogUtil.e(TAG, "JS桥注册失败:url域名白名单校验失败!");
            }
            return;
        }
        addJavascriptInterface(mHybridBridge, "HybridBridgeLJ");
        // If registering the extension bridge throws, BKBridgeV3 is not registered either, and the
        // error is uploaded and logged.
        try {
            addJavascriptInterface(mCommonHybridBridge, "HybridBridgeLJ_EXTENSION");
            addJavascriptInterface(bkBridgeV3, "BKBridgeV3");
        } catch (Exception e) {
            CustomerError.upload(3,
                    "CommonHybridBridge",
                    "addJavascriptInterface",
                    "CommonHybridBridge addJavascriptInterface出错",
                    e);
            WebLogUtil.e("CommonHybridBridge addJavascriptInterface出错," + "CommonHybridBridge" +
                    e);
        }
    }

    /**
     * Used only when addJavascript builds HybridBridge and no AB callback is set.
     */
    public void initCommonJsCallback(BaseJsBridgeCallBack baseJsBridgeCallBack) {
        this.baseJsBridgeCallBack = baseJsBridgeCallBack;
    }

    /**
     * BK容器基础能力
     */
    public void initBKBridgeV3CallBack(BKBridgeV3CallBack bkBridgeV3CallBack) {
        this.bkBridgeV3CallBack = bkBridgeV3CallBack;
    }

    /**
     * Takes precedence over the base callback when HybridBridge is built.
     */
    public void initCommonAbJsCallback(AbBaseJsBridgeCallBack baseJsBridgeCallBack) {
        this.abBaseJsBridgeCallBack = baseJsBridgeCallBack;
    }

    /**
     * Reapplied to the existing HybridBridge on every addJavascript call.
     */
    public void initInnerAuthorityJsBridgeCallBack(InnerAuthorityJsBridgeCallBack baseJsBridgeCallBack) {
        this.mBaseJsBridgeCallBack = baseJsBridgeCallBack;
    }

    public void initCommonJsBridgeCallBack(CommonJsBridgeCallBack jsBridgeCallBackImpl) {
        this.jsBridgeCallBackImpl = jsBridgeCallBackImpl;
    }

    /**
     * Reapplied to the existing HybridBridge on every addJavascript call.
     */
    public void initInnerJsCallback(InnerJsCallback innerJsCallback) {
        this.mInnerJsCallback = innerJsCallback;
    }

    /**
     * Read only when BKBridgeV3 is first created.
     */
    public void initImmersiveCallback(ImmersiveCallback immersiveCallback) {
        this.immersiveCallback = immersiveCallback;
    }

    public boolean shouldCheckDomain() {
        return shouldCheckDomain;
    }

    protected void setShouldCheckDomain(boolean shouldCheckDomain) {
        this.shouldCheckDomain = shouldCheckDomain;
    }

    /**
     * 页面销毁
     */
    @Override
    public void destroy() {
        // HybridBridge is released before the WebView itself is destroyed.
        if (mHybridBridge != null) {
            mHybridBridge.destroy();
        }
        super.destroy();
    }
}
