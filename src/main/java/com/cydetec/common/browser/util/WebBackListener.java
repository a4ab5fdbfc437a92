/*
 * Decides whether back actions in a web page go to the page's JavaScript instead of the default
 * navigation. Each action is named by a WebBackType. When that name is in interceptTypes, the page
 * function h5Function is called through WebViewUtil.notifyWeb with the JSON text {"type": name},
 * and h5Exit becomes the result. startInterceptBack registers an Activity back-press callback for
 * system back, which calls mInnerJsCallback.goBack() when not intercepted. clickBack marks a title
 * bar back tap so interceptBackForHookSwipeBack does not notify the page a second time.
 */
package com.cydetec.common.browser.util;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;

import com.cydetec.common.browser.R;
import com.cydetec.common.browser.model.WebBackType;
import com.cydetec.common.browser.view.ImmersiveCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WebBackListener {

    /**
     * Must be non-null whenever an intercept method runs, because contains is called on it
     * directly.
     */
    private List<String> interceptTypes = new ArrayList<>();
    /**
     * Returned as the result for listed types, so a listed type with h5Exit false still notifies
     * the page but lets the default back action run.
     */
    private boolean h5Exit = false;
    private WebView mWebView;
    private String h5Function;
    private boolean clickBack = false; // 点击标题栏返回按钮标记，置位时左滑拦截不再通知js
    private ImmersiveCallback mInnerJsCallback; // js通知 返回栈回退

    public WebBackListener(List<String> interceptTypes, boolean h5Exit, WebView webView, String h5Function, ImmersiveCallback jsCallback) {
        this.interceptTypes = interceptTypes;
        this.h5Exit = h5Exit;
        this.mWebView = webView;
        this.h5Function = h5Function;
        this.mInnerJsCallback = jsCallback;
    }

    // 打开拦截状态
    public void startInterceptBack(String type, List<String> interceptTypes, boolean h5Exit) {
        // The list and flag are replaced before the type check, so they take effect even when no
        // callback gets registered.
        this.interceptTypes = interceptTypes;
        this.h5Exit = h5Exit;
        // The callback is registered only if type is listed, the WebView is set and its context
        // resolves to a ComponentActivity.
        if (interceptTypes.contains(type) && mWebView != null) {
            //获得当前Activity
            Activity currentActivity = ContextUtil.getActivity(mWebView.getContext());
            //向Activity添加返回事件监听
            if (currentActivity != null && currentActivity instanceof ComponentActivity) {
                ((ComponentActivity) currentActivity).getOnBackPressedDispatcher().addCallback(onBackPressedCallback);
            }
        }
    }

    // 关闭拦截状态
    public void stopInterceptBack() {
        //禁用监听
        onBackPressedCallback.remove();
    }

    //向Activity添加返回事件监听
    OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
        // The callback is enabled from creation, so while registered it takes system back presses;
        // the page decides through swipeBack, and otherwise the goBack callback runs.
        @Override
        public void handleOnBackPressed() {
            // 未被拦截时执行返回栈回退
            if (!interceptBack(WebBackType.swipeBack.name()) && mInnerJsCallback != null) {
                // 返回栈回退
                mInnerJsCallback.goBack();
            }
        }
    };

    // 拦截关闭按钮事件
    public boolean interceptBack(View currentView) {
        // A null view is never intercepted.
        if (currentView == null) {
            return false;
        }
        // A view that is neither button leaves type empty, which is intercepted only if
        // interceptTypes contains "".
        String type = "";
        if (currentView.getId() == R.id.btn_back) {
            type = WebBackType.btnReturn.name();
            // 点击标题栏返回按钮标识
            clickBack = true;
        } else if (currentView.getId() == R.id.btn_close) {
            type = WebBackType.btnClose.name();
        }
        boolean intercept = interceptBack(type);

        // 拦截了走js回调，清除点击标记；没有拦截，走默认逻辑，标记保留。
        if (intercept) {
            // A mark left in place makes interceptBackForHookSwipeBack return false without
            // notifying the page until clearBackClick runs.
            clickBack = false;
        }
        return intercept;
    }

    public void clearBackClick() {
        // 清除点击标记
        clickBack = false;
    }

    public boolean interceptBackForHookSwipeBack(String type) {
        // Same as interceptBack(String), except it does nothing while clickBack is set.
        boolean back = false;

        // 非点击back - 判断是左滑操作
        if (!clickBack && interceptTypes.contains(type)) {
            try {
                JSONObject obj = new JSONObject();
                obj.put("type", type);
                // The JSON text goes in as a STRING value, so it arrives escaped and
                // single-quoted, e.g. window.fn && window.fn('{"type":"swipeBack"}').
                WebViewUtil.notifyWeb(mWebView, h5Function, new String[]{obj.toString()});
            } catch (JSONException e) {
                // A JSON failure is only printed; the result still follows h5Exit.
                e.printStackTrace();
            }
            back = h5Exit;
        }

        return back;
    }

    public boolean interceptBack(String type) {
        boolean back = false;
        // A type that is not listed returns false and sends nothing to the page.
        if (interceptTypes.contains(type)) {
            try {
                JSONObject obj = new JSONObject();
                obj.put("type", type);
                WebViewUtil.notifyWeb(mWebView, h5Function, new String[]{obj.toString()});
            } catch (JSONException e) {
                e.printStackTrace();
            }
            back = h5Exit;
        }

        return back;
    }
}
