/*
 * Holds one house's showing-time check: its code, time, a server hint and a status string matching
 * one of the STATUS constants. Because status is a string, it must be compared with equals, not
 * ==.
 */
package com.cydetec.link.customer.bookshow.model;

import java.io.Serializable;

public class HouseShowTimeInfoVo implements Serializable {

    private static final long serialVersionUID = 6062082175766991165L;

    /**
     * 见 STATUS
     */
    public String status;

    /**
     * 服务器返回的提示
     */

    public String content;
    public String houseCode;
    public String time;

    public interface STATUS {
        String IDENTICAL = "1";
        String NOT_IDENTICAL = "2";
    }

}
