/*
 * Mutable holder for one user's call state in a trade session. Each constructor sets a different
 * subset of the public fields, and every field it does not set keeps the Java default of false, 0
 * or null.
 */
package com.ke.trade.entity;

public class TradeUserState {
    public String userId;
    public boolean isVideoAvaliable;
    public boolean isAudioAvaliable;
    public int isInRoom;

    public boolean isNetWork;
    // 客户：有无别人在通话中
    public boolean isBusyLine;
    // 是否在录屏(0录屏停了 1录屏)
    public int recordStatus;

    public int volume;

    public TradeUserState() {
    }

    public TradeUserState(String userId) {
        this.userId = userId;
    }

    /**
     * isInRoom and recordStatus stay 0, and the network and busy flags stay false.
     */
    public TradeUserState(String userId, boolean isVideoAvaliable, boolean isAudioAvaliable, int volume) {
        this.userId = userId;
        this.isVideoAvaliable = isVideoAvaliable;
        this.isAudioAvaliable = isAudioAvaliable;
        this.volume = volume;
    }

    public TradeUserState(String userId, boolean isVideoAvaliable, boolean isAudioAvaliable, int isInRoom, int volume) {
        this.userId = userId;
        this.isVideoAvaliable = isVideoAvaliable;
        this.isAudioAvaliable = isAudioAvaliable;
        this.isInRoom = isInRoom;
        this.volume = volume;
    }

    /**
     * Audio stays false and volume stays 0; per the field comment, recordStatus 1 means recording
     * and 0 means stopped.
     */
    public TradeUserState(String userId, int recordStatus, boolean isVideoAvaliable) {
        this.userId = userId;
        this.recordStatus = recordStatus;
        this.isVideoAvaliable = isVideoAvaliable;
    }

    /**
     * The parameter order differs from the order of the assignments; video, audio and volume keep
     * their defaults.
     */
    public TradeUserState(String userId, int isInRoom, boolean isNetWork, boolean isBusyLine) {
        this.userId = userId;
        this.isBusyLine = isBusyLine;
        this.isInRoom = isInRoom;
        this.isNetWork = isNetWork;
    }

    /**
     * recordStatus is not included in this string.
     */
    @Override
    public String toString() {
        return "TradeUserState{" +
                "userId='" + userId + '\'' +
                ", isVideoAvaliable=" + isVideoAvaliable +
                ", isAudioAvaliable=" + isAudioAvaliable +
                ", isInRoom=" + isInRoom +
                ", isNetWork=" + isNetWork +
                ", isBusyLine=" + isBusyLine +
                ", volume=" + volume +
                '}';
    }
}
