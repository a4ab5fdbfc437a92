/*
 * Response body parsed by Gson: code 0 means success, and expire is in seconds.
 */
package com.cydetec.common.abtest.internal;

import java.util.Map;

public class FlagsBean {
    public int code;
    public String message;
    public Map<String, String> flags;
    public int expire;
}
