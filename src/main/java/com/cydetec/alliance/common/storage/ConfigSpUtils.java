/*
 * Keeps app-wide settings such as work city, coordinates, first-visit flags, page refer ids, font
 * scale and upgrade type, reading and writing them through SPManager, mostly from static methods.
 * Four values (token, city code, located city code and agent info) are also held in volatile
 * static caches that fill lazily with double-checked locking, each with its own mutex. The static
 * block builds the singleton when the class loads. It registers a change listener on the "config"
 * preferences, so a change to one of those four keys reloads the value and replaces the cached
 * copy. The token is reloaded from CommonMethodRouterUtil, not from preferences.
 */
package com.cydetec.alliance.common.storage;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.model.house.Coordinate;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.model.login.CityCodeVo;
import com.cydetec.alliance.common.util.LogUtil;

/**
 * 配置文件
 */
public class ConfigSpUtils {

    private static final String TAG = "ConfigSpUtils";

    /**
     * 当前定位的城市码
     */
    private static final String KEY_LOCATION_CITY_CODE = "key_location_city_code";

    /**
     * 基础配置信息
     */
    private static final String SP_NAME_CONFIG = "config";

    /**
     * 当前工作城市
     */
    public static final String CURRENT_WORK_CITY = "current_work_city";
    private static final String CURRENT_ICON = "current_icon";

    private static final String KEY_IS_FIRST_ACCESS_CUSTOMER_DETAIL = "is_first_access_customer_detail";
    private static final String KEY_IS_FIRST_ACCESS_CUSTOMER_INPUT = "is_first_access_customer_input";

    private static final String LOGIN_TGT = "login_tgt";
    private static final String UPGRADE_TYPE = "upgradeType";
    private static final String MY_SELF_REFRESH_SHOW = "my_self_refresh_show";

    /**
     * Public, unlike most keys here; both refer keys are written with asyncSave, while most other
     * setters use save.
     */
    public static final String PAGE_REFER_FOR_NEXT = "next_page_refer";
    public static final String PAGE_REFER = "current_page_refer_id";
    private static final String KEY_FONT_SCALE = "font_scale";
    private static final String USERNAME = "username";
    private static final String HAS_HOUSE_TAB = "hasHouseTab";
    private static final String HOUSE_FOCUS_GUIDE_SHOW = "house_focus_guide_show";
    /**
     * Holds the Coordinate object written by setCurrentWorkCityCoordinate; clearWorkCityCoordinate
     * overwrites it with an empty string instead of removing the key.
     */
    private static final String KEY_CURRENT_CITY_COORDINATE = "current_city_coordinate";

    /**
     * Handle to the "config" preferences file; this class uses it only to register and unregister
     * the change listener, while every read and write goes through SPManager.
     */
    private SharedPreferences mPreferences;

    /**
     * Set to null by clear, after which getInstance builds a new instance and registers the
     * listener again.
     */
    private static ConfigSpUtils _INSTANCE;
    /**
     * Keeps the four static caches in step with storage: when one of their keys changes, that
     * value is read again and put in its cache, while all other keys are ignored.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener listener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            if (TOKEN.equals(key)) {
                // The token comes from CommonMethodRouterUtil rather than from the changed
                // preferences, so the cache holds whatever that source returns, null included.
                saveTokenToCache(getTokenFromHost());
            } else if (CITYCODE.equals(key)) {
                saveCityCodeToCache(getCityCodeFromSp());
            } else if (KEY_LOCATION_CITY_CODE.equals(key)) {
                saveLocatedCityCodeToCache(getLocatedCityCodeFromSp());
            } else if (LINK_LOGIN_INFO_KEY.equals(key)) {
                saveAgentInfoToCache(getAgentInfoFromSp());
            }
        }
    };

    // 类加载时即创建实例并注册监听
    static {
        // Runs when the class loads, so LibConfig.getContext() must already return a context by
        // then, and the caches react to changes before any getter is called.
        getInstance();
    }

    public static void setCurrentWorkCityCode(String cityCode) {
        SPManager.getInstance().save(CURRENT_WORK_CITY, cityCode);
    }

    public static String getCurrentWorkCityCode() {
        return getCurrentWorkCityCode(CURRENT_WORK_CITY);
    }

    /**
     * Reads the given key; when that value is missing or empty, it falls back to the code of the
     * cached CityCodeVo. It returns "" only when no CityCodeVo is available, and returns null if
     * that Vo's code is null.
     */
    public static String getCurrentWorkCityCode(String currentWorkCityCodeKey) {
        String cityCode = SPManager.getInstance().getString(currentWorkCityCodeKey, "");
        if (TextUtils.isEmpty(cityCode)) {
            CityCodeVo cityCodeVo = getCityCodeVo();
            if (cityCodeVo != null) {
                cityCode = cityCodeVo.code;
            }
        }
        return cityCode;
    }

