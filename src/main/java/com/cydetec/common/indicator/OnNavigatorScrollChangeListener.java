/*
 * Listener for the same calls as ITab: leaving and entering with a share and direction, and
 * selection changes with the tab count.
 */
package com.cydetec.common.indicator;

public interface OnNavigatorScrollChangeListener {

    void onLeave(int index, float leavePercent, int leftToRight, boolean byTap);

    void onEnter(int index, float enterPercent, int rightToLeft, boolean byTap);

    void onSelected(int index, int count);

    void onDeselected(int index, int count);
}
