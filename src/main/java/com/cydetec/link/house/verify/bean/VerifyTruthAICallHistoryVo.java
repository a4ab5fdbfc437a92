/*
 * Titled list of AI-call history entries, each holding audio URL, timestamp text, description and
 * a SoundPlayData for playback.
 */
package com.cydetec.link.house.verify.bean;

import com.cydetec.alliance.common.soundplay.SoundPlayData;

import java.util.List;

public class VerifyTruthAICallHistoryVo {

    public String title;
    public List<HistoryList> historyList;

    public class HistoryList {
        public String audioUrl;
        public String audioTimeStamp;
        public String audioDesc;

        public SoundPlayData playData; // 音频播放对象
    }
}
