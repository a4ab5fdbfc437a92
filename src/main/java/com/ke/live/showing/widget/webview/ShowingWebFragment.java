/*
 * Hosts the H5 page shown during a showing session inside a rounded container. initUrl resolves
 * the address from fragment arguments or the activity intent. onSetUpWebView extends the user
 * agent and makes the web view transparent so the container color shows, and load sets cookies
 * around the base loading. The JS bridge callback is built with whatever window listener is set at
 * that moment, so setWindowListener has to be called before the fragment is added. Load errors on
 * the main page reveal an empty-state layout.
 */
package com.ke.live.showing.widget.webview;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.ke.live.basic.neteork.LiveInitializer;
import com.ke.live.showing.utils.RoundRectLayout;
import com.ke.live.showing.utils.UrlUtil;
import com.cydetec.common.browser.BaseJsBridgeCallBack;
import com.cydetec.common.browser.BaseJsBridgeWebViewFragment;
import com.cydetec.common.browser.BaseWebViewFragment;
import com.cydetec.guideroom.R;
import com.cydetec.guideroom.utils.UIUtils;
import com.cydetec.router2.Router;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 讲房中弹起的webView容器
 */

public class ShowingWebFragment extends BaseJsBridgeWebViewFragment {

    private static final String KEY_URL = "url";
    /**
     * Color resource id read from the arguments; when it is missing, transparent is used.
     */
    public static final String KEY_BACKGROUND_COLOR = "bg_color";

    /**
     * Router route called before every load with the target URL to set static cookies for it.
     */
    private static final String SET_STATIC_COOKIE_ROUTE = "cydetec://api/setStaticCookie";

    private FrameLayout mEmptyLayout;
    private RoundRectLayout mRoot;
    private IWindowListener mWindowListener;

    @Override
    protected BaseJsBridgeCallBack initCommonJsCallback() {
        ShowingJsBridgeCallback callBack = new ShowingJsBridgeCallback(mWebView);
        // Copies the current listener; a listener set later never reaches this callback.
        callBack.setWindowListener(mWindowListener);
        return callBack;
    }

    @Override
    protected int initLayoutId() {
        return R.layout.layout_guideroom_dialog_web_view;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        mEmptyLayout = rootView.findViewById(R.id.empty_layout);
        mRoot = rootView.findViewById(R.id.root);
        setBackgroundColor();
    }

    private void setBackgroundColor() {
        // Without arguments the root keeps its layout-defined background.
        if (getArguments() == null) {
            return;
        }

        int colorRes = getArguments().getInt(KEY_BACKGROUND_COLOR, R.color.transparent);
        mRoot.setBackgroundColor(UIUtils.getColor(colorRes));
    }

    @Override
    protected String initUrl() {
        if (getArguments() == null) {
            return null;
        }

        Map<String, String> mParams = new HashMap<>();
        String urlStr = getArguments().getString(KEY_URL);
        if (urlStr != null) {
            if (urlStr.startsWith("http")) {
                try {
                    urlStr = URLDecoder.decode(urlStr, "utf-8");
                } catch (UnsupportedEncodingException ignored) {
                    ignored.printStackTrace();
                }
            } else {
                mParams = UrlUtil.getUrlParams(urlStr);
            }
        } else {
            String scheme = getActivity().getIntent().getDataString();
            mParams = UrlUtil.getUrlParams(scheme);
        }
        if (mParams != null && mParams.containsKey(KEY_URL)) {
            return UrlUtil.urlDecode(mParams.get(KEY_URL));
        } else {
            return urlStr;
        }
    }

    @Override
    protected void onSetUpWebView() {
        super.onSetUpWebView();
        LiveInitializer.ILiveWebDependency liveWebDependency = LiveInitializer.getInstance().getLiveWebDependency();

        String originalUA = mWebView.getSettings().getUserAgentString();
        if (liveWebDependency != null) {
            // The dependency's suffix is appended to the platform default user agent rather than
            // replacing it.
            originalUA += liveWebDependency.getUserAgent();
        }
        mWebView.getSettings().setUserAgentString(originalUA);
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        // Alpha 0 on the background drawable, together with the transparent color, lets the
        // RoundRectLayout color set from the arguments show through.
        mWebView.getBackground().setAlpha(0);
        mDisAbleDefaultProgressBar = true;
    }

    @Override
    protected void load(String url) {
        Router.create(SET_STATIC_COOKIE_ROUTE)
                .with("url", url)
                .with("extraData", "")
                .with("topDomain", false)
                .call();
        super.load(url);

        // setAcceptThirdPartyCookies exists only from API 21; older devices get general cookie
        // acceptance only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
        } else {
            CookieManager.getInstance().setAcceptCookie(true);
        }
    }

    public void setWindowListener(IWindowListener windowListener) {
        this.mWindowListener = windowListener;
    }


    @Override
    protected WebViewClient initWebViewClient() {
        return new LiveWebClient();
    }

    public class LiveWebClient extends BaseWebViewFragment.MyWebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            mDisAbleDefaultProgressBar = true;
            // The base progress bar is hidden on every page start, not just the first.
            mProgressBar.setVisibility(View.GONE); // 隐藏多余的进度条。
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            mEmptyLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            // Only main-frame HTTP errors show the empty layout, so a failing image or script
            // leaves the page visible.
            if (request.isForMainFrame()) {
                mEmptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }


    public interface IWindowListener {
        void close();
    }

}
