/*
 * Shows a server-described dialog on a FragmentActivity. showDialog picks a two-button AlertDialog
 * when there are exactly two actions, and a single-button dialog on the first action otherwise. A
 * key check skips a dialog whose key matches the last one shown. Every button goes through
 * clickAction, which acts on actionType: CLOSE dismisses, SCHEMA navigates through Router and then
 * dismisses, and INTERFACE calls sendRequest and then dismisses. An empty or unknown type leaves
 * the dialog open.
 */
package com.ke.common.live.helper;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.ke.common.live.entity.LiveHostInfo;
import com.ke.live.basic.utils.UIUtils;
import com.ke.live.compose.dialog.AlertDialog;
import com.ke.live.compose.dialog.BaseDialog;
import com.ke.live.compose.dialog.SingleAlertDialog;
import com.cydetec.router2.Router;

public class DialogHelper {

    private AlertDialog        mDialog;
    private FragmentActivity   mActivity;
    /**
     * Key of the most recently shown dialog, used to skip repeats.
     */
    private String             mDialogKey;

    private SingleAlertDialog  mSingleDialog;

    public DialogHelper(FragmentActivity activity) {
        this.mActivity = activity;
    }

    public void showDialog(LiveHostInfo.DialogInfo info) {
        if (info == null || info.actions == null || info.actions.size() == 0) {
            return;
        }
        // The dialog fields are never cleared here, so once any dialog has been built, a repeated
        // key is skipped even if that dialog was dismissed.
        if ((mDialog != null || mSingleDialog != null) && TextUtils.equals(info.key, mDialogKey)) {
            return;
        }
        mDialogKey = info.key;
        LiveHostInfo.DialogAction action = info.actions.get(0);
        // Exactly two actions give the two-button form; one action, or three or more, uses only
        // the first.
        if (info.actions.size() == 2) {
            showAlertDialog(info, action);
        } else {
            showSingleDialog(info, action);
        }
    }

    private void showAlertDialog(final LiveHostInfo.DialogInfo info, final LiveHostInfo.DialogAction action) {
        // The first action becomes the cancel button and the second the confirm button.
        LiveHostInfo.DialogAction finalSecondAction = info.actions.get(1);
        mDialog = new AlertDialog.Builder()
                .title(info.title)
                .cancel(action.btnText)
                .confirm(finalSecondAction.btnText)
                .build(new AlertDialog.AlertHandler() {
                    @Override
                    protected int getWidth() {
                        // The dialog takes 80% of the screen width, for example 864 pixels on a
                        // 1080-pixel screen.
                        return (int) (UIUtils.getScreenWidth() * 0.8f);
                    }
                });

        mDialog.setOnClickListener(new AlertDialog.OnClickListener() {
            @Override
            public void onCancel() {
                // mDialog is read when the button is clicked, so it refers to the most recently
                // built alert.
                clickAction(mDialog, action.actionType, action.actionUrl);
            }

            @Override
            public void onConfirm() {
                clickAction(mDialog, finalSecondAction.actionType, finalSecondAction.actionUrl);
            }
        });
        mDialog.show(mActivity.getSupportFragmentManager());
    }

    private void showSingleDialog(LiveHostInfo.DialogInfo info, final LiveHostInfo.DialogAction confirmAction) {
        mSingleDialog = new SingleAlertDialog.Builder()
                .title(info.title)
                .confirm(confirmAction.btnText)
                .build(new SingleAlertDialog.SingleAlterHandler() {
                    @Override
                    protected int getWidth() {
                        return (int) (UIUtils.getScreenWidth() * 0.8f);
                    }
                });

        mSingleDialog.setOnClickListener(new SingleAlertDialog.OnClickListener() {
            @Override
            public void onConfirm() {
                clickAction(mSingleDialog, confirmAction.actionType, confirmAction.actionUrl);
            }
        });
        mSingleDialog.show(mActivity.getSupportFragmentManager());
    }

    private void clickAction(BaseDialog dialog, String actionType, String actionUrl) {
        // Returning early also keeps the String switch from receiving null, which would throw.
        if (TextUtils.isEmpty(actionType)) {
            return;
        }
        switch (actionType) {
            case ActionType.ACTION_CLOSE:
                dialog.dismiss();
                break;
            case ActionType.ACTION_SCHEMA:
                // Opens the action URL through Router before closing the dialog.
                Router.create(actionUrl).navigate(mActivity);
                dialog.dismiss();
                break;
            case ActionType.INTERFACE:
                sendRequest(actionUrl);
                dialog.dismiss();
                break;
            default:
                break;
        }
    }

    private void sendRequest(String url) {
    }

    /**
     * Matched case-sensitively, since a String switch compares with equals.
     */
    interface ActionType {
        String ACTION_CLOSE = "CLOSE";
        String ACTION_SCHEMA = "SCHEMA";
        String INTERFACE = "INTERFACE";
    }
}
