package com.torneza.model.event;

/**
 * 是否刷新我的列表的事件
 */

public class UpdateListEvent {
}
