package com.cydetec.link.customer.bookshow.fragment;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cydetec.alliance.common.base.fragment.BaseFragment;
import com.cydetec.link.customer.R;

/**
 * Extra tab of the showing list: the face-to-face meeting page, a web page whose address the
 * list screen gets with its tab ("url" argument).
 */
public class BookShowFaceMeetingFragment extends BaseFragment {

    private WebView mWebView;

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_fragment_bookshow_face_meeting;
    }

    @Override
    protected void initView(View view) {
        mWebView = (WebView) view.findViewById(R.id.web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        String url = getArguments() == null ? null : getArguments().getString("url");
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onDestroyView() {
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroyView();
    }
}
