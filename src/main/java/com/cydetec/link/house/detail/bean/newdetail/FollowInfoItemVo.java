/*
 * A follow-up entry with title, subtitle, a picture link and description, plus the inherited link
 * fields.
 */
package com.cydetec.link.house.detail.bean.newdetail;

public class FollowInfoItemVo extends BaseDetailDigItemVo{

    public String title;
    public String subTitle;
    public String labPicUrl;
    public String desc;

}
