/*
 * Keeps page-scoped Bundles in a map by key and, whenever a key is set, tells the listeners
 * registered for that key. Both maps are created lazily on first write, so reads and removals
 * before that return null or do nothing. Each key's listeners live in a CopyOnWriteArrayList, so a
 * listener can add or remove listeners for its own key during notification without disturbing the
 * loop in progress. The outer maps are plain HashMaps with no locking.
 */
package com.cydetec.common.kepage.cardpage;

import android.os.Bundle;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class PageScopeParamsCenter implements IPageScopeParams {
    private Map<String, Bundle> mParams;
    private Map<String, CopyOnWriteArrayList<OnPageScopeParamChangeListener>> mListenerMap;

    /**
     * Static factory that does the same as the implicit public no-argument constructor.
     */
    public static PageScopeParamsCenter create() {
        return new PageScopeParamsCenter();
    }

    /**
     * Empty here: a center does not take in another center.
     */
    @Override
    public void injectPageGlobalParam(PageScopeParamsCenter globalParamsCenter) {

    }

    @Override
    public Bundle getPageScopeParam(String keyId) {
        return getParam(keyId);
    }

    @Override
    public void setPageScopeParam(String keyId, Bundle params) {
        setParam(keyId, params);
    }

    @Override
    public void addOnPageScopeParamChangeListener(String keyId, OnPageScopeParamChangeListener listener) {
        addParamChangeListener(keyId, listener);
    }

    @Override
    public void removeParamChangeListener(String keyId, OnPageScopeParamChangeListener listener) {
        if (mListenerMap == null) return;
        List<OnPageScopeParamChangeListener> listenerList = mListenerMap.get(keyId);
        if (listenerList != null) {
            listenerList.remove(listener);
        }
    }

    @Override
    public void removeParamChangeListener(String keyId) {
        // Drops the key's whole listener list, so later sets of that key notify nobody until a
        // listener is added again.
        if (mListenerMap == null) return;
        mListenerMap.remove(keyId);
    }

    private void addParamChangeListener(String keyId, OnPageScopeParamChangeListener listener) {
        if (mListenerMap == null) {
            mListenerMap = new HashMap<>();
        }

        CopyOnWriteArrayList<OnPageScopeParamChangeListener> list = mListenerMap.get(keyId);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            mListenerMap.put(keyId, list);
        }
        list.add(listener);
    }

    /**
     * Calls the key's listeners in the order they were added; a key without a list does nothing.
     */
    private void notifyListener(String keyId, Bundle oldParam, Bundle newParam) {
        if (mListenerMap != null) {
            List<OnPageScopeParamChangeListener> list = mListenerMap.get(keyId);
            if (list != null) {
                for (OnPageScopeParamChangeListener listener : list) {
                    listener.onPageScopeParamChange(keyId, oldParam, newParam);
                }
            }
        }
    }

    /**
     * Notification runs after the put, so a listener that reads the key back gets the new Bundle.
     * Listeners fire even when the same Bundle is set again. For example, setting key "a" to b1
     * and then to b2 notifies (a, null, b1) and then (a, b1, b2). A key stored with a null value
     * also reports null as its old value.
     */
    private void setParam(String keyId, Bundle params) {
        if (mParams == null) {
            mParams = new HashMap<>();
        }
        if (mParams.containsKey(keyId)) {
            Bundle oldParam = mParams.get(keyId);
            mParams.put(keyId, params);
            notifyListener(keyId, oldParam, params);
        } else {
            mParams.put(keyId, params);
            notifyListener(keyId, null, params);
        }
    }

    private Bundle getParam(String keyId) {
        if (mParams != null) {
            return mParams.get(keyId);
        }
        return null;
    }
}
