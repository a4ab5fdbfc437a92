/*
 * Reports panel opening, closing and which item position was clicked.
 */
package com.cydetec.link.house.map.itf;

public interface FilterStatusListener {

    void open();

    void close();

    void itemClick(int pos);
}
