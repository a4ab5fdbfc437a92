/*
 * Holds one row of the business-opportunity list; shangjiId is a long here, while the detail bean
 * keeps its id as a String.
 */
package com.cydetec.alliance.business.bean;

/**
 * 商机列表项bean
 */
public class BusinessListBean {
    public long shangjiId;

    public String imgUrl;       //图片

    public String title;        //标题

    public String[] infos;      //杂项

    public String tagList;   //标签

    public String originPostStatus;     //原始意向

    public boolean isBrowsed;

    public String price;        //价格

    public String[] locations;

    public String[] statusInfos;
}
