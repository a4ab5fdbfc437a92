package com.cydetec.alliance.common.util.channel;

public enum PackageChannel {

    A_PLUS("a_plus", "aplus", "ALLIANCE/"),
    CENTURY_21("century21", "century21", "ALLIANCE/"),
    LINK("link", "link", "LINK/"),
    FJH("fjh", "fjh", "ALLIANCE/");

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

    /**
     * The channel is fixed by name, so only FJH ever reports itself as current.
     */
    public boolean isCurrentChannel() {
        String name = "fjh";
        return mName.equals(name);
    }
}
