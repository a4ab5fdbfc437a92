/*
 * Bundles the IM SDK listeners and settings that belong to one group, so the code handling that
 * group can fetch each one through a getter. Only the join-group callback can be replaced through
 * this class, via its setter; every other field keeps whatever value it already holds. A null from
 * any getter means nothing was supplied for that slot.
 */
package com.ke.live.framework.core.im;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMFriendProfileOption;
import com.tencent.imsdk.TIMGroupEventListener;
import com.tencent.imsdk.TIMGroupSettings;
import com.tencent.imsdk.TIMRefreshListener;
import com.tencent.imsdk.TIMUploadProgressListener;
import com.tencent.imsdk.ext.message.TIMMessageRevokedListener;

/**
 * The listeners and settings of one IM group, registered with IMManager under the group id; each
 * may be null.
 */
public class GroupConfig {
    private TIMGroupEventListener mGroupEventListener;
    private TIMMessageRevokedListener mMessageRevokedListener;
    private TIMRefreshListener mRefreshListener;
    private TIMUploadProgressListener mUploadProgressListener;
    /**
     * The only field with a setter, so it can be attached after the config is built.
     */
    private TIMCallBack mApplyJoinGroupListener;
    private TIMCallBack mQuitGroupListener;
    private TIMFriendProfileOption mFriendProfileOption;
    private TIMGroupSettings mGroupSettings;

    public TIMGroupEventListener getGroupEventListener() {
        return mGroupEventListener;
    }

    public TIMMessageRevokedListener getMessageRevokedListener() {
        return mMessageRevokedListener;
    }

    public TIMRefreshListener getRefreshListener() {
        return mRefreshListener;
    }

    public TIMUploadProgressListener getUploadProgressListener() {
        return mUploadProgressListener;
    }

    /** Told whether joining the group after login worked. */
    public TIMCallBack getApplyJoinGroupListener() {
        return mApplyJoinGroupListener;
    }

    public void setApplyJoinGroupListener(TIMCallBack listener) {
        // A later call replaces the earlier callback, and passing null clears it. A join that
        // reads the getter afterwards uses whatever is set at that moment.
        mApplyJoinGroupListener = listener;
    }

    public TIMCallBack getQuitGroupListener() {
        return mQuitGroupListener;
    }

    public TIMFriendProfileOption getFriendProfileOption() {
        return mFriendProfileOption;
    }

    public TIMGroupSettings getTIMGroupSettings() {
        return mGroupSettings;
    }
}
