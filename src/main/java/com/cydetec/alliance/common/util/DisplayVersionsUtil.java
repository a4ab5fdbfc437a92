/*
 * Trims a version name to its first three dot-separated parts, but only while the CADESK package
 * channel is current; otherwise, or if trimming throws, the input is returned unchanged, with the
 * failure reported first.
 */
package com.cydetec.alliance.common.util;

import com.cydetec.alliance.common.util.channel.PackageChannel;

/**
 * 处理 DESK 的 version展示
 */

public class DisplayVersionsUtil {
    private DisplayVersionsUtil() {
        throw new AssertionError("No instance");
    }

    /**
     * CADesk版本号 处理
     * from 2.0.0.1 to 2.0.0，只保留前三段
     */
    public static String convertCADeskVersionName(String versionName) {
        if (!PackageChannel.CADESK.isCurrentChannel()) {
            return versionName;
        }
        try {
            String[] strings = versionName.split("\\.");
            return strings[0] + "." + strings[1] + "." + strings[2];
        } catch (Exception e) {
            CustomerErrorUtil.simpleUpload("convertCADeskVersionName", "AlliancePlugin/m_common/DisplayVersionsUtil", "versionName=" + versionName, e);
        }
        return versionName;
    }
}
