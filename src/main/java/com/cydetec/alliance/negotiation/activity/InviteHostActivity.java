package com.cydetec.alliance.negotiation.activity;

import android.content.Intent;
import android.os.Bundle;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.negotiation.dialog.InputPhoneNumberBottomDialog;

/**
 * Invites the house owner (host) to an online viewing: asks for the owner's phone number and
 * returns it, with the room id (extra "roomId"), as the result's "data" bundle.
 */
public class InviteHostActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        final String roomId = getIntent().getStringExtra(InviteConstants.KEY_ROOM_ID);
        new InputPhoneNumberBottomDialog(this).setCallback(new InputPhoneNumberBottomDialog.Callback() {
            @Override
            public void onConfirm(String phoneNumber) {
                Bundle data = new Bundle();
                data.putString(InviteConstants.KEY_ROOM_ID, roomId);
                data.putString(InviteConstants.KEY_INVITEE_PHONE, phoneNumber);
                data.putString(InviteConstants.KEY_INVITEE_NAME, phoneNumber);
                data.putInt(InviteConstants.KEY_INVITEE_TYPE, InviteConstants.TYPE_HOST);
                setResult(RESULT_OK, new Intent().putExtra(InviteConstants.KEY_DATA, data));
                finish();
            }

            @Override
            public void onCancel() {
                finish();
            }
        }).show();
    }
}
