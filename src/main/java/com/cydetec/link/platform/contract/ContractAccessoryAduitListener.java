/*
 * Callback through which a tab's audit button reports its current audit status.
 */
package com.cydetec.link.platform.contract;

public interface ContractAccessoryAduitListener {
    void onAuditAction(int status);
}
