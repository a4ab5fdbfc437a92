/*
 * Response body carrying a single redirect flag.
 */
package com.cydetec.link.house.common.bean;

public class SwitchRentOrErshou {
    public boolean redirect;
}
