package com.cydetec.link.house.map.util;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

public class StringColorFomatUtil {
    private String wholeStr;//被传入的字符串
    private String highlightStr;//需要高亮的字符串
    private int start = 0;//高亮字符串的开始索引
    private int end = 0;//高亮字符串的结束索引
    private SpannableStringBuilder spBuilder;
    private Context mContext;
    private int color;//需要高亮的颜色

    public StringColorFomatUtil(Context context, String text, String highlight, int colorid) {
        mContext = context;
        wholeStr = text;
        highlightStr = highlight;
        color = colorid;
    }

    /**
     * Returns null when either string is empty or the highlight is absent, so the result of a
     * chained call must be null-checked. Only the first occurrence is coloured.
     */
    public StringColorFomatUtil fillColor() {
        if (TextUtils.isEmpty(wholeStr) || TextUtils.isEmpty(highlightStr)) {
            return null;
        }
        if (!wholeStr.contains(highlightStr)) {
            return null;
        }
        start = wholeStr.indexOf(highlightStr);
        end = start + highlightStr.length();
        spBuilder = new SpannableStringBuilder(wholeStr);
        // The color field holds a resource id; the resolved colour is kept local so that
        // every call resolves the same id.
        int resolvedColor = mContext.getResources().getColor(color);
        ForegroundColorSpan span = new ForegroundColorSpan(resolvedColor);
        spBuilder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置指定位置的字体颜色
        return this;
    }

    /**
     * Always returns a builder, and it is unstyled when there is no match. Only the first
     * occurrence of highlight is coloured; for example "abcab" with "ab" colours indices 0 to 2.
     */
    public static SpannableStringBuilder getColorText(Context context, String text, String highlight, int colorid) {
        SpannableStringBuilder spBuilder = new SpannableStringBuilder(text == null ? "" : text);
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(highlight)) {
            return spBuilder;
        }
        if (!text.contains(highlight)) {
            return spBuilder;
        }
        int start = 0;
        int end = 0;
        start = text.indexOf(highlight);
        end = start + highlight.length();
        int color = context.getResources().getColor(colorid);
        ForegroundColorSpan span = new ForegroundColorSpan(color);
        spBuilder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置指定位置的字体颜色
        return spBuilder;
    }

    public SpannableStringBuilder getResult() {
        // Returns null until fillColor has succeeded.
        return spBuilder != null ? spBuilder : null;
    }


}
