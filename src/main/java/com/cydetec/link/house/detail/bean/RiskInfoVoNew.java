/*
 * Carries a warning dialog's title and body, its buttons, and a punish flag.
 */
package com.cydetec.link.house.detail.bean;

import com.cydetec.alliance.common.model.house.DialogVo;

import java.util.List;

public class RiskInfoVoNew {
    public String alertTitle;
    public String alertContent;
    public List<DialogVo.ButtonVo> buttonVoList;
    public boolean punish;


}
