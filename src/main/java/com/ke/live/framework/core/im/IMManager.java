/*
 * Wraps the Tencent IM SDK behind one process-wide instance that initializes it, logs in, joins or
 * quits a group, and relays SDK events. init builds a TIMUserConfig whose listeners forward
 * connection, friendship, receipt and user-status events to single listeners set through chained
 * setters. Group, revoke, refresh and upload events go instead to the GroupConfig registered for
 * the groupId passed to init, which is looked up when each event arrives. A successful init sets
 * isInited and then logs in and joins the group. login, logout, quitGroup and release do nothing
 * useful until that flag is set, and unInit clears it.
 */
package com.ke.live.framework.core.im;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConnListener;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMGroupEventListener;
import com.tencent.imsdk.TIMGroupTipsElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IMManager {
  /**
   * Volatile, so a thread that sees it non-null also sees a fully constructed instance under
   * double-checked locking.
   */
  private static volatile IMManager instance;

  private TIMConnListener mConnecttionListener;
  private TIMFriendshipListener mFriendshipListener;
  private TIMMessageReceiptListener mMessageReceiptListener;
  private TIMUserStatusListener mUserStatusListener;

  private TIMCallBack mLoginCallback;
  private TIMCallBack mLogoutCallback;
  private IMInitializeListener mInitializeListener;

  /**
   * True only after a successful SDK init and until unInit; gates login, logout, quitGroup and
   * release.
   */
  private boolean isInited;

  /**
   * Per-group listeners and options keyed by group id; each id maps to at most one config.
   */
  private Map<String, GroupConfig> mGroupConfigs = new HashMap<>();

  private IMManager() {

  }

  /**
   * Lazy singleton with double-checked locking. The field is volatile.
   */
  public static IMManager getInstance() {
    if (instance == null) {
      synchronized (IMManager.class) {
        if (instance == null) {
          instance = new IMManager();
        }
      }
    }
    return instance;
  }

  /**
   * Empty ids and null configs are ignored; registering the same id again replaces the earlier
   * config.
   */
  public synchronized void registerGroupConfig(String groupId, GroupConfig config) {
    if (TextUtils.isEmpty(groupId) || config == null) {
      return;
    }
    mGroupConfigs.put(groupId, config);
  }

  /**
   * Removing an id means later events for that group find no config and are dropped.
   */
  public synchronized void unregisterGroupConfig(String groupId) {
    if (TextUtils.isEmpty(groupId)) {
      return;
    }
    mGroupConfigs.remove(groupId);
  }

  /**
   * The groupId is captured by the group-scoped listeners below, so their events route to whatever
   * config is registered under that id at event time. The outcome is reported through
   * mInitializeListener and isInited.
   */
  public boolean init(Context context, int sdkAppId, final String accountId, String sdk,
                   final String groupId) {
    // Compares the loopers, so any call from a thread other than the main thread throws before the
    // SDK is touched.
    if (Looper.getMainLooper() != Looper.myLooper()) {
      throw new IllegalThreadStateException("请在线程初始化");
    }

    TIMUserConfig userConfig = new TIMUserConfig();
    // Each callback reads mConnecttionListener when the event fires, so setting it after init
    // still takes effect.
    userConfig.setConnectionListener(new TIMConnListener() {
      @Override
      public void onConnected() {
        if (mConnecttionListener != null) {
          mConnecttionListener.onConnected();
        }
      }

      @Override
      public void onDisconnected(int i, String s) {
        if (mConnecttionListener != null) {
          mConnecttionListener.onDisconnected(i, s);
        }
      }

      @Override
      public void onWifiNeedAuth(String s) {
        if (mConnecttionListener != null) {
          mConnecttionListener.onWifiNeedAuth(s);
        }
      }
    });

    userConfig.setFriendshipListener(new TIMFriendshipListener() {
      @Override
      public void onAddFriends(List<String> list) {
        if (mFriendshipListener != null) {
          mFriendshipListener.onAddFriends(list);
        }
      }

      @Override
      public void onDelFriends(List<String> list) {
        if (mFriendshipListener != null) {
          mFriendshipListener.onDelFriends(list);
        }
      }

      @Override
      public void onFriendProfileUpdate(List<TIMSNSChangeInfo> list) {
        if (mFriendshipListener != null) {
          mFriendshipListener.onFriendProfileUpdate(list);
        }
      }

      @Override
      public void onAddFriendReqs(List<TIMFriendPendencyInfo> list) {
        if (mFriendshipListener != null) {
          mFriendshipListener.onAddFriendReqs(list);
        }
      }
    });

    // If no GroupConfig is registered for the captured groupId, including when it is empty, the
    // event is silently dropped.
    userConfig.setGroupEventListener(new TIMGroupEventListener() {
      @Override
      public void onGroupTipsEvent(TIMGroupTipsElem timGroupTipsElem) {
        GroupConfig config = findConfig(groupId);
        if (config == null) {
          return;
        }
        TIMGroupEventListener listener = config.getGroupEventListener();
        if (listener != null) {
          listener.onGroupTipsEvent(timGroupTipsElem);
        }
      }
    });

    userConfig.setMessageReceiptListener(new TIMMessageReceiptListener() {
      @Override
      public void onRecvReceipt(List<TIMMessageReceipt> list) {
        if (mMessageReceiptListener != null) {
          mMessageReceiptListener.onRecvReceipt(list);
        }
      }
    });

    userConfig.setMessageRevokedListener(new TIMMessageRevokedListener() {
      @Override
      public void onMessageRevoked(TIMMessageLocator timMessageLocator) {
        GroupConfig config = findConfig(groupId);
        if (config == null) {
          return;
        }
        TIMMessageRevokedListener listener = config.getMessageRevokedListener();
        if (listener != null) {
          listener.onMessageRevoked(timMessageLocator);
        }
      }
    });

    userConfig.setRefreshListener(new TIMRefreshListener() {
      @Override
      public void onRefresh() {
        GroupConfig config = findConfig(groupId);
        if (config == null) {
          return;
        }
        TIMRefreshListener listener = config.getRefreshListener();
        if (listener != null) {
          listener.onRefresh();
        }
      }

      @Override
      public void onRefreshConversation(List<TIMConversation> list) {
        GroupConfig config = findConfig(groupId);
        if (config == null) {
          return;
        }
        TIMRefreshListener listener = config.getRefreshListener();
        if (listener != null) {
          listener.onRefreshConversation(list);
        }
      }
    });

    userConfig.setUploadProgressListener(new TIMUploadProgressListener() {
      @Override
      public void onMessagesUpdate(TIMMessage timMessage, int i, int i1, int i2) {
        GroupConfig config = findConfig(groupId);
        if (config == null) {
          return;
        }
        TIMUploadProgressListener listener = config.getUploadProgressListener();
        if (listener != null) {
          listener.onMessagesUpdate(timMessage, i, i1, i2);
        }
      }
    });

    userConfig.setUserStatusListener(new TIMUserStatusListener() {
      @Override
      public void onForceOffline() {
        if (mUserStatusListener != null) {
          mUserStatusListener.onForceOffline();
        }
      }

      @Override
      public void onUserSigExpired() {
        if (mUserStatusListener != null) {
          mUserStatusListener.onUserSigExpired();
        }
      }
    });

    // Friend profile options and group settings are read only here, so a GroupConfig must be
    // registered before init for them to apply; later registration affects only event routing.
    GroupConfig config = findConfig(groupId);
    if (config != null) {
      if (config.getFriendProfileOption() != null) {
        userConfig.setTIMFriendProfileOption(config.getFriendProfileOption());
      }
      if (config.getTIMGroupSettings() != null) {
        userConfig.setGroupSettings(config.getTIMGroupSettings());
      }
    }

    userConfig.disableStorage();
    TIMManager.getInstance().setUserConfig(userConfig);

    TIMSdkConfig sdkConfig = new TIMSdkConfig(sdkAppId);
    // isInited is set before onSuccess and login run, because login checks it and would otherwise
    // report failure.
    if (TIMManager.getInstance().init(context, sdkConfig)) {
      isInited = true;
      if (mInitializeListener != null) {
        mInitializeListener.onSuccess();
      }
      // Passing groupId makes a successful login go on to apply to join that group.
      login(accountId,sdk,groupId);
    } else {
      // On failure the error code -1 goes to the init listener, and no login is attempted.
      isInited = false;
      if (mInitializeListener != null) {
        mInitializeListener.onError(-1, "IM Initialize failed");
      }
    }
    return false;
  }

  /**
   * Logs in without joining any group, since the null groupId skips the join step.
   */
  public void login(String userID, String userSign) {
    login(userID, userSign, null);
  }

  /**
   * Before init succeeds, this reports failure through the init listener rather than the login
   * callback and never reaches the SDK.
   */
  public synchronized void login(String userID, String userSign, final String groupId) {
    if (!isInited) {
      if (mInitializeListener != null) {
        mInitializeListener.onError(-1, "IM Initialize failed");
      }
      return;
    }
    TIMManager.getInstance().login(userID, userSign, new TIMCallBack() {
      @Override
      public void onError(int i, String s) {
        if (mLoginCallback != null) {
          mLoginCallback.onError(i, s);
        }
      }

      @Override
      public void onSuccess() {
        // The login callback fires before the join request is sent; the join result goes
        // separately to the group's applyJoinGroupListener.
        if (mLoginCallback != null) {
          mLoginCallback.onSuccess();
        }
        if (!TextUtils.isEmpty(groupId)) {
          ImRoomImpl.getInstance().applyJoinGroup("" + groupId, "", new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
              // Join results are routed only if a GroupConfig for this id exists when the result
              // arrives.
              GroupConfig config = findConfig(groupId);
              if (config == null) {
                return;
              }
              TIMCallBack listener = config.getApplyJoinGroupListener();
              if (listener != null) {
                listener.onError(i, s);
              }
            }

            @Override
            public void onSuccess() {
              GroupConfig config = findConfig(groupId);
              if (config == null) {
                return;
              }
              TIMCallBack listener = config.getApplyJoinGroupListener();
              if (listener != null) {
                listener.onSuccess();
              }
            }
          });
        }
      }
    });
  }

  /**
   * Does nothing before init, so mLogoutCallback is not called in that case.
   */
  public synchronized void logout() {
    if (!isInited) {
      return;
    }
    TIMManager.getInstance().logout(new TIMCallBack() {
      @Override
      public void onError(int i, String s) {
        if (mLogoutCallback != null) {
          mLogoutCallback.onError(i, s);
        }
      }

      @Override
      public void onSuccess() {
        if (mLogoutCallback != null) {
          mLogoutCallback.onSuccess();
        }
      }
    });
  }

  /**
   * The outcome goes to the group's quitGroupListener; with no config registered for the id, it is
   * dropped.
   */
  public synchronized void quitGroup(final String groupId) {
    if (!isInited) {
      return;
    }
    ImRoomImpl.getInstance().quitGroup(groupId, new TIMCallBack() {
      @Override
      public void onError(int i, String s) {
        GroupConfig config = findConfig(groupId);
        if (config == null) {
          return;
        }
        TIMCallBack listener = config.getQuitGroupListener();
        if (listener != null) {
          listener.onError(i, s);
        }
      }

      @Override
      public void onSuccess() {
        GroupConfig config = findConfig(groupId);
        if (config == null) {
          return;
        }
        TIMCallBack listener = config.getQuitGroupListener();
        if (listener != null) {
          listener.onSuccess();
        }
      }
    });
  }

  /**
   * Deletes both the group conversation and a C2C conversation whose peer id equals the group id;
   * an empty id does nothing.
   */
  public synchronized void release(String groupId) {
    if (!isInited) {
      return;
    }
    if (!TextUtils.isEmpty(groupId)) {
      TIMManager.getInstance().deleteConversation(TIMConversationType.Group, groupId);
      TIMManager.getInstance().deleteConversation(TIMConversationType.C2C, groupId);
    }
  }

  /**
   * The flag is cleared before calling the SDK, so a second call returns false without calling
   * unInit again.
   */
  public synchronized boolean unInit() {
    if (isInited) {
      isInited = false;
      return TIMManager.getInstance().unInit();
    }
    return false;
  }

  /**
   * These setters return this for chaining; the stored listeners are read when events arrive, so
   * they can be set before or after init.
   */
  public IMManager setInitializeListener(IMInitializeListener listener) {
    mInitializeListener = listener;
    return this;
  }

  public IMManager setConnecttionListener(TIMConnListener listener) {
    mConnecttionListener = listener;
    return this;
  }

  public IMManager setFriendshipListener(TIMFriendshipListener listener) {
    mFriendshipListener = listener;
    return this;
  }

  public IMManager setMessageReceiptListener(TIMMessageReceiptListener listener) {
    mMessageReceiptListener = listener;
    return this;
  }

  public IMManager setUserStatusListener(TIMUserStatusListener listener) {
    mUserStatusListener = listener;
    return this;
  }

  public IMManager setLoginCallback(TIMCallBack listener) {
    mLoginCallback = listener;
    return this;
  }

  public IMManager setLogoutCallback(TIMCallBack listener) {
    mLogoutCallback = listener;
    return this;
  }

  /**
   * Returns null for an empty id or an unregistered one, and every caller treats null as "drop the
   * event".
   */
  public GroupConfig findConfig(String groupId) {
    if (TextUtils.isEmpty(groupId)) {
      return null;
    }

    return mGroupConfigs.get(groupId);
  }
}
