package com.cydetec.alliance.common.base.search;

/**
 * The house pages' search page; same behaviour as {@link BaseSearchActivity}.
 */
public abstract class HouseBaseSearchActivity<T> extends BaseSearchActivity<T> {
}
