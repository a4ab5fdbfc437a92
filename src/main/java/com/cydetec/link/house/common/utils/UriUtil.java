/*
 * Builds URLs for the house module. On the LINK channel, image URLs are sized with a
 * ".<w>x<h>.jpg" suffix; on other channels a "!" watermark style is appended instead. It also
 * builds wap house links from the city abbreviation and picks test or production H5 addresses. The
 * environment comes from getEnvType, which prefers a locally stored ENV_TYPE and otherwise caches
 * LibConfig's value; 20 or more selects the test hosts. initWaterMarkerMode loads the watermark
 * styles from ConfigInfoV2 into two static fields, and each watermark path calls it before
 * appending them.
 */
package com.cydetec.link.house.common.utils;

import android.text.TextUtils;
import android.util.Patterns;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.model.login.CityCodeVo;
import com.cydetec.alliance.common.model.login.ConfigInfoV2;
import com.cydetec.alliance.common.storage.SPManager;
import com.cydetec.alliance.common.storage.UIConfigSPUtil;
import com.cydetec.alliance.common.util.channel.PackageChannel;
import com.cydetec.common.utils.base.BusinessUtil;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.collect.CollectionUtil;

/**
 * uri处理util
 */

public class UriUtil {
    public static final String CITYCODE = "cityCode";
    /**
     * Evaluated once when the class loads, so a later change to ENV_TYPE does not switch this
     * host. The three %s slots are the city abbreviation, "ershoufang" or "zufang", and the house
     * id.
     */
    public static String formatHouseUriString = isDebug() ? "https://app.m.homes.example/%s/%s/%s.html" : "https://m.homes.example/%s/%s/%s.html";

    public static final String WATER_MARKER_SMALL = ",w_300,h_240";
    public static final String WATER_MARKER_DETAIL = ",w_1080,h_576";
    public static final String WATER_MARKER_DETAIL_frame_suffix = "frame";
    /**
     * Any env type of 20 or more counts as debug in isDebug.
     */
    public static final int ENV_QA = 20;
    public static final String DEFAULT_WATER_MARKER_BASE = "m_fill,l_fap,ls_60,f_jpg";
    public static final String DEFAULT_WATER_MARKER_BASE_FRAME = "m_fill,l_ap,ls_50,lg_center,f_jpg";
    private static final String RENT_NEW_ENTRUST = "RENT_NEW_ENTRUST";

    /**
     * Cached value from LibConfig; -1 means it has not been read yet.
     */
    public static int envType = -1;
    /**
     * Filled lazily by initWaterMarkerMode. Once it is non-empty, it is never reloaded from
     * config.
     */
    private static String mWaterMarkerMode;
    private static String mWaterMarkerModeForFrame;
    public static final String WATER_MARKER_HOUSE_FRAMES = ",w_600";
    public static final String WATER_MARKER_HOUSE_BIG_4_3 = ",w_1000,h_750";

    public static boolean isDebug(){
        return getEnvType() >= ENV_QA;
    }

    /**
     * 测试环境 20
     * 取本地调试值，若无取包环境值
     */
    private static int getEnvType() {
        // A stored ENV_TYPE of 0 or more wins and is read again on every call, without caching.
        int envType = SPManager.getInstance().getInt("ENV_TYPE", -1);
        if (envType >= 0) {
            return envType;
        }
        // If LibConfig returns a negative value, it is fetched again on the next call.
        if (UriUtil.envType < 0) {
            UriUtil.envType = LibConfig.getEnvType();
        }
        return UriUtil.envType;
    }

    /**
     * 根据传入的URL地址及需要的图片宽高，拼接目标大小的图片URL
     * @param url 资源地址
     * @param width 需要的宽
     * @param height 需要的高
     */
    public static String getImageUrl(String url, int width, int height) {
        // Empty input gives null here, while getImageUrlWithChannel returns "" for the same case.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // For example, url "a/b" with 300 and 240 gives "a/b.300x240.jpg".
        return url + "." + width + "x" + height + ".jpg";
    }

