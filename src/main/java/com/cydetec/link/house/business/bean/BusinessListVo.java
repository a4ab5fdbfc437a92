/*
 * Serializable data holder for one row of the business list, read by BusinessListAdapter through
 * getters and some public fields. The status, creator and manager fields are public. The house,
 * owner and partner fields are private and have getters but no setters.
 */
package com.cydetec.link.house.business.bean;

import java.io.Serializable;

public class BusinessListVo implements Serializable {
    private String housedelCode;
    private String standardHouseId;
    public int businessStatus;
    public String businessStatusDesc;
    private String businessId;
    private String partnerOwnerId;
    private String partnerOwnerMobile;
    private String partnerOwnerName;
    private String housedelAddress;
    private String businessCreateTime;
    private String ownerName;
    private String ownerPhone;
    public String creatorId;
    public String creatorName;
    /**
     * Per-record flag; the adapter's row layout follows the flag passed to setIsManager instead of
     * this one.
     */
    public boolean isManager;

    public String getCreatorId() {
        return creatorId;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public int getBusinessStatus() {
        return businessStatus;
    }

    public String getBusinessStatusDesc() {
        return businessStatusDesc;
    }


    public String getHousedelCode() {
        return housedelCode;
    }

    public String getStandardHouseId() {
        return standardHouseId;
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getPartnerOwnerName() {
        return partnerOwnerName;
    }

    public String getPartnerOwnerId() {
        return partnerOwnerId;
    }

    public String getPartnerOwnerMobile() {
        return partnerOwnerMobile;
    }

    public String getHousedelAddress() {
        return housedelAddress;
    }

    public String getBusinessCreateTime() {
        return businessCreateTime;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getOwnerPhone() {
        return ownerPhone;
    }

    public boolean getIsManager() {
        return isManager;
    }

    /**
     * Builds a labelled string from the owner name and the partner owner name; string
     * concatenation shows a null name as "null".
     */
    @Override
    public String toString() {
        return "业主名字：" + getOwnerName() + "  自如管家名字：" + getPartnerOwnerName();
    }
}
