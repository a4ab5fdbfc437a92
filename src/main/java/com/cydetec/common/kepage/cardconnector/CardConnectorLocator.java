/*
 * Receives the card event broadcasts sent by CardConnector and delivers each event to the cards
 * registered with this locator. Cards are indexed three ways, by type string, by card info and by
 * card info class, matching the three kinds of target a sender can name. registerCardEventReceiver
 * must be called before events can arrive. Each delivery fetches the event object from
 * CardConnector's shared map, and the last delivery, counted across all locators, removes it.
 * Before a card's receiver is called, the event is checked against the receiver's declared generic
 * type.
 */
package com.cydetec.common.kepage.cardconnector;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cydetec.common.kepage.Utils;
import com.cydetec.common.kepage.card.Card;
import com.cydetec.common.kepage.card.CardInfo;
import com.cydetec.common.kepage.card.KeCardException;
import com.cydetec.common.kepage.util.LogUtil;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 卡片event定位
 */

/**
 * CardConnector  负责发送通知，
 * CardConnectorLocator负责分发通知
 */
public class CardConnectorLocator {
    public static final String ACTION = "CardConnectorEvent";
    /**
     * Counts registered locators across all instances so the last receiver of a broadcast can drop
     * the shared event. CardConnector puts the count at send time into the broadcast.
     */
    static int registeredReceiverCount;
    /**
     * Static count of deliveries of the current broadcast across all locators; the delivery that
     * clears the event resets it to 0.
     */
    private static int currentReceiveCount;
    private boolean registered;
    /**
     * Each list keeps registration order; the card info map finds entries through CardInfo's
     * equals and hashCode.
     */
    private Map<String, List<Card>> cardTypeMap = new HashMap<>();
    private Map<CardInfo, List<Card>> cardInfoMap = new HashMap<>();
    private Map<Class<CardInfo>, List<Card>> carInfoClasseMap = new HashMap<>();
    private Receiver receiver = new Receiver();
    private Context mContext;

    public CardConnectorLocator(Context mContext) {
        this.mContext = mContext.getApplicationContext();
    }

    /**
     * 传递对应的event给所有的Card
     */

    @SuppressWarnings("unchecked")
    private void dispatchCardEvent(CardInfo from, Object event, List<Card> cards) {
        // A missing or empty list delivers nothing, and cards without an event receiver are
        // skipped.
        if (!Utils.isEmpty(cards)) {
            for (Card card : cards) {
                if (card != null && card.getCardEventReceiver() != null) {
                    reciveCardEvent(from, event, card);
                }
            }
        }
    }

    /**
     * 接收event
     */
    @SuppressWarnings("unchecked")
    private void reciveCardEvent(CardInfo from, Object event, Card card) {
        LogUtil.d("KeCard", "dispatchCardEvent() called with: from = [" + from + "], event = [" + event + "], card = [" + card + "]");
        CardEventReceiver receiver = card.getCardEventReceiver();
        Type[] types = null;
        try {
            // Takes the type arguments of the receiver class's first directly implemented
            // interface; for example, MyReceiver implements CardEventReceiver<String> gives
            // [String]. If the class implements no interface directly, or its first interface is
            // raw, the exception is caught and the event is passed on unchecked.
            types = ((ParameterizedType) (receiver.getClass().getGenericInterfaces()[0])).getActualTypeArguments();
        } catch (ClassCastException | ArrayIndexOutOfBoundsException e) {
            //未指定泛型,类型不做验证。
            try {
                receiver.onCardEventReceive(from, event);
            } catch (ClassCastException e1) {
                throw new KeCardException("Event Type is not matched to CardEventReceiver's param type [" + receiver.getClass().getName() + "]");
            }
            return;
        }
        Class eventCls = null;
        // More than one type argument means the first interface is not a single-parameter one such
        // as CardEventReceiver.
        if (types.length != 1) {
            throw new KeCardException("Must set a correct GenericType for CardEventReceiver [" + receiver.getClass().getName() + "]");
        } else {
            try {
                // If the type argument is itself parameterized, such as List<String>, this cast
                // fails and eventCls stays null, so the message shows types[0]; otherwise
                // Class.cast throws for an event of another class, e.g. CardEventReceiver<String>
                // with an Integer event gives Only receive [java.lang.String] type event!
                eventCls = (Class) types[0];
                eventCls.cast(event);
            } catch (ClassCastException e) {
                throw new KeCardException(
                        String.format("Only receive [%s] type event!", eventCls != null ? eventCls.getName() : types[0]), e);
            }
        }
        receiver.onCardEventReceive(from, event);//触发CardEventReceiver的方法，消息过来了
    }

