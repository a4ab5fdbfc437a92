/*
 * Shows a centered dialog with a close button and an embedded ShowingWebFragment. The Builder
 * stores the URL and a WebViewHandler whose size, gravity and background color shape the dialog.
 * bindView passes the URL and color to the fragment as arguments.
 */
package com.ke.live.showing.widget.webview;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.ke.live.showing.dialog.BaseDialog;
import com.cydetec.guideroom.R;
import com.cydetec.guideroom.utils.UIUtils;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

/**
 * 讲房中：弹出带WebView的对话框
 */

public class WebViewDialog extends BaseDialog {
    private String url;
    private ShowingWebFragment mFragment;

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_showing_web_view_layout;
    }

    @Override
    protected void bindView(View rootView) {
        findViewById(R.id.fl_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the click is treated as consumed and the
                // dialog stays open.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;

                dismiss();
            }
        });
        //弹起微页面添加 H5 回调通讯类
        mFragment = new ShowingWebFragment();
        // Set before the fragment is added, because the fragment hands its listener to the JS
        // callback when that callback is created; a close request from the page then dismisses
        // this dialog.
        mFragment.setWindowListener(new ShowingWebFragment.IWindowListener() {
            @Override
            public void close() {
                dismiss();
            }
        });
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putInt(ShowingWebFragment.KEY_BACKGROUND_COLOR, getHandler().getBackgroundColorResId());
        mFragment.setArguments(bundle);
        if (!mFragment.isAdded()) {
            // commitAllowingStateLoss avoids the exception a normal commit throws after the host
            // state was saved.
            getChildFragmentManager().beginTransaction().add(R.id.fl_webview, mFragment).commitAllowingStateLoss();
        }
    }

    @Override
    protected WebViewHandler getHandler() {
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
            // Without a handler, the default WebViewHandler size and transparent background apply.
            if (handler == null) {
                handler = new WebViewHandler();
            }
            WebViewDialog dialog = new WebViewDialog();
            dialog.handler = handler;
            dialog.url = url;
            return dialog;
        }
    }


    public static class WebViewHandler extends SimpleHandler {

        @Override
        protected int getWidth() {
            // 80 percent of screen width; for example, 1080 pixels gives 864.
            return (int) (UIUtils.getScreenWidth() * 0.8f);
        }

        @Override
        protected int getHeight() {
            return (int) (UIUtils.getScreenHeight() * 0.5f);
        }
        protected int getBackgroundColorResId() {
            return R.color.transparent;
        }

        @Override
        protected int getGravity() {
            return Gravity.CENTER;
        }
    }
}
