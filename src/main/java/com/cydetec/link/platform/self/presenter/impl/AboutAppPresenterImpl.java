/*
 * Presenter for the about-app screen. It starts the app version check, opens the
 * function-introduction page in a web view, uploads log files and shows a toast for one upgrade
 * result. The version check and the page need an attached AboutAppActivity and do nothing without
 * one.
 */
package com.cydetec.link.platform.self.presenter.impl;

import android.content.Intent;

import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.alliance.common.mvp.LifeRecyclePresenterImpl;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UriUtil;
import com.cydetec.base.util.ExceptionUtil;
import com.cydetec.common.log.LogSdk;
import com.cydetec.common.log.upload.UploadCallback;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.self.AboutAppActivity;
import com.cydetec.link.platform.self.iview.IAboutAppView;
import com.cydetec.link.platform.self.presenter.IAboutAppPresenter;

public class AboutAppPresenterImpl extends LifeRecyclePresenterImpl<IAboutAppView, AboutAppActivity> implements IAboutAppPresenter {

    /**
     * Request code matched in onActivityResult for the upgrade flow.
     */
    private static final int REQUEST_CODE_UPGRADE = 0x0065;
    //debug:
    private static final String FUNCTION_INTRODUCE_DEBUG_URL = "http://test-app.company.example/public/versions/index.html";
    //online:
    private static final String FUNCTION_INTRODUCE_URL = "https://app.company.example/public/versions/index.html";

    public AboutAppPresenterImpl(IAboutAppView view) {
        super(view);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The no-update toast appears only for this request code together with result code 2;
        // other results are left to the superclass call.
        if (requestCode == REQUEST_CODE_UPGRADE && resultCode == 2) {

            ToastUtilWrapper.toast(R.string.no_update);
        }
    }

    @Override
    public void checkVersion() {
        // Returns silently when no activity is attached, although the router call below does not
        // use the activity.
        AboutAppActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        CommonMethodRouterUtil.checkAppVersion();
    }

    @Override
    public void functionIntroduce() {
        AboutAppActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // UriUtil.isDebug picks the debug or the online page address; the page title is a fixed
        // string.
        NewCommonBusUtil.startCommonWebViewWithUrlAndTitle(activity, UriUtil.isDebug() ? FUNCTION_INTRODUCE_DEBUG_URL : FUNCTION_INTRODUCE_URL, "功能介绍");
    }

    @Override
    public void uploadLog() {
        // Needs no activity. A failure is reported through ExceptionUtil with the tag uploadLog
        // and the exception message, and a successful upload shows nothing.
        LogSdk.uploadLogFiles(new UploadCallback() {
            @Override
            public void onUploadFinished(Exception e) {
                if (e != null) {
                    ExceptionUtil.handException("uploadLog", e.getMessage());
                }
            }
        });
    }

}
