/*
 * Contract for a layout that stretches a header on pull and resets it.
 */
package com.cydetec.alliance.common.flex;

public interface IFlexable {

    boolean isReady();

    boolean isHeaderReady();

    boolean isOnlyFlexChild();

    void changeHeader(int dy);

    void resetHeader();
}
