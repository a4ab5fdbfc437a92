/*
 * One delegation node with id, parent id, name, value, city code and an upload status.
 */
package com.cydetec.link.platform.contract.model;

public class DelegateInfoVo {
    private static final String TAG = "DelegateVo";
    public int idDel;//委托人上传状态
    public String name;
    public String id;
    public String value;
    public String parentId;
    public String cityCode;

}
