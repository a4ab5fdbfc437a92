package com.cydetec.link.customer.bookshow.map.bean;

import java.io.Serializable;

/**
 * Points of the showing-plan map: one bubble per building with its house count and the text it
 * shows.
 */
public class MapMakerBeanResult implements Serializable {

    /**
     * One bubble: building id, its first house's id and name, house count, position, bubble text.
     */
    public static class PoiDetailBean implements Serializable {
        public String id;
        public String name;
        public String desc;
        public int count;
        public double latitude;
        public double longitude;
        public long buildingId;
        public String showText;

        public String getId() {
            return id;
        }
    }
}
