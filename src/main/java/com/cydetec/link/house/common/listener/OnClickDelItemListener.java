package com.cydetec.link.house.common.listener;

public interface OnClickDelItemListener {
}
