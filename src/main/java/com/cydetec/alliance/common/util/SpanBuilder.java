package com.cydetec.alliance.common.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * One styled piece of text for {@link SpanHelper}.
 */
public class SpanBuilder {

    private final String text;
    private Integer color;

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

    CharSequence build() {
        SpannableString spannable = new SpannableString(text);
        if (color != null) {
            spannable.setSpan(new ForegroundColorSpan(color), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
