/*
 * Abstract web container fragment that adds a title bar, status-bar immersion and back/close
 * handling on top of the JS-bridge fragment. Query parameters on the loading URL control the look:
 * transparent=1 clears the WebView background, and hidenav=2 hides the title bar and lays the page
 * out under a transparent status bar. When a CommonWebViewCombineController is set, it chooses
 * gradient or plain immersion at first view set-up and on each http navigation, and it receives
 * scroll offsets that drive the gradient. Lifecycle calls and navigations are forwarded to the
 * WebView's BKBridgeV3, and page navigation-bar requests reach this fragment through
 * ImmersiveCallbackImpl.
 */
package com.cydetec.common.browser;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.common.browser.lifecycle.LifeCycleForH5;
import com.cydetec.common.browser.model.NavItemBean;
import com.cydetec.common.browser.model.TitleBarNewBean;
import com.cydetec.common.browser.util.ImageLoader;
import com.cydetec.common.browser.util.StatusBarUtil;
import com.cydetec.common.browser.util.ToolsUtils;
import com.cydetec.common.browser.view.CommonWebViewCombineController;
import com.cydetec.common.browser.view.ImmersiveCallback;
import com.cydetec.common.browser.view.SystemBarTintManagerInterface;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.Map;

/**
 * webview容器fragment
 */
public abstract class BaseUIWebViewFragment extends BaseJsBridgeWebViewFragment implements View.OnClickListener {
    // 顶部标题栏
    protected LinearLayout mTitleBar;

    // 标题
    protected TextView mTvTitle;

    // 左侧按钮容器
    protected LinearLayout mLeftButtonContainer;

    // 右侧按钮容器
    protected LinearLayout mRightButtonContainer;

    // 后退按钮
    protected ImageView mBtnBack;

    //关闭按钮
    protected ImageView mBtnClose;

     //判断是否打开动画
    protected boolean mIsOpenAnim = false;
    /**
     * Close button image.
     */
    protected Drawable mCloseDrawable;

    // 后退按钮背景图片
    protected Drawable mBackDrawable;

    // 标题颜色
    protected int mTextColor;

    //导航栏背景色
    protected int mTitleBarColor;

    protected int mRightButtonSize;

    protected ViewGroup.LayoutParams mTvLayoutParams;

    protected InnerAuthorityJsBridgeCallBack mBaseJsBridgeCallBack;

    protected ImageLoader mImageLoader;

    /**
     * While this is null, every immersion and title-bar step below is skipped, because each use
     * checks it first.
     */
    public CommonWebViewCombineController webViewCombineController;

    public boolean isHideTitleAndStatusBar; // hidenav=2 时置为true，隐藏导航栏与状态栏

    public boolean mGradientImmerse = false; // 渐变式沉浸生效时置为true

    public boolean hideStatusBarForB = false; // 沉浸式布局生效时置为true，容器顶部边距清零

    /**
     * Created once in onRegisterJS and handed to the BridgeWebView.
     */
    private ImmersiveCallback immersiveCallback;



    @Override
    protected void onSetUpWebView() {
        super.onSetUpWebView();
        // Only the exact value "1" gives a transparent background; any other value, or no
        // parameter at all, gives white.
        String isTransparent = ToolsUtils.getQueryParam(mWebViewLoadingUrl, "transparent");
        if (TextUtils.equals(isTransparent, "1")) {
            // 透明背景
            mWebView.setBackgroundColor(0);
        } else {
            mWebView.setBackgroundColor(Color.WHITE);
        }
    }

