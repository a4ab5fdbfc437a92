/*
 * Package-private callback contract with three no-argument notifications: shown, hidden, and going
 * back to the desktop.
 */
package com.cydetec.link.customer.input.floatwindow;

interface LifecycleListener {

    void onShow();

    void onHide();

    void onBackToDesktop();
}
