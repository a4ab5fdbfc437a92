/*
 * Hosts a WebView inside a fragment. onCreateView inflates the layout, from mResourceContext when
 * one is set, then configures the settings and clients. It then loads the URL from initUrl by
 * POST, with headers or plainly, and applies query parameters that tune the user agent, screen
 * orientation and full-screen layout. Every WebViewClient callback passes through a wrapper that
 * records the current URL, re-registers JS and feeds WebviewErrorMonitor before delegating to the
 * client from initWebViewClient; by default that is MyWebViewClient, which toggles the progress
 * bar and the error state layout. Subclasses supply initUrl and may override the protected hooks
 * called from setup and from these clients.
 */
package com.cydetec.common.browser;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.ClientCertRequest;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.HttpAuthHandler;
import android.webkit.JsResult;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SafeBrowsingResponse;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.cydetec.common.browser.util.CustomerErrorReportUtil;
import com.cydetec.common.browser.util.LogUtil;
import com.cydetec.common.browser.util.ToolsUtils;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 加载url
 */
public abstract class BaseWebViewFragment extends Fragment {

    public static final String TAG = "BaseWebViewFragment";
    /**
     * A page finishing at this URL is reported to the monitor as a blank load.
     */
    private static final String BLANK_URL = "about:blank";
    /**
     * Maximum of the progress bar; WebChromeClient reports progress on a 0 to 100 scale, so its
     * values map straight onto the bar.
     */
    private static final int MAX = 100;
    protected WebView mWebView;
    protected ProgressBar mProgressBar;
    /**
     * When true, MyWebViewClient never makes the progress bar visible on page start, although it
     * still hides it on finish.
     */
    protected boolean mDisAbleDefaultProgressBar;
    /**
     * Overwritten by the wrapper client on each onPageStarted, so after a redirect it differs from
     * mWebViewFirstLoadingUrl.
     */
    protected String mWebViewLoadingUrl;
    /**
     * 初始地址，可以做参数解析。
     */
    protected String mWebViewFirstLoadingUrl;

    /**
     * 包名进行替换的情况，通过这个context来进行资源加载
     */
    protected Context mResourceContext;

    /**
     * Query keys read from the WebView's current URL by resetScreenOrientation and
     * resetLayoutStyle.
     */
    protected static final String SCREEN_ORIENTATION_QUERY_PARAM_KEY = "webview_screen_orientation";
    protected static final String LAYOUT_STYLE_QUERY_PARAM_KEY = "webview_layout_style";

    /**
     * Accepted values for the orientation key; the two landscape values end up requesting the same
     * orientation.
     */
    protected static final String SCREEN_ORIENTATION_PORTRAIT = "1";
    protected static final String SCREEN_ORIENTATION_SENSOR = "2";
    protected static final String SCREEN_ORIENTATION_LANDSCAPE_LEFT = "3";
    protected static final String SCREEN_ORIENTATION_LANDSCAPE_RIGHT = "4";
    /**
     * The only layout style value that resetLayoutStyle acts on.
     */
    protected static final String LAYOUT_STYLE_FULL_SCREEN_LANDSCAPE = "1";

    public void setResourceContext(Context mResourceContext) {
        this.mResourceContext = mResourceContext;
    }

    /**
     * Returns this so calls can be chained; it only affects pages that start after it is set.
     */
    public BaseWebViewFragment disableDefaultProgressBar(boolean disable) {
        mDisAbleDefaultProgressBar = disable;
        return this;
    }

    /**
     * Created in setUpWebView; every callback checks it for null, so an initMonitor override may
     * return null to turn reporting off.
     */
    protected WebviewErrorMonitor mMonitor;

    /**
     * Error view shown in place of the WebView when a page fails; it may be missing from the
     * layout, so every use goes through setStateLayoutVisibility and its null check.
     */
    protected FrameLayout mStateLayout;

    protected Activity mActivity;

