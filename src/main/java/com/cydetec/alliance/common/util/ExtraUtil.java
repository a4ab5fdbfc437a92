/*
 * Reads Bundle extras that may have been stored either as the typed value or as a string. Each
 * getter tries the keys in order and stops at the first one that yields a value. It falls back to
 * the default, or null for strings, when the bundle or key list is null or empty or no key
 * matches.
 */
package com.cydetec.alliance.common.util;

import android.os.Bundle;

public class ExtraUtil {

    public static String getString(Bundle bundle, String... keys) {
        String value = null;
        if (bundle == null || keys == null || keys.length == 0) {
            // return default value
        } else {
            for (String key : keys) {
                // Bundle.getString returns null for a missing key or a non-string value, so the
                // loop moves on to the next key.
                value = bundle.getString(key);
                if (value != null) {
                    break;
                }
            }
        }
        return value;
    }

    public static int getInt(Bundle bundle, String... keys) {
        return getInt(bundle, 0, keys);
    }

    public static int getInt(Bundle bundle, int defaultValue, String... keys) {
        int value = defaultValue;
        if (bundle == null || keys == null || keys.length == 0) {
            // return default value
        } else {
            for (String key : keys) {
                value = bundle.getInt(key, defaultValue);
                // Reading with defaultValue and defaultValue + 1 tells a stored int equal to the
                // default apart from an absent or non-int key, since only then do both reads
                // return their own default. With default 0, an int 0 stops here with 0, while a
                // string "42" gives 0 and 1 and is parsed to 42. At Integer.MAX_VALUE both sides
                // wrap alike, so the test still holds.
                if (value == defaultValue && value + 1 == bundle.getInt(key, defaultValue + 1)) {
                    String valueStr = bundle.getString(key);
                    try {
                        if (valueStr != null) {
                            value = Integer.parseInt(valueStr);
                            break;
                        }
                    } catch (NumberFormatException e) {
                        CustomerErrorUtil.simpleUpload("getInt", "AlliancePlugin/m_common/ExtraUtil", "Integer parse error", e);
                        ExceptionUtil.handException("ExtraUtil.getInt()", e.getMessage());
                    }
                } else {
                    break;
                }
            }
        }
        return value;
    }

    public static long getLong(Bundle bundle, String... keys) {
        return getLong(bundle, 0, keys);
    }

    public static long getLong(Bundle bundle, long defaultValue, String... keys) {
        long value = defaultValue;
        if (bundle == null || keys == null || keys.length == 0) {
            // return default value
        } else {
            for (String key : keys) {
                value = bundle.getLong(key, defaultValue);
                // Same two-read test as getInt, done in long arithmetic.
                if (value == defaultValue && value + 1L == bundle.getLong(key, 1L + defaultValue)) {
                    String valueStr = bundle.getString(key);
                    try {
                        if (valueStr != null) {
                            value = Long.parseLong(valueStr);
                            break;
                        }
                    } catch (NumberFormatException e) {
                        CustomerErrorUtil.simpleUpload("getLong", "AlliancePlugin/m_common/ExtraUtil", "Long parse error", e);
                        ExceptionUtil.handException("ExtraUtil.getLong()", e.getMessage());
                    }
                } else {
                    break;
                }
            }
        }
        return value;
    }

    public static boolean getBoolean(Bundle bundle, String... keys) {
        return getBoolean(bundle, false, keys);
    }

    public static boolean getBoolean(Bundle bundle, boolean defaultValue, String... keys) {
        boolean value = defaultValue;
        if (bundle == null || keys == null || keys.length == 0) {
            // return default value
        } else {
            for (String key : keys) {
                value = bundle.getBoolean(key, defaultValue);
                // Reading with both defaults tells a stored boolean apart from an absent or
                // non-boolean key; a string counts only if it is true or false ignoring case, and
                // any other text falls through to the next key.
                if (value == defaultValue && !value == bundle.getBoolean(key, !defaultValue)) {
                    String valueStr = bundle.getString(key);
                    if (valueStr != null) {
                        if (valueStr.equalsIgnoreCase("true")) {
                            value = true;
                            break;
                        } else if (valueStr.equalsIgnoreCase("false")) {
                            value = false;
                            break;
                        }
                    }
                } else {
                    break;
                }
            }
        }
        return value;
    }
}
