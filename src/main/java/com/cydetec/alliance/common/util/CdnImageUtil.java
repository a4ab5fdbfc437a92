/*
 * Fixed HTTPS addresses of remote image files, grouped into blocks such as share backgrounds,
 * posters, and layout puzzle templates with their thumbnails. The class holds only public string
 * constants and no logic, so every image here loads over the network when used.
 */
package com.cydetec.alliance.common.util;

public class CdnImageUtil {

    /**
     * These are compile-time constants, so Java copies their values into every class that reads
     * them; changing one means recompiling those classes too.
     */
    public static final String URL_MINI_CODE = "https://img.imagehost.example/assets/alliance_plugin/1569225693384.png";
    public static final String URL_ICON_CERTIFICATION = "https://img.imagehost.example/assets/alliance_plugin/1569225693491.png";
    public static final String URL_SHOW_CUSTOMER_NUMBER = "https://img.imagehost.example/assets/alliance_plugin/1569225693557.png";
    public static final String URL_SHOW_SHARE_BANNER = "https://img.imagehost.example/assets/alliance_plugin/1569225693565.png";
    public static final String URL_SHOW_SHARE_BOOTH = "https://img.imagehost.example/assets/alliance_plugin/1569225693673.png";

    //展示分享背景图
    public static final String URL_BOOKSHOW_SHARE_BACKGROUND = "https://img.imagehost.example/assets/alliance_plugin/1574407072635.png";
    public static final String URL_BOOKSHOW_SHARE_BACKGROUND_A = "https://img.imagehost.example/assets/alliance_plugin/1574407094704.png";

    //背书分享图背景
    public static final String URL_BG_ENTER_SYSTEM = "https://img.imagehost.example/assets/alliance_plugin/1569225693367.png";
    public static final String URL_BG_CAIBEI = "https://img.imagehost.example/assets/alliance_plugin/1569225693354.png";
    public static final String URL_BG_PINZHIMOFANG = "https://img.imagehost.example/assets/alliance_plugin/1569225693385.png";
    public static final String URL_BG_XUELI = "https://img.imagehost.example/assets/alliance_plugin/1569295751073.png";
    public static final String URL_BG_AUTH_CIRCLE = "https://img.imagehost.example/assets/alliance_plugin/1569212452978.png";

    // 实探房图片海报
    public static final String URL_REAL_HOUSE_POSTER_1 = "https://img.imagehost.example/assets/alliance_plugin/1570677366595.jpg";
    /**
     * The four poster constants point to JPEG files, unlike most of the PNG assets in this class.
     */
    public static final String URL_REAL_HOUSE_POSTER_2 = "https://img.imagehost.example/assets/alliance_plugin/1570677366600.jpg";
    public static final String URL_REAL_HOUSE_POSTER_3 = "https://img.imagehost.example/assets/alliance_plugin/1570677366619.jpg";
    public static final String URL_REAL_HOUSE_POSTER_4 = "https://img.imagehost.example/assets/alliance_plugin/1570677366618.jpg";

    /*******拼户型模板********/
    public static final String URL_PUZZLE_TEMPLATE_0 = "https://img.imagehost.example/assets/alliance_plugin/1570677357308.png";
    /**
     * Template indices 0 to 4 line up with the same indices in the thumbnail block below; template
     * 0 is a PNG, while 1 to 4 are JPEG files.
     */
    public static final String URL_PUZZLE_TEMPLATE_1 = "https://img.imagehost.example/assets/alliance_plugin/1568198192167.jpg";
    public static final String URL_PUZZLE_TEMPLATE_2 = "https://img.imagehost.example/assets/alliance_plugin/1568198192170.jpg";
    public static final String URL_PUZZLE_TEMPLATE_3 = "https://img.imagehost.example/assets/alliance_plugin/1568198192185.jpg";
    public static final String URL_PUZZLE_TEMPLATE_4 = "https://img.imagehost.example/assets/alliance_plugin/1568198192192.jpg";

    /*******拼户型模板缩略图********/
    public static final String URL_PUZZLE_TEMPLATE_0_A = "https://img.imagehost.example/assets/alliance_plugin/1570677357299.png";
    /**
     * Each thumbnail constant takes its full template's name plus the _A suffix; keep the two
     * blocks in step when adding a template.
     */
    public static final String URL_PUZZLE_TEMPLATE_1_A = "https://img.imagehost.example/assets/alliance_plugin/1569225533002.png";
    public static final String URL_PUZZLE_TEMPLATE_2_A = "https://img.imagehost.example/assets/alliance_plugin/1569225533024.png";
    public static final String URL_PUZZLE_TEMPLATE_3_A = "https://img.imagehost.example/assets/alliance_plugin/1569225533046.png";
    public static final String URL_PUZZLE_TEMPLATE_4_A = "https://img.imagehost.example/assets/alliance_plugin/1569225533064.png";

    public static final String URL_ADD_SHARE_LONG_CLICK_GUIDE = "https://img.imagehost.example/assets/alliance_plugin/1574168598689.png";
}
