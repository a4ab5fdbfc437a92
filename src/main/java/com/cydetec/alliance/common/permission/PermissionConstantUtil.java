/*
 * Holds the groups of Android runtime permissions the app asks for and turns permission strings
 * into localized display names for rationale messages. Each array is used both as the set passed
 * to a permission request and as the lookup table that the single-permission getPermissionName
 * scans. The list overload joins those single lookups into one string for a dialog message.
 */
package com.cydetec.alliance.common.permission;

import android.Manifest;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.util.UIUtils;

import java.util.Arrays;
import java.util.List;

public final class PermissionConstantUtil {
    /**
     * 相机
     */
    public static String[] CAMERA = new String[]{Manifest.permission.CAMERA};

    /**
     * 通讯录
     */
    public static String[] CONTACTS = new String[]{Manifest.permission.READ_CONTACTS};

    /**
     * 电话
     */
    public static String[] PHONE = new String[]{Manifest.permission.CALL_PHONE};

    /**
     * 存储空间
     */
    public static String[] STORAGE = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * 麦克风
     */
    public static String[] MICROPHONE = new String[]{Manifest.permission.RECORD_AUDIO};

    /**
     * 位置
     */
    public static String[] LOCATION = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * 悬浮窗
     */
    public static String[] ALERT_WINDOW = new String[]{Manifest.permission.SYSTEM_ALERT_WINDOW};

    /**
     * 日历
     */
    public static String[] CALENDAR = new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};

    /**
     * Appends each name in list order with "、" between entries and none after the last. For
     * [CAMERA, RECORD_AUDIO] it yields the camera name, "、", then the microphone name. An empty
     * list yields "", and a null list throws on size().
     */
    public static String getPermissionName(List<String> permissions) {
        StringBuilder permissionName = new StringBuilder();
        for (int i = 0; i < permissions.size(); i++) {
            permissionName.append(getPermissionName(permissions.get(i)));
            if (i != permissions.size() - 1) {
                permissionName.append("、");
            }
        }
        return permissionName.toString();
    }

    /**
     * Scans the groups in this fixed order and returns the string resource of the first group
     * holding the permission. A permission in no group returns "", which leaves an empty entry
     * between separators in the joined list. Coarse and fine location both map to the location
     * name, so a denied list holding both shows that name twice.
     */
    public static String getPermissionName(String permission) {
        if (Arrays.asList(CAMERA).contains(permission)) {
            return UIUtils.getString(R.string.camera);
        } else if (Arrays.asList(CONTACTS).contains(permission)) {
            return UIUtils.getString(R.string.contacts);
        } else if (Arrays.asList(LOCATION).contains(permission)) {
            return UIUtils.getString(R.string.location);
        } else if (Arrays.asList(MICROPHONE).contains(permission)) {
            return UIUtils.getString(R.string.microphone);
        } else if (Arrays.asList(PHONE).contains(permission)) {
            return UIUtils.getString(R.string.phone);
        } else if (Arrays.asList(STORAGE).contains(permission)) {
            return UIUtils.getString(R.string.storage);
        } else if (Arrays.asList(ALERT_WINDOW).contains(permission)) {
            return UIUtils.getString(R.string.alert_window);
        } else if (Arrays.asList(CALENDAR).contains(permission)) {
            return UIUtils.getString(R.string.calendar);
        }
        return "";
    }
}
