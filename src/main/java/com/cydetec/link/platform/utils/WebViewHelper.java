/*
 * Builds JSON strings of device, app and signed-in agent data in three forms: device and app data
 * only, user data only, and both merged into one object. Each public getter fills a fresh
 * StaticDataBean through initNormalData, initUserStaticData or both, serializes it with Gson and
 * caches the string in its own field. The init methods read the real sources only on their first
 * call and keep that bean as a snapshot. Later calls copy the snapshot's fields instead, so the
 * values stay fixed for the life of the helper instance, even when the token or city changes.
 */
package com.cydetec.link.platform.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.model.login.CityCodeVo;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.util.NetHeaderDataUtil;
import com.cydetec.alliance.common.util.channel.PackageChannel;
import com.cydetec.common.utils.base.BusinessUtil;
import com.cydetec.common.utils.base.NetworkUtil;
import com.cydetec.common.utils.device.DeviceUtil;
import com.cydetec.common.utils.system.AppUtil;
import com.cydetec.common.utils.system.SysUtil;

public class WebViewHelper {

    /**
     * These hold the cached JSON, one string per getter. Gson renders a bean as at least "{}", so
     * once a string is set it stays non-empty and is never rebuilt.
     */
    private String mStaticData;
    private String mUsertaticData;
    private String mFullData;

    /**
     * Snapshots taken on the first call of each init method; a non-null snapshot selects the copy
     * branch there.
     */
    private StaticDataBean normalStaticDataBean = null;
    private StaticDataBean userStaticDataBean = null;

    public String getNormalStaticData(Context context) {
        if (!TextUtils.isEmpty(mStaticData)) {
            return mStaticData;
        }
        // This local shadows the field of the same name; initNormalData decides whether it becomes
        // the snapshot.
        StaticDataBean normalStaticDataBean = new StaticDataBean();
         initNormalData(normalStaticDataBean,context);
        mStaticData = new Gson().toJson(normalStaticDataBean);
        return mStaticData;
    }

    /**
     * Fills the given bean with device and app data and returns that same bean.
     */
    private StaticDataBean initNormalData(StaticDataBean normalStaticDataBean,Context context) {
        // Copy branch: it copies every field the first-call branch writes, so the output matches
        // the first reading.
        if (this.normalStaticDataBean != null) {
            normalStaticDataBean.uuid = this.normalStaticDataBean.uuid;
            normalStaticDataBean.ssid = this.normalStaticDataBean.ssid;
            normalStaticDataBean.udid = this.normalStaticDataBean.udid;
            normalStaticDataBean.cityId = this.normalStaticDataBean.cityId;
            normalStaticDataBean.deviceId = this.normalStaticDataBean.deviceId;
            normalStaticDataBean.appVersion = this.normalStaticDataBean.appVersion;
            normalStaticDataBean.sysModel = this.normalStaticDataBean.sysModel;
            normalStaticDataBean.sysVersion = this.normalStaticDataBean.sysVersion;
            normalStaticDataBean.network = this.normalStaticDataBean.network;
            normalStaticDataBean.scheme = this.normalStaticDataBean.scheme;
            normalStaticDataBean.accessToken = this.normalStaticDataBean.accessToken;
            normalStaticDataBean.packageChannel = this.normalStaticDataBean.packageChannel;
            normalStaticDataBean.appName = this.normalStaticDataBean.appName;
            normalStaticDataBean.extraData.packageChannel = this.normalStaticDataBean.extraData.packageChannel;
        } else {
            normalStaticDataBean.uuid = NetHeaderDataUtil.getUUID();
            normalStaticDataBean.ssid = NetHeaderDataUtil.getSSID();
            normalStaticDataBean.udid = NetHeaderDataUtil.getDeviceID();
            CityCodeVo cityCodeVo = ConfigSpUtils.getCityCodeVo();
            if (cityCodeVo != null) {
                normalStaticDataBean.cityId = cityCodeVo.code;
            }
            normalStaticDataBean.deviceId = DeviceUtil.getDeviceID(context);
            normalStaticDataBean.appVersion = AppUtil.getVersionName(context);
            normalStaticDataBean.sysModel = SysUtil.getModel();
            normalStaticDataBean.sysVersion = SysUtil.getSysVersion(context);
            // Only Wi-Fi is reported; any other connection, or none, gives an empty string.
            normalStaticDataBean.network = NetworkUtil.isWifiConnected(context) ? "WIFI" : "";
            normalStaticDataBean.scheme = "lianjiaatom";
            normalStaticDataBean.accessToken = ConfigSpUtils.getToken();
            normalStaticDataBean.packageChannel = CommonMethodRouterUtil.getPackageChannel();
            // Derived from the channel just read; for example, a channel equal to the A_PLUS
            // header gives "A+".
            normalStaticDataBean.appName = getAppName(normalStaticDataBean.packageChannel);
            normalStaticDataBean.extraData.packageChannel = CommonMethodRouterUtil.getPackageChannel();
            // The caller's bean itself becomes the snapshot, not a copy of it.
            this.normalStaticDataBean = normalStaticDataBean;
        }
        return normalStaticDataBean;
    }

