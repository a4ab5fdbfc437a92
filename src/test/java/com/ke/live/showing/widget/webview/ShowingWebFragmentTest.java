/*
 * Calls the client that ShowingWebFragment installs on its WebView with a synthetic 404 and
 * watches the fragment's empty view. A 404 for a sub-resource of the page leaves the empty view
 * hidden. The same 404 for the main-frame request shows it.
 */
package com.ke.live.showing.widget.webview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentActivity;

import com.cydetec.guideroom.R;
import com.cydetec.httpservice.HttpService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Map;

/**
 * The web page that a showing room opens in its dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowingWebFragmentTest {

    /**
     * Builds a bare request carrying only the url and main-frame flag that matter here. It is
     * never a redirect or a gesture, and it is always a GET with no headers.
     */
    private static WebResourceRequest request(final String url, final boolean mainFrame) {
        return new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return Uri.parse(url);
            }

            @Override
            public boolean isForMainFrame() {
                return mainFrame;
            }

            @Override
            public boolean isRedirect() {
                return false;
            }

            @Override
            public boolean hasGesture() {
                return false;
            }

            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }

    @Test
    public void onlyAnHttpErrorOfThePageItselfCoversItWithTheEmptyView() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ShowingWebFragment fragment = new ShowingWebFragment();
        Bundle args = new Bundle();
        // The url is kept in one variable so the main-frame request below carries exactly the url
        // the fragment was given. The sub-resource url is derived from it by swapping the file
        // name.
        String url = HttpService.localize("https://m.estate.example/h5/room.html");
        args.putString("url", url);
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        // Runs the main-thread work queued by the commit, so the fragment's view and WebView exist
        // before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = fragment.getWebView();
        // The client is taken from the WebView's shadow, so its callbacks are called directly with
        // no page loaded.
        WebViewClient client = shadowOf(web).getWebViewClient();
        View empty = fragment.getView().findViewById(R.id.empty_layout);
        // One 404 response serves both calls; only the request's url and frame flag differ.
        WebResourceResponse notFound = new WebResourceResponse("image/png", "utf-8", 404, "Not Found", null, null);

        // the page's picture is missing: the page stays in sight
        client.onReceivedHttpError(web, request(url.replace("room.html", "logo.png"), false), notFound);
        assertEquals(View.GONE, empty.getVisibility());

        client.onReceivedHttpError(web, request(url, true), notFound);
        assertEquals(View.VISIBLE, empty.getVisibility());
    }
}
