/*
 * Scales a text size up in proportion to screen widths above 1440 px and returns it unchanged at
 * or below that width.
 */
package com.cydetec.link.customer.newlist.utils;

import com.cydetec.alliance.common.util.UIUtils;

public class DisplayUtil {
    /**
     * 分辨率1440无需修改。
     * 当大于1440px时采用等比例放大
     */
    public static int getTextSuitableTextSize(int sp) {
        int screenWidth = UIUtils.getScreenWidth();
        // For example, width 2160 with 14 gives floor(1.5 × 14) = 21, and width 1600 gives
        // floor(15.55) = 15.
        int suitableSize = screenWidth <= 1440 ? sp : (int)Math.floor((double)screenWidth / 1440.0D * (double)sp);
        return suitableSize;
    }
}
