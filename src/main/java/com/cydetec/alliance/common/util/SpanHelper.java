package com.cydetec.alliance.common.util;

import android.text.SpannableStringBuilder;
import android.widget.TextView;

/**
 * Builds a text of plain and styled pieces and sets it on a TextView at {@link #commit()}.
 */
public class SpanHelper {

    private final TextView textView;
    private final SpannableStringBuilder builder = new SpannableStringBuilder();

    private SpanHelper(TextView textView) {
        this.textView = textView;
    }

    public static SpanHelper newInstance(TextView textView) {
        return new SpanHelper(textView);
    }

    public SpanHelper clear() {
        builder.clear();
        return this;
    }

    public SpanHelper append(CharSequence text) {
        if (text != null) {
            builder.append(text);
        }
        return this;
    }

    public SpanHelper append(SpanBuilder span) {
        if (span != null) {
            builder.append(span.build());
        }
        return this;
    }

    public void commit() {
        if (textView != null) {
            textView.setText(builder);
        }
    }
}
