/*
 * Holds an integer result code and a dialog to show with it.
 */
package com.cydetec.link.house.key.bean;

import com.cydetec.alliance.common.model.house.DialogVo;

public class ReceiveKeyCheckVo {

    public int result; // 0：当前房源已被其他经纪人申请，申请失败。 1：申请流程已发起，请等待片刻后进入申请流程查看申请状态。

    public DialogVo dialog;
}
