/*
 * Plain holder for one form section: a title, an open flag and the input items shown under it.
 */
package com.cydetec.link.house.common.bean.form;

import java.util.List;

public class CommonInputCardVo {

    /**
     * 小标题
     */
    public String sectionTitle;

    /**
     * 正常开放
     */
    public boolean open;

    /**
     * 内容
     */
    public List<CommonInputItemVo> items;
}
