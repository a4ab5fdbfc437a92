/*
 * A tab that reacts to being left or entered, with the share of the way and the direction, and to
 * being selected or deselected.
 */
package com.cydetec.common.indicator;

public interface ITab {

    void onLeave(int index, float leavePercent, int leftToRight, boolean byTap);

    void onEnter(int index, float enterPercent, int rightToLeft, boolean byTap);

    void onSelected(int index, int total);

    void onDeselected(int index, int total);

}
