/*
 * One contact: a name and its phone entries, each a PhoneInfoVo with a number and a type code.
 */
package com.cydetec.link.house.detail.bean;

import java.util.List;

public class HouseContactItemInfoVo {
    public String name;
    public List<PhoneInfoVo> phoneList;

}
