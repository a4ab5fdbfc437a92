/*
 * Callback contract whose one method receives a String id to handle.
 */
package com.cydetec.link.house.detail.iview;

public interface IHouseDetailOpenAfterLoad {
    void handleOpen(String id);
}
