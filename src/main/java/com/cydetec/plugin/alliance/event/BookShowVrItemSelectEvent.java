/*
 * Holds a VR item, a checked flag and a type string, all set once in the constructor with no
 * setters; getTypeId returns the value passed as typeName, as the house selection event does.
 */
package com.cydetec.plugin.alliance.event;

import com.cydetec.link.customer.bookshow.model.BookShowNewVrItemVo;

public class BookShowVrItemSelectEvent {
    private BookShowNewVrItemVo item;
    private boolean isChecked;
    private String typeName;

    public BookShowVrItemSelectEvent(BookShowNewVrItemVo item, boolean isChecked, String typeName) {
        this.item = item;
        this.isChecked = isChecked;
        this.typeName = typeName;
    }


    public BookShowNewVrItemVo getItem() {
        return item;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public String getTypeId() {
        return typeName;
    }
}
