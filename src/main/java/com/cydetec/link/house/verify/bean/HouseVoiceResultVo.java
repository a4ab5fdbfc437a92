/*
 * Recognition result read by HouseVoiceResultDialog: status picks the layout, and forceProveStatus
 * with forceProveOpenCity pick the submit path.
 */
package com.cydetec.link.house.verify.bean;

import java.util.List;

public class HouseVoiceResultVo {
    public int delType;
    public List<HouseVoiceItemVo> voiceList;
    public int status;
    public String appDesc;
    public int forceProveStatus; // 跳过验真的状态 (0-不可跳过,1-有跳过)
    public boolean forceProveOpenCity; // 此城市直接提交前是否需要先提示确认
}
