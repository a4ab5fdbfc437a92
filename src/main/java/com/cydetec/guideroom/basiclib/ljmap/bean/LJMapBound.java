/*
 * A mutable rectangle of minimum and maximum longitude and latitude stored as floats, with value
 * equality, a matching hash and a readable string.
 */
package com.cydetec.guideroom.basiclib.ljmap.bean;

public class LJMapBound {
    private float mMinLongitude;
    private float mMaxLongitude;
    private float mMinLatitude;
    private float mMaxLatitude;

    public float getMinLongitude() {
        return mMinLongitude;
    }

    public void setMinLongitude(float minLongitude) {
        this.mMinLongitude = minLongitude;
    }

    public float getMaxLongitude() {
        return mMaxLongitude;
    }

    public void setMaxLongitude(float maxLongitude) {
        this.mMaxLongitude = maxLongitude;
    }

    public float getMinLatitude() {
        return mMinLatitude;
    }

    public void setMinLatitude(float minLatitude) {
        this.mMinLatitude = minLatitude;
    }

    public float getMaxLatitude() {
        return mMaxLatitude;
    }

    public void setMaxLatitude(float maxLatitude) {
        this.mMaxLatitude = maxLatitude;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LJMapBound that = (LJMapBound) o;

        // Float.compare counts NaN as equal to NaN and tells -0.0f apart from +0.0f, unlike ==.
        if (Float.compare(that.mMinLongitude, mMinLongitude) != 0) return false;
        if (Float.compare(that.mMaxLongitude, mMaxLongitude) != 0) return false;
        if (Float.compare(that.mMinLatitude, mMinLatitude) != 0) return false;
        return Float.compare(that.mMaxLatitude, mMaxLatitude) == 0;

    }

    @Override
    public int hashCode() {
        // -0.0f == +0.0f is true, so both zeros add 0 to the hash; values that equals treats as
        // the same therefore always share a hash.
        int result = (mMinLongitude != +0.0f ? Float.floatToIntBits(mMinLongitude) : 0);
        result = 31 * result + (mMaxLongitude != +0.0f ? Float.floatToIntBits(mMaxLongitude) : 0);
        result = 31 * result + (mMinLatitude != +0.0f ? Float.floatToIntBits(mMinLatitude) : 0);
        result = 31 * result + (mMaxLatitude != +0.0f ? Float.floatToIntBits(mMaxLatitude) : 0);
        return result;
    }

    @Override
    public String toString() {
        // Latitudes are printed before longitudes, e.g. mMinLatitude=39.9, mMaxLatitude=40.1,
        // mMinLongitude=116.3, mMaxLongitude=116.5.
        return new StringBuffer()
                .append("mMinLatitude=").append(mMinLatitude).append(", ")
                .append("mMaxLatitude=").append(mMaxLatitude).append(", ")
                .append("mMinLongitude=").append(mMinLongitude).append(", ")
                .append("mMaxLongitude=").append(mMaxLongitude).toString();
    }
}
