/*
 * Hosts a web page inside a dialog by adding a LiveWebViewFragment as a child fragment, with the
 * URL passed in its arguments. Bridge callbacks from the page are routed through this dialog to a
 * WebViewHandler, whose default hooks do nothing. Callers customize behaviour by passing their own
 * handler subclass to Builder.build. The handler also sizes the window to full width and half the
 * screen height, centered.
 */
package com.ke.live.compose.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import com.ke.live.basic.utils.UIUtils;
import com.ke.live.compose.R;
import com.ke.live.compose.webview.LiveJsBridgeCallbackImpl;
import com.ke.live.compose.webview.LiveWebViewFragment;
import com.cydetec.common.browser.model.BaseRightButtonBean;
import com.cydetec.common.browser.model.BaseShareEntity;

public class CommonWebViewDialog extends BaseDialog {
    private String url;
    private LiveWebViewFragment webViewFragment;
    private boolean isCorner;

    @Override
    protected int getLayoutRes() {
        return R.layout.compose_dialog_webview_layout;
    }

    @Override
    protected void bindView(View view) {
        // When isCorner is true the fill shape is used, and otherwise the top shape; the choice is
        // fixed at build time.
        findViewById(R.id.fl_container).setBackgroundResource(isCorner ?
                R.drawable.compose_rect_white_fill_shape : R.drawable.compose_rect_white_top_10dp_shape);
        webViewFragment = new LiveWebViewFragment();
        // Most overrides run the base bridge behaviour first and then forward to the handler, so
        // the handler adds to the default behaviour rather than replacing it.
        webViewFragment.setJsBridgeCallBack(new LiveJsBridgeCallbackImpl() {
            @Override
            public void setShareConfigInNative(String data) {
                super.setShareConfigInNative(data);
                CommonWebViewDialog.this.getHandler().setShareConfigInNative(data);
            }

            @Override
            public BaseRightButtonBean createRightButtonBean(String data) {
                // Here the order is reversed: a non-null bean from the handler wins, and the base
                // is asked only when the handler returns null, which is the default.
                BaseRightButtonBean bean = CommonWebViewDialog.this.getHandler().createRightButtonBean(data);
                if (null != bean) {
                    return bean;
                }
                return super.createRightButtonBean(data);
            }

            @Override
            public String getStaticData() {
                // An empty or null string from the handler, which is the default, falls back to
                // the base static data.
                String data = CommonWebViewDialog.this.getHandler().getStaticData();
                if (!TextUtils.isEmpty(data)) {
                    return data;
                }
                return super.getStaticData();
            }

            @Override
            public void actionWithUrlInNative(String url) {
                super.actionWithUrlInNative(url);
                CommonWebViewDialog.this.getHandler().actionWithUrlInNative(url);
            }

            @Override
            public void actionShareInNative(BaseShareEntity baseShareEntity) {
                super.actionShareInNative(baseShareEntity);
                CommonWebViewDialog.this.getHandler().actionShareInNative(baseShareEntity);
            }

            @Override
            public void closeWebInNative(String data) {
                super.closeWebInNative(data);
                // Dismisses before notifying the handler, so the handler's closeWebInNative runs
                // after the dismiss has been requested.
                CommonWebViewDialog.this.dismiss();
                CommonWebViewDialog.this.getHandler().closeWebInNative(data);
            }

            @Override
            public void callAndBackInNative(String eventName, String data) {
                super.callAndBackInNative(eventName, data);
                CommonWebViewDialog.this.getHandler().callAndBackInNative(eventName, data);
            }
        });
        Bundle bundle = new Bundle();
        // The fragment receives the page address under the "url" argument key, taken from the
        // builder.
        bundle.putString("url", url);
        webViewFragment.setArguments(bundle);
        if (!webViewFragment.isAdded()) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.fl_webview_container, webViewFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Loads another URL in the existing page; does nothing before bindView has created the
     * fragment or while the fragment has no WebView.
     */
    public void loadUrl(String url) {
        if (null == webViewFragment) {
            return;
        }
        WebView webView = webViewFragment.getWebView();
        if (null == webView) {
            return;
        }
        webView.loadUrl(url);
    }

    /**
     * Creates a WebViewHandler when none was injected, so the bridge callbacks above always have a
     * handler to call.
     */
    @Override
    protected WebViewHandler getHandler() {
        if (null == handler) {
            handler = new WebViewHandler();
        }
        return (WebViewHandler) super.getHandler();
    }

    public static class WebViewHandler extends SimpleHandler {
        @Override
        protected int getHeight() {
            // Half the screen height, truncated: a 1920-pixel screen gives 960.
            return (int) (UIUtils.getScreenHeight() * 0.5f);
        }

        @Override
        protected int getWidth() {
            return WindowManager.LayoutParams.MATCH_PARENT;
        }

        @Override
        protected int getGravity() {
            return Gravity.CENTER;
        }

        /**
         * Empty hooks for subclasses; each one receives the same arguments the bridge passed to
         * the base implementation.
         */
        protected void actionShareInNative(BaseShareEntity baseShareEntity) {

        }

        protected void actionWithUrlInNative(String url) {

        }

        protected BaseRightButtonBean createRightButtonBean(String data) {

            return null;
        }

        protected String getStaticData() {
            return "";
        }

        protected void callAndBackInNative(String eventName, String data) {

        }

        protected void closeWebInNative(String data) {

        }

        protected void setShareConfigInNative(String data) {
        }
    }

    public static class Builder {
        private String url;
        private boolean isCorner;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder isCorner(boolean isCorner) {
            this.isCorner = isCorner;
            return this;
        }

        public CommonWebViewDialog build() {
            return build(null);
        }

        /**
         * A null handler gets a default WebViewHandler; isCorner defaults to false, so the top
         * shape is used unless it is set.
         */
        public CommonWebViewDialog build(WebViewHandler handler) {
            if (null == handler) {
                handler = new WebViewHandler();
            }

            CommonWebViewDialog dialog = new CommonWebViewDialog();
            dialog.handler = handler;
            dialog.isCorner = this.isCorner;
            dialog.url = this.url;
            return dialog;
        }
    }
}
