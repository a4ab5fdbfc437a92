/*
 * Carries a single interval, measured in minutes.
 */
package com.cydetec.link.customer.bookshow.model;

import java.io.Serializable;

public class DelayTimeVo implements Serializable {
    public int intervalMinute;
}
