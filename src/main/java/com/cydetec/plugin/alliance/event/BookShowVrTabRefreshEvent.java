/*
 * Stores the tab list given to the constructor and returns that same reference from getTabInfo; a
 * null list is stored as it is.
 */
package com.cydetec.plugin.alliance.event;

import com.cydetec.link.customer.bookshow.model.BookShowNewVRDetailVo;

import java.util.List;

/**
 * Description:vr带看tab刷新事件
 */

public class BookShowVrTabRefreshEvent {
    private List<BookShowNewVRDetailVo.Tab> tabInfo;

    public List<BookShowNewVRDetailVo.Tab> getTabInfo() {
        return tabInfo;
    }

    public BookShowVrTabRefreshEvent(List<BookShowNewVRDetailVo.Tab> tabInfo) {
        this.tabInfo = tabInfo;
    }
}
