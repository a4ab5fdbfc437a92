package com.cydetec.common.browser.model;

/**
 * A page's download request: the file's URL, its name (else taken from the URL), its md5 (names
 * the folder when given), the page's progress function and whether to offer sharing ("1") when
 * done.
 */
public class BridgeDownloadBean {
    private String url;
    private String savaName;
    private String md5;
    private String progressCallBack;
    private String isShowShare;

    public String getUrl() {
        return url;
    }

    public String getSavaName() {
        return savaName;
    }

    public String getMd5() {
        return md5;
    }

    public String getProgressCallBack() {
        return progressCallBack;
    }

    public String getIsShowShare() {
        return isShowShare;
    }
}
