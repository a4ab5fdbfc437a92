/*
 * Event holding a search keyword plus either a search type and resold-mode flag or an agent-search
 * flag, all in public mutable fields.
 */
package com.torneza.model.event;

public class SearchContentRefreshEvent {

    public int searchType;
    public String keyWord;
    public boolean isResoldMode;
    public boolean isSearchAgent;

    public SearchContentRefreshEvent(int searchType, boolean isResoldMode, String keyWord) {
        this.searchType = searchType;
        this.isResoldMode = isResoldMode;
        this.keyWord = keyWord;
    }

    /**
     * Here searchType stays 0 and isResoldMode stays false.
     */
    public SearchContentRefreshEvent(String keyWord, boolean isSearchAgent) {
        this.keyWord = keyWord;
        this.isSearchAgent = isSearchAgent;
    }


}
