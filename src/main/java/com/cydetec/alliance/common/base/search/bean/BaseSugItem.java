package com.cydetec.alliance.common.base.search.bean;

/**
 * Desc: 搜索建议项的基类
 */

public abstract class BaseSugItem {

    protected String desc;
    protected String type;
    protected String name;

    public abstract String getName();

    public abstract String getType();

    public abstract String getDesc();
}
