/*
 * Describes an account shown for messaging and passes it between Android components as a
 * Parcelable; writeToParcel and the Parcel constructor move six string fields in one fixed order,
 * and CREATOR calls that constructor.
 */
package com.cydetec.link.platform.self.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ImMsgAccountVo implements Parcelable {

    public String id;          // 用户id
    public String name;        // 用户名称(备注)
    public String remark;
    public String avatar;      // 用户头像地址
    public String avatarHD;      // 用户头像地址
    public String orgName;     // 用户所属门店
    public String addInfo;     // 用户其他信息

    public int type;

    /**
     * Boxed Boolean, so it can be null, unlike foldable.
     */
    public Boolean isFold;
    public boolean foldable;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The reads in the Parcel constructor must follow this exact order; avatarHD, type, isFold
        // and foldable are not written, so an instance rebuilt from a parcel has null, zero or
        // false for them.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.avatar);
        dest.writeString(this.orgName);
        dest.writeString(this.addInfo);
        dest.writeString(this.remark);
    }

    public static final Parcelable.Creator<ImMsgAccountVo> CREATOR = new Parcelable.Creator<ImMsgAccountVo>() {
        @Override
        public ImMsgAccountVo createFromParcel(Parcel source) {
            return new ImMsgAccountVo(source);
        }

        @Override
        public ImMsgAccountVo[] newArray(int size) {
            return new ImMsgAccountVo[size];
        }
    };

    protected ImMsgAccountVo(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.avatar = in.readString();
        this.orgName = in.readString();
        this.addInfo = in.readString();
        this.remark = in.readString();
    }
}
