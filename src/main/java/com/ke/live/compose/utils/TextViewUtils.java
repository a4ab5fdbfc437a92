/*
 * Static helpers that bind text to a TextView and hide the view when there is nothing to show,
 * plus a formatter that shortens large counts.
 */
package com.ke.live.compose.utils;

import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

public class TextViewUtils {

    public static void setText(TextView textView, String text) {
        textView.setText(text);
        // A null or empty string collapses the view with GONE, so it takes no layout space.
        textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public static void setText(TextView textView, SpannableString spannableString) {
        if (spannableString == null) {
            textView.setText(null);
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(spannableString);
            textView.setVisibility(View.VISIBLE);
        }
    }
    public static String formatDecimalNum(long num, double expectedMax) {
        String expect = String.valueOf(num);
        // Only counts above expectedMax are shortened: 12345 with 10000 gives 1.2345, formatted as
        // "1.2W".
        if (num > expectedMax) {
            // Any divisor other than exactly 10000 gets the K suffix.
            String w = expectedMax == 10000 ? "W" : "K";
            double numD = num / expectedMax;
            expect = String.format("%.1f", numD) + w;
        }
        return expect;
    }
}
