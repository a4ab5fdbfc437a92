/*
 * Serializable follow-up record: time, text remark, demand key-value items and, for audio entries,
 * a sound URL with playback state.
 */
package com.cydetec.link.customer.clue.model;

import com.cydetec.alliance.common.soundplay.SoundPlayData;

import java.io.Serializable;
import java.util.List;

public class ClueRemarkListVo implements Serializable {

    private static final long serialVersionUID = -1419955206137099884L;

    public String operationTime;// 跟进时间
    public String remark;// 跟进内容
    public List<DemandItem> detailVoList;// 需求列表
    public int dataType; //数据类型 0 文本 1 音频
    public String soundUrl; // 音频地址
    public SoundPlayData playData;

    /**
     * DemandItem is a non-static inner class, so each item keeps a reference to its enclosing
     * ClueRemarkListVo. Java serialization writes that enclosing object along with the item.
     */
    public class DemandItem implements Serializable {

        private static final long serialVersionUID = 2336190154876678863L;

        public String key;// 需求type
        public String value;// 需求desc
    }
}
