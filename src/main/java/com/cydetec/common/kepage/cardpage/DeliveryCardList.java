/*
 * Collects card changes in three pending lists (additions, removals and updates) next to a
 * reference to the current card list, which package code sets. Public methods only append to the
 * pending lists. The package-private getters return those same list objects, so package code and
 * later appends work on shared lists.
 */
package com.cydetec.common.kepage.cardpage;

import com.cydetec.common.kepage.card.CardInfo;

import java.util.ArrayList;
import java.util.List;

public class DeliveryCardList {
    private List<CardInfo> mCurrentCardInfList;
    private List<CardInfo> mAddCardInfoList;
    private List<CardInfo> mRemoveCardInfoList;
    private List<CardInfo> mUpdateCardInfoList;
    void setCurrentCardInfList(List<CardInfo> infos) {
        mCurrentCardInfList = infos;
    }

    List<CardInfo> getAddCardInfoList() {
        return mAddCardInfoList;
    }

    List<CardInfo> getRemoveCardInfoList() {
        return mRemoveCardInfoList;
    }

    List<CardInfo> getUpdateCardInfoList() {
        return mUpdateCardInfoList;
    }

    public DeliveryCardList() {
        mAddCardInfoList = new ArrayList<>();
        mRemoveCardInfoList = new ArrayList<>();
        mUpdateCardInfoList = new ArrayList<>();
    }


    /**
     * Returns the stored reference as is. The constructor does not create this list, so it is null
     * until setCurrentCardInfList runs.
     */
    public List<CardInfo> peekCurrentCardInfList() {
        return mCurrentCardInfList;
    }

    public void addCardInfo(CardInfo info) {
        mAddCardInfoList.add(info);
    }

    /**
     * Appends in the given order; a null list makes addAll throw NullPointerException.
     */
    public void addCardInfo(List<CardInfo> infos) {
        mAddCardInfoList.addAll(infos);
    }

    public void removeCardInfo(CardInfo info) {
        mRemoveCardInfoList.add(info);
    }

    public void updateCardInfo(CardInfo info) {
        mUpdateCardInfoList.add(info);
    }

}
