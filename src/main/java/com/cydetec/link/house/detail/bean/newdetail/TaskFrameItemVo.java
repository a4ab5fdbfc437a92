/*
 * Holds a task frame: the viewer's role code, a link and its text, handling tips, an optional
 * dialog and a string map of extras.
 */
package com.cydetec.link.house.detail.bean.newdetail;

import com.google.gson.annotations.SerializedName;
import com.cydetec.alliance.common.model.house.DialogVo;

import java.util.Map;

public class TaskFrameItemVo {
    /**
     * Read from the JSON key type, not roleType.
     */
    @SerializedName("type")
    public int roleType; //1:任务可承接人 2：任务承接人 3：只可查看 4：虚线框
    private int TASKER_TYPE_IS = 1; // 可承接人对应的类型值
    public String url;
    public String urlDesc;
    public String handlerTips;
    public DialogVo dialog;
    public Map<String, String> extData;

    /**
     * Compares against the field set to 1. A role code of 2, the current handler, gives false.
     */
    public boolean isTasker() {
        return TASKER_TYPE_IS == roleType;
    }
}
