package com.cydetec.link.house.detail.bean.newdetail;

//分割线
public class DividerLineItemVo {
}
