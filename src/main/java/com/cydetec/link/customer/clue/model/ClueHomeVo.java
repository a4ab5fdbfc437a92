/*
 * Serializable clue home payload: whether the preferences can be set up again, and today's
 * grabbed-clue count with the grab cards to show.
 */
package com.cydetec.link.customer.clue.model;

import java.io.Serializable;
import java.util.List;

public class ClueHomeVo implements Serializable {

    private static final long serialVersionUID = 2093279256156107345L;
    public boolean canConfigPrefer; // 是否重新配置偏好

    // 今日所拉的线索
    public TodayGrubClue todayGrubClue;

    public static class TodayGrubClue implements Serializable {

        private static final long serialVersionUID = 3987345899865721501L;

        public int grabNum; //今日手抡线索的条数
        public List<ClueGrabOrderItemVo> clueGrabCardAppVoList; // 抢单卡片
    }
}
