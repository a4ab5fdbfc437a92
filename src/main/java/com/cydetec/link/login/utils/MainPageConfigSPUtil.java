/*
 * Keeps the main-page configuration as one JSON string in a private SharedPreferences file, and
 * caches the parsed object in a lazily created singleton. saveMainPageConfig serializes and
 * commits the object and replaces the cache. getConfigInfoVo parses the stored string only while
 * the cache is empty, and getBox and getFeedCards read through it. clear drops both the cache and
 * the singleton, so the next getInstance builds a new instance that reloads from storage.
 */
package com.cydetec.link.login.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.model.ConfigItemVo;
import com.cydetec.alliance.common.model.FeedCardsVo;
import com.cydetec.alliance.common.model.MainpageConfigVo;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class MainPageConfigSPUtil {

    private static final String SP_NAME = "mainpage_config";
    private static final String KEY_CONFIG = "com.torneza.im.config.mainpage_config";

    private MainpageConfigVo indexConfig;
    private static volatile MainPageConfigSPUtil _INSTANCE;

    private SharedPreferences mPreferences;
    private SharedPreferences.Editor mEditor;
    private static final String TAG = "MainPageConfigSPUtil";

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the lock taken here is the UIConfig class object.
     */
    public static MainPageConfigSPUtil getInstance() {
        if (_INSTANCE == null) {
            synchronized (UIConfig.class) {
                if (_INSTANCE == null) {
                    _INSTANCE = new MainPageConfigSPUtil();
                }
            }
        }
        return _INSTANCE;
    }

    private MainPageConfigSPUtil() {
        mPreferences = LibConfig.getContext().getSharedPreferences(SP_NAME,
                Context.MODE_PRIVATE);
        // One Editor is kept for the instance's lifetime and reused by every save.
        mEditor = mPreferences.edit();
        LogUtil.d(TAG,
                "MainPageConfig >> getInstance >> mPreferences=" + mPreferences
                        + ", mEditor=" + mEditor);
    }

    public void clear(){
        indexConfig = null;
        _INSTANCE = null;
        LogUtil.d(TAG,"saveMainPageConfig" + " " + "clear");
    }

    public boolean saveMainPageConfig(MainpageConfigVo configInfoVo) {
        if (mEditor != null) {
            mEditor.putString(KEY_CONFIG, GsonUtils.getInstance().toJson(configInfoVo));
            // The cache is replaced before commit, so it holds the new object even when commit
            // returns false.
            indexConfig = configInfoVo;
            boolean result = mEditor.commit();
            LogUtil.d(TAG,"saveMainPageConfig" + " " + result + " >>> " + GsonUtils.getInstance().toJson(configInfoVo));
            return result;
        }
        return false;
    }

    public MainpageConfigVo getConfigInfoVo() {
        if (indexConfig == null) {
            String mConfigString = mPreferences.getString(KEY_CONFIG, null);
            LogUtil.d(TAG,"getConfigInfoVo >>> mConfigString=" + mConfigString);
            indexConfig = GsonUtils.getInstance().fromJson(
                    mConfigString, MainpageConfigVo.class);
        }
        if (indexConfig != null) {
            return indexConfig;
        }
        // A fresh empty object is returned without being cached, so callers never get null and the
        // next call tries storage again.
        return new MainpageConfigVo();
    }

    public List<ConfigItemVo> getBox() {
        // Falls back to a new empty list when box is null, so additions made to that list are not
        // kept anywhere.
        return getConfigInfoVo().box != null ? getConfigInfoVo().box : new ArrayList<>();
    }

    public List<FeedCardsVo> getFeedCards() {
        return getConfigInfoVo().feedCards != null ? getConfigInfoVo().feedCards : new ArrayList<>();
    }

}