    /**
     * Fills the token, channel, agent and city fields of the given bean and leaves its top-level
     * device fields untouched.
     */
    private StaticDataBean initUserStaticData(StaticDataBean userStaticDataBean,Context context) {
        if (this.userStaticDataBean != null) {
            userStaticDataBean.accessToken = this.userStaticDataBean.accessToken;
            userStaticDataBean.packageChannel = this.userStaticDataBean.packageChannel;
            userStaticDataBean.extraData.packageChannel = this.userStaticDataBean.extraData.packageChannel;
            // userInfo is created together with each bean, so this check holds for any snapshot
            // taken here. extraData is used without a check for the same reason.
            if (this.userStaticDataBean.userInfo != null) {
                userStaticDataBean.userInfo.phoneNumber = this.userStaticDataBean.userInfo.phoneNumber;
                userStaticDataBean.userInfo.nickName = this.userStaticDataBean.userInfo.nickName;
                userStaticDataBean.userInfo.userName = this.userStaticDataBean.userInfo.userName;
                userStaticDataBean.userInfo.agentId = this.userStaticDataBean.userInfo.agentId;
                userStaticDataBean.userInfo.userId = this.userStaticDataBean.userInfo.userId;
            }
            userStaticDataBean.extraData.cityId = this.userStaticDataBean.extraData.cityId;
            userStaticDataBean.extraData.cityName = this.userStaticDataBean.extraData.cityName;
            userStaticDataBean.extraData.cityAbbr = this.userStaticDataBean.extraData.cityAbbr;
        } else {
            userStaticDataBean.accessToken = ConfigSpUtils.getToken();
            userStaticDataBean.packageChannel = CommonMethodRouterUtil.getPackageChannel();
            userStaticDataBean.extraData.packageChannel = CommonMethodRouterUtil.getPackageChannel();

            AgentInfoVo agentInfoVo = ConfigSpUtils.getAgentInfoVo();
            if (agentInfoVo != null) {
                // Both nickName and userName come from the agent's name. With no agent info, all
                // five fields stay null, and Gson, which skips nulls by default, writes userInfo
                // as an empty object.
                userStaticDataBean.userInfo.phoneNumber = agentInfoVo.mobile;
                userStaticDataBean.userInfo.nickName = agentInfoVo.name;
                userStaticDataBean.userInfo.userName = agentInfoVo.name;
                userStaticDataBean.userInfo.agentId = agentInfoVo.usercode;
                userStaticDataBean.userInfo.userId = agentInfoVo.id;
            }
            CityCodeVo cityCodeVo = ConfigSpUtils.getCityCodeVo();
            if (cityCodeVo != null) {
                userStaticDataBean.extraData.cityId =  cityCodeVo.code ;
                userStaticDataBean.extraData.cityName =  cityCodeVo.name ;
                // A null code maps to 0; otherwise the code must be numeric. For example, "12"
                // gives getCityAbbr(12), while a non-numeric code makes Integer.parseInt throw
                // NumberFormatException.
                userStaticDataBean.extraData.cityAbbr = BusinessUtil.getCityAbbr( cityCodeVo.code == null ? 0 : Integer.parseInt(cityCodeVo.code));
            }
            this.userStaticDataBean = userStaticDataBean;
        }
        return userStaticDataBean;
    }

    public String getUserStaticData(Context context) {
        if (!TextUtils.isEmpty(mUsertaticData)) {
            return mUsertaticData;
        }
        StaticDataBean userStaticDataBean = new StaticDataBean();
        initUserStaticData(userStaticDataBean,context);
        mUsertaticData = new Gson().toJson(userStaticDataBean);
        return mUsertaticData;
    }

    public String getFullData(Context context) {
        if (!TextUtils.isEmpty(mFullData)) {
            return mFullData;
        }
        // Both init methods fill this one bean, and both set accessToken, packageChannel and
        // extraData.packageChannel. The user pass runs second, so its values are the ones
        // serialized.
        StaticDataBean staticDataBean = new StaticDataBean();
        initNormalData(staticDataBean, context);
        initUserStaticData(staticDataBean, context);
        mFullData = new Gson().toJson(staticDataBean);
        return mFullData;
    }

    /**
     * Compares the channel with each PackageChannel header in turn and returns the first matching
     * display name; a channel that matches none gives an empty string.
     */
    private String getAppName(String packageChannel) {
        return PackageChannel.LINK.getHeader().equals(packageChannel) ? "Link."
                : PackageChannel.A_PLUS.getHeader().equals(packageChannel) ? "A+"
                : PackageChannel.CENTURY_21.getHeader().equals(packageChannel) ? "SIS A+"
                : PackageChannel.FJH.getHeader().equals(packageChannel) ? "房江湖" : "";
    }

    /**
     * Field names become the JSON keys Gson writes. The nested beans are created up front so that
     * both init methods can assign into them directly. In the normal-only JSON, the user fields
     * stay null and are left out.
     */
    private static class StaticDataBean {
        public String uuid;
        public String udid;
        public String ssid;
        public String cityId;
        public String deviceId;
        public String appVersion;
        public String sysModel;
        public String sysVersion;
        public String network;
        public String scheme;
        public String accessToken;
        public String packageChannel;
        public String appName;
        public UserInfoBean userInfo = new UserInfoBean();
        public ExtraDataBean extraData = new ExtraDataBean();


        public static class UserInfoBean {
            public String userName;
            public String phoneNumber;
            public String nickName;
            public String agentId;
            public String userId;
        }

        public static class ExtraDataBean {
            public String cityId;
            public String cityName;
            public String cityAbbr;
            public String packageChannel;
        }
    }
}
