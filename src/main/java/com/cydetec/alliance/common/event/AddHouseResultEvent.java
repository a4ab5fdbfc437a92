/*
 * Holds one boolean, isAddSucces, which is set once in the constructor and only read through its
 * getter afterwards.
 */
package com.cydetec.alliance.common.event;

public class AddHouseResultEvent {
    private boolean isAddSucces;

    public AddHouseResultEvent(boolean isAddSucces) {
        this.isAddSucces = isAddSucces;
    }

    public boolean isAddSucces() {
        return isAddSucces;
    }
}
