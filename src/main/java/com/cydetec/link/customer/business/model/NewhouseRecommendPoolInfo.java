/*
 * Carries an item total and a first deadline, stored as a long.
 */
package com.cydetec.link.customer.business.model;

public class NewhouseRecommendPoolInfo {
    public int total;
    public long first_deadline;

}
