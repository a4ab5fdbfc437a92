/*
 * A ListVo of RecommendPoolVo entries that also carries a riskRuleUrl string.
 */
package com.cydetec.link.house.maintainer.bean;

import com.cydetec.alliance.common.model.ListVo;

public class MaintainerSelectPoolVo extends ListVo<RecommendPoolVo> {
    public String riskRuleUrl;
}
