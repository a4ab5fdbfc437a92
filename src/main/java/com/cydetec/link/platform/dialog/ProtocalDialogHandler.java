/*
 * Shows one text protocol from the server as a step in a chain of dialog handlers.
 * executeShowDialog picks a request from two feature switches and runs it asynchronously. A usable
 * result opens an alert dialog, and any way that dialog closes hands over to the next handler. A
 * failed or empty response hands over at once. Every path ends in exactly one showNextDialog call,
 * so the chain cannot stall here.
 */
package com.cydetec.link.platform.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.base.PluginDialogContext;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.util.CommonSwitchUtils;
import com.cydetec.alliance.common.util.SchemeAction;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.main.MainApi;
import com.cydetec.link.platform.main.model.ProtocalVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import retrofit2.Response;

public class ProtocalDialogHandler extends DialogHandler {

    public ProtocalDialogHandler(Activity context) {
        super(context);
    }

    @Override
    public void executeShowDialog() {
        loadProtocal();
    }

    private void loadProtocal() {
        // The switches are checked in order. When both are on, only the moral protocol is fetched.
        if (CommonSwitchUtils.isPopupDaode()) {
            mCall = ServiceGenerator.createService(MainApi.class).getMoralProtocal();
        } else if (CommonSwitchUtils.isPopupGuize()) {
            mCall = ServiceGenerator.createService(MainApi.class).getPlatformRuleProtocal();
        } else {
            // With neither switch on there is nothing to request. The return stops enqueue from
            // running on an unset or old call.
            showNextDialog();
            return;
        }

        // The request goes into the inherited mCall field and runs asynchronously. The chain
        // continues only from this callback or from the dialog's dismissal.
        mCall.enqueue(new LinkCallbackAdapter<Result<ProtocalVo>>(getContext()) {
            @Override
            public void onResponse(Result<ProtocalVo> result, Response<?> response, Throwable t) {
                // The adapter's own handling runs first, and only then is its dataCorrect flag
                // read.
                super.onResponse(result, response, t);

                // Needs a correct flag, a data object and non-null content. Anything less, such as
                // a null result.data, goes to the next dialog instead of showing an empty one.
                if (dataCorrect && result.data != null && result.data.content != null) {
                    ProtocalVo protocalVo = result.data;
                    showProtocalDialog(protocalVo);

                } else {
                    showNextDialog();
                }
            }
        });
    }

    private void showProtocalDialog(ProtocalVo protocalVo) {
        DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // When the analytics bridge returns 1 for this click, the click does nothing more.
                if (AnalyticsEventsBridge.onDialogButtonClick(dialog, which) == 1) {
                    return;
                }
                // The same listener serves both buttons, but it only acts for the positive button
                // when confirm has an action URL.
                if (which == DialogInterface.BUTTON_POSITIVE && protocalVo != null && protocalVo.confirm != null && !TextUtils.isEmpty(protocalVo.confirm.actionUrl)) {
                    SchemeAction.doUriAction(getContext(), protocalVo.confirm.actionUrl);
                }
            }
        };
        MyAlertDialog dialog = new MyAlertDialog(new PluginDialogContext(getContext(), LibConfig.getContext()));
        // Title and content come straight from the response. Touching outside does not close the
        // dialog.
        dialog.setSubTitle(protocalVo.title).setMessage(protocalVo.content).setCanceledOnTouchOutside(false);
        // Each button appears only when the response describes it, and its label comes from the
        // response text.
        if (protocalVo.confirm != null) {
            dialog.setPositiveButton(protocalVo.confirm.text, clickListener);
        }
        if (protocalVo.cancel != null) {
            dialog.setNegativeButton(protocalVo.cancel.text, clickListener);
        }
        // With neither button described, a plain acknowledge button with no listener is added so
        // the dialog still has a button.
        if (protocalVo.confirm == null && protocalVo.cancel == null) {
            dialog.setPositiveButton(R.string.i_know_2, null);
        }
        // Dismissal is the single hand-off point, whether the user confirmed, cancelled or
        // acknowledged.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                showNextDialog();
            }
        });
        dialog.show();
    }


}
