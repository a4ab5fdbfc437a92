/*
 * Package-private callback with a single no-argument method, onResumed.
 */
package com.cydetec.link.customer.input.floatwindow;

interface ResumedListener {

    void onResumed();
}
