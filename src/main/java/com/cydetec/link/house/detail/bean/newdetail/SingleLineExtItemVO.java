package com.cydetec.link.house.detail.bean.newdetail;

//用来表示副价格
public class SingleLineExtItemVO extends SingleItemVo {

}
