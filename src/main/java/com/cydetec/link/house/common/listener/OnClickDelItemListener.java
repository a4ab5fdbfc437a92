/*
 * Single-method callback; the implementer decides what deleting the item means.
 */
package com.cydetec.link.house.common.listener;

/**
 * 列表项上删除按钮的点击：位置及该项的 id。
 */
public interface OnClickDelItemListener {
    void onClick(int position, String id);
}
