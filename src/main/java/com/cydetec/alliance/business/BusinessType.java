/*
 * Maps four business categories to the integer codes 3 down to 0.
 */
package com.cydetec.alliance.business;

public enum BusinessType {
    CHUSHOU(3), CHUZU(2), QIUGOU(1), QIUZU(0);

    int typeValue;

    BusinessType(int typeValue) {
        this.typeValue = typeValue;
    }

    public int getTypeValue() {
        return typeValue;
    }
}
