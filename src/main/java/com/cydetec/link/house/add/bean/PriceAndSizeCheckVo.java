/*
 * Price and area check response with a flag and the text to show.
 */
package com.cydetec.link.house.add.bean;

public class PriceAndSizeCheckVo {

    public boolean checkResult;
    public String title;
    public String desc;


}
