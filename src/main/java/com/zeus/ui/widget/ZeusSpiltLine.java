/*
 * Grey view used as a thin divider; its size comes only from gennerateLayoutParams, so it must be
 * added with those params.
 */
package com.zeus.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Thin vertical divider between two items of a {@link com.zeus.ui.bar.ZeusTitleBar}.
 */
public class ZeusSpiltLine extends View {

    public ZeusSpiltLine(Context context) {
        this(context, null);
    }

    public ZeusSpiltLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.parseColor("#E5E5E5"));
    }

    /** 1dp wide, 16dp high, centred. */
    public static ViewGroup.LayoutParams gennerateLayoutParams(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // Width is density truncated with a floor of 1px, e.g. 1px at density 1.5 and 3px at 3.0.
        // Height is 16dp truncated, e.g. 24px at 1.5. The gravity set below only acts inside a
        // LinearLayout parent.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                Math.max(1, (int) density), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                context.getResources().getDisplayMetrics()));
        params.gravity = android.view.Gravity.CENTER_VERTICAL;
        return params;
    }
}
