/*
 * Serializable holder of the gray switch for offline showings.
 */
package com.cydetec.link.customer.bookshow.model;

import java.io.Serializable;

public class BookShowOfflineSwitch implements Serializable {
    /**
     * 线下带看开关
     */
    public boolean graySwitch;
}
