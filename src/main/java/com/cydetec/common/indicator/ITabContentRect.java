/*
 * Edges of a tab's content, apart from the tab's own bounds.
 */
package com.cydetec.common.indicator;

public interface ITabContentRect {

    int getContentLeft();

    int getContentTop();

    int getContentRight();

    int getContentBottom();
}
