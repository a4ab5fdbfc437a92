package com.cydetec.link.platform.web.utils;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cydetec.link.platform.web.VideoEnabledWebChromeClient;

/**
 * Builds the chrome client of the common web page; a house's page (house wap) shows its send
 * button once loaded when the caller asked for it (needShowSend).
 */
public class WebChromeUtils {

    public static VideoEnabledWebChromeClient getWebChromeClient(Fragment fragment, WebView webView,
                                                                 final boolean isFromHouseWap, ProgressBar progressBar,
                                                                 final TextView rightForwardBtn, final boolean needShowSend) {
        return new VideoEnabledWebChromeClient(fragment, webView, progressBar) {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                if (isFromHouseWap && progress == 100 && rightForwardBtn != null) {
                    rightForwardBtn.setVisibility(needShowSend ? View.VISIBLE : View.GONE);
                }
            }
        };
    }
}
