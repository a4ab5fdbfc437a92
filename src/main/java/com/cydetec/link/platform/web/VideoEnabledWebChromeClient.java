/*
 * Mirrors page load progress onto an optional progress bar, and moves a page's full-screen video
 * into the activity's decor view, hiding the WebView until the video is dismissed.
 * onShowCustomView stores the video view and its callback. onHideCustomView and onBackPressed read
 * and clear that same pair, so the client holds at most one full-screen view and back closes it
 * before anything else.
 */
package com.cydetec.link.platform.web;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

/**
 * The web page's chrome client: the load progress on the progress bar, and a page's video full
 * screen over the whole window (back leaves it first, see onBackPressed).
 */
public class VideoEnabledWebChromeClient extends WebChromeClient {

    private final Fragment mFragment;
    private final WebView mWebView;
    private final ProgressBar mProgressBar;
    private View mVideoView;
    private CustomViewCallback mVideoCallback;

    public VideoEnabledWebChromeClient(Fragment fragment, WebView webView, ProgressBar progressBar) {
        mFragment = fragment;
        mWebView = webView;
        mProgressBar = progressBar;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        if (mProgressBar != null) {
            mProgressBar.setProgress(progress);
            // At 100 the bar is hidden; any lower value, including a new load starting, shows it
            // again.
            mProgressBar.setVisibility(progress < 100 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        Activity activity = mFragment.getActivity();
        // With no activity there is no window to cover, so the video is refused at once by
        // reporting it hidden.
        if (activity == null) {
            callback.onCustomViewHidden();
            return;
        }
        mVideoView = view;
        mVideoCallback = callback;
        ((ViewGroup) activity.getWindow().getDecorView()).addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // INVISIBLE rather than GONE keeps the WebView's layout size while the video covers it.
        mWebView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onHideCustomView() {
        if (mVideoView == null) {
            return;
        }
        ((ViewGroup) mVideoView.getParent()).removeView(mVideoView);
        mVideoView = null;
        mWebView.setVisibility(View.VISIBLE);
        if (mVideoCallback != null) {
            mVideoCallback.onCustomViewHidden();
            mVideoCallback = null;
        }
    }

    /**
     * True when a full-screen video was showing and back closed it.
     */
    public boolean onBackPressed() {
        if (mVideoView == null) {
            return false;
        }
        onHideCustomView();
        return true;
    }
}
