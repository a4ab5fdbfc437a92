/*
 * Holds the response of the demand update call, which carries only the customer id.
 */
package com.cydetec.link.customer.input.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DemandUpdateResVo implements Serializable {
    private static final long serialVersionUID = 993787131325648743L;

    @SerializedName("customerId")
    public String customerId;
}
