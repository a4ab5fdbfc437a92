/*
 * Describes one house in a buyer's showing record: its code, a type and feedback drawn from the
 * constant groups, owner visibility, labels, accompanying people and a cooperating holder. The
 * constructor sets the defaults, and three source-only annotations tag fields or parameters that
 * take each constant group.
 */
package com.cydetec.link.customer.bookshow.model;

import com.cydetec.link.customer.common.model.CustomerOptions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.List;

/**
 * 买家维护带看
 */
public class CustomerShowHouse {

    public String houseCode;

    public int houseType;
    public static final int HOUSE_TYPE_THIS = 1;
    public static final int HOUSE_TYPE_SAME = 2;
    public static final int HOUSE_TYPE_CONTRARY = 3;

    public int feedbackType;
    public static final int FEEDBACK_INTENTION = 1;
    public static final int FEEDBACK_CONSIDER = 2;
    public static final int FEEDBACK_DISCONTENT = 4;

    public int isOwnerVisible;
    public static final int RESULT_UNCHECKED = 0;
    public static final int RESULT_CHECKED = 1;

    public List<CustomerOptions> labels;

    public List<IdNameOptions> showingAccompanies;

    public CooperateHolderInfoList.CooperateHolderInfo cooperateHolderInfo;

    /**
     * Owner visibility starts checked and accompanies start as an empty list, so callers can add
     * to it at once; labels and cooperateHolderInfo stay null until set.
     */
    public CustomerShowHouse(String houseCode) {
        this.houseCode = houseCode;
        isOwnerVisible = RESULT_CHECKED;
        showingAccompanies = new ArrayList<>();
    }

    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.FIELD, ElementType.PARAMETER})
    public @interface HouseType {
    }

    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.FIELD, ElementType.PARAMETER})
    public @interface FeedbackType {
    }

    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.FIELD, ElementType.PARAMETER})
    public @interface CheckResult {
    }
}
