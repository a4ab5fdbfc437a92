/*
 * Wraps a filter list with the time it was created. isValid accepts the cache only when the list
 * is non-empty and was built on the same calendar day as now.
 */
package com.cydetec.link.customer.detail.model;

import com.cydetec.link.customer.common.model.CustomerListFilterVo;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CacheListFilterVo {

    public List<CustomerListFilterVo> listFilter;
    /**
     * Milliseconds since the epoch, taken when the constructor runs.
     */
    public long timestamp;

    public CacheListFilterVo(List<CustomerListFilterVo> listFilterVo) {
        this.listFilter = listFilterVo;
        this.timestamp = new Date().getTime();
    }

    public boolean isValid() {
        boolean isValid=false;
        if (listFilter != null && listFilter.size() != 0) {
            Calendar cacheCalendar = Calendar.getInstance();
            cacheCalendar.setTime(new Date(timestamp));
            Calendar todayCalendar = Calendar.getInstance();
            // Compares year, month and day in the default time zone, so an entry made at 23:59 is
            // already stale at 00:01 the next day.
            if (cacheCalendar.get(Calendar.YEAR) == todayCalendar.get(Calendar.YEAR)
                    && cacheCalendar.get(Calendar.MONTH) == todayCalendar.get(Calendar.MONTH)
                    && cacheCalendar.get(Calendar.DAY_OF_MONTH) == todayCalendar.get(Calendar.DAY_OF_MONTH)) {
                isValid=true;
            }
        }

        return isValid;
    }
}
