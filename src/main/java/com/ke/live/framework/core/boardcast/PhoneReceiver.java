/*
 * Turns phone call broadcasts into call-state events for one IPhoneStateListener. Any broadcast
 * other than an outgoing-call intent makes it register its own PhoneStateListener with
 * TelephonyManager for call-state changes. Each state change is mapped to onIdel, onRinging or
 * onOffHook, and the target is held only weakly, so once it is collected, events are dropped.
 */
package com.ke.live.framework.core.boardcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.ref.WeakReference;

public class PhoneReceiver extends BroadcastReceiver {
  /**
   * Weak reference, so this receiver does not keep the listener, and whatever owns it, alive.
   */
  private WeakReference<IPhoneStateListener> mPhoneStateListener;
  public PhoneReceiver(IPhoneStateListener listener) {
    mPhoneStateListener = new WeakReference<IPhoneStateListener>(listener);
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    if (TextUtils.equals(intent.getAction(), "android.intent.action.NEW_OUTGOING_CALL")) {
      intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
    } else {
      // For every broadcast that is not an outgoing-call action, listen is called again with the
      // same listener object.
      TelephonyManager tm =
          (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
      tm.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
    }
  }

  /**
   * Created when the receiver is constructed, so it exists before the first onReceive registers
   * it.
   */
  private final PhoneStateListener listener = new PhoneStateListener() {
    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
      super.onCallStateChanged(state, incomingNumber);

      // May be null if the target has been garbage-collected; every branch below checks before
      // calling.
      IPhoneStateListener listener = mPhoneStateListener.get();
      switch (state) {
        case TelephonyManager.CALL_STATE_IDLE:// 待机状态
          if (listener != null) {
            listener.onIdel();
          }
          break;
        case TelephonyManager.CALL_STATE_RINGING:
          if (listener != null) {
            listener.onRinging(incomingNumber);
          }
          break;
        case TelephonyManager.CALL_STATE_OFFHOOK:

          if (listener != null) {
            listener.onOffHook();
          }

          break;
      }
    }
  };

  /**
   * Call-state target; onRinging receives the number reported for the ringing call.
   */
  public interface IPhoneStateListener {
    void onIdel();
    void onRinging(String mobileNum);
    void onOffHook();
  }
}
