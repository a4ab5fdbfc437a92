/*
 * Adapts the lock library's callback to this screen. Each override first runs the base behaviour.
 * A refused permission or Bluetooth left off then shows a toast. The end of a search, open or lock
 * is forwarded with its response to the OnLockReturnCallback given at construction.
 */
package com.cydetec.link.house.smartLock;

import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.house.R;
import com.cydetec.smartlock.SmartLockCallBack;
import com.cydetec.smartlock.SmartLockResponse;

public class HouseSmartLockCallBack extends SmartLockCallBack {

    /**
     * May be null; every forward checks it, so without a callback the events reach only the base
     * class.
     */
    private HouseSmartLockActivity.OnLockReturnCallback mCallback;

    public HouseSmartLockCallBack(HouseSmartLockActivity.OnLockReturnCallback callback) {
        mCallback = callback;
    }

    @Override
    public void onCheckBlueToothPermission(boolean hasPermission) {
        super.onCheckBlueToothPermission(hasPermission);
        // The same refusal message is shown whether permission is denied or Bluetooth is not
        // turned on.
        if (!hasPermission) {
            ToastUtilWrapper.toast(UIUtils.getString(R.string.house_smart_lock_rejected_open_blue_tooth));
        }
    }

    @Override
    public void onCheckOpenBlueTooth(boolean open) {
        super.onCheckOpenBlueTooth(open);
        if (!open) {
            ToastUtilWrapper.toast(UIUtils.getString(R.string.house_smart_lock_rejected_open_blue_tooth));
        }
    }

    @Override
    public void onEndSearchDevice(SmartLockResponse resp) {
        super.onEndSearchDevice(resp);
        if (mCallback != null) {
            mCallback.onSearchCallback(resp);
        }
    }


    @Override
    public void onStartOpen() {
        super.onStartOpen();
    }

    @Override
    public void onEndOpen(SmartLockResponse resp) {
        super.onEndOpen(resp);
        if (mCallback != null) {
            mCallback.onOpenCallback(resp);
        }
    }

    @Override
    public void onEndLock(SmartLockResponse resp) {
        super.onEndLock(resp);
        if (mCallback != null) {
            mCallback.onCloseCallback(resp);
        }
    }
}
