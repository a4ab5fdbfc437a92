/*
 * Gives callers read and edit access to a card adapter's current card list: lookups by position or
 * by exact class, checks for the first and last card, and add, update and remove calls that pass
 * straight to the adapter. Every query reads getCurrentFixedCardList afresh, so each result
 * reflects the list at the moment of the call.
 */
package com.cydetec.common.kepage.card;

import com.cydetec.common.kepage.util.CollectionUtil;
import com.cydetec.common.kepage.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class PageCardsAccessor {

    private CardAdapter mCardAdapter;

    /**
     * Package-private, so only code in this package wraps an adapter in an accessor.
     */
    PageCardsAccessor(CardAdapter cardAdapter) {
        this.mCardAdapter = cardAdapter;
    }

    /**
     * 获取Card列表
     */
    public List<CardInfo> getCardList() {
        return mCardAdapter.getCurrentFixedCardList();
    }

    /**
     * 根据Type查找card, 如存在多个，默认返回第一个.
     * 使用方可以根据业务需求自定义返回哪个.
     */
    public <T extends CardInfo> T findFirstCardWithType(Class<T> classType) {
        List<CardInfo> cardList = mCardAdapter.getCurrentFixedCardList();
        for (int i = 0; i < cardList.size(); i++) {
            // Compares the exact runtime class with equals, so instances of subclasses of
            // classType are not matched.
            if (cardList.get(i).getClass().equals(classType)) {
                return (T) cardList.get(i);
            }
        }

        return null;
    }

    /**
     * 根据Type查找card,返回所有Card.
     */
    public <T extends CardInfo> List<T> findAllCardsWithType(Class<T> classType) {
        // Uses the same exact-class match; when nothing matches, the result is an empty list, not
        // null.
        List<T> results = new ArrayList<>();
        List<CardInfo> cardList = mCardAdapter.getCurrentFixedCardList();
        for (int i = 0; i < cardList.size(); i++) {
            if (cardList.get(i).getClass().equals(classType)) {
                results.add((T) cardList.get(i));
            }
        }

        return results;
    }

    /**
     * 查询分页下指定postion的卡片信息对象
     *
     * @return 索引为pos的卡片信息对象, 当前的Card
     */
    public CardInfo findCard(int pos) {
        List<CardInfo> cardList = mCardAdapter.getCurrentFixedCardList();
        // An out-of-range position is logged with the list size and yields null instead of an
        // exception.
        if (pos >= 0 && pos < cardList.size()) {
            return cardList.get(pos);
        }

        LogUtil.e("KeCard", "pos=" + pos + ", cardList.size()=" + cardList.size());
        return null;
    }

    /**
     * 判断给定的CardInfo是否为排序后的首个有效卡片对象，注意只判断对象!
     *
     * @param card 卡片信息对象
     * @return true表示是, false表示不是
     */
    public boolean isFirst(CardInfo card) {
        if (card == null) {
            return false;
        }

        List<CardInfo> cardList = mCardAdapter.getCurrentFixedCardList();
        // Compares with equals against the first entry; an empty list gives false.
        if (!CollectionUtil.isEmpty(cardList)) {
            return cardList.get(0).equals(card);
        }
        return false;
    }

    /**
     * 判断指定pos的卡片是否是排序后的最后一个卡片
     *
     * @param pos 卡片索引
     * @return true表示是, false表示不是
     */
    public boolean isLast(int pos) {
        List<CardInfo> cardList = mCardAdapter.getCurrentFixedCardList();
        // Without this check an empty list would make pos -1 count as last, since size - 1 is -1.
        if (cardList.size() == 0) {
            return false;
        }
        return pos == cardList.size() - 1;
    }

    /**
     * 判断给定的CardInfo是否为排序后的最后一个有效卡片对象，注意只判断对象!
     *
     * @param card 卡片信息对象
     * @return true表示是, false表示不是
     */
    public boolean isLast(CardInfo card) {
        if (card == null) {
            return false;
        }

        List<CardInfo> cardList = mCardAdapter.getCurrentFixedCardList();
        // indexOf uses equals and returns the first match, so if an equal card also appears
        // earlier the answer is false; a card not in the list gives -1, which can only equal size
        // - 1 for an empty list, and the isEmpty check rules that out.
        return !CollectionUtil.isEmpty(cardList) && cardList.indexOf(card) == cardList.size() - 1;
    }

    /**
     * 在当前Card的pos位置添加新的Card.
     */
    public void addCard(int pos, CardInfo card) {
        mCardAdapter.addCardInfo(pos, card);
    }

    /**
     * 更新指定位置的卡片, 不进行位置变动
     *
     * @param pos 需要刷新的卡片位置
     */
    public void updateCard(int pos) {
        // pos must be a valid index; List.get throws IndexOutOfBoundsException otherwise, unlike
        // findCard, which returns null.
        mCardAdapter.updateCard(mCardAdapter.getCurrentFixedCardList().get(pos));
    }

    /**
     * 更新指定卡片, 不进行位置变动
     *
     * @param card 指定卡片
     */
    public void updateCard(CardInfo card) {
        mCardAdapter.updateCard(card);
    }

    /**
     * 删除当前Card.
     */
    public void removeCard(int pos) {
        // Same precondition as updateCard(int): an invalid pos throws before the adapter is
        // called.
        mCardAdapter.removeCard(mCardAdapter.getCurrentFixedCardList().get(pos));
    }

    public void removeCard(CardInfo cardInfo) {
        mCardAdapter.removeCard(cardInfo);
    }

    public void setOnCardListChangeListener() {}

    public void getCardVisitor() {}

    public class CardsVisitor {

    }


}
