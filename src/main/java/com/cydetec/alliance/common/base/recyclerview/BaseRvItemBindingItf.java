/*
 * Describes one row type: its layout, how it binds data, and which items it serves.
 */
package com.cydetec.alliance.common.base.recyclerview;

/**
 * 单一类型item的布局与数据绑定，供多类型适配器使用
 */
public interface BaseRvItemBindingItf<T> {

    int getLayoutId();

    void convert(BaseRvViewHolder holder, T data, int itemPosition);

    boolean isForViewType(T data, int position);
}
