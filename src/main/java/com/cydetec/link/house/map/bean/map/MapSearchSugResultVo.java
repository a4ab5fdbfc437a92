/*
 * Search suggestion with display text, community details and coordinates; equality depends only on
 * text and exact coordinates.
 */
package com.cydetec.link.house.map.bean.map;

import android.text.TextUtils;

import java.io.Serializable;

public class MapSearchSugResultVo implements Serializable {
    public String text;
    public String alias;
    public String communityId;
    public String level;
    public double longitude;
    public double latitude;

    @Override
    public boolean equals(Object obj) {
        if (obj==null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (obj instanceof MapSearchSugResultVo) {
            MapSearchSugResultVo other = (MapSearchSugResultVo) obj;
            // TextUtils.isEmpty is true for null or "", so two distinct instances with empty text
            // never compare equal.
            boolean sameText = !TextUtils.isEmpty(text) && text.equals(other.text);
            // Doubles are compared with ==, so 1.0 and 1.0000001 differ; alias, communityId and
            // level are ignored.
            boolean sameCoordinate = longitude == other.longitude && latitude == other.latitude;
            return sameText && sameCoordinate;
        } else {
            return false;
        }
    }
}
