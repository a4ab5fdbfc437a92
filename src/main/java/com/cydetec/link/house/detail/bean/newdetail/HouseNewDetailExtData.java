/*
 * Holds page-wide extras: the pool name, the nice-house and followed flags, the community name,
 * and a flag that picks between the old and new styling.
 */
package com.cydetec.link.house.detail.bean.newdetail;

/**
 * 房源详情
 */
public class HouseNewDetailExtData {
    public String resourcePoolName;//归属分部
    public boolean isNiceHouse;//是否是好房源
    public boolean isFocus;//是否已关注
    public String resblockName;//小区名称
    public boolean mergePermission;//合并权限：true：走老页面，走后端css，false：走新css
}
