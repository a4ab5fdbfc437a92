package com.cydetec.link.wheelpicker.core;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Draws the band behind the selected row of a wheel; rectLeft and rectRight are its two halves.
 */
public abstract class AbstractWheelDecor {

    public abstract void drawDecor(Canvas canvas, Rect rectLeft, Rect rectRight, Paint paint);
}
