package com.cydetec.alliance.common.model.platform;

import java.io.Serializable;

/**
 * The home page ad: its picture, the page it opens, and whether to show it.
 */
public class HomeAdInfo implements Serializable {

    public boolean showAd;
    public String imageUrl;
    public String h5Url;
    public int activityStage;

    public boolean isShowAd() {
        return showAd;
    }
}
