/*
 * Maps whole-number city codes to short lowercase abbreviations through one fixed table, filled
 * once when the class loads. Lookups only read the table. A code with no entry gives the empty
 * string rather than null, so callers can append the result without a null check.
 */
package com.cydetec.common.utils.base;

import android.util.SparseArray;

/**
 * Business rules shared by the parts.
 */
public class BusinessUtil {

    /**
     * Keyed by the int code itself, so SparseArray stores the keys without the boxing a
     * HashMap<Integer, String> would need. Only the static block below writes to it.
     */
    private static final SparseArray<String> CITY_ABBR = new SparseArray<>();

    static {
        // Each code appears once. If a code were put twice, only the later abbreviation would be
        // kept.
        CITY_ABBR.put(110000, "bj");
        CITY_ABBR.put(120000, "tj");
        CITY_ABBR.put(310000, "sh");
        CITY_ABBR.put(500000, "cq");
        CITY_ABBR.put(440100, "gz");
        CITY_ABBR.put(440300, "sz");
        CITY_ABBR.put(440400, "zh");
        CITY_ABBR.put(440600, "fs");
        CITY_ABBR.put(441900, "dg");
        CITY_ABBR.put(442000, "zs");
        CITY_ABBR.put(441300, "hui");
        CITY_ABBR.put(320100, "nj");
        CITY_ABBR.put(320200, "wx");
        CITY_ABBR.put(320500, "su");
        CITY_ABBR.put(330100, "hz");
        CITY_ABBR.put(330200, "nb");
        CITY_ABBR.put(340100, "hf");
        CITY_ABBR.put(350100, "fz");
        CITY_ABBR.put(350200, "xm");
        CITY_ABBR.put(370100, "jn");
        CITY_ABBR.put(370200, "qd");
        CITY_ABBR.put(370600, "yt");
        CITY_ABBR.put(130100, "sjz");
        CITY_ABBR.put(130200, "ts");
        CITY_ABBR.put(131000, "lf");
        CITY_ABBR.put(140100, "ty");
        CITY_ABBR.put(210100, "sy");
        CITY_ABBR.put(210200, "dl");
        CITY_ABBR.put(220100, "cc");
        CITY_ABBR.put(230100, "hrb");
        CITY_ABBR.put(410100, "zz");
        CITY_ABBR.put(420100, "wh");
        CITY_ABBR.put(430100, "cs");
        CITY_ABBR.put(450100, "nn");
        CITY_ABBR.put(460100, "hk");
        CITY_ABBR.put(460200, "san");
        CITY_ABBR.put(510100, "cd");
        CITY_ABBR.put(520100, "gy");
        CITY_ABBR.put(530100, "km");
        CITY_ABBR.put(610100, "xa");
        CITY_ABBR.put(620100, "lz");
        CITY_ABBR.put(360100, "nc");
        CITY_ABBR.put(150100, "hhht");
        CITY_ABBR.put(650100, "wlmq");
    }

    private BusinessUtil() {
    }

    /**
     * The city's short name as used in site addresses (110000 gives "bj"); "" for an unknown code.
     */
    public static String getCityAbbr(int cityCode) {
        // The second argument is what SparseArray returns when the key is absent, so a code
        // missing from the table, such as 999999, gives "".
        return CITY_ABBR.get(cityCode, "");
    }
}
