/*
 * One table row: a row label with workday and rest-day values.
 */
package com.cydetec.link.customer.analysis.model;

public class CustomerAnalysisHouseLookingTimeItemVo {

    public String rowName;

    public String workday;

    public String restday;
}
