/*
 * Holds string keys for menu entries, grouped by their doc comments into standard service items,
 * personal entries and safety-centre items. Two builders map some of those keys to Chinese display
 * labels. Each builder returns a new HashMap on every call, so a caller's changes do not reach
 * other callers. The map keys are literals equal to the MENU_ constants' values, not references to
 * them, so a constant changed alone would no longer match its map key.
 */
package com.cydetec.link.platform.self.utils;

import java.util.HashMap;

/**
 * Desc: 标准化服务项
 */
public class MenuConstants {
    /**
     * 标准服务项：在线咨询
     */
    public static final String MENU_ZXZX = "menu_zaixianzixun";
    /**
     * 标准服务项：电话咨询
     */
    public static final String MENU_DHZX = "menu_dianhuazixun";
    /**
     * 标准服务项：处理进度
     */
    public static final String MENU_CLJD = "menu_chulijindu";
    /**
     * 标准服务项：小贝知道
     */
    public static final String MENU_XBZD = "menu_xiaobeizhidao";
    public static final String MENU_RENT_EQUITY = "menu_benefit_center";
    /**
     * 我的入口：我的钱包
     */
    public static final String MENU_NEW_WDQB = "menu_new_wdqb";
    public static final String MENU_NEW_YYJSHZ = "menu_new_yyjshz";
    /**
     * 我的入口：BKF
     */
    public static final String MENU_NEW_BKF = "menu_new_bkf";
    /**
     * 我的入口：我的客服
     */
    public static final String MENU_NEW_MY_CUSTOMER_SERVICE = "mymenu_kefu";
    /**
     * 我的入口：我的资产
     */
    public static final String MENU_NEW_WDZC = "menu_new_wdzc";
    /**
     * 我的入口：待评价
     */
    public static final String MENU_NEW_DPJ = "fjh_daipingjia";
    /**
     * 我的入口：核心任务
     */
    public static final String MENU_NEW_HXRW = "menu_new_hxrw";
    public static final String MENU_NEW_MDHBQK = "menu_new_mdhbqk";
    /**
     * 我的入口：安全中心
     */
    public static final String MENU_NEW_SAFE_CENTER = "mymenu_anquan";
    /**
     * 安全中心:安全认证
     */
    public static final String MENU_AQRZ = "menu_anquanrenzheng";
    /**
     * 安全中心:安全管理
     */
    public static final String MENU_AQGL = "menu_anquanguanli";
    /**
     * 安全中心:实名认证
     */
    public static final String MENU_SMRZ = "menu_shimingrenzheng";

    /**
     * Maps the four standard service keys, the values of MENU_ZXZX, MENU_DHZX, MENU_CLJD and
     * MENU_XBZD, to their labels.
     */
    public static HashMap<String, String> getServiceModel() {
        HashMap<String, String> map = new HashMap<>();
        map.put("menu_zaixianzixun", "在线咨询");
        map.put("menu_dianhuazixun", "电话咨询");
        map.put("menu_chulijindu", "处理进度");
        map.put("menu_xiaobeizhidao", "小贝知道");
        return map;
    }

    /**
     * Maps the three safety-centre keys, the values of MENU_AQRZ, MENU_AQGL and MENU_SMRZ, to
     * their labels.
     */
    public static HashMap<String, String> getSafeCenterModel() {
        HashMap<String, String> map = new HashMap<>();
        map.put("menu_anquanrenzheng", "安全认证");
        map.put("menu_anquanguanli", "安全管理");
        map.put("menu_shimingrenzheng", "实名认证");
        return map;
    }

}
