/*
 * Callback for card events, where T is the event type checked before delivery.
 */
package com.cydetec.common.kepage.cardconnector;

import com.cydetec.common.kepage.card.CardInfo;

public interface CardEventReceiver<T> {
    void onCardEventReceive(CardInfo from, T event);
}
