/*
 * Holds the centre point, in the parent's coordinates, that MarkLayout uses to place this label.
 * setCenter only stores it, so a new position shows at the next layout pass.
 */
package com.cydetec.nhguideroom.view.markview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 楼盘标签图标
 */

public class MarkView extends LinearLayout {

    public MarkView(Context context) {
        super(context);
    }

    public MarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int mCenterX;
    private int mCenterY;

    public void setCenter(int centerX, int centerY) {
        this.mCenterX = centerX;
        this.mCenterY = centerY;
    }

    public int getCenterX() {
        return mCenterX;
    }

    public int getCenterY() {
        return mCenterY;
    }

}
