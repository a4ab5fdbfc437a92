/*
 * Collects the fields of a login request. The credentials are passed in, the constructor gathers
 * the device id, channel, IP and Wi-Fi identifiers, and bindLocation adds location data. The plain
 * password is kept private and read back through getSPwd. The fields pwd, sign, encodeVersion,
 * mfaAuth and loginTicketId are not set here and are left for callers to fill.
 */
package com.cydetec.alliance.common.model.login;

import android.content.Context;
import android.net.wifi.WifiInfo;

import com.baidu.location.BDLocation;
import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.util.NetworkUtil;
import com.cydetec.alliance.common.util.channel.PackageChannel;
import com.cydetec.common.utils.device.DeviceUtil;

public class AppLoginRequest {

    public String userCode;

    public String pwd;

    private String decPwd;

    public int mfaAuth;

    public String loginTicketId;

    public String code;

    public double latitude;

    public double longitude;

    public String city;

    public String province;

    public String ip;

    public String area;

    public String devId;

    public String locationName;

    public String channel = "link";

    public String encodeVersion;

    public String sign;

    public String ssid;

    public String bssid;

    public String street;

    /**
     * channel replaces its "link" default according to the current package channel. The Wi-Fi
     * BSSID and SSID are read through LibConfig's context, not the passed one, and only when a
     * connection exists; otherwise both stay null.
     */
    public AppLoginRequest(Context context, String userCode, String decPwd, String code) {
        this.userCode = userCode;
        this.decPwd = decPwd;
        this.code = code;
        this.devId = getLoginDevId(context);
        channel = PackageChannel.LINK.isCurrentChannel() ? "link" : "alliance";
        ip = NetworkUtil.getIpAddress(context);

        if (com.cydetec.common.utils.base.NetworkUtil.isConnected(LibConfig.getContext())) {
            WifiInfo wifiInfo = com.cydetec.common.utils.base.NetworkUtil.getWifiInfo(LibConfig.getContext());
            if (null != wifiInfo) {
                bssid = wifiInfo.getBSSID();
                ssid = wifiInfo.getSSID();
            }
        }
    }

    public String getSPwd() {
        return decPwd;
    }


    /**
     * A null location leaves every location field unchanged: 0.0 coordinates and null names.
     * Returns this so the call can be chained after the constructor.
     */
    public AppLoginRequest bindLocation(BDLocation location) {
        if (null != location) {
            longitude = location.getLongitude();
            latitude = location.getLatitude();
            locationName = location.getAddrStr();
            province = location.getProvince();
            city = location.getCity();
            area = location.getDistrict();
            street = location.getStreet();
        }

        return this;
    }

    /**
     * Prefixes the device id, so an id of "abc" gives "Android_abc".
     */
    public static String getLoginDevId(Context context) {
        return "Android_" + DeviceUtil.getDeviceID(context);
    }
}
