/*
 * Top level of a tabbed content card: a title, an action name and link, and the list of tabs.
 */
package com.cydetec.link.platform.main.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ContentCardTabListVo<T> {
    public String title;
    public String actionName;
    public String actionUrl;
    /**
     * Gson fills this field from whichever of the four listed JSON keys is present.
     */
    @SerializedName(value = "tagList", alternate = {"voList", "result", "data"})
    public List<T> tagList;
}
