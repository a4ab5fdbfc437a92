/*
 * Field-less marker class; an instance carries meaning only through its type.
 */
package com.cydetec.link.house.audit.event;

public class InvalidateAuditRefreshEvent {
}
