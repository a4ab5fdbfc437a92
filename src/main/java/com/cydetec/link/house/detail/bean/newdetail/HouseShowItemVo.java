/*
 * One viewing record: title and fallback title, time, feedback, companions and tags, plus the
 * inherited link fields.
 */
package com.cydetec.link.house.detail.bean.newdetail;

import com.cydetec.alliance.common.model.TagItemVo;

import java.util.List;

public class HouseShowItemVo extends BaseDetailDigItemVo {
    public String defaultTitle; //当showingName为空时，则显示此title
    public String showingName; //带看名称
    public String showingTime; //带看时间
    public String feedback; //带看反馈
    public String companions; //陪看人
    public List<TagItemVo> tags; //标签
}
