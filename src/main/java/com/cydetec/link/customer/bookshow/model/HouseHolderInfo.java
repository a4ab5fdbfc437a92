package com.cydetec.link.customer.bookshow.model;

import java.io.Serializable;

/**
 * Details of one house holder broker.
 */
public class HouseHolderInfo implements Serializable {

    public String houseCode;

    public String brokerUid;

    public String headImageAddress;

    public String brokerName;

    public String roleDesc;

    public String phone;

    public String storeName;

    public String brokerStoreUrl;

    public ScanInfo scanInfo;

    /**
     * The house holder's scan of the showing code: who scanned, when, the result and, on a failed
     * scan, the reason and the address of the feedback page.
     */
    public static class ScanInfo implements Serializable {
        public String scanUserId;
        public String scanUserName;
        public String scanTime;
        public int scanStatus;
        public String scanResult;
        public String scanErrorReason;
        public String scanFeedbackUrl;
    }

}
