/*
 * Holds the texts, frame list and optional dialog of a screen response. Each frame has a numeric
 * type, tips, extra string data and a button that extends DialogVo.ButtonVo with a data string.
 */
package com.cydetec.link.house.detail.bean;

import com.cydetec.alliance.common.model.house.DialogVo;

import java.util.List;
import java.util.Map;

public class HouseAddSuccessDetailVo {
    public static final int TYPE_VERIFY_DETAIL = 1;
    public static final int TYPE_RECOMMEND_HAS_MAINTAINER_PERMISSION = 2;
    public static final int TYPE_RECOMMEND_NO_MAINTAINER_PERMISSION = 3;

    public String subTitle;
    public String title;
    public String tip;
    public List<FrameVo> frames;
    public DialogVo dialog;

    /**
     * FrameVo and FrameButtonVo are inner, non-static classes, so each instance is bound to an
     * enclosing HouseAddSuccessDetailVo.
     */
    public class FrameVo {
        public String comment;
        public int type;
        public String handleTips;
        public Map<String, String> extData;
        public FrameButtonVo button;
    }

    public class FrameButtonVo extends DialogVo.ButtonVo {
        public String data;
    }
}
