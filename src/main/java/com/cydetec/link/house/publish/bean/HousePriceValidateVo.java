/*
 * Holds a price-check result that Gson reads from JSON: whether the price is allowed, the Link
 * flag (from the "link" key), the limit and the estimate, and which of the two codes applies.
 */
package com.cydetec.link.house.publish.bean;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class HousePriceValidateVo {

    /**
     * 1:超出限定最大值
     * 2:超出系统估价
     */

    public static final int BEYOND_MAX_PRICE = 1;
    public static final int BEYOND_EVALUATE_PRICE = 2;

    @Retention(RetentionPolicy.SOURCE)
    @Target(ElementType.FIELD)
    @interface Type {
    }

    public boolean permission;
    @SerializedName("link")
    public boolean isLink;   // 是否Link房源
    public float limitedPrice;
    public float estimatedPrice;
    @Type
    public int priceType;

}
