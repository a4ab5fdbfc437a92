package com.cydetec.link.platform.main.model;

/**
 * 用于feed流接口数据结构
 */
public interface BaseFeedCardBean {
}
