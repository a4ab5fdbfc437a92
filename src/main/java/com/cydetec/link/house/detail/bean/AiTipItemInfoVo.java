/*
 * Holds one key and value text pair for AiVoiceResultItemInfoVo.aiTipList.
 */
package com.cydetec.link.house.detail.bean;

public class AiTipItemInfoVo {
    //key值
    public String key;
    //value值
    public String value;
}
