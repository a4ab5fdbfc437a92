package com.cydetec.alliance.common.model.daike;

/**
 * Holds only whether the user is currently acting as daike.
 */
public class QueryDaikeStatusVo {
    /**
     * daikeStatus : true
     */
    public boolean daikeStatus; // 是否作为代客？ false -> 否  true -> 是
}
