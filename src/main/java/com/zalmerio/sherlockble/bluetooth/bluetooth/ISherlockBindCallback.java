/*
 * Callback for a bind operation: it is told when binding starts, then gets either the resulting
 * Sherlock or a BindError.
 */
package com.zalmerio.sherlockble.bluetooth.bluetooth;

import android.support.annotation.Keep;

import com.zalmerio.sherlockble.bluetooth.entities.Sherlock;
import com.zalmerio.sherlockble.bluetooth.exception.BindError;

@Keep
public interface ISherlockBindCallback {
    void onStartBind();

    void onSuccess(Sherlock result);

    void onError(BindError code);
}
