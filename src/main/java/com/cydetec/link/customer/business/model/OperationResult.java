/*
 * Reports whether an operation succeeded, with a message and a returned ID.
 */
package com.cydetec.link.customer.business.model;

import com.cydetec.link.customer.common.model.ID;

public class OperationResult {
    public boolean result;
    public String message;
    public ID data;
}
