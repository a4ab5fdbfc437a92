/*
 * Keeps two timestamps in a private SharedPreferences file under fixed keys. Each setter records
 * the current epoch milliseconds, and each getter reads the value back, returning 0 until a time
 * has been recorded.
 */
package com.cydetec.link.customer.clue.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.cydetec.alliance.common.LibConfig;

/**
 * 本地配置
 * 1：潜在线索记录时间
 * 2：共享池记录时间
 */

public class ConfigHelper {
    private static final String PREFERENCES_NAME = "customer_clue_config";
    private static final String KEY_POTENTIAL_CLUE_TIME = "potential_clue_time";
    private static final String KEY_SHARE_POOL_TIME = "share_pool_time";
    private SharedPreferences mPreferences;

    public ConfigHelper() {
        // LibConfig's context must be available at construction. Every instance opens the same
        // named file, so all instances share the stored times.
        mPreferences = LibConfig.getContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 上次潜在线索记录时间
     */
    public Long getPotentialClueTime() {
        return mPreferences.getLong(KEY_POTENTIAL_CLUE_TIME, 0L);
    }

    public void setPotentialClueTime() {
        // commit writes synchronously on the calling thread, so the time is persisted before this
        // returns.
        mPreferences.edit().putLong(KEY_POTENTIAL_CLUE_TIME, System.currentTimeMillis()).commit();
    }

    /**
     * 上次共享池记录时间
     */
    public Long getSharePoolTime() {
        return mPreferences.getLong(KEY_SHARE_POOL_TIME, 0L);
    }

    public void setSharePoolTime() {
        mPreferences.edit().putLong(KEY_SHARE_POOL_TIME, System.currentTimeMillis()).commit();
    }

}
