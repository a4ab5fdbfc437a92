/*
 * Acts as the single SharedPreferences change listener for each file it is given and fans every
 * change out to the listeners callers registered for that file. Callers register either with a
 * Context and file name or directly with a SharedPreferences object. The manager keeps per-file
 * lists in a concurrent map, attaches itself to the file on each registration and detaches once
 * that file's list is empty. Because the manager lives in a static holder and keeps caller
 * listeners in its own lists, those listeners stay reachable even though the platform keeps only
 * weak references to listeners it is given.
 */
package com.cydetec.alliance.common.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cydetec.alliance.common.util.CustomerErrorUtil;
import com.cydetec.alliance.common.util.ExceptionUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SPDataChangeManger implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Keyed by the SharedPreferences object itself; Context.getSharedPreferences returns the same
     * object for a name within a process, so registering by name and by object share one entry.
     */
    Map<SharedPreferences, CopyOnWriteArrayList<SharedPreferences.OnSharedPreferenceChangeListener>> spListeners = new ConcurrentHashMap<>();

    /**
     * Holder class: the instance is created on the first getInstance call, and the JVM's
     * class-initialisation lock makes that creation thread-safe.
     */
    private static class SharedPreferenceXInstanceHolder {
        private static final SPDataChangeManger INSTANCE = new SPDataChangeManger();
    }

    public static SPDataChangeManger getInstance() {
        return SharedPreferenceXInstanceHolder.INSTANCE;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Iterating a CopyOnWriteArrayList walks a snapshot, so a listener that registers or
        // unregisters during its callback does not disturb this loop.
        for (SharedPreferences.OnSharedPreferenceChangeListener listener : spListeners.get(sharedPreferences)) {
            if (listener != null) {
                listener.onSharedPreferenceChanged(sharedPreferences, key);
            }
        }
    }

    public void registerOnSPChangeListener(Context context, String name, SharedPreferences.OnSharedPreferenceChangeListener listener) {
        // Bad arguments are reported through both error utilities, and the call is dropped rather
        // than throwing.
        if (context == null || TextUtils.isEmpty(name) || listener == null) {
            String handleErrorMsg = "context is null?" + (context == null) + "spName is null?" + TextUtils.isEmpty(name) + "listener is null?" + (listener == null);
            ExceptionUtil.handException("registerOnSPChangeListener", handleErrorMsg);
            CustomerErrorUtil.simpleUpload("registerOnSPChangeListenerError", "Alliance/Common", handleErrorMsg, "");
            return;
        }
        registerOnSPChangeListener(context.getSharedPreferences(name, Context.MODE_PRIVATE), listener);
    }

    public void registerOnSPChangeListener(SharedPreferences sharedPreferences, SharedPreferences.OnSharedPreferenceChangeListener listener) {
        if (sharedPreferences == null || listener == null) {
            String handleErrorMsg = "sharedPreferences is null?" + (sharedPreferences == null) + "listener is null?" + (listener == null);
            ExceptionUtil.handException("registerOnSPChangeListener", handleErrorMsg);
            CustomerErrorUtil.simpleUpload("registerOnSPChangeListenerError", "Alliance/Common", handleErrorMsg, "");
            return;
        }
        // The check-then-put is done under a lock, so two threads registering on a new file at once
        // share one list.
        synchronized (spListeners) {
            if (spListeners.get(sharedPreferences) == null) {
                spListeners.put(sharedPreferences, new CopyOnWriteArrayList<SharedPreferences.OnSharedPreferenceChangeListener>());
            }
        }
        // add does not check for duplicates: registering one listener twice delivers each change
        // to it twice, and one unregister removes only one copy.
        spListeners.get(sharedPreferences).add(listener);
        sharedPreferences.registerOnSharedPreferenceChangeListener(this);
    }

    public void unRegisterOnSPChangeListener(Context context, String name, SharedPreferences.OnSharedPreferenceChangeListener listener) {
        if (context == null || TextUtils.isEmpty(name) || listener == null) {
            return;
        }
        unRegisterOnSPChangeListener(context.getSharedPreferences(name, Context.MODE_PRIVATE), listener);
    }

    public void unRegisterOnSPChangeListener(SharedPreferences sharedPreferences, SharedPreferences.OnSharedPreferenceChangeListener listener) {
        if (sharedPreferences == null || listener == null) {
            return;
        }
        // Unregistering from a file that was never registered does nothing; unlike registration,
        // invalid arguments are not reported.
        if (spListeners.get(sharedPreferences) == null) {
            return;
        }
        spListeners.get(sharedPreferences).remove(listener);
        // The map entry stays with an empty list, so a later registration reuses it and attaches
        // the manager again.
        if (spListeners.get(sharedPreferences).size() == 0) {
            sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
        }
    }
}
