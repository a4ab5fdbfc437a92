/*
 * Returns whether data is non-null. On null it also passes the API_DATA_INCOMPLETE error message
 * to ToastUtilWrapper.toast.
 */
package com.cydetec.alliance.common.error;

import com.cydetec.alliance.common.util.ToastUtilWrapper;

public class ApiDataJudge {

    public static boolean isNotNull(Object data) {
        if (data == null) {
            ToastUtilWrapper.toast(ErrorConstant.API_DATA_INCOMPLETE.getErrorMessage());
            return false;
        } else {
            return true;
        }
    }

}
