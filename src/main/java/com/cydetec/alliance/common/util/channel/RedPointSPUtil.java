/*
 * A lazily created singleton that keeps red-point flags in a private SharedPreferences file: one
 * boolean per key marked as seen, plus a running total of distinct marked keys. showMoreRedPoint
 * stores the expected count in memory and compares it with that total to decide whether a red
 * point shows. saveRedPointRemind marks a key once, raises the total, and posts a refresh event
 * when the total has reached the stored count.
 */
package com.cydetec.alliance.common.util.channel;

import android.content.Context;
import android.content.SharedPreferences;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.event.HouseDetailRedPointRefreshEvent;
import com.cydetec.alliance.common.util.PluginEventBusUtil;

/**
 * 该类为处理app内，通过布尔来判定红点等事件
 * 该类不会处理其他任何业务逻辑
 */

public class RedPointSPUtil {

    private static final String SP_NAME = "red_point_sp";
    private static final String KEY_REMIND = "remind";
    private static final String KEY_CLICK_COUNT = "click_count";
    private static volatile RedPointSPUtil instance;
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;
    /**
     * This holds the last size passed to showMoreRedPoint. It stays 0 until that call, so every
     * new key saved before then posts the refresh event.
     */
    private int remindCount = 0;

    private RedPointSPUtil() {
        mSharedPreferences = LibConfig.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();
    }

    public static RedPointSPUtil getInstance() {
        // This is double-checked locking. The volatile field lets the unlocked first check see a
        // fully built instance, and the second check inside the lock stops two threads from each
        // constructing one.
        if (instance == null) {
            synchronized (RedPointSPUtil.class) {
                if (instance == null) {
                    instance = new RedPointSPUtil();
                }
            }
        }
        return instance;
    }
    public void saveRedPointRemind(String key) {
        // A key already marked returns early, so the total counts each distinct key once, however
        // often it is saved.
        if (mSharedPreferences.getBoolean(key, false)) {
            return;
        }
        if (mEditor != null) {
            mEditor.putBoolean(key, true);
            // The total is read from the stored file before apply. For example, with a total of 2
            // and remindCount 3, a third new key makes count 3; 3 <= 3 holds, so the event is
            // posted.
            int count = mSharedPreferences.getInt(KEY_CLICK_COUNT, 0);
            count ++;
            mEditor.putInt(KEY_CLICK_COUNT, count);
            mEditor.apply();
            if (remindCount <= count) {
                PluginEventBusUtil.post(new HouseDetailRedPointRefreshEvent());
            }
        }
    }

    public boolean isRedPointRemind(String key) {
        return mSharedPreferences.getBoolean(key, false);
    }

  /*
  *  如果点击的房源个数，小于新房源的房源个数，则显示红点
  * */
    public boolean showMoreRedPoint(int size){
        remindCount = size;
        // A size of 0 never shows the point, whatever the stored total.
        if (remindCount == 0) return false;
        int clickNum = mSharedPreferences.getInt(KEY_CLICK_COUNT, 0);
        // For example, size 5 with 3 keys saved gives 3 < 5, so the point shows; once 5 keys are
        // saved it returns false.
        if (clickNum < remindCount) {
            return true;
        } else {
            return false;
        }
    }

}
