/*
 * Maps Android permission strings to localized display names for denial prompts. Each public array
 * groups the permissions of one category. The lookups test membership in each group in a fixed
 * order, so a permission that appears in no group yields an empty name.
 */
package com.cydetec.bridge.permission;

import android.Manifest;
import android.content.Context;

import com.cydetec.bridge.R;

import java.util.Arrays;
import java.util.List;

public final class PermissionConstantUtil {
    public static String[] CAMERA = {Manifest.permission.CAMERA};
    public static String[] CONTACTS = {Manifest.permission.READ_CONTACTS};
    public static String[] PHONE = {Manifest.permission.CALL_PHONE};
    public static String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    public static String[] MICROPHONE = {Manifest.permission.RECORD_AUDIO};
    public static String[] LOCATION = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    public static String[] ALERT_WINDOW = {Manifest.permission.SYSTEM_ALERT_WINDOW};
    public static String[] CALENDAR = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};

    /**
     * Joins the name of every failed permission with the separator character, leaving it off after
     * the last one. For example, fails [CAMERA, RECORD_AUDIO] yields the camera name, the
     * separator, then the microphone name. If both storage permissions fail, the storage name
     * appears twice, and an empty list gives an empty string.
     */
    public static String getPermissionName(Context context, List<String> fails) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < fails.size(); i++) {
            sb.append(getPermissionName(context, fails.get(i)));
            if (i != fails.size() - 1) {
                sb.append("、");
            }
        }
        return sb.toString();
    }

    /**
     * Returns on the first group that contains the permission; an unknown permission returns an
     * empty string rather than null.
     */
    public static String getPermissionName(Context context, String permission) {
        if (Arrays.asList(CAMERA).contains(permission)) {
            return context.getString(R.string.camera);
        }
        if (Arrays.asList(CONTACTS).contains(permission)) {
            return context.getString(R.string.contacts);
        }
        if (Arrays.asList(LOCATION).contains(permission)) {
            return context.getString(R.string.location);
        }
        if (Arrays.asList(MICROPHONE).contains(permission)) {
            return context.getString(R.string.microphone);
        }
        if (Arrays.asList(PHONE).contains(permission)) {
            return context.getString(R.string.phone);
        }
        if (Arrays.asList(STORAGE).contains(permission)) {
            return context.getString(R.string.storage);
        }
        if (Arrays.asList(ALERT_WINDOW).contains(permission)) {
            return context.getString(R.string.alert_window);
        }
        if (Arrays.asList(CALENDAR).contains(permission)) {
            return context.getString(R.string.calendar);
        }
        return "";
    }
}
