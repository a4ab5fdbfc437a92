/*
 * Serializable phone entry holding a number and an int type. CustomerContactInfoVo sets type 4 on
 * linkman phones.
 */
package com.cydetec.link.customer.detail.model;

import java.io.Serializable;

/**
 * 电话信息
 */
@Deprecated
public class PhoneInfoVo  implements Serializable {


    /**
     * serialVersionUID 表示序列化版本号，通过这个常量，吧对象实例，与 本地类进行验证
     */
    private static final long serialVersionUID = -6465237897027410019L;
    public String phone;
    public int type;
}
