/*
 * Configures a WebView to run the viewer page bundled in the app assets and forwards its page
 * events to an OnPdfLoadListener. init, called from every constructor, enables JavaScript and file
 * access. It also installs a WebChromeClient for progress and a WebViewClient for start, finish,
 * error and link handling. loadPdfUrl opens the asset viewer page with the PDF address appended as
 * its query string.
 */
package com.cydetec.alliance.common.pdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;

/**
 * 采用PDF.js在WebView中展示pdf
 */

public class PdfJsViewer extends WebView {

    /**
     * Package-private and may be null; every callback checks it first, so events that arrive
     * before setLoadCallback are dropped.
     */
    OnPdfLoadListener mLoadCallback;

    public PdfJsViewer(Context context) {
        super(context);
        init();
    }

    public PdfJsViewer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PdfJsViewer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setLoadCallback(OnPdfLoadListener callback) {
        this.mLoadCallback = callback;
    }

    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        // webview设置 让js能够访问到assets下的js和css、pdf等
        settings.setAllowFileAccess(true);
        // These let scripts in pages loaded from file URLs, such as the asset viewer page, read
        // other file URLs and make requests to any origin.
        settings.setAllowFileAccessFromFileURLs(true);
        settings.setAllowUniversalAccessFromFileURLs(true);

        // set zoom for default
        settings.setSupportZoom(true); //可以缩放
        settings.setBuiltInZoomControls(true);  //出现缩放工具，当settings.setSupportZoom(true)才能正常使用
        settings.setDisplayZoomControls(false); //隐藏缩放控件

        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress runs from 0 to 100; PdfJsViewFragment treats 100 as a fallback
                // completion signal when onLoadFinished has not yet marked the load COMPLETE.
                if (mLoadCallback != null) {
                    mLoadCallback.onLoadProcess(newProgress);
                }
            }
        });
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (mLoadCallback != null) {
                    mLoadCallback.onLoadStart();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (mLoadCallback != null) {
                    mLoadCallback.onLoadFinished();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any url starting with http, https included, is consumed so links opened in the
                // viewer do not navigate the WebView away from it; other schemes get the default
                // handling.
                if (null != url && (url.startsWith("http") || url.startsWith("https"))) {
                    //界面加载http url的操作不在webview内部完成
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                if (null != url && (url.startsWith("http") || url.startsWith("https"))) {
                    //界面加载http url的操作不在webview内部完成
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (mLoadCallback != null) {
                    // getDescription needs API 23; below that a fixed text is sent, and the
                    // fragment's onLoadError maps it to the generic failure screen.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        mLoadCallback.onLoadError(String.valueOf(error.getDescription()));
                    } else {
                        mLoadCallback.onLoadError("load error");
                    }
                }
            }
        });

        SensitiveDataMonitor.hookWebView(this);
    }

    public void loadPdfUrl(String pdfUrl) {
        loadUrl("file:///android_asset/pdf_viewer/viewer.html?" + pdfUrl);
    }
}
