/*
 * Paged house list for a showing, extending ListVo with a first-house tip, a house-count text and
 * level or qualification info.
 */
package com.cydetec.link.customer.bookshow.model;

import com.cydetec.alliance.common.model.ListVo;

import java.io.Serializable;

public class BookShowHouseListVo extends ListVo<BookShowHouseVo> implements Serializable {
    private static final long serialVersionUID = -6515748361825053053L;
    /**
     * 首条房源提示信息
     */
    public String tip;
    /**
     * 带看房源数量描述
     */
    public String houseNumDesc;
    /**
     * 权益等级/资质：名称、文案、跳转url
     */
    public LevelExplainInfo levelExplainInfo;

    /**
     * Non-static inner class, so each instance is bound to an enclosing list object.
     */
    public class LevelExplainInfo implements Serializable {
        public String name;
        public String desc;
        public String url;
    }
}
