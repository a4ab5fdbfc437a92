/*
 * Stores and reads the cached customer-list filter in personal config storage, under a key made
 * from a fixed prefix plus the caller's suffix, so each suffix keeps its own filter.
 */
package com.cydetec.link.customer.common.utils;

import com.cydetec.alliance.common.storage.PersonalConfigSP;
import com.cydetec.link.customer.detail.model.CacheListFilterVo;

public class CustomerPersonalSP {
    private static final String CUSTOMER_LIST_FILTER = "customListFilter";

    public static void saveCustomerListFilter(String sp, CacheListFilterVo cacheListFilterVo) {
        PersonalConfigSP.getInstance().getPersonalConfigSPM().save(CUSTOMER_LIST_FILTER + sp, cacheListFilterVo);
    }

    /**
     * Reads back whatever was saved under the same prefix plus suffix key.
     */
    public static CacheListFilterVo getCustomerListFilter(String sp) {
        return PersonalConfigSP.getInstance().getPersonalConfigSPM().getObject(CUSTOMER_LIST_FILTER + sp, CacheListFilterVo.class);
    }

}
