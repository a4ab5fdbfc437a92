package com.cydetec.alliance.common.util;

/**
 * Chinese numerals in a text as digits, one by one (e.g. "一三八" becomes "138"), so that a
 * number written in Chinese is found like one written in digits.
 */
public class ChineseNumUtil {

    private static final String SMALL = "零一二三四五六七八九";
    private static final String CAPITAL = "零壹贰叁肆伍陆柒捌玖";

    public static String cnNumToNum(String content) {
        if (content == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(content.length());
        for (int i = 0; i < content.length(); i++) {
            char c = content.charAt(i);
            int digit = SMALL.indexOf(c);
            if (digit < 0) {
                digit = CAPITAL.indexOf(c);
            }
            if (digit < 0 && (c == '〇' || c == '洞')) {
                digit = 0;
            }
            if (digit < 0 && c == '幺') {
                digit = 1;
            }
            if (digit < 0 && c == '两') {
                digit = 2;
            }
            sb.append(digit >= 0 ? (char) ('0' + digit) : c);
        }
        return sb.toString();
    }
}
