/*
 * Returns the text with every non-overlapping, case-sensitive match of a keyword drawn in one
 * color.
 */
package com.cydetec.link.customer.search.util;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

public class SearchResultUtil {
    public static CharSequence highlightTextWithColor(String text, String high, final int color) {
        // An empty keyword must return early, since indexOf with an empty string would match at
        // the same index forever.
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(high)) return text;

        final SpannableStringBuilder spannable = new SpannableStringBuilder(text);

        int startIndex = 0;
        int foundIndex;

        // The search resumes after each match, so "aaaa" with "aa" colors 0-2 and 2-4 and skips
        // the overlap at 1.
        while ((foundIndex = text.indexOf(high, startIndex)) > -1) {
            startIndex = foundIndex + high.length();
            spannable.setSpan(new ForegroundColorSpan(color), foundIndex, startIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
