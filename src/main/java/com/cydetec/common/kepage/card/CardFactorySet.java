/*
 * Chains several CardFactory instances so that card creation and view type lookup try each one in
 * turn. The constructor adds the global factory, and later factories are inserted in front of it,
 * so it is consulted last.
 */
package com.cydetec.common.kepage.card;

import com.cydetec.common.kepage.util.LogUtil;

import java.util.ArrayList;

public class CardFactorySet {

    private ArrayList<CardFactory> mFactorys;

    public CardFactorySet() {
        mFactorys = new ArrayList<>();
        mFactorys.add(GlobalCardFactory.getInstance());
    }

    public void addCardFactory(CardFactory cardFactory) {
        if(!mFactorys.contains(cardFactory)) {
            // Inserted at index 0, so the newest factory wins when several register the same
            // CardInfo class.
            mFactorys.add(0, cardFactory);
        }
    }

    /**
     * Each factory's miss is logged and skipped. Only when every factory misses is a new exception
     * thrown, and it does not carry the earlier causes.
     */
    public Card genCard(Class<? extends CardInfo> cardInfoClass) throws CardTypeNotFoundException {
        for (CardFactory cardFactory : mFactorys) {
            try {
                return cardFactory.genCard(cardInfoClass);
            } catch (CardTypeNotFoundException e) {
                LogUtil.e("KeCard", "Can not found Card in a CardFactory[" + cardFactory + "]", e);
            }
        }
        throw new CardTypeNotFoundException("Can not found Card by [" + cardInfoClass.getSimpleName() + "]  in CardFactorySet.");
    }

    public Card genCardByViewType(int viewType) {
        for (CardFactory cardFactory : mFactorys) {
            Card card = cardFactory.genCardByViewType(viewType);
            if (card != null) {
                return card;
            }
        }
        return null;
    }

    public int getViewType(Class<? extends CardInfo> cls) {
        for (CardFactory cardFactory : mFactorys) {
            // getViewType throws rather than returning 0 on a miss, so a miss is logged and the
            // next factory is tried. The final return 0 is reached only when no factory
            // returns a positive value.
            try {
                int viewType = cardFactory.getViewType(cls);
                if (viewType > 0) {
                    return viewType;
                }
            } catch (RuntimeException e) {
                LogUtil.e("KeCard", "Can not found view type in a CardFactory[" + cardFactory + "]", e);
            }
        }
        // The shared counter never produces 0, so callers can treat 0 as not found.
        return 0;
    }

}
