/*
 * Suggestion item whose constructor only stores the given name in the inherited field.
 */
package com.cydetec.link.house.search.bean;

public class ParkingSugItem extends SugItem {

    public ParkingSugItem(String name) {
        this.name = name;
    }
}
