/*
 * Base for detail items that need a link and an untyped extra map, shared by the item beans below.
 */
package com.cydetec.link.house.detail.bean.newdetail;

import java.util.Map;

public class BaseDetailDigItemVo {
    public String url;

    public Map<String, Object> extData;
}
