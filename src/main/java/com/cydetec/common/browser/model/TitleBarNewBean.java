package com.cydetec.common.browser.model;

/**
 * The title bar items of a page's changeNaviBarItems call; the container decides what it reads.
 */
public class TitleBarNewBean {
}
