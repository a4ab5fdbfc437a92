/*
 * Top-level container for the analysis page: a card list plus bias blocks for business circles and
 * buildings, expected price, look time and looking.
 */
package com.cydetec.link.customer.analysis.model;

import java.util.List;

public class CustomerAnalysisDetailVo {

    public List<CustomerAnalysisCardVo> customerAnalysisCard;

    public CustomerAnalysisBiasVo biasBizCircleInfo;

    public CustomerAnalysisBiasVo biasBuildingInfo;

    public CustomerAnalysisExpectedPriceVo expectedPriceInfo;

    public CustomerAnalysisHouseLookingTimeVo houseLookingTime;

    public CustomerAnalysisHouseLookingVo houseLooking;
}
