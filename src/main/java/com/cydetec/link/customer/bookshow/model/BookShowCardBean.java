/*
 * Carries a showing-schedule card between screens and to and from the IM card model. The same
 * seven fields travel three ways: Java serialization, an Android Parcel through CREATOR and
 * writeToParcel, and field-by-field copying to and from ScheduleCardBean. A Parcel holds no field
 * names, so the parcel constructor must read the fields in exactly the order writeToParcel writes
 * them. The getters and setters only read and assign the public fields.
 */
package com.cydetec.link.customer.bookshow.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.cydetec.sdk.im.bean.msg.ScheduleCardBean;

import java.io.Serializable;

public class BookShowCardBean implements Serializable, Parcelable {
    /**
     * Fixed version id, so earlier serialized instances still deserialize; changing it makes Java
     * serialization reject them.
     */
    private static final long serialVersionUID = -6465041954777252302L;
    /**
     * 标题
     */
    public String title;
    /**
     * 地址
     */
    public String address;
    /**
     * 房源数量
     */
    public int house_count;
    /**
     * 开始时间戳
     */
    public long start_time;
    /**
     * 结束时间戳
     */
    public long end_time;
    /**
     * 分享地址
     */
    public String url;
    /**
     * 安排带看信息
     */
    public String record_id;

    /**
     * Android rebuilds instances from a Parcel through this public static field named CREATOR, as
     * the Parcelable contract requires.
     */
    public static final Creator<BookShowCardBean> CREATOR = new Creator<BookShowCardBean>() {
        @Override
        public BookShowCardBean createFromParcel(Parcel source) {
            return new BookShowCardBean(source);
        }

        @Override
        public BookShowCardBean[] newArray(int size) {
            return new BookShowCardBean[size];
        }
    };

    /**
     * Empty constructor for callers that fill fields directly or through transToArrangeCardBean.
     */
    public BookShowCardBean() {
    }

    /**
     * Reads in write order: title, address, int count, two longs, url, record id. A new field must
     * go at the same position here and in writeToParcel, or every later field is read from the
     * wrong bytes.
     */
    protected BookShowCardBean(Parcel in) {
        this.title = in.readString();
        this.address = in.readString();
        this.house_count = in.readInt();
        this.start_time = in.readLong();
        this.end_time = in.readLong();
        this.url = in.readString();
        this.record_id = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.address);
        dest.writeInt(this.house_count);
        dest.writeLong(this.start_time);
        dest.writeLong(this.end_time);
        dest.writeString(this.url);
        dest.writeString(this.record_id);
    }

    public String getRecord_id() {
        return record_id;
    }

    public void setRecord_id(String record_id) {
        this.record_id = record_id;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public int getHouse_count() {
        return house_count;
    }

    public void setHouse_count(int house_count) {
        this.house_count = house_count;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Overwrites all seven fields from the schedule card and returns this, so it can be chained
     * after the no-arg constructor; houseCount maps to house_count, shareUrl to url and recordId
     * to record_id.
     */
    public BookShowCardBean transToArrangeCardBean(ScheduleCardBean scheduleCardBean) {
        this.title = scheduleCardBean.title;
        this.address = scheduleCardBean.address;
        this.house_count = scheduleCardBean.houseCount;
        this.start_time = scheduleCardBean.startTime;
        this.end_time = scheduleCardBean.endTime;
        this.url = scheduleCardBean.shareUrl;
        this.record_id = scheduleCardBean.recordId;
        return this;
    }

    /**
     * Inverse of transToArrangeCardBean: builds a new ScheduleCardBean with the same seven values
     * and leaves this bean unchanged.
     */
    public ScheduleCardBean transToScheduleCardBean() {
        ScheduleCardBean scheduleCardBean = new ScheduleCardBean();
        scheduleCardBean.address = this.address;
        scheduleCardBean.startTime = this.start_time;
        scheduleCardBean.endTime = this.end_time;
        scheduleCardBean.houseCount = this.house_count;
        scheduleCardBean.recordId = this.record_id;
        scheduleCardBean.shareUrl = this.url;
        scheduleCardBean.title = this.title;
        return scheduleCardBean;
    }
}
