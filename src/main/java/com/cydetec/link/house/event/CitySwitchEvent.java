package com.cydetec.link.house.event;

public class CitySwitchEvent {
    public int position;

    public CitySwitchEvent(int position) {
        this.position = position;
    }
}
