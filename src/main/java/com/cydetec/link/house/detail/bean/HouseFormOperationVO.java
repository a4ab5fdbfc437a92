/*
 * Says which guided step to offer for a listing form through operationType, along with a
 * description text and an open flag.
 */
package com.cydetec.link.house.detail.bean;

public class HouseFormOperationVO {
    //0 无操作；
    //1 引导签约；
    //2 引导补录
    public final int NONE = 0;
    /**
     * Like NONE, these are final instance fields, not static, so they can only be read through an
     * object.
     */
    public final int SIGN = 1;
    public final int RECORD = 2;
    /**
     * 0 无操作；
     * 1 引导签约；
     * 2 引导补录
     */
    public int operationType;
    public String operationDesc;
    public boolean open;
}
