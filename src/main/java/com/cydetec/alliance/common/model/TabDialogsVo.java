/*
 * List of pop-up dialogs for one tab, keyed by the tab's code.
 */
package com.cydetec.alliance.common.model;

import java.util.List;

public class TabDialogsVo {

    public String targetResourceCode;  // 标签code
    public List<DialogItemVo> popUpWindowList; //弹窗列表
}
