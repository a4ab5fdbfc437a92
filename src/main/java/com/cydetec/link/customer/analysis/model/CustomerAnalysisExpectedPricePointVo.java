/*
 * Integer lower and upper bounds of one price range.
 */
package com.cydetec.link.customer.analysis.model;

public class CustomerAnalysisExpectedPricePointVo {
    public int priceLower;
    public int priceUpper;
}
