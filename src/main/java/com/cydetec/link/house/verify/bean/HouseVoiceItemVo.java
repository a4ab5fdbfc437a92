package com.cydetec.link.house.verify.bean;

import com.cydetec.alliance.common.soundplay.SoundPlayData;

import java.util.List;

/**
 * Item for one voice recording; isSelected is flipped by the list adapter and read back when the
 * selection is submitted.
 */
public class HouseVoiceItemVo {
    public int intention; // 业主意向
    public int isUpload; // 是否提交了400语音
    public int appIntention; // app提交的意向
    public List<Integer> voiceInfo; // 语音提取出的关键字信息

    public String extend; // 扩展字段
    public String qualityDesc; // 语音质检标签

    public long id; // 语音id

    public boolean isSelected; // 是否被选中

    public long proveId; // 验真ID
    public String url; // 音频地址

    public SoundPlayData playData; // 音频播放对象
}
