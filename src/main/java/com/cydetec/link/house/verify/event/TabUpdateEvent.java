/*
 * Event carrying a tab index and display text set at construction.
 */
package com.cydetec.link.house.verify.event;

public class TabUpdateEvent {
    public int index;
    public String dispaly;

    public TabUpdateEvent(int index, String dispaly) {
        this.index = index;
        this.dispaly = dispaly;
    }
}
