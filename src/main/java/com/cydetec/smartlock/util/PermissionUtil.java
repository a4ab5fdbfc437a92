package com.cydetec.smartlock.util;

import android.Manifest;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Permission groups that the lock needs and their names for the user.
 */
public final class PermissionUtil {

    private PermissionUtil() {
    }

    public static final class Group {
        /** Bluetooth scanning needs the location permission. */
        public static final String[] LOCATION = new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        };

        private Group() {
        }
    }

    /** The user-facing name of each permission (one entry per group). */
    public static List<String> transformText(Context context, List<String> permissions) {
        List<String> names = new ArrayList<>();
        if (permissions == null) {
            return names;
        }
        for (String permission : permissions) {
            String name;
            if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)
                    || Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)) {
                name = "位置信息";
            } else if (Manifest.permission.CAMERA.equals(permission)) {
                name = "相机";
            } else {
                name = permission;
            }
            if (!names.contains(name)) {
                names.add(name);
            }
        }
        return names;
    }
}
