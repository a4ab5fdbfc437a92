/*
 * Plain holder for one user's exam and certification status: flags for attending and passing each
 * of two exams, whether entry and the certification permission are open, whether a popup is shown,
 * and whether verification passed, plus text and link fields. Each field has a plain getter and
 * setter with no checks or derived values. Booleans read false and strings read null until a
 * setter runs.
 */
package com.cydetec.link.platform.exam.model;

public class ExamStatusVo {
    /**
     * 是否参加过踩呗考试
     */
    private boolean attendCaiBei;
    /**
     * 是否参加过品质摩房考试
     */
    private boolean attendPinZhiMoFang;
    /**
     * 认证考试描述
     */
    private String desc;
    /**
     * 是否可以参加认证,可进入考试目录
     */
    private boolean enter;
    /**
     * 参加认证考试权限是否开放
     */
    private boolean open;
    /**
     * 是否通过踩呗考试
     */
    private boolean passCaiBei;

    /**
     * 是否通过品质摩房考试
     */
    private boolean passPinZhiMoFang;
    /**
     * 推广二维码连接
     */
    private String zhiDaoQrCodeUrl;
    /**
     * 知道详情
     */
    private String zhiDaoDetail;

    /**
     * 是否展示踩呗弹窗
     */
    private boolean showEduPopUp;

    /**
     * 是否审核通过
     */
    private boolean verifyState;

    /**
     * Attending and passing are kept as separate flags, so nothing here stops passCaiBei being
     * true while attendCaiBei is false.
     */
    public boolean isAttendCaiBei() {
        return attendCaiBei;
    }

    public void setAttendCaiBei(boolean attendCaiBei) {
        this.attendCaiBei = attendCaiBei;
    }

    public boolean isAttendPinZhiMoFang() {
        return attendPinZhiMoFang;
    }

    public void setAttendPinZhiMoFang(boolean attendPinZhiMoFang) {
        this.attendPinZhiMoFang = attendPinZhiMoFang;
    }

    /**
     * Returns null if setDesc was never called, so callers that display it must handle that.
     */
    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isEnter() {
        return enter;
    }

    public void setEnter(boolean enter) {
        this.enter = enter;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public boolean isPassCaiBei() {
        return passCaiBei;
    }

    public void setPassCaiBei(boolean passCaiBei) {
        this.passCaiBei = passCaiBei;
    }

    public boolean isPassPinZhiMoFang() {
        return passPinZhiMoFang;
    }

    public void setPassPinZhiMoFang(boolean passPinZhiMoFang) {
        this.passPinZhiMoFang = passPinZhiMoFang;
    }

    /**
     * Stored as given; no URL format check is made on set or get.
     */
    public String getZhiDaoQrCodeUrl() {
        return zhiDaoQrCodeUrl;
    }

    public void setZhiDaoQrCodeUrl(String zhiDaoQrCodeUrl) {
        this.zhiDaoQrCodeUrl = zhiDaoQrCodeUrl;
    }

    public String getZhiDaoDetail() {
        return zhiDaoDetail;
    }

    public void setZhiDaoDetail(String zhiDaoDetail) {
        this.zhiDaoDetail = zhiDaoDetail;
    }

    public boolean isShowEduPopUp() {
        return showEduPopUp;
    }

    public void setShowEduPopUp(boolean showEduPopUp) {
        this.showEduPopUp = showEduPopUp;
    }

    /**
     * Despite the name, this is only a true/false flag, false by default, with no further states.
     */
    public boolean isVerifyState() {
        return verifyState;
    }

    public void setVerifyState(boolean verifyState) {
        this.verifyState = verifyState;
    }
}
