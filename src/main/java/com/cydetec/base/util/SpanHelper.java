/*
 * Collects plain and styled pieces in one SpannableStringBuilder and shows them on the TextView
 * only when commit() runs. Every step returns the helper, so calls chain as
 * newInstance(view).append(...).clickable().commit(), and a null TextView turns all view changes
 * into no-ops.
 */
package com.cydetec.base.util;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

/**
 * Builds a TextView's text from styled pieces; commit() sets it.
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
        // Empties the pieces so the same helper can build a new text, but the view keeps its old
        // text until the next commit().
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

    /**
     * Lets the TextView deliver clicks to the pieces made with {@link SpanBuilder#click}.
     */
    public SpanHelper clickable() {
        if (textView != null) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            // A transparent highlight keeps a tapped piece from being painted with the tap
            // highlight colour.
            textView.setHighlightColor(Color.TRANSPARENT);
        }
        return this;
    }

    public void commit() {
        if (textView != null) {
            textView.setText(builder);
        }
    }
}
