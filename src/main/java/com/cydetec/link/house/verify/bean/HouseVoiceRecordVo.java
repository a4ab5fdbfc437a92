/*
 * Payload for the voice-record selection sheet: the voices to list and the items still to check.
 */
package com.cydetec.link.house.verify.bean;

import java.util.List;

public class HouseVoiceRecordVo {
    public int delType;
    public List<Integer> needInfo; // 待校验信息
    public List<HouseVoiceItemVo> voiceList;
}
