package com.cydetec.alliance.common.util;

import android.text.TextUtils;
import android.util.Log;

import com.cydetec.alliance.common.LibConfig;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Log 打印类。工具类
 * 【外部直接使用】
 * LogUtil.d(String msg)
 * LogUtil.d(String tag, String msg)
 * LogUtil.d(String tag, Throwable throwable)
 * LogUtil.d(String tag, String msg, Throwable throwable)
 * LogUtil.v(String msg)
 * LogUtil.v(String tag, String msg)
 * LogUtil.v(String tag, Throwable throwable)
 * LogUtil.v(String tag, String msg, Throwable throwable)
 * LogUtil.i(String msg)
 * LogUtil.i(String tag, String msg)
 * LogUtil.i(String tag, Throwable throwable)
 * LogUtil.i(String tag, String msg, Throwable throwable)
 * LogUtil.w(String msg)
 * LogUtil.w(String tag, String msg)
 * LogUtil.w(String tag, Throwable throwable)
 * LogUtil.w(String tag, String msg, Throwable throwable)
 * LogUtil.e(String msg)
 * LogUtil.e(String tag, String msg)
 * LogUtil.e(String tag, Throwable throwable)
 * LogUtil.e(String tag, String msg, Throwable throwable)
 */

public class LogUtil {
    static final String TAG = LogUtil.class.getSimpleName();

    /**
     * Index 2 skips getTag itself and the public log method, leaving the caller's frame, so getTag
     * must be called directly from a public d/v/i/w/e overload; an extra wrapper shifts the tag to
     * the wrong class.
     */
    private static final int CALL_STACK_INDEX = 2;
    /**
     * Strips trailing anonymous-class suffixes, e.g. "Foo$1$2" becomes "Foo", so inner callbacks
     * log under their outer class.
     */
    private static final Pattern ANONYMOUS_CLASS = Pattern.compile("(\\$\\d+)+$");
    private static final String LOG_TAG_STRING = "homelink_im";
    private static final String PACKAGE_NAME = "com.android.toplist";
    private static final boolean IS_DEBUGING = LibConfig.isLogEnv();

    static final int LOG_LEVEL_VERBOSE = 0x00000000;
    static final int LOG_LEVEL_DEBUG = 0x00000002;
    static final int LOG_LEVEL_INFO = 0x00000004;
    static final int LOG_LEVEL_WARN = 0x00000008;
    static final int LOG_LEVEL_ERROR = 0x00000010;

    // 非调试环境下置为高于所有等级，忽略日志输出
    private static int LOGCAT_LEVEL = IS_DEBUGING ? LOG_LEVEL_DEBUG : 32;

    /**
     * With DEBUG the lowest level in use, VERBOSE stays false even in the log environment.
     */
    private static boolean VERBOSE = LOGCAT_LEVEL <= LOG_LEVEL_VERBOSE;
    private static boolean DEBUG = LOGCAT_LEVEL <= LOG_LEVEL_DEBUG;
    private static boolean INFO = LOGCAT_LEVEL <= LOG_LEVEL_INFO;
    private static boolean WARN = LOGCAT_LEVEL <= LOG_LEVEL_WARN;
    private static boolean ERROR = LOGCAT_LEVEL <= LOG_LEVEL_ERROR;

    public static boolean isDebug() {
        return IS_DEBUGING;
    }

    private static String getTag() {
        StackTraceElement[] elements = new Throwable().getStackTrace();
        // Fewer than three frames means stripped stack traces, where a caller frame cannot be
        // found.
        if (elements.length <= CALL_STACK_INDEX) {
            throw new IllegalStateException("Synthetic stacktrace didn't have enough elements: "
                    + "are you using proguard?");
        }
        return createStackElementTag(elements[CALL_STACK_INDEX]);
    }

    private static String createStackElementTag(StackTraceElement element) {
        String tag = element.getClassName();
        Matcher m = ANONYMOUS_CLASS.matcher(tag);
        if (m.find()) {
            tag = m.replaceAll("");
        }
        // Keeps only the simple class name; lastIndexOf returning -1 keeps the whole name for the
        // default package.
        tag = tag.substring(tag.lastIndexOf('.') + 1);
        return tag;
    }

    //D

    /**
     * 0级别的日志打印接口，只输出log信息
     *
     * @param msg 要输出的信息
     */
    public static void d(String msg) {
        String tag = getTag();
        d(tag, msg);
    }


    public static void d(String tag, String msg) {
        if (DEBUG) {
            log(Log.DEBUG, tag, msg);
        }
    }

    /**
     * 1级别的日志打印接口，
     *
     * @param throwable 要输出的异常
     */

    public static void d(String msg, Throwable throwable) {
        d(getTag(), msg, throwable);
    }

    /**
     * 打印堆栈信息
     *
     * @param msg
     * @param throwable
     */
    public static void d(String tag, String msg, Throwable throwable) {
        if (DEBUG) {
            String threadTas = Thread.currentThread().getName() + ":" + tag;
            Log.d(LOG_TAG_STRING, threadTas + " : " + msg, throwable);
        }
    }

