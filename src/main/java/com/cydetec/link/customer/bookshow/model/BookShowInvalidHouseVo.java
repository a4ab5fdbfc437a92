/*
 * Pairs one accompanied-showing number, dkId, with its list of showing ids.
 */
package com.cydetec.link.customer.bookshow.model;

import java.util.List;

public class BookShowInvalidHouseVo {

    /**
     * 陪看编号
     */
    public String dkId;
    /**
     * dk带看id集合
     */
    public List<String> showingIdList;

}
