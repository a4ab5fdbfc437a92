/*
 * Groups device, app and network fields with nested user and city data. userInfo and extraData
 * start as empty instances, so their fields can be set without a null check. FilterStatus
 * separately carries key-value selections.
 */
package com.cydetec.link.platform.web.model;

import java.util.HashMap;

public class StaticDataBean {

    //设备号
    public String deviceId;
    //token
    public String accessToken;
    //app版本
    public String appVersion;
    //网络情况
    public String network;
    //设备型号
    public String sysModel;
    //系统版本
    public String sysVersion;
    //scheme
    public String scheme;

    public UserInfoBean userInfo = new UserInfoBean();

    public static class UserInfoBean {
        //工号
        public String agentId;
        //用户id
        public String userId;
        //用户电话
        public String phoneNumber;
        //用户名字
        public String userName;
        //用户昵称
        public String nickName;
    }

    public static class FilterStatus {
        public HashMap<String, String> selectedList;//选中的，使用key-value形式

        /**
         * Takes a raw HashMap and assigns the same map reference, so later changes made by the
         * caller show through selectedList.
         */
        public FilterStatus(HashMap selectedList) {
            this.selectedList = selectedList;
        }
    }


    public ExtraDataBean extraData = new ExtraDataBean();

    public static class ExtraDataBean {
        /**
         * 城市编码
         **/
        public String cityId;
        /**
         * 城市缩写
         **/
        public String cityAbbr;
        /**
         * 城市名字
         **/
        public String cityName;
    }

}
