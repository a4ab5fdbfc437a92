/*
 * Holds one owner's IM SDK listeners, settings and login and logout callbacks as public fields.
 * The owner fills these in before registering the config with IMInitialize. No field has a
 * default, so each stays null until set, and null means that slot is not used.
 */
package com.ke.live.im.core;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConnListener;
import com.tencent.imsdk.TIMFriendProfileOption;
import com.tencent.imsdk.TIMGroupAssistantListener;
import com.tencent.imsdk.TIMGroupEventListener;
import com.tencent.imsdk.TIMGroupSettings;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMRefreshListener;
import com.tencent.imsdk.TIMUploadProgressListener;
import com.tencent.imsdk.TIMUserStatusListener;
import com.tencent.imsdk.ext.message.TIMMessageReceiptListener;
import com.tencent.imsdk.ext.message.TIMMessageRevokedListener;
import com.tencent.imsdk.friendship.TIMFriendshipListener;

/**
 * One owner's IM listeners and settings, registered with IMInitialize; any of them may be null.
 */
public class IMInitializeConfig {
    public TIMConnListener mConnecttionListener;
    public TIMFriendshipListener mFriendshipListener;
    public TIMGroupEventListener mGroupEventListener;
    public TIMMessageReceiptListener mMessageReceiptListener;
    public TIMMessageRevokedListener mMessageRevokedListener;
    public TIMRefreshListener mRefreshListener;
    public TIMUploadProgressListener mUploadProgressListener;
    public TIMUserStatusListener mUserStatusListener;
    public TIMFriendProfileOption mFriendProfileOption;
    /**
     * Typed as a TIMGroupAssistantListener despite its name.
     */
    public TIMGroupAssistantListener mBaseListener;
    public TIMGroupSettings mTIMGroupSettings;
    /**
     * The login and logout callbacks travel with the listeners, so each owner is told the outcome
     * of the calls made through its config.
     */
    public TIMCallBack mLoginCallback;
    public TIMCallBack mLogoutCallback;
    public TIMMessageListener mTIMMessageListener;
}
