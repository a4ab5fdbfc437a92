/*
 * Joins a customer's phone list with an optional linkman phone. Both getters set the linkman
 * phone's type to 4 before returning it.
 */
package com.cydetec.link.customer.detail.model;

import java.util.ArrayList;
import java.util.List;

public class CustomerContactInfoVo {
    private List<PhoneInfoVo> customerPhoneList;
    private PhoneInfoVo linkmanPhone;

    public List<PhoneInfoVo> getPhoneInfo() {
        if (customerPhoneList != null) {
            if (linkmanPhone != null) { // 先组装线索的客户手机号
                // Copies the list so repeated calls never append the linkman phone to the stored
                // list itself.
                final List<PhoneInfoVo> phoneInfo = new ArrayList<>(customerPhoneList);
                linkmanPhone.type = 4;
                phoneInfo.add(linkmanPhone);
                return phoneInfo;
            }
            return customerPhoneList;
        }
        // A null customer list gives null here even when a linkman phone exists.
        return null;
    }

    public PhoneInfoVo getLinkmanInfo() {
        if (linkmanPhone != null) {
            linkmanPhone.type = 4;
            return linkmanPhone;
        }
        return null;
    }
}
