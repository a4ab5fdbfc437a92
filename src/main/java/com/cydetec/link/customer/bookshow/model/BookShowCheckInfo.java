/*
 * Serializable check result: which tab to open, as ARRANGED_TAB or WAIT_TAB text, and whether the
 * account may take showings.
 */
package com.cydetec.link.customer.bookshow.model;

import java.io.Serializable;

public class BookShowCheckInfo implements Serializable {

    /**
     * 例：ARRANGED_TAB, WAIT_TAB
     */
    public String tabLocation;
    /**
     * true表示有账号接带看权限， false表示没有
     */
    public boolean permission;

    public static final String ARRANGED_TAB = "ARRANGED_TAB";
    public static final String WAIT_TAB = "WAIT_TAB";

    public BookShowCheckInfo() {
    }

}
