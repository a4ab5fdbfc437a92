/*
 * Decoration data: a brand string plus price and case sections, each turned on by its own flag.
 */
package com.cydetec.link.house.detail.bean.newdetail;

import android.text.TextUtils;

import java.util.List;

/**
 * 装修
 *
 */

public class HouseDecorationVo {

    /**
     * 品牌
     */
    public String brand;

    /**
     * 价格提示
     */
    public boolean showPrice;
    public String pricePrompt;
    public String priceDetailScheme;

    /**
     * 装修案例
     */
    public boolean showPlan;
    public String casePrompt;
    public String caseScheme;
    public List<String> casePictures;

    /**
     * True only when brand equals "SD" exactly; a null brand gives false.
     */
    public boolean isShengDu(){
        return "SD".equals(brand);
    }

    public boolean hasDecorationPrice(){
        return showPrice;
    }

    public boolean hasDecorationCase(){
        return showPlan;
    }

    /**
     * A non-empty brand alone is not enough; at least one of showPrice or showPlan must be true.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(brand)
                && (showPrice || showPlan);
    }
}
