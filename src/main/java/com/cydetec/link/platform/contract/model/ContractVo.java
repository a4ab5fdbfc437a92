/*
 * Summary of one contract for list display, with int constants for seven contract states, 0 to 6,
 * and two trade types, 1 and 2.
 */
package com.cydetec.link.platform.contract.model;

public class ContractVo {
    public static final int STATES_DRAFT = 0; // 草稿
    public static final int STATES_SEALED = 1; // 签章
    public static final int STATES_SIGNED = 2; // 签署
    public static final int STATES_CHANGE = 3; // 变更
    public static final int STATES_INVALID = 4; // 无效
    public static final int STATES_BREAK = 5; // 违约
    public static final int STATES_DONE = 6; // 办证

    public static final int TYPE_BUY = 1;       // 买卖
    public static final int TYPE_RENT = 2;      // 租赁

    public String id;
    public String houseAddress;
    public float totalPrice;
    public String contractNo;
    public String customerName;
    public String createdTime;
    public String ownerName;
    public String houseImg;
    /**
     * statusKey is a plain int, so the STATES_* constants are not enforced; statusValue carries
     * the matching text separately.
     */
    public int statusKey;
    public String statusValue;
    public int delType;
}
