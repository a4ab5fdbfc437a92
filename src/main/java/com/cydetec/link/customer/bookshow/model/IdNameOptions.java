/*
 * Holds a generic id-name pair that travels both as a Parcelable and by Java serialization. It
 * compares by value, so it can be found or deduplicated in lists and sets.
 */
package com.cydetec.link.customer.bookshow.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Description: 有id和name的通用对象
 */

public class IdNameOptions implements Parcelable, Serializable {

    private static final long serialVersionUID = -3119585398296168306L;
    public String id;
    public String name;

    /**
     * Equal only when the other object is the same class and both id and name match, with null
     * matching only null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        IdNameOptions options = (IdNameOptions) o;
        if (id != null ? !id.equals(options.id) : options.id != null) {
            return false;
        }
        // Names match when both are null or both are equal strings.
        return name != null ? name.equals(options.name) : options.name == null;
    }

    /**
     * Hashes the same two fields equals compares, with null as 0, so equal pairs share a hash; for
     * example, a null id and a null name give 0.
     */
    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
    }

    public IdNameOptions() {
    }

    public IdNameOptions(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Reads id then name, the order writeToParcel writes them.
     */
    protected IdNameOptions(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
    }

    public static final Parcelable.Creator<IdNameOptions> CREATOR = new Parcelable.Creator<IdNameOptions>() {
        @Override
        public IdNameOptions createFromParcel(Parcel source) {
            return new IdNameOptions(source);
        }

        @Override
        public IdNameOptions[] newArray(int size) {
            return new IdNameOptions[size];
        }
    };
}
