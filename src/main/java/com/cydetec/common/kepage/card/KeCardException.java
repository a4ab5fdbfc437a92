/*
 * Unchecked exception with a message and optional cause; card event dispatch throws it on null
 * events or mismatched event types.
 */
package com.cydetec.common.kepage.card;

public class KeCardException extends RuntimeException {
    public KeCardException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public KeCardException(String detailMessage) {
        super(detailMessage);
    }
}
