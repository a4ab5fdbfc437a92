/*
 * Routes bind, search, open and lock requests for one lock at a time to one of two backend
 * managers, chosen from the lock type carried in each SmartLockInfo. A single shared instance owns
 * an AYManager and an SLKManager, which init builds with the same callback and context. Each
 * request first picks the backend into mConcreteManager, then runs only when the client is idle,
 * resetting the backend before handing it the info. destroy tears all three references down, after
 * which requests return false until init is called again.
 */
package com.cydetec.smartlock;

import android.content.Context;
import android.support.annotation.NonNull;

import com.cydetec.common.log.Logg;

/**
 * @desc : 智能锁封装，封装其绑定、搜索、开锁、关锁接口（一次只支持一把锁）
 */

public class SmartLockClient implements ISmartLockManager {
    private final String TAG = "SmartLockClient";
    private AYManager mAYManager;
    private SLKManager mSLKManager;
    /**
     * The backend chosen by the most recent request; it refers to one of the two managers above or
     * is null, and is reassigned on every request.
     */
    private SmartLockManager mConcreteManager;

    private SmartLockClient() {
    }

    /**
     * Holder idiom: the JVM creates the instance once, on first access to this nested class, so
     * getInstance needs no locking.
     */
    private static class SingletonClassInstance {
        private static final SmartLockClient instance = new SmartLockClient();
    }

    public static SmartLockClient getInstance() {
        return SingletonClassInstance.instance;
    }

    /**
     * Must run before any request, otherwise isIdle is false and every request returns false. A
     * second call while any manager exists only logs and returns, so the first callback and
     * context stay in force; after destroy all fields are null and init works again.
     */
    public void init(ISmartLockCallBack callBack, @NonNull Context context) {
        if(mAYManager != null || mSLKManager != null || mConcreteManager != null) {
            Logg.e(TAG, "smartlockclient already init");
            return;
        }
        if(callBack == null) {
            // A null callback is swapped for a default SmartLockCallBack, so both managers always
            // receive a non-null callback.
            callBack = new SmartLockCallBack();
        }
        mAYManager = new AYManager(callBack, context);
        mSLKManager = new SLKManager(callBack, context);
    }

    @Override
    public boolean bind(SmartLockInfo smartLockInfo) {
        // Selecting the backend first is what makes the idle check meaningful: with a null info or
        // an unknown type, mConcreteManager becomes null and isIdle returns false.
        updateLockManager(smartLockInfo);
        boolean result = false;
        if(isIdle()) {
            // Reset is reached only after both managers report idle, so the backend is cleared
            // before it starts the new operation.
            mConcreteManager.reset();
            result = mConcreteManager.bind(smartLockInfo);
        }
        if(!result) {
            Logg.e(TAG, "smartlockclient not in idle state");
        }
        return result;
    }

    @Override
    public boolean search(SmartLockInfo smartLockInfo) {
        updateLockManager(smartLockInfo);
        boolean result = false;
        if(isIdle()) {
            mConcreteManager.reset();
            result = mConcreteManager.search(smartLockInfo);
        }
        if(!result) {
            Logg.e(TAG, "smartlockclient not in idle state");
        }
        return result;
    }

    @Override
    public boolean open(SmartLockInfo smartLockInfo) {
        updateLockManager(smartLockInfo);
        boolean  result = false;
        if(isIdle()) {
            mConcreteManager.reset();
            result = mConcreteManager.open(smartLockInfo);
        }
        if(!result) {
            Logg.e(TAG, "smartlockclient not in idle state");
        }
        return result;
    }

    @Override
    public boolean lock(SmartLockInfo smartLockInfo) {
        updateLockManager(smartLockInfo);
        boolean  result = false;
        if(isIdle()) {
            mConcreteManager.reset();
            result = mConcreteManager.lock(smartLockInfo);
        }
        if(!result) {
            Logg.e(TAG, "smartlockclient not in idle state");
        }
        return result;
    }

    @Override
    public boolean connect(SmartLockInfo info) {
        return false;
    }

    @Override
    public void disconnect() {

    }

    @Override
    public void destroy() {
        // Nulling each reference after destroying it lets init run again, since init refuses to
        // run while any of these fields is set.
        if(mConcreteManager != null) {
            mConcreteManager.destroy();
            mConcreteManager = null;
        }
        if(mAYManager != null) {
            mAYManager.destroy();
            mAYManager = null;
        }
        if(mSLKManager != null) {
            mSLKManager.destroy();
            mSLKManager = null;
        }
    }

    @Override
    public boolean isIdle() {
        // Idle needs a selected backend and both managers, not just the selected one, to report
        // idle, so work on one lock type blocks requests for the other.
        return mConcreteManager != null && mSLKManager != null
                && mAYManager != null && mSLKManager.isIdle()
                && mAYManager.isIdle();
    }

    /**
     * Example: a lockType of 2 selects mAYManager, 1 selects mSLKManager, and 0 or any other value
     * leaves mConcreteManager null. If init has not run, or destroy has, the chosen field is
     * itself null, which the check below logs the same way as an unknown type.
     */
    private void updateLockManager(SmartLockInfo smartLockInfo) {
        if(smartLockInfo == null) {
            Logg.e(TAG, "smartLockInfo is null");
            mConcreteManager = null;
            return;
        }
        int lockType = smartLockInfo.getLockType();
        switch(lockType) {
            case 2:
                mConcreteManager = mAYManager;
                break;
            case 1:
                mConcreteManager = mSLKManager;
                break;
            default:
                mConcreteManager = null;
                break;
        }
        if(mConcreteManager == null) {
            Logg.e(TAG, "not valid smartLock type or has destroy, locktype = " + lockType);
        }
    }

}
