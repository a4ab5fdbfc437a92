/*
 * Extends the shared list result with one extra holder record, extInfo.
 */
package com.cydetec.link.house.key.bean;

import com.cydetec.alliance.common.model.ListVo;

public class KeyListVo<T> extends ListVo<T> {
    public KeyHolderVo extInfo;
}
