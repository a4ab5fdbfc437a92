/*
 * Card listing followed new-house estates. Each entry carries price, layout and visit texts,
 * recommendation counts, address, business area and city.
 */
package com.cydetec.link.platform.main.model;

import java.util.List;

public class NewhouseFocusResblockCardBean {
    public static class ResblockCard {
        public String resblockName;
        public String priceText;
        public String frameText;
        public String visitText;
        public int newRecommendReasonCount;
        public int newRecommendCount;
        public int totalRecommendCount;
        public String address;
        public String bizcircleName;
        public String cityName;
    }

    public List<ResblockCard> list;
}
