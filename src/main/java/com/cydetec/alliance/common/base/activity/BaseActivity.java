/*
 * Base activity for plugin pages that sets theme and layout, sends users who are not logged in to
 * the login page, styles the status bar and tracks a page id plus a refer chain for analytics.
 * onCreate runs these steps in order, and subclasses steer them by overriding small hooks that
 * return the layout, the theme and flags. HTTP calls passed through lifeCycle are canceled in
 * onDestroy, together with the main-thread runnables keyed by getTaskTag.
 */
package com.cydetec.alliance.common.base.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;

import com.ke.ljplugin.loader.a.PluginFragmentActivity;
import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.base.HttpLifecycleManager;
import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.alliance.common.dig.IPageId;
import com.cydetec.alliance.common.handler.MainThreadHandler;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.util.LogUtil;
import com.cydetec.alliance.common.util.StatusBarUtil;
import com.cydetec.alliance.common.util.SystemBarTintManager;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.sdk.analytics.AnalyticsSdk;
import com.cydetec.sdk.analytics.dependency.AnalyticsPageInfo;
import com.cydetec.sdk.analytics.utils.AnalyticsUtils;

public abstract class BaseActivity extends PluginFragmentActivity implements IPageId {

    private static final String FRAGMENTS_TAG = "android:fragments";
    private static final String SUPPORT_FRAGMENTS_TAG = "android:support:fragments";

    private String pageId;
    private HttpLifecycleManager lifecycleManager = new HttpLifecycleManager();

    protected boolean mIsFirstTime = true;

    private SystemBarTintManager mTintManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Dropping the saved fragment state keeps the framework from restoring fragments when the
        // activity is recreated, so each subclass builds its fragments anew.
        if (savedInstanceState != null) {
            savedInstanceState.remove(FRAGMENTS_TAG);
            savedInstanceState.remove(SUPPORT_FRAGMENTS_TAG);
        }
        // The theme must be set before super.onCreate and the content view; a getThemeRes of -1
        // skips setTheme.
        if (getThemeRes() != -1) {
            setTheme(getThemeRes());
        }
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        super.onCreate(savedInstanceState);
        // A layout id of 0 sets no content view here.
        if (getLayoutResId() != 0) {
            setContentView(getLayoutResId());
        }

        // Without a login the page opens the login screen, finishes and returns, so the status bar
        // and page id steps below do not run.
        if (needLoginVerify() && !CommonMethodRouterUtil.isLogin()) {
            LogUtil.d("==========================================================");
            LogUtil.d("===             当前页面无登陆信息 退回登陆页              ===");
            LogUtil.d("===   如需未登录使用此页面 请在BaseAffearObserver进行注册   ===");
            LogUtil.d("==========================================================");
            NewCommonBusUtil.startLoginActivity(this, null);
            finish();
            return;
        }

        // A page without the system status bar, or one that does not fit the system windows,
        // draws under a transparent status bar; getTintManager colours it.
        if (!enableStatusBar() || !enableFitsSystemWindows()) {
            StatusBarUtil.transparencyBar(this);
        }

        // Pages that ask for a transparent status bar get it unless StatusBarUtil.isFlyme() is
        // true, and they always request light status bar mode.
        if (isTransparentStatusBar()) {
            if (!StatusBarUtil.isFlyme()) {
                StatusBarUtil.transparencyBar(this);
            }
            StatusBarUtil.statusBarLightMode(this);
        }
        initPageId();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Strips the fragment state again on save, matching the removal in onCreate.
        outState.remove(FRAGMENTS_TAG);
        outState.remove(SUPPORT_FRAGMENTS_TAG);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        lifecycleManager.release();
        // Runnables posted under this activity's task tag are dropped so that none of them runs
        // after the page is gone.
        MainThreadHandler.cancelAllRunnables(getTaskTag());
    }

    /** 布局 id, set as the content view in onCreate; 0 leaves the content to the subclass. **/
    protected int getLayoutResId() {
        return 0;
    }

    protected boolean enableStatusBar() {
        return true;
    }

    protected boolean enableFitsSystemWindows() {
        return true;
    }

    /**
     * Colours this page's status bar and its icons.
     */
    public SystemBarTintManager getTintManager() {
        if (mTintManager == null) {
            mTintManager = new SystemBarTintManager(this);
        }
        return mTintManager;
    }

    protected boolean isTransparentStatusBar() {
        return false;
    }

    protected boolean needLoginVerify() {
        return true;
    }

    protected int getThemeRes() {
        return R.style.Theme;
    }

    /**
     * Registers the call for cancellation in onDestroy and returns it unchanged, so it can be
     * chained straight into enqueue.
     */
    public <E> HttpCall<E> lifeCycle(HttpCall<E> httpCall) {
        lifecycleManager.addHttpCall(httpCall);
        return httpCall;
    }

    private void initPageId() {
        String className = getClass().getSimpleName();
        // The analytics page-id annotation on the class wins; the simple class name is the
        // fallback.
        String pageId = AnalyticsUtils.getPageIdAnnotation(getClass());
        if (TextUtils.isEmpty(pageId)) {
            pageId = className;
        }
        setRefer(pageId);
        this.pageId = pageId;
    }

    @Override
    public void updatePageId(String pageId) {
        setRefer(pageId);
        this.pageId = pageId;

        // Notifies the analytics SDK only for pages that implement AnalyticsPageInfo.
        if(this instanceof AnalyticsPageInfo){
            AnalyticsSdk.notifyPageShown(this);
        }
    }

    /**
     * Shifts the refer chain: the id stored by the previous page becomes this page's refer, and
     * this page's id is stored for the next page. Example: page A stored "A"; when B opens, refer
     * becomes "A" and "B" is stored.
     */
    private void setRefer(String pageId) {
        //使用refer依赖配置文件
        ConfigSpUtils.setRefer(ConfigSpUtils.getReferForNextPage());
        ConfigSpUtils.setReferForNextPage(pageId);
    }

    @Override
    public String getPageId() {
        return pageId;
    }

    @Override
    public String getRefer() {
        return ConfigSpUtils.getRefer();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back from page B, the stored next-page id is "B", not this page's id, so setRefer
        // runs again to make B the refer and to store this id; if the ids already match, nothing
        // changes.
        if (TextUtils.equals(ConfigSpUtils.getReferForNextPage(), pageId)) {
            return;
        }
        setRefer(pageId);
    }

    /**
     * 获取Activity ID
     *
     * @return 键值对tag
     */
    public Object getTaskTag() {
        // Class name, "@" and the hex hash code, which identify this instance for
        // MainThreadHandler.cancelAllRunnables.
        return this.getClass().getName() + "@" + Integer.toHexString(((Object) this).hashCode());
    }
}
