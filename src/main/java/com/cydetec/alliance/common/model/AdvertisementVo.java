/*
 * Holds one splash ad: its display window as strings and milliseconds, weight, countdown, minimum
 * interval, images per resolution and the name of its local file. compareTo orders by higher
 * weight first, then by later start time, so sorting a list puts the preferred ad at the front.
 */
package com.cydetec.alliance.common.model;

import java.util.List;

/**
 * 开屏广告对象
 */
public class AdvertisementVo implements Comparable<AdvertisementVo> {
    // 0-从未展示过 1-展示过
    public static final int STATE_NOT_SHOW = 0;
    public static final int STATE_SHOWN = 1;

    public int showState;
    public String sourceCode;
    // 开屏广告关闭时间
    public long lastShowTime;
    // 开始时间
    public String startTime;
    public long startTimeMills;
    // 结束时间
    public String endTime;
    public long endTimeMills;
    // 权重
    public double weight;
    // 倒计时时间
    public int countDown;
    // 最低展示间隔
    public int interval;
    // 广告上下架id
    public String orderCode;
    // 跳转链接
    public String action;
    // 广告图列表
    public List<PicUrlsBean> picUrls;
    // 下载到本地的文件名（暂时只支持图片）
    public String fileName;

    /**
     * One image URL with a matrix string, such as MATRIX_1080, that gives its size.
     */
    public static class PicUrlsBean {
        public static final String MATRIX_1080 = "1080*1920";
        public static final String MATRIX_1242 = "1242*2208";

        public String url;
        public String matrix;
    }

    /**
     * Weights 2.0 and 1.0: the 2.0 ad gets -1 and sorts first. With equal weights and start times
     * 200 and 100, the 200 ad sorts first.
     */
    @Override
    public int compareTo(AdvertisementVo another) {
        if (weight > another.weight) return -1;
        if (weight < another.weight) return 1;
        if (startTimeMills > another.startTimeMills) return -1;
        if (startTimeMills < another.startTimeMills) return 1;
        // Returns 0 when weight and startTimeMills are both equal, including for the same object.
        return 0;
    }
}
