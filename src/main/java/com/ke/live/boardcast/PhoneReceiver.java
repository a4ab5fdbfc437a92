package com.ke.live.boardcast;

/**
 * Phone-call broadcasts of a negotiation room, as
 * com.ke.live.framework.core.boardcast.PhoneReceiver.
 */
public class PhoneReceiver extends com.ke.live.framework.core.boardcast.PhoneReceiver {

    public PhoneReceiver(IPhoneStateListener listener) {
        super(listener);
    }
}
