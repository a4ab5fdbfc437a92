/*
 * Carries a returned result count, whether the data was correct, and a time that
 * MoreFilterNewTopFragment uses to drop out-of-order replies.
 */
package com.cydetec.common.kepage.commonfilter.more.event;

public class MoreFilterReceiveNumberEvent {
    public boolean dataCorrect;
    public int number;
    public long time;

    public MoreFilterReceiveNumberEvent(boolean dataCorrect, int number, long time) {
        this.dataCorrect = dataCorrect;
        this.number = number;
        this.time = time;
    }
}