    /**
     * -1 means the decor view's system UI flags have not been captured yet; resetLayoutStyle
     * records them once and restores them when leaving landscape.
     */
    protected int originalUiVisibility = -1;
    /**
     * Parent padding as left, top, right, bottom, captured once before landscape full screen
     * zeroes the top.
     */
    protected int[] originalParentPadding;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must be an Activity; any other context makes this cast throw
        // ClassCastException.
        this.mActivity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs before inflation because the data directory suffix has to be set before the first
        // WebView in the process is created.
        setDataDirectorySuffix();
        View v = null;
        try {
            if (mResourceContext != null) {
                // Inflating from mResourceContext makes the layout and its resources resolve
                // against that context instead of the host's.
                v = LayoutInflater.from(mResourceContext).inflate(initLayoutId(), container, false);
            } else {
                v = inflater.inflate(initLayoutId(), container, false);
            }
            // A layout from initLayoutId must contain lib_cwb_webview, since setup dereferences
            // it; the state layout and progress bar may be absent.
            mWebView = (WebView) v.findViewById(R.id.lib_cwb_webview);
            mStateLayout = (FrameLayout) v.findViewById(R.id.state_layout);
            setStateLayoutVisibility(View.GONE);
            mProgressBar = (ProgressBar) v.findViewById(R.id.lib_cwb_progressbar);
            if (mProgressBar != null) {
                mProgressBar.setMax(MAX);
            }
            // Order matters: views are bound before initUrl, the WebView is configured before
            // handleUrl loads, and the initial URL's query is read afterwards.
            initView(v);
            mWebViewFirstLoadingUrl = initUrl();
            // 初始化 当前加载的 URl
            mWebViewLoadingUrl = mWebViewFirstLoadingUrl;
            setUpWebView();
            handleUrl();
            dealWithQuery(mWebViewFirstLoadingUrl);
            // Orientation and layout style are applied only on first creation; after a restore the
            // activity keeps its current state, and onConfigurationChanged re-applies the layout
            // style.
            if (savedInstanceState == null) {
                resetScreenOrientation();
                resetLayoutStyle();
            }
        } catch (Throwable e) {
            // Known messages for a missing or unloadable WebView provider lead to a report, a
            // toast and finishing the activity; v may then be null or half set up and is still
            // returned.
            if (ToolsUtils.checkThrowableContainsMessage(e, "Failed to load WebView provider: No WebView installed")
                    || ToolsUtils.checkThrowableContainsMessage(e, "android.content.pm.PackageManager$NameNotFoundException: com.google.android.webview")
                    || ToolsUtils.checkThrowableContainsMessage(e, "java.lang.RuntimeException: Cannot load WebView")) {
                CustomerErrorReportUtil.createFailedReport("No WebView installed and others", e.getMessage());
                Toast.makeText(getContext(), "手机系统WebView正在升级或不可用,请升级完成或者修复后再用!", Toast.LENGTH_LONG).show();
                e.printStackTrace();
                if (getActivity() != null) {
                    getActivity().finish();
                }
            } else if (ToolsUtils.checkThrowableContainsMessage(e, "WebView from more than one process at once with the same data directory is not supported")) {
                // more than one process
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // Application.getProcessName needs API 28, so on older devices this failure is
                    // only printed before finishing.
                    String message = "process:" + Application.getProcessName() + "\n" + e.getMessage();
                    CustomerErrorReportUtil.createFailedReport("more than one process", message);
                }
                e.printStackTrace();
                if (getActivity() != null) {
                    getActivity().finish();
                }
            } else {
                // Anything else propagates unchanged to the caller of onCreateView.
                throw e;
            }

        }
        return v;
    }

    /**
     * On API 28 and up, gives each process its own WebView data directory by suffixing it with the
     * process name.
     */
    private void setDataDirectorySuffix() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = Application.getProcessName();
            try {
                WebView.setDataDirectorySuffix(processName);
            } catch (Throwable e) {
                if (!(e instanceof java.lang.IllegalStateException)) { // 多次调用会抛出异常
                    // Other failures are reported and swallowed, so view creation carries on.
                    CustomerErrorReportUtil.createFailedReport("more than one process", "setDataDirectorySuffix message:" + e.getMessage());
                }
            }
        }
    }

    /**
     * Only GONE and VISIBLE are applied; INVISIBLE or any other value is ignored, as is any call
     * when the layout has no state_layout.
     */
    private void setStateLayoutVisibility(int visibility) {
        if (mStateLayout == null) {
            return;
        }
        switch (visibility) {
            case View.GONE:
            case View.VISIBLE:
                mStateLayout.setVisibility(visibility);
                break;
        }
    }

    protected int initLayoutId() {
        return R.layout.lib_cwb_webview;
    }

    /**
     * Picks one loading path: a non-empty post map wins, then any non-null header map, even an
     * empty one, then a plain GET; an empty post map falls through to the header check.
     */
    private void handleUrl() {
        Map<String, String> headers = initHeader();
        HashMap<String, String> postParams = initPostParams();
        if (postParams != null && postParams.size() > 0) {
            postUrl(mWebViewFirstLoadingUrl, postParams);
        } else if (headers != null) {
            loadWithHeader(mWebViewFirstLoadingUrl, headers);
        } else {
            load(mWebViewFirstLoadingUrl);
        }
    }

    /**
     * Appends the webview_ua query value to the current user agent with a space on each side, e.g.
     * agent "UA" with webview_ua=app1 becomes "UA app1 ". Empty values, unparsable URLs and other
     * exceptions leave the agent unchanged and are only logged.
     */
    private void dealWithQuery(String url) {
        if (TextUtils.isEmpty(url)) return;
        try {
            URL parseUrl = new URL(url);
            Map<String, String> map = ToolsUtils.splitQuery(parseUrl);
            if (map.containsKey("webview_ua")) {
                String ua = map.get("webview_ua");
                if (!TextUtils.isEmpty(ua)) {
                    String userAgentString = mWebView.getSettings().getUserAgentString();
                    userAgentString = userAgentString + " " + ua + " ";
                    mWebView.getSettings().setUserAgentString(userAgentString);
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    /**
     * 能够响应横竖屏的设置
     */
    protected void resetScreenOrientation() {
        // Reads the orientation key from the WebView's current URL, not from the first URL; on API
        // 26 nothing is applied, and any parse failure or missing activity exits silently.
        try {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                return;
            }
            URL parseUrl = new URL(mWebView.getUrl());
            Map<String, String> map = ToolsUtils.splitQuery(parseUrl);
            String value = map.get(SCREEN_ORIENTATION_QUERY_PARAM_KEY);
            if (TextUtils.isEmpty(value) || getActivity() == null) {
                return;
            }
            // Maps the query value to an index: "1" to 0 (portrait), "2" to 1 (sensor), "3" and
            // "4" to 2 and 3; an unknown value stays -1 and requests nothing.
            int kind=-1;
            switch (value) {
                case SCREEN_ORIENTATION_PORTRAIT:
                    kind=0;
                    break;
                case SCREEN_ORIENTATION_SENSOR:
                    kind=1;
                    break;
                case SCREEN_ORIENTATION_LANDSCAPE_LEFT:
                    kind=2;
                    break;
                case SCREEN_ORIENTATION_LANDSCAPE_RIGHT:
                    kind=3;
                    break;
                default:
                    break;
            }
            switch (kind) {
                case 0:
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    break;
                case 1:
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    break;
                case 2:
                case 3:
                    // Both landscape values request the generic landscape orientation, so left and
                    // right are not told apart.
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
        }
    }

    /**
     * 能够响应 布局类型 的设置
     */
    protected void resetLayoutStyle() {
        // Acts only on style "1". In landscape it sets SYSTEM_UI_FLAG_FULLSCREEN, hides the title
        // bar through setTitleBarVisibility and removes the parent's top padding; in any other
        // orientation it restores the saved flags, title bar and padding. It runs on first
        // creation and on every configuration change, so rotating back and forth toggles between
        // the two states.
        try {
            if (getActivity() == null || getActivity().getWindow() == null ||
                    getActivity().getWindow().getDecorView() == null) return;
            URL parseUrl = new URL(mWebView.getUrl());
            Map<String, String> map = ToolsUtils.splitQuery(parseUrl);
            String value = map.get(LAYOUT_STYLE_QUERY_PARAM_KEY);
            if (TextUtils.isEmpty(value)) {
                return;
            }
            // Captured once, before the first change, so later calls restore the real original
            // flags rather than the full-screen value.
            if (originalUiVisibility == -1) {
				originalUiVisibility = getActivity().getWindow().getDecorView().getSystemUiVisibility();
			}
            switch (value) {
                case LAYOUT_STYLE_FULL_SCREEN_LANDSCAPE:
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                        setTitleBarVisibility(View.GONE);
                        if (getView() != null && getView().getParent() instanceof View) {
                            View parent = (View) getView().getParent();
                            // Saved only on first entry; e.g. padding (16, 48, 16, 0) becomes (16,
                            // 0, 16, 0) in landscape and returns to (16, 48, 16, 0) when leaving
                            // it.
                            if (originalParentPadding == null) {
                                int paddingLeft = parent.getPaddingLeft();
                                int paddingTop = parent.getPaddingTop();
                                int paddingRight = parent.getPaddingRight();
                                int paddingBottom = parent.getPaddingBottom();
                                originalParentPadding = new int[]{paddingLeft, paddingTop, paddingRight, paddingBottom};
                            }
                            parent.setPadding(originalParentPadding[0], 0, originalParentPadding[2], originalParentPadding[3]);
                        }
                    } else {
                        View decorView = getActivity().getWindow().getDecorView();
                        if (originalUiVisibility != -1) {
                            decorView.setSystemUiVisibility(originalUiVisibility);
                        }
                        setTitleBarVisibility(View.VISIBLE);
                        // Padding is restored only if it was captured, that is only after
                        // landscape full screen was entered at least once.
                        if (getView() != null && getView().getParent() instanceof View && originalParentPadding !=null) {
                            View parent = (View) getView().getParent();
                            parent.setPadding(originalParentPadding[0], originalParentPadding[1], originalParentPadding[2], originalParentPadding[3]);
                        }
                    }
                    break;
            }
        } catch (Exception e) {
        }
    }

    /**
     * 子类需要用到时，覆盖此方法
     */
    protected void setTitleBarVisibility(int visibility) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies the layout style for the new orientation; the screen orientation query is not
        // re-read here.
        resetLayoutStyle();
    }

    public WebView getWebView() {
        return mWebView;
    }

    public String getCurrentUrl() {
        // Throws NullPointerException if called before onCreateView has bound the WebView.
        return mWebView.getUrl();
    }

    protected void reload() {
        // Reloads with a plain GET of the current URL, so headers and post parameters from the
        // first load are not sent again.
        load(getCurrentUrl());
    }

    protected void load(final String url) {
        try {
            // Errors from loadUrl are caught and logged here, while loadWithHeader lets them
            // propagate.
            mWebView.loadUrl(url);
            LogUtil.d(TAG, "url:" + url);
        } catch (Throwable e) {
            LogUtil.d(TAG, "WebView load errorMsg: " + e.getMessage());
        }
    }

    protected void loadWithHeader(final String url, Map<String, String> headers) {
        mWebView.loadUrl(url, headers);
        LogUtil.d(TAG, "url:" + url);
        // headers must be non-null, because toString on null throws after the load has already
        // been issued.
        LogUtil.d(TAG, "header:" + headers.toString());
    }

    protected void postUrl(final String url, HashMap<String, String> params) {
        // A null or empty map sends nothing; handleUrl only calls this with a non-empty map.
        if (params == null || params.size() <= 0) {
            return;
        }
        // Builds a form body in which only values are URL-encoded, keys are appended raw and every
        // pair ends in '&', e.g. {q: "a b"} gives "q=a+b&"; pair order follows HashMap iteration.
        StringBuilder stringBuilder = new StringBuilder();
        try {
            for (String key : params.keySet()) {
                stringBuilder.append(key).append("=").append(URLEncoder.encode(params.get(key),"UTF-8")).append("&");
            }
            mWebView.postUrl(url, stringBuilder.toString().getBytes());
        } catch (UnsupportedEncodingException e) {
            LogUtil.e(TAG, "get url error :" + e.getMessage());
        }
    }

    protected void addJavascriptInterface(Object object, String name) {
        mWebView.addJavascriptInterface(object, name);
    }

    public boolean isHttpUrl(String url) {
        if (url == null) {
            return false;
        }
        return (url.startsWith("http:") ||
                url.startsWith("https:"));
    }

    private void setUpWebView() {
        // The wrapped WebViewClient is set first, then the monitor is created and the chrome
        // client set; all of this runs before handleUrl starts the first load, so callbacks find
        // mMonitor already assigned.
        WebView webView = mWebView;
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setWebViewClient(wrapWebviewClient(initWebViewClient()));
        mMonitor = initMonitor();
        webView.setWebChromeClient(initWebChromeClient());
        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true);

        settings.setJavaScriptEnabled(true);
        // File access is turned off, and so is access from file URLs to other files or origins.
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);

        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);

        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        settings.setUseWideViewPort(true);

        settings.setLoadWithOverviewMode(true);
        settings.setLoadsImagesAutomatically(true); // 一开始就启动图片加载

        // 老版本默认允许混合内容（http与https共用加载），现在默认不允许，所以要显示的设置成允许
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        // 移除系统默认暴露给JS的接口
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
                mWebView.removeJavascriptInterface("accessibility");
                mWebView.removeJavascriptInterface("accessibilityTraversal");
            } catch (Throwable e) {
                LogUtil.e(TAG, e.getMessage());
            }

        }

        //打开webview调试模式
        if (LogUtil.isDebug && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        //定制webview
        onSetUpWebView();
        onRegisterJS();
    }

    protected void onSetUpWebView() {
    }

    /**
     * Subclasses may return their own client; setUpWebView always wraps it, so URL tracking and
     * monitoring still happen.
     */
    protected WebViewClient initWebViewClient() {
        return new MyWebViewClient();
    }

    /**
     * 为了保证所有重载的方法都生效
     */
    private WebViewClient wrapWebviewClient(final WebViewClient client) {
        // Forwards every callback to client and adds work in five of them: onPageStarted,
        // onPageFinished, onReceivedSslError, the int-based onReceivedError and
        // onRenderProcessGone.
        return new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return client.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return client.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mWebViewLoadingUrl = url;
                if (mWebViewFirstLoadingUrl != null) {
                    if (!mWebViewFirstLoadingUrl.equals(mWebViewLoadingUrl)) {
                        //注册JS，防止一些版本某些页面出现JS监听不到的问题
                        onRegisterJS();
                    }
                }
                client.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // 加载空白页面时上报
                if (BLANK_URL.equals(url) && mMonitor != null) {
                    mMonitor.blankErrorReport(view, url, mWebViewFirstLoadingUrl);
                }
                client.onPageFinished(view, url);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                client.onLoadResource(view, url);
            }

            @Override
            public void onPageCommitVisible(WebView view, String url) {
                client.onPageCommitVisible(view, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return client.shouldInterceptRequest(view, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return client.shouldInterceptRequest(view, request);
            }

            @Override
            public void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {
                client.onTooManyRedirects(view, cancelMsg, continueMsg);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                client.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                client.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Reports every SSL error except SSL_INVALID in debug builds, and all of them
                // otherwise; proceeding or cancelling is left to the client's handling of the
                // handler.
                if ((error.getPrimaryError() != SslError.SSL_INVALID || !LogUtil.isDebug) && mMonitor != null) {
                    mMonitor.receivedSslErrorReport(view, error);
                }
                client.onReceivedSslError(view, handler, error);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Only this int-based overload reports to the monitor; the request-based overload
                // above passes straight through.
                if (mMonitor != null) {
                    mMonitor.receivedErrorReport(view, errorCode, description, failingUrl);
                }
                client.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onFormResubmission(WebView view, Message dontResend, Message resend) {
                client.onFormResubmission(view, dontResend, resend);
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                client.doUpdateVisitedHistory(view, url, isReload);
            }

            @Override
            public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
                client.onReceivedClientCertRequest(view, request);
            }

            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                client.onReceivedHttpAuthRequest(view, handler, host, realm);
            }

            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                return client.shouldOverrideKeyEvent(view, event);
            }

            @Override
            public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
                client.onUnhandledKeyEvent(view, event);
            }

            @Override
            public void onScaleChanged(WebView view, float oldScale, float newScale) {
                client.onScaleChanged(view, oldScale, newScale);
            }

            @Override
            public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
                client.onReceivedLoginRequest(view, realm, account, args);
            }

            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                if (mMonitor != null) {
                    // Reported before delegating; the client's return value goes back to WebView,
                    // which uses it to decide whether the app process is ended as well.
                    mMonitor.renderProcessGoneReport(view, detail);
                }
                return client.onRenderProcessGone(view, detail);
            }

            @Override
            public void onSafeBrowsingHit(WebView view, WebResourceRequest request, int threatType, SafeBrowsingResponse callback) {
                client.onSafeBrowsingHit(view, request, threatType, callback);
            }
        };
    }

    protected WebChromeClient initWebChromeClient() {
        // Only progress, JS alerts and console messages are handled; every other callback keeps
        // the WebChromeClient defaults.
        return new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                BaseWebViewFragment.this.onProgressChanged(view, progress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return BaseWebViewFragment.this.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Every ERROR-level console message goes to the monitor whatever its text, and
                // still reaches the default handling.
                if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR && mMonitor != null) {
                    mMonitor.jsBridgeMethodNotFound(consoleMessage.message());
                }
                return super.onConsoleMessage(consoleMessage);
            }
        };
    }

    /**
     * Overrides may return another monitor or null; with null, the wrapper and chrome client skip
     * all reporting.
     */
    protected WebviewErrorMonitor initMonitor() {
        return new WebviewErrorMonitor();
    }

    /**
     * @see WebChromeClient#onJsAlert(WebView, String, String, JsResult)
     */
    protected boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // Returning false lets WebView show its default alert dialog.
        return false;
    }

    /**
     * @see WebChromeClient#onProgressChanged(WebView, int)
     */
    protected void onProgressChanged(WebView view, int progress) {
        // Progress is applied even when the default bar is disabled; mDisAbleDefaultProgressBar
        // only controls when the bar becomes visible.
        if (mProgressBar != null) {
            mProgressBar.setProgress(progress);
        }
    }

    /**
     * Called only by MyWebViewClient after it hides the progress bar; isSuccess is false when an
     * error or SSL error arrived since the last page start.
     */
    protected void onPageFinished(WebView view, String url, boolean isSuccess) {
    }

    /**
     * Called only by MyWebViewClient, after it has shown the WebView and hidden the error layout.
     */
    protected void onPageStarted(WebView view, String url, Bitmap bitmap) {
    }

    /**
     * Reached from the legacy callback and, through MyWebViewClient, from the request-based one
     * after the hook below returns false; true keeps WebView from loading the URL.
     */
    protected boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    /**
     * Runs before the client's URL check; true takes the navigation.
     */
    protected boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return false;
    }

    /**
     * Default client: tracks whether the latest page failed, switches between the WebView and the
     * state layout, and forwards to the fragment's hooks.
     */
    public class MyWebViewClient extends WebViewClient {

        /**
         * Reset to true on each page start and cleared by errors, so it describes only the most
         * recent page.
         */
        private boolean isSuccess;

        protected MyWebViewClient() {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.d(TAG, "shouldOverrideUrlLoading url:" + url);
            return BaseWebViewFragment.this.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Inside this class the unqualified call resolves to this client's string overload,
            // which logs and asks the fragment's string hook; so the request hook runs first, and
            // the string hook only when it returns false.
            return BaseWebViewFragment.this.shouldOverrideUrlLoading(view, request)
                    || shouldOverrideUrlLoading(view, request.getUrl().toString());
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap bitmap) {
            LogUtil.d(TAG, "onPageStarted:" + url);
            isSuccess = true;
            // Each start shows the WebView and hides the error layout, undoing the failure view of
            // an earlier page.
            mWebView.setVisibility(View.VISIBLE);
            if (!mDisAbleDefaultProgressBar && mProgressBar != null) {
                mProgressBar.setVisibility(View.VISIBLE);
            }
            setStateLayoutVisibility(View.GONE);
            BaseWebViewFragment.this.onPageStarted(view, url, bitmap);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The progress bar is hidden on every finish, successful or not.
            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.GONE);
            }
            LogUtil.d(TAG, "onPageFinished:" + url);
            //正常页面显示,错误：刷新
            if (!isSuccess) {
                mWebView.setVisibility(View.GONE);
                setStateLayoutVisibility(View.VISIBLE);
                LogUtil.e(TAG, "onPageFinished:" + url);
            }
            BaseWebViewFragment.this.onPageFinished(view, url, isSuccess);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Only this int-based overload marks failure; request-based errors and HTTP error
            // statuses are not overridden in this client.
            isSuccess = false;
            LogUtil.e(TAG, "onReceivedError:" + failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            isSuccess = false;
            // The default WebViewClient handling cancels the load, so the page ends in the error
            // state.
            super.onReceivedSslError(view, handler, error);
            LogUtil.d(TAG, "onReceivedSslError:" + error.getUrl());
        }
    }

    /**
     * Called once from setUpWebView and again by the wrapper for each page start whose URL differs
     * from the first.
     */
    protected void onRegisterJS() {

    }

    /**
     * 子类必须实现该方法
     */
    protected abstract String initUrl();

    /**
     * Called after the WebView, state layout and progress bar are bound, but before initUrl, setup
     * or any load.
     */
    protected void initView(View v) {

    }

    /**
     * A non-null map, even an empty one, switches the first load to loadWithHeader; it is ignored
     * when initPostParams returns entries.
     */
    protected Map<String, String> initHeader() {
        return null;
    }

    /**
     * postParams优先级高于headers
     */
    protected HashMap<String, String> initPostParams() {
        return null;
    }

    /**
     * Steps back in WebView history when possible; otherwise finishes the fragment's activity, or,
     * if detached, the WebView's context when that is an Activity.
     */
    public void goBack() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else if (getActivity() != null) {
            getActivity().finish();
        } else if (mWebView.getContext() != null) {
            if (mWebView.getContext() instanceof Activity) {
                ((Activity) mWebView.getContext()).finish();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // WebView processing pauses and resumes with the fragment; the null checks cover an
        // onCreateView that failed before binding the WebView.
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    @Override
    public void onDestroyView() {
        // Tears the WebView down before the superclass drops the fragment's view.
        destroy();
        super.onDestroyView();
    }


    public void destroy() {
        if (mWebView != null) {
            // The WebView is detached first, and its parent must be a ViewGroup for the cast; JS
            // is then disabled and history and content cleared before destroy, whose failures are
            // only logged.
            ViewParent parent = mWebView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mWebView);
            }
            mWebView.stopLoading();
            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.clearHistory();
            mWebView.clearView();
            mWebView.removeAllViews();
            try {
                mWebView.destroy();
            } catch (Throwable e) {
                LogUtil.e(TAG, e.getMessage());
            }
        }
    }

}
