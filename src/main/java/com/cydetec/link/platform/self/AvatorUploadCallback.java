/*
 * Handles the result of the avatar upload request started by the crop screen. Each outcome first
 * calls onCompleted. If the activity is already destroyed, that call returns true and nothing else
 * happens. Otherwise it dismisses the progress bar. A result with errno 0 toasts success, sets
 * RESULT_OK and finishes the activity. A nonzero errno, an error or a cancel toasts failure and
 * leaves the activity open.
 */
package com.cydetec.link.platform.self;

import android.app.Activity;

import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.link.platform.R;

class AvatorUploadCallback extends LinkCallbackAdapter<Result> {

    /**
     * The activity that started the upload and the progress bar it showed. The callback only reads
     * and dismisses them.
     */
    final ModifyAvatorAcitiviy activity;
    final MyProgressBar progressBar;

    AvatorUploadCallback(ModifyAvatorAcitiviy activity, MyProgressBar progressBar) {
        super(activity);
        this.activity = activity;
        this.progressBar = progressBar;
    }

    @Override
    public void onSuccess(Result result, HttpCall<?> call) {
        if (this.onCompleted()) {
            return;
        } else {
            // errno 0 is the only success value. Finishing with RESULT_OK is what the caller of
            // startActivityForResult receives.
            if (result.errno == 0) {
                ToastUtilWrapper.toast(R.string.avator_upload_success);
                this.activity.setResult(Activity.RESULT_OK);
                this.activity.finish();
            } else {
                ToastUtilWrapper.toast(R.string.avator_upload_failed);
            }
        }
    }

    @Override
    public void onError(Throwable error, HttpCall<?> call) {
        if (this.onCompleted()) {
            return;
        } else {
            ToastUtilWrapper.toast(R.string.avator_upload_failed);
        }
    }

    @Override
    public void onCanceled(HttpCall<?> call) {
        if (this.onCompleted()) {
            return;
        } else {
            ToastUtilWrapper.toast(R.string.avator_upload_failed);
        }
    }

    /**
     * Dismisses the progress bar; returns true when the activity is already destroyed.
     */
    private boolean onCompleted() {
        if (this.activity.isDestroyed()) {
            return true;
        } else {
            this.progressBar.dismiss();
            return false;
        }
    }
}
