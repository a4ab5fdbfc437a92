/*
 * Carries survey display data (title, image, names, time and area) between Android components as a
 * Parcelable. The Parcel constructor reads fields in exactly the order writeToParcel writes them,
 * five strings then two boxed Longs, and CREATOR routes unparceling through that constructor.
 */
package com.cydetec.link.customer.bookshow.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SurveyInfoVo implements Parcelable {
    private static final long serialVersionUID = 1L;
    public String title;

    public String img;

    public String ucName;

    public String face;

    public String windowTypeName;

    public Long time;

    public Long area;



    /**
     * Reading order must match writeToParcel field for field; reordering either side shifts every
     * later value into the wrong field.
     */
    public SurveyInfoVo(Parcel in) {
        title = in.readString();
        img = in.readString();
        ucName = in.readString();
        face = in.readString();
        windowTypeName = in.readString();
        // readValue with Long's class loader returns the boxed Long or null, mirroring the
        // writeValue calls.
        time = (Long) in.readValue(Long.class.getClassLoader());
        area = (Long) in.readValue(Long.class.getClassLoader());
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(img);
        dest.writeString(ucName);
        dest.writeString(face);
        dest.writeString(windowTypeName);
        // writeValue keeps time and area boxed, so null values are preserved.
        dest.writeValue(time);
        dest.writeValue(area);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    /**
     * Parcelable requires this static field; the system uses it to rebuild single instances and
     * arrays.
     */
    public static final Creator<SurveyInfoVo> CREATOR = new Creator<SurveyInfoVo>() {
        @Override
        public SurveyInfoVo createFromParcel(Parcel in) {
            return new SurveyInfoVo(in);
        }

        @Override
        public SurveyInfoVo[] newArray(int size) {
            return new SurveyInfoVo[size];
        }
    };
}
