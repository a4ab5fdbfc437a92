/*
 * Stores the home index configuration as a single JSON string in the "index_config" preferences
 * file and serves it from a static in-memory copy. saveIndexConfig writes synchronously through
 * one shared Editor. The change listener registered by the singleton then parses the stored JSON
 * and replaces the cached IndexConfigVo. The static getters load that cache lazily under a mutex
 * and expose its tool boxes, menu and tab lists, returning empty lists when the data is absent.
 */
package com.cydetec.alliance.common.storage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.model.ConfigItemVo;
import com.cydetec.alliance.common.model.IndexConfigVo;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页配置sp
 */
public class IndexConfigSPUtil {

    private static final String TAG = "IndexConfigSPUtil";
    private static final String SP_NAME = "index_config";
    private static final String KEY_CONFIG = "com.torneza.im.config.index_config";

    @SuppressLint("StaticFieldLeak")
    private static volatile IndexConfigSPUtil _INSTANCE;

    private SharedPreferences mPreferences;
    /**
     * Created once in the constructor and reused by every save.
     */
    private SharedPreferences.Editor mEditor;

    /**
     * Double-checked singleton; _INSTANCE is volatile, so other threads see a fully built
     * instance.
     */
    public static IndexConfigSPUtil getInstance() {
        if (_INSTANCE == null) {
            synchronized (IndexConfigSPUtil.class) {
                if (_INSTANCE == null) {
                    _INSTANCE = new IndexConfigSPUtil();
                }
            }
        }
        return _INSTANCE;
    }

    private IndexConfigSPUtil() {
        mPreferences = LibConfig.getContext().getSharedPreferences(
                SP_NAME, Context.MODE_PRIVATE);
        mEditor = mPreferences.edit();
        SPDataChangeManger.getInstance().registerOnSPChangeListener(mPreferences, listener);
        LogUtil.d(TAG, "IndexConfigSPUtil >> getInstance >> mPreferences=" + mPreferences + ", mEditor=" + mEditor);
    }

    /**
     * Drops the singleton and unregisters the listener but keeps mIndexConfigVo, so the getters
     * keep returning the last cached config while storage changes go unseen until getInstance runs
     * again.
     */
    public void clear() {
        if (_INSTANCE != null) {
            _INSTANCE = null;
        }

        if (mPreferences != null) {
            SPDataChangeManger.getInstance().unRegisterOnSPChangeListener(mPreferences, listener);
        }

        LogUtil.d(TAG, "IndexConfigSPUtil clear");
    }

    /**
     * Parses storage again whenever KEY_CONFIG changes, including after saveIndexConfig; a parse
     * failure sets the cache to null, so the next getter reads storage again.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener listener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            if (KEY_CONFIG.equals(key)) {
                savIndexConfigVoToCache(getIndexConfigVoFromSp());
            }
        }
    };

    /**
     * commit writes synchronously and returns whether it succeeded; the object is serialized a
     * second time only for the log line.
     */
    public boolean saveIndexConfig(IndexConfigVo vo) {
        if (mEditor != null) {
            mEditor.putString(KEY_CONFIG, GsonUtils.getInstance().toJson(vo));
            boolean result = mEditor.commit();
            LogUtil.d(TAG, "saveUIConfig " + result + " >>> " + GsonUtils.getInstance().toJson(vo));
            return result;
        }
        return false;
    }

    private IndexConfigVo getIndexConfigVoFromSp() {
        // A missing value, an empty value and JSON that fails to parse all yield null.
        String mConfigString = mPreferences.getString(KEY_CONFIG, null);
        LogUtil.d(TAG, "getIndexConfigVoFromSp >>> mConfigString=" + mConfigString);
        try {
            if (!TextUtils.isEmpty(mConfigString)) {
                return GsonUtils.getInstance().fromJson(mConfigString, IndexConfigVo.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public boolean isConfigInfoEmpty() {
        String mConfigString = mPreferences.getString(KEY_CONFIG, null);
        return TextUtils.isEmpty(mConfigString);
    }

    private static volatile IndexConfigVo mIndexConfigVo;
    private static final Object indexConfigVoMutex = new Object();

    /**
     * When storage holds nothing usable, it returns a fresh empty IndexConfigVo without caching
     * it, so callers never get null and the next call tries storage again.
     */
    public static IndexConfigVo getIndexConfigVo() {
        if (mIndexConfigVo == null) {
            synchronized (indexConfigVoMutex) {
                if (mIndexConfigVo == null) {
                    mIndexConfigVo = getInstance().getIndexConfigVoFromSp();
                    if (mIndexConfigVo == null) {
                        return new IndexConfigVo();
                    }
                }
            }
        }

        return mIndexConfigVo;
    }

    /**
     * The online consulting page id of the cached config; null when none is cached.
     */
    public String getFinalResourceId() {
        return getIndexConfigVo().finalResourceId;
    }

    public static void savIndexConfigVoToCache(IndexConfigVo indexConfigVo) {
        synchronized (indexConfigVoMutex) {
            mIndexConfigVo = indexConfigVo;
        }
    }

    /**
     * Returns the cached list itself, not a copy, so changes made by the caller alter the cached
     * config; a new empty list is returned only when the list is null.
     */
    public static List<ConfigItemVo> getToolBoxes() {
        IndexConfigVo indexConfigVo = getIndexConfigVo();
        if (indexConfigVo != null && indexConfigVo.toolBoxes != null) {
            return indexConfigVo.toolBoxes;
        }
        return new ArrayList<>();
    }

    public static List<ConfigItemVo> getMymenu() {
        IndexConfigVo indexConfigVo = getIndexConfigVo();
        if (indexConfigVo != null && indexConfigVo.mymenu != null) {
            return indexConfigVo.mymenu;
        }
        return new ArrayList<>();
    }

    public static List<ConfigItemVo> getTab() {
        IndexConfigVo indexConfigVo = getIndexConfigVo();
        List<ConfigItemVo>  tabs = new ArrayList<>();
        if (indexConfigVo != null && indexConfigVo.tabs != null) {
            tabs = indexConfigVo.tabs;
        }
        return tabs;
    }
    /**
     * Looks for the first tab whose actionUrl equals the house tab URL; an empty or missing tab
     * list gives false.
     */
    public static boolean hasHouseTab() {
        boolean hasHouseTab = false;
        List<ConfigItemVo> tabs = getTab();
        int size = tabs.size();
        for(int i = 0 ; i < size; i++) {
            if ("lianjiaatom://tab/house".equals(tabs.get(i).actionUrl)) {
                hasHouseTab = true;
                break;
            }
        }
        return hasHouseTab;
    }
}
