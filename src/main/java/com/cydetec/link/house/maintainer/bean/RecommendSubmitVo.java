/*
 * Request body for submitting recommendations: a remark and a list of pairs, each pairing a
 * housedelCode with the ucid of a recommended person.
 */
package com.cydetec.link.house.maintainer.bean;

import java.util.List;

public class RecommendSubmitVo {
    String recommendRemark;//留言
    List<RecommendItemVo> recommenders;
    String choose;

    public static class RecommendItemVo {
        String housedelCode;
        String ucid;

        public RecommendItemVo(String housedelCode, String ucid) {
            this.housedelCode = housedelCode;
            this.ucid = ucid;
        }

    }

    public RecommendSubmitVo(String recommendRemark, List<RecommendItemVo> recommenders) {
        this.recommendRemark = recommendRemark;
        this.recommenders = recommenders;
        // The only constructor always sets choose to an empty string; no other code shown changes
        // it.
        choose = "";
    }
}
