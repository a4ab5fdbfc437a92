/*
 * Builds a horizontal, centred row of PointView dots, one per page, and lets the owner highlight
 * one dot and hear taps on any dot. setPointCount rebuilds the row with the first dot selected,
 * and setSelect then moves the highlight by child index. Each dot's click handler reads mListener
 * only at tap time and reports the dot's own position, so the listener may be set before or after
 * the dots are built.
 */
package com.cydetec.alliance.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of page dots; one is selected, and tapping a dot reports its position.
 */
public class PointBrowser extends LinearLayout {

    public interface OnPointClickListener {
        void onPointClick(int position);
    }

    private OnPointClickListener mListener;

    public PointBrowser(Context context) {
        this(context, null);
    }

    public PointBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setOnPointClickListener(OnPointClickListener listener) {
        mListener = listener;
    }

    public void setPointCount(int count) {
        // Clears the old dots so that repeated calls replace the row rather than append to it; a
        // count of zero or less leaves the row empty.
        removeAllViews();
        for (int i = 0; i < count; i++) {
            final int position = i;
            PointView point = new PointView(getContext());
            point.setSelected(i == 0);
            point.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onPointClick(position);
                    }
                }
            });
            addView(point);
        }
    }

    /**
     * Compares by child index, so an out-of-range position such as -1 leaves every dot unselected.
     */
    public void setSelect(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
    }
}
