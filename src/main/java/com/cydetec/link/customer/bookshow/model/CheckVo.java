/*
 * Holds a house store's code and name, a remaining free count and an explanation URL.
 */
package com.cydetec.link.customer.bookshow.model;

import java.io.Serializable;

public class CheckVo implements Serializable {
    public String houseStoreCode;   //门店code
    public String houseStoreName;   //门店名称
    public int freeNum; //剩余次数
    public String explainUrl; //说明
}
