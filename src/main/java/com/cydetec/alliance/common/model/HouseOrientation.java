/*
 * Holds one house facing as a code and its display text. It can travel both as a Parcelable,
 * through CREATOR, and as a Serializable.
 */
package com.cydetec.alliance.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One house orientation (facing): its code and its text.
 */
public class HouseOrientation implements Parcelable, Serializable {

    public String code;
    public String desc;

    public HouseOrientation() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them; a change to either method must be
     * made in both.
     */
    protected HouseOrientation(Parcel in) {
        code = in.readString();
        desc = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(desc);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HouseOrientation> CREATOR = new Creator<HouseOrientation>() {
        @Override
        public HouseOrientation createFromParcel(Parcel in) {
            return new HouseOrientation(in);
        }

        @Override
        public HouseOrientation[] newArray(int size) {
            return new HouseOrientation[size];
        }
    };
}
