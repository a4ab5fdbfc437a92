/*
 * A recommendation summary plus its list of key and value details.
 */
package com.cydetec.link.house.detail.bean;

import java.util.List;

public class AiVoiceResultItemInfoVo {

    //推荐理由
    public String aiTipDesc;
    //推荐理由详情
    public List<AiTipItemInfoVo> aiTipList;
}
