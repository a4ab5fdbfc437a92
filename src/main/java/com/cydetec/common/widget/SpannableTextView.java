/*
 * Each setter stores its array and rebuilds the whole text, so the setters can be called in any
 * order and the last call leaves the text matching all current arrays. render joins the non-null
 * parts and spans each one with a colour and an absolute size.
 */
package com.cydetec.common.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text made of parts, each in its own colour and size: part i takes colors[i] and sizes[i], or the
 * last given entry when the array is shorter. Sizes are sp, or dp after setIsDip(true).
 */
public class SpannableTextView extends AppCompatTextView {

    private String[] contents;
    private int[] colors;
    private int[] sizes;
    private boolean isDip;

    public SpannableTextView(Context context) {
        super(context);
    }

    public SpannableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpannableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setContents(String... contents) {
        this.contents = contents;
        render();
    }

    public void setColors(int... colors) {
        this.colors = colors;
        render();
    }

    public void setSizes(int... sizes) {
        this.sizes = sizes;
        render();
    }

    public void setIsDip(boolean isDip) {
        this.isDip = isDip;
        render();
    }

    private void render() {
        // Nothing is shown until contents are set. Colours and sizes set earlier are kept and
        // applied once the contents arrive.
        if (contents == null) {
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (int i = 0; i < contents.length; i++) {
            String part = contents[i];
            // A null part is skipped but still uses its index, so later parts stay paired by
            // position: with contents {"a", null, "c"}, "c" takes colors[2].
            if (part == null) {
                continue;
            }
            // start and end mark where this part sits in the joined text, so its spans cover only
            // it.
            int start = builder.length();
            builder.append(part);
            int end = builder.length();
            if (colors != null && colors.length > 0) {
                // Math.min reuses the last colour, so colors {red} with three parts makes all
                // three red.
                builder.setSpan(new ForegroundColorSpan(colors[Math.min(i, colors.length - 1)]), start, end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (sizes != null && sizes.length > 0) {
                int size = sizes[Math.min(i, sizes.length - 1)];
                // Converts sp or dp to pixels with the display metrics. For example, 14 sp at a
                // scaled density of 2 gives 28 px; the cast drops any fraction.
                int px = (int) TypedValue.applyDimension(isDip ? TypedValue.COMPLEX_UNIT_DIP : TypedValue.COMPLEX_UNIT_SP,
                        size, getResources().getDisplayMetrics());
                // EXCLUSIVE_EXCLUSIVE keeps text inserted at a part's edges from taking that
                // part's style.
                builder.setSpan(new AbsoluteSizeSpan(px), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // The new text replaces everything set before, spans included.
        setText(builder);
    }
}
