/*
 * Wraps the VR window popup data and decides whether to show it. VrWindow.isShow() requires both
 * URLs to be non-empty, the server flag to equal 1, and more than a day to have passed since the
 * last show time stored by CustomerSpInfoUtils.
 */
package com.cydetec.link.customer.bookshow.model;

import android.text.TextUtils;

import com.cydetec.link.customer.common.utils.CustomerSpInfoUtils;

import java.util.Map;

public class VrWindowInfo {

    public VrWindow vrWindowInfo;

    /**
     *         	VR窗口文件使用id:window_big
     *         1. expData:score_qantity柱状图人气数据
     *         2. expData:starline_qantity折线图人气数据
     *         3. extData:icon_url跳转按钮文字
     *         4. extData:sellingPoint卖点文案
     */
    public class VrWindow{
        public int isShow; // 是否显示
        public String imgUrl; // 图片地址
        public String actionUrl; // action地址
        public Map<String,String> expData;
        public Map<String,String> extData;

        /**
         * Example: last shown at time t and isShow equal to 1, a check at t plus 86,400,001 ms
         * returns true, while at exactly t plus 86,400,000 ms it stays false.
         */
        public boolean isShow(){
            if(TextUtils.isEmpty(imgUrl) || TextUtils.isEmpty(actionUrl)){
                return false;
            }
            // 距上次展示超过一天才再次展示
            return  (System.currentTimeMillis() - CustomerSpInfoUtils.getVrWindowShowtime()) > 24* 60 * 60 * 1000L
                    && isShow == 1;
        }
    }
}
