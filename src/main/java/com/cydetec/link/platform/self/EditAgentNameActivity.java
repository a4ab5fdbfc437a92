/*
 * Hosts a name-editing dialog in a window with no title, no focus and full-screen flags, and
 * returns the new agent name to the caller. init creates the presenter and then shows the dialog.
 * A non-empty confirmed name shows progress and goes to the presenter, whose outcome arrives
 * through editResult or editError. Only a result of 1 sets RESULT_OK with the name in the "name"
 * extra and dismisses the dialog.
 */
package com.cydetec.link.platform.self;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.cydetec.alliance.common.mvp.LoadingActivity;
import com.cydetec.alliance.common.util.channel.FjhBplusUtil;
import com.cydetec.link.platform.self.dialog.EditAgentNameDialog;
import com.cydetec.link.platform.self.iview.IEditNameView;
import com.cydetec.link.platform.self.presenter.impl.EditAgentNameImpl;

public class EditAgentNameActivity extends LoadingActivity implements IEditNameView {
    private EditAgentNameDialog mDialog;
    private EditAgentNameImpl mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // FLAG_NOT_TOUCH_MODAL lets touches outside this window reach the windows behind it, and
        // FLAG_NOT_FOCUSABLE keeps key input focus away from it.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void init() {
        super.init();
        // The confirm listener calls mPresenter, so the presenter is created before the dialog is
        // shown.
        initPresenter();

        mDialog = EditAgentNameDialog.newInstance();
        mDialog.setOnConfirmListener(name -> {
            // An empty name is ignored: no progress is shown and the dialog stays open.
            if (!TextUtils.isEmpty(name)) {
                mDialog.showProgress();
                mPresenter.editAgentName(name);
            }
        });
        mDialog.show(getSupportFragmentManager(), "EditAgentNameDialog");
    }

    private void initPresenter() {
        mPresenter = new EditAgentNameImpl(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is null if init never ran, so it is released only when it was created.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    @Override
    protected int getLayoutRes() {
        return -1;
    }

    @Override
    public boolean isFJH() {
        return FjhBplusUtil.isFjhOrBplusChannel();
    }

    @Override
    public void editResult(int r, String name) {
        if (mDialog != null) {
            mDialog.hideProgress();
        }

        // Any other result only hides progress, leaving the dialog open so the user can try again.
        if (1 == r) {
            Intent intent = new Intent();
            intent.putExtra("name", name);
            setResult(RESULT_OK, intent);
            if (mDialog != null) {
                mDialog.dismiss();
            }
        }
    }

    @Override
    public void editError() {
        if (mDialog != null) {
            mDialog.hideProgress();
        }
    }

    @Override
    public Context getAttachedContext() {
        return this;
    }
}
