/*
 * Reply to a count request: number is the matching total, dataCorrect marks success, and time
 * orders replies so that older ones get dropped.
 */
package com.cydetec.link.house.more.event;

public class HouseMoreFilterReceiveNumberEvent {

    public boolean dataCorrect;
    public int number;

    public long time;

    public HouseMoreFilterReceiveNumberEvent(boolean dataCorrect, int number, long time) {
        this.dataCorrect = dataCorrect;
        this.number = number;
        this.time = time;
    }

}
