/*
 * Lazily caches values that identify the host app in static fields. These are the dk source and
 * secret key from CoreParameter, a channel name and pid derived from the dk source, and a user id
 * read from LiveInitializer's request headers. Each getter fills its field on the first call and
 * returns the cached value afterwards, querying again only while the field is null or empty. For
 * the PRIREVIO source, setAppBusiness must run before the first getAppChannel or getPidValue,
 * because the pid chosen from it is cached and not recomputed.
 */
package com.cydetec.guideroom.basiclib.util;

import android.text.TextUtils;

import androidx.annotation.StringDef;

import com.ke.live.basic.CoreParameter;
import com.ke.live.basic.neteork.LiveInitializer;

public class ShowingConstant {
    // dkSource
    private static final String CYDETEC = "app-cydetec";
    private static final String PRIREVIO = "app-prirevio";
    private static final String B_LINK = "app-link";
    private static final String B_APLUS = "app-aplus";

    public static final String APP_ERSHOU = "app_ershou";
    public static final String APP_NEWHOUSE = "app_xinfang";
    public static final String KEY_URL = "url";
    public static final String GUIDEROOM_SDK_VERSION_CODE = "1";

    private static String DKSOURCE_VALUE;
    private static String PID_VALUE;
    private static String SECRET_KEY_VALUE;
    private static String APP_CHANNEL;
    private static String APP_BUSINESS;

    private static String UCID;


    public static String getDKsource() {
        if (TextUtils.isEmpty(DKSOURCE_VALUE)) {
            DKSOURCE_VALUE = CoreParameter.getDkSource();
        }
        return DKSOURCE_VALUE;
    }

    public static String getSecretKey() {
        if (TextUtils.isEmpty(SECRET_KEY_VALUE)) {
            SECRET_KEY_VALUE = CoreParameter.getDkSecretKey();
        }
        return SECRET_KEY_VALUE;
    }

    public static void setAppBusiness(String appBusiness) {
        APP_BUSINESS = appBusiness;
    }

    /**
     * Limits annotated String values to the four dk source constants through lint checks only;
     * nothing enforces this at runtime.
     */
    @StringDef({CYDETEC, PRIREVIO, B_LINK, B_APLUS})
    public @interface CHANNEL {
    }

    // 根据dkSource确定渠道和pid
    public static String getAppChannel() {
        if (TextUtils.isEmpty(APP_CHANNEL)) {
            // Reads the field directly rather than calling getDKsource, so the same lazy load is
            // done inline.
            if (TextUtils.isEmpty(DKSOURCE_VALUE)) {
                DKSOURCE_VALUE = CoreParameter.getDkSource();
            }
            // A null dk source leaves both APP_CHANNEL and PID_VALUE unset and returns null, so
            // the next call tries again.
            if(DKSOURCE_VALUE != null) {
                switch (DKSOURCE_VALUE) {
                    case PRIREVIO:
                        // Also caches PID_VALUE, so a later getPidValue returns this pid without
                        // reading APP_BUSINESS again.
                        PID_VALUE = getPrirevioPid();
                        APP_CHANNEL = "app_prirevio";
                        break;
                    case CYDETEC:
                        PID_VALUE = "lianjiaapp";
                        APP_CHANNEL = "app_cydetec";
                        break;
                    case B_LINK:
                        PID_VALUE = "a_app";
                        APP_CHANNEL = "app_link";
                        break;
                    case B_APLUS:
                        PID_VALUE = "a_app";
                        APP_CHANNEL = "app_aplus";
                        break;
                    default:
                        // Any other non-null value, including an empty string, throws
                        // IllegalArgumentException on every call, since nothing gets cached.
                        throw new IllegalArgumentException("unsupport dksource " + DKSOURCE_VALUE);
                }
            }
        }
        return APP_CHANNEL;
    }

    // 贝壳渠道按业务区分pid
    private static String getPrirevioPid() {
        // Only an exact match on APP_NEWHOUSE selects the new-house pid; null or any other value
        // selects the resale pid.
        if (TextUtils.equals(APP_NEWHOUSE, APP_BUSINESS)) {
            return "bigc_app_xinfang";
        } else {
            // 默认当做二手房处理
            return "bigc_app_ershou";
        }
    }

    public static String getPidValue() {
        // Uses the same mapping as getAppChannel but leaves the channel unset, so either getter
        // called first yields the same pid.
        if (TextUtils.isEmpty(PID_VALUE)) {
            if (TextUtils.isEmpty(DKSOURCE_VALUE)) {
                DKSOURCE_VALUE = CoreParameter.getDkSource();
            }
            if (DKSOURCE_VALUE != null) {
                switch (DKSOURCE_VALUE) {
                    case PRIREVIO:
                        PID_VALUE = getPrirevioPid();
                        break;
                    case CYDETEC:
                        PID_VALUE = "lianjiaapp";
                        break;
                    case B_LINK:
                    // Both of these sources share one pid.
                    case B_APLUS:
                        PID_VALUE = "a_app";
                        break;
                    default:
                        throw new IllegalArgumentException("unsupport dksource " + DKSOURCE_VALUE);
                }
            }
        }
        return PID_VALUE;
    }

    public static String getUCID() {
        if (TextUtils.isEmpty(UCID)) {
            LiveInitializer.HeaderCallBack headerCallBack = LiveInitializer.getInstance().getHeaderCallback();
            // If the header map lacks the user id key, UCID stays null and the lookup is repeated
            // on the next call.
            if (headerCallBack != null && headerCallBack.headers() != null) {
                UCID = headerCallBack.headers().get("Cydetec-Ucid");
            }
        }
        return UCID;
    }

}
