package com.cydetec.base.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;

/**
 * One styled piece of text for {@link SpanHelper}: a colour, a typeface style and a click action.
 */
public class SpanBuilder {

    /**
     * Called with the text of the piece that was clicked.
     */
    public interface OnClickListener {
        void onClick(CharSequence s);
    }

    private final String text;
    private Integer color;
    private Integer typeface;
    private OnClickListener clickListener;

    private SpanBuilder(String text) {
        this.text = text == null ? "" : text;
    }

    public static SpanBuilder span(String text) {
        return new SpanBuilder(text);
    }

    public SpanBuilder color(int color) {
        this.color = color;
        return this;
    }

    /**
     * Sets the typeface style, a {@link android.graphics.Typeface} style such as Typeface.BOLD (1).
     */
    public SpanBuilder type(int style) {
        this.typeface = style;
        return this;
    }

    /**
     * Makes the piece clickable; the TextView needs {@link SpanHelper#clickable()} for clicks to
     * arrive.
     */
    public SpanBuilder click(OnClickListener listener) {
        this.clickListener = listener;
        return this;
    }

    CharSequence build() {
        SpannableString spannable = new SpannableString(text);
        if (clickListener != null) {
            final OnClickListener listener = clickListener;
            final Integer linkColor = color;
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    listener.onClick(text);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    if (linkColor != null) {
                        ds.setColor(linkColor);
                    }
                    ds.setUnderlineText(false);
                }
            }, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (typeface != null) {
            spannable.setSpan(new StyleSpan(typeface), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (color != null) {
            spannable.setSpan(new ForegroundColorSpan(color), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
