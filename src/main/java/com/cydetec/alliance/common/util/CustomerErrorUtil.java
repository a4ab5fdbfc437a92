/*
 * Forwards non-fatal error reports to CustomerError.simpleUpload, passing the caller's arguments
 * through in order and prefixing a category number chosen from the current package channel.
 */
package com.cydetec.alliance.common.util;

import com.ke.non_fatal_error.CustomerError;
import com.cydetec.alliance.common.util.channel.PackageChannel;

public class CustomerErrorUtil {


    public static void simpleUpload(String errorCode, String stackTrace, String errorClass, String otherInfo) {
        CustomerError.simpleUpload(getSort(), errorCode, stackTrace, errorClass, otherInfo);
    }

    public static void simpleUpload(String errorCode, String stackTrace, String errorClass, String otherInfo, Throwable throwable) {
        CustomerError.simpleUpload(getSort(), errorCode, stackTrace, errorClass, otherInfo, throwable);
    }

    public static void simpleUpload(String errorCode, String stackTrace, String errorClass, Throwable throwable) {
        CustomerError.simpleUpload(getSort(), errorCode, stackTrace, errorClass, throwable);
    }

    // 按当前渠道区分上报分类
    private static int getSort() {
        // A_PLUS and any channel other than LINK map to 6; only LINK maps to 5, and A_PLUS is
        // tested first, so a build matching both gets 6.
        if (PackageChannel.A_PLUS.isCurrentChannel()) {
            return 6;
        }
        if (PackageChannel.LINK.isCurrentChannel()) {
            return 5;
        }
        return 6;
    }


}
