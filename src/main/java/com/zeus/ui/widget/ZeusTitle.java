/*
 * Title text built on ZeusTextView that raises the size to 17sp, makes it bold and ellipsizes at
 * the end; single-line comes from the parent.
 */
package com.zeus.ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * The title of a {@link com.zeus.ui.bar.ZeusTitleBar}: bold, one line, ellipsized.
 */
public class ZeusTitle extends ZeusTextView {

    public ZeusTitle(Context context) {
        // The cast picks the AttributeSet constructor, because a bare null would match the String
        // one too and not compile.
        this(context, (AttributeSet) null);
    }

    public ZeusTitle(Context context, String title) {
        this(context, (AttributeSet) null);
        setTitle(title);
    }

    public ZeusTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        setTypeface(Typeface.DEFAULT_BOLD);
        setEllipsize(TextUtils.TruncateAt.END);
    }
}
