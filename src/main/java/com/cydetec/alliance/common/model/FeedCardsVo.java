/*
 * Feed card with a name, a url and a type whose known values are the TYPE_ constants. The first
 * block chains each value from the one before it, and the later block mixes fixed values with more
 * chains.
 */
package com.cydetec.alliance.common.model;

import java.io.Serializable;

public class FeedCardsVo implements Serializable {
    private static final long serialVersionUID = -661133598534766332L;

    public static final int TYPE_WEEK_DATA = 1;
    /**
     * The chain starts at 1, so TYPE_BOOKSHOW is 2, TYPE_FOCUS_HOUSE is 3 and TYPE_CALL_ASSIST is
     * 4.
     */
    public static final int TYPE_BOOKSHOW = TYPE_WEEK_DATA + 1;
    public static final int TYPE_FOCUS_HOUSE = TYPE_BOOKSHOW + 1;
    public static final int TYPE_CALL_ASSIST = TYPE_FOCUS_HOUSE + 1;
    /**
     * Adds 2, so 5 is skipped and TYPE_BATTLE_BROADCAST is 6; the chain ends at
     * TYPE_TENANT_DEMANDS = 11.
     */
    public static final int TYPE_BATTLE_BROADCAST = TYPE_CALL_ASSIST + 2;
    public static final int TYPE_CONTENT = TYPE_BATTLE_BROADCAST + 1;
    public static final int TYPE_FOCUSRESBLOCK = TYPE_CONTENT + 1;
    public static final int TYPE_DEALNEWS = TYPE_FOCUSRESBLOCK + 1;
    public static final int TYPE_TODO = TYPE_DEALNEWS + 1;
    public static final int TYPE_TENANT_DEMANDS = TYPE_TODO + 1;

    /**
     * From here the values are fixed again; 12, 13 and 17 are unused.
     */
    public static final int TYPE_TURING_WEEKLY = 14;//图灵周报
    public static final int TYPE_MARKETING_CONTENT = 15;// 营销内容
    public static final int TYPE_NOTICE = 16;
    public static final int TYPE_RANKING_LIST = 18;
    /**
     * 16 + 3 = 19; the chain continues as BANNER 20, READING 21, NEW_NOTICE 22 and DAILY_TASK 23.
     */
    public static final int TYPE_CADESK_DATABOARD = TYPE_NOTICE + 3;//ca数据看板
    public static final int TYPE_BANNER = TYPE_CADESK_DATABOARD + 1;//banner类
    public static final int TYPE_READING = TYPE_BANNER + 1;
    public static final int TYPE_NEW_NOTICE = TYPE_READING + 1;
    public static final int TYPE_DAILY_TASK = TYPE_NEW_NOTICE + 1;//日常任务类

    public String name;

    public String url;

    public int type;
}
