/*
 * Three string fields describing one search type option.
 */
package com.cydetec.link.house.key.bean;

public class SugTypeVo {
    public String key; // 当点击搜索按钮时使用
    public String value;
    public String hint;
}
