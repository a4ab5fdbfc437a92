/*
 * Caches the index configuration both in memory and as JSON in the index_config preferences file.
 * saveIndexConfig writes the JSON, keeps the object in memory and mirrors into SpInfoUtils whether
 * a house tab exists. getConfigInfoVo parses the stored JSON lazily. The list getters turn missing
 * lists into empty ones, and clear drops both the cached object and the singleton, so the next
 * getInstance builds a fresh one.
 */
package com.cydetec.link.login.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.model.ConfigItemVo;
import com.cydetec.alliance.common.model.IndexConfigVo;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.LogUtil;
import com.cydetec.alliance.common.util.UriUtil;
import com.cydetec.common.utils.base.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class IndexConfigSPUtil {
    private static final String TAG = "IndexConfigSPUtil";

    private static final String SP_NAME = "index_config";
    private static final String KEY_CONFIG = "com.torneza.im.config.index_config";

    private static volatile IndexConfigSPUtil _INSTANCE = null;

    /**
     * Parsed config: null until the first load or save, and again after clear.
     */
    private IndexConfigVo indexConfig;

    private SharedPreferences mPreferences;
    private SharedPreferences.Editor mEditor;

    private IndexConfigSPUtil() {
        mPreferences = LibConfig.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        mEditor = mPreferences.edit();
        LogUtil.d(TAG, "UIConfig >> getInstance >> mPreferences=" + mPreferences + ", mEditor=" + mEditor);
    }

    /**
     * Double-checked creation; the volatile field makes the new instance visible to other threads.
     */
    public static IndexConfigSPUtil getInstance() {
        if (null == _INSTANCE) {
            // Locks on UIConfig.class and not on this class.
            synchronized (UIConfig.class) {
                if (null == _INSTANCE) {
                    _INSTANCE = new IndexConfigSPUtil();
                }
            }
        }
        return _INSTANCE;
    }

    public void clear() {
        indexConfig = null;
        _INSTANCE = null;
        LogUtil.d(TAG, "saveUIConfig clear");

    }
    public boolean saveIndexConfig(IndexConfigVo configBean) {
        if (mEditor != null) {
            // The in-memory object is updated before commit, so it changes even when commit
            // returns false.
            mEditor.putString(KEY_CONFIG, GsonUtils.getInstance().toJson(configBean));
            indexConfig = configBean;
            boolean getCommit = mEditor.commit();
            // The tab list is read from the object just stored, so the flag matches the new
            // config.
            SpInfoUtils.setHasHouseTab(hasHouseTab());
            LogUtil.d(TAG, "saveUIConfig " + getCommit + " >>> " + GsonUtils.getInstance().toJson(configBean));
            return getCommit;
        }
        return false;
    }

    public IndexConfigVo getConfigInfoVo() {
        if (indexConfig == null) {
            String configStr = mPreferences.getString(KEY_CONFIG, null);
            LogUtil.d(TAG, "getConfigInfoVo >>> mConfigString=" + configStr);
            // When parsing yields null, indexConfig stays null. Later calls then read preferences
            // again, and callers get a fresh empty IndexConfigVo.
            indexConfig = GsonUtils.getInstance().fromJson(configStr, IndexConfigVo.class);
        }

        return indexConfig != null ? indexConfig : new IndexConfigVo();
    }

    public List<ConfigItemVo> getMymenu() {
        return getConfigInfoVo().mymenu != null ? getConfigInfoVo().mymenu : new ArrayList<>();
    }

    private List<ConfigItemVo> getMsglist() {
        return getConfigInfoVo().msglist != null ? getConfigInfoVo().msglist : new ArrayList<>();
    }

    public List<ConfigItemVo> getTab() {
        return getConfigInfoVo().tabs != null ? getConfigInfoVo().tabs : new ArrayList<>();
    }

    //是否显示新房楼盘动态
    public String hasNewhouseHouseDynamic() {
        // Returns the decoded htmlurlstring query value from the first msglist item whose trimmed
        // actionUrl starts with the house-dynamic prefix. With no match, a null url is passed to
        // decodeUrl.
        List<ConfigItemVo> list = getMsglist();
        String urlString = null;
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (StringUtil.trim(list.get(i).actionUrl)
                        .startsWith(LoginUtils.NEWHOUSE_MSGLIST_ACTION_URL.msglist_action_housedynamic)) {
                    urlString = list.get(i).actionUrl;
                    urlString = UriUtil.getQueryParams(urlString, "htmlurlstring");
                    break;
                }
            }
        }
        return UriUtil.decodeUrl(urlString);
    }

    private boolean hasHouseTab() {
        boolean hasHouse = false;
        List<ConfigItemVo> list = getTab();
        for (int i = 0, len = list.size(); i < len; i++) {
            if (list.get(i).actionUrl.equals("lianjialink://tab/house")) {
                hasHouse = true;
                break;
            }
        }
        return hasHouse;
    }

}
