/*
 * Dialog that hosts a LiveWebFragment in its fl_webview container, centered and sized from the
 * screen dimensions. The Builder records the URL and a handler. bindView passes that URL to the
 * fragment as its "url" argument. Both the close button and the page's own close request dismiss
 * the dialog.
 */
package com.ke.negotiate.widgets.webview;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.ke.live.utils.UIUtils;
import com.ke.negotiate.R;
import com.ke.negotiate.dialog.BaseDialog;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class WebViewDialog extends BaseDialog {

    private String url;
    private LiveWebFragment mFragment;

    @Override
    protected int getLayoutRes() {
        return R.layout.nego_dialog_web_view_layout;
    }

    @Override
    protected void bindView(View view) {
        findViewById(R.id.fl_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A result of 1 from the analytics bridge consumes the click and leaves the dialog
                // open.
                if (1 == AnalyticsEventsBridge.onViewClick(view,this)) {
                    return;
                }
                dismiss();
            }
        });
        // A fragment restored by the child fragment manager is reused; otherwise a new one is made.
        Object restored = getChildFragmentManager().findFragmentById(R.id.fl_webview);
        mFragment = restored instanceof LiveWebFragment ? (LiveWebFragment) restored : new LiveWebFragment();
        // Set on both a restored and a new fragment, before the add transaction below.
        mFragment.setWindowListener(new LiveWebFragment.IWindowListener() {
            @Override
            public void close() {
                dismiss();
            }
        });
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        // A fragment that is already added keeps its existing arguments, and this bundle goes
        // unused.
        if (!mFragment.isAdded()) {
            mFragment.setArguments(bundle);
            getChildFragmentManager()
                    .beginTransaction()
                    .add(R.id.fl_webview, mFragment)
                    .commitAllowingStateLoss();
        }

    }

    @Override
    protected WebViewHandler getHandler() {
        // build always stores a WebViewHandler, which this cast relies on.
        return (WebViewHandler) super.getHandler();
    }

    public static class Builder {
        private String url;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public WebViewDialog build() {
            return build(null);
        }

        public WebViewDialog build(WebViewHandler handler) {
            // A null handler is replaced by the default size and gravity handler.
            if (handler == null) {
                handler = new WebViewHandler();
            }
            WebViewDialog dialog = new WebViewDialog();
            dialog.handler = handler;
            dialog.url = this.url;
            return dialog;
        }
    }

    public static class WebViewHandler extends SimpleHandler {
        @Override
        protected int getWidth() {
            // Example: a 1080-pixel-wide screen gives 864; the cast drops any fraction.
            return (int) (UIUtils.getScreenWidth() * 0.8f);
        }

        @Override
        protected int getHeight() {
            // Example: a 1920-pixel-tall screen gives 960.
            return (int) (UIUtils.getScreenHeight() * 0.5f);
        }

        @Override
        protected int getGravity() {
            return Gravity.CENTER;
        }
    }
}
