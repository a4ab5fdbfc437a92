/*
 * Hosts the agent role switch, which SwitchAgentRolePresenterImpl drives through the
 * ISwitchAgentRoleView callbacks. init gives the presenter the launch intent and then asks it to
 * load roles. The presenter reports progress through showLoading, showSuccess and showFailed,
 * which share one lazily created LoadingView. onDestroy releases both the presenter and that view.
 */
package com.cydetec.link.platform.self;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.cydetec.alliance.common.mvp.LoadingActivity;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.controller.DialogConfig;
import com.cydetec.common.ui.view.LoadingView;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.self.iview.ISwitchAgentRoleView;
import com.cydetec.link.platform.self.presenter.ISwitchAgentRolePresenter;
import com.cydetec.link.platform.self.presenter.impl.SwitchAgentRolePresenterImpl;

public class SwitchRoleActivity extends LoadingActivity implements ISwitchAgentRoleView {
    private LoadingView mLoadingView;
    private ISwitchAgentRolePresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this call comes before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // FLAG_NOT_TOUCH_MODAL lets touches outside this window reach the windows behind it.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    @Override
    protected int getLayoutRes() {
        return -1;
    }

    @Override
    protected void init() {
        super.init();
        // The dialog selection colour is set before the presenter is created and starts loading.
        DialogConfig.setSelectColor(UIUtils.getColor(R.color.main_color));
        mPresenter = new SwitchAgentRolePresenterImpl(this);
        mPresenter.init(getIntent());
        mPresenter.loadAgentRoles();
    }

    @Override
    public void showLoading() {
        super.showLoading();
        // The loading view is created on first use and reused afterwards. The isShowing check
        // keeps repeated calls from showing it twice.
        if (mLoadingView == null) {
            mLoadingView = new LoadingView(this);
        }
        if (!mLoadingView.isShowing()) {
            mLoadingView.show();
        }
    }

    @Override
    public void showSuccess() {
        super.showSuccess();
        // Success and failure both dismiss the view only if it was created and is still showing.
        if (mLoadingView != null && mLoadingView.isShowing()) {
            mLoadingView.dismiss();
        }
    }

    @Override
    public void showFailed() {
        super.showFailed();
        // On failure, the user also sees a toast asking them to retry.
        ToastUtilWrapper.toast("数据请求失败，请重试~");
        if (mLoadingView != null && mLoadingView.isShowing()) {
            mLoadingView.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null checks cover an activity destroyed before init created the presenter or before
        // any loading was shown.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        if (mLoadingView != null) {
            mLoadingView.onDestroy();
        }
    }

    @Override
    public SwitchRoleActivity getActivity() {
        return this;
    }
}
