/*
 * Shows a title next to a label, both inflated from house_required_title_layout. When XML
 * attributes are given, they set the title text, its color and size, and the label's text size,
 * falling back to color_4A4E59, textsize_15 and textsize_14.
 */
package com.cydetec.link.house.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.house.R;

public class RequiredTitleView extends LinearLayout {

    private TextView tvTitle;
    private TextView tvLabel;

    /**
     * Programmatic use: inflates the layout with its default styling and no title text.
     */
    public RequiredTitleView(Context context) {
        super(context, null, 0);
        View.inflate(getContext(), R.layout.house_required_title_layout, this);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvLabel = (TextView) findViewById(R.id.tv_title_label);
    }

    public RequiredTitleView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public RequiredTitleView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // Here views are inflated only when attributes exist; the one-argument constructor
        // inflates them itself.
        if (attributeSet != null) {
            final TypedArray array = context.obtainStyledAttributes(attributeSet, R.styleable.RequiredTitleView);
            int textColor = array.getColor(R.styleable.RequiredTitleView_textColor, UIUtils.getColor(R.color.color_4A4E59));
            // Title size goes through getDimensionPixelOffset, which truncates, while the label
            // size uses getDimensionPixelSize, which rounds; both are already pixels, hence
            // COMPLEX_UNIT_PX below.
            int textPxSize = array.getDimensionPixelOffset(
                    R.styleable.RequiredTitleView_textSize, UIUtils.getDimens(R.dimen.textsize_15));
            int labelTextSize = array.getDimensionPixelSize(R.styleable.RequiredTitleView_label_textSize,
                    UIUtils.getDimens(R.dimen.textsize_14));
            String text = array.getString(R.styleable.RequiredTitleView_text);
            // All attribute values are copied into locals first, so the array can be recycled
            // before inflating.
            array.recycle();
            View.inflate(getContext(), R.layout.house_required_title_layout, this);
            tvTitle = (TextView) findViewById(R.id.tv_title);
            tvTitle.setText(text);
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textPxSize);
            tvTitle.setTextColor(textColor);
            tvLabel = (TextView) findViewById(R.id.tv_title_label);
            tvLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize);

        }

    }

    /**
     * Replaces only the title text; the label is left untouched.
     */
    public void setText(String text) {
        tvTitle.setText(text);
    }

}
