/*
 * Shapes the showing form: a house code, a type and selected labels, with accompanying people as
 * id-name pairs. ShowingAccompany can travel in a Parcel and compares by value, so lists of them
 * can be searched or deduplicated by content. Label is a plain id-name holder.
 */
package com.cydetec.link.customer.bookshow.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class CustomerShowHouseForm implements Serializable {
    public List<Label> labels;
    public String houseCode;
    public int houseType;


    public static class ShowingAccompany implements Parcelable {
        public String id;
        public String name;

        /**
         * Two accompanies are equal only when both id and name match, with null matching only
         * null; the same-class check keeps subclasses apart.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            ShowingAccompany that = (ShowingAccompany) o;
            if (id != null ? !id.equals(that.id) : that.id != null) {
                return false;
            }
            // Names match when both are null or both are equal strings.
            return name != null ? name.equals(that.name) : that.name == null;
        }

        /**
         * Combines the two fields the way equals compares them, treating null as 0, so equal
         * objects always hash alike; with both fields null the result is 0.
         */
        @Override
        public int hashCode() {
            int result = id != null ? id.hashCode() : 0;
            result = 31 * result + (name != null ? name.hashCode() : 0);
            return result;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.name);
        }

        protected ShowingAccompany(Parcel in) {
            this.id = in.readString();
            this.name = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<ShowingAccompany> CREATOR = new Parcelable.Creator<ShowingAccompany>() {
            @Override
            public ShowingAccompany createFromParcel(Parcel source) {
                return new ShowingAccompany(source);
            }

            @Override
            public ShowingAccompany[] newArray(int size) {
                return new ShowingAccompany[size];
            }
        };
    }

    public static class Label {
        public String id;
        public String name;

    }
}
