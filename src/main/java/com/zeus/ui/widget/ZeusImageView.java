/*
 * Icon button for a title bar, set up in the constructor with side padding, centred-inside scaling
 * and clickability; setIconResDefine just loads a drawable resource into it.
 */
package com.zeus.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zeus.ui.utils.ZeusUIUtils;

/**
 * An icon button of a {@link com.zeus.ui.bar.ZeusTitleBar}.
 */
public class ZeusImageView extends ImageView {

    public ZeusImageView(Context context) {
        this(context, null);
    }

    public ZeusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // getPixel rounds dp times density, so at density 1.5 this is 15px per side; top and
        // bottom stay 0.
        int padding = ZeusUIUtils.getPixel(context, 10);
        setPadding(padding, 0, padding, 0);
        setScaleType(ScaleType.CENTER_INSIDE);
        setClickable(true);
    }

    /**
     * Sets the icon from a drawable resource.
     */
    public void setIconResDefine(int resId) {
        setImageResource(resId);
    }
}
