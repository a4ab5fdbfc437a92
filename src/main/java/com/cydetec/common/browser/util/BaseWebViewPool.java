/*
 * Keeps WebViews for reuse between pages: idle views sit in an LRU cache keyed by page URL or by a
 * default key per view class, and views handed out are tracked in a using list. acquireWebView
 * takes an idle view for the URL, points its MutableContextWrapper at the caller's context and
 * records it as in use. recycleWebView detaches and blanks a view and returns it to the idle cache
 * only if it came from the pool; otherwise it destroys the view. Before init, acquire returns null
 * and recycle destroys the view.
 */
package com.cydetec.common.browser.util;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.common.browser.BaseWebView;
import com.cydetec.common.browser.ScrollWebView;
import com.cydetec.webview.accelerator.LJWebViewAccelerator;
import com.cydetec.webview.utils.WebViewLruCache;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * @ClassName: BaseWebViewPool
 * @Description: basewebview缓存池
 */
public class BaseWebViewPool {

    /**
     * 使用中的集合
     */
    private CopyOnWriteArrayList<WebView> mUsingWebViewList;

    /**
     * Created in init with a size argument of 2; entries are removed from it when handed out.
     */
    private WebViewLruCache mIdleWebViewList;

    private static final String DEFAULT_BASE = "base_webview";
    private static final String DEFAULT_SCROLL = "scroll_webview";

    public static final String BLANK_URL = "about:blank";

    private BaseWebViewPool() {

    }

    private static class Holder {
        private static BaseWebViewPool sInstance = new BaseWebViewPool();
    }

    public static BaseWebViewPool getInstance() {
        return BaseWebViewPool.Holder.sInstance;
    }

    /**
     * 初始化用到的数据结构
     *
     * @param cxt
     */
    public void init(Context cxt) {
        // Calling init again replaces both structures and drops any views they held.
        mIdleWebViewList = new WebViewLruCache(2);
        mUsingWebViewList = new CopyOnWriteArrayList<WebView>();
    }


    public WebView acquireWebView(Context activityCxt, WebView webView, String url) {
        WebView useWebView = null;
        useWebView = getCachedWebView(webView, url);
        if (useWebView != null) {
            // A view that has changed since its last draw is destroyed instead of reused, and the
            // caller receives null.
            if (useWebView.isDirty()) {
                destroyWebView(useWebView);
                useWebView = null;
            } else {
                ((MutableContextWrapper) useWebView.getContext())
                        .setBaseContext(activityCxt);
                useWebView.clearHistory();
                mUsingWebViewList.add(useWebView);
            }
        }
        return useWebView;
    }

    public void recycleWebView(String url, WebView view) {
        if (view == null) {
            return;
        }
        ViewGroup viewGroup = (ViewGroup) view.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(view);
        }
        view.stopLoading();
        view.loadUrl(BLANK_URL);
        view.clearHistory();
        view.getSettings().setJavaScriptEnabled(false);

        // Only a view earlier returned by acquireWebView and recycled with a non-empty URL goes
        // back to the pool; it is first rebased onto the accelerator runtime's context so it no
        // longer holds the page's context.
        if (!TextUtils.isEmpty(url) && mUsingWebViewList != null && mUsingWebViewList.contains(view)) {
            mUsingWebViewList.remove(view);
            ((MutableContextWrapper) view.getContext())
                    .setBaseContext(LJWebViewAccelerator.getInstance().getRuntime().getContext());
            view.setWebViewClient(null);
            SensitiveDataMonitor.hookWebView(view);
            view.setWebChromeClient(null);
            // An existing clean view under the same URL is kept, and this view is then
            // destroyed.
            if (mIdleWebViewList.get(url) != null && !mIdleWebViewList.get(url).isDirty()) {
                destroyWebView(view);
                return;
            }
            mIdleWebViewList.put(url, view);
        } else {
            destroyWebView(view);
        }
    }

    private WebView getCachedWebView(WebView originWebView, String url) {
        // Only http and https URLs are looked up, and without an original view there is no class
        // to choose a default entry by.
        if (mIdleWebViewList == null || mIdleWebViewList.size() == 0 || originWebView == null || !URLUtil.isNetworkUrl(url)) {
            return null;
        }
        WebView useWebView = mIdleWebViewList.get(url);
        mIdleWebViewList.remove(url);
        // Fallback: a ScrollWebView caller takes the default scroll entry and a BaseWebView caller
        // the default base entry; either way the entry is removed from the cache.
        if (useWebView == null) {
            if (ScrollWebView.class.isInstance(originWebView)) {
                useWebView = mIdleWebViewList.get(DEFAULT_SCROLL);
                mIdleWebViewList.remove(DEFAULT_SCROLL);
            } else if (BaseWebView.class.isInstance(originWebView)) {
                useWebView = mIdleWebViewList.get(DEFAULT_BASE);
                mIdleWebViewList.remove(DEFAULT_BASE);
            }
        }

        if (useWebView != null) {
            Log.e("Accelerator", "使用缓存池中缓存webview" + useWebView);
        }
        return useWebView;

    }

    private void destroyWebView(WebView webView) {
        webView.clearView();
        webView.removeAllViews();
        try {
            webView.destroy();
        } catch (Throwable t) {
            WebLogUtil.e("webView destroy failed" + t.getMessage());
        }
    }
}