    /**
     * Each value outside its range is replaced by 0 on its own: longitude 200 with latitude 31.2
     * is stored as latitude 31.2, longitude 0. NaN fails both comparisons and is kept.
     */
    public static void setCurrentWorkCityCoordinate(double longitude, double latitude) {
        if (Math.abs(latitude) > 90) {
            latitude = 0;
        }
        if (Math.abs(longitude) > 180) {
            longitude = 0;
        }
        // Coordinate takes latitude first, the reverse of this method's parameter order.
        Coordinate coordinate = new Coordinate(latitude, longitude);
        SPManager.getInstance().save(KEY_CURRENT_CITY_COORDINATE, coordinate);
    }

    public static Coordinate getCurrentWorkCityCoordinate() {
        return getCurrentWorkCityCoordinate(KEY_CURRENT_CITY_COORDINATE);
    }

    /**
     * Parses the object stored under the given key; the no-argument overload passes
     * KEY_CURRENT_CITY_COORDINATE.
     */
    public static Coordinate getCurrentWorkCityCoordinate(String key) {
        return SPManager.getInstance().getObject(key, Coordinate.class);
    }

    public static void clearWorkCityCoordinate() {
        SPManager.getInstance().save(KEY_CURRENT_CITY_COORDINATE, "");
    }

    public static void setIsFirstAccessCustomerDetail(boolean firstAccess) {
        SPManager.getInstance().save(KEY_IS_FIRST_ACCESS_CUSTOMER_DETAIL, firstAccess);
    }

    public static boolean getIsFirstAccessCustomerDetail() {
        // Defaults to true, so a user who never stored the flag counts as visiting for the first
        // time.
        return SPManager.getInstance().getBoolean(KEY_IS_FIRST_ACCESS_CUSTOMER_DETAIL, true);
    }

    public static void setIsFirstAccessCustomerInput(boolean firstAccess) {
        SPManager.getInstance().save(KEY_IS_FIRST_ACCESS_CUSTOMER_INPUT, firstAccess);
    }

    public static boolean getIsFirstAccessCustomerInput() {
        return SPManager.getInstance().getBoolean(KEY_IS_FIRST_ACCESS_CUSTOMER_INPUT, true);
    }

    public static String getRefer() {
        return SPManager.getInstance().getString(PAGE_REFER, "");
    }

    public static void setRefer(String refer) {
        SPManager.getInstance().asyncSave(PAGE_REFER, refer);
    }

    public static void setReferForNextPage(String refer) {
        SPManager.getInstance().asyncSave(PAGE_REFER_FOR_NEXT, refer);
    }

    public static String getReferForNextPage() {
        return SPManager.getInstance().getString(PAGE_REFER_FOR_NEXT, "");
    }

    public static void setFontScale(float fontScale) {
        SPManager.getInstance().save(KEY_FONT_SCALE, fontScale);
    }

    public static float getFontScale() {
        float fontScale = SPManager.getInstance().getFloat(KEY_FONT_SCALE);
        // A stored 0 is treated as the normal scale 1, so callers never get a zero multiplier; any
        // other value, even a negative one, is returned as stored.
        return fontScale == 0 ? 1 : fontScale;
    }


    /**
     * The app version code for which the "me" page last showed its refresh animation; 0 if never.
     */
    public static int getMySelfRefreshShow() {
        return SPManager.getInstance().getInt(MY_SELF_REFRESH_SHOW, 0);
    }

    public static void setMySelfRefreshShow(int versionCode) {
        SPManager.getInstance().save(MY_SELF_REFRESH_SHOW, versionCode);
    }

    /**
     * 设置更新类型
     *
     * @param type 更新类型
     */
    public static void setUpgradeType(int type) {
        SPManager.getInstance().save(UPGRADE_TYPE, type);
    }

