/*
 * Sends a card event to other cards through a local broadcast. A connector is made with create,
 * optionally tagged with a sending card, and each call names one target: a card type, a card
 * instance or a card class. The intent carries only the target, the sender and a key; the event
 * object itself goes into the static sEventMap under that key, where the receivers in
 * CardConnectorLocator read it.
 */
package com.cydetec.common.kepage.cardconnector;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cydetec.common.kepage.card.CardInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 卡片发送事件消息
 */
public class CardConnector {
    public static final String KEY_FROM = "FROM";
    public static final String KEY_CARDTYPE = "CARDTYPE";
    public static final String KEY_CARDINFO = "CARDINFO";
    public static final String KEY_CARDINFOCLASS = "CARDINFOCLASS";
    public static final String KEY_CARDEVENT = "CARDEVENT";
    public static final String KEY_RECEIVERCOUNT = "RECEIVERCOUNT";
    /**
     * Shared by all connectors and locators; an entry stays until the last receiver counted for
     * its broadcast removes it.
     */
    static Map<String, Object> sEventMap = new HashMap<>();
    private CardInfo from;//from deliver

    private Context context;

    public static CardConnector create(Context context) {
        CardConnector cardConnector = new CardConnector();
        // Only the application context is kept, not the context passed in.
        cardConnector.context = context.getApplicationContext();
        return cardConnector;
    }

    public CardConnector fromCard(CardInfo from) {
        this.from = from;
        return this;
    }

    /**
     * 消息事件将要传递给CardType的所有Card
     *
     * @return call success
     */
    public boolean callByCardType(String cardType, Object event) {
        return call(from, cardType, null, null, event);

    }


    /**
     * 消息事件将要传递给一个CardInfo所属的Card
     *
     * @return call success
     */
    public boolean callByCardInfo(CardInfo cardInfo, Object event) {
        return call(from, null, cardInfo, null, event);
    }


    /**
     * 消息事件将要传递给一个CardInfoClass所属的Card
     *
     * @return call success
     */
    public <T extends CardInfo> boolean callByCardInfoClass(Class<T> cardInfoClass, Object event) {
        return call(from, null, null, cardInfoClass, event);
    }

    private boolean call(CardInfo from, String cardType, CardInfo cardInfo, Class cardInfoClass, Object event) {
        // Returns false when there is no event to deliver, so receivers never get a null event.
        if ((TextUtils.isEmpty(cardType) && cardInfo == null && cardInfoClass == null) || event == null) {
            return false;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_FROM, from);//来自哪个Card实例
        bundle.putString(KEY_CARDTYPE, cardType);
        bundle.putSerializable(KEY_CARDINFO, cardInfo);
        bundle.putSerializable(KEY_CARDINFOCLASS, cardInfoClass);
        // The key is the new bundle's class name plus its hash code in hex; receivers look the
        // event up by this string because the event itself is not put into the intent.
        String eventKey = getHashCode(bundle);
        bundle.putString(KEY_CARDEVENT, eventKey);//把event对象的实例关联起来
        // The number of locators registered at send time, which receivers use to recognise the
        // last delivery.
        bundle.putInt(KEY_RECEIVERCOUNT, CardConnectorLocator.registeredReceiverCount);
        Intent intent = new Intent(CardConnectorLocator.ACTION);
        intent.putExtras(bundle);
        // LocalBroadcastManager returns true when at least one registered receiver matches the
        // action; with none, the event is not stored and false is returned. When sent from the
        // main thread, delivery waits until this call returns, so the event is stored before any
        // receiver reads it.
        boolean result = LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        if (result) {
            sEventMap.put(eventKey, event);//会被使用方的CardEventReceiver接收
        }
        return result;
    }

    private String getHashCode(Object obj) {
        return obj.getClass().getName() + "@" + Integer.toHexString(obj.hashCode());
    }


}
