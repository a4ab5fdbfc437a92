/*
 * Lazily creates one process-wide MMKV store under a fixed ID and offers string reads and writes
 * on it. The first getInstance call initializes MMKV with the application context from
 * ContextHolder, so that context must be available by then.
 */
package com.cydetec.common.utils.mmkv;

import com.cydetec.common.utils.ContextHolder;
import com.tencent.mmkv.MMKV;

/**
 * Key-value store of the app on MMKV.
 */
public class MMKVUtils {

    private static final String MMKV_ID = "link_common_data";
    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully
     * constructed instance.
     */
    private static volatile MMKVUtils sInstance;

    private final MMKV mKv;

    private MMKVUtils() {
        MMKV.initialize(ContextHolder.appContext());
        mKv = MMKV.mmkvWithID(MMKV_ID);
    }

    public static MMKVUtils getInstance() {
        if (sInstance == null) {
            synchronized (MMKVUtils.class) {
                if (sInstance == null) {
                    sInstance = new MMKVUtils();
                }
            }
        }
        return sInstance;
    }

    public String getString(String key, String defValue) {
        String value = mKv.decodeString(key);
        // A key that was never saved decodes to null, and the caller's default is returned
        // instead.
        return value == null ? defValue : value;
    }

    public void saveString(String key, String value) {
        mKv.encode(key, value);
    }
}
