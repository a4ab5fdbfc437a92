/*
 * Holds one banner entry of the main page data, read from the "banner" key of ContentMainPageVo,
 * with its title, image and link.
 */
package com.cydetec.link.platform.content.model;

import java.io.Serializable;

public class ContentBannerItemVo implements Serializable {
    private static final long serialVersionUID = 1L;
    public Integer id;
    public String title;
    public String image;
    public String url;
}
