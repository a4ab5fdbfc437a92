/*
 * Styles a TextView in code as a compact single-line chip: centred 11sp text, a small padding and
 * a solid rounded background, all sized from screen density. It also sets its own LinearLayout
 * parameters, so adding it to a LinearLayout without other parameters keeps the wrap-content size
 * and the 4dp left margin.
 */
package com.cydetec.alliance.common.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A small grey tag chip for a row of tags in a LinearLayout (left margin 4dp).
 */
public class TagGray extends TextView {

    public TagGray(Context context) {
        this(context, null);
    }

    public TagGray(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        setTextColor(Color.parseColor("#666666"));
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        // 4dp of horizontal and 1dp of vertical padding, which is 8px and 2px at density 2.0.
        setPadding((int) (4 * density), (int) (1 * density), (int) (4 * density), (int) (1 * density));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#F0F1F5"));
        background.setCornerRadius(2 * density);
        setBackground(background);
        // These parameters are replaced if the tag is later added with parameters of its own.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = (int) (4 * density);
        setLayoutParams(lp);
    }
}
