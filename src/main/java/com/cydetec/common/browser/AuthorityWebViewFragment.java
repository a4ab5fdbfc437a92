package com.cydetec.common.browser;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.bridge.JsBridgeCallBackImpl;
import com.cydetec.common.browser.model.BaseRightButtonBean;
import com.cydetec.common.browser.util.DomainCheckUtil;
import com.cydetec.common.browser.util.ImageLoader;
import com.cydetec.common.browser.util.WebViewUtil;
import com.cydetec.common.browser.view.CommonWebViewCombineController;
import com.cydetec.router2.Router;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.google.gson.Gson;

/**
 * A web page with a title bar (back, close, title, right buttons) whose pages get the bridges only
 * on white-listed domains, and get the user's data (the host's {@link AuthorityJsBridgeCallBack})
 * only from there.
 */
public abstract class AuthorityWebViewFragment extends BaseUIWebViewFragment {

    protected View mDividerTitleBarBottom;

    private boolean mCloseBtnVisible;

    private JsBridgeCallBackImpl mCommonJsBridgeCallBack;

    /**
     * The answer to a page's user data request, as JSON: errorCode 0 with the data, or a refusal;
     * method is what the page asked for.
     */
    public static class ResultForH5 {
        private final int errorCode;
        private final String data;
        private final String method;

        public ResultForH5(int errorCode, String data, String method) {
            this.errorCode = errorCode;
            this.data = data;
            this.method = method;
        }
    }

    /**
     * Resources of the web container library looked up by name, for hosts that do not compile
     * against its R.
     */
    public static class WebViewClient {

        /**
         * The id of the resource of that R class (package), type and name; 0 when there is none.
         */
        public static int getWebViewResourceId(String packageName, String type, String name) {
            try {
                return Class.forName(packageName + ".R$" + type).getField(name).getInt(null);
            } catch (Exception e) {
                return 0;
            }
        }
    }

    @Override
    protected int initLayoutId() {
        return R.layout.lib_cwb_with_titlebar_webview;
    }

    @Override
    protected boolean shouldCheckDomain() {
        return true;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mTitleBar = view.findViewById(R.id.title_bar);
        mTvTitle = view.findViewById(R.id.tv_title);
        mBtnBack = view.findViewById(R.id.btn_back);
        mBtnClose = view.findViewById(R.id.btn_close);
        mLeftButtonContainer = view.findViewById(R.id.left_container);
        mRightButtonContainer = view.findViewById(R.id.right_container);
        mDividerTitleBarBottom = view.findViewById(R.id.divider_titlebar_bottom);
        mBackDrawable = mBtnBack.getDrawable();
        mCloseDrawable = mBtnClose.getDrawable();
        mTextColor = mTvTitle.getCurrentTextColor();
        mRightButtonSize = view.getResources().getDimensionPixelSize(R.dimen.lib_cwb_right_button_size);
        mTvLayoutParams = mTvTitle.getLayoutParams();
        mBtnBack.setOnClickListener(this);
        mBtnClose.setOnClickListener(this);
        mBaseJsBridgeCallBack = new InnerAuthorityJsBridgeCallBackImpl();
        webViewCombineController = new CommonWebViewCombineController(mWebView, getActivity(),
                initSystemBarTintManagerInterface(), mRightButtonContainer, mLeftButtonContainer, mImageLoader, true);
        webViewCombineController.initView(view, mTitleBar);
    }

    @Override
    protected void afterInitView(View view) {
        super.afterInitView(view);
        resetTitleBar();
    }

    @Override
    protected void onRegisterJS() {
        super.onRegisterJS();
        if (!(mWebView instanceof BridgeWebView) || mTvTitle == null) {
            return;
        }
        BridgeWebView bridgeWebView = (BridgeWebView) mWebView;
        bridgeWebView.initInnerAuthorityJsBridgeCallBack(mBaseJsBridgeCallBack);
        if (mCommonJsBridgeCallBack == null) {
            mCommonJsBridgeCallBack = new JsBridgeCallBackImpl(mWebView, mBtnBack, mBtnClose, mTvTitle,
                    mTitleBar, mDividerTitleBarBottom, this);
        }
        bridgeWebView.initCommonJsBridgeCallBack(mCommonJsBridgeCallBack);
    }

    /**
     * The title bar as a page starts: shown in its colour, back button, close button as last set,
     * bottom line; then the URL's hidenav.
     */
    public void resetTitleBar() {
        if (mTitleBar == null) {
            return;
        }
        mTitleBar.setVisibility(View.VISIBLE);
        if (mTitleBarColor != 0) {
            mTitleBar.setBackgroundColor(mTitleBarColor);
        }
        mBtnBack.setVisibility(View.VISIBLE);
        mBtnClose.setVisibility(mCloseBtnVisible ? View.VISIBLE : View.GONE);
        showTitleBarBottomLine(true);
        setTitleBar();
    }

