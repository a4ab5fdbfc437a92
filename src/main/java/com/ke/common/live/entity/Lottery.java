package com.ke.common.live.entity;

/**
 * The outcome of a lottery draw (CommonLiveApi.lottery).
 */
public class Lottery {
    public Result lotteryInfo;

    /**
     * Whether the user won, the title to show and the prize.
     */
    public static class Result {
        public boolean lotteryRet;
        public String lotteryTitle;
        public String prizeName;
    }
}
