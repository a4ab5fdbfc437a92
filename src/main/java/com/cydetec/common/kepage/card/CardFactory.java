/*
 * Maps CardInfo classes to Card classes and gives each registration an integer view type. It then
 * creates Card instances by reflection, either from a CardInfo class or from a view type. Lookups
 * by CardInfo class fall back through the superclasses, so a subclass reuses its parent's
 * registration. View type numbers come from one static counter, so they are unique across every
 * instance, GlobalCardFactory included.
 */
package com.cydetec.common.kepage.card;

import android.util.SparseArray;

import java.util.HashMap;

public class CardFactory {

    private static class CardValue {
        Class<? extends Card> cardCls;
        int viewType;

        CardValue(Class<? extends Card> cardCls, int viewType) {
            this.cardCls = cardCls;
            this.viewType = viewType;
        }
    }

    /**
     * Static and shared by every factory; it starts at 1, so 0 is never a generated view type.
     */
    private static int sCardViewTypeGenerator = 1;

    private HashMap<Class<? extends CardInfo>, CardValue> mCardValueMap;

    private SparseArray<Class<? extends Card>> mCardViewTypeMap;

    public CardFactory() {
        this.mCardViewTypeMap = new SparseArray<>();
        this.mCardValueMap = new HashMap<>();
    }

    /**
     * Null arguments are ignored. Registering a known CardInfo class again replaces its entry with
     * a new view type, while the previous number still maps to the old Card class in
     * mCardViewTypeMap.
     */
    public void register(Class<? extends CardInfo> cardInfo, Class<? extends Card> card) {
        if (cardInfo == null || card == null) return;
        CardValue cardValue = new CardValue(card, sCardViewTypeGenerator);
        mCardValueMap.put(cardInfo, cardValue);
        mCardViewTypeMap.put(sCardViewTypeGenerator, card);
        sCardViewTypeGenerator++;
    }

    /**
     * If FooInfo extends BarInfo and only BarInfo is registered, FooInfo resolves to BarInfo's
     * view type. A class that resolves nowhere throws RuntimeException instead of returning a
     * sentinel.
     */
    public int getViewType(Class cardInfoCls) {
        CardValue cardValue = mCardValueMap.get(cardInfoCls);
        if (cardValue != null) {
            return cardValue.viewType;
        } else {
            // 沿父类向上查找，直到 CardInfo
            Class superCls = cardInfoCls;
            do {
                superCls = superCls.getSuperclass();
                // Stops the walk when the chain reaches the top without passing through CardInfo.
                if (superCls == null) {
                    break;
                }
                cardValue = mCardValueMap.get(superCls);
                if (cardValue != null) {
                    return cardValue.viewType;
                }
            } while (superCls != CardInfo.class);

            throw new RuntimeException("cant found viewtype by ["
                    + cardInfoCls + " and super cadrinfoclass], you maybe not register");
        }
    }

    /**
     * Both a missed lookup and any reflection failure, such as a Card class without an accessible
     * no-arg constructor, end in CardTypeNotFoundException, with the reflection error kept as its
     * cause.
     */
    public Card genCard(Class<? extends CardInfo> cardInfoCls) throws CardTypeNotFoundException {
        if (cardInfoCls == null) {
            throw new IllegalArgumentException("CardInfoClass can not be null.");
        }
        try {
            CardValue cardValue = mCardValueMap.get(cardInfoCls);
            if (cardValue != null) {
                return newCard(cardValue.cardCls);
            } else {
                Class superCls = cardInfoCls;
                do {
                    superCls = superCls.getSuperclass();
                    cardValue = mCardValueMap.get(superCls);
                    if (cardValue != null) {
                        return newCard(cardValue.cardCls);
                    }
                } while (superCls != CardInfo.class);
            }
        } catch (Exception e) {
            throw new CardTypeNotFoundException("Can not found Card by [" + cardInfoCls.getSimpleName() + "]", e);
        }
        throw new CardTypeNotFoundException("Can not found Card by [" + cardInfoCls.getSimpleName() + "]");
    }

    private Card newCard(Class<? extends Card> cls) throws InstantiationException, IllegalAccessException {
        return cls.newInstance();
    }

    /**
     * Returns null for an unknown view type: the null class makes newInstance throw, and that
     * exception is caught and printed like any instantiation failure.
     */
    public Card genCardByViewType(int viewType) {
        Card card = null;
        Class<? extends Card> cls = mCardViewTypeMap.get(viewType);
        try {
            card = cls.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return card;
    }

}
