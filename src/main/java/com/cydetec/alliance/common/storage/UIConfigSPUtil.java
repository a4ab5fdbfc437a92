/*
 * Keeps the UI configuration as a JSON string in the private "uiconfig" preferences and mirrors it
 * in a static in-memory object. saveUIConfig serializes and commits the config. The registered
 * change listener re-parses the stored value on each change of its key and refreshes the static
 * cache. getConfigInfoV2 lazily loads that cache from the preferences on first use.
 */
package com.cydetec.alliance.common.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.model.login.ConfigInfoV2;
import com.cydetec.alliance.common.util.CustomerErrorUtil;
import com.cydetec.alliance.common.util.ExceptionUtil;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.LogUtil;

public class UIConfigSPUtil {
    private static final String TAG = "UIConfigSPUtil";

    private static final String SP_NAME = "uiconfig";

    /**
     * Guards both writers of the static cache, the listener refresh and the first lazy load, so
     * they cannot interleave.
     */
    private static final Object uiConfigInfoV2Mutex = new Object();

    private static final String KEY_CONFIG_V2 = "com.torneza.im.config.KEY_CONFIG_V2";


    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile UIConfigSPUtil _INSTANCE;

    public static UIConfigSPUtil getInstance() {
        if (_INSTANCE == null) {
            synchronized (UIConfigSPUtil.class) {
                if (_INSTANCE == null) {
                    _INSTANCE = new UIConfigSPUtil();
                }
            }
        }
        return _INSTANCE;
    }

    /**
     * Dropping the singleton makes the next getInstance reopen the preferences and register a
     * fresh listener; the static cached config survives this.
     */
    public void clear() {
        _INSTANCE = null;
        if (mPreferences != null && listener != null) {
            SPDataChangeManger.getInstance().unRegisterOnSPChangeListener(mPreferences, listener);
        }
        LogUtil.d(TAG, "saveUIConfig clear");
    }


    private SharedPreferences mPreferences;
    private SharedPreferences.Editor mEditor;

    /**
     * Instance field initializers run before this body, so listener is already non-null when it is
     * registered.
     */
    private UIConfigSPUtil() {
        mPreferences = LibConfig.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SPDataChangeManger.getInstance().registerOnSPChangeListener(mPreferences, listener);
        mEditor = mPreferences.edit();
        LogUtil.d(TAG, "UIConfigSPUtil >> getInstance >> mPreferences=" + mPreferences + ", mEditor=" + mEditor);
    }

    // Refreshes the in-memory config whenever the stored config changes
    private final SharedPreferences.OnSharedPreferenceChangeListener listener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // If the stored JSON fails to parse, a null result is ignored by saveUIConfigToCache,
            // so the previous cached config stays.
            if (KEY_CONFIG_V2.equals(key)) {
                saveUIConfigToCache(getConfigInfoV2FromSp());
            }
        }
    };

    /**
     * commit writes synchronously; the static cache is updated only through the change listener,
     * not here.
     */
    public boolean saveUIConfig(ConfigInfoV2 indexConfigVo) {
        if (mEditor != null) {
            mEditor.putString(KEY_CONFIG_V2, GsonUtils.getInstance().toJson(indexConfigVo));
            boolean result = mEditor.commit();
            LogUtil.d(TAG, "saveUIConfigV2 " + result + " >>> " + GsonUtils.getInstance().toJson(indexConfigVo));
            return result;
        }
        return false;
    }


    /**
     * A missing key gives a null string, which Gson turns into null; malformed JSON is reported
     * and also yields null.
     */
    private ConfigInfoV2 getConfigInfoV2FromSp() {
        String mConfigString = mPreferences.getString(KEY_CONFIG_V2, null);
        LogUtil.d(TAG, "getIndexConfigVo >>> mConfigString=" + mConfigString);
        ConfigInfoV2 configIndexInfoVO = null;
        try {
            configIndexInfoVO = GsonUtils.getInstance().fromJson(mConfigString, ConfigInfoV2.class);
        } catch (Exception e) {
            ExceptionUtil.handException("UIConfigSPUtil#getConfigInfoV2FromSp", e.getMessage());
            CustomerErrorUtil.simpleUpload("getConfigInfoV2Error", "UIConfigSPUtil", e.getMessage(), e);
        }
        return configIndexInfoVO;
    }

    /**
     * True when the key is absent or holds an empty string.
     */
    public boolean isConfigInfoEmpty() {
        return TextUtils.isEmpty(mPreferences.getString(KEY_CONFIG_V2, null));
    }


    /**
     * Static, so it is shared by every instance and outlives clear.
     */
    private static volatile ConfigInfoV2 mUIConfigInfoV2;

    public static void saveUIConfigToCache(ConfigInfoV2 indexConfigVo) {
        synchronized (uiConfigInfoV2Mutex) {
            if (indexConfigVo != null) {
                mUIConfigInfoV2 = indexConfigVo;
            }
        }
    }

    public static ConfigInfoV2 getConfigInfoV2() {
        // Fast path reads the volatile field without locking once it has been filled.
        if (mUIConfigInfoV2 == null) {
            synchronized (uiConfigInfoV2Mutex) {
                if (mUIConfigInfoV2 == null) {
                    mUIConfigInfoV2 = UIConfigSPUtil.getInstance().getConfigInfoV2FromSp();

                    // Empty fallback is not cached, so the next call reads the preferences again
                    if (mUIConfigInfoV2 == null) {
                        return new ConfigInfoV2();
                    }
                }
            }
        }

        return mUIConfigInfoV2;
    }
}
