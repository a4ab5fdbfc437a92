package com.cydetec.link.house.key.bean;

public class OrgUseIsNewVo implements java.io.Serializable {
}
