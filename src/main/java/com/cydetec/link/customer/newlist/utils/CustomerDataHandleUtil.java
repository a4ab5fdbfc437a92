/*
 * Finds, removes or patches customer rows in a list by the customer id held in each row's top
 * section, and defines the notification names that list screens subscribe to. Rows with a null top
 * never match. An empty id or an empty list makes each helper return without doing anything.
 */
package com.cydetec.link.customer.newlist.utils;

import android.text.TextUtils;

import com.prirevio.crashlyinterface.log.KeLog;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.customer.newlist.bean.CustomerListItemVo;
import com.cydetec.link.customer.newlist.bean.CustomerListOptionVo;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class CustomerDataHandleUtil {
    public static final String InvalidCustomer = "ONInvalidCustomerSuccessNotification";
    public static final String CompletePhone = "ONCompletePhoneSuccessNotification";
    public static final String FocusCustomer = "ONCustomerFocusOrUnfocusSuccessNotification";

    /**
     * 判断下性客户ID是否在列表中
     */
    public static boolean hasCustomerId(String id, List<CustomerListItemVo> data) {
        if (!TextUtils.isEmpty(id) && !CollectionUtil.isEmpty(data)) {
            // The list is scanned front to back, and the scan stops at the first match.
            for (CustomerListItemVo item : data) {
                if (item.top != null && id.equals(item.top.customerId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 失效客户后，删除，并返回数据
     */
    public static CustomerListItemVo removeInvalidCustomerById(String id, List<CustomerListItemVo> data) {
        try {
            if (TextUtils.isEmpty(id) || CollectionUtil.isEmpty(data)) {
                return null;
            }
            // Removing through the iterator avoids a ConcurrentModificationException during the
            // scan. Only the first matching row is removed and returned, and callers treat a
            // non-null result as a sign that the list changed.
            Iterator<CustomerListItemVo> it = data.iterator();
            while (it.hasNext()) {
                CustomerListItemVo item = it.next();
                if (null != item.top && id.equals(item.top.customerId)) {
                    it.remove();
                    return item;
                }
            }
        } catch (Exception e) {
            // Any exception, such as one from a list that does not support removal, is logged, and
            // the method returns null.
            KeLog.debug(3, 1, "removeInvalidCustomerById", e.toString());
        }
        return null;
    }

    /**
     * 修改下性客户头部数据
     */
    public static void updateCustomerFocusStateById(String id, String focusMsg, int focusMsgType, int focusType, List<CustomerListItemVo> data) {
        try {
            if (TextUtils.isEmpty(id) || CollectionUtil.isEmpty(data)) {
                return;
            }
            Iterator<CustomerListItemVo> it = data.iterator();
            while (it.hasNext()) {
                CustomerListItemVo item = it.next();
                if (null != item.top && id.equals(item.top.customerId)) {
                    item.top.focusMsg = focusMsg;
                    item.top.focusMsgType = focusMsgType;
                    // Only the first foot option whose type is "11" or "12" is rewritten. A
                    // focusType of 1 gives "11" with "重点关注", and any other value gives "12" with
                    // "取消关注". A null foot list throws here and is only logged, after the top
                    // fields have already been changed.
                    for (CustomerListOptionVo itemVo : item.foot) {
                        if (Objects.equals(itemVo.type, "11") || Objects.equals(itemVo.type, "12")) {
                            itemVo.type = focusType == 1 ? "11" : "12";
                            itemVo.name = focusType == 1 ? "重点关注" : "取消关注";
                            break;
                        }
                    }
                    break;
                }
            }
        } catch (Exception e) {
            KeLog.debug(3, 1, "updateCustomerFocusStateById", e.toString());
        }
    }
}
