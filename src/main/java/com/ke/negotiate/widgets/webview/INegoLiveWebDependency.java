package com.ke.negotiate.widgets.webview;

import android.webkit.WebSettings;

/**
 * What the host app gives the negotiation web pages: the data the page reads from the bridge and
 * the user agent.
 */
public interface INegoLiveWebDependency {
    String getStaticData();

    String getUserAgent(WebSettings settings);
}
