package com.cydetec.link.house.event;

public class RefreshKeyListEvent {
    // 刷新钥匙列表Event
}
