/*
 * Keeps the UI configuration as a JSON string under a version-2 key in its own private
 * SharedPreferences file, with the parsed ConfigInfoV2 cached in a lazily created singleton.
 * saveUIConfig serializes and commits the object and replaces the cache. getConfigInfoV2 first
 * deletes the deprecated key, then parses storage only while the cache is empty, and it never
 * returns null. isSpecialEdition reads the switch list from that config, and clear drops both the
 * cache and the singleton.
 */
package com.cydetec.link.login.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.model.login.ConfigInfoV2;
import com.cydetec.alliance.common.model.login.TemplateVo;
import com.cydetec.alliance.common.util.CustomerErrorUtil;
import com.cydetec.alliance.common.util.ExceptionUtil;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class UIConfig {

    private static final String SP_NAME = "uiconfig";
    @Deprecated
    private static final String KEY_CONFIG = "com.torneza.im.config.KEY_CONFIG";
    private static final String KEY_CONFIG_V2 = "com.torneza.im.config.KEY_CONFIG_V2";

    private ConfigInfoV2 mConfigInfoVo;
    private static volatile UIConfig _INSTANCE;

    private SharedPreferences mPreferences;
    private SharedPreferences.Editor mEditor;
    private static final String TAG = "UIConfig";

    public static UIConfig getInstance() {
        if (_INSTANCE == null) {
            synchronized (UIConfig.class) {
                if (_INSTANCE == null) {
                    _INSTANCE = new UIConfig();
                }
            }
        }
        return _INSTANCE;
    }

    private UIConfig() {
        mPreferences = LibConfig.getContext().getSharedPreferences(SP_NAME,
                Context.MODE_PRIVATE);
        // A single Editor is reused for the instance's lifetime by both saving and removal of the
        // old key.
        mEditor = mPreferences.edit();
        LogUtil.d(TAG,
                "UIConfig >> getInstance >> mPreferences=" + mPreferences
                        + ", mEditor=" + mEditor);
    }

    public void clear(){
        // Only memory is reset: the stored JSON stays, and the next getInstance builds a new
        // instance that reloads it.
        mConfigInfoVo = null;
        _INSTANCE = null;
        LogUtil.d(TAG,"saveUIConfig" + " " + "clear");
    }

    public boolean saveUIConfig(ConfigInfoV2 configInfoVo) {
        if (mEditor != null) {
            mEditor.putString(KEY_CONFIG_V2, GsonUtils.getInstance().toJson(configInfoVo));
            // The cache is set before commit, so it holds the new object even if commit returns
            // false.
            mConfigInfoVo = configInfoVo;
            boolean result = mEditor.commit();
            LogUtil.d(TAG,"saveUIConfigV2" + " " + result + " >>> " + GsonUtils.getInstance().toJson(configInfoVo));
            return result;
        }
        return false;
    }

    public void removeOldConfigInfoVo() {
        // Removing an absent key changes nothing, so this runs on every getConfigInfoV2 call; each
        // call still performs a synchronous commit.
        if (mEditor != null) {
            mEditor.remove(KEY_CONFIG);
            mEditor.commit();
            LogUtil.d(TAG, "removeOldConfigInfoVo");
        }
    }

    private List<String> getSwitchView() {
        return getConfigInfoV2().switchVoList != null ? getConfigInfoV2().switchVoList : new ArrayList<>();
    }

    public boolean isSpecialEdition() {
        List<String> switchViews = getSwitchView();
        // Matches the exact flag string. getSwitchView already substitutes an empty list for a
        // null switchVoList.
        return switchViews != null && switchViews.contains("IS_SEPCIAL_EDITION");
    }

    public List<TemplateVo> getTemplateList() {
        return new ArrayList<>();
    }

    public ConfigInfoV2 getConfigInfoV2() {
        removeOldConfigInfoVo();
        if (mConfigInfoVo == null) {
            String mConfigString = mPreferences.getString(KEY_CONFIG_V2, null);
            LogUtil.d(TAG, "getConfigInfoVo >>> mConfigString=" + mConfigString);
            // A parse failure is reported and swallowed. The cache stays null, so this call
            // returns an empty object and the next call parses again.
            try {
                 mConfigInfoVo = GsonUtils.getInstance().fromJson(
                        mConfigString, ConfigInfoV2.class);
            } catch (Exception e) {
                ExceptionUtil.handException("UIConfig#getConfigInfoV2", e.getMessage());
                CustomerErrorUtil.simpleUpload("getConfigInfoV2Error", "UIConfig", e.getMessage(), e);
            }
        }
        if (mConfigInfoVo != null) {
            return mConfigInfoVo;
        }
        return new ConfigInfoV2();
    }

    public boolean isConfigInfoEmpty() {
        // Reads the stored string rather than the cache; a missing or empty value counts as empty.
        return TextUtils.isEmpty(mPreferences.getString(KEY_CONFIG_V2, null));
    }
}
