/*
 * Initialises the instant-messaging SDK and fans its events out to any number of
 * IMInitializeConfig objects, each keyed by a caller-chosen tag. Callers register configs and
 * initialise callbacks first, then call initialize on the main thread. initialize builds one user
 * config whose listeners forward each event to a fresh snapshot of the registered configs, applies
 * per-config options and adds the shared message listener. It then reports success or failure to
 * every registered initialise callback. login and logout report through each config's own
 * callbacks, and release deletes a room's group and one-to-one conversations.
 */
package com.ke.live.im.core;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConnListener;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMGroupEventListener;
import com.tencent.imsdk.TIMGroupTipsElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMRefreshListener;
import com.tencent.imsdk.TIMSNSChangeInfo;
import com.tencent.imsdk.TIMSdkConfig;
import com.tencent.imsdk.TIMUploadProgressListener;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMUserStatusListener;
import com.tencent.imsdk.ext.message.TIMMessageLocator;
import com.tencent.imsdk.ext.message.TIMMessageReceipt;
import com.tencent.imsdk.ext.message.TIMMessageReceiptListener;
import com.tencent.imsdk.ext.message.TIMMessageRevokedListener;
import com.tencent.imsdk.friendship.TIMFriendPendencyInfo;
import com.tencent.imsdk.friendship.TIMFriendshipListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IMInitialize {

    /**
     * Volatile so that a thread seeing a non-null value in the unsynchronised first check also
     * sees a fully constructed object.
     */
    private static volatile IMInitialize instance;

    private IMInitialize() {

    }

    /**
     * Double-checked lazy singleton. The instance field is volatile.
     */
    public static IMInitialize getInstance() {
        if (instance == null) {
            synchronized (IMInitialize.class) {
                if (instance == null) {
                    instance = new IMInitialize();
                }
            }
        }
        return instance;
    }

    /**
     * Both maps are guarded by this object's monitor through the synchronized register, unregister
     * and snapshot methods. Keys are caller tags, and no tag maps to null because null values are
     * never inserted.
     */
    private Map<Object, ICommonCallback<Void>> mInitializeCallbacks = new HashMap<>();
    private Map<Object, IMInitializeConfig> mConfigs = new HashMap<>();

    /**
     * The first callback registered under a tag wins, and a later one for the same tag is ignored
     * rather than replacing it. To swap callbacks, unregister the tag first. Null tags and null
     * callbacks are ignored.
     */
    public synchronized void registerInitializeCallback(Object tag, ICommonCallback<Void> initializeCallback) {
        if (tag == null) {
            return;
        } else if (mInitializeCallbacks.containsKey(tag)) {
            return;
        }
        if (initializeCallback != null) {
            mInitializeCallbacks.put(tag, initializeCallback);
        }
    }

    public synchronized void unregisterInitializeCallback(Object tag) {
        if (tag == null) {
            return;
        }
        mInitializeCallbacks.remove(tag);
    }

    /**
     * Uses the same first-wins rule as callbacks: a null tag, a null config or a tag already
     * present leaves the map unchanged.
     */
    public synchronized void registerIMConfig(Object tag, IMInitializeConfig initializeConfig) {
        if (tag == null) {
            return;
        } else if (initializeConfig != null && !mConfigs.containsKey(tag)) {
            mConfigs.put(tag, initializeConfig);
        }
    }

    public synchronized void unregisterIMConfig(Object tag) {
        if (tag == null) {
            return;
        }
        mConfigs.remove(tag);
    }

    /**
     * Removes the tag's config and callback in two separately synchronized steps, so a dispatch
     * running between them may still see one of them.
     */
    public void unregister(Object tag) {
        unregisterIMConfig(tag);
        unregisterInitializeCallback(tag);
    }


    /**
     * Only callbacks registered before this call hear its result, because each outcome loop
     * iterates over a snapshot. Configs are re-read on every event, so a config registered later
     * still gets later events. Its friend-profile option, group assistant listener and group
     * settings, however, are read only here.
     */
    public void initialize(Context context, int appid) {

        // Off the main thread nothing is configured or initialised, and each registered callback
        // gets onError with code -1 and a thread-error message.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            for (ICommonCallback<Void> commonCallback : getInitializeCallbacks()) {
                commonCallback.onError(-1, "线程错误");
            }
            return;
        }

        TIMUserConfig userConfig = new TIMUserConfig();
        TIMSdkConfig sdkConfig = new TIMSdkConfig(appid);

        // 基本用户配置
        userConfig
                //设置连接状态监听
                .setConnectionListener(new TIMConnListener() {
                    @Override
                    public void onConnected() {
                        // Each listener in this chain follows the same pattern. It takes a fresh
                        // snapshot of the configs and forwards the event to those whose matching
                        // listener is non-null, in HashMap iteration order, which is unspecified.
                        for (IMInitializeConfig config : getConfigs()) {
                            if (config.mConnecttionListener != null) {
                                config.mConnecttionListener.onConnected();
                            }
                        }
                    }

                    @Override
                    public void onDisconnected(int code, String desc) {
                        for (IMInitializeConfig config : getConfigs()) {
                            if (config.mConnecttionListener != null) {
                                config.mConnecttionListener.onDisconnected(code, desc);
                            }
                        }
                    }

                    @Override
                    public void onWifiNeedAuth(String name) {
                        for (IMInitializeConfig config : getConfigs()) {
                            if (config.mConnecttionListener != null) {
                                config.mConnecttionListener.onWifiNeedAuth(name);
                            }
                        }
                    }
                })

                .setFriendshipListener(new TIMFriendshipListener() {
                    @Override
                    public void onAddFriends(List<String> users) {
                        for (IMInitializeConfig config : getConfigs()) {
                            if (config.mFriendshipListener != null) {
                                config.mFriendshipListener.onAddFriends(users);
                            }
                        }
                    }

                    @Override
                    public void onDelFriends(List<String> identifiers) {
                        for (IMInitializeConfig config : getConfigs()) {
                            if (config.mFriendshipListener != null) {
                                config.mFriendshipListener.onDelFriends(identifiers);
                            }
                        }
                    }

                    @Override
                    public void onFriendProfileUpdate(List<TIMSNSChangeInfo> profiles) {
                        for (IMInitializeConfig config : getConfigs()) {
                            if (config.mFriendshipListener != null) {
                                config.mFriendshipListener.onFriendProfileUpdate(profiles);
                            }
                        }
                    }

                    @Override
                    public void onAddFriendReqs(List<TIMFriendPendencyInfo> reqs) {
                        for (IMInitializeConfig config : getConfigs()) {
                            if (config.mFriendshipListener != null) {
                                config.mFriendshipListener.onAddFriendReqs(reqs);
                            }
                        }
                    }
                })

                //设置群组事件监听器
                .setGroupEventListener(new TIMGroupEventListener() {
                    @Override
                    public void onGroupTipsEvent(TIMGroupTipsElem elem) {
                        for (IMInitializeConfig config : getConfigs()) {
                            if (config.mGroupEventListener != null) {
                                config.mGroupEventListener.onGroupTipsEvent(elem);
                            }
                        }
                    }
                })

                //设置消息回执监听
                .setMessageReceiptListener(new TIMMessageReceiptListener() {
                    @Override
                    public void onRecvReceipt(List<TIMMessageReceipt> receiptList) {
                        for (IMInitializeConfig config : getConfigs()) {
                            if (config.mMessageReceiptListener != null) {
                                config.mMessageReceiptListener.onRecvReceipt(receiptList);
                            }
                        }
                    }
                })

                //设置消息撤回监听
                .setMessageRevokedListener(new TIMMessageRevokedListener() {
                    @Override
                    public void onMessageRevoked(TIMMessageLocator locator) {
                        for (IMInitializeConfig config : getConfigs()) {
                            if (config.mMessageRevokedListener != null) {
                                config.mMessageRevokedListener.onMessageRevoked(locator);
                            }
                        }
                    }
                })

                //设置会话刷新监听
                .setRefreshListener(new TIMRefreshListener() {
                    @Override
                    public void onRefresh() {
                        for (IMInitializeConfig config : getConfigs()) {
                            if (config.mRefreshListener != null) {
                                config.mRefreshListener.onRefresh();
                            }
                        }
                    }

                    @Override
                    public void onRefreshConversation(List<TIMConversation> conversations) {
                        for (IMInitializeConfig config : getConfigs()) {
                            if (config.mRefreshListener != null) {
                                config.mRefreshListener.onRefreshConversation(conversations);
                            }
                        }
                    }
                })

                //设置上传进度监听
                .setUploadProgressListener(new TIMUploadProgressListener() {
                    @Override
                    public void onMessagesUpdate(final TIMMessage msg, int uploadBytes, int totalBytes,
                            int percent) {
                        for (IMInitializeConfig config : getConfigs()) {
                            if (config.mUploadProgressListener != null) {
                                config.mUploadProgressListener.onMessagesUpdate(msg, uploadBytes, totalBytes,
                                        percent);
                            }
                        }
                    }
                })

                //被其他登录踢下线
                .setUserStatusListener(new TIMUserStatusListener() {
                    @Override
                    public void onForceOffline() {
                        for (IMInitializeConfig config : getConfigs()) {
                            if (config.mUserStatusListener != null) {
                                config.mUserStatusListener.onForceOffline();
                            }
                        }
                    }

                    @Override
                    public void onUserSigExpired() {
                        for (IMInitializeConfig config : getConfigs()) {
                            if (config.mUserStatusListener != null) {
                                config.mUserStatusListener.onUserSigExpired();
                            }
                        }
                    }
                });

        // Options from every config are applied in turn, so when several configs supply the same
        // option, its setter is called once per config in that unspecified order.
        for (IMInitializeConfig config : getConfigs()) {
            if (config.mFriendProfileOption != null) {
                userConfig.setTIMFriendProfileOption(config.mFriendProfileOption);
            }
            if (config.mBaseListener != null) {
                userConfig.setGroupAssistantListener(config.mBaseListener);
            }
            if (config.mTIMGroupSettings != null) {
                userConfig.setGroupSettings(config.mTIMGroupSettings);
            }
        }

        userConfig.disableStorage();

        //将用户配置与通讯管理器进行绑定
        TIMManager.getInstance().setUserConfig(userConfig);
        TIMManager.getInstance().addMessageListener(messageListener);
        // The boolean from init decides which outcome every registered initialise callback
        // receives; failure uses code -1, like the thread check.
        if (TIMManager.getInstance().init(context, sdkConfig)) {
            for (ICommonCallback<Void> commonCallback : getInitializeCallbacks()) {
                commonCallback.onSuccess(null);
            }
        } else {
            for (ICommonCallback<Void> commonCallback : getInitializeCallbacks()) {
                commonCallback.onError(-1, "IM Initialize failed");
            }
        }
    }

    public int getLoginStatus() {
        return TIMManager.getInstance().getLoginStatus();
    }


    public boolean isInited() {
        return TIMManager.getInstance().isInited();
    }

    /**
     * Returns the SDK's result; registered configs and callbacks are kept, so a later initialize
     * call reuses them.
     */
    public boolean unInitialize() {
        return TIMManager.getInstance().unInit();
    }

    /**
     * Does not check isInited first. The outcome arrives only through each config's
     * mLoginCallback, with the SDK's code and description passed through on error.
     */
    public void login(String identify, String userSig) {

        TIMManager.getInstance().login(
                identify,     //用户帐号
                userSig, //用户签名
                new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                        Log.e("TAG", "IM login ... onError .."+code+"..desc.."+desc);
                        for (IMInitializeConfig config : getConfigs()) {
                            if (config.mLoginCallback != null) {
                                config.mLoginCallback.onError(code, desc);
                            }
                        }
                    }

                    @Override
                    public void onSuccess() {
                        Log.e("TAG", "IM login ... onSuccess ..");

                        for (IMInitializeConfig config : getConfigs()) {
                            if (config.mLoginCallback != null) {
                                config.mLoginCallback.onSuccess();
                            }
                        }
                    }
                });
    }

    /**
     * The message listener is removed before the logout request is made, so no further messages
     * are forwarded to configs even if logout then fails.
     */
    public void logout() {
        TIMManager.getInstance().removeMessageListener(messageListener);
        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Log.e("TAG", "IM logout ... onError .."+code+"..desc.."+desc);
                for (IMInitializeConfig config : getConfigs()) {
                    if (config.mLogoutCallback != null) {
                        config.mLogoutCallback.onError(code, desc);
                    }
                }
            }

            @Override
            public void onSuccess() {
                Log.e("TAG", "IM logout ... onSuccess ..");
                for (IMInitializeConfig config : getConfigs()) {
                    if (config.mLogoutCallback != null) {
                        config.mLogoutCallback.onSuccess();
                    }
                }
            }
        });
    }


    /**
     * Uses the same id for both a group conversation and a one-to-one conversation and deletes
     * both; the results of the two calls are ignored.
     */
    public void release(String roomId){

        TIMManager.getInstance().deleteConversation(TIMConversationType.Group, roomId);
        TIMManager.getInstance().deleteConversation(TIMConversationType.C2C, roomId);
    }

    /**
     * Copies the map under the lock and returns a new list of its values. Dispatch loops can then
     * run outside the lock, and listeners can register or unregister during dispatch without a
     * ConcurrentModificationException.
     */
    private synchronized List<IMInitializeConfig> getConfigs() {
        Map<Object, IMInitializeConfig> copy = new HashMap<>(mConfigs);
        return new ArrayList(copy.values());
    }

    private synchronized List<ICommonCallback<Void>> getInitializeCallbacks() {
        Map<Object, ICommonCallback<Void>> copy = new HashMap<>(mInitializeCallbacks);
        return new ArrayList(copy.values());
    }

    /**
     * A field initializer, so the listener exists before initialize adds it. It forwards each
     * message batch to every config's message listener and always returns false, ignoring their
     * return values.
     */
    private final TIMMessageListener messageListener = new TIMMessageListener() {//设置消息监听器，收到新消息时，通过此监听器回调
        @Override
        public boolean onNewMessages(List<TIMMessage> msgs) {
            for (IMInitializeConfig config : getConfigs()) {
                if (config.mTIMMessageListener != null) {
                    config.mTIMMessageListener.onNewMessages(msgs);
                }
            }
            return false;
        }
    };


}
