/*
 * Result of a house check request with a reply message; isSuccess treats status 1 as success.
 */
package com.cydetec.link.house.verify.bean;

import java.io.Serializable;

/**
 * 求助验房的结果
 */
public class HouseVerifyResultVo implements Serializable {
    public int status;
    public String replyMsg;

    public boolean isSuccess() {
        return status == 1;
    }
}
