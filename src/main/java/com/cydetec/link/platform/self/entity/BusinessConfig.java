/*
 * Holds a default business code and a list of businesses, each with its name, sharing domain,
 * default signature and the app ids it covers.
 */
package com.cydetec.link.platform.self.entity;

import java.util.List;

public class BusinessConfig {
    /**
     * 默认业务code
     */
    public String defaultBusinessCode;
    public List<Business> list;

    public static class Business {
        public String businessCode;//业务code
        public String businessName;//业务名称
        public String domain;//分享域名
        public String defaultSign;//分享签名
        public List<String> appIdList;//appId
    }
}
