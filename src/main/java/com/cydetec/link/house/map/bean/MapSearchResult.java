package com.cydetec.link.house.map.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Second-hand map search answer: the points (district, bizcircle or community, by zoom level) in
 * the requested bounds, a hint to show when there are none, and whether bizcircles exist (1 or 0).
 */
public class MapSearchResult implements Serializable {

    private List<PoiDetailBean> list;
    private String hint;
    // 1 when the answer holds bizcircles, 0 when not.
    public int hasBizcircle;

    public List<PoiDetailBean> getList() {
        return list;
    }

    public String getHint() {
        return hint;
    }

    /**
     * One point on the map: its name, a description line, the house count and the position.
     * Points are equal when their ids are.
     */
    public static class PoiDetailBean implements Serializable {
        private String id;
        private String name;
        private String desc;
        private int count;
        private double latitude;
        private double longitude;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }

        public int getCount() {
            return count;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            PoiDetailBean that = (PoiDetailBean) o;
            return id != null ? id.equals(that.id) : that.id == null;
        }

        @Override
        public int hashCode() {
            return id != null ? id.hashCode() : 0;
        }
    }
}
