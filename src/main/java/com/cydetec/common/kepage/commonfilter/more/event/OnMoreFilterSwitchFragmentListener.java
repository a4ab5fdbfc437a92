/*
 * Callback through which both filter fragments hand fragment-switch requests to their host.
 */
package com.cydetec.common.kepage.commonfilter.more.event;

public interface OnMoreFilterSwitchFragmentListener {
    void onSwitchFragment(MoreFilterSwitchFragmentEvent event);
}
