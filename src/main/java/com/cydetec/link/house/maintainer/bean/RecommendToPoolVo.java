/*
 * Body for recommending a house to a pool: a house code, stored as housedelCode, and a reason
 * message.
 */
package com.cydetec.link.house.maintainer.bean;

public class RecommendToPoolVo {
    String housedelCode;
    String reason;//留言

    public RecommendToPoolVo(String houseCode, String reason) {
        this.housedelCode = houseCode;
        this.reason = reason;
    }
}
