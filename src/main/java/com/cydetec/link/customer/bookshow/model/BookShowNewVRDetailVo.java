/*
 * VR showing detail for one customer: record, customer and broker ids, first and last showing
 * times, input state, the popup for an uninput customer, the start entry and tab counters.
 */
package com.cydetec.link.customer.bookshow.model;

import java.util.List;

public class BookShowNewVRDetailVo {

    public String id;
    public String customerUcid;
    public String customerName;
    public String customerPhone;
    public String brokerId;
    public String firstShowingTime;
    public String lastShowingTime;
    /**
     * 是否录入客户
     */
    public boolean isInputCustomer;
    /**
     * 录入客户弹框信息
     */
    public VrInvalidPop vrInvalidPop;
    /**
     * 发起带看
     */
    public VrStartEntry vrStartEntry;
    public List<Tab> tabInfoList;

    public static class Tab{
        public String type;
        public String name;
        /**
         * The tab count is held as text, not a number.
         */
        public String num;
    }

    public static class VrStartEntry{
        public String startSchema;
        /**
         * An int here, unlike the boolean startSwitch in BookShowDetailVo.VrStartEntry, so values
         * need converting between the two.
         */
        public int startSwitch;
    }

    public static class VrInvalidPop{
        public String invalidTip;
        public String title;
        public String content;
    }
}
