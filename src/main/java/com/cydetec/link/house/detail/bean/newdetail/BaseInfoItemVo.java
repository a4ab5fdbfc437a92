/*
 * Holds a house's basic header: name, quality score as text, a status code and tags.
 */
package com.cydetec.link.house.detail.bean.newdetail;

import com.cydetec.alliance.common.model.TagItemVo;

import java.util.List;

public class BaseInfoItemVo {
    public String name;
    public String qualityScore;
    public int status;// 1：资源收回 3：已成交
    public List<TagItemVo> tags;

    /**
     * Only statuses 1 and 3 have constants; any other value, such as 2, matches neither.
     */
    public static final int STATUS_OUT = 1;
    public static final int STATUS_DEAL = 3;
}
