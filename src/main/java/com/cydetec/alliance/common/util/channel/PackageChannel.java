/*
 * Lists the app's distribution channels, each with a name, a header value and a user-agent prefix.
 * isCurrentChannel compares the name against the fixed value "fjh", so it returns true only for
 * FJH.
 */
package com.cydetec.alliance.common.util.channel;

public enum PackageChannel {

    A_PLUS("a_plus", "aplus", "ALLIANCE/"),
    CENTURY_21("century21", "century21", "ALLIANCE/"),
    LINK("link", "link", "LINK/"),
    FJH("fjh", "fjh", "ALLIANCE/"),
    B_PLUS("b_plus", "bplus", "ALLIANCE/"),
    YJH("yjh", "yjh", "ALLIANCE/"),
    DE("de", "de", "ALLIANCE/"),
    CADESK("cadesk", "cadesk", "ALLIANCE/"),
    ANCHANGE("anchange", "anchange", "ALLIANCE/"),
    BANK_PLUS("bank_plus", "bankplus", "ALLIANCE/");

    private String mName;
    private String mHeader;
    private String mUserAgent;

    PackageChannel(String name, String header, String userAgent) {
        mName = name;
        mHeader = header;
        this.mUserAgent = userAgent;
    }

    public String getName() {
        return mName;
    }

    public String getHeader() {
        return mHeader;
    }

    public String getUserAgent() {
        return mUserAgent;
    }

    public boolean isCurrentChannel() {
        String name = "fjh";
        return mName.equals(name);
    }
}
