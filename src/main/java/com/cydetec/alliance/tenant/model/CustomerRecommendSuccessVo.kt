/*
 * Success-page model that adds a list of frames for supplementing the demand.
 */
package com.cydetec.alliance.tenant.model

import com.cydetec.alliance.common.model.house.HouseAddSuccessDetailVo

class CustomerRecommendSuccessVo : HouseAddSuccessDetailVo() {
    /**
     * 补充需求frame结构
     */
    var bottomFrames: List<FrameVo>? = null
}
