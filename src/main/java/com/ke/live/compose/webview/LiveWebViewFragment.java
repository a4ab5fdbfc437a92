/*
 * Web view fragment for live pages. It resolves the page URL from fragment arguments or the
 * launching intent, appends the host's user-agent suffix, enables cookies on load and hides the
 * default progress bar. The live JS bridge callback is created lazily unless setJsBridgeCallBack
 * supplied one first.
 */
package com.ke.live.compose.webview;

import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ke.live.basic.neteork.LiveInitializer;
import com.ke.live.compose.utils.UrlUtil;
import com.cydetec.common.browser.BaseJsBridgeCallBack;
import com.cydetec.common.browser.BaseJsBridgeWebViewFragment;
import com.cydetec.common.browser.BaseWebViewFragment;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class LiveWebViewFragment extends BaseJsBridgeWebViewFragment {

    /**
     * Created lazily in initCommonJsCallback unless it was already set through
     * setJsBridgeCallBack.
     */
    private BaseJsBridgeCallBack jsBridgeCallBack;

    @Override
    protected BaseJsBridgeCallBack initCommonJsCallback() {
        if(jsBridgeCallBack == null){
            jsBridgeCallBack = new LiveJsBridgeCallbackImpl();
        }
        return jsBridgeCallBack;
    }


    @Override
    protected String initUrl() {
        if(getArguments() == null){
            return null;
        }

        // Stays empty on the http branch, so an argument that is already a URL is returned decoded
        // and otherwise unchanged.
        Map<String, String> urlMap = new HashMap<>();
        String url = getArguments().getString("url");
        if (url != null) {
            // 已经是个url
            if (url.startsWith("http")) {
                try {
                    url = URLDecoder.decode(url, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else {
                // A non-http argument is parsed for query parameters; a nested url parameter, when
                // present, is decoded and returned instead of the raw argument.
                urlMap = UrlUtil.getUrlParams(url);
            }
        } else {
            // scheme跳过来的url
            String queryStr = getActivity().getIntent().getDataString();
            // On this path url is null, so the method returns null when the intent data carries no
            // url parameter.
            urlMap = UrlUtil.getUrlParams(queryStr);
        }

        if (null == urlMap || !urlMap.containsKey("url")) {
            return url;
        }

        return UrlUtil.urlDecode(urlMap.get("url"));
    }

    @Override
    protected void onSetUpWebView() {
        super.onSetUpWebView();
        String originalUA = mWebView.getSettings().getUserAgentString();
        String ua ;
        LiveInitializer.ILiveWebDependency webDependency = LiveInitializer.getInstance().getLiveWebDependency();
        if (webDependency != null) {
            // The dependency's suffix is appended directly to the stock user agent; no separator
            // is added here.
            ua = originalUA + webDependency.getUserAgent();
        } else {
            ua = originalUA;
        }
        mWebView.getSettings().setUserAgentString(ua);
    }

    @Override
    protected void load(String url) {
        super.load(url);
        // From Lollipop on, third-party cookies are set per WebView, so they are enabled for this
        // view; older versions only get the global accept flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
        } else {
            CookieManager.getInstance().setAcceptCookie(true);
        }
    }

    public class LiveWebClient extends BaseWebViewFragment.MyWebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Runs on every page start: the flag is set and the bar hidden before the base
            // client's handling.
            mDisAbleDefaultProgressBar = true;
            mProgressBar.setVisibility(View.GONE);
            super.onPageStarted(view,url,favicon);
        }
    }

    public void setJsBridgeCallBack(BaseJsBridgeCallBack callback){
        // Takes effect only if called before initCommonJsCallback, which otherwise creates the
        // default callback.
        this.jsBridgeCallBack = callback;
    }

    @Override
    protected WebViewClient initWebViewClient() {
        // Installing LiveWebClient makes the progress-bar suppression apply to every page start.
        return new LiveWebClient();
    }
}
