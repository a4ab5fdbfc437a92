/*
 * Holder of a boolean check status with its title and description text.
 */
package com.cydetec.link.house.verify.bean;

public class VerifyTruthRealCheckStatusVo {
    public boolean status;
    public String title;
    public String desc;
}
