/*
 * Declares a cloneable page cursor with page size, current page, next offset, forward stepping,
 * and reset, clear and mark operations.
 */
package com.cydetec.common.kepage.cardpage;

public interface IPaging extends Cloneable {
    void reset();

    IPaging nextPage();

    boolean hasNextPage();

    void clear();

    int getPageSize();

    void setPageSize(int size);

    int getCurrentPage();

    int getNextPageOffset();

    void mark();

    IPaging clone();
}
