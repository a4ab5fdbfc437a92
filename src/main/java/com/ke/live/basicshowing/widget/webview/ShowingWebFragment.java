/*
 * Web view fragment for in-room pages: builds its callback and web client, resolves the page URL
 * from arguments or the activity intent, and sets the user agent and a transparent background.
 * Before each load it calls a cookie route and turns on cookie acceptance. LiveWebClient hides the
 * progress bar on page start and shows the empty layout on load errors. The window listener must
 * be set before the base class asks for the JS callback, because that callback receives a copy at
 * creation.
 */
package com.ke.live.basicshowing.widget.webview;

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
import com.ke.live.basicshowing.utils.UrlUtil;
import com.cydetec.common.browser.BaseJsBridgeCallBack;
import com.cydetec.common.browser.BaseJsBridgeWebViewFragment;
import com.cydetec.common.browser.BaseWebViewFragment;
import com.cydetec.guideroom.basiclib.R;
import com.cydetec.router2.Router;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class ShowingWebFragment extends BaseJsBridgeWebViewFragment {
    private static final String SET_STATIC_COOKIE_ROUTE = "cydetec://api/setStaticCookie";

    private FrameLayout mEmptyLayout;
    private IWindowListener mWindowListener;
    private static final String KEY_URL = "url";

    @Override
    protected BaseJsBridgeCallBack initCommonJsCallback() {
        // The listener is handed over here once; a later setWindowListener call does not reach
        // this callback.
        ShowingJsBridgeCallback jsBrbridgeCallback = new ShowingJsBridgeCallback();
        jsBrbridgeCallback.setWindowListener(mWindowListener);
        return jsBrbridgeCallback;
    }

    @Override
    protected WebViewClient initWebViewClient() {
        return new LiveWebClient();
    }

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
        mEmptyLayout = (FrameLayout) contentView.findViewById(R.id.empty_layout);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.basicguider_layout_guideroom_dialog_web_view;
    }

    /**
     * With no arguments the result is null. If the url argument starts with "http", it is
     * URL-decoded and returned as is. Otherwise its query parameters are parsed, and a "url"
     * parameter, when present, is decoded and returned in its place. With no url argument, the
     * activity intent's data string is parsed the same way. If decoding fails, the undecoded
     * string is kept.
     */
    @Override
    protected String initUrl() {
        if (getArguments() == null) {
            return null;
        }

        Map<String, String> params = new HashMap<>();
        String originUrl = getArguments().getString(KEY_URL);
        if (originUrl != null) {
            if (originUrl.startsWith("http")) {
                try {
                    originUrl = URLDecoder.decode(originUrl, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else {
                params = UrlUtil.getUrlParams(originUrl);
            }
        } else {
            params = UrlUtil.getUrlParams(getActivity().getIntent().getDataString());
        }
        // params may be null here when UrlUtil parses nothing, so it is checked before lookup.
        if (params != null && params.containsKey(KEY_URL)) {
            return UrlUtil.urlDecode(params.get(KEY_URL));
        }
        return originUrl;
    }

    @Override
    protected void onSetUpWebView() {
        super.onSetUpWebView();
        //UA
        LiveInitializer.ILiveWebDependency iLiveWebDependency = LiveInitializer.getInstance()
            .getLiveWebDependency();
        // Falls back to an empty user agent when no web dependency is registered.
        String userAgent = "";
        if (iLiveWebDependency != null) {
            userAgent = iLiveWebDependency.getUserAgent();
        }
        mWebView.getSettings().setUserAgentString(userAgent);

        // The color and the zero alpha together keep the web view from drawing any background, so
        // the dialog behind it shows through.
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        mWebView.getBackground().setAlpha(0);
        // Tells the base fragment not to show its default progress bar.
        mDisAbleDefaultProgressBar = true;
    }

    @Override
    protected void load(String url) {
        // Runs before super.load so the cookie route is called before the page request is started.
        Router.create(SET_STATIC_COOKIE_ROUTE)
            .with("url", url)
            .with("extraData", "")
            .with("topDomain", false)
            .call();
        super.load(url);
        // The third-party cookie API exists only from Lollipop (API 21), so older devices just
        // enable cookies in general.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
        } else {
            CookieManager.getInstance().setAcceptCookie(true);
        }

    }

    public void setWindowListener(IWindowListener windowListener) {
        mWindowListener = windowListener;
    }

    public interface IWindowListener {

        void close();
    }

    public class LiveWebClient extends BaseWebViewFragment.MyWebViewClient {

        public LiveWebClient() {
            super();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            //不显示
            mDisAbleDefaultProgressBar = true;
            // Hidden again on every page start because the base client may show it.
            mProgressBar.setVisibility(View.GONE);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
            String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Any resource load error shows the empty layout, and nothing here hides it again.
            mEmptyLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request,
            WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            // HTTP errors on subresources such as images are ignored; only a main-frame failure
            // shows the empty layout.
            if (request.isForMainFrame()) {
                mEmptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
