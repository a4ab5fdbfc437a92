package com.ke.negotiate.entity;

/**
 * The ext info of a room member (RoomUser.extInfo JSON): the member's side in the deal (broker,
 * customer, owner).
 */
public class ExtInfo {
    public String userType;
}
