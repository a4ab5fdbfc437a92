/*
 * Generic callback that hands typed data to a view.
 */
package com.cydetec.link.house.map.itf;

public interface InitDataListener<T> {
    void initViewWithData(T data);
}
