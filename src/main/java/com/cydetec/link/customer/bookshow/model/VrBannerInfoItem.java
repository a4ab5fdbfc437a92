/*
 * Banner entry with image and action URLs plus two string-keyed maps of extra data.
 */
package com.cydetec.link.customer.bookshow.model;

import java.util.Map;

public class VrBannerInfoItem {

    public String imageUrl;//bannerImageUrl
    public String actionUrl;//bannerActionUrl
    public Map<String, String> extData;
    public Map<String, String> expData;

}
