/*
 * Serializable contact result for a clue: a phone, a message and a callback flag.
 */
package com.cydetec.link.customer.clue.model;

import java.io.Serializable;

public class ClueContactVo implements Serializable {

    private static final long serialVersionUID = 2093279256160107123L;

    public String phone;   //手机号
    public String message; //加密信息
    public boolean callback; //是否需要回拨
}
