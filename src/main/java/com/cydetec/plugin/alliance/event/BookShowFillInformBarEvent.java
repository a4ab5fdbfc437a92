/*
 * Carries an inform-bar info object and an integer tab code. The three predicates test that code
 * against 0, 1 and 2 in turn. Any other value makes all three return false, and nothing can change
 * either field after construction.
 */
package com.cydetec.plugin.alliance.event;

import com.cydetec.link.customer.bookshow.model.BookShowInformBarInfo;

public class BookShowFillInformBarEvent {

    private BookShowInformBarInfo informBarInfo; // 通知栏的小贴条
    private int tabType; // 当前tab页：0 在线，1 实拍，2 面对面

    public BookShowFillInformBarEvent(BookShowInformBarInfo informBarInfo, int tabType) {
        this.informBarInfo = informBarInfo;
        this.tabType = tabType;
    }

    public BookShowInformBarInfo getInformBarInfo() {
        return informBarInfo;
    }

    /**
     * 是否在线Tab
     */
    public boolean isOnlineTab() {
        return tabType == 0;
    }

    /**
     * 是否实拍Tab
     */
    public boolean isRealTab() {
        return tabType == 1;
    }

    public boolean isFaceMeetingTab() {
        return tabType == 2;
    }
}
