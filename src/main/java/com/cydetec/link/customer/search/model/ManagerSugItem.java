/*
 * Plain holder for one manager suggestion: organisation name, target id and display text.
 */
package com.cydetec.link.customer.search.model;

public class ManagerSugItem {

    public String orgName;

    public String targetId;

    public String displayText;
}
