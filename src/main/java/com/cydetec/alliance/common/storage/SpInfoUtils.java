/*
 * Static helpers that keep the work city code, its coordinate, the located city value and the font
 * scale in SPManager, with fallbacks on read.
 */
package com.cydetec.alliance.common.storage;

import android.text.TextUtils;

import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.model.house.Coordinate;
import com.cydetec.alliance.common.model.login.CityCodeVo;

public class SpInfoUtils {
    public static final String CURRENT_WORK_CITY = "current_work_city";
    private static final String KEY_FONT_SCALE = "font_scale";
    /**
     * 当前工作城市的坐标
     */
    private static final String KEY_CURRENT_CITY_COORDINATE = "current_city_coordinate";
    private static final String KEY_LOCATION_CITY_CODE = "key_location_city_code";

    /**
     * 城市code的缓存
     */
    public static void setCurrentWorkCityCode(String cityCode) {
        SPManager.getInstance().save(CURRENT_WORK_CITY, cityCode);
    }

    public static String getCurrentWorkCityCode() {
        String code = SPManager.getInstance().getString(CURRENT_WORK_CITY, "");
        // When nothing is stored, this falls back to CommonMethodRouterUtil.getCityCode(). The
        // fallback is returned but not saved, and the result stays empty if that also yields null.
        if (TextUtils.isEmpty(code)) {
            CityCodeVo cityCode = CommonMethodRouterUtil.getCityCode();
            if (cityCode != null) {
                code = cityCode.code;
            }
        }
        return code;
    }

    public static void setFontScale(float scale) {
        SPManager.getInstance().save(KEY_FONT_SCALE, scale);
    }

    public static float getFontScale() {
        float value = SPManager.getInstance().getFloat(KEY_FONT_SCALE);
        // A stored 0 is treated as unset and read as the normal scale 1.
        if (value == 0) {
            return 1;
        }
        return value;
    }

    /**
     * 获取当前所在城市的经纬度
     */
    public static Coordinate getCurrentWorkCityCoordinate() {
        return SPManager.getInstance().getObject(KEY_CURRENT_CITY_COORDINATE,Coordinate.class);
    }

    /**
     * 设置当前所处城市的经纬度
     */
    public static void setCurrentWorkCityCoordinate(double lo, double la) {
        // Each axis is checked on its own and an out-of-range value becomes 0; for example, lo 200
        // with la 30 is saved as la 30, lo 0.
        if (Math.abs(la) > 90){
            la = 0;
        }
        if (Math.abs(lo) > 180){
            lo = 0;
        }
        // Coordinate takes latitude first, the reverse of this method's parameter order.
        SPManager.getInstance().save(KEY_CURRENT_CITY_COORDINATE,new Coordinate(la,lo));
    }
    public static void clearWorkCityCoordinate(){
        // Overwrites the stored object with an empty string under the same key.
        SPManager.getInstance().save(KEY_CURRENT_CITY_COORDINATE,"");
    }

    /**
     *  设置定位的城市 cityCode
     */
    public static void setLocatedCityCode(String cityInfoJson){
        // The string is stored as given; no parsing or check happens here.
        SPManager.getInstance().save(KEY_LOCATION_CITY_CODE,cityInfoJson);
    }

    /**
     *
     * @return 定位的城市 cityCode
     */
    public static String getLocatedCityCode(){
        return SPManager.getInstance().getString(KEY_LOCATION_CITY_CODE,"");
    }


    /**
     * cdn图片后缀
     */
    public interface IMAGE_SIZE_POSTFIX {
        String IMG_POSTFIX_HOUSECARD = ".400x200.jpg";
    }
}
