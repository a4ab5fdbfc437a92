/*
 * One track entry: an action type, a title, content text and a list of sub-items.
 */
package com.cydetec.link.customer.detail.model;

import java.util.List;

public class CustomerTrackInfoVo {

    /**
     * title : 带看房源2次
     * content :
     */

    public int actionType;
    public String title;
    public String content;
    public List<CustomerTrackItemVo> contentList;


}
