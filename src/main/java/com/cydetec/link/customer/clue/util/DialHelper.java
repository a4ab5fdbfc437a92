/*
 * Coordinates phone actions on clues for one activity: fetching a clue's contact and starting a
 * call for a result, handing contact off to PlatformContactHelper, and reporting an invalid
 * number. The feedback flow loads the reason list, shows it in a dialog fragment, and may ask for
 * a second confirmation. It then removes the fragment and posts the chosen reason, and on success
 * shows a toast and notifies an OnPostFeedbackListener. The latest request of each kind is kept in
 * a field so that onDestroy can cancel any that are still pending.
 */
package com.cydetec.link.customer.clue.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.cydetec.alliance.common.dialog.ConnectFeedbackDialogFragment;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.model.ConnectFeedback;
import com.cydetec.alliance.common.util.ContactUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.clue.model.ClueContactVo;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.common.view.ProgressDialog;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import retrofit2.Response;

/**
 * 拨打电话，线索无效反馈辅助操作
 */

public class DialHelper {

    /**
     * Used by the feedback dialogs and requests; getContactToDial takes its own activity argument
     * instead.
     */
    private Activity mActivity;
    /**
     * 获取线索联系方式接口调用
     */
    private HttpCall<Result<ClueContactVo>> mCallHttp;
    /**
     * 上报反馈接口调用
     */
    private HttpCall<Result> mPostFeedbackCall;
    /**
     * 获取线索反馈列表接口调用
     */
    private HttpCall<Result<ConnectFeedback>> mFeedbackListCall;

    public static DialHelper create(Activity activity) {
        return new DialHelper(activity);
    }

    public DialHelper(Activity activity) {
        mActivity = activity;
    }

    /**
     * 通过PlatformContactHelper联系
     */
    public void goToContactForResult(String clueId, int requestCode) {
        // Creates a new PlatformContactHelper on each call, passing the fixed "3" and the caller's
        // request code.
        new PlatformContactHelper(mActivity).goToContactForResult("3", clueId, requestCode);
    }

    /**
     * 获取线索联系方式后拨打电话
     * @param activity
     * @param clueId
     * @param requestActivityCode
     */
    public void getContactToDial(final Activity activity, String clueId, final int requestActivityCode) {
        // A missing or finishing activity, or an empty clue id, returns before any dialog or
        // request is created.
        if (null == activity || activity.isFinishing() || TextUtils.isEmpty(clueId)) {
            return;
        }
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.show();
        mCallHttp = ServiceGenerator.createService(CustomerApi.class).getClueContact(clueId);
        mCallHttp.enqueue(new LinkCallbackAdapter<Result<ClueContactVo>>(activity) {
            @Override
            public void onResponse(Result<ClueContactVo> result, Response<?> response, Throwable t) {
                if (null == activity || activity.isFinishing()) {
                    return;
                }
                if (null != progressDialog) {
                    progressDialog.cancel();
                }
                // dataCorrect is read only after the adapter's own handling has run. A call is
                // started only when the data is correct and the payload is non-null.
                super.onResponse(result, response, t);
                if (dataCorrect && null != result.data) {
                    showDialAffirmDialog(activity, result.data.phone, requestActivityCode);
                }
            }
        });
    }

    /**
     * 拨打电话
     */
    private void showDialAffirmDialog(Activity activity, String phone, int requestActivityCode) {
        // An empty phone ends silently, with no call and no message.
        if (null == activity || TextUtils.isEmpty(phone)) {
            return;
        }
        ContactUtil.goToCallForResult(activity, phone, requestActivityCode);
    }

    /**
     * Tag under which the reason list fragment is added to the fragment manager.
     */
    private static final String FEEDBACK_DIALOG_TAG = "feedback_dialog_tag";

