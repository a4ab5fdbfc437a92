/*
 * A web view fragment that resolves its page URL from its arguments or the host activity's intent.
 * It applies a user agent from the registered dependency and turns cookies on once loading begins.
 * Its web client hides the default progress bar when each page starts. The window listener must be
 * set before initCommonJsCallback runs, because the callback receives the listener reference at
 * that moment. Domain checking is on only for two bcsource values.
 */
package com.ke.negotiate.widgets.webview;

import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ke.base.constant.BaseConstant;
import com.ke.negotiate.NegotiationInitializer;
import com.ke.negotiate.utils.UrlUtil;
import com.cydetec.common.browser.BaseJsBridgeCallBack;
import com.cydetec.common.browser.BaseJsBridgeWebViewFragment;
import com.cydetec.common.browser.BaseWebViewFragment;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class LiveWebFragment extends BaseJsBridgeWebViewFragment {

    @Override
    protected BaseJsBridgeCallBack initCommonJsCallback() {
        // The listener reference is copied into the callback here, so a later setWindowListener
        // call on this fragment does not reach the callback.
        LiveJsBridgeCallback callback = new LiveJsBridgeCallback();
        callback.setWindowListener(mWindowListener);
        return callback;
    }

    @Override
    protected String initUrl() {
        // With no arguments there is no URL to load.
        if (getArguments() == null) return null;

        Map<String, String> params = new HashMap<>();
        // Example: an argument beginning with "http" is URL-decoded once and returned. A non-http
        // argument is parsed for parameters, and its "url" parameter, decoded, replaces it if
        // present. With no argument at all, the activity intent's data string is parsed the same
        // way. If no "url" parameter turns up, the non-http argument is returned as given, or null
        // if there was none.
        String url = getArguments().getString("url");
        if (url != null) {
            // The prefix check also matches "https".
            if (url.startsWith("http")) {
                try {
                    url = URLDecoder.decode(url, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    // If decoding throws, url keeps its encoded form.
                    e.printStackTrace();
                }
            } else {
                params = UrlUtil.getUrlParams(url);
            }
        } else {
            params = UrlUtil.getUrlParams(getActivity().getIntent().getDataString());
        }
        if (params != null && params.containsKey("url")) {
            url = UrlUtil.urlDecode(params.get("url"));
        }
        return url;
    }

    @Override
    protected void onSetUpWebView() {
        super.onSetUpWebView();
        //设置特定 UA
        INegoLiveWebDependency dependency = NegotiationInitializer.mLiveWebDependency;
        // With no dependency registered, the user agent is set to the empty string, which
        // WebSettings treats as the system default.
        String ua = dependency != null ? dependency.getUserAgent(mWebView.getSettings()) : "";
        mWebView.getSettings().setUserAgentString(ua);

    }

    @Override
    protected void load(String url) {
        super.load(url);
        // The third-party cookie setting exists only from API 21; older versions only get general
        // cookie acceptance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
        } else {
            CookieManager.getInstance().setAcceptCookie(true);
        }
    }

    private IWindowListener mWindowListener;

    public void setWindowListener(IWindowListener listener) {
        this.mWindowListener = listener;
    }

    public interface IWindowListener {
        /** 关闭webview */
        void close();
    }

    /**
     * True only when bcsource is exactly "app-ke" or "app-cydetec"; null or empty gives false.
     */
    @Override
    protected boolean shouldCheckDomain() {
        String bcsource = BaseConstant.getBcsource();
        return !TextUtils.isEmpty(bcsource)
                && (TextUtils.equals(bcsource, "app-ke") || TextUtils.equals(bcsource, "app-cydetec"));
    }

    @Override
    protected WebViewClient initWebViewClient() {
        return new LiveWebClient();
    }

    public class LiveWebClient extends BaseWebViewFragment.MyWebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The flag is set before super.onPageStarted runs, so anything there that reads it
            // already sees it as true.
            mDisAbleDefaultProgressBar = true;
            mProgressBar.setVisibility(View.GONE);
            super.onPageStarted(view, url, favicon);
        }
    }
}
