/*
 * Holds four text values, each paired by its number with a boolean change flag.
 */
package com.cydetec.link.house.map.bean;

import java.io.Serializable;

public class FilterBean implements Serializable {

    private static final long serialVersionUID = 5946575290465031003L;

    public String tv1, tv2, tv3, tv4;

    public boolean isChange1, isChange2, isChange3, isChange4;

}
