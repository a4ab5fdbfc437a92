package com.cydetec.alliance.globalsearch.event;

/**
 * What the global search page tells its result tab: the tab it is for, what happened (1 input
 * confirmed, 2 input changed, 3 input cleared, 4 back, 5 tab switched) and the keyword.
 */
public class GlobalSearchEvent {

    private final String tabType;
    private final int eventType;
    private final String keyWord;

    public GlobalSearchEvent(String tabType, int eventType, String keyWord) {
        this.tabType = tabType;
        this.eventType = eventType;
        this.keyWord = keyWord;
    }

    public String getTabType() {
        return tabType;
    }

    public int getEventType() {
        return eventType;
    }

    public String getKeyWord() {
        return keyWord;
    }
}
