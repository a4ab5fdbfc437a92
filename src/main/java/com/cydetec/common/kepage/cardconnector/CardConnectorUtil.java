/*
 * Instance methods that send a card event with no sending card, creating a fresh CardConnector
 * each time and ignoring its boolean result.
 */
package com.cydetec.common.kepage.cardconnector;

import android.content.Context;

import com.cydetec.common.kepage.card.CardInfo;

/**
 * 首页之间发送卡片事件
 */
public class CardConnectorUtil {

    /**
     * 消息事件将要传递给CardType的所有Card
     */
    public void callByCardType(Context mContext, String cardType, Object event) {
        // An empty target or null event is dropped without notice, since the false result is
        // discarded.
        CardConnector.create(mContext).fromCard(null).callByCardType(cardType, event);

    }


    /**
     * 消息事件将要传递给一个CardInfo所属的Card
     */
    public void callByCardInfo(Context mContext, CardInfo cardInfo, Object event) {
        CardConnector.create(mContext).fromCard(null).callByCardInfo(cardInfo, event);
    }


    /**
     * 消息事件将要传递给一个CardInfoClass所属的Card
     */
    public void callByCardInfoClass(Context mContext, Class<CardInfo> cardInfoClass, Object event) {
        CardConnector.create(mContext).fromCard(null).callByCardInfoClass(cardInfoClass, event);
    }
}
