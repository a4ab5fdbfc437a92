/*
 * Holds one open-or-closed flag, false when the payload omits it.
 */
package com.cydetec.link.house.detail.bean.newdetail;

public class HouseNewDetailOpenVo {
    public boolean isOpen;

}
