/*
 * Shows a non-cancelable confirmation dialog naming the invitee, and on confirm posts the
 * invitation through NegotiationApi with the room id, invitee ucid, phone and type taken from the
 * intent extras. A progress bar covers the request. The activity finishes after either button's
 * path, setting RESULT_OK only when the callback's dataCorrect flag is set, so the caller sees
 * RESULT_CANCELED after a cancel or a failed request.
 */
package com.cydetec.alliance.negotiation.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.alliance.negotiation.R;
import com.cydetec.alliance.negotiation.api.NegotiationApi;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;

import retrofit2.Response;

/**
 * Confirms an invitation to the online viewing (extras: roomId, inviteeUcid, inviteePhone,
 * inviteeType, inviteeName), sends it, and finishes with RESULT_OK once the server took it.
 */
public class CheckInviteDialogActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the activity is already finishing, no dialog is built.
        if (isFinishing()) {
            return;
        }
        // Missing extras become an empty Bundle, so the lookups below yield null or defaults
        // instead of throwing.
        final Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        String name = extras.getString(InviteConstants.KEY_INVITEE_NAME);
        // The phone number takes the name's place when the name is null or empty; if both are
        // missing the message shows an empty name.
        if (TextUtils.isEmpty(name)) {
            name = extras.getString(InviteConstants.KEY_INVITEE_PHONE, "");
        }
        MyAlertDialog dialog = new MyAlertDialog(this)
                .setSubTitle(getString(R.string.invite_check_title))
                .setMessage(getString(R.string.invite_check_message, name))
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setPositiveButton(getString(R.string.invite_check_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        invite(extras);
                    }
                });
        // Back presses and outside taps cannot dismiss the dialog, so the activity ends only
        // through one of its two buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    private void invite(Bundle extras) {
        final MyProgressBar progressBar = new MyProgressBar(this);
        progressBar.show();
        // The invitee type is read as an int; if that extra is absent getInt gives 0.
        lifeCycle(ServiceGenerator.createService(NegotiationApi.class).inviteNegotiationMember(
                extras.getString(InviteConstants.KEY_ROOM_ID),
                extras.getString(InviteConstants.KEY_INVITEE_UCID),
                extras.getString(InviteConstants.KEY_INVITEE_PHONE),
                extras.getInt(InviteConstants.KEY_INVITEE_TYPE)))
                .enqueue(new LinkCallbackAdapter<Result>(this) {
                    @Override
                    public void onResponse(Result result, Response<?> response, Throwable t) {
                        // The adapter's own onResponse runs before dataCorrect is read below.
                        super.onResponse(result, response, t);
                        progressBar.dismiss();
                        if (dataCorrect) {
                            ToastUtilWrapper.toast(R.string.invite_check_success);
                            setResult(RESULT_OK);
                        }
                        // Finishes on success and failure alike, so after a failed invite this
                        // activity closes with RESULT_CANCELED and the invite has to be started
                        // again.
                        finish();
                    }
                });
    }
}
