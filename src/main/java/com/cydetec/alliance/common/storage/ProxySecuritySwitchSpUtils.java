/*
 * Persists a single on/off switch in a private SharedPreferences file and reads it back, using the
 * application context from LibConfig for both calls; the write goes through apply, so it is not
 * synchronous, and reading a switch that was never saved yields true.
 */
package com.cydetec.alliance.common.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.base.util.LogUtil;

public class ProxySecuritySwitchSpUtils {
    private static final String TAG = ProxySecuritySwitchSpUtils.class.getSimpleName();
    private static final String SP_NAME = "proxysecurity_config";
    private static final String KEY_CONFIG = "com.alliance.common.storage.proxysecurity_config";

    public static void saveProxyPageConfig( boolean isOpen) {
        Context context = LibConfig.getContext();
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if(editor != null) {
            editor.putBoolean(KEY_CONFIG,isOpen);
            editor.apply();
        }
    }

    public static boolean getProxyPageConfigVoFromSp() {
        Context context = LibConfig.getContext();
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // The default of true means the switch counts as on until saveProxyPageConfig(false) has
        // been called at least once.
        boolean mConfigString = sharedPreferences.getBoolean(KEY_CONFIG, true);
        LogUtil.d(TAG, "getConfigPageConfigVo >>> mConfigString=" + mConfigString);
        return  mConfigString;
    }

}
