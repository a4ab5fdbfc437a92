/*
 * Applies the same pattern to the main page configuration: MainpageConfigVo is stored as JSON
 * under one key of the "mainpage_config" preferences file and mirrored in a static cache. Saves
 * commit through one reused Editor. The listener registered in the constructor parses the stored
 * string again whenever that key changes. getMainPageConfigVo loads the cache lazily and returns
 * an empty object when nothing is stored.
 */
package com.cydetec.alliance.common.storage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.model.MainpageConfigVo;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.LogUtil;

/**
 * 主页配置sp
 */
public class MainPageConfigSPUtil {
    private final static String TAG = "MainPageConfigSPUtil";
    private final static String KEY_CONFIG = "com.torneza.im.config.mainpage_config";
    private final static String SP_NAME = "mainpage_config";

    @SuppressLint("StaticFieldLeak")
    private static volatile MainPageConfigSPUtil _INSTANCE;

    private SharedPreferences mPreferences;
    /**
     * Created once in the constructor and shared by all saves.
     */
    private SharedPreferences.Editor mEditor;

    public static MainPageConfigSPUtil getInstance() {
        if (_INSTANCE == null) {
            synchronized (MainPageConfigSPUtil.class) {
                if (_INSTANCE == null) {
                    _INSTANCE = new MainPageConfigSPUtil();
                }
            }
        }
        return _INSTANCE;
    }

    private MainPageConfigSPUtil() {
        mPreferences = LibConfig.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        mEditor = mPreferences.edit();
        SPDataChangeManger.getInstance().registerOnSPChangeListener(mPreferences, listener);
        LogUtil.d(TAG, "MainPageConfig >> getInstance >> mPreferences=" + mPreferences + ", mEditor=" + mEditor);
    }

    /**
     * Unregisters the listener and drops the singleton, but leaves mMainpageConfigVo as it is, so
     * getters keep serving the last cached value.
     */
    public void clear() {
        if (_INSTANCE != null) {
            _INSTANCE = null;
        }

        if (mPreferences != null) {
            SPDataChangeManger.getInstance().unRegisterOnSPChangeListener(mPreferences, listener);
        }

        LogUtil.d(TAG, "saveMainPageConfig clear");
    }

    /**
     * Keeps the static cache in step with storage after every change to KEY_CONFIG.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener listener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            if (KEY_CONFIG.equals(key)) {
                saveMainpageConfigVoToCache(getMainPageConfigVoFromSp());
            }
        }
    };

    /**
     * commit is synchronous and its success flag is returned; serialization runs a second time
     * only for logging.
     */
    public boolean saveMainPageConfig(MainpageConfigVo vo) {
        if (mEditor != null) {
            mEditor.putString(KEY_CONFIG, GsonUtils.getInstance().toJson(vo));
            boolean result = mEditor.commit();
            LogUtil.d(TAG, "saveMainPageConfig " + result + " >>> " + GsonUtils.getInstance().toJson(vo));
            return result;
        }
        return false;
    }

    /**
     * The string, which is null when the key is missing, is passed to GsonUtils as it is, and any
     * exception the parser throws is not caught here, so it reaches getMainPageConfigVo or the
     * listener.
     */
    private MainpageConfigVo getMainPageConfigVoFromSp() {
        String mConfigString = mPreferences.getString(KEY_CONFIG, null);
        LogUtil.d(TAG, "getMainPageConfigVoFromSp >>> mConfigString=" + mConfigString);
        return GsonUtils.getInstance().fromJson(mConfigString, MainpageConfigVo.class);
    }

    public boolean isConfigInfoEmpty() {
        String mConfigString = mPreferences.getString(KEY_CONFIG, null);
        return TextUtils.isEmpty(mConfigString);
    }

    private static volatile MainpageConfigVo mMainpageConfigVo;
    private static final Object mainpageConfigVoMutex = new Object();

    /**
     * A null result is not cached; a new empty MainpageConfigVo is returned instead, so the next
     * call reads storage again.
     */
    public static MainpageConfigVo getMainPageConfigVo() {
        if (mMainpageConfigVo == null) {
            synchronized (mainpageConfigVoMutex) {
                if (mMainpageConfigVo == null) {
                    mMainpageConfigVo = getInstance().getMainPageConfigVoFromSp();
                    if (mMainpageConfigVo == null) {
                        return new MainpageConfigVo();
                    }
                }
            }
        }

        return mMainpageConfigVo;
    }

    /**
     * The role key of the cached home page config; null when none is cached.
     */
    public String getRoleKeyFromCash() {
        return getMainPageConfigVo().roleKey;
    }

    /**
     * Replaces the cache without writing storage; the listener overwrites it on the next change to
     * KEY_CONFIG.
     */
    public static void saveMainpageConfigVoToCache(MainpageConfigVo mainpageConfigVo) {
        synchronized (mainpageConfigVoMutex) {
            mMainpageConfigVo = mainpageConfigVo;
        }
    }
}
