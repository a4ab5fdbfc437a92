/*
 * Carries a comment's title and content so Android can pass it between components as a Parcelable.
 * The two strings are written and read in the same order.
 */
package com.cydetec.link.customer.bookshow.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CommentInfoVo implements Parcelable{
    private static final long serialVersionUID = 1L;
    /** 标题 */
    public String title;
    /** 内容 */
    public String content;

    public static final Creator<CommentInfoVo> CREATOR = new Creator<CommentInfoVo>() {
        @Override
        public CommentInfoVo createFromParcel(Parcel in) {
            return new CommentInfoVo(in);
        }

        @Override
        public CommentInfoVo[] newArray(int size) {
            return new CommentInfoVo[size];
        }
    };

    /**
     * Reads title then content, the order writeToParcel writes them; swapping either side would
     * put each value into the other field.
     */
    protected CommentInfoVo(Parcel in) {
        title = in.readString();
        content = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
