/*
 * Holds the cooperating holders for houses. Each entry pairs a house code with the holder's name,
 * id, store and store address, plus an accompany flag kept as an int.
 */
package com.cydetec.link.customer.bookshow.model;

import java.io.Serializable;
import java.util.List;

public class CooperateHolderInfoList {
    public List<CooperateHolderInfo> cooperateHolderInfo;


    public class CooperateHolderInfo implements Serializable{
        public String houseCode;
        public String cooperateHolderName;
        public int isCooperateHolderAccompany;
        public String cooperateHolderUcid;
        public String storeName;
        public String brokerStoreUrl;

    }

}
