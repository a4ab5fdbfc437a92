/*
 * Vote and coin status for a featured listing: flags, coin and user totals, the period, times, and
 * image and link URLs.
 */
package com.cydetec.link.house.detail.bean;

import java.io.Serializable;

public class HouseNiceHouseStatusVo implements Serializable {
    public static final int TYPE_SHOW = 1;
    private String housedelCode;
    public int isHaoFang;
    public int isHaoFangVote;
    public long totalCoinNum;
    public long totalUserNum;
    public String currentTime;
    public String coinRecordUrl;
    public long periodNum;
    public String topImageUrl;
    public String topImageToUrl;
    public String voteEndTime;
    public String awardUrl;

    public boolean shouldShow(int type) {
        // Looks at no field: the result depends only on the argument, true for 1 (TYPE_SHOW) and
        // false for anything else.
        return type == TYPE_SHOW;
    }

}
