/*
 * One tab of a content card, with its title, type, action link and item list.
 */
package com.cydetec.link.platform.main.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ContentCardTabVo<T> {
    public String title;
    public String type;
    public String actionName;
    public String actionUrl;
    /**
     * The item list is read from any of the four listed JSON keys.
     */
    @SerializedName(value = "list", alternate = {"voList", "result", "data"})
    public List<T> list;
}
