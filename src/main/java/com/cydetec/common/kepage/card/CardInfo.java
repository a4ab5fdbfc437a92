package com.cydetec.common.kepage.card;

import java.io.Serializable;

/**
 * Data of one card of a KePage: each card type has its CardInfo subclass, parsed from the page's
 * JSON by the type's parser (CardInfoFactory) and bound by the card of that type (CardFactory).
 */
public class CardInfo implements Serializable {

    /** The card type named in the page's data; card connectors find cards by it. */
    public String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