    //V

    /**
     * 0级别的日志打印接口，只输出log信息
     *
     * @param msg
     */
    public static void v(String msg) {
        String tag = getTag();
        v(tag, msg);
    }


    public static void v(String tag, String msg) {
        // Verbose output is gated by DEBUG, not VERBOSE, so it prints whenever debug output does.
        if (DEBUG) {
            log(Log.VERBOSE, tag, msg);
        }
    }

    /**
     * 1级别的日志打印接口，
     *
     * @param throwable 要输出的异常
     */

    public static void v(String msg, Throwable throwable) {
        v(getTag(), msg, throwable);
    }

    /**
     * 打印堆栈信息
     *
     * @param msg
     * @param throwable
     */
    public static void v(String tag, String msg, Throwable throwable) {
        if (DEBUG) {
            String threadTas = Thread.currentThread().getName() + ":" + tag;
            Log.v(LOG_TAG_STRING, threadTas + " : " + msg, throwable);
        }
    }

    //INFO

    /**
     * 0级别的日志打印接口，只输出log信息
     *
     * @param msg
     */
    public static void i(String msg) {
        String tag = getTag();
        i(tag, msg);
    }


    public static void i(String tag, String msg) {
        if (INFO) {
            log(Log.INFO, tag, msg);
        }
    }

    /**
     * 1级别的日志打印接口，
     *
     * @param throwable 要输出的异常
     */

    public static void i(String msg, Throwable throwable) {
        i(getTag(), msg, throwable);
    }

    /**
     * 打印堆栈信息
     *
     * @param msg
     * @param throwable
     */
    public static void i(String tag, String msg, Throwable throwable) {
        if (INFO) {
            String threadTas = Thread.currentThread().getName() + ":" + tag;
            Log.i(LOG_TAG_STRING, threadTas + " : " + msg, throwable);
        }
    }

    //WARN

    private static void w() {
        if (WARN) {
            Log.w(LOG_TAG_STRING, "Unable to create external cache directory");
        }
    }

    /**
     * 0级别的日志打印接口，只输出log信息
     *
     * @param msg
     */
    public static void w(String msg) {
        String tag = getTag();
        w(tag, msg);
    }


    public static void w(String tag, String msg) {
        if (WARN) {
            log(Log.WARN, tag, msg);
        }
    }


    public static void w(String msg, Throwable throwable) {
        w(getTag(), msg, throwable);
    }

    /**
     * 打印堆栈信息
     *
     * @param msg
     * @param throwable
     */
    public static void w(String tag, String msg, Throwable throwable) {
        if (WARN) {
            String threadTas = Thread.currentThread().getName() + ":" + tag;
            Log.w(LOG_TAG_STRING, threadTas + " : " + msg, throwable);
        }
    }

    //ERROR

    private static void e(String tag, Exception exception) {
        if (ERROR) {
            Log.e(LOG_TAG_STRING, tag, exception);
        }
    }

    /**
     * 0级别的日志打印接口，只输出log信息
     *
     * @param msg
     */
    public static void e(String msg) {
        String tag = getTag();
        e(tag, msg);
    }


    public static void e(String tag, String msg) {
        if (ERROR) {
            log(Log.ERROR, tag, msg);
        }
    }


    public static void e(String msg, Throwable throwable) {
        e(getTag(), msg, throwable);
    }

    /**
     * 打印堆栈信息
     *
     * @param msg
     * @param throwable
     */
    public static void e(String tag, String msg, Throwable throwable) {
        if (ERROR) {
            String threadTas = Thread.currentThread().getName() + ":" + tag;
            Log.e(LOG_TAG_STRING, threadTas + " : " + msg, throwable);
        }
    }

    //按 android.util.Log 的优先级打印日志。

    private static void log(int logLevel, String tag, String msg) {
        final String formatedMsg = formatChunk(tag, msg);
        // Log.DEBUG has no case and falls to the default branch.
        switch (logLevel) {
            case Log.VERBOSE:
                Log.v(LOG_TAG_STRING, formatedMsg);
                break;
            case Log.INFO:
                Log.i(LOG_TAG_STRING, formatedMsg);
                break;
            case Log.WARN:
                Log.w(LOG_TAG_STRING, formatedMsg);
                break;
            case Log.ERROR:
                Log.e(LOG_TAG_STRING, formatedMsg);
                break;
            case Log.ASSERT:
                Log.wtf(LOG_TAG_STRING, formatedMsg);
                break;
            default:
                Log.d(LOG_TAG_STRING, formatedMsg);
                break;
        }
    }

    private static String formatChunk(String tag, String msg) {
        StringBuilder stringBuilder = new StringBuilder();
        // An empty tag or this class's own tag logs the message under "LogUtil".
        if (TextUtils.isEmpty(tag) || TextUtils.equals(TAG, tag)) {
            tag = TAG;
        }

        stringBuilder.append("[Thread:").append(Thread.currentThread().getName()).append("]")
                .append("[TAG:").append(tag).append("]").append("{").append(msg)
                .append("}");

        return stringBuilder.toString();
    }

}