    public static int getUpgradeType() {
        return SPManager.getInstance().getInt(UPGRADE_TYPE, 0);
    }

    public static void setUsername(String username) {
        SPManager.getInstance().save(USERNAME, username);
    }

    public static String getUsername() {
        // Defaults to null, unlike most string getters here, which default to an empty string.
        return SPManager.getInstance().getString(USERNAME, null);
    }

    public static String getCurrentIcon() {
        return SPManager.getInstance().getString(CURRENT_ICON, "");
    }

    public static void saveCurrentIcon(String currentIcon) {
        SPManager.getInstance().asyncSave(CURRENT_ICON, currentIcon);
    }

    /**
     * Turns a null stored value into "", so callers only need an emptiness check.
     */
    public static String getTgt() {
        String tgt = SPManager.getInstance().getString(LOGIN_TGT, "");
        if (TextUtils.isEmpty(tgt)) {
            return "";
        }
        return tgt;
    }

    /**
     * Drops the singleton and unregisters its listener, so the static caches stop following
     * storage until getInstance runs again; the values already cached are kept.
     */
    public void clear() {
        if (_INSTANCE != null) {
            _INSTANCE = null;
        }
        if (mPreferences != null && listener != null) {
            SPDataChangeManger.getInstance().unRegisterOnSPChangeListener(mPreferences, listener);
        }

        LogUtil.d(TAG, "ConfigSpUtils clear");
    }

    /**
     * Synchronized lazy singleton; the static block calls it first, so in normal use it returns
     * the instance built at class load.
     */
    public static synchronized ConfigSpUtils getInstance() {
        if (_INSTANCE == null) {
            _INSTANCE = new ConfigSpUtils();
        }
        return _INSTANCE;
    }

    private ConfigSpUtils() {
        mPreferences = LibConfig.getContext().getSharedPreferences(
                SP_NAME_CONFIG, Context.MODE_PRIVATE);
        SPDataChangeManger.getInstance().registerOnSPChangeListener(mPreferences, listener);
    }

    public static void setHasHouseTab(boolean hasHouseTab) {
        SPManager.getInstance().save(HAS_HOUSE_TAB, hasHouseTab);
    }

    /*********************************************K-V串分割线***************************************/
    private static final String TOKEN = "encToken";
    /**
     * Null or empty means not loaded yet, and getToken then asks the host again.
     */
    private static volatile String mToken;
    private static final Object tokenMutex = new Object();

    private static String getTokenFromHost() {
        return CommonMethodRouterUtil.getToken();
    }

    /**
     * The unlocked check skips locking once a token is cached, and the check inside the lock stops
     * two threads from both fetching. A null host result is cached as "", which still counts as
     * empty, so the next call fetches again.
     */
    public static String getToken() {
        if (TextUtils.isEmpty(mToken)) {
            synchronized (tokenMutex) {
                if (TextUtils.isEmpty(mToken)) {
                    mToken = getTokenFromHost();
                    if (mToken == null) {
                        mToken = "";
                    }
                }
            }
        }
        return mToken;
    }

    /**
     * Replaces the cache without touching storage; passing null or "" makes the next getToken
     * fetch from the host.
     */
    public static void saveTokenToCache(String token) {
        synchronized (tokenMutex) {
            mToken = token;
        }
    }

    /*********************************************K-V串分割线***************************************/
    private static final String CITYCODE = "cityCode";
    private static volatile CityCodeVo mCityCodeVo;
    private static final Object cityCodeMutex = new Object();

    /**
     * Writes storage only; the cache is updated when the change listener sees the cityCode key.
     */
    public static void saveCityCode(CityCodeVo cityCodeVo) {
        SPManager.getInstance().save(CITYCODE, cityCodeVo);
    }

    private static CityCodeVo getCityCodeFromSp() {
        return SPManager.getInstance().getObject(CITYCODE, CityCodeVo.class);
    }

    public static void saveCityCodeToCache(CityCodeVo cityCodeVo) {
        synchronized (cityCodeMutex) {
            mCityCodeVo = cityCodeVo;
        }
    }

    /**
     * Loads from storage on first use; when nothing is stored, the cache stays null and every call
     * reads storage again.
     */
    public static CityCodeVo getCityCodeVo() {
        if (mCityCodeVo == null) {
            synchronized (cityCodeMutex) {
                if (mCityCodeVo == null) {
                    mCityCodeVo = getCityCodeFromSp();
                }
            }
        }

        return mCityCodeVo;
    }

