/*
 * Stores a rectangle of minimum and maximum longitude and latitude as plain floats, with
 * value-based equals and hashCode so two bounds with the same four numbers compare equal.
 */
package com.cydetec.link.house.map.bean;

public class LJMapBound {
    private float mMinLongitude;
    private float mMaxLongitude;
    private float mMinLatitude;
    private float mMaxLatitude;

    public float getMinLongitude() {
        return mMinLongitude;
    }

    public void setMinLongitude(float mMinLongitude) {
        this.mMinLongitude = mMinLongitude;
    }

    public float getMaxLongitude() {
        return mMaxLongitude;
    }

    public void setMaxLongitude(float mMaxLongitude) {
        this.mMaxLongitude = mMaxLongitude;
    }

    public float getMinLatitude() {
        return mMinLatitude;
    }

    public void setMinLatitude(float mMinLatitude) {
        this.mMinLatitude = mMinLatitude;
    }

    public float getMaxLatitude() {
        return mMaxLatitude;
    }

    public void setMaxLatitude(float mMaxLatitude) {
        this.mMaxLatitude = mMaxLatitude;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LJMapBound that = (LJMapBound) o;

        if (Float.compare(that.mMinLongitude, mMinLongitude) != 0) return false;
        if (Float.compare(that.mMaxLongitude, mMaxLongitude) != 0) return false;
        if (Float.compare(that.mMinLatitude, mMinLatitude) != 0) return false;
        return Float.compare(that.mMaxLatitude, mMaxLatitude) == 0;

    }

    @Override
    public int hashCode() {
        // Both +0.0f and -0.0f compare equal to +0.0f here, so each contributes 0; equals may
        // still tell them apart, which only leads to a hash collision.
        int result = (mMinLongitude != +0.0f ? Float.floatToIntBits(mMinLongitude) : 0);
        result = 31 * result + (mMaxLongitude != +0.0f ? Float.floatToIntBits(mMaxLongitude) : 0);
        result = 31 * result + (mMinLatitude != +0.0f ? Float.floatToIntBits(mMinLatitude) : 0);
        result = 31 * result + (mMaxLatitude != +0.0f ? Float.floatToIntBits(mMaxLatitude) : 0);
        return result;
    }
}