    /**
     * 根据传入的URL地址及需要的图片宽，拼接目标大小的图片URL,指定宽 高度自适应
     * @param url 资源地址
     * @param width 需要的宽
     */
    public static String getImageUrlWithAutoHeight(String url, int width) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // The height after "x" is left empty, e.g. "a/b.1080x.jpg".
        return url + "." + width + "x.jpg";
    }

    /**
     * 房源列表页图片
     */
    public static String getImageUrlForHouseList(String url) {
        return getImageUrlWithChannel(url, 300, 240);
    }

    /**
     * 根据传入的URL地址及需要的图片宽高，拼接目标大小的图片URL(水印)
     * @param url 资源地址
     * @param width 需要的宽
     * @param height 需要的高
     */
    public static String getImageUrlWithChannel(String url, int width, int height) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        if (PackageChannel.LINK.isCurrentChannel()) {
            return getImageUrl(url, width, height);
        }
        initWaterMarkerMode();

        // With the default style this gives "u!m_fill,l_fap,ls_60,f_jpg,w_300,h_240". The width
        // and height arguments are not used on this path; the fixed WATER_MARKER_SMALL size is
        // appended instead.
        return url + "!" + mWaterMarkerMode + WATER_MARKER_SMALL;
    }

    public static String getUriAgentHouseWapNew(String houseUri, String ucid) {
        // The agent id is appended as the first query parameter, so houseUri is expected to have
        // no query of its own.
        return new StringBuffer(houseUri).append("?agUCId=").append(ucid).toString();
    }

    public static String getUriAgentHouseWap(String house_id, int house_type, String ucid) {
        return new StringBuffer(getUriHouseWap(house_id, house_type)).append("?agUCId=").append(ucid).toString();
    }

    public static String getUriHouseWap(String house_id, int house_type) {
        CityCodeVo city = null;
        // Without a stored city the abbreviation falls back to "bj". A city code that is not
        // numeric throws NumberFormatException.
        city = SPManager.getInstance().getObject(CITYCODE, CityCodeVo.class);
        return StringUtil.getFromHtmlString(
            formatHouseUriString,
            new Object[]{
                ((null != city)
                        ? BusinessUtil.getCityAbbr(Integer.parseInt(city.code))
                        : "bj"),
                (house_type == 1) ? "ershoufang" : "zufang",
                house_id
            }).toString();
    }

    /**
     * 判断url是否是合法的url
     * @param url 资源地址
     */
    public static boolean isValidUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            // matches() requires the whole string to be a web URL, not just a part of it.
            return Patterns.WEB_URL.matcher(url).matches();
        }
        return false;
    }

    /**
     * 获取房源大图/户型图的图片url
     */
    public static String getImageUrlForHouseFrames(String imgUrl){
        if(TextUtils.isEmpty(imgUrl)){
            return imgUrl;
        }
        if(PackageChannel.LINK.isCurrentChannel()){
            // The substring "frame" anywhere in the URL marks a frame image. These get width 1080
            // with automatic height; all other images get 1000x750.
            if(imgUrl.contains(WATER_MARKER_DETAIL_frame_suffix)){
                return getImageUrlWithAutoHeight(imgUrl,1080);
            }else{
                return getImageUrl(imgUrl,1000,750);
            }
        }else{
            initWaterMarkerMode();
            StringBuilder sb = new StringBuilder();
            sb.append(imgUrl).append("!");
            if(imgUrl.contains(WATER_MARKER_DETAIL_frame_suffix)){
                // Off the LINK channel, frame images use the frame style with width 600 only.
                // Other images use the house style at 1000x750.
                sb.append(mWaterMarkerModeForFrame).append(WATER_MARKER_HOUSE_FRAMES);
            }else{
                sb.append(mWaterMarkerMode).append(WATER_MARKER_HOUSE_BIG_4_3);
            }
            return sb.toString();
        }
    }

    /**
     * 房源详情图片
     */
    public static String getImageUrlForHouseDetail(String imgUrl){
        if(TextUtils.isEmpty(imgUrl)){
            return imgUrl;
        }
        if(PackageChannel.LINK.isCurrentChannel()){
            // Height is the screen width divided by 1.875, truncated. For example, 1080 px gives
            // 576, matching the 1080x576 used by WATER_MARKER_DETAIL.
            int screenWidth = LibConfig.getContext().getResources().getDisplayMetrics().widthPixels;
            return getImageUrl(imgUrl,screenWidth,((int)(screenWidth/1.875)));
        }else{
            initWaterMarkerMode();
            StringBuilder sb = new StringBuilder();
            sb.append(imgUrl).append("!");
            if(imgUrl.contains(WATER_MARKER_DETAIL_frame_suffix)){
                sb.append(mWaterMarkerModeForFrame).append(WATER_MARKER_HOUSE_FRAMES);
            }else{
                sb.append(mWaterMarkerMode).append(WATER_MARKER_DETAIL);
            }
            return sb.toString();
        }
    }

    /**
     * 九宫格、拼图分辨率 990*744
     */
    public static String getImageUrlForPuzzle(String imgUrl) {
        if (TextUtils.isEmpty(imgUrl)) {
            return imgUrl;
        }
        if (PackageChannel.LINK.isCurrentChannel()) {
            return getImageUrl(imgUrl,990,744);
        } else {
            initWaterMarkerMode();
            StringBuilder sb = new StringBuilder();
            sb.append(imgUrl).append("!");
            if(imgUrl.contains(WATER_MARKER_DETAIL_frame_suffix)){
                sb.append(mWaterMarkerModeForFrame).append(WATER_MARKER_HOUSE_FRAMES);
            }else{
                sb.append(mWaterMarkerMode).append(WATER_MARKER_HOUSE_BIG_4_3);
            }
            return sb.toString();
        }
    }

    private static void initWaterMarkerMode(){
        ConfigInfoV2 configInfoV2 = UIConfigSPUtil.getConfigInfoV2();

        // Config values are copied only while mWaterMarkerMode is empty, and the frame style is
        // taken along with it even if that value is empty.
        if(TextUtils.isEmpty(mWaterMarkerMode) && (configInfoV2 != null && configInfoV2.watermarkParameterMap != null)){
            mWaterMarkerMode = configInfoV2.watermarkParameterMap.house;
            mWaterMarkerModeForFrame = configInfoV2.watermarkParameterMap.frame;
        }
        // These defaults fill any value that is still empty, so neither style is null or empty
        // after this call.
        if(TextUtils.isEmpty(mWaterMarkerMode)){
            mWaterMarkerMode = DEFAULT_WATER_MARKER_BASE;
        }
        if(TextUtils.isEmpty(mWaterMarkerModeForFrame)){
            mWaterMarkerModeForFrame = DEFAULT_WATER_MARKER_BASE_FRAME;
        }
    }

    public static String getRiskReportUrl(String house_id,String opt_user){
        String url = isDebug() ? "http://test-riskmanager.homes.example/question/houseLeak?" : "https://riskmanager.homes.example/question/houseLeak?";
        // house_id and opt_user are concatenated without URL encoding.
        return url + "houseId=" + house_id + "&ucid=" + opt_user;
    }

    //添加房源是否弹出录单渠道选择Dialog
    public static boolean showAddHouseChooseDialog(){
        ConfigInfoV2 configInfoV2 = UIConfigSPUtil.getConfigInfoV2();
        // Returns false when the config is missing or its switch list is empty.
        if(configInfoV2 != null && !CollectionUtil.isEmpty(configInfoV2.switchVoList)){
            return configInfoV2.switchVoList.contains(RENT_NEW_ENTRUST);
        }
        return false;
    }

    //业务H5页面（录单）
    public static String getBusinessUrl(){
        return isDebug() ? "http://test-input.agency.example/mobile/input" : "http://c.input.agency.example/mobile/input";
    }

    //帮我录单签约引导页面
    public static String getHouseCommissionUrl(){
        return isDebug() ? "http://test3-partner-app.agency.example/guide/signGuide?fromType=entrust" : "https://partner-app.agency.example/guide/signGuide?fromType=entrust";
    }
}
