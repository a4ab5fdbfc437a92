/*
 * Routes error messages by build type, showing a toast in debug builds and logging otherwise, and
 * uploads Gson parsing failures through CustomerErrorUtil.
 */
package com.cydetec.alliance.common.util;

import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.MalformedJsonException;

/**
 * Exception封装类
 * 在非debug模式下，使用log.e打印；debug模式弹出
 */

public class ExceptionUtil {

    public static void handException(String tag, String msg) {
        if (UriUtil.isDebug()) {
            ToastUtilWrapper.toast(tag + ":" + msg);
        } else {
            LogUtil.e(tag, msg);
        }
    }

    /**
     * 上报Json解析相关异常
     *
     * @param location 发生报错的位置
     * @param method 发生报错的方法
     * @param e  异常
     */
    public static void reportJsonException(String location, String method, Throwable e){
        if(e == null){
            return;
        }

        // Other exception types are dropped silently. The arguments reach simpleUpload as method
        // for errorCode, location for stackTrace and the exception message for errorClass.
        if(e instanceof JsonIOException || e instanceof MalformedJsonException
                || e instanceof JsonSyntaxException || e instanceof JsonParseException){
            CustomerErrorUtil.simpleUpload(method, location, e.getMessage(), e);
        }
    }

}
