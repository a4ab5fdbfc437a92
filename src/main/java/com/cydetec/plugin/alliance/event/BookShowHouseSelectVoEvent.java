/*
 * Holds a house item, a checked flag and a type string, all set once in the constructor with no
 * setters; getTypeId returns the value that was passed as typeName.
 */
package com.cydetec.plugin.alliance.event;

import com.cydetec.link.customer.bookshow.model.BookShowHouseVo;

public class BookShowHouseSelectVoEvent {
    private BookShowHouseVo item;
    private boolean isChecked;
    private String typeName;

    public BookShowHouseSelectVoEvent(BookShowHouseVo item, boolean isChecked, String typeName) {
        this.item = item;
        this.isChecked = isChecked;
        this.typeName = typeName;
    }


    public BookShowHouseVo getItem() {
        return item;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public String getTypeId() {
        return typeName;
    }
}
