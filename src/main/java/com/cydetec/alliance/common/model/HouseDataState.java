/*
 * State codes for house data, where 0 means pending verification and 1 means verified.
 */
package com.cydetec.alliance.common.model;

public interface HouseDataState {
    // 待验证
    int TO_BE_CERTIFIED = 0;

    // 已验证
    int VALID = 1;
}
