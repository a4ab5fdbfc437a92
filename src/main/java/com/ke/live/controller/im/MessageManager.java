package com.ke.live.controller.im;

import android.text.TextUtils;

import com.tencent.imsdk.TIMMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The message listeners of each room (by room id). IMController hands it the IM messages of its
 * room and each registered listener gets them unpacked through MessageDispatcher.
 */
public class MessageManager {
    private static volatile MessageManager sInstance;
    private final Map<String, List<OnMessageListener>> mListeners = new HashMap<>();

    private MessageManager() {
    }

    public static MessageManager getInstance() {
        if (sInstance == null) {
            synchronized (MessageManager.class) {
                if (sInstance == null) {
                    sInstance = new MessageManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * A listener registered twice for the same room is kept once.
     */
    public synchronized void registerMessageListener(String roomId, OnMessageListener listener) {
        if (TextUtils.isEmpty(roomId) || listener == null) {
            return;
        }
        List<OnMessageListener> listeners = mListeners.get(roomId);
        if (listeners == null) {
            listeners = new ArrayList<>();
            mListeners.put(roomId, listeners);
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void unRegisterMessageListener(String roomId, OnMessageListener listener) {
        List<OnMessageListener> listeners = mListeners.get(roomId);
        if (listeners != null) {
            listeners.remove(listener);
            if (listeners.isEmpty()) {
                mListeners.remove(roomId);
            }
        }
    }

    /**
     * Drops every listener of the room.
     */
    public synchronized void unRegisterMessageListener(String roomId) {
        mListeners.remove(roomId);
    }

    /**
     * Drops the listener from every room it is registered for.
     */
    public synchronized void unRegisterMessageListener(OnMessageListener listener) {
        Iterator<Map.Entry<String, List<OnMessageListener>>> it = mListeners.entrySet().iterator();
        while (it.hasNext()) {
            List<OnMessageListener> listeners = it.next().getValue();
            listeners.remove(listener);
            if (listeners.isEmpty()) {
                it.remove();
            }
        }
    }

    /**
     * Unpacks the room's messages for every listener registered for it.
     */
    public void dispatch(String roomId, List<TIMMessage> messages) {
        List<OnMessageListener> listeners;
        synchronized (this) {
            List<OnMessageListener> registered = mListeners.get(roomId);
            if (registered == null) {
                return;
            }
            listeners = new ArrayList<>(registered);
        }
        for (OnMessageListener listener : listeners) {
            MessageDispatcher.onMessage(messages, listener);
        }
    }
}
