/*
 * A generic list result that also carries one Detail record about a call target: whether it may be
 * dialled, its pool status, phone type, linked customer ids and delegate source codes with display
 * values.
 */
package com.cydetec.link.customer.clue.model;

import com.cydetec.alliance.common.model.ListVo;

public class CallDetailListVo<T> extends ListVo<T> {
    public Detail detail;

    public static class Detail {
        // 最近一次拨打结果 0 禁止拨打 1 可拨打 2 可拨打但需要提示
        public static final int CALL_STATUS_ALLOW = 1;
        public static final int CALL_STATUS_FORBID = 0;
        public static final int CALL_STATUS_HINT = 2;
        // 当前状态: 0 正常 1 掉入公海
        public static final int STATUS_DROP_SHARE_POOL = 1;
        public static final int STATUS_NORMAL = 0;
        // 电话类型: 1 手机 2 固话
        public static final int PHONE_LANDLINE = 2;
        public static final int PHONE_MOBILE = 1;

        /**
         * Holds a CALL_STATUS_* code: 0 forbids dialling, 1 allows it, and 2 allows it with a
         * prompt.
         */
        public int canCallStatus;
        public String exceptionMessage;
        public int count;
        /**
         * Holds STATUS_NORMAL (0) or STATUS_DROP_SHARE_POOL (1).
         */
        public int status;
        public String source;
        public String id;
        public String name;
        public String phone;
        public String houseCode;
        public String potentialCustomerId;
        public String buyCustomerId;
        public String rentCustomerId;
        public String delSourceFirst;
        public String delSourceFirstValue;
        public String delSourceSecond;
        public String delSourceSecondValue;
        public int customerType;

        /**
         * Holds PHONE_MOBILE (1) or PHONE_LANDLINE (2).
         */
        public int phoneType;
        public boolean listenPermission;
    }
}
