/*
 * Formats prices, average prices, areas, distances and percentages for display, and detects,
 * extracts or masks phone numbers in text. Price formatters compare the value with TEN_THOUSAND to
 * pick a unit, divide when needed, then pass the result through getNumber(double, int), which
 * rounds half-up and trims trailing zeros before a unit suffix is appended. Phone detection first
 * converts Chinese numerals with ChineseNumUtil, removes quantity phrases and punctuation, and
 * only then matches PHONE_REGEX. All members are static, and the class keeps no mutable state.
 */
package com.cydetec.alliance.common.util;

import android.text.TextUtils;

import com.cydetec.alliance.common.model.KeyVal;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MathUtils {
    /**
     * UNIT_* codes choose the suffix in getBuyPrice and getRentPrice; a code outside these three
     * leaves the number bare.
     */
    public static final int UNIT_YUAN = 1;
    public static final int UNIT_WAN = 2;
    public static final int UNIT_YI = 3;
    public static final int TEN_THOUSAND = 10000;
    /**
     * Matches an 11-digit run that starts with 1 and one of the listed prefixes; it is used with
     * find(), so a match can sit inside a longer digit run.
     */
    private static final String PHONE_REGEX = "(1(([38][0-9])|(4[5-79])|(5[0-35-9])|(7[0-8])|65|66|98|99))\\d{8}";
    /**
     * 去除无关字符
     */
    private static final String FUHAO_REGEX = "[-_`~!@#$%^&*()+=|{}':;,\\[\\].<>/?！￥…（）—【】‘；：”“’。，、？]";
    /**
     * 去除千米，平米，万, 元
     */
    private static final String FILTER_REGEX = "\\d+米|\\d+平米|\\d+万|\\d+元";


    /**
     * 保留小数,四舍五入，末尾的0忽略
     *
     * @param num   要转换的数字
     * @param scale 小数点后保留几位，有效值为:0,1,2
     */
    public static String getNumber(double num, int scale) {
        // Example at scale 1: 2.96 formats to "3.0", whose last char is '0', so the last two chars
        // are cut and the result is "3". The value 2.94 gives "2.9".
        switch (scale) {
            case 0:
                // Math.round rounds halves toward positive infinity, so 2.5 becomes "3" but -2.5
                // becomes "-2".
                return String.valueOf(Math.round(num));
            case 1: {
                DecimalFormat df = new DecimalFormat("#0.0");
                df.setRoundingMode(RoundingMode.HALF_UP);
                String fs = df.format(num);
                if (fs.charAt(fs.length() - 1) == '0') {
                    // The pattern "#0.0" always yields exactly one decimal digit, so removing two
                    // chars drops the separator together with the zero.
                    fs = fs.substring(0, fs.length() - 2);
                }
                return fs;
            }
            case 2: {
                DecimalFormat df = new DecimalFormat("#0.00");
                df.setRoundingMode(RoundingMode.HALF_UP);
                String fs = df.format(num);
                // Example at scale 2: 1.50 gives "1.5", 2.00 gives "2" (the separator and both
                // zeros are cut), and 1.25 is kept as is.
                if (fs.charAt(fs.length() - 1) == '0') {
                    if (fs.charAt(fs.length() - 2) == '0') {
                        fs = fs.substring(0, fs.length() - 3);
                        return fs;
                    } else {
                        fs = fs.substring(0, fs.length() - 1);
                        return fs;
                    }
                }
                return fs;

            }
            default:
                // Any scale other than 0, 1 or 2 is rejected here.
                throw new IllegalArgumentException("decimal must be >= 0 && <= 2, now decimal is " + scale);
        }
    }

    public static String getBuyPrice(double price) {
        String buyPriceFormat;
        // The comparison is strict: 25000 becomes 2.5 with UNIT_YI, giving "2.5亿", while exactly
        // 10000 stays "10000万" and 350 gives "350万".
        if (price > TEN_THOUSAND) {
            price = price / TEN_THOUSAND;
            buyPriceFormat = getBuyPrice(price, UNIT_YI, true);
        } else {
            buyPriceFormat = getBuyPrice(price, UNIT_WAN, true);
        }
        return buyPriceFormat;
    }

    /**
     * buy
     *
     * @param price 房屋价格
     * @param unit  房屋价格的单位
     */
    public static String getBuyPrice(double price, int unit) {
        return getBuyPrice(price, unit, true);
    }

    public static String getBuyPrice(double price, int unit, boolean isneedunit) {
        // Formatting happens before the suffix is chosen, so a value with isneedunit false or an
        // unknown unit is still rounded to two decimals.
        String str = MathUtils.getNumber(price, 2);
        if (isneedunit) {
            switch (unit) {
                case UNIT_YUAN:
                    str = str + "元";
                    break;
                case UNIT_WAN:
                    str = str + "万";
                    break;
                case UNIT_YI:
                    str = str + "亿";
                    break;
            }
        }
        return str;
    }

    public static String getBuyAveragePrice(double price) {
        // Always two-decimal rounding with zero trimming, e.g. 35210.456 gives "35210.46元/㎡".
        return getNumber(price, 2) + "元/㎡";
    }

    /**
     * Above 10000 the value is divided and shown with UNIT_WAN (万/月); otherwise UNIT_YUAN (元/月), e.g.
     * 12000 -> "1.2万/月".
     */
    public static String getRentPrice(double price) {
        String str;
        // Because the test is strict, exactly 10000 stays "10000元/月".
        if (price > TEN_THOUSAND) {
            str = getRentPrice(price / TEN_THOUSAND, UNIT_WAN, true);
        } else {
            str = getRentPrice(price, UNIT_YUAN, true);
        }
        return str;
    }

    public static String getRentPrice(double price, boolean isneedunit) {
        String str;
        if (price > TEN_THOUSAND) {
            // Uses the same split as getRentPrice(double); the flag only controls whether "万/月" or
            // "元/月" is appended.
            str = getRentPrice(price / TEN_THOUSAND, UNIT_WAN, isneedunit);
        } else {
            str = getRentPrice(price, UNIT_YUAN, isneedunit);
        }
        return str;
    }

    /**
     * rent
     *
     * @param price 房屋租价
     * @param unit  房屋租价的单位
     */
    public static String getRentPrice(double price, int unit, boolean isneedunit) {
        String str = MathUtils.getNumber(price, 2);
        if (isneedunit) {
            switch (unit) {
                case UNIT_YUAN:
                    str = str + "元/月";
                    break;
                case UNIT_WAN:
                    str = str + "万/月";
                    break;
                case UNIT_YI:
                    str = str + "亿/月";
                    break;
            }
        }
        return str;
    }

    /**
     * 只支持两种
     */
    public static String getPrice(int layoutType, double price) {
        // Only 2 selects rent; every other layoutType, including unexpected values, is formatted
        // as a buy price.
        if (layoutType == 2) {
            return getRentPrice(price);
        } else {
            return getBuyPrice(price);
        }
    }

    public static String getHousePrice(int layoutType, double price) {
        String str;
        // Unlike getPrice, here only 1 selects buy, and every other value, including 2, goes to
        // rent.
        if (layoutType == 1) {
            str = getHouseBuyPriceWithUnit(price);
        } else {
            str = getHouseRentPriceWithUnit(price);
        }
        return str;
    }

    public static String getHousePrice(int salesType, boolean isRent, double price) {
        String str;
        // Only salesType 1, 6 and 8 look at isRent; every other salesType is shown as rent
        // whatever isRent says.
        if (salesType == 1
                || salesType == 6
                || salesType == 8) {
            if (isRent) {
                str = getHouseRentPriceWithUnit(price);
            } else {
                str = getHouseBuyPriceWithUnit(price);
            }
        } else {
            str = getHouseRentPriceWithUnit(price);
        }
        return str;
    }

    private static String getHouseBuyPriceWithUnit(double price) {
        String str;
        if (price > TEN_THOUSAND) {
            // The input is labelled in 万 here, so 15000 gives "1.5亿"; values up to 10000 keep
            // their number with a "万" suffix.
            str = getNumber(price / TEN_THOUSAND, 2) + "亿";
        } else if (price > 1.0) {
            str = getNumber(price / 1.0, 2) + "万";
        } else {
            str = getNumber(price, 2) + "万";
        }
        return str;
    }

    private static String getHouseRentPriceWithUnit(double price) {
        String str;
        if (price > TEN_THOUSAND) {
            // The suffix is "万元/月", unlike the "万/月" from getRentPrice; 12000 gives "1.2万元/月".
            str = getNumber(price / TEN_THOUSAND, 2) + "万元/月";
        } else {
            str = getNumber(price, 2) + "元/月";
        }
        return str;
    }

    public static KeyVal getHousePriceKeyVal(int layoutType, double price) {
        KeyVal keyVal;
        if (layoutType == 1) {
            keyVal = getHouseBuyPriceKeyVal(price);
        } else {
            keyVal = getHouseRentPriceWKeyVal(price);
        }
        return keyVal;
    }

    private static KeyVal getHouseBuyPriceKeyVal(double price) {
        KeyVal keyVal;
        // One decimal only: 1234567 gives ("123.5", "万"), and 8000 gives ("8000", "元") because 0.8
        // is not above 1.0.
        if ((price / TEN_THOUSAND) > 1.0) {
            keyVal = new KeyVal(getNumber((price / TEN_THOUSAND), 1), "万");
        } else {
            keyVal = new KeyVal(getNumber((price), 1), "元");
        }
        return keyVal;
    }

    private static KeyVal getHouseRentPriceWKeyVal(double price) {
        KeyVal keyVal;
        if (price > TEN_THOUSAND) {
            // Example: 25000 gives ("2.5", "万元/月"), and 9999.95 rounds to ("10000", "元/月").
            keyVal = new KeyVal(getNumber(price / TEN_THOUSAND, 1), "万元/月");
        } else {
            keyVal = new KeyVal(getNumber(price, 1), "元/月");
        }
        return keyVal;
    }

    public static String getPercent(int num, int total) {
        // Integer division truncates, so 1 of 3 gives "33%". A total of 0 throws
        // ArithmeticException, and num * 100 overflows int for num above about 21.4 million.
        return (num * 100 / total) + "%";
    }

    public static String subZeroAndDot(String s) {
        // Only strings with a dot after index 0 are trimmed: "12.500" gives "12.5" and "3.0" gives
        // "3", while "100" keeps its zeros and ".50" is left as is. A null s throws.
        if (s.indexOf(".") > 0) {
            // The lazy quantifier is still anchored to the end, so every trailing zero is removed.
            s = s.replaceAll("0+?$", "");//去掉多余的0
            s = s.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return s;
    }

    public static String subZeroArea(String s) {
        // Non-numeric input throws NumberFormatException; the result keeps at most five decimals,
        // e.g. "12.1234567" gives "12.12346".
        double area = Double.parseDouble(subZeroAndDot(s));
        DecimalFormat df = new DecimalFormat("#.#####");
        df.setRoundingMode(RoundingMode.HALF_UP);
        return subZeroAndDot(df.format(area));
    }

    /**
     * 隐藏手机号
     *
     * @param phone 电话号码
     * @return 部分隐藏的手机号
     */
    public static String hidePhoneNumber(String phone) {
        // Requires at least 7 characters or substring throws; "12345678901" gives "123****8901",
        // and any characters after the seventh are kept.
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    public static boolean hasPhoneNum(String content) {
        //替换中文数字，防止被提取出来
        content = ChineseNumUtil.cnNumToNum(content);
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        //去除千米，平米，万, 元
        Pattern p_filter = Pattern.compile(FILTER_REGEX);
        Matcher m_layout = p_filter.matcher(content);
        // Digits attached to 米, 平米, 万 or 元 are removed so quantities in the text do not count
        // toward an 11-digit run.
        content = m_layout.replaceAll("");
        //去除无关字符
        Pattern p_white = Pattern.compile(FUHAO_REGEX);
        m_layout = p_white.matcher(content);
        // Removing punctuation joins digit groups, so "123-4567-8901" becomes one 11-digit run;
        // spaces are not in FUHAO_REGEX and still keep groups apart.
        content = m_layout.replaceAll("");

        // Text shorter than 11 characters cannot contain an 11-digit match, so the regex is
        // skipped.
        if (content.length() < 11) {
            return false;
        }

        //判断是否包含电话号码
        Pattern pattern = Pattern.compile(PHONE_REGEX);
        Matcher matcher = pattern.matcher(content);
        return matcher.find();
    }

    public static String getPhoneNumber(String content) {
        if (!TextUtils.isEmpty(content)) {
            String regex = "(1|861)([358])\\d{9}$*";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(content);
            StringBuilder builder = new StringBuilder();
            // Each match is followed by a comma, and the last comma is deleted, so matches come
            // out comma-separated; no match gives "".
            while (matcher.find()) {
                builder.append(matcher.group());
                builder.append(",");
            }
            int len = builder.length();
            if (len > 0) {
                builder.deleteCharAt(len - 1);
            }
            return builder.toString();
        }
        return "";
    }

    public static String getNumber(String sourceString) {
        String str = "";
        if (!TextUtils.isEmpty(sourceString)) {
            String regex = "[^0-9]";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(sourceString);
            // Keeps only ASCII digits 0–9, so "No.12a3" gives "123"; null or empty input gives "".
            str = matcher.replaceAll("").trim();
        }
        return str;
    }

    public static String getDistance(float distanceF) {
        String distance;
        // getNumberInstance follows the default locale, so grouping and decimal marks vary; 1000
        // may show as "1,000m".
        NumberFormat formatter = NumberFormat.getNumberInstance();
        formatter.setMaximumFractionDigits(2);
        // Exactly 1000 stays in metres; 1234.5 becomes 1.2345 and prints as "1.23km" with at most
        // two fraction digits.
        if (distanceF <= 1000) {
            distance = formatter.format(distanceF) + "m";
        } else {
            distance = formatter.format(distanceF / 1000) + "km";
        }
        return distance;
    }

    public static String getPhoneBySpecial(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        // Length 3 gives "123****". Lengths 4 to 6 reuse some digits, e.g. "12345" gives
        // "123****2345". Lengths 1 or 2 leave the builder empty, so the input is returned
        // unchanged.
        if (phone.length() >= 3) {
            builder.append(phone.substring(0, 3));
            builder.append("****");
        }
        if (phone.length() >= 4) {
            builder.append(phone.substring(phone.length() - 4));
        }
        String masked = builder.toString();
        return !TextUtils.isEmpty(masked) ? masked : phone;
    }

    public static String getCenterPhone(String phone) {
        // Only an exact 11-character string yields its middle four characters, indices 3 to 6;
        // anything else gives "".
        if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
            return phone.substring(3, 7);
        }
        return "";
    }
}
