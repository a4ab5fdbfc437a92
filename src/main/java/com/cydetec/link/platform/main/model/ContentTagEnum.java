/*
 * Maps the article_tag number to a label and text colour; any unknown number falls back to the
 * recommended tag, which has an empty label and colour 0.
 */
package com.cydetec.link.platform.main.model;

import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.platform.R;

public enum ContentTagEnum {
    TAG_RECOMMEND("", 1, 0),
    TAG_IMPORTANT("热文", 2,
            UIUtils.getColor(R.color.color_3072f6)),
    TAG_LOCAL("本地", 3,
            UIUtils.getColor(R.color.color_f0a200));

    public String tagName;
    public int tag;
    public int textColor;

    ContentTagEnum(String tagName, int tag, int textColor) {
        this.tagName=tagName;
        this.tag=tag;
        this.textColor=textColor;
    }

    /**
     * Tag 2 gives TAG_IMPORTANT and tag 3 gives TAG_LOCAL; any other value, such as 1, 0 or 7,
     * returns TAG_RECOMMEND.
     */
    public static ContentTagEnum getTagEnum(int tag){
        if(tag==TAG_IMPORTANT.tag){
            return TAG_IMPORTANT;
        }else if(tag==TAG_LOCAL.tag){
            return TAG_LOCAL;
        }else {
            return TAG_RECOMMEND;
        }
    }
}
