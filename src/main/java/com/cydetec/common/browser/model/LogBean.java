package com.cydetec.common.browser.model;

import java.util.Map;

/**
 * A page's log line: level (1 debug, 2 warning, 3 error), product type, sub tag, text and extra
 * fields.
 */
public class LogBean {
    public int logLevel;
    public int logType;
    public String subType;
    public String summary;
    public Map<String, String> extra;
}
