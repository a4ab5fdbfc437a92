/*
 * Maps data type strings to CardInfo classes, each paired with a parser that turns raw data into
 * an instance. Types registered without a parser share one default Gson parser, which expects a
 * JsonObject.
 */
package com.cydetec.common.kepage.card;

import android.text.TextUtils;

import com.cydetec.common.kepage.util.LogUtil;

import java.util.HashMap;

public class CardInfoFactory {

    private static final CardInfoParser DEFAULT_PARSER = new CardinfoJsonObjParser<>();

    private HashMap<String, CardInfoValue> mCardInfoMap;

    public CardInfoFactory() {
        mCardInfoMap = new HashMap<>();
    }

    public void register(String type, Class<? extends CardInfo> cardInfo, CardInfoParser parser) {
        // Null or empty types are ignored; a repeated type replaces the earlier class and parser.
        if (TextUtils.isEmpty(type)) return;
        CardInfoValue cardInfoValue = new CardInfoValue(cardInfo, parser);
        mCardInfoMap.put(type, cardInfoValue);
    }

    public void register(String type, Class<? extends CardInfo> cardInfo){
        register(type, cardInfo, DEFAULT_PARSER);
    }

    /**
     * Returns null for an empty or unregistered type. Any parser failure, including data that is
     * not a JsonObject for the default parser, is rethrown as KeCardException.
     */
    public CardInfo genCardInfo(String type, Object data) {
        if (TextUtils.isEmpty(type)) return null;
        CardInfo cardInfo = null;
        CardInfoValue cardInfoValue = mCardInfoMap.get(type);
        if (cardInfoValue != null) {
            try {
                cardInfo = cardInfoValue.parser.parse(cardInfoValue.cardInfoClass, data);
            } catch (Exception e) {
                // 最终兜底
                throw new KeCardException("CardInfo parse failed.", e);
            }
        }
        return cardInfo;
    }

    /**
     * Creates an instance by reflection and returns null instead of throwing on failure, after
     * printing and uploading the error.
     */
    public static CardInfo newCardInfo(Class<? extends CardInfo> cls) {
        CardInfo cardInfo = null;
        try {
            cardInfo = cls.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.simpleUpload("newCardInfoError", "KeCard", "newCardInfoError", e);
        }
        return cardInfo;
    }

    private static class CardInfoValue {
        private Class<? extends CardInfo> cardInfoClass;
        private CardInfoParser parser;

        CardInfoValue(Class<? extends CardInfo> cardInfoClass, CardInfoParser parser) {
            this.cardInfoClass = cardInfoClass;
            this.parser = parser;
        }
    }

}
