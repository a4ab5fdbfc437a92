/*
 * Serializable form for adding a listing. It holds the listing type, creator, address, room
 * counts, orientation, building location, owner and other contacts, dates and prices, plus picked
 * values for the listing source.
 */
package com.cydetec.alliance.common.model;

import java.io.Serializable;

public class HouseDelAddForm implements Serializable {
    private static final long serialVersionUID = -5822108028203436176L;
    /**
     * Values for convertType: 30 for a call and 40 for a potential.
     */
    public static final int CONVERT_TYPE_CALL = 30;
    public static final int CONVERT_TYPE_POTENTIAL = 40;

    //submit params
    public int delType;
    public String creatorUcid;
    public String address;
    public int bedroomAmount;
    public int parlorAmount;
    public int cookroomAmount;
    public int toiletAmount;
    /**
     * Orientation is an array, so it can hold several values.
     */
    public String[] orientation;
    public String standardHouseId;
    public String businessOpportunityId;
    public String businessOpportunityType;
    public String checkinTime;
    public String resettlementTime;
    public String dealProperty;
    public String largePropertyTime;
    public String buildingProject;
    public String convertValue;
    public String buildingFloor;
    public String buildSize;
    public String approTime;
    /**
     * These Long and Boolean fields stay null when unset, while the int fields default to 0.
     */
    public Long purchaseTime;
    public Long registerTime;
    public Long deedTime;
    public String buildingNumber;
    public String buildingUnit;
    public String buildingDoor;
    public String ownerMobilePhone1;
    public String ownerWeixin;
    public String ownerHomePhone;
    public String ownerMobilePhone2;
    public String ownerName;
    public Boolean bigProprietor;
    public Boolean sendToZiroom;
    public String linkerOtherName;
    public String linkerOtherMobilePhone;
    public String linkerOtherRelation;
    public String addResource;
    public String linkerOtherRelationValue;
    public String statFunction;
    /**
     * Every new form starts with version "2.1".
     */
    public String housedelAddVersion = "2.1";
    public String rentPrice;
    public String sellPrice;

    /**
     * Defaults to 0, which is neither CONVERT_TYPE_CALL (30) nor CONVERT_TYPE_POTENTIAL (40).
     */
    public int convertType;

    // pick
    public String delSourceFirstValue;
    public String delSourceSecondValue;
    public String delSourceSup;
    public String delSourceSub;
}
