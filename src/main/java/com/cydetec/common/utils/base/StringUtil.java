package com.cydetec.common.utils.base;

import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

/**
 * String helpers; every method accepts null.
 */
public class StringUtil {

    private StringUtil() {
    }

    /**
     * Trims the text; null gives "".
     */
    public static String trim(String text) {
        return text == null ? "" : text.trim();
    }

    /**
     * True for null, "" and text made only of whitespace.
     */
    public static boolean isBlanks(String text) {
        return text == null || text.trim().length() == 0;
    }

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isNotEmpty(String text) {
        return !TextUtils.isEmpty(text);
    }

    /**
     * Replaces every occurrence of target with replacement and trims the result.
     */
    public static String replaceAndTrim(String text, String target, String replacement) {
        if (text == null) {
            return "";
        }
        if (TextUtils.isEmpty(target)) {
            return text.trim();
        }
        return text.replace(target, replacement == null ? "" : replacement).trim();
    }

    /**
     * Colours the whole text.
     */
    public static SpannableString getColorString(String text, int color) {
        return getColorString(text, color, 0, text == null ? 0 : text.length());
    }

    /**
     * Colours the characters [start, end) of text; the range is clipped to the text.
     */
    public static SpannableString getColorString(String text, int color, int start, int end) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        int length = spannable.length();
        int from = Math.max(0, Math.min(start, length));
        int to = Math.max(from, Math.min(end, length));
        if (to > from) {
            spannable.setSpan(new ForegroundColorSpan(color), from, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * Fills the format with the arguments (String.format) and reads the result as HTML.
     */
    @SuppressWarnings("deprecation")
    public static Spanned getFromHtmlString(String format, Object... args) {
        String text = format == null ? "" : (args == null || args.length == 0 ? format : String.format(format, args));
        return Html.fromHtml(text);
    }
}
