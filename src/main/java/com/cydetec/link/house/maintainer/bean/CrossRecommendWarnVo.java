/*
 * Warning text with a write type; the warning is shown only when writeType is 1 and desc is
 * non-empty.
 */
package com.cydetec.link.house.maintainer.bean;

import android.text.TextUtils;

public class CrossRecommendWarnVo {
    public String desc;
    public int writeType;

    public boolean isShowWarn() {
        return writeType == 1 && !TextUtils.isEmpty(desc);
    }
}
