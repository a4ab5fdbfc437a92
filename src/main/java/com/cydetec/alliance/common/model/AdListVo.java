/*
 * Holds an ad id, a list of T content items and a size.
 */
package com.cydetec.alliance.common.model;

import java.util.List;

public class AdListVo<T> {
    public String adId;
    public List<T> pubContent;
    public int size;
}
