package com.cydetec.plugin.linkim.event;

/**
 * Description: 用户备注已修改的事件, for the chat pages
 */
public class UpdateUserRemarkEvent {
    public String ucid;
    public String remark;

    public UpdateUserRemarkEvent(String ucid, String remark) {
        this.ucid = ucid;
        this.remark = remark;
    }
}