    /**
     * 展示电话无效反馈列表
     * @param clueId          线索ID
     * @param listener        线索无效后回调
     */
    public void showFeedbackDialog(final String clueId, final OnPostFeedbackListener listener) {
        // The reason list request takes no clue id; clueId is used only later, when posting.
        mFeedbackListCall = ServiceGenerator.createService(CustomerApi.class).getPublicClueFeedback();
        mFeedbackListCall.enqueue(new LinkCallbackAdapter<Result<ConnectFeedback>>(mActivity) {

            @Override
            public void onResponse(Result<ConnectFeedback> result, Response<?> response, Throwable t) {
                super.onResponse(result, response, t);
                // The dialog appears only when the data is correct, the list is non-empty and the
                // activity is still alive; otherwise nothing is shown and the listener is never
                // called.
                if (dataCorrect && null != result.data && CollectionUtil.isNotEmpty(result.data.listData)
                        && !mActivity.isFinishing() && !mActivity.isDestroyed()) {

                    // 反馈列表
                    final ConnectFeedbackDialogFragment dialogFragment = ConnectFeedbackDialogFragment.newInstance(new ConnectFeedback(UIUtils.getString(R.string.clue_feedback_title), result.data.listData));
                    // The callback captures dialogFragment so that either path can remove it
                    // before the post starts.
                    dialogFragment.setCallback(new ConnectFeedbackDialogFragment.Callback() {

                        @Override
                        public void onConfirm(final ConnectFeedback.Feedback feedback) {
                            // A null selection is ignored, and the reason list stays open.
                            if (feedback != null) {
                                if (feedback.needConfirm) {  // 点击之后需要再次确认

                                    showConfirmDialog(clueId, dialogFragment, feedback, listener);

                                } else {  // 直接上报

                                    // 先移除弹窗
                                    removeDialog(dialogFragment);
                                    // 再调用接口
                                    postFeedback(feedback, clueId, listener);
                                }
                            }
                        }
                    });
                    // mActivity must be a FragmentActivity for this cast to work.
                    // commitAllowingStateLoss allows the add even after the activity state was
                    // saved, where commit would throw.
                    FragmentTransaction mFragBeginTransaction = ((FragmentActivity)mActivity).getSupportFragmentManager().beginTransaction();
                    mFragBeginTransaction.add(dialogFragment, FEEDBACK_DIALOG_TAG);
                    mFragBeginTransaction.commitAllowingStateLoss();
                }
            }
        });
    }

    /**
     * 移除反馈列表
     * @param dialogFragment
     */
    private void removeDialog(ConnectFeedbackDialogFragment dialogFragment) {
        // Uses the same fragment manager the fragment was added to, and again allows the commit
        // after state has been saved.
        FragmentTransaction mFragBeginTransaction = ((FragmentActivity) mActivity).getSupportFragmentManager().beginTransaction();
        mFragBeginTransaction.remove(dialogFragment);
        mFragBeginTransaction.commitAllowingStateLoss();
    }

    /**
     * 反馈后再次确认弹窗
     * @param clueId
     * @param dialogFragment
     * @param feedback
     */
    private void showConfirmDialog(final String clueId, final ConnectFeedbackDialogFragment dialogFragment, final ConnectFeedback.Feedback feedback, final OnPostFeedbackListener listener) {

        // The prompt cannot be cancelled, so the user must press one of the two buttons. Cancel
        // closes only this prompt and leaves the reason list open for another choice.
        MyAlertDialog dialog = new MyAlertDialog(mActivity);
        dialog.setCancelable(false);
        dialog.setMessage(UIUtils.getString(R.string.cu_platform_clue_confirm_dialog_message))
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // When the analytics bridge returns 1, removal and posting are skipped.
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                            return;
                        }

                        // 先移除弹窗
                        removeDialog(dialogFragment);
                        // 再调用接口
                        postFeedback(feedback, clueId, listener);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                            return;
                        }
                        dialog.cancel();
                    }
                })
                .show();
    }

    /**
     * 上报电话无效反馈
     *
     * @param feedback
     */
    private void postFeedback(final ConnectFeedback.Feedback feedback, final String clueId, final OnPostFeedbackListener listener) {
        // The progress bar is dismissed after any response, whether the post succeeded or not.
        final MyProgressBar progressBar = new MyProgressBar(mActivity);
        progressBar.show();
        // The feedback code is sent in its string form; for example, code 12 becomes "12".
        mPostFeedbackCall = ServiceGenerator.createService(CustomerApi.class).postFeedback(clueId, String.valueOf(feedback.code));
        mPostFeedbackCall.enqueue(new LinkCallbackAdapter<Result>(mActivity) {

            @Override
            public void onResponse(Result result, Response<?> response, Throwable t) {
                super.onResponse(result, response, t);
                progressBar.dismiss();

                // The toast and listener run only for correct data; on failure, dismissing the
                // progress bar is all this callback does.
                if (dataCorrect) {
                    ToastUtilWrapper.toast(UIUtils.getString(R.string.submit_success));

                    if (null != listener) {
                        listener.onPostFeedbackSuccess(feedback);
                    }

                }
            }
        });
    }

    /**
     * 电话无效上报成功回调
     */
    public interface OnPostFeedbackListener {
        public void onPostFeedbackSuccess(ConnectFeedback.Feedback feedback);
    }

    public void onDestroy() {

        // Each call is cancelled only if it was created and is not already cancelled; requests
        // never started are still null and are skipped.
        if (null != mPostFeedbackCall && !mPostFeedbackCall.isCanceled()) {
            mPostFeedbackCall.cancel();
        }
        if (null != mCallHttp && !mCallHttp.isCanceled()) {
            mCallHttp.cancel();
        }
        if (null != mFeedbackListCall && !mFeedbackListCall.isCanceled()) {
            mFeedbackListCall.cancel();
        }
    }
}
