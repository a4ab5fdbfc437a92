/*
 * Input form for a customer's showing: per-house entries, customer and record ids, day, time range
 * and overall feedback. toString renders it as JSON.
 */
package com.cydetec.link.customer.bookshow.model;

import com.cydetec.alliance.common.util.GsonUtils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.List;

public class BookShowInputForm {

    public static final String DAY_TODAY = "today";

    /**
     * Source-retention marker, dropped at compile time, documenting which fields or parameters
     * take a day value; it lists no values itself.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.FIELD, ElementType.PARAMETER})
    public @interface DayTypes {
    }

    public static final String DAY_YESTERDAY = "yesterday";

    public List<CustomerShowHouse> customerShowHouses;
    public String customerId;
    public String id;
    public String day;
    public int requestType = 0;
    public String totalFeedback;
    public String delTypeBrand;
    public long startTime;
    public long endTime;

    @Override
    public String toString() {
        // Returns GsonUtils.toJson of the whole form instead of the default class@hash text.
        return GsonUtils.toJson(this);
    }
}
