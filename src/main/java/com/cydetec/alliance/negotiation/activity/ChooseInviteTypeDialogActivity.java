/*
 * Runs a two-step pick: a non-cancelable list dialog chooses broker, host or customer, then the
 * matching picker page is started for a result. onActivityResult turns that answer into one Bundle
 * of invite extras: the broker and host pickers supply it ready-made under "data", while the
 * customer picker's JSON is parsed into a CustomerInfoVo and copied into the same keys with the
 * customer type. The activity finishes in every branch, returning RESULT_OK with the bundle only
 * when one was obtained.
 */
package com.cydetec.alliance.negotiation.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.negotiation.R;
import com.cydetec.alliance.negotiation.bus.NegotiationBusUtil;
import com.cydetec.alliance.negotiation.model.CustomerInfoVo;

/**
 * Asks whom to invite to the online viewing of room "roomId" (a broker, the house owner or a
 * customer), lets the matching page pick the person, and returns that page's "data" bundle as
 * its own result.
 */
public class ChooseInviteTypeDialogActivity extends BaseActivity {

    /**
     * Request codes that tell onActivityResult which picker answered; only REQUEST_CUSTOMER takes
     * a separate path, the other two share the bundle path.
     */
    private static final int REQUEST_BROKER = 1;
    private static final int REQUEST_HOST = 2;
    private static final int REQUEST_CUSTOMER = 3;

    /**
     * Taken from the launching intent, passed to the broker and host pickers and written into the
     * customer result; null if the extra is absent.
     */
    private String mRoomId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        mRoomId = getIntent().getStringExtra(InviteConstants.KEY_ROOM_ID);
        // Item order matters: choose maps index 0 to broker, 1 to host and any other index to
        // customer.
        String[] choices = {getString(R.string.invite_type_broker), getString(R.string.invite_type_host),
                getString(R.string.invite_type_customer)};
        MyAlertDialog dialog = new MyAlertDialog(this)
                .setSubTitle(getString(R.string.invite_type_title))
                .setItems(choices, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        choose(which);
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
        // Back presses and outside taps cannot dismiss the list, so before a pick cancel is the
        // only way out.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    private void choose(int which) {
        if (which == 0) {
            startActivityForResult(new Intent(this, InviteBrokerActivity.class)
                    .putExtra(InviteConstants.KEY_ROOM_ID, mRoomId), REQUEST_BROKER);
        } else if (which == 1) {
            startActivityForResult(new Intent(this, InviteHostActivity.class)
                    .putExtra(InviteConstants.KEY_ROOM_ID, mRoomId), REQUEST_HOST);
        } else {
            // The customer picker is not given the room id; onActivityResult adds it to the result
            // afterwards.
            NegotiationBusUtil.goToInviteCustomer(this, REQUEST_CUSTOMER);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Backing out of a picker, or a result without data, closes this activity too with
        // RESULT_CANCELED, so the caller does not land back on the type list.
        if (resultCode != RESULT_OK || data == null) {
            finish();
            return;
        }
        Bundle result = null;
        if (requestCode == REQUEST_CUSTOMER) {
            // The customer picker answers with the picked customer as JSON under "data".
            CustomerInfoVo customer = GsonUtils.getData(data.getStringExtra(InviteConstants.KEY_DATA), CustomerInfoVo.class);
            // If the JSON is missing or does not parse to a customer, result stays null and the
            // activity finishes without setting a result.
            if (customer != null) {
                result = new Bundle();
                result.putString(InviteConstants.KEY_ROOM_ID, mRoomId);
                result.putString(InviteConstants.KEY_INVITEE_UCID, customer.uid);
                result.putString(InviteConstants.KEY_INVITEE_PHONE, customer.phone);
                result.putString(InviteConstants.KEY_INVITEE_NAME, customer.name);
                result.putInt(InviteConstants.KEY_INVITEE_TYPE, InviteConstants.TYPE_CUSTOMER);
            }
        } else {
            // Broker and host results are forwarded unchanged; any key they lack is missing from
            // the caller's bundle as well.
            result = data.getBundleExtra(InviteConstants.KEY_DATA);
        }
        if (result != null) {
            // The caller receives the invite fields nested in a Bundle under "data", not as
            // top-level extras.
            setResult(RESULT_OK, new Intent().putExtra(InviteConstants.KEY_DATA, result));
        }
        finish();
    }
}
