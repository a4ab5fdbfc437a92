/*
 * Carries a place (city, latitude, longitude, name, address, province and district) between
 * Android components as a Parcelable.
 */
package com.cydetec.link.customer.bookshow.location;

import android.os.Parcel;
import android.os.Parcelable;

public class LocationBean implements Parcelable {

    public String city;
    public double lat;
    public double lng;
    public String name;
    public String address;
    public String province;
    public String district;

    public LocationBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: city, lat, lng, name, address,
     * province, district. Changing the order on only one side shifts every later value into the
     * wrong field.
     */
    protected LocationBean(Parcel in) {
        city = in.readString();
        lat = in.readDouble();
        lng = in.readDouble();
        name = in.readString();
        address = in.readString();
        province = in.readString();
        district = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(city);
        dest.writeDouble(lat);
        dest.writeDouble(lng);
        dest.writeString(name);
        dest.writeString(address);
        dest.writeString(province);
        dest.writeString(district);
    }

    @Override
    public int describeContents() {
        // Zero, since no field holds a file descriptor.
        return 0;
    }

    /**
     * Lets Parcel rebuild instances, including arrays of them, through the protected constructor.
     */
    public static final Creator<LocationBean> CREATOR = new Creator<LocationBean>() {
        @Override
        public LocationBean createFromParcel(Parcel in) {
            return new LocationBean(in);
        }

        @Override
        public LocationBean[] newArray(int size) {
            return new LocationBean[size];
        }
    };
}
