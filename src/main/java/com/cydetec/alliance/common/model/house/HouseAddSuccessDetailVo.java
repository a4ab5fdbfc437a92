/*
 * Describes the page shown after a house is added: tip and title texts, an optional dialog, a row
 * of DialogVo buttons and a list of frames. Each frame carries its own button and extra data.
 */
package com.cydetec.alliance.common.model.house;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class HouseAddSuccessDetailVo {

    /**
     * 核验详情页
     */
    public static final int TYPE_VERIFY_DETAIL = 1;

    /**
     * 推荐有维护权限页
     */
    public static final int TYPE_RECOMMEND_HAS_MAINTAINER_PERMISSION = 2;

    /**
     * 推荐无维护权限页
     */
    public static final int TYPE_RECOMMEND_NO_MAINTAINER_PERMISSION = 3;


    public String tip;

    public String title;

    public String subTitle;

    public DialogVo dialog;

    public List<DialogVo.ButtonVo> buttons;
    /**
     * Gson reads the frames from either the "frames" or the "topFrames" key, and uses "frames"
     * when writing them back out.
     */
    @SerializedName(value = "frames", alternate = {"topFrames"})
    public List<FrameVo> frames;

    public String buttonTip;

    public class FrameVo {
        public int type;
        public String handleTips;
        public String comment;
        public FrameButtonVo button;
        public Map<String, String> extData;
    }

    /**
     * Inherits type, desc, url, clickListener and the three type checks from DialogVo.ButtonVo,
     * and adds an image and a data string.
     */
    public class FrameButtonVo extends DialogVo.ButtonVo {
        /**
         * 图片
         */
        public String image;
        /**
         * 需要携带的参数
         */
        public String data;
    }
}
