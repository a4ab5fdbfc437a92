/*
 * One dropdown option with a code, a display text and optional nested options.
 */
package com.cydetec.link.house.add.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class HouseApiEnumVo implements Serializable {


    private static final long serialVersionUID = -5748782386733121603L;

    public String code;
    public String desc;
    /**
     * Child options of the same type, so options can form a tree of any depth.
     */
    public List<HouseApiEnumVo> subList;

    public String getDesc() {
        // Returns "" instead of null for a missing description, so callers can display it
        // directly.
        return TextUtils.isEmpty(desc) ? "" : desc;
    }

}
