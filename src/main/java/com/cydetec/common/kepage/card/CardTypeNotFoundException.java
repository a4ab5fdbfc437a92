/*
 * Checked exception for a CardInfo class with no resolvable Card, optionally carrying the
 * underlying cause.
 */
package com.cydetec.common.kepage.card;

public class CardTypeNotFoundException extends Exception {

    public CardTypeNotFoundException(String message, Exception cause) {
        super(message, cause);
    }

    public CardTypeNotFoundException(String message) {
        this(message, null);
    }

}
