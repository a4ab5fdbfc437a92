/*
 * Describes a downloadable resource template: an id, a page URL and a zip URL, the path where the
 * zip was unpacked, a start and end time, a shown-dialog flag and a string config map. The
 * constants name the unpack directory, the icon file names, and the config keys for normal and
 * highlighted tab title colors.
 */
package com.cydetec.alliance.common.model.login;

import java.util.Map;

public class TemplateVo {

    public static final String DIR_NAME = "android_activityResources";

    public static final String ICON_DIALOG_CLOSE = "activityClose.png";

    public static final String ICON_DIALOG_COVER = "activityAlert.png";

    public static final String ICON_HOUVER = "activityEntrance.png";

    public static final String ICON_TAB_CUSTOMER = "activityCustomer.png";

    public static final String ICON_TAB_HOME = "activityHome.png";

    public static final String ICON_TAB_HOUSE = "activityHouse.png";

    public static final String ICON_TAB_IM = "activityIM.png";

    public static final String ICON_TAB_MINE = "activityMine.png";

    public static final String TAB_NORMAL_COLOR = "tabTitleNormalColor";

    public static final String TAB_SELECTED_COLOR = "tabTitleHighLightColor";

    public String id;

    public String url;

    public String zipUrl;
    /**
     * 解压后的路径
     */
    public String unZipFilePath;

    public long startTime;

    public long endTime;

    public boolean isDialogShowed;


    public Map<String, String> config;

}
