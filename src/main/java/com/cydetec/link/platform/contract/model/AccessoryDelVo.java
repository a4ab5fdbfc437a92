/*
 * Serializable result of an attachment delete call, carrying a single boolean outcome.
 */
package com.cydetec.link.platform.contract.model;

import java.io.Serializable;

public class AccessoryDelVo implements Serializable {
    public boolean ret;
}
