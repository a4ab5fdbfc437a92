package com.cydetec.alliance.common.dig;

/**
 * A page that carries an analytics page id and the refer (the id of the page it was opened from).
 */
public interface IPageId {

    String getPageId();

    String getRefer();

    void updatePageId(String pageId);
}