    /*********************************************K-V串分割线***************************************/
    private static volatile String mLocaledCityCode;
    private static final Object localedCityCodeMutex = new Object();

    /**
     * Writes storage only; the cached located city code is refreshed by the listener.
     */
    public static void saveLocatedCityCode(String cityCode) {
        SPManager.getInstance().save(KEY_LOCATION_CITY_CODE, cityCode);
    }

    private static String getLocatedCityCodeFromSp() {
        return SPManager.getInstance().getString(KEY_LOCATION_CITY_CODE, "");
    }

    public static void saveLocatedCityCodeToCache(String cityCode) {
        synchronized (localedCityCodeMutex) {
            mLocaledCityCode = cityCode;
        }
    }
    /**
     * Empty means not loaded: a missing value comes back as "" and is read again on every call
     * until a non-empty code is stored.
     */
    public static String getLocatedCityCode() {
        if (TextUtils.isEmpty(mLocaledCityCode)) {
            synchronized (localedCityCodeMutex) {
                if (TextUtils.isEmpty(mLocaledCityCode)) {
                    mLocaledCityCode = getLocatedCityCodeFromSp();
                }
            }
        }
        return mLocaledCityCode;
    }

    /*********************************************K-V串分割线***************************************/
    public static final String LINK_LOGIN_INFO_KEY = "com.torneza.config.LINK_LOGIN_INFO_KEY_212";
    /**
     * Filled by getAgentInfoVo, by saveAgentInfoToCache or by the change listener.
     */
    private static volatile AgentInfoVo agentInfoVo;
    private static final Object agentInfoMutex = new Object();

    /**
     * Sends a broadcast that carries only an action and no extras, on the given context.
     */
    public static void notifyCustomMachine(Context mContext){
        Intent intent = new Intent();
        intent.setAction("com.torneza.link.login");
        mContext.sendBroadcast(intent);
    }

    private static AgentInfoVo getAgentInfoFromSp() {
        return SPManager.getInstance().getObject(LINK_LOGIN_INFO_KEY, AgentInfoVo.class);
    }

    /**
     * Sends the broadcast first and then writes storage; the cache is updated by the listener when
     * LINK_LOGIN_INFO_KEY changes.
     */
    public static void saveAgentInfoVo(AgentInfoVo agentInfoVo) {
        notifyCustomMachine(LibConfig.getContext());
        SPManager.getInstance().save(LINK_LOGIN_INFO_KEY, agentInfoVo);
    }

    /**
     * The fast path returns a cached object without locking; otherwise it loads under the lock. A
     * null result from storage is not cached, so later calls read storage again.
     */
    public static AgentInfoVo getAgentInfoVo() {
        if (agentInfoVo != null) {
            return agentInfoVo;
        }
        synchronized (agentInfoMutex) {
            if (agentInfoVo == null) {
                agentInfoVo = getAgentInfoFromSp();
            }
        }
        return agentInfoVo;
    }

    /**
     * Sets the cache without writing storage; a later change to the key, seen by the listener,
     * overwrites it.
     */
    public static void saveAgentInfoToCache(AgentInfoVo agentInfo) {
        synchronized (agentInfoMutex) {
            agentInfoVo = agentInfo;
        }
    }

    /*********************************************K-V串分割线***************************************/
    private static final String REQ_OPEN_EXAM_LABEL = "req_open_exam_label";

    public static void saveOpenExamReqLabel(boolean state) {
        SPManager.getInstance().save(REQ_OPEN_EXAM_LABEL, state);
    }

    public static boolean getOpenExamReqLabel() {
        // Defaults to false when never saved.
        return SPManager.getInstance().getBoolean(REQ_OPEN_EXAM_LABEL, false);
    }

    /*********************************************K-V串分割线**************************************/

    public static void saveHouseFocusGuide(boolean houseFocusGuideShow) {
        SPManager.getInstance().save(HOUSE_FOCUS_GUIDE_SHOW, houseFocusGuideShow);
    }
    public static boolean getHouseFocusGuide() {
        // Defaults to true, so the guide counts as still to be shown until false is saved.
        return SPManager.getInstance().getBoolean(HOUSE_FOCUS_GUIDE_SHOW, true);
    }
}