    /**
     * 注册卡片需要接收event
     */
    public void registerCardEventReceiver() {
        // A second register, or an unregister of a locator not registered, changes nothing, so
        // the count stays the number of registered locators.
        if (registered) {
            return;
        }
        registered = true;
        IntentFilter intentFilter = new IntentFilter(CardConnectorLocator.ACTION);
        LocalBroadcastManager.getInstance(mContext).registerReceiver(receiver, intentFilter);
        // Incremented only on a real registration, so the count matches the locators actually
        // listening.
        registeredReceiverCount++;
    }

    /**
     * 取消监听
     */
    public void unregisterCardEventReceiver(){
        if (!registered) {
            return;
        }
        registered = false;
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(receiver);
        registeredReceiverCount--;
    }

    /**
     * 注册Card
     */

    public void registerCard(Card card) {
        // A card with an empty type is indexed only by info and by class. Registering the same
        // card twice adds it twice to each list, so it then gets every event twice.
        String cardType = card.getCardInfo().getType();
        CardInfo cardInfo = card.getCardInfo();
        Class cardClass = card.getCardInfo().getClass();
        if (!TextUtils.isEmpty(cardType)) {
            List<Card> cards = cardTypeMap.get(cardType);
            if (cards == null) {
                cards = new ArrayList<>();
                cardTypeMap.put(cardType, cards);
            }
            cards.add(card);

        }
        List<Card> cards = cardInfoMap.get(cardInfo);
        if (cards == null) {
            cards = new ArrayList<>();
            cardInfoMap.put(cardInfo, cards);
        }
        cards.add(card);
        cards = carInfoClasseMap.get(cardClass);
        if (cards == null) {
            cards = new ArrayList<>();
            carInfoClasseMap.put(cardClass, cards);
        }
        cards.add(card);
    }

    /**
     * 取消注册
     */

    public void unregisterCard(Card card) {
        String cardType = card.getCardInfo().getType();
        CardInfo cardInfo = card.getCardInfo();
        Class cardClass = card.getCardInfo().getClass();
        if (!TextUtils.isEmpty(cardType)) {
            // Removes only the given card; a key is dropped once no card is left under it.
            removeCard(cardTypeMap, cardType, card);
        }
        removeCard(cardInfoMap, cardInfo, card);
        removeCard(carInfoClasseMap, cardClass, card);
    }

    /**
     * List.remove drops only the first occurrence, so a card registered twice needs two unregister
     * calls.
     */
    private static <K> void removeCard(Map<K, List<Card>> map, K key, Card card) {
        List<Card> cards = map.get(key);
        if (cards != null) {
            cards.remove(card);
            if (cards.isEmpty()) {
                map.remove(key);
            }
        }
    }

    /**
     * 广播接收
     */
    public class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Counts deliveries across all locators; the last receiver of the broadcast removes the
            // event and resets the count. The broadcast reaches the locators registered when it was
            // sent and still registered now, so one that registered since is not waited for.
            currentReceiveCount++;
            boolean clear = false;
            // Example: with two locators registered at send time the extra is 2; the first
            // delivery makes the count 1, the second makes it 2 and clears. If one of them
            // unregistered before delivery, registeredReceiverCount is 1 and the first delivery
            // clears. With no count extra the minimum is 0, which the count, at least 1 here,
            // never equals.
            if (currentReceiveCount == Math.min(registeredReceiverCount, intent.getIntExtra(CardConnector.KEY_RECEIVERCOUNT, 0))) {
                clear = true;
            }
            Bundle bundle = intent.getExtras();
            CardInfo from = (CardInfo) bundle.get(CardConnector.KEY_FROM);
            String cardType = bundle.getString(CardConnector.KEY_CARDTYPE);
            CardInfo cardInfo = (CardInfo) bundle.get(CardConnector.KEY_CARDINFO);
            Class cardInfoClass = (Class) bundle.get(CardConnector.KEY_CARDINFOCLASS);
            String eventKey = bundle.getString(CardConnector.KEY_CARDEVENT);
            Object event = CardConnector.sEventMap.get(eventKey);
            if (clear) {
                CardConnector.sEventMap.remove(eventKey);//keep memory safe.
                currentReceiveCount = 0;
            }
            // After a cleared event this throws inside the broadcast callback; CardConnector sends
            // no null event.
            if (event == null) {
                throw new KeCardException("Card event must not be null!");
            }
            //分发消息
            if (!TextUtils.isEmpty(cardType)) {
                List<Card> cards = cardTypeMap.get(cardType);
                dispatchCardEvent(from, event, cards);
                return;
            }
            if (cardInfo != null) {
                List<Card> cards = cardInfoMap.get(cardInfo);
                dispatchCardEvent(from, event, cards);
                return;
            }
            if (cardInfoClass != null) {
                List<Card> cards = carInfoClasseMap.get(cardInfoClass);
                dispatchCardEvent(from, event, cards);
                return;
            }

        }
    }

}
