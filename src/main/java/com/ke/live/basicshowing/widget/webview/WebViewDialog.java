/*
 * Centered dialog hosting a ShowingWebFragment for a given URL. Builder stores the URL and a size
 * handler, which defaults to 80% screen width by 50% height. bindView wires the close button,
 * gives the fragment a listener that dismisses the dialog on a JS close request, and adds the
 * fragment with the URL as its argument.
 */
package com.ke.live.basicshowing.widget.webview;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.ke.live.showing.dialog.BaseDialog;
import com.cydetec.guideroom.basiclib.R;
import com.cydetec.guideroom.basiclib.util.UIUtils;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class WebViewDialog extends BaseDialog {
    private ShowingWebFragment mFragment;
    private String url;

    @Override
    protected int getLayoutRes() {
        return R.layout.basicguider_dialog_showing_web_view_layout;
    }

    @Override
    protected WebViewHandler getHandler() {
        return (WebViewHandler) super.getHandler();
    }

    @Override
    protected void bindView(View view) {
        findViewById(R.id.fl_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1 the click is consumed and the dialog stays
                // open.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                dismiss();
            }
        });

        mFragment = new ShowingWebFragment();
        // Set before the fragment is added, so the JS callback it creates can close this dialog.
        mFragment.setWindowListener(new ShowingWebFragment.IWindowListener() {
            @Override
            public void close() {
                dismiss();
            }
        });
        Bundle arguments = new Bundle();
        arguments.putString("url", url);
        mFragment.setArguments(arguments);
        // Guard against adding the same fragment twice; commitAllowingStateLoss avoids a crash if
        // state was already saved.
        if (!mFragment.isAdded()) {
            getChildFragmentManager().beginTransaction()
                .add(R.id.fl_webview, mFragment)
                .commitAllowingStateLoss();
        }
    }

    public static class WebViewHandler extends SimpleHandler {
        @Override
        protected int getWidth() {
            // For example, a 1080 px wide screen gives 864 px.
            return (int) (UIUtils.getScreenWidth() * 0.8f);
        }

        @Override
        protected int getHeight() {
            // For example, a 1920 px tall screen gives 960 px.
            return (int) (UIUtils.getScreenHeight() * 0.5f);
        }

        @Override
        protected int getGravity() {
            return Gravity.CENTER;
        }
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
            handler = handler == null ? new WebViewHandler() : handler;
            WebViewDialog dialog = new WebViewDialog();
            dialog.handler = handler;
            dialog.url = url;
            return dialog;
        }
    }
}
