/*
 * A single-line detail item with title, subtitle, description, icon, a copy flag and an optional
 * dialog, plus the inherited link fields.
 */
package com.cydetec.link.house.detail.bean.newdetail;

import com.cydetec.alliance.common.model.house.DialogVo;

public class SingleItemVo extends BaseDetailDigItemVo{
    public String title;
    public String subTitle;
    public String desc;
    public String iconUrl;
    public boolean copy;
    public DialogVo dialog;
}
