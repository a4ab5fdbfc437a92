/*
 * Lazily creates one MMKVUtil with double-checked locking and initializes MMKV with the first
 * context passed, ignoring later ones. getWebDataKV returns the MMKV instance with ID
 * com_web_data.
 */
package com.cydetec.common.browser.util;

import android.content.Context;

import com.tencent.mmkv.MMKV;

/**
 * @ClassName: MMKVUtil
 * @Description: mmkv操作封装类
 */
public class MMKVUtil {

    public static final String MMKV_COM_WEB_DATA = "com_web_data";
    private static MMKVUtil mInstance;

    private MMKVUtil() {
    }

    public static MMKVUtil getInstance(Context context) {
        if (mInstance == null) {
            synchronized (MMKVUtil.class) {
                if (mInstance == null) {
                    MMKV.initialize(context);
                    mInstance = new MMKVUtil();
                }
            }
        }
        return mInstance;
    }

    public MMKV getWebDataKV() {
        return MMKV.mmkvWithID(MMKV_COM_WEB_DATA);
    }
}
