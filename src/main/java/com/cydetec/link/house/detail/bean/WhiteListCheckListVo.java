/*
 * Holds a flag and text for showing a whitelist check dialog; it is Java-serializable.
 */
package com.cydetec.link.house.detail.bean;

import java.io.Serializable;

public class WhiteListCheckListVo implements Serializable {
    /**
     * A fixed stream id, so changing fields compatibly keeps old serialized forms readable.
     */
    private static final long serialVersionUID = -3630959759776946814L;

    public boolean ifShowDialog ;
    public String dialogContent;

}
