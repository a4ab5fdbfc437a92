/*
 * Serializable bean holding an owner's name, a list of owner phone numbers and a detail string.
 */
package com.cydetec.link.house.verify.bean;

import java.io.Serializable;
import java.util.List;

public class HousePhoneVerfifyVo implements Serializable {
        public String ownerName; // 业主姓名
        public String detail;
        public List<String> ownerPhone; // 业主电话
}
