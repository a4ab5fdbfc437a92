package com.cydetec.tools.digvisualwindow;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Locale;

/**
 * Text helpers of the event window: pretty JSON, search by keys, key highlighting.
 */
public class Util {

    private static final Gson PRETTY_GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

    public static String toPrettyJsonString(Object object) {
        return PRETTY_GSON.toJson(object);
    }

    /**
     * Whether the text holds every space-separated key of the query, ignoring case; an empty
     * query finds everything.
     */
    public static boolean findKeys(String text, String query) {
        if (TextUtils.isEmpty(query)) {
            return true;
        }
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        String lower = text.toLowerCase(Locale.US);
        for (String key : keys(query)) {
            if (!lower.contains(key)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The text with every occurrence of each key of the query in the colour.
     */
    public static SpannableString highlight(int color, String text, String query) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(query)) {
            return spannable;
        }
        String lower = text.toLowerCase(Locale.US);
        for (String key : keys(query)) {
            int from = lower.indexOf(key);
            while (from >= 0) {
                spannable.setSpan(new ForegroundColorSpan(color), from, from + key.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                from = lower.indexOf(key, from + key.length());
            }
        }
        return spannable;
    }

    private static String[] keys(String query) {
        String trimmed = query.trim().toLowerCase(Locale.US);
        return trimmed.isEmpty() ? new String[0] : trimmed.split("\\s+");
    }
}
