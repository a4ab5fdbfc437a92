/*
 * Holds a list of house showing-time checks together with one tip text.
 */
package com.cydetec.link.customer.bookshow.model;

import java.util.List;

public class HouseShowTimeListVo {

    public List<HouseShowTimeInfoVo> list;
    public String tip;
}
