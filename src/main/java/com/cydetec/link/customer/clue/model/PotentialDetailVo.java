/*
 * Potential customer detail read from JSON by Gson: identity, sex, creation time, type, a
 * two-level delegate source, phones, source, latest remark, ucid and tags.
 */
package com.cydetec.link.customer.clue.model;

import com.google.gson.annotations.SerializedName;
import com.cydetec.link.customer.common.model.CustomerOptions;
import com.cydetec.link.customer.common.model.PhoneForm;

import java.util.ArrayList;
import java.util.List;

public class PotentialDetailVo {

    public static final int SEX_MALE = 1;
    public static final int SEX_FEMALE = 2;
    public static final int CONNECT_STATUS_SUCCESS = 1;
    public static final int CONNECT_STATUS_FAILED = 0;

    /**
     * Holds SEX_MALE (1) or SEX_FEMALE (2).
     */
    public int sex;
    /**
     * Gson fills id from the JSON key allCustomerId, so a key named id is not mapped here.
     */
    @SerializedName("allCustomerId")
    public String id;
    public String name;
    public String createdTime;
    public String customerType;
    public String delSourceFirst;
    public String delSourceFirstValue;
    public String delSourceSecond;
    public String delSourceSecondValue;
    public ArrayList<PhoneForm> phoneList;
    public String customerSource;
    public String newRemark;
    public String ucId;
    public List<CustomerOptions> customerTags;
}
