/*
 * Gives activities one reusable loading dialog that is shown, retitled and dismissed through the
 * loading-view interface.
 */
package com.ke.common.live.activity;

import com.ke.common.live.view.base.IBaseLiveLoadingView;
import com.ke.live.compose.dialog.LoadingDialog;

public abstract class BaseLoadingActivity extends BaseActivity implements IBaseLiveLoadingView {

    private LoadingDialog mLoadingDialog;

    @Override
    public void showLoading() {
        showLoading("正在加载");
    }

    @Override
    public void showLoading(String value) {
        // The dialog is built once and afterwards only has its text updated, so repeated calls
        // reuse the same dialog.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog.Builder().content(value).build();
        } else {
            mLoadingDialog.updateContent(value);
        }
        // Showing is skipped when the dialog is already visible.
        if (!isShowLoading()) {
            mLoadingDialog.show(getSupportFragmentManager());
        }
    }

    @Override
    public void updateLoadingContent(String value) {
        // Because this delegates to showLoading, updating the text also shows the dialog when it
        // is hidden.
        showLoading(value);
    }

    @Override
    public boolean isShowLoading() {
        return mLoadingDialog != null && mLoadingDialog.isShowing();
    }

    @Override
    public void closeLoading() {
        if (isShowLoading()) {
            mLoadingDialog.dismiss();
        }
    }
}
