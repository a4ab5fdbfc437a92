/*
 * Data for one viewing card: customer identity, viewing time, description, update time and two
 * flags.
 */
package com.cydetec.link.platform.main.model;

public class BookshowCardBean {
    public String id;
    public String ucid;
    public String customerId;
    public String name;
    public String showingTime;
    public String description;
    public String updateTime;
    public boolean customerAdded;
    public boolean isLj;
}
