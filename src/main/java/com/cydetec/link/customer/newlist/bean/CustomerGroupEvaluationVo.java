/*
 * Holds an int evaluation flag named hasevaluation and a message that goes with it.
 */
package com.cydetec.link.customer.newlist.bean;

public class CustomerGroupEvaluationVo {

    public int hasevaluation;
    public String msg;
}