    public void setTitleBarColor(int color) {
        mTitleBarColor = color;
        if (mTitleBar != null) {
            mTitleBar.setBackgroundColor(color);
        }
    }

    public void showTitleBarBottomLine(boolean show) {
        if (mDividerTitleBarBottom != null) {
            mDividerTitleBarBottom.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Whether the close button shows when the title bar is reset.
     */
    public void setCloseBtnVisible(boolean visible) {
        mCloseBtnVisible = visible;
    }

    @Override
    protected void onPageFinished(WebView view, String url, boolean isSuccess) {
        super.onPageFinished(view, url, isSuccess);
        if (!isSuccess || mTvTitle == null || !TextUtils.isEmpty(mTvTitle.getText())) {
            return;
        }
        String title = view.getTitle();
        if (!TextUtils.isEmpty(title) && (url == null || !url.contains(title))) {
            mTvTitle.setText(title);
        }
    }

    /**
     * A text or icon button at the right of the title bar; a page's button (not local) replaces
     * the buttons not tagged local (R.string.lib_cwb_local_button). A click runs the bean's
     * action, else {@link #onClickRightButton}.
     */
    @Override
    protected View addRightButton(final BaseRightButtonBean bean, boolean isLocal) {
        if (bean == null || mRightButtonContainer == null) {
            return null;
        }
        if (!isLocal) {
            for (int i = mRightButtonContainer.getChildCount() - 1; i >= 0; i--) {
                if (mRightButtonContainer.getChildAt(i).getTag(R.string.lib_cwb_local_button) == null) {
                    mRightButtonContainer.removeViewAt(i);
                }
            }
        }
        Context context = mRightButtonContainer.getContext();
        View button;
        if (bean.drawable != null || !TextUtils.isEmpty(bean.icon)) {
            ImageView imageView = new ImageView(context);
            if (bean.drawable != null) {
                imageView.setImageDrawable(bean.drawable);
            } else if (mImageLoader != null) {
                mImageLoader.displayImage(context, imageView, bean.icon);
            }
            imageView.setLayoutParams(new LinearLayout.LayoutParams(mRightButtonSize, mRightButtonSize));
            button = imageView;
        } else {
            TextView textView = new TextView(context);
            textView.setText(bean.name);
            textView.setTextColor(mTextColor);
            textView.setGravity(Gravity.CENTER);
            textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            button = textView;
        }
        int padding = mRightButtonSize / 4;
        button.setPadding(padding, 0, padding, 0);
        if (isLocal) {
            button.setTag(R.string.lib_cwb_local_button, Boolean.TRUE);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (bean.action != null) {
                    bean.action.run();
                } else {
                    onClickRightButton(bean);
                }
            }
        });
        mRightButtonContainer.addView(button);
        return button;
    }

    /**
     * A page's button: calls its function, else opens its click URL (a web link in this page,
     * another scheme through the router).
     */
    protected void onClickRightButton(BaseRightButtonBean item) {
        if (!TextUtils.isEmpty(item.functionName)) {
            WebViewUtil.notifyWeb(mWebView, item.functionName);
        } else if (isHttpUrl(item.clickUrl)) {
            mWebView.loadUrl(item.clickUrl);
        } else if (!TextUtils.isEmpty(item.clickUrl)) {
            Router.create(item.clickUrl).navigate(getContext());
        }
    }

    /**
     * Gives the user's data only to a page of a white-listed domain whose host callback gives it;
     * any other page is answered with a refusal.
     */
    private class InnerAuthorityJsBridgeCallBackImpl implements InnerAuthorityJsBridgeCallBack {
        @Override
        public void getUserInfo(String methodStr, String callbackStr) {
            String url = mWebView.getUrl() != null ? mWebView.getUrl() : mWebViewLoadingUrl;
            if (mJsBridgeCallBack instanceof AuthorityJsBridgeCallBack && DomainCheckUtil.checkDomainEffective(url)) {
                ((AuthorityJsBridgeCallBack) mJsBridgeCallBack).onUserInfoObtained(methodStr, callbackStr);
            } else if (!TextUtils.isEmpty(callbackStr)) {
                String answer = new Gson().toJson(new ResultForH5(1, null, methodStr));
                mWebView.loadUrl("javascript:" + callbackStr + "(" + answer + ")");
            }
        }
    }
}
