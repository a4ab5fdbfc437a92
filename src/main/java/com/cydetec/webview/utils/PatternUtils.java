package com.cydetec.webview.utils;

import java.util.regex.Pattern;

public class PatternUtils {

    /**
     * Whether the URL matches the pattern, where '*' stands for any run of characters and all
     * else is literal; the query and fragment of the URL are ignored.
     */
    public static boolean match(String pattern, String url) {
        if (pattern == null || url == null) {
            return false;
        }
        String target = url;
        int cut = indexOfAny(target, '?', '#');
        if (cut >= 0) {
            target = target.substring(0, cut);
        }
        StringBuilder regex = new StringBuilder();
        for (String part : pattern.split("\\*", -1)) {
            if (regex.length() > 0) {
                regex.append(".*");
            }
            regex.append(Pattern.quote(part));
        }
        return Pattern.matches(regex.toString(), target) || Pattern.matches(regex.toString(), url);
    }

    private static int indexOfAny(String s, char a, char b) {
        int i = s.indexOf(a);
        int j = s.indexOf(b);
        if (i < 0) {
            return j;
        }
        if (j < 0) {
            return i;
        }
        return Math.min(i, j);
    }
}
