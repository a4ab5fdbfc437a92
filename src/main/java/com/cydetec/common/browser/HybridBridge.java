package com.cydetec.common.browser;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.cydetec.common.browser.bridge.BridgeDig;
import com.cydetec.common.browser.model.BaseRightButtonBean;
import com.cydetec.common.browser.model.BaseShareEntity;
import com.cydetec.common.browser.util.DataParseUtil;
import com.cydetec.common.browser.util.WebLogUtil;

import java.lang.ref.WeakReference;

/**
 * The "HybridBridgeLJ" object of a page: hands the page's calls to the host's
 * {@link BaseJsBridgeCallBack} and, for the title bar and share config, to the container
 * ({@link InnerJsCallback}). Calls arrive on the JavaScript thread and reach the callbacks on the
 * main thread; only {@link #getStaticData()} answers at once.
 */
public class HybridBridge {

    private final BaseJsBridgeCallBack mCallBack;

    private final WeakReference<BridgeWebView> mWebView;

    private InnerJsCallback mInnerCallback;

    private InnerAuthorityJsBridgeCallBack mBaseJsCallback;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public HybridBridge(BaseJsBridgeCallBack callBack, BridgeWebView webView) {
        mCallBack = callBack;
        mWebView = new WeakReference<>(webView);
    }

    public HybridBridge(AbBaseJsBridgeCallBack callBack, BridgeWebView webView) {
        this(callBack.asJsBridgeCallBack(), webView);
    }

    public void setInnerCallback(InnerJsCallback innerCallback) {
        mInnerCallback = innerCallback;
    }

    public void setBaseJsCallback(InnerAuthorityJsBridgeCallBack baseJsCallback) {
        mBaseJsCallback = baseJsCallback;
    }

    /**
     * The host's static data, for the page and for its cookie.
     */
    public String _getStaticData() {
        return mCallBack == null ? null : mCallBack.getStaticData();
    }

    @JavascriptInterface
    public String getStaticData() {
        BridgeDig.postDig("getStaticData", mWebView);
        return _getStaticData();
    }

    @JavascriptInterface
    public void actionWithUrlInNative(final String url) {
        WebLogUtil.d("web call bridge :actionWithUrlInNative " + url);
        BridgeDig.postDig("actionWithUrlInNative", mWebView);
        post(new Runnable() {
            @Override
            public void run() {
                mCallBack.actionWithUrlInNative(url);
            }
        });
    }

    /**
     * Share now, with the share entity as JSON.
     */
    @JavascriptInterface
    public void actionShareInNative(String json) {
        BridgeDig.postDig("actionShareInNative", mWebView);
        final BaseShareEntity entity = DataParseUtil.fromJson(json, BaseShareEntity.class);
        if (entity == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                mCallBack.actionShareInNative(entity);
            }
        });
    }

    /**
     * What to share when the user shares the page later (from the title bar).
     */
    @JavascriptInterface
    public void setShareConfigInNative(final String json) {
        BridgeDig.postDig("setShareConfigInNative", mWebView);
        post(new Runnable() {
            @Override
            public void run() {
                if (mCallBack instanceof UsedJsBridgeCallBack) {
                    ((UsedJsBridgeCallBack) mCallBack).setShareConfigInNative(json);
                }
                BaseShareEntity entity = DataParseUtil.fromJson(json, BaseShareEntity.class);
                if (entity != null && mInnerCallback != null) {
                    mInnerCallback.setShareConfig(entity);
                }
            }
        });
    }

    /**
     * A button for the title bar: made by the host's callback when it makes buttons, else read
     * from the JSON.
     */
    @JavascriptInterface
    public void setRightButtonInNative(final String json) {
        BridgeDig.postDig("setRightButtonInNative", mWebView);
        post(new Runnable() {
            @Override
            public void run() {
                BaseRightButtonBean bean = mCallBack instanceof UsedJsBridgeCallBack
                        ? ((UsedJsBridgeCallBack) mCallBack).createRightButtonBean(json)
                        : DataParseUtil.fromJson(json, BaseRightButtonBean.class);
                if (bean != null && mInnerCallback != null) {
                    mInnerCallback.addRightButton(bean);
                }
            }
        });
    }

    @JavascriptInterface
    public void closeWebInNative(final String closeStr) {
        BridgeDig.postDig("closeWebInNative", mWebView);
        post(new Runnable() {
            @Override
            public void run() {
                mCallBack.closeWebInNative(closeStr);
            }
        });
    }

    @JavascriptInterface
    public void callAndBackInNative(final String jsonStr, final String callBackStr) {
        WebLogUtil.d("web call bridge :callAndBackInNative " + jsonStr);
        BridgeDig.postDig("callAndBackInNative", mWebView);
        post(new Runnable() {
            @Override
            public void run() {
                mCallBack.callAndBackInNative(jsonStr, callBackStr);
            }
        });
    }

    /**
     * The user's data for the page: through the container's gate when it has one, else straight
     * from a host callback that gives it.
     */
    @JavascriptInterface
    public void getUserInfo(final String methodStr, final String callbackStr) {
        BridgeDig.postDig("getUserInfo", mWebView);
        post(new Runnable() {
            @Override
            public void run() {
                if (mBaseJsCallback != null) {
                    mBaseJsCallback.getUserInfo(methodStr, callbackStr);
                } else if (mCallBack instanceof AuthorityJsBridgeCallBack) {
                    ((AuthorityJsBridgeCallBack) mCallBack).onUserInfoObtained(methodStr, callbackStr);
                }
            }
        });
    }

    private void post(Runnable task) {
        if (mCallBack == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mHandler.post(task);
        }
    }

    /**
     * Drops the calls not yet delivered and the container's callbacks.
     */
    public void destroy() {
        mHandler.removeCallbacksAndMessages(null);
        mInnerCallback = null;
        mBaseJsCallback = null;
    }
}
