/*
 * Describes one content category, with fields filled both from the server and on the client.
 * SingleFilterAdapter shows title and reads mFilterSelected, where 1 means selected.
 */
package com.cydetec.link.platform.content.model;

import java.io.Serializable;

public class ContentCategoryItemVo implements Serializable {

    private static final long serialVersionUID = 1L;
    public Integer id;
    public String title;
    public String desc;
    public String logo;
    public Integer unread;

    // 以下不是接口返回字段
    public int mFilterId;
    public String mFilterName;
    public String mFilterValue;
    public int mFilterSelected;
    public int mImageId;
    public boolean hasChildren;
    public int incompatibleId; // 不兼容的id
}
