package com.cydetec.link.house.quantityshare.model;

public class HouseQuantityShareRecordListVo implements java.io.Serializable {
}
