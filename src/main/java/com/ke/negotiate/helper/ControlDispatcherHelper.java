package com.ke.negotiate.helper;

import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands a control command (for example "forbiddenWords", with its data in a Bundle) from a
 * screen of the negotiation room (attendees) to the room's presenters that listen.
 */
public class ControlDispatcherHelper {
    private static final List<OnControlListener> sListeners = new CopyOnWriteArrayList<>();

    public static void registerMessageListener(OnControlListener listener) {
        if (listener != null && !sListeners.contains(listener)) {
            sListeners.add(listener);
        }
    }

    public static void unregisterMessageListener(OnControlListener listener) {
        sListeners.remove(listener);
    }

    public static void dispatchControl(String command, Bundle bundle) {
        for (OnControlListener listener : sListeners) {
            listener.onControl(command, bundle);
        }
    }

    public interface OnControlListener {
        void onControl(String command, Bundle bundle);
    }
}
