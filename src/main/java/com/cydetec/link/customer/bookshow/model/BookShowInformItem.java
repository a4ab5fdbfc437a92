/*
 * Serializable inform-bar item: a name, a url and two string maps, extData and expData.
 */
package com.cydetec.link.customer.bookshow.model;

import java.io.Serializable;
import java.util.Map;

public class BookShowInformItem implements Serializable {

    public String name;
    public String url;
    public Map<String, String> extData;
    public Map<String, String> expData;
}
