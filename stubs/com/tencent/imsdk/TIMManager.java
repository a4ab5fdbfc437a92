// Stand-in for the Tencent IM SDK (com.tencent.imsdk): messages stay on this machine.
package com.tencent.imsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Init, login and conversations of this machine. A message sent into a conversation reaches the
 * message listeners added here (on the main thread), for a group only while the user is a member.
 * Login and group joins take effect at once; their results come through the main thread's queue.
 */
public class TIMManager {
    public static final int TIM_STATUS_LOGINED = 1;
    public static final int TIM_STATUS_LOGOUT = 3;

    private static final TIMManager INSTANCE = new TIMManager();
    private final List<TIMMessageListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, TIMConversation> conversations = new ConcurrentHashMap<>();
    private TIMUserConfig userConfig = new TIMUserConfig();
    private TIMSdkConfig sdkConfig;
    private volatile boolean inited;
    private volatile String loginUser;

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    public boolean init(Context context, TIMSdkConfig config) {
        sdkConfig = config;
        inited = true;
        return true;
    }

    public boolean isInited() {
        return inited;
    }

    public boolean unInit() {
        inited = false;
        loginUser = null;
        TIMGroupManager.getInstance().clear();
        return true;
    }

    public TIMSdkConfig getSdkConfig() {
        return sdkConfig;
    }

    public void setUserConfig(TIMUserConfig config) {
        userConfig = config == null ? new TIMUserConfig() : config;
    }

    public TIMUserConfig getUserConfig() {
        return userConfig;
    }

    public void addMessageListener(TIMMessageListener l) {
        listeners.add(l);
    }

    public void removeMessageListener(TIMMessageListener l) {
        listeners.remove(l);
    }

    /** Login's result comes later through the main thread's queue, as a networked IM answers. */
    public void login(String identifier, String userSig, TIMCallBack callback) {
        if (!inited) {
            answer(() -> callback.onError(6013, "sdk not initialized"));
            return;
        }
        if (identifier == null || identifier.isEmpty()) {
            answer(() -> callback.onError(6017, "empty identifier"));
            return;
        }
        loginUser = identifier;
        TIMConnListener connection = userConfig.connectionListener;
        answer(() -> {
            if (connection != null) connection.onConnected();
            callback.onSuccess();
        });
    }

    /** Runs a result on the main thread after the caller's own work. */
    static void answer(Runnable result) {
        new Handler(Looper.getMainLooper()).post(result);
    }

    public void logout(TIMCallBack callback) {
        loginUser = null;
        TIMGroupManager.getInstance().clear();
        if (callback != null) callback.onSuccess();
    }

    public String getLoginUser() {
        return loginUser;
    }

    public int getLoginStatus() {
        return loginUser != null ? TIM_STATUS_LOGINED : TIM_STATUS_LOGOUT;
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return conversations.computeIfAbsent(type + "/" + peer, k -> new TIMConversation(type, peer));
    }

    public List<TIMConversation> getConversationList() {
        return new ArrayList<>(conversations.values());
    }

    public boolean deleteConversation(TIMConversationType type, String peer) {
        return conversations.remove(type + "/" + peer) != null;
    }

    void deliver(TIMMessage msg) {
        TIMConversation c = msg.getConversation();
        if (c.getType() == TIMConversationType.Group && !TIMGroupManager.getInstance().isMember(c.getPeer())) return;
        List<TIMMessage> batch = Collections.singletonList(msg);
        new Handler(Looper.getMainLooper()).post(() -> {
            for (TIMMessageListener l : listeners) {
                if (l.onNewMessages(batch)) break;
            }
        });
    }
}
