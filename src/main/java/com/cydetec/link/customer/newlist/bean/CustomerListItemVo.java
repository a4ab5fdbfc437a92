/*
 * One card in the customer list. The top section holds name, ids, attention flag, intent rate,
 * tags, a detail link and a focus banner. The body holds base and demand option rows. The foot
 * holds action options, with footMore as the overflow list.
 */
package com.cydetec.link.customer.newlist.bean;

import com.cydetec.alliance.common.model.TagItemVo;

import java.util.List;

public class CustomerListItemVo {
    public ItemTop top;
    public ItemBody body;
    public List<CustomerListOptionVo> footMore;
    public List<CustomerListOptionVo> foot;

    public static class ItemTop {
        public String name;//姓名
        public String customerId;
        public String customerUid;
        public boolean attention;
        public int rate;//用户意向值
        public String serviceInfo;
        public List<TagItemVo> tags;
        public String detailSchema;//交易信息跳转链接
        /**
         * Key-focus banner text and its kind: 0 none, 1 green, 2 yellow, 3 red.
         */
        public String focusMsg;
        /**
         * Holds the banner kind for focusMsg, using the 0 to 3 codes described above.
         */
        public int focusMsgType;
    }

    public static class ItemBody {
        public List<CustomerListOptionVo> base;
        public List<CustomerListOptionVo> demand;
    }

}
