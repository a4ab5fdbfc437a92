package com.cydetec.link.platform.rushi.calenderview;

import android.view.View;

/**
 * Supplies day cells to CalendarView and receives their clicks.
 */
public interface CellAdapter {
    //@return new / updated View, where set cell click listener
    View createDayCell(CalendarView parent, View cell, long dateValue);

    void onDayCellClick(long time, View view);
}
