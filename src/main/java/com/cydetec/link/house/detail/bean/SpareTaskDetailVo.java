/*
 * Holds a description and a list of image frames. Each frame carries a link with an int link type,
 * text for taking on the task and for the link, an optional colored tag, and an untyped extra map.
 */
package com.cydetec.link.house.detail.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class SpareTaskDetailVo {
    /**
     * Gson fills this list from the JSON key frames, or from list when the payload uses that name
     * instead.
     */
    @SerializedName(alternate = "list", value = "frames")
    public List<FrameVo> frames;
    public String desc;


    public static class FrameVo {
        /**
         * 图片框链接地址
         */
        public String url;
        /**
         * 图片框链接类型
         */
        public int urlType;
        /**
         * 标签
         */
        public Tag tag;
        /**
         * 任务承接提示文案
         */
        public String handleTips;
        /**
         * 链接跳转文案
         */
        public String urlDesc;

        public Map<String, Object> extData;

        /**
         * A small label: its text plus background and font colors, kept as strings and not
         * validated here.
         */
        public static class Tag {
            public String backgroundColor;
            public String desc;
            public String fontColor;
        }
    }
}
