/*
 * Card info carrying the bias vo that the presenter copies from the detail's biasBuildingInfo.
 */
package com.cydetec.link.customer.analysis.card.cardinfo;

import com.cydetec.common.kepage.card.CardInfo;
import com.cydetec.link.customer.analysis.model.CustomerAnalysisBiasVo;

public class BiasBuildingCardInfo extends CardInfo {

    // 偏向楼栋
    public CustomerAnalysisBiasVo biasBizCircleInfo;

}
