/*
 * Base Activity that lays a ProgressLayout over the content area and routes every ILoadingView
 * state to it. onCreate runs setContentViewBefore, sets the layout, adds the overlay, then calls
 * setContentViewAfter, initView and init in that order. When getLayoutRes returns -1, no content
 * and no overlay are set, but initView and init still run. The overlay's retry button calls
 * onRetry.
 */
package com.cydetec.alliance.common.mvp;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.ProgressLayout;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

/**
 * <p>
 * 如果Activity中出现加载背景，以此作为容器，出现加载效果
 * 不需要加载效果时，覆盖enableLoading方法，并返回false
 *
 */

public abstract class LoadingActivity extends BaseActivity implements ILoadingView {

    /**
     * This stays null when enableLoading is false or the layout is -1, which is why every show
     * method checks it.
     */
    private ProgressLayout progressLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewBefore();
        int layoutRes = getLayoutRes();
        if (layoutRes != -1) {
            setContentView(layoutRes);
            if (enableLoading()) {
                progressLayout = new ProgressLayout(this);
                progressLayout.setBackgroundColor(getProgressBackgroundColor());
                // android.R.id.content is the FrameLayout that holds the set content, and a child
                // added after it is drawn on top of that content.
                ViewGroup rootView = (ViewGroup) this.findViewById(android.R.id.content);
                FrameLayout.LayoutParams layoutParams =
                        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT);
                // The top margin is 44dp converted to px plus the status bar height, which leaves
                // that strip at the top uncovered by the overlay.
                layoutParams.topMargin = UIUtils.dip2px(this, 44) + UIUtils.getStatusBarHeight();
                rootView.addView(progressLayout, layoutParams);
                progressLayout.setOnRetryClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When the analytics bridge returns 1, the click stops here and onRetry is
                        // not called.
                        if(AnalyticsEventsBridge.onViewClick(v, this) == 1) {
                            return;
                        }
                        onRetry();
                    }
                });
            }
            setContentViewAfter();
        }
        // These two calls run even when the layout was skipped.
        initView();
        init();
    }

    protected int getProgressBackgroundColor() {
        return UIUtils.getColor(R.color.white);
    }

    /**
     * This returns this so calls can be chained, and it does nothing when there is no overlay.
     */
    protected ILoadingView setProgressBackgroundColor(int progressBackgroundColor) {
        if (enableLoading() && progressLayout != null) {
            progressLayout.setBackgroundColor(progressBackgroundColor);
        }
        return this;
    }

    @Override
    public void showLoading() {
        // enableLoading is checked again on every call, so an override that returns false turns
        // these calls into no-ops.
        if (progressLayout != null && enableLoading()) {
            progressLayout.showLoading();
            progressLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showEmpty() {
        if (progressLayout != null && enableLoading()) {
            progressLayout.showEmpty();
            progressLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showNone() {
        if (progressLayout != null && enableLoading()) {
            progressLayout.showNone();
            progressLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showNone(String noDataTips) {
        if (progressLayout != null && enableLoading()) {
            progressLayout.showNone(noDataTips);
            progressLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showNetError() {
        if (progressLayout != null && enableLoading()) {
            progressLayout.showNetError();
            progressLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showFailed() {
        if (progressLayout != null && enableLoading()) {
            progressLayout.showFailed();
            progressLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showSuccess() {
        if (progressLayout != null && enableLoading()) {
            progressLayout.showContent();
            // Success hides the overlay with GONE, revealing the content beneath it.
            progressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Overriding this to return false before onCreate prevents the overlay from being created at
     * all.
     */
    protected boolean enableLoading() {
        return true;
    }

    protected void setContentViewBefore() {

    }

    protected void setContentViewAfter() {

    }

    /**
     * 重试回调方法
     */
    protected void onRetry() {

    }

    /**
     * 初始化View，比如是赋值
     */
    protected void initView() {

    }

    /**
     * 初始化，比如激活请求
     */
    protected void init() {

    }

    /**
     * Return -1 to skip setContentView and the overlay.
     */
    protected abstract int getLayoutRes();
}
