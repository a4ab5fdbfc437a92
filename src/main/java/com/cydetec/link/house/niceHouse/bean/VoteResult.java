/*
 * Serializable vote outcome: isSuccess is true only when status equals SUCCESS (1), and reason
 * holds text.
 */
package com.cydetec.link.house.niceHouse.bean;

import java.io.Serializable;

public class VoteResult implements Serializable {
    public static final int SUCCESS = 1;
    public int status;
    public String reason;

    public boolean isSuccess() {
        return status == SUCCESS;
    }
}
