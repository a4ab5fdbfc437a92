package com.cydetec.alliance.negotiation.activity;

import android.os.Bundle;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.negotiation.bus.NegotiationBusUtil;

/**
 * Pass-through page of the enter-live link: opens the online-viewing room "roomId" and closes.
 */
public class EnterTransPageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        NegotiationBusUtil.enterInvitedLive(this, getIntent().getStringExtra(InviteConstants.KEY_ROOM_ID));
        finish();
    }
}