    /**
     * 透明状态栏
     *
     * @param activity activity
     */
    private void transparentStatusBar(Activity activity) {
        // A null activity or window makes this a no-op, and any exception from the window calls is
        // swallowed so the page still opens.
        if (activity == null) {
            return;
        }
        Window win = activity.getWindow();
        if (win == null) {
            return;
        }
        try {
            // The translucent flag must be cleared and system-bar drawing enabled, or
            // setStatusBarColor has no effect.
            win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            View decorView = win.getDecorView();
            if (decorView == null) {
                return;
            }
            // Existing UI flags are kept, and the layout flags are added so content is laid out
            // beneath the status bar.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            win.setStatusBarColor(Color.TRANSPARENT);
        } catch (Exception e) {
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Floating containers get no scroll listener, so gradient immersion, page-end reporting
        // and onCustomUp never run for them; the cast requires mWebView to be a ScrollWebView.
        if (!this.mIsFloating) {
            ((ScrollWebView) mWebView).setOnScrollListener(new MyOnScrollChangeListener());
        }
    }

    @Override
    public void onClick(View v) {

        // When the analytics hook returns 1, the click is consumed and nothing else runs.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this))
            return;

        if (mWebView instanceof BridgeWebView) {
            if (((BridgeWebView) mWebView).bkBridgeV3 != null) {
                if (((BridgeWebView) mWebView).bkBridgeV3.webBackListener != null) {
                    // A page-registered back listener gets the click first; if it intercepts,
                    // neither back nor close runs, and its click flag is not cleared.
                    if (((BridgeWebView) mWebView).bkBridgeV3.webBackListener.interceptBack(v)) {
                        return;
                    }
                }
            }
        }

        // Back steps through page history via goBack; close finishes the host activity only when
        // one is attached.
        if (viewEqualBackId(v)) {
            goBack();
        } else if (v.getId() == R.id.btn_close) {
            if (mActivity != null) {
                mActivity.finish();
            }
        }

        // Reached for every click not consumed above, so the listener's back-click state is reset
        // after the default handling.
        if (mWebView instanceof BridgeWebView) {
            if (((BridgeWebView) mWebView).bkBridgeV3 != null) {
                if (((BridgeWebView) mWebView).bkBridgeV3.webBackListener != null) {
                    ((BridgeWebView) mWebView).bkBridgeV3.webBackListener.clearBackClick();
                }
            }
        }
    }

    /**
     * 自定义按钮数据
     */
    public boolean changeNaviBarItems(TitleBarNewBean titleBarBean, String customActivityStarted) {
        // By default custom nav items are declined and false is returned; subclasses override this
        // to handle them.
        return false;
    }


    public boolean viewEqualBackId(View v) {
        if (v == null) {
            return false;
        }
        return (v.getId() == R.id.btn_back);
    }

    @Override
    public void onStop() {
        // Each lifecycle forward notifies BKBridgeV3 before the superclass handles the event.
        if (mWebView instanceof BridgeWebView) {
            if (((BridgeWebView) mWebView).bkBridgeV3 != null) {
                ((BridgeWebView) mWebView).bkBridgeV3.onStop();
            }
        }
        super.onStop();
    }

    @Override
    public void onResume() {
        if (mWebView instanceof BridgeWebView) {
            if (((BridgeWebView) mWebView).bkBridgeV3 != null) {
                ((BridgeWebView) mWebView).bkBridgeV3.onResume();
            }
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        if (mWebView instanceof BridgeWebView) {
            if (((BridgeWebView) mWebView).bkBridgeV3 != null) {
                ((BridgeWebView) mWebView).bkBridgeV3.onDestory();
            }
        }
        super.onDestroy();
    }

    @Override
    protected boolean shouldOverrideUrlLoading(WebView webView, final WebResourceRequest req) {
        // Once firstIn is false, every navigation that reaches this override tears down the
        // current BKBridgeV3 page state through onDestory before the default handling.
        if (!firstIn) {
            if (mWebView instanceof BridgeWebView) {
                if (((BridgeWebView) mWebView).bkBridgeV3 != null) {
                    ((BridgeWebView) mWebView).bkBridgeV3.onDestory();
                }
            }
        }

        return super.shouldOverrideUrlLoading(webView, req);
    }

    @Override
    protected void afterInitView(View view) {
        super.afterInitView(view);
        if (!this.mIsFloating) {
            if (webViewCombineController != null) {
                // Gradient immersion takes precedence; plain immersion through herfControl is only
                // tried when the URL does not ask for a gradient.
                mGradientImmerse = webViewCombineController.processGradientImmerse(mWebViewLoadingUrl);

                if (mGradientImmerse) {
                    hideStatusBarForB = true;
                    try {
                        // Setting the container's top margin to zero lets the page draw from the
                        // very top; failures such as a missing activity, missing container or
                        // non-margin layout params are ignored.
                        FrameLayout container = getActivity().findViewById(R.id.container);
                        ((ViewGroup.MarginLayoutParams) container.getLayoutParams()).topMargin = 0;
                    } catch (Throwable throwable) {
                    }
                } else {
                    if (webViewCombineController.herfControl(mWebViewLoadingUrl)) {
                        hideStatusBarForB = true;
                        try {
                            FrameLayout container = getActivity().findViewById(R.id.container);
                            ((ViewGroup.MarginLayoutParams) container.getLayoutParams()).topMargin = 0;
                        } catch (Throwable throwable) {
                        }
                    } else {
                        // Neither gradient nor plain immersion applies, so the container keeps its
                        // margin.
                        hideStatusBarForB = false;
                    }
                }
            }

        }
    }

    /**
     * 滚动监听，驱动渐变沉浸
     */
    public class MyOnScrollChangeListener implements ScrollWebView.OnScrollChangeListener {
        @Override
        public void onScrollChange(int l, int t, int oldt) {
            if (webViewCombineController != null) {
                // t is the current vertical scroll offset, and the controller maps it to the
                // gradient state.
                webViewCombineController.changeGradientImmerse(t);
            }
        }

        @Override
        public void onPageTop() {

        }

        @Override
        public void onPageEnd() {
            // Tells LifeCycleForH5 that the page was scrolled to its end.
            LifeCycleForH5.getInstance().containerViewEnd(mWebViewLoadingUrl, getContext());
        }

        @Override
        public void onUp(int t) {
            // onCustomUp runs only when mIsOpenAnim is true, and that field defaults to false.
            if (!mIsOpenAnim) {
                return;
            }
            onCustomUp(t);
        }
    }

    /**
     * 上滑滑回顶部
     */
    public void onCustomUp(int y) {
    }

    @Override
    protected void onRegisterJS() {
        super.onRegisterJS();
        // BridgeWebView passes this callback to BKBridgeV3 only when that bridge is first created,
        // so it must be set before the bridge is built to take effect.
        if (immersiveCallback == null) {
            immersiveCallback = new ImmersiveCallbackImpl();
        }
        if (mWebView instanceof BridgeWebView) {
            ((BridgeWebView) mWebView).initImmersiveCallback(immersiveCallback);
        }

    }

    /**
     * 加载内置活动页头的设置兼容
     */
    public boolean setNavStyle(Map style, String name) {
        // Returns the controller's verdict on the style map; without a controller, the request is
        // reported as not handled.
        if (webViewCombineController != null) {
            return webViewCombineController.bridgeControl(style);
        }
        return false;
    }


    /**
     * By default nav items are declined; subclasses override this.
     */
    public boolean setNavItems(NavItemBean items, String name) {
        return false;
    }


    protected WebViewClient initWebViewClient() {
        // Overridable factory; the returned client keeps the title bar and immersion in step with
        // in-page navigations.
        return new UIWebViewClient();
    }

    protected class UIWebViewClient extends MyWebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // For http and https URLs, it resets the title bar and reapplies immersion for the new
            // URL, like afterInitView but without touching hideStatusBarForB or the container
            // margin.
            if (webViewCombineController != null) {
                if (url != null && url.startsWith("http")) {
                    webViewCombineController.herfInitTitleBar();
                    mGradientImmerse = webViewCombineController.processGradientImmerse(url);
                    if (!mGradientImmerse) {
                        webViewCombineController.herfControl(url);
                    }
                }
            }

            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    protected void setTitleBarVisibility(int visibility) {
        // Null until the layout provides the title bar.
        if (mTitleBar != null) {
            mTitleBar.setVisibility(visibility);
        }
    }

    public void setTitleBar() {
        // hidenav=2 时隐藏导航栏并全屏显示
        String hidenav = ToolsUtils.getQueryParam(mWebViewLoadingUrl, "hidenav");
        // Only the exact value "2" hides the bar; any other hidenav value leaves the title bar
        // unchanged.
        if (TextUtils.equals(hidenav, "2")) {
            isHideTitleAndStatusBar = true;

            // Requires an attached activity, because getActivity() is used here without a null
            // check.
            Window window = getActivity().getWindow();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            // FLAG_TRANSLUCENT_STATUS set here is cleared again by transparentStatusBar below,
            // which leaves a transparent, drawn status bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //状态栏透明
                window.setStatusBarColor(Color.TRANSPARENT);
                window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            setTitleBarVisibility(View.GONE);
            transparentStatusBar(getActivity());
            if (webViewCombineController != null) {
                webViewCombineController.hideTitleBar();
            }
        }
    }

    /**
     * Forwards bridge navigation requests to the enclosing fragment's overridable methods, so
     * subclasses change this behaviour by overriding those methods.
     */
    public class ImmersiveCallbackImpl implements ImmersiveCallback {
        @Override
        public boolean setNavStyle(Map titleBarBean, String condrollerName) {
            return BaseUIWebViewFragment.this.setNavStyle(titleBarBean, condrollerName);
        }

        @Override
        public boolean setNavItems(NavItemBean navItemBean, String condrollerName) {
            return BaseUIWebViewFragment.this.setNavItems(navItemBean, condrollerName);
        }


        @Override
        public boolean changeNaviBarItems(TitleBarNewBean titleBarBean, String condrollerName) {
            return BaseUIWebViewFragment.this.changeNaviBarItems(titleBarBean, condrollerName);
        }

        @Override
        public void goBack() {
            BaseUIWebViewFragment.this.goBack();
        }
    }

    /**
     * Inert tint manager: tinting is reported as disabled and every setter does nothing.
     */
    public SystemBarTintManagerInterface initSystemBarTintManagerInterface() {
        return new SystemBarTintManagerInterface() {
            @Override
            public boolean isStatusBarTintEnabled() {
                return false;
            }

            @Override
            public boolean isNavBarTintEnabled() {
                return false;
            }

            @Override
            public void setStatusBarTintResource(int resId) {

            }

            @Override
            public void setStatusBarTintDrawable(Drawable drawable) {

            }

            @Override
            public void setStatusBarTintColor(int color) {

            }

            @Override
            public void setStatusBarAlpha(float alpha) {

            }

            @Override
            public void setStatusFontBlack(Activity activity) {

            }

            @Override
            public void setStatusBarColorAuto(Activity activity) {

            }

            @Override
            public void setStatusFontWhite(Activity activity) {

            }

            @Override
            public void setStatusBarTintEnabled(boolean enabled) {

            }

            @Override
            public void setTintAlpha(float alpha) {

            }

            @Override
            public void setTintColor(int color) {

            }

            @Override
            public void setTintResource(int resId) {

            }

            @Override
            public void setWebViewFullStyle(Activity activity, boolean isFullStyle) {

            }

            @Override
            public void setTintDrawable(Drawable drawable) {

            }

            @Override
            public void setNavigationBarTintResource(int resId) {

            }

            @Override
            public void setNavigationBarTintDrawable(Drawable drawable) {

            }

            @Override
            public void setNavigationBarTintColor(int color) {

            }

            @Override
            public void setNavigationBarAlpha(float alpha) {

            }

            @Override
            public void setNavigationBarTintEnabled(boolean enabled) {

            }

            @Override
            public int getStatusBarHeight() {
                // This is the only member that returns a real value, the status bar height from
                // StatusBarUtil.
                return StatusBarUtil.getStatusBarHeight();
            }
        };
    }
}
