/*
 * Public two-method callback that reports either success or failure, each without arguments.
 */
package com.cydetec.link.customer.input.floatwindow;

public interface PermissionListener {

    void onSuccess();

    void onFail();
}
