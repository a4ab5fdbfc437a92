/*
 * Declares the card-list operations of a page view: adding cards singly or as lists, at the end or
 * at an index, removing by card or by index, updating a card, and getting or replacing the whole
 * list.
 */
package com.cydetec.common.kepage.cardpage;

import com.cydetec.common.kepage.card.CardInfo;

import java.util.List;

public interface ICardListView {
    void addCard(CardInfo cardInfo);

    void addCard(int index, CardInfo cardInfo);

    void addCardList(List<CardInfo> cardInfoList);

    void addCardList(int index, List<CardInfo> cardInfoList);

    void removeCard(CardInfo cardInfo);

    void updateCard(CardInfo cardInfo);

    void removeCard(int index);

    List<CardInfo> getCardList();

    void setCardList(List<CardInfo> cardInfoList);


}
