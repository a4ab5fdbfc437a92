/*
 * Serializable record of one tracked event for the list view. VisualListUI searches and shows
 * format, builds its summary from evt_id, pid and uicode, and picks the row layout and badge from
 * luopanOrLocal and status.
 */
package com.cydetec.tools.digvisualwindow.model;

import java.io.Serializable;

public class DataInfo implements Serializable {
    public int luopanOrLocal;// 1 表示行攀端  2 表示本地埋点
    public String format;
    public boolean isContainsKeys;//是否包含搜索项

    public boolean typeCode; //是否可点击
    public String type;
    public String evt_id;
    public String ctime;
    public int status;//1在线，2删除，3已下线，其他为错误

    public String event;
    public String pid;
    public String uicode;
    public Object originData;
    public Object action;

    public String uicodeDesc;
    public String eventDesc;

    public String eventCateMapping;
    public String eventCateMappingDesc;
    public String item_id;//事件唯一标志

    public String isVersion2;// 0 或者 1
}
