package com.ke.httpserver.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One record of the local log store (a crash report, for example): its row id, when it was
 * written, its upload state (1 uploaded, -1 failed, otherwise not yet) and its content, a JSON
 * array.
 */
public class LJQDBBean implements Parcelable {
    public long id;
    public long timestamp;
    public int isUpload;
    public String listJson;

    public LJQDBBean() {
    }

    protected LJQDBBean(Parcel in) {
        id = in.readLong();
        timestamp = in.readLong();
        isUpload = in.readInt();
        listJson = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(timestamp);
        dest.writeInt(isUpload);
        dest.writeString(listJson);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LJQDBBean> CREATOR = new Creator<LJQDBBean>() {
        @Override
        public LJQDBBean createFromParcel(Parcel in) {
            return new LJQDBBean(in);
        }

        @Override
        public LJQDBBean[] newArray(int size) {
            return new LJQDBBean[size];
        }
    };
}
