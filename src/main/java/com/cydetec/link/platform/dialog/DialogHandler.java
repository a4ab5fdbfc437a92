/*
 * Base class for one step of the dialog queue. doExecuteShowDialog runs the subclass's
 * executeShowDialog, and the subclass must eventually call showNextDialog so the owning queue
 * moves on. The activity is held weakly, so getContext can return null once the activity is
 * collected or onDestroy has cleared the reference.
 */
package com.cydetec.link.platform.dialog;

import android.app.Activity;

import com.cydetec.alliance.common.util.ExceptionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;

import java.lang.ref.WeakReference;

public abstract class DialogHandler {

    private static final String TAG = DialogHandler.class.getSimpleName();
    private WeakReference<Activity> mContext;
    private OnShowNextDialogListener onShowNextDialogListener;
    protected HttpCall mCall;
    protected boolean mIsShow = false;

    public DialogHandler(Activity context) {
        mContext = new WeakReference<>(context);
    }

    protected Activity getContext() {
        return mContext.get();
    }

    /**
     * 执行显示Dialog 并设置状态等
     */
    public void doExecuteShowDialog() {
        // An exception thrown while executeShowDialog runs is logged and the queue moves on, so
        // one failing handler does not block the rest. Errors raised later in async callbacks are
        // not caught here.
        try {
            executeShowDialog();
        } catch (Exception e) {
            ExceptionUtil.handException(TAG, e.toString());
            showNextDialog();
        }
    }

    /**
     * 业务方实现该方法，没有要求，只要最终调用OnShowNextDialogListener 唤起下一个弹框即可
     */
    public abstract void executeShowDialog();

    public boolean isShowDialog() {
        return mIsShow;
    }

    /**
     * 业务方内部调用，来唤起下一个
     */
    protected void showNextDialog() {
        // Without a listener (the handler was never queued) nothing moves on.
        if (onShowNextDialogListener != null) {
            onShowNextDialogListener.onShowNextDialog();
        }
    }

    public void setOnShowNextDialogListener(OnShowNextDialogListener onShowNextDialogListener) {
        this.onShowNextDialogListener = onShowNextDialogListener;
    }

    /**
     * Cancels mCall if a subclass set it, then clears the activity reference.
     */
    public void onDestroy() {
        if (mCall != null) {
            mCall.cancel();
        }
        mContext.clear();
    }

    interface OnShowNextDialogListener {

        void onShowNextDialog();
    }

}
