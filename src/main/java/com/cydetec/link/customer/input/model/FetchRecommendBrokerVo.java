/*
 * Builds the request for recommended brokers: a search keyword with limit and offset, a result
 * code, and the full customer entry form.
 */
package com.cydetec.link.customer.input.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FetchRecommendBrokerVo implements Serializable {
    private static final long serialVersionUID = 8444979691325648883L;

    @SerializedName("keyword")
    public String keyword;
    @SerializedName("limit")
    public int limit;
    @SerializedName("offset")
    public int offset;

    @SerializedName("resultCode")
    public int resultCode;

    @SerializedName("customerVO")
    public CustomerInputReqVo customerVO;
}
