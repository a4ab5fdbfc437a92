/*
 * Serializable recommendation-reason label with id, name and type, plus a selection flag that
 * getSelected and setSelected read and write, meant to hold UNSELECTED or IS_SELECTED.
 */
package com.cydetec.link.customer.bookshow.model;

import java.io.Serializable;

public class RecommendReasonLabels implements Serializable {

    private static final long serialVersionUID = 4751812217787399355L;
    public static final int UNSELECTED = 0;
    public static final int IS_SELECTED = 1;

    public int labelId;// 标签ID
    public String labelName;// 标签名称
    public int labelTypeId;// 推荐原因标签类型
    public String id;// id

    /**
     * Starts at the int default 0, which equals UNSELECTED, until setSelected changes it.
     */
    protected int mLabelSelected;

    public int getSelected() {
        return mLabelSelected;
    }

    public void setSelected(int labelSelected) {
        mLabelSelected = labelSelected;
    }
}
