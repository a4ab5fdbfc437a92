/*
 * Holds a showDialog flag, a title, a message, a url with its label, a close text, and a
 * string-to-string map beside each of url and close.
 */
package com.cydetec.link.house.common.bean;

import java.util.Map;

public class HouseAICustomerNumVo {

    public boolean showDialog;
    public String title;
    public Map<String,String> urlDig;
    public String url;
    public String urlText;
    public Map<String,String> closeDig;
    public String closeText;
    public String message;
}
