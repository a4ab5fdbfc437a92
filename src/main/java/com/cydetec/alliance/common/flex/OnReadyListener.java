/*
 * Host check consulted before the flex layout reacts to any touch.
 */
package com.cydetec.alliance.common.flex;

public interface OnReadyListener {
    boolean isReady();
}
