/*
 * Pairs a price range with its date label for chart points.
 */
package com.cydetec.link.customer.analysis.model;

public class CustomerAnalysisExpectedPriceRangeVo {
    public CustomerAnalysisExpectedPricePointVo priceRange;
    public String date;
}
