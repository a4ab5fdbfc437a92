package com.cydetec.alliance.common.base.search.bean;

import android.text.Html;
import android.text.TextUtils;

/**
 * Desc: 搜索建议项的基类
 */

public abstract class BaseSugItem {

    protected String desc;
    protected String type;
    protected String name;

    public abstract String getName();

    public abstract String getType();

    public abstract String getDesc();

    /**
     * The name without its html highlight tags, e.g. "<em>Hai</em>dian" gives "Haidian".
     */
    public String getNoHtmlName() {
        String name = getName();
        return TextUtils.isEmpty(name) ? "" : Html.fromHtml(name).toString();
    }
}
